/*
 * Shows and records the debts of the client selected in InsertClientName, whose static clientNames
 * and clientIndex pick both the title and the storage. Debts are kept in the static list
 * debtEntries as strings of action, amount, currency, date and comment joined by ",,,,,". They are
 * stored in a SharedPreferences file named after the client's name in lower case with spaces
 * removed, one key per index starting at "0". The add dialog appends to the list, saveDebts
 * rewrites the whole file, and loadDebts refills the same list object before the grid adapter,
 * which holds that object, is notified. The balance item opens Balance, after an interstitial ad
 * when one has loaded; onResume loads a fresh one.
 */
package com.app.debtbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DebtOfClient extends androidx.appcompat.app.AppCompatActivity{
    /**
     * Shared with the adapter; loadDebts clears and refills this one list rather than replacing
     * it, so the adapter keeps seeing current data.
     */
    static ArrayList<String> debtEntries = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    static DebtListAdapter debtAdapter;
    @SuppressLint("StaticFieldLeak")
    static GridView debtGrid;
    String amount;
    String action;
    String currency;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;
    private AdView adView;
    private FrameLayout adContainer;

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAdBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad.
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void showAddDebtDialog() {
        final Locale usLocale = new Locale("en", "US");
        AlertDialog.Builder builder = new AlertDialog.Builder(DebtOfClient.this);
        builder.setTitle(R.string.insert_the_amount);
        View viewInflated = LayoutInflater.from(DebtOfClient.this).inflate(R.layout.debt_of_client, (ViewGroup)
                findViewById(android.R.id.content), false);
        // Set up the input
        final EditText amountInput = viewInflated.findViewById(R.id.debt_amount);
        final EditText commentInput = viewInflated.findViewById(R.id.opcomment);
        final RadioButton iGiveRadio = viewInflated.findViewById(R.id.radio_i_give);
        final RadioButton heGiveRadio = viewInflated.findViewById(R.id.radio_he_give);
        iGiveRadio.setChecked(true);
        final RadioButton countryCurrencyRadio = viewInflated.findViewById(R.id.country_currency);
        final RadioButton dollarRadio = viewInflated.findViewById(R.id.dollar_currency);
        final RadioButton euroRadio = viewInflated.findViewById(R.id.euro_currency);
        countryCurrencyRadio.setChecked(true);
        builder.setView(viewInflated);
        // Set up the buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // get debt date
                Calendar cl = Calendar.getInstance();
                // The US locale keeps Latin digits and English AM/PM markers in the stored date
                // whatever the device language.
                String currentDateTimeString = new SimpleDateFormat("yyyy.MM.dd hh:mm a", usLocale).format(cl.getTime());
                amount = amountInput.getText().toString();
                // Check that an amount was entered
                if (amount.trim().equals("") || amount.trim().equals(".")){
                    Toast toast = Toast.makeText(DebtOfClient.this,
                            R.string.you_did_not_enter_the_amount,
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (iGiveRadio.isChecked()){
                        action = "Withdraw";
                    } else {
                        action = "Deposit";
                    }
                    if (countryCurrencyRadio.isChecked()) {
                        currency = "C.C.";
                    } else if (dollarRadio.isChecked()) {
                        currency = "$";
                    } else {
                        currency = "€";
                    }
                    String comment = String.valueOf(commentInput.getText());
                    if (comment.equals("")){
                        comment = "#@!NoComment!@#";
                    }
                    // For example, a deposit of 12.5 in euros with no comment becomes
                    // "Deposit,,,,,12.5,,,,,€,,,,," followed by the date and
                    // ",,,,,#@!NoComment!@#".
                    String debtString = action + ",,,,," + amount + ",,,,," + currency + ",,,,," + currentDateTimeString + ",,,,," + comment;
                    debtEntries.add(debtString);
                    // Save before load: loadDebts rebuilds the list from the preferences, so the
                    // reverse order would drop the new entry.
                    saveDebts();
                    loadDebts();
                    debtAdapter.notifyDataSetChanged();
                    debtGrid.clearFocus();
                    // Posting lets the grid apply the data change first, so the selection scrolls
                    // to the new last entry.
                    debtGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            debtGrid.setSelection(debtEntries.size() - 1);
                        }
                    });
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    public void loadInterstitialAd() {
       String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
       adRequest = new AdRequest.Builder().build();
       // The result arrives asynchronously; until onAdLoaded runs, interstitialAd keeps its old
       // value, and the balance item opens Balance directly while it is null.
       InterstitialAd.load(DebtOfClient.this, AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Balance opens only after the ad is closed, so the ad path and
                                // the direct path lead to the same screen.
                                Intent intent = new Intent(DebtOfClient.this, Balance.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clear the reference so the ad is not shown a second time.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Clear the reference so the ad is not shown a second time, and
                                // open Balance as a dismissed ad would.
                                interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }
                        });
                    }
                });
    }

    /**
     * Reads keys "0" up to the number of stored entries minus one, e.g. three entries give "0",
     * "1" and "2"; this relies on saveDebts writing contiguous keys, and a missing key yields "0".
     */
    public void loadDebts() {
        if (!debtEntries.isEmpty()){
            debtEntries.clear();
        }
        SharedPreferences prefs = getSharedPreferences(InsertClientName.clientNames.get(InsertClientName.clientIndex).toLowerCase().replaceAll(" ",""), MODE_PRIVATE);
        for (int i = 0; i < prefs.getAll().size(); i++) {
            debtEntries.add(prefs.getString(String.valueOf(i), String.valueOf(0)));
        }
    }

    /**
     * Rewrites the whole file from debtEntries, so an entry removed from the list disappears from
     * storage too; with an empty list the file ends up empty.
     */
    public void saveDebts(){
        // must convert to lower case and remove spaces
        String debtDB = InsertClientName.clientNames.get(InsertClientName.clientIndex).toLowerCase().replaceAll(" ","");
        // Save data in shared preferences
        SharedPreferences saveDebts = getSharedPreferences(debtDB, MODE_PRIVATE);
        SharedPreferences.Editor edit2 = saveDebts.edit();
        // make the preferences empty
        edit2.clear().apply();
        // save all debts inside the preferences
        for (int i = 0; i < DebtOfClient.debtEntries.size(); i++) {
            edit2.putString(String.valueOf(i), DebtOfClient.debtEntries.get(i));
            edit2.commit();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debt_of_client);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(InsertClientName.clientNames.get(InsertClientName.clientIndex));
        }
        adContainer = findViewById(R.id.ad_view_container);
        // Create the ad view and set the ad unit ID on it
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adunit));
        adContainer.addView(adView);
        loadAdBanner();
        // debtEntries is filled before the adapter wraps it, so the first draw already shows the
        // stored debts; clientIndex must already point into clientNames here.
        loadDebts();
        debtGrid = findViewById(R.id.debt_grid_view);
        debtAdapter = new DebtListAdapter(this, DebtOfClient.debtEntries);
        debtGrid.setAdapter(debtAdapter);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.debtlistadd, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId() == R.id.adddebtbutton) {
            // Avoids attaching the dialog to an activity that is already being finished.
            if (!isFinishing()) {
                showAddDebtDialog();
            }
            return true;
        } else if (item.getItemId() == R.id.balance) {
            if (interstitialAd != null) {
                interstitialAd.show(DebtOfClient.this);
            } else {
                Intent intent = new Intent(this, Balance.class);
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Each resume requests a new interstitial, replacing one that was cleared after being
        // shown.
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();
    }

}
