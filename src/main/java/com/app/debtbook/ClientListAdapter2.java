/*
 * Displays client rows in a RecyclerView. Each row is backed by the same index in four parallel
 * lists: an integer id, a JSON text holding name, phone, email and details, a first date and a
 * last date. Binding fills the row and sets up four actions: delete after confirmation, an edit
 * dialog that writes new JSON into the "entry" table's name column, a read-only info dialog with
 * copy-to-clipboard buttons, and a row tap that opens DebtOfClientNew. After a delete or edit,
 * loadEntries re-reads the table into MainNew's static lists and MainNew.adapter is notified, so
 * all four lists must stay index-aligned. The text "NODATA" in a JSON field is shown as empty.
 */
package com.app.debtbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import database.DatabaseHelper;

public class ClientListAdapter2 extends RecyclerView.Adapter<ClientListAdapter2.ClientViewHolder> {


    /**
     * Used for the database helper, toasts and the clipboard service, apart from the dialogs,
     * which take the clicked view's context.
     */
    private final Context context;
    /**
     * Row ids from the "entry" table's _id column, at the same index as clientJsons. Used as the
     * key for delete and update, and passed on as the "_ID" extra.
     */
    private final ArrayList<Integer> clientIds;
    /**
     * Raw JSON text per client, read from the "name" column. Its size sets the item count.
     */
    private final ArrayList<String> clientJsons;
    /**
     * First-date strings per client. A null entry means the row shows the no_activity_yet text.
     */
    private final ArrayList<String> firstDates;
    /**
     * Last-date strings per client. A null entry leaves the last-date view empty.
     */
    private final ArrayList<String> lastDates;


    /**
     * Only the references passed in are stored, so later changes the caller makes to these lists
     * show up here once the adapter is notified.
     */
    ClientListAdapter2(Context context, ArrayList<Integer> clientIds, ArrayList<String> clientJsons, ArrayList<String> firstDates, ArrayList<String> lastDates) {
        this.context = context;
        this.clientIds = clientIds;
        this.clientJsons = clientJsons;
        this.firstDates = firstDates;
        this.lastDates = lastDates;
    }

    // Reloads all client entries from the database into the lists held by MainNew
    @SuppressLint("Range")
    private void loadEntries() {

        // Opens the database, then queries with every argument null, which selects all columns and
        // all rows of "entry" in no declared order.
        DatabaseHelper dataBaseHelper3 = new DatabaseHelper(context);
        SQLiteDatabase db3debts = dataBaseHelper3.getReadableDatabase();

        Cursor cursor = db3debts.query("entry", null, null, null, null,
                null, null);

        // All four lists are cleared before refilling so that index i in each one again refers to
        // the same row.
        if (!MainNew.clientIds.isEmpty()) {
            MainNew.clientIds.clear();
        }

        if (!MainNew.clientJsons.isEmpty()) {
            MainNew.clientJsons.clear();
        }

        if (!MainNew.firstDates.isEmpty()) {
            MainNew.firstDates.clear();
        }

        if (!MainNew.lastDates.isEmpty()) {
            MainNew.lastDates.clear();
        }

        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // runs zero times and the four lists stay empty.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            // Each row appends one value to all four lists in the same pass, which keeps them the
            // same length and aligned by index.
            MainNew.clientIds.add(cursor.getInt(cursor.getColumnIndex("_id")));

            // The "name" column holds the whole JSON text of the client, not a bare name.
            MainNew.clientJsons.add(cursor.getString(cursor.getColumnIndex("name")));

            MainNew.firstDates.add(cursor.getString(cursor.getColumnIndex("firstdate")));

            MainNew.lastDates.add(cursor.getString(cursor.getColumnIndex("lastdate")));

            cursor.moveToNext();
        }

