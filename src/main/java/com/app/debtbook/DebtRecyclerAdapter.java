/*
 * Adapts a RecyclerView whose items are JSON object strings with the keys actiond, debttext,
 * currency, date and comment. Binding maps these keys to labels, colors and icons, and the share
 * icon sends the texts the row already shows. The remove icon confirms, deletes the item and
 * writes the remaining list as a JSON array into the "debts" column of the "entry" row. That row
 * is selected by the hosting activity's "_ID" intent extra. The adapter then reads the column back
 * to refill the list and notifies DebtOfClientNew.debtAdapter. The context must be an Activity,
 * because the delete path casts it to read that intent.
 */
package com.app.debtbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.DatabaseHelper;

/* Activity - DebtOfClientNew */
// Custom adapter for debt list.

public class DebtRecyclerAdapter extends RecyclerView.Adapter<DebtRecyclerAdapter.DebtItemViewHolder> {

    private final Context context;
    private final ArrayList<String> items;
    /**
     * Holds the array last read back during a delete. It starts empty, so if no row has a non-null
     * "debts" value the list is refilled from whatever it held before.
     */
    JSONArray debtsJson = new JSONArray();

    DebtRecyclerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Child views are looked up once when the holder is created, and each bind reuses them.
     */
    static class DebtItemViewHolder extends RecyclerView.ViewHolder {
        TextView actionText;
        TextView debtText;
        TextView currencyText;
        TextView dateText;
        TextView commentText;
        ImageView removeIcon;
        ImageView actionIcon;
        ImageView shareIcon;

        public DebtItemViewHolder(View view) {
            super(view);
            this.actionText = view.findViewById(R.id.actiond);
            this.actionIcon = view.findViewById(R.id.courser_action);
            this.debtText = view.findViewById(R.id.debtlist_text);
            this.currencyText = view.findViewById(R.id.currencyd);
            this.dateText = view.findViewById(R.id.debtlist_date);
            this.shareIcon = view.findViewById(R.id.share_debt);
            this.removeIcon = view.findViewById(R.id.image_remove_client);
            this.commentText = view.findViewById(R.id.showcomment);
        }
    }

