/*
 * Shows the combined debt totals from every row of the entry table, one per currency, under a
 * banner ad that fills the screen width. onCreate reads each row's debts column as a JSON array
 * and gathers its element strings into debtEntries. It then parses each string as a JSON object
 * and folds it into ccTotal, dollarTotal or euroTotal by its action and currency. Each total is
 * shown twice: as a plain signed number, and as a sentence whose wording and color depend on its
 * sign. loadAd relies on adView, which onCreate creates and adds to its container just before
 * calling it.
 */
package com.app.debtbook;

import android.annotation.SuppressLint;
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

public class AcoountStatus extends androidx.appcompat.app.AppCompatActivity {
    
    /**
     * Scratch array for the row being read. It is reset to empty for each row, so a row whose
     * debts value is null or unparsable adds no entries instead of repeating the previous row's.
     */
    JSONArray debtsArray = new JSONArray();
    /**
     * Signed running totals starting at zero. A deposit adds its amount and a withdrawal subtracts
     * it, so a positive total means more was deposited than withdrawn.
     */
    Double ccTotal = 0.0, dollarTotal = 0.0, euroTotal = 0.0;
    /**
     * JSON-object strings gathered from all rows, in row order, waiting to be parsed in the second
     * loop.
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
        
        // Converts pixels to dp and truncates the result: 1080 px at density 3.0 gives 360 dp, and
        // 1080 px at 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);
        
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    
    /**
     * Requests a banner sized to the current width; adView must already be set, which onCreate
     * does just before calling this.
     */
    private void loadAd() {
        
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        
        AdSize adSize = buildAdSize();
        
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    
    // Up button closes the screen
    @Override
    public boolean onSupportNavigateUp() {
        
        finish();
        return true;
    }
    
    /**
     * Suppresses the lint warning that getColumnIndex may return -1; the query's projection names
     * the debts column, so that column is present.
     */
    @SuppressLint("Range")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acoount_status);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R.string.account_status));
        }
        
        TextView textSumofcn = (TextView) findViewById(R.id.sumofcn);
        TextView textSumofdollarsn = (TextView) findViewById(R.id.sumofdollarsn);
        TextView textSumofeuron = (TextView) findViewById(R.id.sumofeuron);
        
        TextView textSumofc = (TextView) findViewById(R.id.sumofc);
        TextView textSumofdollars = (TextView) findViewById(R.id.sumofdollars);
        TextView textSumofeuro = (TextView) findViewById(R.id.sumofeuro);
        
        adContainer = (FrameLayout) this.findViewById(R.id.ad_view_container);
        // The AdView is created here and added to the container before loadAd sets its size and
        // sends the first request.
        adView = new AdView(this);
        
        adView.setAdUnitId(getString(R.string.adunit));
        adContainer.addView(adView);
        loadAd();
        
        DatabaseHelper DPHelper = new DatabaseHelper(this);
        
        SQLiteDatabase db = DPHelper.getReadableDatabase();
        
        // No selection is given, so every row of the entry table is read and the totals span all
        // rows, unlike the per-_id query in BalanceNew.
        Cursor debtCursor = db.query("entry", new String[]{"debts"}, null, null, null, null, null);
        
        for (debtCursor.moveToFirst(); !debtCursor.isAfterLast(); debtCursor.moveToNext()) {
            
            debtsArray = new JSONArray();
            if (debtCursor.getString(debtCursor.getColumnIndex("debts")) != null) {
                
                try {
                    debtsArray = new JSONArray(debtCursor.getString(debtCursor.getColumnIndex("debts")));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            
            if (debtsArray != null) {
                
                for (int i = 0; i < debtsArray.length(); i++) {
                    
                    try {
                        // Each element is stored as its string form, to be parsed as a JSONObject
                        // in the next loop; an element that cannot be read is logged and skipped.
                        debtEntries.add(debtsArray.getString(i));
                    } catch (JSONException e160) {
                        e160.printStackTrace();
                    }
                }
            }
        }
        
        debtCursor.close();
        
        // The database is closed once all strings are copied out; the rest of onCreate works only
        // on debtEntries.
        db.close();
        
        for (int i = 0; i < debtEntries.size(); i++) {
            
            JSONObject object = null;
            try {
                object = new JSONObject(debtEntries.get(i));
            } catch (JSONException e16) {
                e16.printStackTrace();
            }
            
            // optString returns an empty string for a missing key, so an entry without actiond or
            // currency matches none of the six cases below and leaves every total unchanged.
            String eAction = object.optString("actiond");
            String eAmount = object.optString("debttext");
            String eCurrency = object.optString("currency");
            
            // Each entry matches at most one of these cases. Example: DEPOSIT 100 DOLLAR followed
            // by WITHDRAW 30 DOLLAR leaves dollarTotal at 70.
            if ((eAction.equals("WITHDRAW") && eCurrency.equals("L.C."))) {
                ccTotal -= Double.parseDouble(eAmount);
            }
            
            if ((eAction.equals("DEPOSIT") && eCurrency.equals("L.C."))) {
                ccTotal += Double.parseDouble(eAmount);
            }
            
            if ((eAction.equals("WITHDRAW") && eCurrency.equals("DOLLAR"))) {
                dollarTotal -= Double.parseDouble(eAmount);
            }
            
            if ((eAction.equals("DEPOSIT") && eCurrency.equals("DOLLAR"))) {
                dollarTotal += Double.parseDouble(eAmount);
            }
            
            if ((eAction.equals("WITHDRAW") && eCurrency.equals("EURO"))) {
                euroTotal -= Double.parseDouble(eAmount);
            }
            
            if ((eAction.equals("DEPOSIT") && eCurrency.equals("EURO"))) {
                euroTotal += Double.parseDouble(eAmount);
            }
            
        }
        
        NumberFormat nf;
        // A fixed en-US format gives comma grouping and a dot decimal on any device locale, with
        // at most two fraction digits: 1234.567 shows as 1,234.57 and 70.0 as 70.
        nf = NumberFormat.getNumberInstance(new Locale("en", "US"));
        nf.setMaximumFractionDigits(2);
        textSumofcn.setText(nf.format(ccTotal) + " " + getString(R.string.c_c));
        textSumofdollarsn.setText(nf.format(dollarTotal) + " $");
        textSumofeuron.setText(nf.format(euroTotal) + " €");
        
        // A positive total is phrased with debts_on_you in red. A negative one uses debts_to_you
        // in green with its absolute value, and exactly zero shows no_debts in the default color.
        // Example: a ccTotal of -45.5 shows the debts_to_you text, then 45.5, then the c_c label.
        if (ccTotal > 0) {
            textSumofc.setText(getString(R.string.debts_on_you) + " " + nf.format(ccTotal) + " " + getString(R.string.c_c));
            textSumofc.setTextColor(getResources().getColor(R.color.red));
        }
        
        else if (ccTotal < 0) {
            textSumofc.setText(getString(R.string.debts_to_you) + " " + nf.format(Math.abs(ccTotal)) + " " + getString(R.string.c_c));
            textSumofc.setTextColor(getResources().getColor(R.color.green));
        }
        
        else {
            textSumofc.setText(getString(R.string.no_debts));
        }
        
        if (dollarTotal > 0) {
            textSumofdollars.setText(getString(R.string.debts_on_you) + " " + nf.format(dollarTotal) + " $");
            textSumofdollars.setTextColor(getResources().getColor(R.color.red));
        }
        
        else if (dollarTotal < 0) {
            textSumofdollars.setText(getString(R.string.debts_to_you) + " " + nf.format(Math.abs(dollarTotal)) + " $");
            textSumofdollars.setTextColor(getResources().getColor(R.color.green));
        }
        
        else {
            textSumofdollars.setText(getString(R.string.no_debts));
        }
        
        if (euroTotal > 0) {
            textSumofeuro.setText(getString(R.string.debts_on_you) + " " + nf.format(euroTotal) + " €");
            textSumofeuro.setTextColor(getResources().getColor(R.color.red));
        }
        
        else if (euroTotal < 0) {
            textSumofeuro.setText(getString(R.string.debts_to_you) + " " + nf.format(Math.abs(euroTotal)) + " €");
            textSumofeuro.setTextColor(getResources().getColor(R.color.green));
        }
        
        else {
            textSumofeuro.setText(getString(R.string.no_debts));
        }
    }
    
}
