/*
 * Checks the visible behaviour of DashboardTabs under Robolectric. It covers the launcher entry,
 * the two-page pager with its tabs and bottom bar, the Connect web view, and the dialog opened
 * from a notification. It also covers the search entry points, the profile_sync call, and how the
 * static Common.is_login_redirect code steers page choice on create and resume and the result of
 * Back. resetFlags clears the Common statics that the activity reads during create and resume,
 * because they persist between activity instances.
 */
package com.valvora.PBD;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.valvora.PBD.fragment.ConnectionNewFragment;
import com.valvora.PBD.fragment.PublisherBookstoreFragment;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static com.valvora.PBD.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTabsTest {

    @Before
    public void resetFlags() {
        Common.is_login_redirect = 0;
        Common.join_tab = "";
        Common.isconnectionchecked = false;
        Common.ishomechecked = false;
        Common.perform_click = "";
    }

    @Test
    public void launcherOpensDashboardWithTwoTabsAndBottomBar() {
        // Asks the package manager which activities in this package answer the launcher intent.
        // Exactly one must, and it must be DashboardTabs.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        List<ResolveInfo> launchers = context().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        assertEquals(DashboardTabs.class.getName(), launchers.get(0).activityInfo.name);

        // The dashboard is started with the same launcher intent that the system would send.
        DashboardTabs activity = Robolectric.buildActivity(DashboardTabs.class, main).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        BottomNavigationView bottom = activity.findViewById(R.id.bottom_view);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertNotNull(bottom.getMenu().findItem(R.id.books));
        assertTrue(bottom.getMenu().findItem(R.id.messages).isVisible());
    }

    /** Bookstore page 0, the Connect web page 1, tints, locked drawers, nothing checkable. */
    @Test
    public void dashboardOpensOnBookstoreWithConnectWebPage() {
        // Clearing the static web view makes the checks below see the one this activity creates,
        // not one left by an earlier test.
        Connect.webView = null;
        DashboardTabs a = Robolectric.buildActivity(DashboardTabs.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pages.getItem(0) instanceof PublisherBookstoreFragment);
        // The shadow records the loaded URL, the JavaScript interfaces and the reload calls on the
        // Connect web view.
        ShadowWebView web = shadowOf(Connect.webView);
        assertEquals(DashboardTabs.url, web.getLastLoadedUrl());
        // The activity itself is registered as the JavaScript interface named "Android".
        assertSame(a, web.getJavascriptInterface("Android"));
        ((ConnectionNewFragment) pages.getItem(1)).reloadPage();
        // One reload shows that reloadPage on the Connect fragment acts on that same static web
        // view.
        assertEquals(1, web.getReloadInvocations());

        TabLayout tabs = a.findViewById(R.id.tabs);
        // The selected Bookstore tab icon is tinted green and the other is tinted white, both with
        // an SRC_IN color filter.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), tabs.getTabAt(0).getIcon().getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN), tabs.getTabAt(1).getIcon().getColorFilter());
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Both drawers start locked closed, so a swipe from either edge does not open them.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));
        Menu menu = ((BottomNavigationView) a.findViewById(R.id.bottom_view)).getMenu();
        // No bottom-bar item is checkable, so a tap on one leaves no item shown as selected.
        for (int i = 0; i < menu.size(); i++) {
            assertFalse(menu.getItem(i).isCheckable());
        }
        // Signed out, the Connect tab hides the search and the cart and asks for no details.
        tabs.getTabAt(1).select();
        // With no user signed in, selecting the Connect tab hides the search view and the cart,
        // and no dialog is shown.
        assertEquals(View.GONE, a.findViewById(R.id.searchview).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.store_cart).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Opened from a notification, the New Message dialog; Cancel closes, Yes opens messages. */
    @Test
    public void notificationShowsNewMessageDialog() {
        // The NotClick extra marks a start from a notification, and not_msg carries the text the
        // dialog must show.
        Intent opened = new Intent(context(), DashboardTabs.class).putExtra("NotClick", true)
                .putExtra("not_msg", "Class moved to 3 pm");
        Robolectric.buildActivity(DashboardTabs.class, opened).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The notification text appears in textView1 of the dialog.
        assertEquals("Class moved to 3 pm", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        // search_mini_cancel is the dialog's Cancel button, which dismisses it.
        dialog.findViewById(R.id.search_mini_cancel).performClick();
        assertFalse(dialog.isShowing());

        // A second activity is started, because the first dialog was already dismissed.
        DashboardTabs a = Robolectric.buildActivity(DashboardTabs.class, opened).setup().get();
        // search_mini is the Yes button; it starts MessageFragmentMain and finishes the dashboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.search_mini).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageFragmentMain.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly NEW_TASK together with CLEAR_TOP, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(a.isFinishing());
    }

    /** Cart icon, search box and member search open the universal search; profile_sync. */
    @Test
    public void searchEntriesAndProfileSync() throws Exception {
        // UserId is stored as an int. The value 12 is also the id that profile_sync must send back
        // in the user object.
        AELUtil.setPreference(context(), "UserId", 12);
        DashboardTabs a = Robolectric.buildActivity(DashboardTabs.class).setup().get();
        // Each click starts one activity, and assertSearch takes the started intents in the order
        // they were started.
        a.findViewById(R.id.store_cart).performClick();
        assertSearch(a, "books");
        // Clearing the flag first lets the later assertTrue prove that the book_search click set
        // it.
        Commons.memberSearchClicked = false;
        a.findViewById(R.id.book_search).performClick();
        assertSearch(a, "Recommended");
        assertTrue(Commons.memberSearchClicked);
        a.findViewById(R.id.imgsearchview).performClick();
        assertSearch(a, "Recommended");

        // profile_sync is pointed at the stub profile URL, and it returns the response body as a
        // string.
        DashboardTabs.url_profile = TestSupport.STUB_PROFILE_URL;
        JSONObject user = new JSONObject(a.profile_sync()).getJSONObject("user");
        assertEquals("12", user.getString("user_id"));
        assertEquals("Ram", user.getString("first_name"));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls check consecutive
     * starts.
     */
    private static void assertSearch(DashboardTabs a, String value) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookstoreUniversalSearch.class.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra("value"));
    }

    /** Redirect codes choose the page (1 Connect, 2 Campus), resume re-syncs, Back. */
    @Test
    public void resumeFollowsRedirectAndResyncsAndBackFollowsFlag() {
        // Redirect code 1 makes the dashboard open on page 1, the Connect page. The activity then
        // resets the code to 0 so that a later resume does not repeat the jump.
        Common.is_login_redirect = 1;
        ActivityController<DashboardTabs> c = Robolectric.buildActivity(DashboardTabs.class).setup();
        DashboardTabs a = c.get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, Common.is_login_redirect);

        // Code 2 combined with saved student credentials turns the resume into the Campus view.
        // The pager returns to page 0, the title reads Campus, the tabs are hidden and the code is
        // consumed.
        TestSupport.storeCredentials("ram.student", "student123");
        Common.is_login_redirect = 2;
        c.pause().resume();
        assertEquals(0, pager.getCurrentItem());
        TextView title = a.findViewById(R.id.tool_title);
        assertEquals("Campus", title.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tabs).getVisibility());
        assertEquals(0, Common.is_login_redirect);
        // The re-sync on resume runs in the background, so the test waits until the sign-in stores
        // the student's id, 12.
        TestSupport.waitUntil(() -> AELUtil.getPreference(context(), "UserId", 0) == 12);

        // With redirect code 3, Back leaves the activity open.
        Common.is_login_redirect = 3;
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // With code 0, Back sets the code to 10 and finishes the activity.
        Common.is_login_redirect = 0;
        a.onBackPressed();
        assertEquals(10, Common.is_login_redirect);
        assertTrue(a.isFinishing());
    }
}
