/*
 * Robolectric tests drive MainActivity, the book list screen, through its first sync, search,
 * navigation and class or institution button. Each test writes login preferences with signIn,
 * blocks or allows a sync with noSync and Commons.book_count, and may put rows in ReaderDB with
 * storeBook. It then builds the screen with open() and reads the rows the list adapter holds with
 * titles(). Statics in Common are read and written by the screen and outlive a test, so they are
 * reset before every test. unreadBooks asks the notification service directly, so a test can
 * compare the server's count before and after a sync.
 */
package com.valvora.PBD;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvora.PBD.bean.BookBean;
import com.valvora.PBD.bean.LibraryBean;
import com.valvora.PBD.bean.MyClassStudentsBean;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.valvora.PBD.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Statics survive from one test to the next in the same JVM. Without this reset, a
     * store_select of "Profile" or a class added to stud_classlist in one test would change
     * routing in the next.
     */
    @Before
    public void resetStatics() {
        Common.zero_pay = "";
        Common.bottombar_check = false;
        Common.store_select = "";
        Common.stud_classlist = new ArrayList<>();
        Common.fac_classlist = new ArrayList<>();
    }

    /** The preferences DashboardTabs' LoginAsyncTask stores for a signed-in user. */
    private static void signIn(int userId, String instId, String role) {
        // UserId is stored as an int, while InstId and role_user are strings. The tests pass 0
        // with empty strings to act as a signed-out user, role "4" for a student and role "3" for
        // a faculty member.
        AELUtil.setPreference(context(), "UserId", userId);
        AELUtil.setPreference(context(), "InstId", instId);
        AELUtil.setPreference(context(), "role_user", role);
    }

    /** No automatic sync: opened before and no new books. */
    private static void noSync() {
        // Tests that count rows rely on this: with no sync, the list shows only what storeBook put
        // in ReaderDB, so the search test can expect exactly 2.
        AELUtil.setPreference(context(), "openedforfirsttimeBooks", "True");
        AELUtil.setPreference(context(), "book_count", "0");
    }

    private static void storeBook(String id, String title, String author) {
        BookBean b = new BookBean();
        // This matches signIn(12, ...), which both tests that call storeBook use, so the stored
        // row belongs to the signed-in user.
        b.setUserId("12");
        b.setBookId(id);
        b.setBookTitle(title);
        b.setBookAuthor(author);
        ReaderDB.addBookToLibrary(context(), b);
    }

    /** Opened as DashboardTabs' bottom bar opens it. */
    private static MainActivity open() {
        // The empty "type" extra matches the bottom bar's launch. setup() runs the whole create,
        // start and resume sequence, so views and the toolbar menu exist before a test reads them.
        Intent intent = new Intent(context(), MainActivity.class).putExtra("type", "");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static List<String> titles(MainActivity a) {
        // This reads the adapter as it stands now, so after a search filter it returns only the
        // matching rows. Each item is cast to LibraryBean, so any other item type would throw
        // ClassCastException.
        ListAdapter adapter = ((ListView) a.findViewById(R.id.lvBookList)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((LibraryBean) adapter.getItem(i)).getBookName());
        }
        return out;
    }

    private static void waitForSync() {
        // Tests set Commons.book_count to "pending" before opening. This helper treats its change
        // to the empty string as the end of the sync.
        TestSupport.waitUntil(() -> "".equals(Commons.book_count));
    }

    private static int unreadBooks() throws Exception {
        // The answer is JSON whose "output" field is itself a JSON string, so it is parsed twice
        // before Result.bookCount is read.
        String resp = new LektzService(context()).fetchnotifications();
        return new JSONObject(new JSONObject(resp).getString("output")).getJSONObject("Result").getInt("bookCount");
    }

    @Test
    public void firstOpenSyncsLibraryAndPersonalBooksInPlaceOfStoredOnes() {
        signIn(12, "5", "4");
        // Book 999 is stored first, so the count of exactly four titles below shows the sync
        // replaces stored rows instead of adding to them; otherwise there would be five.
        storeBook("999", "Old Book", "Nobody");
        // Without a value other than "" here, waitForSync would return at once, before the sync
        // ends.
        Commons.book_count = "pending";
        MainActivity a = open();
        waitForSync();

        List<String> t = titles(a);
        assertEquals(4, t.size());
        assertTrue(t.contains("Data Structures Course Pack"));
        assertTrue(t.contains("Operating Systems Notes"));
        assertTrue(t.contains("Data Structures in Java"));
        assertTrue(t.contains("Circuit Theory"));
        // collection and content items of the library book are stored too (teaching material is faculty only)
        assertEquals(4, ReaderDB.getCollections_sub(context(), null, "301", 12).size());
        assertEquals(2, ReaderDB.getCollections_sub(context(), null, "402", 12).size());
        // Once the sync ends, the refresh spinner must be stopped and the empty-library view
        // hidden, because rows now exist.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertEquals(View.GONE, a.findViewById(R.id.no_book_view).getVisibility());

        // A row opens its subject (CS201): its publisher, the library pack, with the pack's collections.
        ListView list = a.findViewById(R.id.lvBookList);
        // The position is looked up with indexOf because the test does not fix the order in which
        // the sync returns rows.
        list.performItemClick(null, t.indexOf("Data Structures Course Pack"), 0);
        Intent subject = shadowOf(a).getNextStartedActivity();
        assertEquals("Data Structures Course Pack", subject.getStringExtra("book_name"));
        assertEquals("CS201", subject.getStringExtra("subjcode"));
        // The subject screen is built from the very intent MainActivity started, so its extras and
        // the rows the sync stored decide what it shows. The four children match the four items
        // stored above for collection 301.
        MyBookExpandableMainActivity m = Robolectric.buildActivity(MyBookExpandableMainActivity.class, subject).setup().get();
        ExpandableListAdapter groups = ((ExpandableListView) m.findViewById(R.id.exp_list)).getExpandableListAdapter();
        assertEquals(1, groups.getGroupCount());
        assertEquals(4, groups.getChildrenCount(0));
    }

    @Test
    public void syncReportsReadBookCountAndResetsIt() throws Exception {
        signIn(13, "5", "4");
        AELUtil.setPreference(context(), "openedforfirsttimeBooks", "True");
        // A book_count of "1" with the first-open flag set makes the screen sync on opening.
        AELUtil.setPreference(context(), "book_count", "1");
        // The server count is read before the sync. Afterwards it must drop by one, floored at
        // zero: a count of 3 before gives 2, and a count of 0 stays 0.
        int before = unreadBooks();
        Commons.book_count = "pending";
        open();
        waitForSync();
        // The preference is awaited separately, since the test does not assume it is written
        // before Commons.book_count is cleared.
        TestSupport.waitUntil(() -> AELUtil.getPreference(context(), "book_count", "").equals("0"));
        assertEquals(Math.max(0, before - 1), unreadBooks());
    }

    @Test
    public void searchFiltersStoredBooksAsTheUserTypes() {
        signIn(12, "5", "4");
        noSync();
        storeBook("401", "Data Structures in Java", "K. Narayanan");
        storeBook("402", "Circuit Theory", "V. Lakshmi");
        MainActivity a = open();
        assertEquals(2, titles(a).size());

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The SearchView is the action view of the toolbar's search item, so it exists only after
        // the menu is inflated during setup().
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing false does not submit, so only the text-change path runs; the list filters as
        // the user types.
        search.setQuery("circuit", false);
        assertEquals(1, titles(a).size());
        assertEquals("Circuit Theory", titles(a).get(0));
        // "lakshmi" appears only in the author "V. Lakshmi", so the filter also checks authors and
        // ignores case. Clearing the query below brings both rows back.
        search.setQuery("lakshmi", false);
        assertEquals(1, titles(a).size());
        search.setQuery("", false);
        assertEquals(2, titles(a).size());
    }

    @Test
    public void bookstoreUpBackAndBottomBarNavigate() {
        // A signed-out user with no sync and no stored books gets the empty-library view.
        signIn(0, "", "");
        noSync();
        MainActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_book_view).getVisibility());
        // The empty view's store button starts BookStore with an empty "types" extra and finishes
        // this screen. That is why a fresh screen is opened next.
        a.findViewById(R.id.btbookstore).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookStore.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("types"));
        assertTrue(a.isFinishing());

        a = open();
        // The toolbar menu's bookstore item passes "Book" as "types" instead of the empty string.
        shadowOf(a).clickMenuItem(R.id.bookstore);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookStore.class.getName(), next.getComponent().getClassName());
        assertEquals("Book", next.getStringExtra("types"));

        // signed out: the bottom bar's messages item asks for a login
        a = open();
        ((BottomNavigationView) a.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.messages);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // store_select is set to "Profile" before the login screen opens, and the @Before reset
        // keeps it from leaking into later tests.
        assertEquals("Profile", Common.store_select);

        // With bottombar_check true, Up starts DashboardTabs and leaves this screen running.
        Common.bottombar_check = true;
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(DashboardTabs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());

        // With zero_pay set to "yes", the first Back starts DashboardTabs and clears zero_pay. The
        // second Back then takes the default path and finishes the screen.
        Common.zero_pay = "yes";
        Common.bottombar_check = false;
        a.onBackPressed();
        assertEquals(DashboardTabs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Common.zero_pay);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void classButtonIsLabelledAndRoutedByRole() {
        // Role "4" with an institution labels the button "View / Add Class". With stud_classlist
        // empty it opens AddClassStudent with an empty check_val. After one class is added, the
        // same button opens MyClassStudents, so the list is checked at click time, not when the
        // screen opens.
        signIn(12, "5", "4");
        noSync();
        MainActivity a = open();
        Button button = a.findViewById(R.id.join_change_inst);
        assertEquals("View / Add Class", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddClassStudent.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("check_val"));
        Common.stud_classlist.add(new MyClassStudentsBean("CSE III", "Computer Science", "1", "Approved"));
        button.performClick();
        assertEquals(MyClassStudents.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Role "3" labels the button "View Class" and routes it to AddClassFaculty.
        signIn(11, "5", "3");
        a = open();
        button = a.findViewById(R.id.join_change_inst);
        assertEquals("View Class", button.getText().toString());
        button.performClick();
        assertEquals(AddClassFaculty.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinButtonWithoutInstitutionOpensJoinOrOfflineAlert() {
        // An empty InstId turns the button into "Join Institution".
        signIn(12, "", "4");
        noSync();
        MainActivity a = open();
        Button button = a.findViewById(R.id.join_change_inst);
        assertEquals("Join Institution", button.getText().toString());
        button.performClick();
        assertEquals(JoinInstSelectCategory.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The first click ran on Robolectric's default connected network. With the active network
        // set to null, a click starts nothing and shows a "No Internet connection" alert instead.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        button.performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals("No Internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
