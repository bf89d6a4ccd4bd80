/*
 * Shows one client's debt entries in a RecyclerView and appends new ones from a dialog. The
 * entries are stored as a JSON array in the "debts" column of that client's "entry" row. onCreate
 * reads the client id, name, phone and email from the launching Intent. loadDebts then fills the
 * debts list, which is the same list object the adapter holds, so it must refill that list in
 * place rather than replace it. The add dialog writes the old entries plus the new one back,
 * stamps first and last dates, reloads and notifies the adapter. The balance menu item opens
 * BalanceNew with the same four extras, either directly or once an interstitial ad loaded in
 * onResume is dismissed.
 */
package com.app.debtbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.DatabaseHelper;

public class DebtOfClientNew extends androidx.appcompat.app.AppCompatActivity {
    private AdView adView;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;
    private FrameLayout adContainer;
    /**
     * Static, so each onCreate overwrites this field and debtAdapter; the add dialog's OK handler
     * notifies whichever pair was set last.
     */
    static RecyclerView debtRecycler;
    @SuppressLint("StaticFieldLeak")
    static DebtRecyclerAdapter debtAdapter;
    /**
     * Each element is one entry's JSON text, and the adapter is handed this very list object, so
     * loadDebts clears and refills it instead of assigning a new list.
     */
    ArrayList<String> debts = new ArrayList<>();
    /**
     * Starts as an empty array, so a client with no matching row or a null column ends up with an
     * empty debts list.
     */
    JSONArray debtsJson = new JSONArray();
    /**
     * Read from the "_ID" extra, with 0 when the extra is absent; it selects the row in every
     * query and update.
     */
    int clientId;
    String clientName, clientPhone, clientEmail;

    private AdSize createAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp for the adaptive banner; for example, 1080 px at density 2.75
        // gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //load of client's debts
    @SuppressLint("Range")
    private void loadDebts() throws JSONException {
        SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
        // The id is passed as text, and a string of digits holds no LIKE wildcards, so only rows
        // whose _id reads as that number match.
        Cursor cursor = db.query("entry",    // The table to query
                new String[]{"debts"},             // The array of columns to return (pass null to get all)
                "_id LIKE ?",          // The columns for the WHERE clause
                new String[]{String.valueOf(clientId)},          // The values for the WHERE clause
                null,          // don't group the rows
                null,          // don't filter by row groups
                null);         // The sort order
        // On an empty cursor moveToFirst leaves it after the last row, so the loop does not run
        // and debtsJson keeps its previous value.
        cursor.moveToFirst();
        while (!(cursor.isAfterLast())) {
            // A null column leaves debtsJson unchanged; if several rows match, the last non-null one
            // wins.
            if(cursor.getString(cursor.getColumnIndex("debts")) != null) {
                debtsJson = new JSONArray(cursor.getString(cursor.getColumnIndex("debts")));
            }
            cursor.moveToNext();
        }
        // Clears the list in place, so the adapter built in onCreate sees the refreshed contents.
        if(!debts.isEmpty()) {
            debts.clear();
        }
        if(debtsJson != null) {

            for (int i = 0; i < debtsJson.length(); ++i) {
                // JSONArray.getString turns object elements into their JSON text and returns
                // string elements unchanged, so both kinds of stored entry arrive here as text.
                debts.add(debtsJson.getString(i));
            }
        }
        // The cursor and database are closed on every call because each call opens a fresh helper.
        cursor.close();
        db.close();
    }

    //Load banner ad
    private void loadBannerAd(){
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen; returning true marks the event as handled.
        finish();
        return true;
    }

