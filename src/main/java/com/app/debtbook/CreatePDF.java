/*
 * Empties the app's private "backup" folder, turns every row of the "entry" table into a one-page
 * PDF report in that folder, lists the file names in a grid, and can share them all at once.
 * loadClients parses each row's JSON "name" column into the client fields and its JSON "debts"
 * column into strings, then calls generatePdf, which reads those fields and resets and fills the
 * three running totals. Because the fields are overwritten for every row, generatePdf must run
 * right after loadClients has set them. onCreate lists the folder only after loadClients returns,
 * so the grid shows the reports just written.
 */
package com.app.debtbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.DatabaseHelper;
import helpers.PdfListAdapter;

public class CreatePDF extends androidx.appcompat.app.AppCompatActivity{
    /**
     * Private folder for the reports; onCreate creates it if needed and empties it first, and
     * shareAllPdfs rebuilds the same path from getFilesDir().
     */
    File backupDir;
    /**
     * Reset to an empty array for each row, so a row whose debts column is null or not valid JSON
     * still gets a report, just with no debt lines.
     */
    JSONArray debts;
    private GridView pdfGrid;
    /**
     * Static, so it outlives the activity; onCreate clears it before refilling it with the
     * folder's file names, and both the grid adapter and shareAllPdfs read it.
     */
    static ArrayList<String> pdfNames = new ArrayList<>();
    static ArrayList<String> clientNames = new ArrayList<>();
    PdfListAdapter pdfAdapter;
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Page width in PDF points (1/72 inch); the height is computed per report from its line count.
     */
    int pageWidth = 500;
    Double totalLocal = 0D, totalDollars = 0D, totalEuro = 0D;

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner,
     * e.g. 1080 px at density 3.0 gives 360.
     */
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

    String clientName;
    String clientPhone;
    String clientDetails;
    String clientEmail;
    /**
     * Set to 1 once any table row has been read; it picks the toast after loading and gates the
     * share-all menu item.
     */
    int clientLoaded = 0;