        // Both the cursor and the database are closed here. The next caller opens a fresh helper.
        cursor.close();
        db3debts.close();
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView attaches row views
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_new_list, parent, false);
        ClientViewHolder holder = new ClientViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        // The count comes from clientJsons alone. Binding reads the other three lists at the same
        // index, so they must be at least this long.
        return clientJsons.size();
    }

    /**
     * Caches the row's three text views and three action icons, looked up once per inflated row
     * from main_new_list.
     */
    static class ClientViewHolder extends RecyclerView.ViewHolder {


        public TextView nameView;
        public TextView firstDateView;
        public TextView lastDateView;
        public ImageView deleteButton;
        public ImageView infoButton;
        public ImageView editButton;


        public ClientViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name);
            firstDateView = (TextView) v.findViewById(R.id.date1);
            lastDateView = (TextView) v.findViewById(R.id.date2);
            deleteButton = (ImageView) v.findViewById(R.id.new_delete);
            infoButton = (ImageView) v.findViewById(R.id.new_user_info);
            editButton = (ImageView) v.findViewById(R.id.new_user_edit);

        }

    }


    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {

        // The index used is holder.getAdapterPosition(), read again wherever the row is needed,
        // including inside the click handlers when they run.
        JSONObject clientDetailsJSON = null;

        try {
            clientDetailsJSON = new JSONObject(clientJsons.get(
                    holder.getAdapterPosition()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // optString returns an empty string when the key is missing, so a JSON without "name"
        // shows a blank name.
        String name = clientDetailsJSON.optString("name");
        holder.nameView.setText(name);


        if (firstDates.get(holder.getAdapterPosition()) != null) {

            // Only for a device language of Arabic, the stored text is parsed with the pattern
            // "yyyy.MM.dd hh:mm a" under the English locale. It is then printed again with the
            // same pattern under the Arabic locale, so the locale-dependent parts of the output
            // come from the Arabic locale.
            if (Locale.getDefault().getLanguage().equals("ar")) {

                Locale arabic = new Locale("ar");

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);

                // If parsing throws, date3Str stays null and the text view is set to null, which
                // shows nothing.
                String date3Str = null;
                try {
                    Date date3 = dateFormat.parse(firstDates.get(holder.getAdapterPosition()));

                    SimpleDateFormat finalDateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", arabic);

                    if (date3 != null) {
                        date3Str = finalDateFormat.format(date3);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                holder.firstDateView.setText(date3Str);

            } else {
                // For any other language the stored string is shown exactly as saved.
                holder.firstDateView.setText(firstDates.get(holder.getAdapterPosition()));
            }

        } else {
            holder.firstDateView.setText(R.string.no_activity_yet);
        }


        // Same conversion as for the first date, except that a missing last date shows an empty
        // string instead of a placeholder.
        if (lastDates.get(holder.getAdapterPosition()) != null) {

            if (Locale.getDefault().getLanguage().equals("ar")) {

                Locale arabic = new Locale("ar");

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);

                String date4Str = null;
                try {
                    Date date4 = dateFormat.parse(lastDates.get(holder.getAdapterPosition()));

                    SimpleDateFormat finalDateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", arabic);

                    if (date4 != null) {
                        date4Str = finalDateFormat.format(date4);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                holder.lastDateView.setText(date4Str);
            } else {
                holder.lastDateView.setText(lastDates.get(holder.getAdapterPosition()));
            }
        } else {
            holder.lastDateView.setText("");
        }


        // Delete asks for confirmation first. Only the positive button touches the database.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(v.getContext());
                alertDialogBuilder.setTitle(R.string.delete_entry);
                alertDialogBuilder.setMessage(R.string.you_sure_delete);

                alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        DatabaseHelper dataBaseHelper3 = new DatabaseHelper(context);
                        SQLiteDatabase db = dataBaseHelper3.getReadableDatabase();

                        // The id is looked up when the button is pressed, so it is the id of the
                        // row's current position. Matching uses LIKE with the id's decimal text as
                        // the argument.
                        db.delete("entry", "_id LIKE ?", new String[]{
                                String.valueOf(clientIds.get(holder.getAdapterPosition()))});
                        db.close();

                        // After the row is removed, the lists are rebuilt from the table and the
                        // shared adapter is told that everything changed, instead of removing a
                        // single item.
                        loadEntries();

                        MainNew.adapter.notifyDataSetChanged();

                        MainNew.recyclerView.invalidate();

                        // Sets the search field text to empty without submitting it, then
                        // collapses the action view of the first options-menu item.
                        MainNew.searchView.setQuery("", false);

                        MainNew.optionsMenu.getItem(0).collapseActionView();

                        // The toast is centered on screen, as are the other toasts in this
                        // adapter.
                        Toast toast = Toast.makeText(context, R.string.client_removed, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();

                    }
                });

                alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


                alertDialogBuilder.show();
            }
        });


        // Edit opens a dialog pre-filled from the row's JSON. On OK it validates the name and
        // writes a rebuilt JSON back to the same row.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final AlertDialog.Builder userBuilder = new AlertDialog.Builder(v.getContext());
                userBuilder.setTitle(R.string.edit_client_info);

                LayoutInflater layoutInflater2 = LayoutInflater.from(v.getContext());

                // Inflates client_name_new_edit, which supplies the four input fields read below.
                View promptView2 = layoutInflater2.inflate(R.layout.client_name_new_edit, (ViewGroup) v.findViewById(android.R.id.content), false);

                final EditText userInput = promptView2.findViewById(R.id.client_name_input_info);
                final EditText userInputPhone = promptView2.findViewById(R.id.client_name_phone_info);
                final EditText userInputEmail = promptView2.findViewById(R.id.client_name_email_info);
                final EditText userInputDetails = promptView2.findViewById(R.id.client_name_details_info);

                String originalName = null;

                JSONObject clientDetailsJSON = null;

                try {
                    clientDetailsJSON = new JSONObject(clientJsons.get(
                            holder.getAdapterPosition()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Missing keys read as empty strings. A value of "NODATA" is turned into an empty
                // field just below.
                originalName = clientDetailsJSON.optString("name");
                String originalPhone = clientDetailsJSON.optString("phone");
                String originalEmail = clientDetailsJSON.optString("email");
                String originalDetails = clientDetailsJSON.optString("details");

                // Text in all four fields is set to opaque black before the values are filled in.
                userInput.setTextColor(Color.parseColor("#000000"));
                userInputPhone.setTextColor(Color.parseColor("#000000"));
                userInputEmail.setTextColor(Color.parseColor("#000000"));
                userInputDetails.setTextColor(Color.parseColor("#000000"));

                userInput.setText(originalName);

                if (!originalPhone.equals("NODATA")) {
                    userInputPhone.setText(originalPhone);
                } else {
                    userInputPhone.setText("");
                }

                if (!originalEmail.equals("NODATA")) {
                    userInputEmail.setText(originalEmail);
                } else {
                    userInputEmail.setText("");
                }

                if (!originalDetails.equals("NODATA")) {
                    userInputDetails.setText(originalDetails);
                } else {
                    userInputDetails.setText("");
                }

                userInput.requestFocus();


                // A final copy of the original name, needed because the OK handler is an inner
                // class and reads it later.
                String finalOriginalName = originalName;
                userBuilder.setView(promptView2);
                userBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @SuppressLint("NotifyDataSetChanged")
                    public void onClick(DialogInterface dialog, int which) {

                        // The dialog closes before validation, so a rejected name leaves only a
                        // toast on screen.
                        dialog.dismiss();

                        String clientName = userInput.getText().toString();

                        String clientPhone = userInputPhone.getText().toString();
                        String clientEmail = userInputEmail.getText().toString();
                        String clientDetails = userInputDetails.getText().toString();

                        // A name of only whitespace counts as empty and stops the save.
                        if (clientName.trim().equals("")) {
                            Toast toast = Toast.makeText(context, R.string.you_did_not_enter_a_client_name, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        } else {

                            // Normalized names of all other clients, to detect duplicates
                            ArrayList<String> temp = new ArrayList<>();

                            // Every stored name is normalized by lowercasing and removing space
                            // characters. Any name equal to the edited client's original name
                            // after this is left out. Example: editing "A B" to "a b" normalizes
                            // to "ab", which equals the original's form, so the change is allowed.
                            // Renaming it to "C D" while another client is stored as "cd"
                            // normalizes to "cd", which is in temp, so the duplicate toast
                            // appears.
                            for (int i = 0; i < clientJsons.size(); i++) {

                                JSONObject clientDetailsJSON1 = null;
                                try {
                                    clientDetailsJSON1 = new JSONObject(clientJsons.get(
                                            i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A row whose JSON cannot be parsed leaves clientDetailsJSON1 null
                                // at this point.
                                String clientName1 = clientDetailsJSON1.optString("name");

                                if (!clientName1.toLowerCase().replaceAll(" ", "").equals(finalOriginalName.toLowerCase().replaceAll(" ", ""))) {
                                    temp.add(clientName1.toLowerCase().replaceAll(" ", ""));
                                }
                            }

                            // The entered name is normalized the same way before the lookup, so
                            // case and spaces do not make a name unique.
                            if (temp.contains(clientName.toLowerCase().replaceAll(" ", ""))) {
                                Toast toast = Toast.makeText(context, R.string.cilent_clready_exist, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();

                            } else {

                                // The new JSON always has all four keys. Fields left blank are
                                // stored as empty strings, not as "NODATA".
                                JSONObject cl = new JSONObject();

                                try {
                                    cl.put("name", clientName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    cl.put("phone", clientPhone);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    cl.put("email", clientEmail);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    cl.put("details", clientDetails);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                DatabaseHelper dataBaseHelper3 = new DatabaseHelper(context);
                                SQLiteDatabase db = dataBaseHelper3.getWritableDatabase();

                                ContentValues values = new ContentValues();
                                // The JSON's text form replaces the whole "name" column. The date
                                // columns are not part of this update and keep their values.
                                values.put("name", String.valueOf(cl));

                                // The row is matched by the id at the holder's current position,
                                // using the same LIKE match as delete.
                                db.update("entry", values, "_id LIKE ?", new String[]{String.valueOf(clientIds.get(holder.getAdapterPosition()))});
                                db.close();

                                // The lists are rebuilt from the table and the shared adapter is
                                // notified, so the row shows the edited name.
                                loadEntries();

                                MainNew.adapter.notifyDataSetChanged();

                                MainNew.recyclerView.invalidate();
                            }


                        }

                    }
                });
                userBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }

                });

                userBuilder.show();

            }
        });


        // Info shows the same four values in client_name_new_info, with the fields made read-only
        // and a copy button for each field.
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                final AlertDialog.Builder userBuilder = new AlertDialog.Builder(v.getContext());
                userBuilder.setTitle(R.string.client_info);


                LayoutInflater layoutInflater2 = LayoutInflater.from(v.getContext());

                View promptView2 = layoutInflater2.inflate(R.layout.client_name_new_info, (ViewGroup) v.findViewById(android.R.id.content), false);

                final EditText userInput = promptView2.findViewById(R.id.client_name_input_info);
                final EditText userInputPhone = promptView2.findViewById(R.id.client_name_phone_info);
                final EditText userInputEmail = promptView2.findViewById(R.id.client_name_email_info);
                final EditText userInputDetails = promptView2.findViewById(R.id.client_name_details_info);

                // Each copy icon below is wired to copy the text of its matching field.
                ImageView copyUserInputName = promptView2.findViewById(R.id.copy_name);
                ImageView copyUserInputPhone = promptView2.findViewById(R.id.copy_phone);
                ImageView copyUserInputEmail = promptView2.findViewById(R.id.copy_email);
                ImageView copyUserInputDetails = promptView2.findViewById(R.id.copy_details);

                copyUserInputName.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        String cloneData = userInput.getText().toString();
                        // The plain-text clip has a null label and holds the field's text as
                        // shown, so a "NODATA" value copies as an empty string.
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, cloneData);

                        // With no clipboard service the handler returns early and shows no toast.
                        if (clipboard == null) return;
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(context, R.string.client_name_copied_sucss, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();

                    }
                });

                // Same copy steps as for the name, applied to the phone field with its own toast
                // text.
                copyUserInputPhone.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        String cloneData = userInputPhone.getText().toString();
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, cloneData);

                        if (clipboard == null) return;
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(context, R.string.client_phone_copied_sucss, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();

                    }
                });

                // Same copy steps, applied to the email field.
                copyUserInputEmail.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        String cloneData = userInputEmail.getText().toString();
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, cloneData);

                        if (clipboard == null) return;
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(context, R.string.client_email_copied_sucss, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                });

                // Same copy steps, applied to the details field.
                copyUserInputDetails.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        String cloneData = userInputDetails.getText().toString();
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, cloneData);

                        if (clipboard == null) return;
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(context, R.string.client_details_copied_sucss, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();

                    }
                });

                // Disabling the fields and making them unfocusable keeps them from being edited.
                // The copy icons are the way to get the text out.
                userInput.setEnabled(false);
                userInput.setFocusable(false);
                userInputPhone.setEnabled(false);
                userInputPhone.setFocusable(false);
                userInputEmail.setEnabled(false);
                userInputEmail.setFocusable(false);
                userInputDetails.setEnabled(false);
                userInputDetails.setFocusable(false);

                // Black text is set after the fields are disabled, so the values are shown in
                // black rather than in the fields' disabled colors.
                userInput.setTextColor(Color.parseColor("#000000"));
                userInputPhone.setTextColor(Color.parseColor("#000000"));
                userInputEmail.setTextColor(Color.parseColor("#000000"));
                userInputDetails.setTextColor(Color.parseColor("#000000"));

                String originalName = null;

                JSONObject clientDetailsJSON = null;
                try {
                    clientDetailsJSON = new JSONObject(clientJsons.get(
                            holder.getAdapterPosition()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                originalName = clientDetailsJSON.optString("name");
                String originalPhone = clientDetailsJSON.optString("phone");
                String originalEmail = clientDetailsJSON.optString("email");
                String originalDetails = clientDetailsJSON.optString("details");

                userInput.setText(originalName);

                // Empty display for "NODATA" follows the same rule as the edit dialog.
                if (!originalPhone.equals("NODATA")) {
                    userInputPhone.setText(originalPhone);
                } else {
                    userInputPhone.setText("");
                }

                if (!originalEmail.equals("NODATA")) {
                    userInputEmail.setText(originalEmail);
                } else {
                    userInputEmail.setText("");
                }

                if (!originalDetails.equals("NODATA")) {
                    userInputDetails.setText(originalDetails);
                } else {
                    userInputDetails.setText("");
                }

                userInput.requestFocus();

                userBuilder.setView(promptView2);
                // Both buttons only close the dialog. Nothing is saved from the info view.
                userBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
                userBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }

                });

                userBuilder.show();

            }

        });


        // Tapping the row opens DebtOfClientNew for this client, passing its values as extras.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                JSONObject clientDetailsJSON = null;

                try {
                    clientDetailsJSON = new JSONObject(clientJsons.get(
                            holder.getAdapterPosition()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String clientName = clientDetailsJSON.optString("name");
                String clientmobileNumber = clientDetailsJSON.optString("phone");
                String clientEmail = clientDetailsJSON.optString("email");

                // "NODATA" is sent as an empty string, so the receiving screen never sees the
                // marker for phone or email.
                if (clientmobileNumber.equals("NODATA")) {
                    clientmobileNumber = "";
                }

                if (clientEmail.equals("NODATA")) {
                    clientEmail = "";
                }

                Intent intentSettings = new Intent(v.getContext(), DebtOfClientNew.class);

                // "_ID" is put as an Integer extra taken from clientIds at the holder's current
                // position. The name, phone and email extras are strings.
                intentSettings.putExtra("_ID", clientIds.get(holder.getAdapterPosition()));
                intentSettings.putExtra("_NAME", clientName);
                intentSettings.putExtra("_PHONE", clientmobileNumber);
                intentSettings.putExtra("_EMAIL", clientEmail);

                v.getContext().startActivity(intentSettings);
            }

        });

    }

}