    //dialog for enter new debt
    public void showAddDebtDialog() {
        // A fixed en-US locale keeps the saved date text, including the AM/PM marker, in one form
        // whatever the device language.
        final Locale locale = new Locale("en", "US");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.insert_the_amount);
        LayoutInflater li = LayoutInflater.from(this);
        // The content view is passed only to supply layout parameters; false leaves the dialog to
        // attach the view itself.
        final View dialogView = li.inflate(R.layout.debt_of_client_new, (ViewGroup) findViewById(android.R.id.content), false);
        final EditText input = dialogView.findViewById(R.id.debt_amount);

        final EditText opcomment = dialogView.findViewById(R.id.opcomment);

        final RadioButton iGiveRadio = dialogView.findViewById(R.id.radio_i_give);
        final RadioButton heGiveRadio = dialogView.findViewById(R.id.radio_he_give);
        iGiveRadio.setChecked(true);

        final RadioButton lc = dialogView.findViewById(R.id.country_currency);//<< local currency
        final RadioButton usd = dialogView.findViewById(R.id.dollar_currency);//<< and Dollar
        final RadioButton eur = dialogView.findViewById(R.id.euro_currency);
        // With lc pre-checked, an untouched dialog records "L.C." as the currency.
        lc.setChecked(true);

        alert.setView(dialogView);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Calendar calendar = Calendar.getInstance();
                // hh is the 12-hour clock, so 14:07 is written as "02:07 PM" after the
                // year.month.day part.
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", locale);
                String fullDate = outputDateFormat.format(calendar.getTime());
                String amount = input.getText().toString();
                // Only blank input or a lone "." is rejected; any other text, such as "0" or
                // "12.5", is stored as typed with no number parsing.
                if (amount.trim().equals("") || amount.trim().equals(".")) {
                    Toast warning = Toast.makeText(DebtOfClientNew.this, R.string.you_did_not_enter_the_amount, Toast.LENGTH_SHORT);
                    warning.setGravity(Gravity.CENTER, 0, 0);
                    warning.show();
                } else {
                    String action;
                    // iGiveRadio is pre-checked, so an untouched dialog records WITHDRAW.
                    if (iGiveRadio.isChecked()) {
                        action = "WITHDRAW";
                    } else {
                        action = "DEPOSIT";
                    }
                    String currency;
                    if (lc.isChecked()) {
                        currency = "L.C.";
                    } else {
                        // eur is never read; when neither lc nor usd is checked, the currency
                        // falls through to "EURO".
                        if (usd.isChecked()) {
                            currency = "DOLLAR";
                        } else {
                            currency = "EURO";
                        }
                    }
                    String comment = opcomment.getText().toString();
                    // An empty comment is stored as the marker "NODATA", while a comment of only
                    // spaces is kept as typed.
                    if(comment.equals("")) {
                        comment = "NODATA";
                    }
                    //saving new debt to database
                    JSONObject entry = new JSONObject();
                    try {
                        entry.put("actiond", action);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        entry.put("debttext", amount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        entry.put("currency", currency);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        entry.put("date", fullDate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        entry.put("comment", comment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Earlier entries go in as string elements, and the new one as an object; on
                    // the next load getString returns both as JSON text.
                    JSONArray jsArray = new JSONArray(debts);
                    jsArray.put(entry);
                    SQLiteDatabase db = new DatabaseHelper(DebtOfClientNew.this).getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("debts", String.valueOf(jsArray));
                    // The whole column is replaced with the serialized array, so the stored
                    // entries are exactly the previous list plus this one.
                    db.update("entry",
                            values,
                            "_id LIKE ?",
                            new String[]{String.valueOf(clientId)});
                    // debts still holds the entries from before this add, because loadDebts runs
                    // only afterwards; an empty list means this is the client's first entry, so
                    // firstdate is set too.
                    if(debts.isEmpty()) {
                        values = new ContentValues();
                        values.put("firstdate", fullDate);
                    } else {
                        values = new ContentValues();
                    }
                    values.put("lastdate", fullDate);
                    // A second update stamps lastdate on every add, and firstdate only on the
                    // first one.
                    db.update("entry",
                            values,
                            "_id LIKE ?",
                            new String[]{String.valueOf(clientId)});
                    db.close();
                    // Update the data in the adapter and notify it of the change
                    try {
                        // Reloading refills the shared debts list in place from what was just
                        // written, which the adapter then shows.
                        loadDebts();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Scrolls to the new last entry; with one entry this is position 0.
                    debtRecycler.scrollToPosition(debts.size()-1);
                    debtAdapter.notifyDataSetChanged();
                    debtRecycler.invalidate();
                }
            }
        });

        alert.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();
                    }
                });
        alert.show();
    }

    /**
     * On success the loaded ad is kept in interstitialAd, which the balance item checks; the
     * assignment inside the call also sets the adRequest field.
     */
    public void loadInterstitialAd() {
        // Load an interstitial ad.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest = new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd mInterstitialAd) {
                        interstitialAd = mInterstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Opens BalanceNew with the same four extras as the direct path in
                                // onOptionsItemSelected.
                                Intent intent = new Intent(DebtOfClientNew.this, BalanceNew.class);
                                intent.putExtra("_ID", clientId);
                                intent.putExtra("_NAME", clientName);
                                intent.putExtra("_PHONE", clientPhone);
                                intent.putExtra("_EMAIL", clientEmail);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Clearing interstitialAd makes the balance item open BalanceNew
                                // directly until onResume loads another; this tap opens it as a
                                // dismissed ad would.
                                interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown, so the same ad is not shown twice; the next
                                // ad comes from onResume.
                                interstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad, the balance item opens BalanceNew directly.
                        interstitialAd = null;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debt_of_client_new);

        Intent intent = getIntent();
        // A missing extra gives 0, which then selects the row with _id 0.
        clientId = intent.getIntExtra("_ID", 0);
        clientName = intent.getStringExtra("_NAME");
        clientPhone = intent.getStringExtra("_PHONE");
        clientEmail = intent.getStringExtra("_EMAIL");

        // The title is set only inside this check, so it stays unset when getSupportActionBar()
        // returns null.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(clientName);
        }
        // Insert banner ad
        adContainer = findViewById(R.id.ad_view_container);
        // The AdView is created in code and added to its container before loadBannerAd gives it a
        // size and loads it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adunit));
        adContainer.addView(adView);
        loadBannerAd();
        //load debts to Recycler View
        try {
            // Runs before the adapter is created, so the list already holds the client's entries
            // when it is bound.
            loadDebts();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        debtRecycler = findViewById(R.id.user_debt_recyclerView);
        debtAdapter = new DebtRecyclerAdapter(this, debts);
        // use a linear layout manager
        debtRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        debtRecycler.setLayoutManager(layoutManager);
        debtRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // set adapter
        debtRecycler.setAdapter(debtAdapter);
        // divider between items
        debtRecycler.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(debtRecycler.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.debtlistadd, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.adddebtbutton) {
            // Skips the dialog when the activity is already finishing, since it would have no live
            // window to show in.
            if (!isFinishing()) {
                showAddDebtDialog();
            }
            return true;
        }

        if(id == R.id.balance) {
            // With a loaded interstitial, the BalanceNew launch happens in its
            // onAdDismissedFullScreenContent callback instead of here.
            if (interstitialAd != null) {
                interstitialAd.show(DebtOfClientNew.this);
            } else {
                Intent intent = new Intent(DebtOfClientNew.this, BalanceNew.class);
                intent.putExtra("_ID", clientId);
                intent.putExtra("_NAME", clientName);
                intent.putExtra("_PHONE", clientPhone);
                intent.putExtra("_EMAIL", clientEmail);
                startActivity(intent);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Create an ad request.
        adRequest = new AdRequest.Builder().build();
        // Runs on every resume, for instance when the user returns from BalanceNew, so each
        // balance tap can find a newly loaded ad.
        loadInterstitialAd();
    }
}
