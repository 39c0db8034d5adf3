/*
 * Builds one "symbol = value" row for each entry of the roman_symbols array, in array order, with
 * the value from MainActivity.romanToDecimal, and shows the rows in a ListView. For example, "I"
 * becomes "I = 1". Each row is a single line of text from simple_list_item_1.
 */
package simpleapp.romannumber;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

// Roman Value List: each symbol of the converter with its value, as romanToDecimal reads it.
public class RomanNumberList extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roman_list);

        String[] symbols = getResources().getStringArray(R.array.roman_symbols);
        String[] rows = new String[symbols.length];
        for (int n = 0; n < symbols.length; n++) {
            rows[n] = symbols[n] + " = " + MainActivity.romanToDecimal(symbols[n]);
        }

        ListView listView = findViewById(R.id.roman_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
