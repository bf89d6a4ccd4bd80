/*
 * Binds each stored debt string of the current client to a row. The string is split on ",,,,,"
 * into action, amount, currency, date and an optional comment, and each field is shown with a
 * localized label. The remove icon confirms, drops the entry from DebtOfClient.debtEntries,
 * rewrites the client's file under keys "0".."n-1" and reloads it before refreshing DebtOfClient's
 * grid. The share icon rebuilds the same fields as plain text and opens a chooser. The client file
 * is named from InsertClientName.clientNames at InsertClientName.clientIndex, so that index must
 * point at the client whose debts are shown.
 */
package com.app.debtbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/* Activity - DebtOfClient */
// Custom adapter for debt list.

public class DebtListAdapter extends BaseAdapter {

    /**
     * Rows are read from this list, but removal edits DebtOfClient.debtEntries; a removal shows in
     * the rows only when both refer to the same list.
     */
    final ArrayList<String> debts;
    SharedPreferences.Editor editor;
    /**
     * Static, so each constructor call replaces the inflater for all instances.
     */
    private static LayoutInflater inflater = null;
    final Context context;

    DebtListAdapter(DebtOfClient activity, ArrayList<String> debts) {
        this.debts = debts;
        context = activity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return debts.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class DebtViewHolder {
        TextView actionText;
        TextView debtText;
        TextView currencyText;
        TextView dateText;
        TextView commentText;
        ImageView removeIcon;
        ImageView actionIcon;
        ImageView shareIcon;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        DebtViewHolder viewHolder = new DebtViewHolder();
        // US grouping with at most two fraction digits; for example "1234.567" is shown as
        // "1,234.57".
        final NumberFormat nf = NumberFormat.getNumberInstance(new Locale("en", "US"));
        nf.setMaximumFractionDigits(2);
        if (view == null)
            view = inflater.inflate(R.layout.debtlist, parent, false);
        viewHolder.actionText = view.findViewById(R.id.actiond);
        viewHolder.actionIcon = view.findViewById(R.id.courser_action);
        viewHolder.debtText = view.findViewById(R.id.debtlist_text);
        viewHolder.currencyText = view.findViewById(R.id.currencyd);
        viewHolder.dateText = view.findViewById(R.id.debtlist_date);
        viewHolder.shareIcon = view.findViewById(R.id.share_debt);
        viewHolder.removeIcon = view.findViewById(R.id.image_remove_client);
        viewHolder.commentText = view.findViewById(R.id.showcomment);

        // When the list is empty nothing is bound, and the view is returned without listeners.
        if (!debts.isEmpty()) {
            // Fields are 0 action, 1 amount, 2 currency, 3 date and 4 optional comment. Any action
            // other than "Withdraw" is shown as a green deposit.
            String[] ent = debts.get(index).split(",,,,,");
            if (ent[0].equals("Withdraw")) {
                viewHolder.actionText.setText(R.string.withdraw);
                viewHolder.actionIcon.setImageResource(R.drawable.ic_action_withdraw);
                viewHolder.actionText.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                viewHolder.actionText.setText(R.string.deposit);
                viewHolder.actionIcon.setImageResource(R.drawable.ic_action_deposit);
                viewHolder.actionText.setTextColor(context.getResources().getColor(R.color.green));
            }

            // Accepts an optional sign, digits, an optional dot and at least one final digit.
            // "12", "-3.5" and ".5" pass; "5.", "1e3" and "" show the error text instead.
            if (!ent[1].matches("[-+]?[0-9]*\\.?[0-9]+")) {
                viewHolder.debtText.setText(R.string.error_value);

            } else {
                double amount = Double.parseDouble(ent[1]);
                viewHolder.debtText.setText(nf.format(amount));
            }

            // "C.C." maps to a string resource; any other currency is shown verbatim.
            if (ent[2].equals("C.C.")) {
                viewHolder.currencyText.setText(R.string.c_c);
            } else {
                viewHolder.currencyText.setText(ent[2]);
            }

            String dateDebt = ent[3];
            String language = Locale.getDefault().getLanguage();
            // For Arabic, the stored text is parsed with the English pattern and formatted again
            // with an Arabic locale. A parse failure leaves the date text empty.
            if (language.equals("ar")) {
                Locale al = new Locale("ar");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);
                Date date = null;
                try {
                    date = simpleDateFormat.parse(dateDebt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", al);
                String dateTimeN = null;
                if (date != null) {
                    dateTimeN = simpleDateFormat2.format(date);
                }
                viewHolder.dateText.setText(dateTimeN);
            } else {
                viewHolder.dateText.setText(dateDebt);
            }

            // split drops trailing empty strings, so "a,,,,,1,,,,,C.C.,,,,,d,,,,," yields four
            // fields. The comment is shown only when a fifth field exists and is neither the
            // no-comment marker nor a single space.
            boolean isNotEmpty = ent.length > 4;
            if (isNotEmpty && !ent[4].equals("#@!NoComment!@#") && !ent[4].equals(" ")) {
                viewHolder.commentText.setText(ent[4]);
            } else {
                viewHolder.commentText.setText(R.string.no_details);
            }

            viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle(R.string.delete_entry);
                    alert.setMessage(R.string.you_sure_delete);
                    alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // To remember the scroll position after delete
                            int top = DebtOfClient.debtGrid.getFirstVisiblePosition();
                            // Removes by the index captured when this row was bound.
                            DebtOfClient.debtEntries.remove(index);
                            // Rewrites the client's file from the list and then reads it back, so
                            // the list matches storage.
                            saveDebts();
                            loadDebts();
                            DebtOfClient.debtAdapter.notifyDataSetChanged();
                            DebtOfClient.debtGrid.invalidateViews();
                            // Scrolls back to the first row that was visible before the delete.
                            DebtOfClient.debtGrid.setSelection(top);
                            Toast toast = Toast.makeText(context, R.string.REMOVED, Toast.LENGTH_SHORT);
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

            viewHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the text from the stored string rather than from the row's views,
                    // repeating the same action, amount, currency, date and comment rules used for
                    // display.
                    final NumberFormat nf = NumberFormat.getNumberInstance(new Locale("en", "US"));
                    nf.setMaximumFractionDigits(2);
                    String[] ent = DebtListAdapter.this.debts.get(index).split(",,,,,");
                    String action;
                    if (ent[0].equals("Withdraw")) {
                        action = context.getResources().getString(R.string.withdraw);
                    } else {
                        action = context.getResources().getString(R.string.deposit);
                    }

                    // An amount outside the pattern is shared as the error text the row shows.
                    String am;
                    if (!ent[1].matches("[-+]?[0-9]*\\.?[0-9]+")) {
                        am = context.getString(R.string.error_value);
                    } else {
                        double amount = Double.parseDouble(ent[1]);
                        am = nf.format(amount);
                    }

                    String cu;
                    if (ent[2].equals("C.C.")) {
                        cu = context.getResources().getString(R.string.c_c);
                    } else {
                        cu = ent[2];
                    }
                    String dateExport;
                    String dateExportFirst = ent[3];
                    String language = Locale.getDefault().getLanguage();
                    if (language.equals("ar")) {
                        Locale al = new Locale("ar");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);
                        Date dateL = null;
                        try {
                            dateL = simpleDateFormat.parse(dateExportFirst);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", al);
                        String dateTimeN = null;
                        if (dateL != null) {
                            dateTimeN = simpleDateFormat2.format(dateL);
                        }
                        // The localized date label and the date are joined by a space.
                        dateExport = context.getString(R.string.date) + " " + dateTimeN;
                    } else {
                        dateExport = context.getString(R.string.date) + " " + dateExportFirst;
                    }

                    String deta;

                    boolean isNotEmpty = ent.length > 4;
                    if (isNotEmpty && !ent[4].equals("#@!NoComment!@#") && !ent[4].equals(" ")) {
                        deta = ent[4];
                    } else {
                        deta = context.getString(R.string.no_details);
                    }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The text is the action, then the amount and currency separated by two
                    // spaces, the date line, the details label, the comment, and a closing line of
                    // '#'. Blank lines separate the parts.
                    intent.putExtra(Intent.EXTRA_TEXT, action + "\n\n" + am + "  "
                            + cu + "\n\n" + dateExport
                            + "\n\n" + context.getResources().getString(R.string.details) + "\n\n"
                            + deta + "\n\n###############");
                    intent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    // Opens the system chooser titled with the share_by string.
                    context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_by)));
                }
            });
        }
        return view;
    }

    // Load debts from SharedPreferences
    private void loadDebts() {
        // Empties the shared list before refilling it from the current client's file.
        if (!DebtOfClient.debtEntries.isEmpty()) {
            DebtOfClient.debtEntries.clear();
        }
        String dataName = InsertClientName.clientNames.get(InsertClientName.clientIndex)
                .toLowerCase().replaceAll(" ", "");
        SharedPreferences prefs = context.getSharedPreferences(dataName, Context.MODE_PRIVATE);
        Map<String, ?> allEntries = prefs.getAll();
        // Reads keys "0" to size-1 and assumes only consecutive numeric keys exist; a missing key
        // yields "0".
        for (int i = 0; i < allEntries.size(); i++) {
            DebtOfClient.debtEntries.add(prefs.getString(String.valueOf(i), String.valueOf(0)));
        }
    }

    // Save debts to SharedPreferences
    private void saveDebts() {
        // Targets the file of the client at InsertClientName.clientIndex; the name is lowercased
        // and spaces are removed.
        editor = context.getSharedPreferences(InsertClientName.clientNames.get(InsertClientName.clientIndex)
                .toLowerCase().replaceAll(" ", ""), Context.MODE_PRIVATE).edit();
        editor.clear().apply();
        for (int i = 0; i < DebtOfClient.debtEntries.size(); i++) {
            // put item
            editor.putString(String.valueOf(i), DebtOfClient.debtEntries.get(i));
            // Commits after each put, so that loadDebts finds the entries under keys in list
            // order.
            editor.commit();
        }
    }
}
