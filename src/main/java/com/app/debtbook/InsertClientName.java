/*
 * Shows the client names kept in the "PREFS_DEPTMAIN" preferences under keys "0", "1", … in a
 * GridView, with a search box that narrows them. A button opens StatusOfAll, going through an
 * interstitial ad first when one has loaded. onCreate initializes ads, shows a notice toast, loads
 * the names with loadClientNames and binds them to ClientListAdapter. The names list, grid,
 * adapter and search view are static fields shared by every instance. A search replaces the list
 * and the adapter, so whatever was set last is what the grid shows. The add-client menu item only
 * shows a toast.
 */
package com.app.debtbook;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public class InsertClientName extends androidx.appcompat.app.AppCompatActivity {
    private AdView adView;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;
    private FrameLayout adContainer;
    @SuppressLint("StaticFieldLeak")
    static GridView clientGrid;
    @SuppressLint("StaticFieldLeak")
    static ClientListAdapter clientAdapter;
    @SuppressLint("StaticFieldLeak")
    static SearchView searchView;
    static Menu menu;
    /**
     * Static and shared; loadClientNames clears it in place, but a non-empty search assigns a new
     * list, which is then bound to a new adapter.
     */
    static ArrayList<String> clientNames = new ArrayList<>();
    static ArrayList<String> filteredNames;
    static String searchQuery = "";
    static int clientIndex = 0;

    private AdSize createAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives the width in dp; for example, 720 px at density 2.0
        // gives 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    //Load banner ad
    private void loadBannerAd(){
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public void loadClientNames() {
        if(!clientNames.isEmpty()) {
            clientNames.clear();
        }
        SharedPreferences preferences = getSharedPreferences("PREFS_DEPTMAIN", MODE_PRIVATE);
        // Both handles name the same file; the edits are applied once, after the loop has read
        // every key.
        SharedPreferences preferences2 = getSharedPreferences("PREFS_DEPTMAIN", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences2.edit();
        // remove entries that contain "/", and store the others again under "0" up to their count
        // minus one, so no key is left empty
        int count = preferences.getAll().size();
        for (int i = 0; i< count; ++i) {
            // When a key in that range is missing, the default text "0" is read, and it is kept as
            // a name because it has no "/".
            String name = preferences.getString(String.valueOf(i), String.valueOf(0));
            editor.remove(String.valueOf(i));
            if(!name.contains("/")) {
                editor.putString(String.valueOf(clientNames.size()), name);
                clientNames.add(name);
            }
        }
        // apply writes asynchronously; clientNames is already filled in memory, so the caller does
        // not wait for the write.
        editor.apply();
    }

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
                                Intent intent = new Intent(InsertClientName.this, StatusOfAll.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Cleared so the button opens StatusOfAll directly until onResume
                                // loads another; this tap opens it as a dismissed ad would.
                                interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts the ads SDK before the banner and interstitial loads; the completion listener
        // does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adunit));

        adContainer.addView(adView);

        Button btnalloff = findViewById(R.id.button);

        loadBannerAd();
        // Shown on every create of this screen, centered, as a long toast.
        Toast problemNotice = Toast.makeText(this, R.string.problem_in_old_section, Toast.LENGTH_LONG);
        problemNotice.setGravity(Gravity.CENTER, 0, 0);
        problemNotice.show();

        loadClientNames();

        clientGrid = findViewById(R.id.client_grid_view);
        clientAdapter = new ClientListAdapter(this, clientNames);
        // The adapter receives the static clientNames object, so later in-place reloads show up
        // after a notify.
        clientGrid.setAdapter(clientAdapter);

        btnalloff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an ad is ready, StatusOfAll is opened from its dismiss or failure callback
                // instead of here.
                if (interstitialAd != null) {
                    interstitialAd.show(InsertClientName.this);
                } else {
                    Intent intent = new Intent(InsertClientName.this, StatusOfAll.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clientlistadd, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        InsertClientName.menu = menu;
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Uses this activity's own searchable configuration; setIconifiedByDefault(false) keeps
        // the search field expanded.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering happens only on submit; onQueryTextChange returns false without doing
                // anything, so typing alone leaves the grid unchanged.
                searchQuery = query;
                filteredNames = new ArrayList<>();
                // Each submit reloads the full list from preferences, so a search always starts
                // from all names and never from the previous filter's result.
                loadClientNames();
                //If search query is empty, return original data
                if (searchQuery.length() == 0) {
                    // With an empty query, the current adapter is notified; after an earlier
                    // search that adapter holds the same list object that loadClientNames just
                    // refilled.
                    clientAdapter.notifyDataSetChanged();
                    clientGrid.invalidateViews();
                } else {

                    //Filter data by search query
                    for (int i = 0; i < clientNames.size(); i++) {
                        // A case-insensitive substring test; the query "an" matches both "Dan" and
                        // "ANNA".
                        if (clientNames.get(i).toLowerCase().contains((searchQuery).toLowerCase())) {
                            filteredNames.add(clientNames.get(i));
                        }
                    }
                    // The filtered names become a new list, and a new adapter is bound to the
                    // grid, replacing the one from onCreate.
                    clientNames = new ArrayList<>(filteredNames);
                    clientAdapter = new ClientListAdapter(InsertClientName.this, clientNames);
                    clientGrid.setAdapter(clientAdapter);
                }

                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.addclientbutton) {
            // Adding clients is disabled here; the item only shows a short centered toast and
            // reports the event as handled.
            Toast sectiondepr = Toast.makeText(this, R.string.section_deprecated, Toast.LENGTH_SHORT);
            sectiondepr.setGravity(Gravity.CENTER, 0, 0);
            sectiondepr.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws with whatever clientNames holds now, which may be a filtered list left by a
        // search.
        clientAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        clientAdapter.notifyDataSetChanged();
        // After the refresh, each resume requests a fresh interstitial for the StatusOfAll button.
        clientGrid.invalidateViews();

        // Create an ad request.
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();
    }
}
