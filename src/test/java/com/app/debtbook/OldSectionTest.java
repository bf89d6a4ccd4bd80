/*
 * Robolectric tests for the older screens (InsertClientName, DebtOfClient, Balance and
 * StatusOfAll), which read SharedPreferences files. The setup writes a name list and one client's
 * entries, each test drives grid cells and dialogs, and stored() reads the files back. Each entry
 * is a single string of fields joined by ",,,,,": action, amount, currency symbol, date and
 * comment, with "#@!NoComment!@#" marking an empty comment.
 */
package com.app.debtbook;

import static com.app.debtbook.Screens.cell;
import static com.app.debtbook.Screens.assertSum;
import static com.app.debtbook.Screens.clickMenu;
import static com.app.debtbook.Screens.dialog;
import static com.app.debtbook.Screens.press;
import static com.app.debtbook.Screens.start;
import static com.app.debtbook.Screens.startNext;
import static com.app.debtbook.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 16 to 23: the old section, kept in SharedPreferences by an earlier version of the app: the
 * names in PREFS_DEPTMAIN under "0".."n-1", each client's entries in a file named after the name
 * lower-cased without spaces.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSectionTest {

    /**
     * A withdrawal of 12 dollars with the comment "tea".
     */
    static final String WITHDRAW_12_DOLLARS = "Withdraw,,,,,12,,,,,$,,,,,2024.01.05 02:05 PM,,,,,tea";
    /**
     * A deposit in C.C. with the no-comment marker.
     */
    static final String DEPOSIT_12345678_91_CC = "Deposit,,,,,12345678.91,,,,,C.C.,,,,,2024.02.01 09:30 AM,,,,,#@!NoComment!@#";

    /**
     * Because store() clears a file before writing it, a test that calls store() on the same file
     * replaces this setup data.
     */
    @Before
    public void storeAsAnEarlierVersionDid() {
        store("PREFS_DEPTMAIN", "Ali Store", "Bob");
        store("alistore", WITHDRAW_12_DOLLARS, DEPOSIT_12345678_91_CC);
    }

    @Test
    public void clientListShowsEachNameWithItsFirstAndLastActivity() {
        // "A/B" is placed between the two usable names.
        store("PREFS_DEPTMAIN", "Ali Store", "A/B", "Bob");
        InsertClientName list = ReportsTest.open(InsertClientName.class, R.id.old_section);
        // Opening the list shows a toast saying the section is read-only.
        assertEquals("The old section is kept read-only; add new clients in the new section", ShadowToast.getTextOfLatestToast());

        View ali = cell(grid(list), 0);
        assertEquals("Ali Store", text(ali, R.id.clientlist_text));
        assertEquals("2024.01.05 02:05 PM", text(ali, R.id.first_activity));
        assertEquals("2024.02.01 09:30 AM", text(ali, R.id.last_activity));
        // The second name has no entries file, so it shows "No activity yet".
        assertEquals("No activity yet", text(cell(grid(list), 1), R.id.first_activity));
        // Opening the list dropped "A/B" from PREFS_DEPTMAIN and renumbered the remaining names
        // from "0".
        assertEquals(Map.of("0", "Ali Store", "1", "Bob"), stored("PREFS_DEPTMAIN"));
        assertEquals("Bob", text(cell(grid(list), 1), R.id.clientlist_text));

        clickMenu(list, R.id.addclientbutton);
        // The add-client menu item is refused with a toast, and the name count stays at 2.
        assertEquals("This section is deprecated: add clients in the new section", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored("PREFS_DEPTMAIN").size());
    }

    @Test
    public void searchFiltersTheNames() {
        InsertClientName list = start(InsertClientName.class);

        // The filter ignores case, so "STORE" keeps only the first name.
        InsertClientName.searchView.setQuery("STORE", true);

        assertEquals(1, grid(list).getAdapter().getCount());
        assertEquals("Ali Store", text(cell(grid(list), 0), R.id.clientlist_text));
    }

    @Test
    public void deleteClientAsksThenRemovesTheNameAndEmptiesItsEntries() {
        // The third name lower-cases to the same file name as the first, so both names share one
        // entries file.
        store("PREFS_DEPTMAIN", "Ali Store", "Bob", "alistore");
        InsertClientName list = start(InsertClientName.class);

        cell(grid(list), 0).findViewById(R.id.image_remove_client).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        // Deleting the first cell removed both names that share that file, renumbered the survivor
        // to key "0" and emptied the shared file.
        assertEquals(Map.of("0", "Bob"), stored("PREFS_DEPTMAIN"));
        assertEquals(Map.of(), stored("alistore"));
        assertEquals(1, grid(list).getAdapter().getCount());
        assertEquals("Bob", text(cell(grid(list), 0), R.id.clientlist_text));
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingANameOpensItsDebts() {
        DebtOfClient debts = openAli();

        assertEquals("Ali Store", debts.getTitle().toString());
        assertEquals(List.of("Withdraw", "12", "$", "2024.01.05 02:05 PM", "tea"), entry(debts, 0));
        // The amount is shown with thousands grouping, and the no-comment marker reads "No
        // details".
        assertEquals(List.of("Deposit", "12,345,678.91", "C.C.", "2024.02.01 09:30 AM", "No details"), entry(debts, 1));
    }

    @Test
    public void addDebtAppendsAnEntryAndRefusesNoAmount() {
        DebtOfClient debts = openAli();
        // Neither "" nor " . " holds a digit, so both are refused and the file keeps its two
        // entries.
        for (String amount : new String[] {"", " . "}) {
            clickMenu(debts, R.id.adddebtbutton);
            ((EditText) dialog().findViewById(R.id.debt_amount)).setText(amount);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals("You did not enter the amount", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, stored("alistore").size());

        clickMenu(debts, R.id.adddebtbutton);
        String now = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.US).format(new Date());
        ((EditText) dialog().findViewById(R.id.debt_amount)).setText("5");
        ((RadioButton) dialog().findViewById(R.id.radio_he_give)).setChecked(true);
        ((RadioButton) dialog().findViewById(R.id.euro_currency)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);

        // The "he gives" radio saves "Deposit" and the euro radio saves "€"; the new entry goes
        // under the next key, "2", with the no-comment marker.
        assertEquals("Deposit,,,,,5,,,,,€,,,,," + now + ",,,,,#@!NoComment!@#", stored("alistore").get("2"));
        assertEquals(3, ((GridView) debts.findViewById(R.id.debt_grid_view)).getAdapter().getCount());
    }

    @Test
    public void deleteDebtRenumbersTheEntriesAndShareDebtSendsItsText() {
        DebtOfClient debts = openAli();
        GridView grid = debts.findViewById(R.id.debt_grid_view);

        cell(grid, 0).findViewById(R.id.share_debt).performClick();
        Intent send = shadowOf(debts).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Unlike the new section, the shared text puts "Date: " before the date.
        assertEquals("Withdraw\n\n12  $\n\nDate: 2024.01.05 02:05 PM\n\nDetails:\n\ntea\n\n###############",
                send.getStringExtra(Intent.EXTRA_TEXT));

        cell(grid, 0).findViewById(R.id.image_remove_client).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting the first entry moved the survivor from key "1" to key "0".
        assertEquals(Map.of("0", DEPOSIT_12345678_91_CC), stored("alistore"));
        assertEquals(List.of("Deposit", "12,345,678.91", "C.C.", "2024.02.01 09:30 AM", "No details"), entry(debts, 0));
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceShowsTheNetTotalPerCurrency() {
        DebtOfClient debts = openAli();

        clickMenu(debts, R.id.balance);
        Balance balance = startNext(debts, Balance.class);

        assertEquals("Summary of Ali Store", balance.getTitle().toString());
        // Worked: the C.C. deposit gives +12,345,678.91, shown in green as "He owes you", and the
        // $ withdrawal gives -12, shown in red as "You owe him".
        assertSum(balance, R.id.sumofc, "He owes you 12,345,678.91 C.C.", R.color.green);
        assertSum(balance, R.id.sumofdollars, "You owe him 12 $", R.color.red);
        assertEquals("No one owes the other", text(balance, R.id.sumofeuro));
        assertEquals("-12 $", text(balance, R.id.sumofdollarsn));
    }

    @Test
    public void statusOfAllTotalsEveryOldClient() {
        // The second client's file adds +2 $ and -1 €.
        store("bob", "Deposit,,,,,2,,,,,$,,,,,2024.03.01 10:00 AM,,,,,x", "Withdraw,,,,,1,,,,,€,,,,,2024.03.01 10:00 AM,,,,,y");
        InsertClientName list = start(InsertClientName.class);

        // The view with id "button" opens StatusOfAll.
        list.findViewById(R.id.button).performClick();
        StatusOfAll status = startNext(list, StatusOfAll.class);

        assertEquals("Account status", status.getTitle().toString());
        // Worked: C.C. is +12,345,678.91, which reads "Debts on you" in red; $ is -12 + 2 = -10
        // and € is -1, which read "Debts to you" in green.
        assertSum(status, R.id.sumofc, "Debts on you 12,345,678.91 C.C.", R.color.red);
        assertSum(status, R.id.sumofdollars, "Debts to you 10 $", R.color.green);
        assertSum(status, R.id.sumofeuro, "Debts to you 1 €", R.color.green);
    }

    @Test
    public void amountsOutsideThePatternShowAnErrorAndCountInNoTotal() {
        // "12." has no digit after its point, and "1,000" has commas inside the amount field; both
        // count as unreadable, while ".5" is accepted.
        store("alistore", "Deposit,,,,,12.,,,,,$,,,,,d,,,,,a", "Deposit,,,,,1,000,,,,,$,,,,,d,,,,,b", "Withdraw,,,,,.5,,,,,$,,,,,d,,,,,c");
        DebtOfClient debts = openAli();

        // An unreadable amount is shown as "Error value".
        assertEquals("Error value", entry(debts, 0).get(1));
        assertEquals("0.5", entry(debts, 2).get(1));
        cell(debts.findViewById(R.id.debt_grid_view), 1).findViewById(R.id.share_debt).performClick();
        Intent send = shadowOf(debts).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Deposit\n\nError value  $\n\nDate: d\n\nDetails:\n\nb\n\n###############", send.getStringExtra(Intent.EXTRA_TEXT));
        clickMenu(debts, R.id.balance);
        Balance balance = startNext(debts, Balance.class);
        // Only the 0.5 withdrawal reaches the total, because both unreadable amounts are left out.
        assertEquals("-0.5 $", text(balance, R.id.sumofdollarsn));
    }

    @Test
    public void everyNoCommentMarkerShowsNoDetails() {
        // The third entry has no comment field at all, and the second has a single space as its
        // comment.
        store("alistore", "Deposit,,,,,1,,,,,$,,,,,d,,,,,#@!NoComment!@#", "Deposit,,,,,2,,,,,$,,,,,d,,,,, ", "Deposit,,,,,3,,,,,$,,,,,d");
        DebtOfClient debts = openAli();

        for (int i = 0; i < 3; i++) {
            // The marker, a blank comment and a missing comment all read "No details".
            assertEquals("No details", entry(debts, i).get(4));
        }
        cell(debts.findViewById(R.id.debt_grid_view), 2).findViewById(R.id.share_debt).performClick();
        Intent send = shadowOf(debts).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text of the entry with no comment field also says "No details".
        assertEquals("Deposit\n\n3  $\n\nDate: d\n\nDetails:\n\nNo details\n\n###############", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static GridView grid(InsertClientName list) {
        return list.findViewById(R.id.client_grid_view);
    }

    /** Taps Ali Store in the old client list and starts the screen that the tap asks for. */
    private static DebtOfClient openAli() {
        InsertClientName list = start(InsertClientName.class);
        // Cell 0 is the first stored name, whose entries the setup wrote.
        cell(grid(list), 0).performClick();
        return startNext(list, DebtOfClient.class);
    }

    /** The five texts of one entry of DebtOfClient's grid. */
    private static List<String> entry(DebtOfClient debts, int position) {
        View cell = cell(debts.findViewById(R.id.debt_grid_view), position);
        List<String> texts = new ArrayList<>();
        // Reads the action, amount, currency, date and comment views in that order.
        for (int id : new int[] {R.id.actiond, R.id.debtlist_text, R.id.currencyd, R.id.debtlist_date, R.id.showcomment}) {
            texts.add(text(cell, id));
        }
        return texts;
    }


    /**
     * Clears the file, writes the values under keys "0" to "n-1" and commits at once, so a screen
     * started afterwards reads exactly these values.
     */
    private static void store(String file, String... values) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.clear();
        for (int i = 0; i < values.length; i++) {
            editor.putString(String.valueOf(i), values[i]);
        }
        editor.commit();
    }

    /**
     * Returns every key and value in the file, or an empty map once the file has been emptied.
     */
    private static Map<String, ?> stored(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getAll();
    }
}
