/*
 * Robolectric tests that drive the new section's screens (MainNew, DebtOfClientNew, BalanceNew and
 * AcoountStatus) through their rows, menus and dialogs, then check both what is shown and what was
 * written to the entry table. Each test seeds rows with Screens.storeClient, starts a screen,
 * clicks through the Screens helpers and reads columns back with column(). Client JSON marks an
 * empty field with "NODATA", and debt() builds entry objects that all carry one fixed date, so
 * date assertions can compare against that text.
 */
package com.app.debtbook;

import static com.app.debtbook.Screens.assertSum;
import static com.app.debtbook.Screens.clickMenu;
import static com.app.debtbook.Screens.dialog;
import static com.app.debtbook.Screens.press;
import static com.app.debtbook.Screens.row;
import static com.app.debtbook.Screens.start;
import static com.app.debtbook.Screens.startNext;
import static com.app.debtbook.Screens.storeClient;
import static com.app.debtbook.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import database.DatabaseHelper;

/** Jobs 1 to 12: the new section, kept in the "entry" table. */
@RunWith(RobolectricTestRunner.class)
public class NewSectionTest {

    @Test
    public void clientListShowsEveryClientWithItsActivityDates() {
        // The first client has an empty debts array but stored dates, which the row shows
        // verbatim; the second has null debts and dates, which the row shows as "No activity yet"
        // with an empty second date.
        storeClient("{\"name\":\"Ann Lee\",\"phone\":\"555\"}", "[]", "2024.01.05 02:05 PM", "2024.02.01 09:30 AM");
        storeClient("{\"name\":\"Bob\"}", null, null, null);

        MainNew main = start(MainNew.class);
        RecyclerView list = main.findViewById(R.id.user_debt_recyclerView);

        // Both the list and the account-status view must be laid out with a non-zero height, so
        // neither is squeezed off the screen.
        assertTrue(list.getHeight() > 0 && main.findViewById(R.id.acoount_status).getHeight() > 0);
        // Rows appear in the order they were stored.
        assertEquals(2, list.getAdapter().getItemCount());
        View ann = row(list, 0);
        assertEquals("Ann Lee", text(ann, R.id.name));
        assertEquals("2024.01.05 02:05 PM", text(ann, R.id.date1));
        assertEquals("2024.02.01 09:30 AM", text(ann, R.id.date2));
        View bob = row(list, 1);
        assertEquals("Bob", text(bob, R.id.name));
        assertEquals("No activity yet", text(bob, R.id.date1));
        assertEquals("", text(bob, R.id.date2));
    }

    @Test
    public void addClientStoresItAndRefusesBlankAndRepeatedNames() {
        MainNew main = start(MainNew.class);

        fillClientDialog(main, "Ann Lee", "555", "", "");
        press(DialogInterface.BUTTON_POSITIVE);
        // The empty email and details are saved as "NODATA", while the typed phone is kept as it
        // is.
        assertEquals(List.of("{\"name\":\"Ann Lee\",\"phone\":\"555\",\"email\":\"NODATA\",\"details\":\"NODATA\"}"),
                column("name"));
        assertEquals(1, list(main).getAdapter().getItemCount());

        // A name made only of spaces counts as blank, so the name is trimmed before it is checked.
        fillClientDialog(main, "   ", "", "", "");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("You did not enter a client name", ShadowToast.getTextOfLatestToast());

        // With a query that hides the existing client, the duplicate is still caught, so the check
        // runs against every stored client rather than only the filtered rows.
        MainNew.searchView.setQuery("bob", true);
        // "an nlee" collides with "Ann Lee" because names are compared ignoring case and spaces.
        fillClientDialog(main, "an nlee", "", "", "");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("This client already exists", ShadowToast.getTextOfLatestToast());
        // Neither refusal wrote a row.
        assertEquals(1, column("name").size());
    }

