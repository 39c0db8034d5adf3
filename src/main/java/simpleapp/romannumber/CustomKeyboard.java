/*
 * Sends taps on a KeyboardView in the host's layout into whichever EditText has focus when the key
 * is pressed, at that field's selection start. The constructor finds the view, gives it a Keyboard
 * from the layout resource and attaches the one listener. registerEditText then ties a field's
 * focus and clicks to showing and hiding that same view. Both steps use findViewById, so they need
 * the host's content view to be set first, or the view comes back null.
 */
package simpleapp.romannumber;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

// An on-screen keyboard drawn by a KeyboardView of the host's layout; it types into the focused
// EditText of the host, in place of the system keyboard.
public class CustomKeyboard {

    /**
     * The host supplies the window whose focused view receives the text, and the views found by
     * id.
     */
    private Activity mHostActivity;
    private KeyboardView mKeyboardView;

    /**
     * Focus is looked up on every press, so one listener serves every registered field; with no
     * focus, or a focused view that is not an EditText, instanceof is false and the press does
     * nothing.
     */
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
            if (!(focusCurrent instanceof EditText)) return;

            Editable editable = ((EditText) focusCurrent).getText();
            // Only the selection start is used: with a range selected, text goes in before it,
            // delete removes the character before it, and the selection itself stays.
            int start = ((EditText) focusCurrent).getSelectionStart();

            // Example: X̅V̅ is X, U+0305, V, U+0305 (length 4); with the cursor at 4, charAt(3) is
            // U+0305, so delete(2, 4) leaves X̅. A lone U+0305 at index 0 with the cursor at 1
            // fails start > 1 and goes alone by the else branch.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // An overlined letter is the letter and U+0305: both go together.
                if (start > 1 && editable.charAt(start - 1) == '\u0305') editable.delete(start - 2, start);
                else if (start > 0) editable.delete(start - 1, start);
            } else {
                // The cast keeps the low 16 bits of the code, so each such key must carry a
                // single-char code.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        // Keys with keyOutputText, the overlined letters
        @Override
        public void onText(CharSequence text) {
            View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
            if (!(focusCurrent instanceof EditText)) return;

            ((EditText) focusCurrent).getText().insert(((EditText) focusCurrent).getSelectionStart(), text);
        }

        // The interface requires these callbacks; they are left empty.
        @Override public void onPress(int primaryCode) { }
        @Override public void onRelease(int primaryCode) { }
        @Override public void swipeLeft() { }
        @Override public void swipeRight() { }
        @Override public void swipeDown() { }
        @Override public void swipeUp() { }
    };

    public CustomKeyboard(Activity host, int viewid, int layoutid) {
        mHostActivity = host;
        mKeyboardView = mHostActivity.findViewById(viewid);
        mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
    }

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void showCustomKeyboard() {
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void hideCustomKeyboard() {
        // GONE rather than INVISIBLE, so the layout stops reserving the keyboard's space;
        // isCustomKeyboardVisible counts only VISIBLE.
        mKeyboardView.setVisibility(View.GONE);
    }

    // The field shows this keyboard while it has focus, and never the system keyboard.
    public void registerEditText(int resid) {
        EditText edittext = mHostActivity.findViewById(resid);

        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) showCustomKeyboard();
                else hideCustomKeyboard();
            }
        });

        // A tap on the field that already has focus brings the keyboard back after back hid it.
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard();
            }
        });

        // Without this, focusing the field would also raise the system keyboard over this one.
        edittext.setShowSoftInputOnFocus(false);
    }
}