    @Override
    public void onBindViewHolder(final DebtItemViewHolder holder, int position) {

        JSONObject jo = null;
        try {
            // Parses the item at the holder's current adapter position rather than the position
            // argument.
            jo = new JSONObject(items.get(holder.getAdapterPosition()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the exact value "WITHDRAW" is shown as a red withdrawal; anything else is shown as
        // a deposit.
        if (jo.optString("actiond").equals("WITHDRAW")) {
            holder.actionText.setText(R.string.withdraw);
            holder.actionIcon.setImageResource(R.drawable.ic_action_withdraw);
            holder.actionText.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.actionText.setText(R.string.deposit);
            holder.actionIcon.setImageResource(R.drawable.ic_action_deposit);
            holder.actionText.setTextColor(context.getResources().getColor(R.color.green));
        }

        String debtText = jo.optString("debttext");
        final NumberFormat nf = NumberFormat.getNumberInstance(new Locale("en", "US"));

        nf.setMaximumFractionDigits(2);
        // For example, "2500.5" is shown as "2,500.5" and "0.125" as "0.12", since the formatter
        // rounds half-even to two digits.
        double amount = Double.parseDouble(debtText);
        holder.debtText.setText(nf.format(amount));

        String currencyText = jo.optString("currency");
        // "L.C." maps to a resource and "DOLLAR" to "$". Any other value, including the empty
        // string optString returns for a missing key, shows "€".
        if (currencyText.equals("L.C.")) {
            holder.currencyText.setText(R.string.l_c);
        } else {
            if (currencyText.equals("DOLLAR")) {
                holder.currencyText.setText("$");
            } else {
                holder.currencyText.setText("€");
            }
        }

        String dateText = jo.optString("date");
        String language = Locale.getDefault().getLanguage();
        // For Arabic, the English-pattern text is parsed and then formatted with an Arabic locale;
        // a parse failure leaves the date empty.
        if (language.equals("ar")) {
            Locale al = new Locale("ar");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);
            Date debtDate = null;
            try {
                debtDate = simpleDateFormat.parse(dateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", al);
            String dateTime = null;
            if (debtDate != null) {
                dateTime = simpleDateFormat2.format(debtDate);
            }
            holder.dateText.setText(dateTime);
        } else {
            holder.dateText.setText(dateText);
        }

        String commentString = jo.optString("comment");
        // "NODATA" marks an entry with no comment, and the no_details text is shown instead.
        if (!commentString.equals("NODATA")) {
            holder.commentText.setText(commentString);
        } else {
            holder.commentText.setText(R.string.no_details);
        }

        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the texts as displayed at click time, so the shared message carries the
                // localized labels and the formatted amount.
                String shareAction = String.valueOf(holder.actionText.getText());
                String shareDebt = String.valueOf(holder.debtText.getText());
                String shareCurrency = String.valueOf(holder.currencyText.getText());
                String shareDate = String.valueOf(holder.dateText.getText());
                String shareComment = String.valueOf(holder.commentText.getText());

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareAction + "\n\n" + shareDebt + "  "
                        + shareCurrency + "\n\n" + shareDate
                        + "\n\n" + context.getResources().getString(R.string.details) + "\n\n"
                        + shareComment + "\n\n###############");
                intent.putExtra(Intent.EXTRA_SUBJECT, " ");

                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_by)));
            }
        });

        holder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                alert.setTitle(R.string.delete_entry);
                alert.setMessage(R.string.you_sure_delete);
                alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @SuppressLint({"Range", "NotifyDataSetChanged"})
                    public void onClick(DialogInterface dialog, int which) {

                        // Uses the position at confirm time rather than at bind time, so earlier
                        // removals don't misalign the index.
                        items.remove(holder.getAdapterPosition());

                        DatabaseHelper mydb = new DatabaseHelper(context);
                        SQLiteDatabase db = mydb.getReadableDatabase();

                        String[] proj = new String[]{"debts"};
                        // Reads the record id from the activity's intent extra "_ID", defaulting
                        // to 0.
                        String id = String.valueOf(((Activity) context).getIntent().getIntExtra("_ID", 0));


                        // Matches the "entry" row whose _id equals the given id text.
                        String selection = "_id LIKE ?";
                        String[] selectionArgs = new String[]{id};
                        String sortOrder = null;


                        // Wraps each remaining item as a string element, so the column holds an
                        // array of JSON object strings.
                        JSONArray remainingDebts = new JSONArray(items);
                        ContentValues cv = new ContentValues();
                        cv.put("debts", String.valueOf(remainingDebts));
                        db.update("entry", cv, selection, selectionArgs);

                        // Reads the stored column back; if several rows match, the last non-null
                        // value wins.
                        Cursor cur = db.query("entry", proj, selection, selectionArgs, null, null, sortOrder);
                        cur.moveToFirst();

                        while (!cur.isAfterLast()) {
                            if (cur.getString(cur.getColumnIndex("debts")) != null) {
                                try {
                                    debtsJson = new JSONArray(cur.getString(cur.getColumnIndex("debts")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            cur.moveToNext();
                        }

                        // Refills the adapter's list from the read-back array so the rows mirror
                        // storage.
                        if (!items.isEmpty()) {
                            items.clear();
                        }
                        if (debtsJson != null) {
                            for (int i = 0; i < debtsJson.length(); i++) {
                                try {
                                    items.add(debtsJson.getString(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        cur.close();
                        db.close();
                        // Notifies the adapter held statically in DebtOfClientNew; the rows update
                        // only if that adapter shares this list.
                        DebtOfClientNew.debtAdapter.notifyDataSetChanged();
                        DebtOfClientNew.debtRecycler.invalidate();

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
    }

    @Override
    public DebtItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout parameters but does not attach the view, since
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debtlistnew, parent, false);
        return new DebtRecyclerAdapter.DebtItemViewHolder(view);
    }
}