    @Test
    public void searchFiltersOnEveryFieldIgnoringCaseAndAnEmptyQueryShowsAll() {
        storeClient("{\"name\":\"Joanna\",\"phone\":\"NODATA\",\"email\":\"NODATA\",\"details\":\"NODATA\"}", null, null, null);
        storeClient("{\"name\":\"Bob\",\"phone\":\"777\",\"email\":\"bob@x.org\",\"details\":\"Baker\"}", null, null, null);
        storeClient("{\"name\":\"Carl\",\"phone\":\"123\",\"email\":\"NODATA\",\"details\":\"owes ANNual rent\"}", null, null, null);
        MainNew main = start(MainNew.class);

        // "ann" matches Joanna by name and Carl through "ANNual" in his details, ignoring case;
        // Bob has no match, and the hits keep their stored order.
        MainNew.searchView.setQuery("ann", true);
        assertEquals(List.of("Joanna", "Carl"), names(list(main)));
        // This query matches only through the email field.
        MainNew.searchView.setQuery("BOB@", true);
        assertEquals(List.of("Bob"), names(list(main)));
        // This query matches only through the phone field.
        MainNew.searchView.setQuery("777", true);
        assertEquals(List.of("Bob"), names(list(main)));

        // The widget delivers no empty submit; the handler is written for one.
        SearchView.OnQueryTextListener listener = ReflectionHelpers.getField(MainNew.searchView, "mOnQueryChangeListener");
        listener.onQueryTextSubmit("");
        // The empty query brings back all three clients in stored order.
        assertEquals(List.of("Joanna", "Bob", "Carl"), names(list(main)));
    }

    @Test
    public void editClientRewritesTheRowAndRefusesBlankAndRepeatedNames() {
        storeClient("{\"name\":\"Ann\",\"phone\":\"555\",\"email\":\"NODATA\",\"details\":\"NODATA\"}", null, null, null);
        storeClient("{\"name\":\"Bob\",\"phone\":\"NODATA\",\"email\":\"NODATA\",\"details\":\"NODATA\"}", null, null, null);
        MainNew main = start(MainNew.class);

        // The edit icon opens a dialog filled from the row's JSON, with a "NODATA" field shown
        // empty.
        row(list(main), 0).findViewById(R.id.new_user_edit).performClick();
        assertEquals("Ann", field(R.id.client_name_input_info).getText().toString());
        assertEquals("555", field(R.id.client_name_phone_info).getText().toString());
        assertEquals("", field(R.id.client_name_email_info).getText().toString());
        field(R.id.client_name_input_info).setText(" ");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("You did not enter a client name", ShadowToast.getTextOfLatestToast());

        row(list(main), 0).findViewById(R.id.new_user_edit).performClick();
        // "B OB" equals another client's name once case and spaces are ignored, so the save is
        // refused and the row keeps its earlier JSON.
        field(R.id.client_name_input_info).setText("B OB");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("This client already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"name\":\"Ann\",\"phone\":\"555\",\"email\":\"NODATA\",\"details\":\"NODATA\"}", column("name").get(0));

        row(list(main), 0).findViewById(R.id.new_user_edit).performClick();
        field(R.id.client_name_input_info).setText("Ann Smith");
        field(R.id.client_name_details_info).setText("neighbour");
        press(DialogInterface.BUTTON_POSITIVE);
        // Saving through edit writes every field as typed, so the empty email becomes "" rather
        // than the "NODATA" that adding a client writes.
        assertEquals("{\"name\":\"Ann Smith\",\"phone\":\"555\",\"email\":\"\",\"details\":\"neighbour\"}", column("name").get(0));
        assertEquals("Ann Smith", text(row(list(main), 0), R.id.name));
    }

