/*
 * An activity that converts between a decimal field and a Roman numeral field while the user
 * types, and also shows banner and interstitial ads. onCreate wires the views, ads and one
 * CustomKeyboard per field, then attaches a ConversionTextWatcher to each field. A change in
 * either field reaches afterTextChanged, which calls romanToDecimal or convertNumber_Roman and
 * writes the result into the other field. Both watchers are detached during that write so the two
 * fields do not keep rewriting each other. Values of 5000 and up use a letter followed by the
 * combining overline U+0305, which stands for a thousand times that letter.
 */
package simpleapp.romannumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Created and given its unit id in onCreate; showAds and loadAds both assume that has already
     * happened.
     */
    InterstitialAd interstitialAd;
    AdView adView;


    CustomKeyboard mCustomKeyboard;
    CustomKeyboard mRoman_CustomKeyboard;


    EditText numberText;
    EditText romanText;

    ConversionTextWatcher numberTextWatcher;
    ConversionTextWatcher romanTextWatcher;

    TextInputLayout text_input_number, text_input_roman;




    /*Interstitial Ad unit ID  */
    private String interstitial_1 = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";



    /**
     * Shows the interstitial only when a load has finished; otherwise it does nothing, and the
     * caller carries on as usual.
     */
    public void showAds() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Called from onCreate after setAdUnitId, because the unit id has to be set before an ad can
     * be loaded.
     */
    public void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    String banner_ad_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //No Title and Full Screen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The title and fullscreen flags are set before setContentView, since Android accepts
        // window features only before content is added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        /*Roman Value List */
        Button romanTableList = findViewById(R.id.tableView);

        romanTableList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is attempted first; if none is loaded, the list screen opens
                // straight away. Clicks only arrive after onCreate returns, so interstitialAd
                // exists by then.
                showAds();
                Intent intent = new Intent(MainActivity.this, RomanNumberList.class);
                startActivity(intent);
            }
        });





        // ========================================= Banner AD =========================================
        adView = new AdView(MainActivity.this);
        adView.setAdUnitId(banner_ad_unit_id);
        // The banner is built in code and placed into the ads_layout frame rather than declared in
        // the layout file.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(new AdRequest.Builder().build());

        FrameLayout frameLayout = findViewById(R.id.ads_layout);

        frameLayout.addView(adView);

        // ========================================= Interstitial AD =========================================
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(interstitial_1);

        loadAds();




        numberText = findViewById(R.id.edittext_number);
        romanText = findViewById(R.id.edittext_roman);

        text_input_number = findViewById(R.id.input_number);
        text_input_roman= findViewById(R.id.input_roman) ;

       // ===========================================Number Keyboard========================================================
        mCustomKeyboard = new CustomKeyboard(MainActivity.this,  R.id.number_keyboardview ,R.xml.roman_number1 );
        // Each field gets its own CustomKeyboard, bound by view id; onBackPressed queries both
        // instances.
        mCustomKeyboard.registerEditText(R.id.edittext_number);

        //===============================Roman Keyboard===============================================
        mRoman_CustomKeyboard = new CustomKeyboard(this, R.id.roman_keyboardview,R.xml.roman_number2);
        mRoman_CustomKeyboard.registerEditText(R.id.edittext_roman);



        // The watchers are kept in fields because afterTextChanged removes and re-adds these exact
        // instances, and removal needs the same object that was added.
        numberTextWatcher = new ConversionTextWatcher(0) ;
        numberText.addTextChangedListener(numberTextWatcher);

        romanTextWatcher = new ConversionTextWatcher(1) ;
        romanText.addTextChangedListener(romanTextWatcher);





    }

    @Override
    public void onBackPressed()
    {
        // Each back press hides at most one keyboard, the number keyboard first. The activity
        // finishes only when neither keyboard is showing.
        if( mCustomKeyboard.isCustomKeyboardVisible() ) mCustomKeyboard.hideCustomKeyboard();

        else if (mRoman_CustomKeyboard.isCustomKeyboardVisible()) mRoman_CustomKeyboard.hideCustomKeyboard();
        else this.finish();
    }

    /**
     * Reads one symbol or subtractive pair from the front, adds its value and recurses on the
     * rest. For example, "MCMXCIV" is read as M 1000, then CM 900, then XC 90, then IV 4, giving
     * 1994. Once the rest is empty no prefix matches, so the recursion ends with 0.
     */
    public  static  int  romanToDecimal(String roman_number){
        int  decimal = 0;

        if (roman_number !=""){

            if(roman_number.startsWith("M\u0305")){
                decimal = 1000000 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("D\u0305")) {
                decimal = 500000 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("C\u0305")) {
                decimal = 100000 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("L\u0305")) {
                decimal = 50000 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("X\u0305")) {
                decimal = 10000 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("V\u0305")) {
                decimal = 5000 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("M")) {
                decimal = 1000 + romanToDecimal(roman_number.substring(1, roman_number.length()));
            }else if(roman_number.startsWith("CM")){
                decimal = 900 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("D")){
                decimal = 500 + romanToDecimal(roman_number.substring(1, roman_number.length()));
            }else if(roman_number.startsWith("CD")){
                decimal = 400 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("C")){
                decimal = 100 + romanToDecimal(roman_number.substring(1, roman_number.length()));
            }else  if(roman_number.startsWith("XC")){
                decimal = 90 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("L")) {
                decimal = 50 + romanToDecimal(roman_number.substring(1, roman_number.length()));
            }else if(roman_number.startsWith("XL")) {
                decimal = 40 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("X")){
                decimal = 10 + romanToDecimal(roman_number.substring(1, roman_number.length()));
            }else if(roman_number.startsWith("IX")){
                decimal = 9 +  romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("V")) {
                decimal = 5 + romanToDecimal(roman_number.substring(1, roman_number.length()));
            }else if(roman_number.startsWith("IV")){
                decimal = 4 + romanToDecimal(roman_number.substring(2, roman_number.length()));
            }else if(roman_number.startsWith("I")) {
                decimal = 1 + romanToDecimal(roman_number.substring(1, roman_number.length()));
            }
        }
        // If the leading character matches no branch, it adds 0 and the rest of the string is
        // dropped. So "MZX" gives 1000, and lowercase input gives 0.
        return decimal;
    }

    /**
     * Holds the remainder still to be written during convertNumber_Roman. Each step subtracts what
     * it emitted.
     */
    int intnum;
    /**
     * The repeat count reused by every step from the overlined symbols down to M.
     */
    int groupCount;



    /**
     * These counts stay small because of the steps before them: fiveHundredsCount, fiftiesCount
     * and fivesCount are always 1, and hundredsCount and tensCount range from 1 to 3.
     */
    int fiveHundredsCount;
    int hundredsCount;
    int fiftiesCount;
    int tensCount;
    int fivesCount;
    int onesCount;

    /**
     * Accepts 1 to 9999999; anything else returns the message text instead of a numeral. Working
     * values are kept in fields, so each call overwrites them. For example, 1994 gives M, then CM
     * (994 - 900 = 94), then XC (4), then IV, so "MCMXCIV".
     */
    public String convertNumber_Roman(int number) {


        // Symbols are appended from the largest value to the smallest.
        String roman_number = "";

        intnum = number;
        if (intnum <= 9999999 && number >= 1) {
            // Values from 1000 up have no subtractive forms; symbols simply repeat. So 4000 gives
            // MMMM, 9000 gives V̄MMMM, and 9999999 starts with nine M̄.
            if (intnum >= 1000000) {

                groupCount = intnum / 1000000;

                for (int n = 0; n < groupCount; n++) {
                    roman_number = roman_number + "M\u0305";
                }
                intnum = intnum % 1000000;
            }


            // After the millions step the remainder is below 1000000, so D̄ appears at most once
            // and C̄ up to four times.
            if (intnum >= 500000) {

                groupCount = intnum / 500000;

                for (int n = 0; n < groupCount; n++) {
                    roman_number = roman_number + "D\u0305";
                }
                intnum = intnum % 500000;
            }


            if (intnum >= 100000) {

                groupCount = intnum / 100000;

                for (int n = 0; n < groupCount; n++) {
                    roman_number = roman_number + "C\u0305";
                }
                intnum = intnum % 100000;
            }


            if (intnum >= 50000) {

                groupCount = intnum / 50000;

                for (int n = 0; n < groupCount; n++) {
                    roman_number = roman_number + "L\u0305";
                }
                intnum = intnum % 50000;
            }


            if (intnum >= 10000) {

                groupCount = intnum / 10000;

                for (int n = 0; n < groupCount; n++) {
                    roman_number = roman_number + "X\u0305";
                }
                intnum = intnum % 10000;
            }


            if (intnum >= 5000) {

                groupCount = intnum / 5000;

                for (int n = 0; n < groupCount; n++) {
                    roman_number = roman_number + "V\u0305";
                }
                intnum = intnum % 5000;
            }


            // After the V̄ step the remainder is below 5000, so this writes zero to four M.
            if (intnum >= 1000) {

                groupCount = intnum / 1000;

                for (int n = 0; n < groupCount; n++) {
                    roman_number = roman_number + "M";
                }
                intnum = intnum % 1000;
            }


            // From here each place follows the same pattern: 9 becomes a pair, 5 to 8 a
            // five-symbol plus repeats, 4 a pair, and 1 to 3 repeats. For 2468: MM, then 468 gives
            // CD, 68 gives L, 18 gives X, 8 gives V, and 3 gives III, so the result is
            // "MMCDLXVIII".
            if (intnum >= 900) {

                roman_number = roman_number + "CM";
                // Since intnum is below 1000 here, % 900 is the same as subtracting 900; for
                // example, 950 leaves 50.
                intnum = intnum % 900;
            } else if (intnum >= 500) {

                fiveHundredsCount = intnum / 500;

                for (int n = 0; n < fiveHundredsCount; n++) {
                    roman_number = roman_number + "D";
                }
                intnum = intnum % 500;
            }


            if (intnum >= 400) {

                roman_number = roman_number + "CD";
                // intnum is below 500 here, so % 400 just subtracts 400.
                intnum = intnum % 400;
            } else if (intnum >= 100) {


                hundredsCount = intnum / 100;

                for (int n = 0; n < hundredsCount; n++) {
                    roman_number = roman_number + "C";
                }
                intnum = intnum % 100;
            }


            if (intnum >= 90) {

                roman_number = roman_number + "XC";
                // intnum is below 100, so this leaves intnum minus 90.
                intnum = intnum % 90;
            } else if (intnum >= 50) {


                fiftiesCount = intnum / 50;

                for (int n = 0; n < fiftiesCount; n++) {
                    roman_number = roman_number + "L";
                }
                intnum = intnum % 50;
            }


            if (intnum >= 40) {

                roman_number = roman_number + "XL";
                intnum = intnum % 40;
            } else if (intnum >= 10) {


                tensCount = intnum / 10;

                for (int n = 0; n < tensCount; n++) {
                    roman_number = roman_number + "X";
                }
                intnum = intnum % 10;
            }


            if (intnum >= 9) {
                roman_number = roman_number + "IX";
                // intnum is below 10, so after IX nothing remains.
                intnum = intnum % 9;
            } else if (intnum >= 5) {


                fivesCount = intnum / 5;

                for (int n = 0; n < fivesCount; n++) {
                    roman_number = roman_number + "V";
                }
                intnum = intnum % 5;
            }


            if (intnum >= 4) {

                roman_number = roman_number + "IV";
                // After IV the remainder is 0, so no ones follow.
                intnum = intnum % 4;
            } else if (intnum >= 1) {

                onesCount = intnum;

                for (int n = 0; n < onesCount; n++) {
                    roman_number = roman_number + "I";
                }

            }
        }
        else {
            // Also returned for 0 and for negative input, because of the lower bound in the check.
            roman_number = "Value not greater than 9999999";
        }
        return roman_number;
    }



    // Converts between the number and roman fields; id 0 watches the number field, id 1 the roman field
    public class ConversionTextWatcher implements TextWatcher {

        /**
         * Selects the conversion direction; any other value makes afterTextChanged do nothing.
         */
        int id;

        public ConversionTextWatcher(int id)
        {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {


            if(id == 1)
            {
                try
                {

                    // Both watchers come off first. Otherwise setText on the number field would
                    // fire its watcher, convert back, and overwrite the roman text being typed.
                    romanText.removeTextChangedListener(romanTextWatcher);
                    numberText.removeTextChangedListener(numberTextWatcher);


                    // Blank or whitespace-only input leaves the number field as it was.
                    if (editable != null && editable.toString().trim().length() > 0) {
                        /*need to catch roman number*/
                        String roman_number  = editable.toString();
                        /*convert roman number to integer*/
                        int roman_to_integer = romanToDecimal(roman_number);
                        /*convert integer to string*/
                        String integer_to_string = "" + roman_to_integer;

                        // For example, "XIV" writes "14", and text with no recognised leading
                        // symbol writes "0".
                        numberText.setText(integer_to_string);
                    }


                    // The watchers are reattached so the user's next edit in either field converts
                    // again.
                    numberText.addTextChangedListener(numberTextWatcher);

                    romanText.addTextChangedListener(romanTextWatcher);

                }


                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

            }
            else if(id == 0)
            {
                try
                {


                    romanText.removeTextChangedListener(romanTextWatcher);
                    numberText.removeTextChangedListener(numberTextWatcher);



                    // Blank input leaves the roman field with its previous text.
                    if (editable != null && editable.toString().trim().length() > 0) {

                         // convert String to Integer
                            int integer_number = Integer.parseInt(editable.toString());

                            // call convertNumber_Roman to convert integer to Roman ============>
                            String roman_number =   convertNumber_Roman(integer_number);
                            // A value of 0 or above 9999999 puts the range message into the roman
                            // field.
                            romanText.setText(roman_number);

                            // Prints each conversion to standard output.
                            System.out.println("Numer: " + integer_number);
                            System.out.println("Roman Numer: " + roman_number);
                            System.out.println("============================================");

                    }


                }


                catch(Exception ex)
                {
                    // Text such as "12a" makes parseInt throw a NumberFormatException, which is
                    // printed here; the roman field keeps its earlier value.
                    ex.printStackTrace();
                }
                // A number too large for an int throws above; the watchers are reattached anyway.
                finally
                {
                    numberText.addTextChangedListener(numberTextWatcher);
                    romanText.addTextChangedListener(romanTextWatcher);
                }

            }



        }
    }

}
