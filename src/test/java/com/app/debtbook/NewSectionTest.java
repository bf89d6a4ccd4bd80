package com.app.debtbook;

import static com.app.debtbook.Screens.row;
import static com.app.debtbook.Screens.start;
import static com.app.debtbook.Screens.storeClient;
import static com.app.debtbook.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 12: the new section, kept in the "entry" table. */
@RunWith(RobolectricTestRunner.class)
public class NewSectionTest {

    @Test
    public void clientListShowsEveryClientWithItsActivityDates() {
        storeClient("{\"name\":\"Ann Lee\",\"phone\":\"555\"}", "[]", "2024.01.05 02:05 PM", "2024.02.01 09:30 AM");
        storeClient("{\"name\":\"Bob\"}", null, null, null);

        RecyclerView list = start(MainNew.class).findViewById(R.id.user_debt_recyclerView);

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
}
