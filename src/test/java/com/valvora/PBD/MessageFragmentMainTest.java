/*
 * Robolectric tests cover MessageFragmentMain, a messages screen whose ViewPager holds an inbox
 * page and, for faculty, a sent page. signIn writes the login preferences and open sets the Common
 * flags before building the screen. shown reads the titles of the rows a page's RecyclerView has
 * laid out, and type enters search text and waits briefly. shown counts only laid-out children, so
 * the tall window from the h900dp qualifier decides how many rows can be seen; rows beyond it
 * would not be counted. The tests check titles per role, search on each page, the compose button,
 * routing from the bottom bar, Up and Back, and the redirect for signed-out users.
 */
package com.valvora.PBD;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvora.PBD.fragment.SentMessageFragment;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.settle;
import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class MessageFragmentMainTest {

    /** The preferences that DashboardTabs' LoginAsyncTask leaves for a signed-in user. */
    private static void signIn(int userId, String role) {
        AELUtil.setPreference(context(), "UserId", userId);
        AELUtil.setPreference(context(), "role_user", role);
        AELUtil.setPreference(context(), "InstId", "5");
    }

    /** Opens the screen as DashboardTabs' bottom bar does. */
    private static MessageFragmentMain open(boolean fromMessageCheck) {
        // These statics are set before the screen is built. The student test expects
        // ismessagechecked to read false after opening with true.
        Common.bottombar_check = true;
        Common.personal_login = false;
        Common.mess_sync = true;
        Common.ismessagechecked = fromMessageCheck;
        return Robolectric.buildActivity(MessageFragmentMain.class).setup().get();
    }

    /** Titles of the rows that page 0 (INBOX) or 1 (SENT) shows. */
    private static List<String> shown(MessageFragmentMain a, int page) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        List<String> titles = new ArrayList<>();
        // A page whose fragment has no view yet gives an empty list, so callers polling with
        // waitUntil just try again instead of failing.
        if (root == null) return titles;
        RecyclerView list = root.findViewById(R.id.message_list);
        // Only laid-out children are read, not the adapter's full count.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.message_title)).getText().toString());
        }
        return titles;
    }

    private static void type(MessageFragmentMain a, String query) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        ((TextView) search.findViewById(R.id.search_src_text)).setText(query);
        settle(100);
    }

    @Test
    public void facultySeesInboxAndSentSearchesSentAndComposes() {
        signIn(11, "3");
        MessageFragmentMain a = open(false);
        // The inbox and sent fetches run separately, so the test waits for both counts: 1 inbox
        // row and 4 sent rows.
        waitUntil(() -> shown(a, 0).size() == 1 && shown(a, 1).size() == 4);
        assertEquals("Notifications", a.getSupportActionBar().getTitle());
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("SENT", tabs.getTabAt(1).getText());
        assertEquals(Arrays.asList("Doubt"), shown(a, 0));
        // The sent list holds two rows titled "Assignment 2", so duplicate titles are kept, not
        // merged.
        assertEquals(Arrays.asList("Project groups", "Lab timing", "Assignment 2", "Assignment 2"), shown(a, 1));

        tabs.getTabAt(1).select();
        settle(100);
        // With the SENT tab selected, the query filters that page. "priya" matches the recipient
        // of only one "Assignment 2" row. The inbox check below shows the other page stays
        // unfiltered.
        type(a, "priya");          // the recipient's name
        assertEquals(Arrays.asList("Assignment 2"), shown(a, 1));
        // The mixed case still matches, so the text search ignores case.
        type(a, "NOTICE board");   // the text
        assertEquals(Arrays.asList("Project groups"), shown(a, 1));
        type(a, "");
        assertEquals(4, shown(a, 1).size());
        assertEquals(Arrays.asList("Doubt"), shown(a, 0));

        View fab = a.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // The compose intent carries "true" as a string and a "classId" key whose value is null.
        fab.performClick();
        Intent compose = shadowOf(a).getNextStartedActivity();
        assertEquals(SendStudentsMessage.class.getName(), compose.getComponent().getClassName());
        assertEquals("true", compose.getStringExtra("clicked_from_message_activity"));
        assertTrue(compose.hasExtra("classId"));
        assertNull(compose.getStringExtra("classId"));
    }

    @Test
    public void studentSeesOnlyTheInboxAndSearchesIt() {
        signIn(12, "4");
        // A student opened from the message check sees the title "My Messages", no tabs, no
        // compose button and a single page.
        MessageFragmentMain a = open(true);
        assertEquals("My Messages", a.getSupportActionBar().getTitle());
        assertFalse(Common.ismessagechecked);
        assertEquals(View.GONE, a.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fab).getVisibility());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
        waitUntil(() -> shown(a, 0).size() == 2);
        assertEquals(Arrays.asList("Lab timing", "Assignment 2"), shown(a, 0));

        // "Ravi" is the sender of both inbox rows, so both remain.
        type(a, "Ravi");           // the sender
        assertEquals(2, shown(a, 0).size());
        type(a, "trees");          // the text
        assertEquals(Arrays.asList("Assignment 2"), shown(a, 0));
        // A query with no match leaves zero rows. Clearing it restores the original order.
        type(a, "nothing like it");
        assertEquals(0, shown(a, 0).size());
        type(a, "");
        assertEquals(Arrays.asList("Lab timing", "Assignment 2"), shown(a, 0));
    }

    @Test
    public void bottomBarUpAndBackRouteAndBackStopsTheSentFetch() {
        signIn(11, "3");
        MessageFragmentMain a = open(false);
        ShadowActivity shadow = shadowOf(a);
        // Each bottom bar item starts its own screen. The shadow hands started intents back in the
        // order they were started, so each check reads the one just launched.
        a.findViewById(R.id.cart).performClick();
        assertEquals(CartActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.connection).performClick();
        Intent connections = shadow.getNextStartedActivity();
        assertEquals(ConnectFullView.class.getName(), connections.getComponent().getClassName());
        assertEquals("connections", connections.getStringExtra("type"));
        a.findViewById(R.id.books).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.home).performClick();
        assertEquals(DashboardTabs.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        shadow.clickMenuItem(android.R.id.home);
        assertEquals(DashboardTabs.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Back cancels the static sent-message fetch task in SentMessageFragment, finishes the
        // screen and starts DashboardTabs.
        a.onBackPressed();
        assertTrue(SentMessageFragment.fetchSentMessageData.isCancelled());
        assertTrue(a.isFinishing());
        assertEquals(DashboardTabs.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutUserGoesToLoginAndUpOrBackJustClose() {
        // UserId 0 acts as signed out: creating the screen starts LoginActivity at once and sets
        // store_select to "Profile". With bottombar_check false, Up finishes the screen and Back
        // starts nothing.
        signIn(0, "");
        Common.bottombar_check = false;
        Common.store_select = "";
        MessageFragmentMain a = Robolectric.buildActivity(MessageFragmentMain.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Profile", Common.store_select);
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        a.onBackPressed();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