    @Test
    public void clientInfoIsReadOnlyAndEachCopyIconFillsTheClipboard() {
        storeClient("{\"name\":\"Ann\",\"phone\":\"555\",\"email\":\"ann@x.org\",\"details\":\"NODATA\"}", null, null, null);
        MainNew main = start(MainNew.class);
        // The info icon opens the same client dialog with its fields disabled.
        row(list(main), 0).findViewById(R.id.new_user_info).performClick();

        assertFalse(field(R.id.client_name_input_info).isEnabled());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        int[] icons = {R.id.copy_name, R.id.copy_phone, R.id.copy_email, R.id.copy_details};
        // Details stored as "NODATA" are copied as an empty string.
        String[] copied = {"Ann", "555", "ann@x.org", ""};
        String[] toasts = {"Name copied", "Phone number copied", "Email copied", "Details copied"};
        // Each icon in turn replaces the clipboard's primary clip and shows its own toast.
        for (int i = 0; i < icons.length; i++) {
            dialog().findViewById(icons[i]).performClick();
            assertEquals(copied[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deleteClientAsksThenRemovesTheRowAndResetsTheSearch() {
        storeClient("{\"name\":\"Ann\"}", null, null, null);
        storeClient("{\"name\":\"Bob\"}", null, null, null);
        MainNew main = start(MainNew.class);
        // The query leaves only the second client visible, so row 0 below is that client.
        MainNew.searchView.setQuery("bob", true);

        row(list(main), 0).findViewById(R.id.new_delete).performClick();
        // The negative button keeps both rows.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, column("name").size());
        row(list(main), 0).findViewById(R.id.new_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        // The filtered row is deleted, the other client stays, and the list shows it again because
        // the query is reset.
        assertEquals(List.of("{\"name\":\"Ann\"}"), column("name"));
        assertEquals(List.of("Ann"), names(list(main)));
        assertEquals("", MainNew.searchView.getQuery().toString());
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAClientOpensItsDebts() {
        storeClient("{\"name\":\"Ann\",\"phone\":\"NODATA\",\"email\":\"ann@x.org\"}",
                "[" + debt("WITHDRAW", "12345678.91", "L.C.", "NODATA") + "]", null, null);

        // Opens the first client's debts through the row tap.
        DebtOfClientNew debts = openClient(0);

        assertEquals("Ann", debts.getTitle().toString());
        // A "NODATA" phone reaches the debts screen as an empty extra, while a real email passes
        // through unchanged.
        assertEquals("", debts.getIntent().getStringExtra("_PHONE"));
        assertEquals("ann@x.org", debts.getIntent().getStringExtra("_EMAIL"));
        View entry = row(debts.findViewById(R.id.user_debt_recyclerView), 0);
        assertEquals("Withdraw", text(entry, R.id.actiond));
        // Amounts are shown with thousands grouping; the currency code L.C. and the action label
        // appear as shown here, and "NODATA" details read "No details".
        assertEquals("12,345,678.91", text(entry, R.id.debtlist_text));
        assertEquals("L.C.", text(entry, R.id.currencyd));
        assertEquals("2024.01.05 02:05 PM", text(entry, R.id.debtlist_date));
        assertEquals("No details", text(entry, R.id.showcomment));
    }

    @Test
    public void addDebtStoresTheEntryAndItsDatesAndRefusesNoAmount() {
        storeClient("{\"name\":\"Ann\"}", null, null, null);
        DebtOfClientNew debts = openClient(0);

        // " " and "." both lack a digit, so each one is refused as a missing amount.
        for (String amount : new String[] {" ", "."}) {
            clickMenu(debts, R.id.adddebtbutton);
            field(R.id.debt_amount).setText(amount);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals("You did not enter the amount", ShadowToast.getTextOfLatestToast());
        }
        // The refusals left the debts column at its null start.
        assertEquals(null, column("debts").get(0));

        clickMenu(debts, R.id.adddebtbutton);
        // The expected date uses the same pattern in the US locale, to the minute, as the date the
        // new entry gets.
        String now = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.US).format(new Date());
        field(R.id.debt_amount).setText("12.5");
        ((RadioButton) dialog().findViewById(R.id.radio_he_give)).setChecked(true);
        ((RadioButton) dialog().findViewById(R.id.dollar_currency)).setChecked(true);
        field(R.id.opcomment).setText("lunch");
        press(DialogInterface.BUTTON_POSITIVE);

        // Because this is the client's first entry, both firstdate and lastdate take the entry's
        // date, and the amount is kept as the text typed.
        assertEquals("[{\"actiond\":\"DEPOSIT\",\"debttext\":\"12.5\",\"currency\":\"DOLLAR\",\"date\":\"" + now
                + "\",\"comment\":\"lunch\"}]", column("debts").get(0));
        assertEquals(now, column("firstdate").get(0));
        assertEquals(now, column("lastdate").get(0));
        assertEquals(1, ((RecyclerView) debts.findViewById(R.id.user_debt_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void deleteDebtAsksThenRemovesTheEntry() {
        storeClient("{\"name\":\"Ann\"}", "[" + debt("WITHDRAW", "1", "L.C.", "a") + "," + debt("DEPOSIT", "2", "EURO", "b") + "]", null, null);
        DebtOfClientNew debts = openClient(0);
        RecyclerView list = debts.findViewById(R.id.user_debt_recyclerView);

        row(list, 0).findViewById(R.id.image_remove_client).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        // The remaining entry is written back as a JSON string inside the array, with its quotes
        // escaped, and the list below still reads it with its comment "b".
        assertEquals("[\"" + debt("DEPOSIT", "2", "EURO", "b").replace("\"", "\\\"") + "\"]", column("debts").get(0));
        assertEquals("b", text(row(list, 0), R.id.showcomment));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void shareDebtFiresAChooserOverItsText() {
        storeClient("{\"name\":\"Ann\"}", "[" + debt("DEPOSIT", "3", "EURO", "tea") + "]", null, null);
        DebtOfClientNew debts = openClient(0);

        row(debts.findViewById(R.id.user_debt_recyclerView), 0).findViewById(R.id.share_debt).performClick();

        // Sharing starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(debts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the action label, then the amount, two spaces and the currency symbol (EURO
        // becomes €), then the date, "Details:", the comment and a closing line of hashes,
        // separated by blank lines; the date carries no "Date:" prefix.
        assertEquals("Deposit\n\n3  €\n\n2024.01.05 02:05 PM\n\nDetails:\n\ntea\n\n###############",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void balanceShowsOneNetTotalPerCurrency() {
        // Worked totals: L.C. is +12,345,678.91 from one deposit, DOLLAR is -1,030.5 from one
        // withdrawal, and EURO is +7 - 7 = 0.
        storeClient("{\"name\":\"Ann\"}", "[" + debt("DEPOSIT", "12345678.91", "L.C.", "a") + "," + debt("WITHDRAW", "1030.5", "DOLLAR", "b")
                + "," + debt("DEPOSIT", "7", "EURO", "c") + "," + debt("WITHDRAW", "7", "EURO", "d") + "]", null, null);
        DebtOfClientNew debts = openClient(0);

        clickMenu(debts, R.id.balance);
        BalanceNew balance = startNext(debts, BalanceNew.class);

        assertEquals("Summary of Ann", balance.getTitle().toString());
        // The L.C. total is labelled "C.C." on this screen.
        assertEquals("12,345,678.91 C.C.", text(balance, R.id.sumofcn));
        assertEquals("-1,030.5 $", text(balance, R.id.sumofdollarsn));
        assertEquals("0 €", text(balance, R.id.sumofeuron));
        // A positive net total reads "He owes you" in green, a negative one reads "You owe him" in
        // red, and zero reads "No one owes the other" as the euro row shows.
        assertSum(balance, R.id.sumofc, "He owes you 12,345,678.91 C.C.", R.color.green);
        assertSum(balance, R.id.sumofdollars, "You owe him 1,030.5 $", R.color.red);
        assertEquals("No one owes the other", text(balance, R.id.sumofeuro));
    }

    @Test
    public void accountStatusTotalsAllClientsOncePerClient() {
        // Worked: L.C. is -5 from the first client and -2 from the third, giving -7; DOLLAR is
        // +12,345,678.91; the second client has null debts and adds nothing; no entry uses EURO.
        storeClient("{\"name\":\"Ann\"}", "[" + debt("DEPOSIT", "12345678.91", "DOLLAR", "a") + "," + debt("WITHDRAW", "5", "L.C.", "b") + "]", null, null);
        storeClient("{\"name\":\"Bob\"}", null, null, null);
        storeClient("{\"name\":\"Carl\"}", "[" + debt("WITHDRAW", "2", "L.C.", "c") + "]", null, null);
        MainNew main = start(MainNew.class);

        main.findViewById(R.id.acoount_status).performClick();
        AcoountStatus status = startNext(main, AcoountStatus.class);

        assertEquals("Account status", status.getTitle().toString());
        assertEquals("-7 C.C.", text(status, R.id.sumofcn));
        assertEquals("12,345,678.91 $", text(status, R.id.sumofdollarsn));
        // Here a positive total reads "Debts on you" in red and a negative one "Debts to you" in
        // green, the reverse of BalanceNew's wording and colours.
        assertSum(status, R.id.sumofdollars, "Debts on you 12,345,678.91 $", R.color.red);
        assertSum(status, R.id.sumofc, "Debts to you 7 C.C.", R.color.green);
        // A currency with no entries reads "No debts".
        assertEquals("No debts", text(status, R.id.sumofeuro));
    }

    @Test
    @Config(qualifiers = "ar")
    public void anArabicDeviceShowsStoredDatesInArabicAndUnreadableOnesEmpty() {
        // The first date is in the stored pattern, while the last date is in a different pattern
        // that the row cannot read.
        storeClient("{\"name\":\"Ann\"}", "[" + debt("WITHDRAW", "1", "L.C.", "a") + "]", "2024.01.05 02:05 PM", "5/1/2024");
        String arabic = "\u0662\u0660\u0662\u0664.\u0660\u0661.\u0660\u0665 \u0660\u0662:\u0660\u0665 \u0645";

        View client = row(list(start(MainNew.class)), 0);
        // Under the "ar" qualifier the readable stored date is shown as the expected Arabic text,
        // and the unreadable one as empty.
        assertEquals(arabic, text(client, R.id.date1));
        assertEquals("", text(client, R.id.date2));
        // Debt dates in the list are converted the same way.
        assertEquals(arabic, text(row(openClient(0).findViewById(R.id.user_debt_recyclerView), 0), R.id.debtlist_date));
    }

    @Test
    public void debtRowsShowEachCurrencyAndActionWithItsColourAndIcon() {
        // LOAN and EUR are codes the screens do not list; the second comment is a single space.
        storeClient("{\"name\":\"Ann\"}", "[" + debt("WITHDRAW", "1", "DOLLAR", "a") + "," + debt("LOAN", "2", "EUR", " ") + "]", null, null);
        DebtOfClientNew debts = openClient(0);
        RecyclerView list = debts.findViewById(R.id.user_debt_recyclerView);

        View withdraw = row(list, 0);
        assertEquals("$", text(withdraw, R.id.currencyd));
        // A withdrawal is drawn in red with the withdraw icon.
        assertEquals(debts.getColor(R.color.red), ((TextView) withdraw.findViewById(R.id.actiond)).getCurrentTextColor());
        assertEquals(R.drawable.ic_action_withdraw, shadowOf(((ImageView) withdraw.findViewById(R.id.courser_action))
                .getDrawable()).getCreatedFromResId());
        View other = row(list, 1);
        // The unknown action is shown as a green Deposit with the deposit icon, EUR is shown as €,
        // and the single-space comment is kept as it is rather than replaced with "No details".
        assertEquals("Deposit", text(other, R.id.actiond));
        assertEquals("€", text(other, R.id.currencyd));
        assertEquals(" ", text(other, R.id.showcomment));
        assertEquals(debts.getColor(R.color.green), ((TextView) other.findViewById(R.id.actiond)).getCurrentTextColor());
        assertEquals(R.drawable.ic_action_deposit, shadowOf(((ImageView) other.findViewById(R.id.courser_action))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlyTheFirstDebtSetsTheFirstDateAndUnknownCodesCountInNoTotal() {
        // Both dates are already set, so adding another debt should change only lastdate.
        storeClient("{\"name\":\"Ann\"}", "[" + debt("DEPOSIT", "4", "L.C.", "a") + "," + debt("LOAN", "9", "L.C.", "b")
                + "," + debt("DEPOSIT", "9", "EUR", "c") + "]", "2020.02.02 08:00 AM", "2020.02.02 08:00 AM");
        DebtOfClientNew debts = openClient(0);

        clickMenu(debts, R.id.adddebtbutton);
        String now = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.US).format(new Date());
        field(R.id.debt_amount).setText("1");
        // The dialog's defaults are used as they stand; the total below shows them to be a
        // withdrawal in L.C.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2020.02.02 08:00 AM", column("firstdate").get(0));
        assertEquals(now, column("lastdate").get(0));

        clickMenu(debts, R.id.balance);
        BalanceNew balance = startNext(debts, BalanceNew.class);
        // Worked: the L.C. deposit of 4 minus the new default withdrawal of 1 gives 3; the LOAN
        // entry is left out although the list shows it as a deposit.
        assertSum(balance, R.id.sumofc, "He owes you 3 C.C.", R.color.green);
        // The EUR deposit is likewise left out of the euro total.
        assertEquals("0 €", text(balance, R.id.sumofeuron));
    }

    @Test
    public void editMayKeepTheClientsOwnNameInAnotherCaseOrSpacing() {
        storeClient("{\"name\":\"Ann Lee\",\"phone\":\"NODATA\",\"email\":\"NODATA\",\"details\":\"NODATA\"}", null, null, null);
        MainNew main = start(MainNew.class);

        row(list(main), 0).findViewById(R.id.new_user_edit).performClick();
        // "ANNLEE" matches the client's own name ignoring case and spaces, so it is not refused as
        // a duplicate.
        field(R.id.client_name_input_info).setText("ANNLEE");
        press(DialogInterface.BUTTON_POSITIVE);

        // Saving through edit also turns the stored "NODATA" fields into empty strings.
        assertEquals("{\"name\":\"ANNLEE\",\"phone\":\"\",\"email\":\"\",\"details\":\"\"}", column("name").get(0));
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.user_debt_recyclerView);
    }

    /**
     * Binds each adapter position through Screens.row and collects the name text, giving the
     * visible names in list order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.name));
        }
        return names;
    }

    private static EditText field(int id) {
        // Looks up the view in whichever dialog Screens.dialog returns, so a dialog must be
        // showing.
        return dialog().findViewById(id);
    }

    /**
     * Opens the add-client dialog from the menu and fills its four fields; the caller then presses
     * a dialog button to save or cancel.
     */
    private static void fillClientDialog(MainNew main, String name, String phone, String email, String details) {
        clickMenu(main, R.id.addclientbutton);
        field(R.id.client_name_input_info).setText(name);
        field(R.id.client_name_phone_info).setText(phone);
        field(R.id.client_name_email_info).setText(email);
        field(R.id.client_name_details_info).setText(details);
    }

    /** Taps the client's row in MainNew and starts the screen that the tap asks for. */
    private static DebtOfClientNew openClient(int position) {
        MainNew main = start(MainNew.class);
        row(list(main), position).performClick();
        return startNext(main, DebtOfClientNew.class);
    }

    /**
     * The arguments are spliced into the JSON without escaping, so they must not contain quotes or
     * backslashes; every entry gets the same date.
     */
    static String debt(String action, String amount, String currency, String comment) {
        return "{\"actiond\":\"" + action + "\",\"debttext\":\"" + amount + "\",\"currency\":\"" + currency
                + "\",\"date\":\"2024.01.05 02:05 PM\",\"comment\":\"" + comment + "\"}";
    }


    /** One column of "entry", in row order. */
    static List<String> column(String name) {
        // Opens the same database file the screens use, through a new helper on the application
        // context.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        List<String> values = new ArrayList<>();
        // The query has no selection and no order, and try-with-resources closes the cursor before
        // the database is closed below.
        try (Cursor cursor = db.query("entry", new String[] {name}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        db.close();
        return values;
    }
}