    /**
     * Each row's "name" column must hold a JSON object with name, phone, email and details keys,
     * and "debts" a JSON array of debt objects; each row is written to its own PDF.
     */
    @SuppressLint("Range")
    private void loadClients() {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        cursor = db.query(
                "entry",  //TABLE_NAME
                null,   // all columns
                null,            // selection
                null,        // selection args
                null,       // group by
                null,        // having
                null   // order by
        );
        if (!clientNames.isEmpty()) {
            clientNames.clear();
        }
        cursor.moveToFirst();
        while (!cursor .isAfterLast()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            debts = new JSONArray();
            if (cursor.getString(cursor.getColumnIndex("debts")) != null){
                try {
                    debts = new JSONArray(cursor.getString(cursor.getColumnIndex("debts")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject client = null;
            try {
                client = new JSONObject(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // optString gives an empty string for a missing key rather than null; generatePdf
            // compares these values against the "NODATA" marker.
            clientName = client.optString("name");
            clientPhone = client.optString("phone");
            clientEmail = client.optString("email");
            clientDetails = client.optString("details");
            clientLoaded = 1;
            // debts is always assigned an array above, so this branch runs for every row and the
            // cursor always advances.
            if (debts != null){
                ArrayList<String> debtList2 = new ArrayList<>();
                for (int i = 0; i < debts.length(); i++) {
                    try {
                        debtList2.add(debts.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                generatePdf(debtList2);
                cursor.moveToNext();

            }
        }
        cursor.close();
        db.close();
        String message;
        // With an empty table the loop never runs, clientLoaded stays 0, and the user is told to
        // add a client first.
        if (clientLoaded == 1){
            message = getString(R.string.pdf_files_generated_succesfully);
        } else {
            message = getString(R.string.add_client_in_new_section_first);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the report as text lines and draws one line per 20 points on one page: 6 header
     * lines, 6 per debt and 6 summary lines, so n debts give 12 + 6n lines and a page height of
     * 100 + 20(12 + 6n); for 2 debts that is 24 lines and 580 points.
     */
    private void generatePdf(ArrayList<String> debtList2){
        ArrayList<String> entries = new ArrayList<>();
        String currentDateTime = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.getDefault()).format(new Date());
        entries.add(getString(R.string.creation_date) + " " + currentDateTime);
        entries.add(getString(R.string.client_name_hint) + ": " + clientName);
        // A stored "NODATA" marks an empty field and is printed as a bare label.
        entries.add(getString(R.string.phone_number) +
                (!clientPhone.equals("NODATA") ? ": " + clientPhone : ": "));
        entries.add(getString(R.string.email) +
                (!clientEmail.equals("NODATA") ? ": " + clientEmail : ": "));
        entries.add(getString(R.string.details) +
                (!clientDetails.equals("NODATA") ? " " + clientDetails : ""));
        entries.add("*********************");
        totalLocal = 0D;
        totalDollars = 0D;
        totalEuro = 0D;

        for (int i = 0; i < debtList2.size(); i++) {
            JSONObject debt = null;
            try {
                debt = new JSONObject(debtList2.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only "WITHDRAW" is labelled a withdrawal; any other action is labelled a deposit but
            // changes a total only if it is exactly "DEPOSIT".
            String actiond = debt.optString("actiond");
            String actiond2 = (actiond.equals("WITHDRAW") ?
                    getString(R.string.withdraw) : getString(R.string.deposit));
            entries.add(actiond2);

            String debttext = debt.optString("debttext");
            // The US locale keeps comma grouping and a dot decimal point, and at most two decimals
            // are kept, so 1234.567 prints as 1,234.57.
            NumberFormat formatter = NumberFormat.getNumberInstance(new Locale("en", "US"));
            formatter.setMaximumFractionDigits(2);

            // debttext must be a plain number, or Double.parseDouble throws NumberFormatException
            // and no PDF is written for this client.
            entries.add(formatter.format(Double.parseDouble(debttext)));
            String currency = debt.optString("currency");

            // Every value other than "L.C." and "DOLLAR" is shown as "€", though only "EURO"
            // counts toward the euro total.
            String currency2 = (currency.equals("L.C.") ?
                    getString(R.string.l_c) : (
                            currency.equals("DOLLAR") ? "$" : "€"
                    ));

            entries.add(currency2);

            String date = debt.optString("date");
            String date2;
            // Stored dates use Latin digits, so for Arabic the date is parsed with an English
            // formatter and re-formatted with the Arabic locale; a date that does not match the
            // pattern leaves a null line.
            if (Locale.getDefault().getLanguage().equals("ar")) {
                Locale myarabic = new Locale("ar");
                // System has changed the date number to "١،٢،٣،..." to show it as arabic.
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);

                try {
                    Date aDate = formatter2.parse(date);
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", myarabic);
                    if (aDate != null) {
                        date2 = format2.format(aDate);
                    } else {
                        date2 = null;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    date2 = null;
                }
            } else {
                date2 = date;
            }
            entries.add(date2);

            String comment = debt.optString("comment");
            String comment2 = (comment.equals("NODATA") ? getString(R.string.no_details) : comment);
            entries.add(comment2);

            entries.add("..............");

            // Withdrawals subtract and deposits add per currency, e.g. DEPOSIT 100 and WITHDRAW 30
            // in DOLLAR leave totalDollars at 70.
            if (actiond.equals("WITHDRAW") && currency.equals("L.C.")){
                totalLocal -=Double.parseDouble(debttext);
            }
            if (actiond.equals("DEPOSIT") && currency.equals("L.C.")){
                totalLocal +=Double.parseDouble(debttext);
            }
            if (actiond.equals("WITHDRAW") && currency.equals("DOLLAR")){
                totalDollars -=Double.parseDouble(debttext);
            }
            if (actiond.equals("DEPOSIT") && currency.equals("DOLLAR")) {
                totalDollars +=Double.parseDouble(debttext);
            }
            if (actiond.equals("WITHDRAW") && currency.equals("EURO")){
                totalEuro -=Double.parseDouble(debttext);
            }
            if (actiond.equals("DEPOSIT") && currency.equals("EURO")){
                totalEuro +=Double.parseDouble(debttext);
            }
        }
        NumberFormat formatter = NumberFormat.getNumberInstance(new Locale("en", "US"));
        formatter.setMaximumFractionDigits(2);
        entries.add(getString(R.string.sum_of_country_currency) + " " + formatter.format(totalLocal) + " " + getString(R.string.c_c));

        // A positive balance uses the he_owns_you text, a negative one the you_own_him text with
        // the sign dropped by Math.abs, and exactly zero the no_one_ownes_the_other text; the
        // dollar and euro lines follow the same rule.
        String sumOfCountryCur = (totalLocal > 0 ? getString(R.string.he_owns_you) + " " +
                formatter.format(totalLocal) + " " + getString(R.string.l_c) :
                totalLocal < 0 ?
                        getString(R.string.you_own_him) + " " + formatter.format(Math.abs(totalLocal)) + " " + getString(R.string.l_c) :
                        getString(R.string.no_one_ownes_the_other));
        entries.add(sumOfCountryCur);
        entries.add(getString(R.string.sum_of_dollars) + " " + formatter.format(totalDollars) + " $");
        String sumOfDolar = (totalDollars > 0 ? getString(R.string.he_owns_you) + " " +
                formatter.format(totalDollars) + " $" :
                totalDollars < 0 ?
                        getString(R.string.you_own_him) + " " + formatter.format(Math.abs(totalDollars)) + " $" :
                        getString(R.string.no_one_ownes_the_other));
        entries.add(sumOfDolar);
        entries.add(getString(R.string.sum_of_euro) + " " + formatter.format(totalEuro) + " €");
        String sumOfEuro = (totalEuro > 0 ? getString(R.string.he_owns_you) + " " +
                formatter.format(totalEuro) + " €" :
                totalEuro < 0 ?
                        getString(R.string.you_own_him) + " " + formatter.format(Math.abs(totalEuro)) + " €" :
                        getString(R.string.no_one_ownes_the_other));
        entries.add(sumOfEuro);
        int pdfWidth = pageWidth;
        // Lines start at y = 70 and step by 20, so the last baseline sits at 50 + 20 × lines,
        // leaving 50 points below it.
        int pdfHeight = 100 + entries.size() * 20;

        PdfDocument document = new PdfDocument();
        Paint textPaint = new Paint();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder
                (pdfWidth, pdfHeight, 1).create();
        //1 is the page number
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        int startXPosition;
        // Arabic text is right-aligned at width − 20, which is 480 on the 500-point page; other
        // languages start 20 points from the left.
        if (Locale.getDefault().getLanguage().equals("ar")){
            startXPosition = canvas.getWidth()-20;
            textPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            startXPosition = 20;
            textPaint.setTextAlign(Paint.Align.LEFT);
        }

        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textPaint.setColor(ContextCompat.getColor(this, R.color.purple_200));
        textPaint.setTextSize(15f);
        int startYPosition = 50;

        for (String text : entries) {
            startYPosition = startYPosition + 20;
            canvas.drawText(String.valueOf(text), startXPosition, startYPosition, textPaint);
        }

        // The page must be finished before writeTo, and the document is closed afterwards even
        // when writing failed.
        document.finishPage(page);
        // A "/" in the name would point into a missing folder, so it is written as "_"; a second
        // client of the same name gets "Name (2).pdf" and so on, so no report overwrites another.
        String clientPdf = clientName.replace(File.separator, "_");
        // write the document content
        File filePath = new File(backupDir, clientPdf + ".pdf");
        // Clashes only arise within one run, since onCreate empties the folder first; three
        // clients named "Ann" yield Ann.pdf, Ann (2).pdf and Ann (3).pdf.
        for (int n = 2; filePath.exists(); n++) {
            filePath = new File(backupDir, clientPdf + " (" + n + ").pdf");
        }
        // An IOException is only logged, so that client simply has no file in the list.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            document.writeTo(out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // close the document
        document.close();
    }

    /**
     * Each file gets a content URI so other apps can read it from private storage; FileProvider
     * must be configured with this authority and folder, or getUriForFile throws outside the try
     * below.
     */
    private void shareAllPdfs() {
        ArrayList<Uri> uris = new ArrayList<>();
        // Use a loop to load all pdfNames
        for (int i = 0; i < pdfNames.size(); i++) {
            // convert from paths to Android friendly Parcelable Uri's
            Uri u = FileProvider.getUriForFile(CreatePDF.this, "com.app.debtbook.fileprovider",
                    new File(getFilesDir() + File.separator + "backup" + File.separator + pdfNames.get(i)));
            uris.add(u);
        }
        try {
            Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
            i.setType("application/pdf");
            String emailbody = getString(R.string.summeryof) + " " + getString(R.string.all_clients) + " " + getString(R.string.in_email) +
                    " " + getString(R.string.app_name) + "\n" + getString(R.string.may_not_all_files_included);
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.summeryof) + " "
                    + getString(R.string.all_clients));
            i.putExtra(Intent.EXTRA_TEXT, emailbody);
            i.putExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(i, "Share by"));
        } catch (Throwable t) {
            Toast.makeText(this, "Request failed try again: ", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pdf);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        adContainer = findViewById(R.id.ad_view_container);
        // Create the ad view and set the ad unit ID on it
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adunit));
        adContainer.addView(adView);
        loadAdBanner();

        backupDir = new File(getFilesDir()
                + File.separator + "backup");
        pdfGrid = findViewById(R.id.pdf_grid);
        // Deleting the plain files makes the grid show only this run's reports; listFiles must not
        // return null here, or requireNonNull throws.
        if (!backupDir.exists() && !backupDir.isDirectory()) {
            backupDir.mkdirs();
        }
        // delete all the files in the folder
        for (File child : Objects.requireNonNull(backupDir.listFiles())) {
            if (!child.isDirectory()) {
                child.delete();
            }
        }
        loadClients();
        if (!pdfNames.isEmpty()) {
            pdfNames.clear();
        }
        File f = backupDir;
        File[] files = f.listFiles();
        for (int i = 0; i < files.length; i++) {
            String s = files[i].getName();
            pdfNames.add(s);
        }

        pdfAdapter = new PdfListAdapter(CreatePDF.this, pdfNames);
        pdfGrid.setAdapter(pdfAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pdfmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId() == R.id.share_all_pdf) {
            // Sharing is only offered after at least one client row was read, matching the toast
            // from loadClients.
            if (clientLoaded == 1) {
                shareAllPdfs();
            } else {
                Toast.makeText(CreatePDF.this, getString(R.string.add_client_in_new_section_first), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
