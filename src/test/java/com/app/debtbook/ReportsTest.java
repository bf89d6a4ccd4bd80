/*
 * Seeds clients straight into the database, opens CreatePDF or Contact from MainNew's menu through
 * open, then checks the files, grid names, toasts and started intents the screen leaves behind.
 * Report files are read back as lines of text because the PdfDocument shadow writes each drawn
 * string as one line instead of PDF bytes.
 */
package com.app.debtbook;

import static com.app.debtbook.NewSectionTest.debt;
import static com.app.debtbook.Screens.clickMenu;
import static com.app.debtbook.Screens.start;
import static com.app.debtbook.Screens.storeClient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 to 15: the PDF reports and the contact screen, opened from MainNew's menu. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Test
    public void createPdfWritesOneReportPerClientAndListsThem() throws Exception {
        // Ann's NODATA email prints as "Email: " and her deposit's NODATA detail prints as "No
        // details".
        storeClient("{\"name\":\"Ann\",\"phone\":\"555\",\"email\":\"NODATA\",\"details\":\"neighbour\"}",
                "[" + debt("DEPOSIT", "12345678.91", "L.C.", "NODATA") + "," + debt("WITHDRAW", "20", "DOLLAR", "tea") + "]", null, null);
        storeClient("{\"name\":\"Bob\",\"phone\":\"NODATA\",\"email\":\"bob@x.org\",\"details\":\"NODATA\"}", null, null, null);
        // A duplicate name stored second gets "Bob (2).pdf". The first Bob keeps "Bob.pdf", as the
        // email checked below shows.
        storeClient("{\"name\":\"Bob\"}", null, null, null);
        // The slash in the name becomes an underscore: "A_B.pdf".
        storeClient("{\"name\":\"A/B\"}", null, null, null);

        CreatePDF pdf = open(CreatePDF.class, R.id.pdf_files);

        // The first line holds the creation time, which changes from run to run, so only its
        // prefix is checked.
        List<String> ann = Files.readAllLines(new File(pdf.getFilesDir(), "backup/Ann.pdf").toPath(), StandardCharsets.UTF_8);
        assertTrue(ann.get(0).startsWith("Created: "));
        // 12345678.91 gains separators as 12,345,678.91 and DOLLAR prints as $. Each sum's sign
        // picks the sentence: +12,345,678.91 gives He owes you, -20 gives You owe him 20 $, and 0
        // gives No one owes the other.
        assertEquals(List.of("Client name: Ann", "Phone number: 555", "Email: ", "Details: neighbour", "*********************",
                "Deposit", "12,345,678.91", "L.C.", "2024.01.05 02:05 PM", "No details", "..............",
                "Withdraw", "20", "$", "2024.01.05 02:05 PM", "tea", "..............",
                "Sum of local currency: 12,345,678.91 C.C.", "He owes you 12,345,678.91 L.C.",
                "Sum of dollars: -20 $", "You owe him 20 $", "Sum of euros: 0 €", "No one owes the other"),
                ann.subList(1, ann.size()));
        List<String> bob = Files.readAllLines(new File(pdf.getFilesDir(), "backup/Bob.pdf").toPath(), StandardCharsets.UTF_8);
        // Skips the time and name lines. NODATA prints as an empty field, with a trailing space
        // after Phone number but none after Details.
        assertEquals(List.of("Phone number: ", "Email: bob@x.org", "Details:"), bob.subList(2, 5));
        GridView grid = pdf.findViewById(R.id.pdf_grid);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            listed.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        // Sorted so the grid's order does not matter. "A_B" precedes "Ann" because '_' is below
        // 'n', and "Bob (2)" precedes "Bob." because a space is below '.'.
        listed.sort(null);
        assertEquals(List.of("A_B.pdf", "Ann.pdf", "Bob (2).pdf", "Bob.pdf"), listed);
        assertEquals("PDF files generated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAllPdfsSendsTheirContentUris() {
        storeClient("{\"name\":\"Ann\",\"phone\":\"NODATA\",\"email\":\"NODATA\",\"details\":\"NODATA\"}", null, null, null);
        CreatePDF pdf = open(CreatePDF.class, R.id.pdf_files);

        clickMenu(pdf, R.id.share_all_pdf);

        // Delivered as the system delivers it: through a Parcel.
        Parcel parcel = Parcel.obtain();
        shadowOf(pdf).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds so that reading starts at the intent just written.
        parcel.setDataPosition(0);
        Intent send = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Files go out as content URIs under the app's file provider authority, not as file paths.
        assertEquals(List.of(Uri.parse("content://com.app.debtbook.fileprovider/backup/Ann.pdf")), uris);
    }

    @Test
    public void withNoClientsThereIsNothingToShare() {
        CreatePDF pdf = open(CreatePDF.class, R.id.pdf_files);
        assertEquals("Add a client in the new section first", ShadowToast.getTextOfLatestToast());
        // Cleared so that the toast checked below can only come from the share click.
        ShadowToast.reset();

        clickMenu(pdf, R.id.share_all_pdf);

        assertNull(shadowOf(pdf).getNextStartedActivity());
        assertEquals("Add a client in the new section first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactSendsTheTwoFieldsByEmail() {
        Contact contact = open(Contact.class, R.id.contact);
        ((TextView) contact.findViewById(R.id.cont_nam)).setText("Idea");
        ((TextView) contact.findViewById(R.id.cont_des)).setText("Add a dark theme.");

        contact.findViewById(R.id.send_button).performClick();

        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        // The name field becomes the subject and the description becomes the body.
        assertEquals("Idea", email.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertEquals("Add a dark theme.", email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    /** Picks the item in MainNew's menu and starts the screen that it asks for. */
    static <T extends Activity> T open(Class<T> screen, int menuItem) {
        MainNew main = start(MainNew.class);
        clickMenu(main, menuItem);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails here if the item starts another screen. If it starts none, the intent is null and
        // this line throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }
}
