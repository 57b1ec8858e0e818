/*
 * Drives StudentsFragmentSearch under Robolectric against the running web-service stub, signing in
 * by writing preferences and passing the search value in the launch intent. Rows are read back by
 * binding each adapter position into a fresh view holder, so the checks see bound data rather than
 * only what is laid out on screen. The static lists in Commons carry ticked members across
 * screens, so each test clears them first. The paging test also switches connectivity off, routes
 * connections to a refusing proxy and holds the AsyncTask serial executor to control when page
 * loads run.
 */
package com.valvora.PBD;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.PBD.bean.SearchStudentsMessageBean;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Commons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.settle;
import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentsFragmentSearchTest {

    /** Signs in as ravi.faculty (the preferences LoginAsyncTask leaves) and opens the search for the value. */
    private static StudentsFragmentSearch open(String value) {
        // UserId is stored as an int, role_user and InstId as strings; changing a literal's type
        // changes which setPreference overload runs.
        AELUtil.setPreference(context(), "UserId", 11);
        AELUtil.setPreference(context(), "role_user", "3");
        AELUtil.setPreference(context(), "InstId", "5");
        // setup() takes the activity through create to resume and makes it visible before get()
        // returns it.
        Intent intent = new Intent(context(), StudentsFragmentSearch.class).putExtra("DashboardSearchValue", value);
        return Robolectric.buildActivity(StudentsFragmentSearch.class, intent).setup().get();
    }

    /** Each row of the list as "name|title|ticked", bound as the list binds it. */
    private static List<String> rows(StudentsFragmentSearch a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A fresh holder per position, created with view type 0 and bound directly, reads
            // every item even when the RecyclerView has laid out only some of them.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            View v = holder.itemView;
            rows.add(((TextView) v.findViewById(R.id.row_student_name)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.row_student_title)).getText() + "|"
                    + ((CheckBox) v.findViewById(R.id.row_student_check)).isChecked());
        }
        return rows;
    }

    @Test
    public void listsMatchingMembersAfterTheOnesAlreadyTicked() {
        // The Commons lists are static and outlive each activity, so they are reset before member
        // 13 is seeded as ticked; the ninth constructor argument matches the id added to
        // studentsIdCheckboxlist.
        Commons.studentsIdCheckboxlist.clear();
        Commons.searchStudentsMessageBeanArrayList.clear();
        Commons.studentsIdCheckboxlist.add("13");
        Commons.searchStudentsMessageBeanArrayList.add(new SearchStudentsMessageBean("", "", "", "", "", "",
                "Priya Raman", "", "13", "", "", "", true, "Student", "", ""));
        StudentsFragmentSearch a = open("Ram");
        assertEquals("Members", a.getSupportActionBar().getTitle());
        // Three rows are the seeded ticked member plus two search hits; waiting on the count lets
        // the background search post its results first.
        waitUntil(() -> rows(a).size() == 3);
        List<String> rows = rows(a);
        assertEquals("Priya Raman|Student|true", rows.get(0));
        // The two hits are compared as a set, so only their presence is checked and not the order
        // the search returns them in; the ticked member must still come first.
        assertEquals(new HashSet<>(Arrays.asList("Ram Kumar|Student|false", "Karthik Ram|Student|false")),
                new HashSet<>(rows.subList(1, 3)));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void loadsTenAtATimeAsTheListScrollsWithTheTitleFallback() {
        Commons.studentsIdCheckboxlist.clear();
        Commons.searchStudentsMessageBeanArrayList.clear();
        StudentsFragmentSearch a = open("Nair");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Waiting for laid-out children rather than the item count makes sure the first page is on
        // screen before the list is scrolled.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(10, rows(a).size());

        // At the bottom while offline nothing loads, and no page is counted.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With a null active network the shadow ConnectivityManager reports no connection; the
        // saved NetworkInfo is put back afterwards so the later steps run online.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.scrollBy(0, 100000);
        settle(300);
        assertEquals(10, rows(a).size());
        shadowOf(cm).setActiveNetworkInfo(network);

        // A page that fails to load is told and not counted.
        TestSupport.cutOff(1, () -> {
            // Scrolling up 50 px first moves the list off its bottom, so the next scroll arrives
            // at the bottom afresh.
            list.scrollBy(0, -50);
            list.scrollBy(0, 100000);
            waitUntil(() -> "Members could not be loaded. Check your connection or try again".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(10, rows(a).size());

        // Two bottom callbacks while a page loads ask for the next page once; the list that the
        // adapter reads changes on the UI thread only.
        CountDownLatch gate = TestSupport.holdTasks();
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        gate.countDown();
        // This returns once the queued background work is done but before the main looper runs
        // onPostExecute, so an item count still at 10 shows the new rows were not handed to the
        // adapter from the worker thread.
        TestSupport.awaitBackgroundWork();
        assertEquals(10, list.getAdapter().getItemCount());
        waitUntil(() -> rows(a).size() == 11);
        // Eleven rows in all means the second page held one member; one more scroll to the bottom
        // must add no rows and repeat none.
        list.scrollBy(0, 100000);   // past the last member: nothing more comes
        settle(1000);
        List<String> rows = rows(a);
        // A set of the row strings with size 11 shows no row appears twice, which two loads of the
        // same page would produce.
        assertEquals(11, new HashSet<>(rows).size());
        // The expected titles show both forms: role plus institution with a trailing space for
        // some members, the bare role for others.
        assertTrue(rows.contains("Anu Nair|Faculty at Green Valley College of Engineering |false"));
        assertTrue(rows.contains("Bina Nair|Student at Green Valley College of Engineering |false"));
        assertTrue(rows.contains("Kavya Nair|Student|false"));
    }
}
