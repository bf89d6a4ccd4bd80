/*
 * Shows the balance of a single contact by reading that contact's debts from the entry table. The
 * contact is identified by the _ID and _NAME extras of the starting Intent. onCreate sets the
 * title and ad, then calls loadDebts, which queries rows by _id, parses the debts column into a
 * JSON array and copies each element string into debtEntries. Each string is then parsed as a JSON
 * object whose actiond, debttext and currency fields add to or subtract from one of three
 * balances. These are shown as plain numbers and as colored sentences.
 */
package com.app.debtbook;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.DatabaseHelper;

public class BalanceNew extends androidx.appcompat.app.AppCompatActivity {
    
    /**
     * Row id taken from the _ID extra; it is 0 when the extra is absent.
     */
    int contactId;
    String contactName;
    Double ccBalance = 0.0, dollarBalance = 0.0, euroBalance = 0.0;
    /**
     * Holds the most recently parsed debts array, whose element strings are copied into
     * debtEntries.
     */
    JSONArray debtsArray = new JSONArray();
    /**
     * JSON-object strings for this contact's entries; the list is cleared at the start of each
     * fill so repeated loads do not count amounts twice.
     */
    ArrayList<String> debtEntries = new ArrayList<String>();
    private FrameLayout adContainer;
    private AdView adView;
    
