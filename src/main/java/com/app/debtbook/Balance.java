/*
 * Shows one client's balance per currency from the in-memory DebtOfClient.debtEntries list rather
 * than from the database. Each entry is a delimited string of action, amount and currency.
 * onCreate splits it, adds deposits and subtracts withdrawals into ccBalance, dollarBalance and
 * euroBalance, and shows each result as a plain number and as a colored sentence. The title reads
 * InsertClientName.clientNames at InsertClientName.clientIndex, so that list, that index and
 * DebtOfClient.debtEntries must all be filled before this screen starts.
 */
package com.app.debtbook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.util.Locale;

public class Balance extends androidx.appcompat.app.AppCompatActivity {
    
    /**
     * Signed running balances starting at zero; each new instance of the screen recomputes them
     * from the shared list.
     */
    Double ccBalance = 0.0, dollarBalance = 0.0, euroBalance = 0.0;
    private FrameLayout adContainer;
    private AdView adView;
    
    // Ad size that fills the screen width in dp
    private AdSize buildAdSize() {
        
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        
        // Pixel width divided by density, truncated to whole dp: 720 px at density 2.0 gives 360.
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
    
    // Up button closes the screen
    @Override
    public boolean onSupportNavigateUp() {
        
        finish();
        return true;
    }
    
    /**
     * Suppresses the lint warning about building displayed text by concatenation, as the setText
     * calls below do.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R.string.summeryof) + " " + InsertClientName.clientNames.get(InsertClientName.clientIndex));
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
        
        
        // An empty list skips parsing, leaving all three balances at zero, so each sentence reads
        // no_one_ownes_the_other.
        if (!DebtOfClient.debtEntries.isEmpty()){
            
            for (int i = 0; i < DebtOfClient.debtEntries.size(); i++) {
                
                // Example: "Deposit,,,,,12.5,,,,,$" splits into Deposit, 12.5 and $, which adds
                // 12.5 to dollarBalance.
                String entry = DebtOfClient.debtEntries.get(i);
                
                // Entry format: action,,,,,amount,,,,,currency
                String[] fields = entry.split(",,,,,");
                // The regex needs an optional sign, optional integer digits, an optional dot and
                // at least one trailing digit. So "-12.5", ".5" and "+3" are counted, while "12."
                // or "1e3" are skipped rather than passed to parseDouble. Currency tokens here are
                // "C.C.", "$" and "€", not the L.C./DOLLAR/EURO codes used in the JSON entries.
                if (fields[0].equals("Withdraw") && fields[2].equals("C.C.") && fields[1].matches("[-+]?[0-9]*\\.?[0-9]+")) {
                    ccBalance -= Double.parseDouble(fields[1]);
                }
                // Action and currency are compared case-sensitively, so "deposit" or "DEPOSIT"
                // matches nothing here; at most one of the six cases applies to any entry.
                if (fields[0].equals("Deposit") && fields[2].equals("C.C.") && fields[1].matches("[-+]?[0-9]*\\.?[0-9]+")) {
                    ccBalance += Double.parseDouble(fields[1]);
                }
                if (fields[0].equals("Withdraw") && fields[2].equals("$") && fields[1].matches("[-+]?[0-9]*\\.?[0-9]+")) {
                    dollarBalance -= Double.parseDouble(fields[1]);
                }
                if (fields[0].equals("Deposit") && fields[2].equals("$") && fields[1].matches("[-+]?[0-9]*\\.?[0-9]+")) {
                    dollarBalance += Double.parseDouble(fields[1]);
                }
                if (fields[0].equals("Withdraw") && fields[2].equals("€") && fields[1].matches("[-+]?[0-9]*\\.?[0-9]+")) {
                    euroBalance -= Double.parseDouble(fields[1]);
                }
                if (fields[0].equals("Deposit") && fields[2].equals("€") && fields[1].matches("[-+]?[0-9]*\\.?[0-9]+")) {
                    euroBalance += Double.parseDouble(fields[1]);
                }
                
            }
        }
        
        NumberFormat nf;
        // en-US grouping with at most two decimals: 1500.256 is shown as 1,500.26.
        nf = NumberFormat.getNumberInstance(new Locale("en", "US"));
        nf.setMaximumFractionDigits(2);
        textSumofcn.setText(nf.format(ccBalance) + " " + getString(R.string.c_c));
        textSumofdollarsn.setText(nf.format(dollarBalance) + " $");
        textSumofeuron.setText(nf.format(euroBalance) + " €");
        
        // The colors here are the reverse of AcoountStatus. A positive balance reads he_owns_you
        // in green, a negative one reads you_own_him in red with the absolute value, and zero
        // shows a neutral text. Example: a dollarBalance of -20 shows you_own_him 20 $.
        if (ccBalance > 0) {
            textSumofc.setText(getString(R.string.he_owns_you) + " " + nf.format(ccBalance) + " " + getString(R.string.c_c));
            textSumofc.setTextColor(getResources().getColor(R.color.green));
        }
        
        else if (ccBalance < 0) {
            textSumofc.setText(getString(R.string.you_own_him) + " " + nf.format(Math.abs(ccBalance)) + " " + getString(R.string.c_c));
            textSumofc.setTextColor(getResources().getColor(R.color.red));
        }
        
        else {
            // setText with a resource id resolves the string itself; this branch leaves the text
            // color unchanged.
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
