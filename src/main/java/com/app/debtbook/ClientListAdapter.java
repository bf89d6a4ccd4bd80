/*
 * Binds each client name to a row that shows the name and the dates of that client's first and
 * last stored entries. The entries come from a SharedPreferences file named after the client name,
 * lowercased with spaces removed. Each entry string is split on ",,,,," and its fourth field is
 * taken as the date. The remove icon asks for confirmation, clears that client's file, drops every
 * matching name from InsertClientName.clientNames and rewrites "PREFS_DEPTMAIN" before refreshing
 * the grid. Tapping a row stores its index in InsertClientName.clientIndex and opens DebtOfClient.
 * The code relies on InsertClientName's static fields, so they must be set before rows are bound
 * or tapped.
 */
package com.app.debtbook;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/* Activity - InsertClientName */
// Custom adapter for client list.

public class ClientListAdapter extends BaseAdapter {

    /**
     * Names shown in the rows; getCount returns its size.
     */
    private final ArrayList<String> clients;
    private final Context context;
    /**
     * Static, so each new adapter's constructor replaces the inflater for every instance.
     */
    private static LayoutInflater inflater = null;
    /**
     * Index of the row being bound; getView sets it so that loadEntries knows which client's file
     * to read.
     */
    private int position;
    SharedPreferences.Editor editor;
    /**
     * Set by the remove click and read later by the dialog's yes callback, so it holds the key of
     * the most recently tapped remove icon.
     */
    String clientKey;

    /**
     * Reused buffer for the row currently being bound; loadEntries refills it on each getView
     * call.
     */
    private final ArrayList<String> entries = new ArrayList<>();