    // Ad size that fills the screen width in dp
    private AdSize buildAdSize() {
        
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        
        // Truncating division: 1440 px at density 3.5 gives 411 dp.
        int adWidth = (int) (widthPixels / density);
        
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    
    private void loadAd() {
        
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        
        AdSize adSize = buildAdSize();
        
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    
    // Reads the stored debt entries of this contact into debtEntries
    private void loadDebts() throws JSONException {
        
        DatabaseHelper DPHelper = new DatabaseHelper(this);
        
        SQLiteDatabase db = DPHelper.getReadableDatabase();
        // The id is passed as a bound selection argument, so it is matched as a value rather than
        // spliced into the SQL text.
        Cursor cursor = db.query("entry", new String[]{"debts"}, "_id LIKE ?", new String[]{String.valueOf(contactId)}, null, null, null);
        
        cursor.moveToFirst();
        
        // Every returned row is visited, and debtsArray is replaced for each row with a non-null
        // debts value. The array from the last such row is the one expanded below; a null value
        // keeps the array already held.
        while (!cursor.isAfterLast()) {
            
            if (cursor.getString(cursor.getColumnIndex("debts")) != null) {
                debtsArray = new JSONArray(cursor.getString(cursor.getColumnIndex("debts")));
            }
            cursor.moveToNext();
        }
        
        if (!debtEntries.isEmpty()) {
            debtEntries.clear();
        }
        
        if (debtsArray != null) {
            for (int i = 0; i < debtsArray.length(); i++) {
                // getString returns each element as text, so nested objects become JSON strings
                // that are parsed again in onCreate.
                debtEntries.add(debtsArray.getString(i));
            }
        }
        
        cursor.close();
        db.close();
    }
    
    // Up button closes the screen
    @Override
    public boolean onSupportNavigateUp() {
        
        finish();
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_new);
        
        Intent intent = getIntent();
        
        contactId = intent.getIntExtra("_ID", 0);
        contactName = intent.getStringExtra("_NAME");
        intent.getStringExtra("_PHONE");
        intent.getStringExtra("_EMAIL");
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R.string.summeryof) + " " + contactName);
        }
        
        adContainer = (FrameLayout) this.findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        
        adView.setAdUnitId(getString(R.string.adunit));
        adContainer.addView(adView);
        loadAd();
        
        TextView textSumofcn = (TextView) findViewById(R.id.sumofcn);
        TextView textSumofdollarsn = (TextView) findViewById(R.id.sumofdollarsn);
        TextView textSumofeuron = (TextView) findViewById(R.id.sumofeuron);
        
        TextView textSumofc = (TextView) findViewById(R.id.sumofc);
        TextView textSumofdollars = (TextView) findViewById(R.id.sumofdollars);
        TextView textSumofeuro = (TextView) findViewById(R.id.sumofeuro);
        
        try {
            // loadDebts must run before the loop below, which reads only debtEntries. If it
            // throws, the exception is logged and the loop uses whatever was added before the
            // failure, which is nothing when a row's debts value fails to parse.
            loadDebts();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        for (int i = 0; i < debtEntries.size(); i++) {
            
            JSONObject object = null;
            try {
                object = new JSONObject(debtEntries.get(i));
            } catch (JSONException e16) {
                e16.printStackTrace();
            }
            
            // Missing keys yield empty strings, which match none of the cases and leave the
            // balances unchanged.
            String eAction = object.optString("actiond");
            String eAmount = object.optString("debttext");
            String eCurrency = object.optString("currency");
            
            // Example: the entries DEPOSIT 50 EURO and WITHDRAW 80 EURO give a euroBalance of -30.
            if ((eAction.equals("WITHDRAW") && eCurrency.equals("L.C."))) {
                ccBalance -= Double.parseDouble(eAmount);
            }
            
            if ((eAction.equals("DEPOSIT") && eCurrency.equals("L.C."))) {
                ccBalance += Double.parseDouble(eAmount);
            }
            
            if ((eAction.equals("WITHDRAW") && eCurrency.equals("DOLLAR"))) {
                dollarBalance -= Double.parseDouble(eAmount);
            }
            
            if ((eAction.equals("DEPOSIT") && eCurrency.equals("DOLLAR"))) {
                dollarBalance += Double.parseDouble(eAmount);
            }
            
            if ((eAction.equals("WITHDRAW") && eCurrency.equals("EURO"))) {
                euroBalance -= Double.parseDouble(eAmount);
            }
            
            if ((eAction.equals("DEPOSIT") && eCurrency.equals("EURO"))) {
                euroBalance += Double.parseDouble(eAmount);
            }
            
        }
        
        NumberFormat nf;
        // Fixed en-US formatting with at most two decimals: -30.0 shows as -30 and 2500.5 as
        // 2,500.5.
        nf = NumberFormat.getNumberInstance(new Locale("en", "US"));
        nf.setMaximumFractionDigits(2);
        textSumofcn.setText(nf.format(ccBalance) + " " + getString(R.string.c_c));
        textSumofdollarsn.setText(nf.format(dollarBalance) + " $");
        textSumofeuron.setText(nf.format(euroBalance) + " €");
        
        // A positive balance reads he_owns_you in green, a negative one reads you_own_him in red
        // with the absolute value, and zero shows no_one_ownes_the_other without changing the
        // color. A euroBalance of -30 therefore reads you_own_him 30 €.
        if (ccBalance > 0) {
            textSumofc.setText(getString(R.string.he_owns_you) + " " + nf.format(ccBalance) + " " + getString(R.string.c_c));
            textSumofc.setTextColor(getResources().getColor(R.color.green));
        }
        
        else if (ccBalance < 0) {
            textSumofc.setText(getString(R.string.you_own_him) + " " + nf.format(Math.abs(ccBalance)) + " " + getString(R.string.c_c));
            textSumofc.setTextColor(getResources().getColor(R.color.red));
        }
        
        else {
            textSumofc.setText(R.string.no_one_ownes_the_other);
        }
        
        if (dollarBalance > 0) {
            textSumofdollars.setText(getString(R.string.he_owns_you) + " " + nf.format(dollarBalance) + " $");
            textSumofdollars.setTextColor(getResources().getColor(R.color.green));
        }
        
        else if (dollarBalance < 0) {
            textSumofdollars.setText(getString(R.string.you_own_him) + " " + nf.format(Math.abs(dollarBalance)) + " $");
            textSumofdollars.setTextColor(getResources().getColor(R.color.red));
        }
        
        else {
            textSumofdollars.setText(R.string.no_one_ownes_the_other);
        }
        
        if (euroBalance > 0) {
            textSumofeuro.setText(getString(R.string.he_owns_you) + " " + nf.format(euroBalance) + " €");
            textSumofeuro.setTextColor(getResources().getColor(R.color.green));
        }
        
        else if (euroBalance < 0) {
            textSumofeuro.setText(getString(R.string.you_own_him) + " " + nf.format(Math.abs(euroBalance)) + " €");
            textSumofeuro.setTextColor(getResources().getColor(R.color.red));
        }
        
        else {
            textSumofeuro.setText(R.string.no_one_ownes_the_other);
        }
    }
    
}
