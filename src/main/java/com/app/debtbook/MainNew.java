/*
 * Shows the clients stored in the SQLite "entry" table as a searchable RecyclerView, with a banner
 * ad and an interstitial ad that can come before the account-status screen. loadClients refills
 * four static parallel lists (ids, JSON records, first dates, last dates), and callers then notify
 * the adapter. A submitted search replaces those lists with filtered copies and installs a new
 * adapter over them, while adding a client or resuming reloads from the database. The search view
 * and options menu are captured in onCreateOptionsMenu, and the add dialog and onPostResume then
 * read those static fields.
 */
package com.app.debtbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import database.DatabaseHelper;

public class MainNew extends androidx.appcompat.app.AppCompatActivity {
    @SuppressLint("StaticFieldLeak")
    static ClientListAdapter2 adapter;
    @SuppressLint("StaticFieldLeak")
    static SearchView searchView;
    static RecyclerView recyclerView;
    /**
     * Last submitted query; an empty string means the full list is shown.
     */
    static String searchQuery = "";
    /**
     * Ids of rows matched by the last non-empty search; it is null until the first submit creates
     * it.
     */
    static ArrayList<Integer> matchedIds;
    static ArrayList<String> matchedNames = new ArrayList<>();
    static ArrayList<String> matchedFirstDates = new ArrayList<>();
    static ArrayList<String> matchedLastDates = new ArrayList<>();
    /**
     * Row ids from "entry". Index i here lines up with index i of clientJsons, firstDates and
     * lastDates, and every load or filter keeps the four lists the same length.
     */
    static ArrayList<Integer> clientIds = new ArrayList<>();
    /**
     * Each element is the JSON text stored in the "name" column, holding the keys name, phone,
     * email and details.
     */
    static ArrayList<String> clientJsons = new ArrayList<>();
    static ArrayList<String> firstDates = new ArrayList<>();
    static ArrayList<String> lastDates = new ArrayList<>();
    private FrameLayout adContainer;

    /**
     * The banner view to show ads.
     */
    private AdView bannerAd;

    private InterstitialAd interstitialAd;
    /**
     * Set in onCreateOptionsMenu. Item 0 is the item whose action view is collapsed whenever the
     * search is reset.
     */
    static Menu optionsMenu;
    AdRequest adRequest;
    /**
     * Starts at 0 and becomes 1 at the first onPause, after which it stays 1. Until then,
     * onPostResume leaves the search field alone.
     */
    int paused = 0;

    /**
     * Opens a dialog for name, phone, email and details, and inserts a row only if the name is not
     * blank and not already used.
     */
    private void showAddClientDialog() {
        searchView.setQuery("", false);
        optionsMenu.getItem(0).collapseActionView();
        // Clearing the query submits nothing, so the lists are reloaded here: the duplicate check
        // below then sees every client, not only the last search's matches.
        loadClients();
        adapter.notifyDataSetChanged();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.Insert_client_info);
        View view = LayoutInflater.from(MainNew.this)
                .inflate(R.layout.client_name_new, (ViewGroup) findViewById(android.R.id.content), false);
        final EditText clientNameInput = view.findViewById(R.id.client_name_input_info);
        final EditText clientPhoneInput = view.findViewById(R.id.client_name_phone_info);
        final EditText clientEmailInput = view.findViewById(R.id.client_name_email_info);
        final EditText clientDetailsInput = view.findViewById(R.id.client_name_details_info);
        clientNameInput.requestFocus();
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String clientName = clientNameInput.getText().toString();
                String clientPhone = clientPhoneInput.getText().toString();
                String clientEmail = clientEmailInput.getText().toString();
                String clientDetails = clientDetailsInput.getText().toString();

