/*
 * Drives the app without a device: storeClient writes rows through the app's DatabaseHelper, start
 * and startNext run an activity through Robolectric's setup lifecycle, and clickMenu and press act
 * on menus and dialog buttons. Each step that can post work ends with idle, which drains the main
 * looper so that assertions see the results.
 */
package com.app.debtbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import database.DatabaseHelper;

/** What the tests do as a user or as an earlier version of the app: store, start, click, read. */
final class Screens {

    private Screens() {
    }

    /** Stores a client row of the new section as the app writes it, and returns its _id. */
    static int storeClient(String clientJson, String debtsJson, String firstDate, String lastDate) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        // The name column holds the whole client JSON, and null arguments leave their columns
        // NULL.
        values.put("name", clientJson);
        values.put("debts", debtsJson);
        values.put("firstdate", firstDate);
        values.put("lastdate", lastDate);
        // insert returns the new row id, or -1 when the insert fails.
        int id = (int) db.insert("entry", null, values);
        db.close();
        return id;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // idle then runs whatever the lifecycle steps of setup posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that another one asked for. */
    static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next one,
        // or null.
        return start(screen, shadowOf(from).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickMenu(Activity activity, int itemId) {
        // Robolectric delivers the item without showing a menu, and idle runs what its handler
        // posted.
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /** The view of one row of a list, laid out as a screen would lay it out. */
    static View row(RecyclerView list, int position) {
        layOut(list);
        // Throws for a position outside the laid-out 1920 pixels, because its holder is null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of one cell of a grid, laid out as a screen would lay it out. */
    static View cell(AbsListView grid, int position) {
        layOut(grid);
        // Children are indexed from the first visible position, and a position off screen gives
        // null.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void layOut(View list) {
        // Without an exact measure and layout, the list creates no child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A sum's text and its colour. */
    static void assertSum(Activity screen, int id, String text, int color) {
        TextView sum = screen.findViewById(id);
        assertEquals(text, sum.getText().toString());
        // color is a colour resource id, resolved through the screen before it is compared with
        // the current text colour.
        assertEquals(screen.getColor(color), sum.getCurrentTextColor());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the latest dialog, of either AlertDialog kind. */
    static void press(int which) {
        Dialog dialog = dialog();
        // getButton lives on each AlertDialog class, not on Dialog, hence the two casts.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }
}