    ClientListAdapter(InsertClientName activity, ArrayList<String> clients) {
        this.clients = clients;
        context = activity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return clients.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the client name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ClientViewHolder {
        TextView nameText;
        TextView firstActivityText;
        TextView lastActivityText;
        ImageView removeIcon;
        ImageView lastActivityIcon;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        final View vi;
        // A fresh holder is built on every call and never attached to the view, so every bind
        // looks up all the child views again.
        ClientViewHolder viewHolder = new ClientViewHolder();
        if (view == null)
            view = inflater.inflate(R.layout.clientlist, parent, false);
        // Final copy so the remove listener can reach the row's context for its dialog.
        vi = view;
        viewHolder.nameText = view.findViewById(R.id.clientlist_text);
        viewHolder.firstActivityText = view.findViewById(R.id.first_activity);
        viewHolder.lastActivityText = view.findViewById(R.id.last_activity);
        viewHolder.lastActivityIcon = view.findViewById(R.id.last_activity_icon);
        viewHolder.removeIcon = view.findViewById(R.id.image_remove_client);

        // Must be set before loadEntries, which looks up InsertClientName.clientNames at this
        // index. The displayed name comes from clients, so both lists must keep the same order.
        ClientListAdapter.this.position = index;

        loadEntries();

        viewHolder.nameText.setText(clients.get(index));
        if (!entries.isEmpty()) {
            // When the last entry is an empty string, only the icon is hidden; the two date texts
            // are not set in that branch.
            if (!entries.get(entries.size() - 1).equals("")) {
                viewHolder.lastActivityIcon.setVisibility(View.VISIBLE);
                // Splitting "a,,,,,b,,,,,c,,,,,d" gives four fields, with the date at index 3.
                String[] firstEnt = entries.get(0).split(",,,,,");
                String[] lastEnt = entries.get(entries.size() - 1).split(",,,,,");
                String dateFirst = firstEnt[3];
                String dateLast = lastEnt[3];
                String language = Locale.getDefault().getLanguage();
                Log.v(ContentValues.TAG, "language= " + language);
                // Under an Arabic default locale, the stored text is parsed with the English
                // pattern and formatted again with an Arabic locale. Other languages show the
                // stored text unchanged.
                if (language.equals("ar")) {
                    Locale al = new Locale("ar");
                    SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);
                    String dateTimeN1 = null;
                    String dateTimeN2 = null;
                    try {
                        Date dateLFirst = storedFormat.parse(dateFirst);
                        Date dateLLast = storedFormat.parse(dateLast);
                        SimpleDateFormat arabicFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", al);
                        if (dateLFirst != null) {
                            dateTimeN1 = arabicFormat.format(dateLFirst);
                        }
                        if (dateLLast != null) {
                            dateTimeN2 = arabicFormat.format(dateLLast);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    viewHolder.firstActivityText.setText(dateTimeN1);
                    viewHolder.lastActivityText.setText(dateTimeN2);
                } else {
                    viewHolder.firstActivityText.setText(dateFirst);
                    viewHolder.lastActivityText.setText(dateLast);
                }
            } else {
                viewHolder.lastActivityIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.firstActivityText.setText(R.string.no_activity_yet);
            viewHolder.lastActivityText.setText("");
            viewHolder.lastActivityIcon.setVisibility(View.INVISIBLE);
        }

        viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same derivation as the entry file names; for example "Ann Lee" becomes
                // "annlee".
                clientKey = clients.get(index).toLowerCase().replaceAll(" ", "");

                // Clearing the search and collapsing the menu item, then reloading all saved
                // names, means the removal loop below sees every client and not only the filtered
                // ones.
                InsertClientName.searchView.setQuery("", false);
                InsertClientName.menu.getItem(0).collapseActionView();
                loadClients();
                AlertDialog.Builder alert = new AlertDialog.Builder(vi.getContext());
                alert.setTitle(R.string.delete_entry);
                alert.setMessage(R.string.you_sure_delete);
                alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // To remember the scroll position after delete
                        int top = InsertClientName.clientGrid.getFirstVisiblePosition();

                        // Empties this client's entry file.
                        context.getSharedPreferences(clientKey, Context.MODE_PRIVATE).edit().clear().apply();

                        // Collects every index whose derived key matches, so "Ann Lee" and
                        // "annlee" are both removed.
                        ArrayList<String> itemToRemove = new ArrayList<String>();
                        for (int i = 0; i < InsertClientName.clientNames.size(); i++) {
                            String k = InsertClientName.clientNames.get(i).toLowerCase().replaceAll(" ", "");
                            if (k.equals(clientKey)) {
                                itemToRemove.add(String.valueOf(i));
                            }
                        }
                        // Removes from the highest index down so that earlier removals don't shift
                        // the indices still pending. parseInt yields an int, which selects
                        // remove-by-index.
                        for (int k = itemToRemove.size() - 1; k >= 0; k--) {
                            InsertClientName.clientNames.remove(Integer.parseInt(itemToRemove.get(k)));
                        }

                        // Writes the list back as keys "0".."n-1" and then reads it back from
                        // storage.
                        saveClients();
                        loadClients();
                        InsertClientName.clientAdapter.notifyDataSetChanged();
                        InsertClientName.clientGrid.invalidateViews();
                        InsertClientName.clientGrid.setSelection(top);
                        Toast toast = Toast.makeText(context, R.string.client_removed, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
                alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.show();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DebtOfClient later uses this index to choose the client file to read.
                InsertClientName.clientIndex = index;
                Intent intent = new Intent(context, DebtOfClient.class);
                context.startActivity(intent);
            }
        });

        return view;
    }

    // Load client names from SharedPreferences
    private void loadClients() {
        if (!InsertClientName.clientNames.isEmpty()) {
            InsertClientName.clientNames.clear();
        }
        SharedPreferences prefs = context.getSharedPreferences("PREFS_DEPTMAIN", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = prefs.getAll();

        // Reads keys "0" to size-1 and assumes the file holds only consecutive numeric keys. A
        // missing key gives "0"; for example, three stored names are read from "0", "1" and "2".
        for (int i = 0; i < allEntries.size(); i++) {
            InsertClientName.clientNames.add(prefs.getString(String.valueOf(i), String.valueOf(0)));
        }
    }

    // Load client entries from SharedPreferences
    private void loadEntries() {

        if (!entries.isEmpty()) {
            entries.clear();
        }
        // The file name is derived the same way as clientKey.
        String dataName = InsertClientName.clientNames.get(ClientListAdapter.this.position).toLowerCase().replaceAll(" ", "");
        SharedPreferences prefs = context.getSharedPreferences(dataName, Context.MODE_PRIVATE);
        Map<String, ?> allEntries = prefs.getAll();

        for (int i = 0; i < allEntries.size(); i++) {
            entries.add(prefs.getString(String.valueOf(i), String.valueOf(0)));
        }
    }

    // Save client names to SharedPreferences
    private void saveClients() {
        // Clears the file, then puts each name under its list index and commits, so loadClients
        // reads the names back in list order.
        editor = context.getSharedPreferences("PREFS_DEPTMAIN", Context.MODE_PRIVATE).edit();
        editor.clear().apply();
        for (int i = 0; i < InsertClientName.clientNames.size(); i++) {
            editor.putString(String.valueOf(i), InsertClientName.clientNames.get(i));
            editor.commit();
        }
    }
}