                // A name of only spaces trims to "" and is rejected with a toast.
                if (!clientName.trim().equals("")) {
                    // Names are compared in lowercase with all spaces removed, so "Ann Lee" and
                    // "annlee" count as the same client.
                    ArrayList<String> nameSet = new ArrayList<>();
                    for (int i = 0; i < clientJsons.size(); i++) {
                        JSONObject jsonString = null;
                        try {
                            jsonString = new JSONObject(clientJsons.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        nameSet.add(jsonString.optString("name").toLowerCase().replaceAll(" ", ""));
                    }
                    if (!nameSet.contains(clientName.toLowerCase().replaceAll(" ", ""))) {
                        SQLiteDatabase db1 = new DatabaseHelper(MainNew.this).getWritableDatabase();
                        // The whole client record goes into the "name" column as one JSON string.
                        // No other column is written by this insert.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("name", clientName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Empty optional fields are stored as "NODATA". Search skips this
                            // text, so a query such as "data" matches no empty field.
                            obj.put("phone", clientPhone.equals("") ? "NODATA" : clientPhone);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            obj.put("email", clientEmail.equals("") ? "NODATA" : clientEmail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            obj.put("details", clientDetails.equals("") ? "NODATA" : clientDetails);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ContentValues values = new ContentValues();
                        values.put("name", String.valueOf(obj));
                        db1.insert("entry", null, values);
                        db1.close();

                        // Reloads so the new row is in the lists, then scrolls to the last index.
                        // The list holds at least the inserted row at this point.
                        loadClients();
                        recyclerView.scrollToPosition(clientJsons.size() - 1);
                        adapter.notifyDataSetChanged();
                        recyclerView.invalidate();
                    } else {
                        Toast toast = Toast.makeText(MainNew.this, R.string.cilent_clready_exist, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(MainNew.this, R.string.you_did_not_enter_a_client_name, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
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

        // Converts pixels to dp, the unit the adaptive size expects. For example, 1080 px at
        // density 2.625 gives 411.43, which the cast truncates to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive banner size and return for setting on the banner view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Reads every row of "entry" into the static lists. It clears and refills the list objects the
     * fields currently point to, so after a search it refills the filtered copies that the search
     * adapter was built on.
     */
    @SuppressLint("Range")
    private void loadClients() {
        DatabaseHelper mDbHelper = new DatabaseHelper(MainNew.this);
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor allClients = mDb.query("entry", null, null, null, null, null, null);
        if (!(clientIds.isEmpty())) {
            clientIds.clear();
        }
        if (!(clientJsons.isEmpty())) {
            clientJsons.clear();
        }
        if (!(firstDates.isEmpty())) {
            firstDates.clear();
        }
        if (!(lastDates.isEmpty())) {
            lastDates.clear();
        }
        // On an empty table isAfterLast is already true, so the loop adds nothing and the lists
        // stay empty.
        allClients.moveToFirst();
        while (!allClients.isAfterLast()) {
            // The four columns are read by name from the same row, which keeps the lists aligned
            // index by index.
            clientIds.add(allClients.getInt(allClients.getColumnIndex("_id")));
            clientJsons.add(allClients.getString(allClients.getColumnIndex("name")));
            firstDates.add(allClients.getString(allClients.getColumnIndex("firstdate")));
            lastDates.add(allClients.getString(allClients.getColumnIndex("lastdate")));
            allClients.moveToNext();
        }
        allClients.close();
        mDb.close();
    }

    /**
     * setAdSize comes before loadAd because the size must be set before the banner is loaded.
     */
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
     * Load an interstitial ad.
     */
    public void loadInterstitialAd() {
        String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        adRequest = new AdRequest.Builder().build();
        // Loads asynchronously. Until onAdLoaded runs, interstitialAd keeps its previous value,
        // and while it is null the button opens the screen directly.
        InterstitialAd.load(
                MainNew.this, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAdLoad) {
                        interstitialAd = interstitialAdLoad;
                        // In this callback, a shown ad is dropped, a dismissed one opens
                        // AcoountStatus and a failed show does both. When the ad path is taken, the
                        // screen is opened from here rather than from the button.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference after a show makes later presses skip the
                                // ad until onPostResume loads a new one.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Intent statusOfOneClient = new Intent(MainNew.this, AcoountStatus.class);
                                startActivity(statusOfOneClient);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                // A failed show clears the ad and still opens the screen through
                                // the dismiss path, so the press is not lost.
                                onAdDismissedFullScreenContent();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        adContainer = findViewById(R.id.ad_view_container);

        // Create the banner ad view.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.adunit));
        adContainer.addView(bannerAd);
        loadBannerAd();

        loadClients();
        recyclerView = (RecyclerView) findViewById(R.id.user_debt_recyclerView);
        // The adapter is built on the current static lists. loadClients later clears and refills
        // these same lists, and callers then notify the adapter.
        adapter = new ClientListAdapter2(this, clientIds, clientJsons, firstDates, lastDates);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        Button acoountStatus = findViewById(R.id.acoount_status);
        acoountStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded ad, the screen opens from the ad's dismiss callback. Without one,
                // it opens here at once.
                if (interstitialAd != null) {
                    interstitialAd.show(MainNew.this);
                } else {
                    Intent statusOfAll = new Intent(MainNew.this, AcoountStatus.class);
                    startActivity(statusOfAll);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clientlistadd, menu);
        getMenuInflater().inflate(R.menu.mainnew, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        optionsMenu = menu;
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Keeps the search field expanded rather than showing only an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Handles only a submitted query. The match lists are recreated each time, so no
                // result carries over from the previous search.
                searchQuery = query;
                matchedIds = new ArrayList<>();
                matchedNames = new ArrayList<>();
                matchedFirstDates = new ArrayList<>();
                matchedLastDates = new ArrayList<>();
                // Reloads all rows before filtering, so each search covers every client and not
                // the last result. For example, searching "an" and then "bo" shows the clients
                // containing "bo".
                loadClients();
                // For an empty submit, the reload has already put every row back into the current
                // lists, so notifying the existing adapter restores the full list.
                if (searchQuery.length() == 0) {
                    adapter.notifyDataSetChanged();
                    recyclerView.invalidate();
                } else {
                    for (int i = 0; i < clientJsons.size(); i++) {
                        JSONObject jsonString = null;
                        try {
                            jsonString = new JSONObject(clientJsons.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String clientName = jsonString.optString("name");
                        // The "NODATA" placeholder of an empty field is not searched.
                        String clientPhone = jsonString.optString("phone").replaceAll("^NODATA$", "");
                        String clientEmail = jsonString.optString("email").replaceAll("^NODATA$", "");
                        String clientDetails = jsonString.optString("details").replaceAll("^NODATA$", "");
                        // Case-insensitive substring match on any of the four fields. For example,
                        // the query "55" matches a client whose phone is "0555123".
                        if (clientName.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                clientPhone.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                clientEmail.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                clientDetails.toLowerCase().contains(searchQuery.toLowerCase())) {
                            matchedIds.add(clientIds.get(i));
                            matchedNames.add(clientJsons.get(i));
                            matchedFirstDates.add(firstDates.get(i));
                            matchedLastDates.add(lastDates.get(i));
                        }
                    }
                    // The static fields now point at copies of the matches, and a new adapter over
                    // them is installed instead of notifying the old one.
                    clientIds = new ArrayList<>(matchedIds);
                    clientJsons = new ArrayList<>(matchedNames);
                    firstDates = new ArrayList<>(matchedFirstDates);
                    lastDates = new ArrayList<>(matchedLastDates);
                    adapter = new ClientListAdapter2(MainNew.this, clientIds, clientJsons, firstDates, lastDates);
                    recyclerView.setAdapter(adapter);
                }
                // Returning false lets the SearchView also run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does not filter. The list changes only when a query is submitted.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        if (menuitem.getItemId() == R.id.addclientbutton) {
            showAddClientDialog();
            return true;
        }
        if (menuitem.getItemId() == R.id.old_section) {
            Intent oldSection = new Intent(MainNew.this, InsertClientName.class);
            startActivity(oldSection);
            return true;
        }
        if (menuitem.getItemId() == R.id.pdf_files) {
            Intent pdfFiles = new Intent(MainNew.this, CreatePDF.class);
            startActivity(pdfFiles);
            return true;
        }
        if (menuitem.getItemId() == R.id.contact) {
            Intent contact = new Intent(MainNew.this, Contact.class);
            startActivity(contact);
            return true;
        }
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the activity has been paused at least once; nothing resets it to 0.
        paused = 1;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onPostResume() {
        // Reloads all rows and notifies the adapter on each resume, then starts a new interstitial
        // load. Each return to this screen therefore requests a fresh ad.
        super.onPostResume();
        loadClients();
        adapter.notifyDataSetChanged();
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();
        // After a pause, it clears the query and collapses the search. The reload above has
        // already filled the current lists with every client, so the full list shows.
        if (paused == 1) {
            searchView.setQuery("", false);
            optionsMenu.getItem(0).collapseActionView();
        }
    }
}
