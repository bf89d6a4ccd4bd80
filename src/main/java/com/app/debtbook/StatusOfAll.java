/*
 * Adds up the deposits and withdrawals of every client named in InsertClientName.clientNames into
 * three currency totals, and shows each total with a debt message. Each client's records come from
 * a SharedPreferences file named by the lowercased name with spaces removed, stored under the keys
 * "0", "1" and so on. Each record is split on ",,,,," into type, amount and currency. Only records
 * with a numeric amount, a type of "Deposit" or "Withdraw", and a currency of "C.C.", "$" or "€"
 * are counted. The totals are computed once in onCreate, after the banner ad starts loading.
 */
package com.app.debtbook;

import android.content.Context;
import android.content.SharedPreferences;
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

public class StatusOfAll extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Holds one client's records at a time; loadRecords clears it before reading the next client.
     */
    ArrayList<String> records = new ArrayList<>();
    /**
     * Deposits add to these totals and withdrawals subtract, so a positive total is shown with
     * debts_on_you in red.
     */
    Double cashTotal = 00d, dollarTotal = 00d, euroTotal = 00d;
    private FrameLayout adContainer;

    /**
     * The banner view to show ads.
     */
    private AdView bannerAd;

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow simply finishes this screen.
        finish();
        return true;
    }

    /**
     * Determine the banner size from the screen width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the banner width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixel width divided by density gives the width in dp; for example, 1440 px at density
        // 3.5 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive banner size and return for setting on the banner view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive banner size.
        AdSize adSize = getAdSize();

        // Set the adaptive banner size.
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
    }

    /**
     * Counts the entries with getAll().size() and reads the keys "0" up to that count minus one,
     * in order. For example, a file with 3 entries is read as "0", "1" and "2". A key that is not
     * found yields the string "0".
     */
    public void loadRecords(String name) {
        if (!(records.isEmpty())) {
            records.clear();
        }
        // The file name uses the same lowercase, space-free form as the duplicate-name check in
        // MainNew, so "Ann Lee" reads the file "annlee".
        SharedPreferences record = getSharedPreferences(name.toLowerCase().replaceAll(" ", ""), Context.MODE_PRIVATE);
        for (int i = 0; i < record.getAll().size(); i++) {
            records.add(record.getString(String.valueOf(i), String.valueOf(0)));
        }
    }

    @Override
    protected void onCreate(Bundle arg) {
        super.onCreate(arg);
        setContentView(R.layout.activity_status_of_all);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            StatusOfAll.this.setTitle(getString(R.string.account_status));
        }

        adContainer = findViewById(R.id.ad_view_container);

        // Create the banner ad view.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.adunit));
        adContainer.addView(bannerAd);
        loadBannerAd();

        TextView sumOfCN, sumOfDollarsN, sumOfEuroN, sumOfC, sumOfDollars, sumOfEuro;
        sumOfCN = findViewById(R.id.sumofcn);
        sumOfDollarsN = findViewById(R.id.sumofdollarsn);
        sumOfEuroN = findViewById(R.id.sumofeuron);
        sumOfC = findViewById(R.id.sumofc);
        sumOfDollars = findViewById(R.id.sumofdollars);
        sumOfEuro = findViewById(R.id.sumofeuro);
        // If InsertClientName.clientNames is empty, nothing is added and every total ends at zero,
        // so each line shows no_debts.
        for (int i = 0; i < InsertClientName.clientNames.size(); i++) {
            loadRecords(InsertClientName.clientNames.get(i));
            for (int recordsIndex = 0; recordsIndex < records.size(); recordsIndex++) {
                // For example, "Deposit,,,,,12.5,,,,,$" splits into "Deposit", "12.5" and "$",
                // which adds 12.5 to dollarTotal.
                String[] splitted = records.get(recordsIndex).split(",,,,,");
                // The pattern accepts "12", ".5" and "-3.25" but rejects "12." and "1,000", so
                // records with those amounts are skipped.
                if (splitted[0].equals("Withdraw") && (splitted[2].equals("C.C.")) &&
                        (splitted[1].matches("[-+]?[0-9]*\\.?[0-9]+"))) {
                    cashTotal = cashTotal - Double.parseDouble(splitted[1]);
                }
                if (splitted[0].equals("Deposit") && (splitted[2].equals("C.C.")) &&
                        (splitted[1].matches("[-+]?[0-9]*\\.?[0-9]+"))) {
                    cashTotal = cashTotal + Double.parseDouble(splitted[1]);
                }

                if (splitted[0].equals("Withdraw") && (splitted[2].equals("$")) &&
                        (splitted[1].matches("[-+]?[0-9]*\\.?[0-9]+"))) {
                    dollarTotal = dollarTotal - Double.parseDouble(splitted[1]);
                }
                if (splitted[0].equals("Deposit") && (splitted[2].equals("$")) &&
                        (splitted[1].matches("[-+]?[0-9]*\\.?[0-9]+"))) {
                    dollarTotal = dollarTotal + Double.parseDouble(splitted[1]);
                }

                if (splitted[0].equals("Withdraw") && (splitted[2].equals("€")) &&
                        (splitted[1].matches("[-+]?[0-9]*\\.?[0-9]+"))) {
                    euroTotal = euroTotal - Double.parseDouble(splitted[1]);
                }
                if (splitted[0].equals("Deposit") && (splitted[2].equals("€")) &&
                        (splitted[1].matches("[-+]?[0-9]*\\.?[0-9]+"))) {
                    euroTotal = euroTotal + Double.parseDouble(splitted[1]);
                }

            }
        }
        // US format with grouping and at most two decimals, so 1234.567 shows as "1,234.57" and
        // -40 as "-40".
        NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "US"));
        format.setMaximumFractionDigits(2);
        sumOfCN.setText(format.format(cashTotal) + " " + getString(R.string.c_c));
        sumOfDollarsN.setText(format.format(dollarTotal) + " $");
        sumOfEuroN.setText(format.format(euroTotal) + " €");
        // A positive total shows debts_on_you in red, a negative one shows debts_to_you with its
        // absolute value in green, and exactly zero shows no_debts with the text color left
        // unchanged.
        if (cashTotal > 0) {
            sumOfC.setText(getString(R.string.debts_on_you) + " " + format.format(cashTotal) + " " + getString(R.string.c_c));
            sumOfC.setTextColor(this.getResources().getColor(R.color.red));
        } else if (cashTotal < 0) {
            sumOfC.setText(getString(R.string.debts_to_you) + " " + format.format(Math.abs(cashTotal)) + " " + getString(R.string.c_c));
            sumOfC.setTextColor(this.getResources().getColor(R.color.green));
        } else {
            sumOfC.setText(getString(R.string.no_debts));
        }

        if (dollarTotal > 0) {
            sumOfDollars.setText(getString(R.string.debts_on_you) + " " + format.format(dollarTotal) + " $");
            sumOfDollars.setTextColor(this.getResources().getColor(R.color.red));
        } else if (dollarTotal < 0) {
            sumOfDollars.setText(getString(R.string.debts_to_you) + " " + format.format(Math.abs(dollarTotal)) + " $");
            sumOfDollars.setTextColor(this.getResources().getColor(R.color.green));
        } else {
            sumOfDollars.setText(getString(R.string.no_debts));
        }

        if (euroTotal > 0) {
            sumOfEuro.setText(getString(R.string.debts_on_you) + " " + format.format(euroTotal) + " €");
            sumOfEuro.setTextColor(this.getResources().getColor(R.color.red));
        } else if (euroTotal < 0) {
            sumOfEuro.setText(getString(R.string.debts_to_you) + " " + format.format(Math.abs(euroTotal)) + " €");
            sumOfEuro.setTextColor(this.getResources().getColor(R.color.green));
        } else {
            sumOfEuro.setText(getString(R.string.no_debts));
        }
    }
}
