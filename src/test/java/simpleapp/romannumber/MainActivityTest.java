/*
 * Robolectric tests that drive MainActivity the way a user would. Keys are pressed through the
 * KeyboardView's own listener, and taps are sent as touch events. The conversion is checked by
 * setting one field's text and reading the other's at once. A fresh activity is built before each
 * test, so no state carries over. The tests rely on the Ads stubs: an interstitial is ready right
 * after it loads, and show() uses it up.
 */
package simpleapp.romannumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private KeyboardView numberKeyboard;
    private KeyboardView romanKeyboard;

    @Before
    public void start() {
        // setup() creates, starts, resumes and shows the activity, so views are attached and can
        // be measured.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        numberKeyboard = activity.findViewById(R.id.number_keyboardview);
        romanKeyboard = activity.findViewById(R.id.roman_keyboardview);
    }

    // Presses the key with this label as the KeyboardView does on a tap.
    private void press(KeyboardView view, String label) throws Exception {
        // getOnKeyboardActionListener is protected in KeyboardView, hence the reflection and
        // setAccessible.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) listener.invoke(view);
        // The first key whose label matches wins. A key with text (keyOutputText) goes to onText,
        // others to onKey with their first code, as a real tap would.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (label.equals(key.label.toString())) {
                if (key.text != null) keys.onText(key.text);
                else keys.onKey(key.codes[0], key.codes);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private void tap(View view) {
        // A down then an up at (10, 10) makes a click; View posts the click to the main looper,
        // and idle() runs it before returning.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String numberAfter(String roman) {
        // Reading straight after setText checks that the conversion runs at once, not posted for
        // later.
        activity.romanText.setText(roman);
        return activity.numberText.getText().toString();
    }

    private String romanAfter(String number) {
        activity.numberText.setText(number);
        return activity.romanText.getText().toString();
    }

    @Test
    public void startsFullScreenWithToolbarFieldsAndHiddenKeyboards() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        activity.getSupportActionBar().setTitle("Roman");
        assertEquals("Roman", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Each field's grandparent must be its matching text_input_ layout.
        assertSame(activity.text_input_number, activity.numberText.getParent().getParent());
        assertSame(activity.text_input_roman, activity.romanText.getParent().getParent());
        assertTrue(activity.findViewById(R.id.tableView).isShown());
        assertEquals(View.GONE, numberKeyboard.getVisibility());
        assertEquals(View.GONE, romanKeyboard.getVisibility());
    }

    @Test
    public void digitKeysTypeANumberAndTheRomanFieldFollows() throws Exception {
        activity.numberText.requestFocus();
        // 1994 is M + CM + XC + IV, giving MCMXCIV.
        for (String digit : new String[] {"1", "9", "9", "4"}) press(numberKeyboard, digit);
        assertEquals("1994", activity.numberText.getText().toString());
        assertEquals("MCMXCIV", activity.romanText.getText().toString());
    }

    @Test
    public void letterKeysTypeANumeralAndTheNumberFieldFollows() throws Exception {
        activity.romanText.requestFocus();
        // X̅ is 10000 and V̅ is 5000, giving 15000; overlined keys go through onText.
        press(romanKeyboard, "X\u0305");
        press(romanKeyboard, "V\u0305");
        assertEquals("15000", activity.numberText.getText().toString());
    }

    @Test
    public void eachFieldShowsItsKeyboardInsideTheWindowAndDeleteTakesOneSymbol() throws Exception {
        activity.numberText.requestFocus();
        tap(activity.numberText);
        assertTrue(numberKeyboard.isShown());
        View root = activity.getWindow().getDecorView();
        int[] field = new int[2];
        int[] keyboard = new int[2];
        // The number keyboard must sit wholly below the roman field and end inside the root view.
        activity.romanText.getLocationInWindow(field);
        numberKeyboard.getLocationInWindow(keyboard);
        assertTrue(numberKeyboard.getHeight() > 0);
        assertTrue(keyboard[1] >= field[1] + activity.romanText.getHeight());
        assertTrue(keyboard[1] + numberKeyboard.getHeight() <= root.getHeight());

        activity.romanText.requestFocus();
        assertFalse(numberKeyboard.isShown());
        assertTrue(romanKeyboard.isShown());
        press(romanKeyboard, "X\u0305");
        press(romanKeyboard, "V\u0305");
        press(romanKeyboard, "I");
        press(romanKeyboard, "DEL");
        assertEquals("15000", activity.numberText.getText().toString());
        press(romanKeyboard, "DEL");
        assertEquals("X\u0305", activity.romanText.getText().toString());
        assertEquals("10000", activity.numberText.getText().toString());
        // The system keyboard never showed, since registered fields turn off showSoftInputOnFocus.
        assertFalse(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void backHidesTheOpenKeyboardThenCloses() {
        activity.romanText.requestFocus();
        // The first back only hides the keyboard. Once a tap has brought it back, it takes two
        // presses to finish the activity: one hides, one closes.
        activity.onBackPressed();
        assertFalse(romanKeyboard.isShown());
        assertFalse(activity.isFinishing());
        tap(activity.romanText);
        assertTrue(romanKeyboard.isShown());
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void conversionRules() {
        assertEquals("CDXLIV", romanAfter("444"));
        // 9999999 is 9,000,000 (nine M̅) + 900,000 (D̅C̅C̅C̅C̅) + 90,000 (L̅X̅X̅X̅X̅) + 5,000 (V̅)
        // + 4,999 (MMMMCMXCIX). The overlined part adds letters up rather than subtracting, and
        // the round trip must give the same digits back.
        String top = "M\u0305M\u0305M\u0305M\u0305M\u0305M\u0305M\u0305M\u0305M\u0305"
                + "D\u0305C\u0305C\u0305C\u0305C\u0305L\u0305X\u0305X\u0305X\u0305X\u0305V\u0305MMMMCMXCIX";
        assertEquals(top, romanAfter("9999999"));
        assertEquals("9999999", numberAfter(top));
        assertEquals("Value not greater than 9999999", romanAfter("0"));
        assertEquals("Value not greater than 9999999", romanAfter("10000000"));
        // 99999999999 is past the int range; the call only has to not throw.
        romanAfter("99999999999");
        assertEquals("XII", romanAfter("12"));
        assertEquals("9", numberAfter("IX"));
        assertEquals("444", numberAfter("CDXLIV"));
        // The result is fixed for a string with a letter outside the symbol set.
        assertEquals("10", numberAfter("XZV"));
        romanAfter("12");
        // Clearing a field leaves the other showing its last result rather than blanking it.
        assertEquals("XII", romanAfter(""));
        numberAfter("IX");
        assertEquals("9", numberAfter(""));
    }

    @Test
    public void listButtonShowsTheLoadedInterstitialAndOpensTheValueList() {
        // The interstitial loaded at start is shown and used up on the first click, which still
        // opens the list. isLoaded being false shows no new load follows at once. The second
        // click, with no ad ready, opens the list directly.
        activity.findViewById(R.id.tableView).performClick();
        assertFalse(activity.interstitialAd.isLoaded());
        assertEquals(RomanNumberList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tableView).performClick();
        assertEquals(RomanNumberList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RomanNumberList list = Robolectric.buildActivity(RomanNumberList.class,
                new Intent(activity, RomanNumberList.class)).setup().get();
        ListView rows = list.findViewById(R.id.roman_list);
        // 13 rows, from I = 1 first to M̅ = 1000000 last.
        assertEquals(13, rows.getAdapter().getCount());
        assertEquals("I = 1", rows.getAdapter().getItem(0));
        assertEquals("M\u0305 = 1000000", rows.getAdapter().getItem(12));
    }

    @Test
    public void bannerSitsInTheAdFrameAndTheInterstitialLoadsAtStart() {
        FrameLayout ads = activity.findViewById(R.id.ads_layout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The stub marks the ad ready as soon as it is loaded, so this passes once the activity
        // has loaded it.
        assertTrue(activity.interstitialAd.isLoaded());
    }
}
