/*
 * Tests the dashboard's navigation: the left drawer's header and expandable menu, the right
 * drawer's list of apps and the bottom bar. Each tap records an activity start, and next reads
 * that start back and checks its class. Menu entries are reached as group and child positions
 * through TestSupport helpers. Signed-in and signed-out states are set by writing preferences
 * before the screen is built. Static flags in Common are reset before every test, because static
 * fields keep their values from one test to the next in the same JVM.
 */
package com.valvora.PBD;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Common_Preference;
import com.valvora.PBD.util.Commons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.openMenu;
import static com.valvora.PBD.TestSupport.tapChild;
import static com.valvora.PBD.TestSupport.tapGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The left drawer, the right drawer and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class DashboardDrawerTest {

    @Before
    public void resetFlags() {
        // The redirect flag and the pending-click name are static, so they are reset to keep one
        // test's navigation from leaking into the next.
        Common.is_login_redirect = 0;
        Common.perform_click = "";
    }

    private static DashboardTabs start() {
        return Robolectric.buildActivity(DashboardTabs.class).setup().get();
    }

    /**
     * Lets 100 ms of main-looper time pass, which is enough for posted work such as drawer changes
     * to run.
     */
    private static void settleViews() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Takes the one recorded start, fails unless it targets the expected class, and returns it so
     * that callers can check extras.
     */
    private static Intent next(DashboardTabs a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The menu's child entries in order. Entry i sits at group i / 2 and child i % 2, so entry 3
     * is group 1, child 1, and the last entry, Help, is group 3, child 1.
     */
    private static final Class<?>[] SIGNED_IN = {ProfileActivity.class, ConnectFullView.class, MainActivity.class,
            MessageFragmentMain.class, CartActivity.class, OrderSummary.class, AccountSettings.class, HelpActivity.class};

    /** The header and every menu entry of a signed-in user, and the header's taps. */
    @Test
    public void leftDrawerSignedIn() {
        // Writing the user id and profile preferences before start is what gives the header a
        // signed-in state.
        AELUtil.setPreference(context(), "UserId", 12);
        AELUtil.setPreference(context(), "user_name", "Ram");
        AELUtil.setPreference(context(), "profile_headline", "CSE student");
        Commons.app_name = "Valvora Books";
        DashboardTabs a = start();
        ExpandableListView menu = openMenu(a);
        View header = menu.getChildAt(0);
        assertEquals("Ram", ((TextView) header.findViewById(R.id.ivprofilename)).getText().toString());
        assertEquals("CSE student", ((TextView) header.findViewById(R.id.ivprofileheadline)).getText().toString());
        // Each tap must open exactly the screen listed for that entry.
        for (int i = 0; i < SIGNED_IN.length; i++) {
            tapChild(menu, i / 2, i % 2);
            next(a, SIGNED_IN[i]);
        }
        header.findViewById(R.id.dash_menu_wallet).performClick();
        next(a, MyWallet.class);
        header.findViewById(R.id.profile_layout).performClick();
        next(a, ProfileActivity.class);
        // Despite the id, this header button opens a share chooser. The text to share is carried
        // by the inner intent inside EXTRA_INTENT.
        header.findViewById(R.id.dash_menu_order).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi, I am using Valvora Books App."));
    }

    /** Signed out, the header invites to sign in and every entry but Help opens login. */
    @Test
    public void leftDrawerSignedOut() {
        DashboardTabs a = start();
        ExpandableListView menu = openMenu(a);
        View header = menu.getChildAt(0);
        assertEquals("Login/Signup", ((TextView) header.findViewById(R.id.ivprofileheadline)).getText().toString());
        for (int i = 0; i < SIGNED_IN.length; i++) {
            tapChild(menu, i / 2, i % 2);
            // Signed out, only the last entry, Help, opens its own screen, and every other entry
            // opens login.
            next(a, i == SIGNED_IN.length - 1 ? HelpActivity.class : LoginActivity.class);
        }
        header.findViewById(R.id.profile_layout).performClick();
        next(a, LoginActivity.class);
        // A signed-out tap on the profile area also stores Profile as the store selection.
        assertEquals("Profile", Common.store_select);
    }

    /** A group tap while the join waits for approval shows the alert and re-checks. */
    @Test
    public void groupTapWhileWaitingForApproval() {
        AELUtil.setPreference(context(), "UserId", 17);
        AELUtil.setPreference(context(), "InstId", "5");
        Common_Preference.setis_user_waiting_for_approval(context(), true);
        DashboardTabs a = start();
        ExpandableListView menu = openMenu(a);
        // Group 1 is blocked while the join waits for approval, so the alert appears and nothing
        // is started.
        tapGroup(menu, 1);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your College Admin need to approve your join. Please contact EduPortal support",
                shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Confirming starts a new check, and the test waits until that check clears the waiting
        // flag.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.drainTasks();
        TestSupport.waitUntil(() -> !Common_Preference.getis_user_waiting_for_approval(context()));
    }

    /** The entries for redirect()'s My Tests, Institution_Library and Logout. */
    @Test
    public void redirectEntriesSignedInThenOut() throws Exception {
        // Stored credentials let the startup work that drainTasks runs sign this user in.
        TestSupport.storeCredentials("ram.student", "student123");
        DashboardTabs a = start();
        TestSupport.drainTasks();
        ExpandableListView menu = openMenu(a);
        // My Tests writes its list to general.json under the etest storage path, and the test
        // reads that file after each tap.
        File general = new File(AELUtil.getStoragePathEtest(a) + "general.json");
        tapChild(menu, 1, 2);
        assertTrue(Common.readFile(general.getPath()).contains("Trees quiz"));
        next(a, ETestActivity.class);
        // Changing the user id and role between taps changes the tests listed in the file, which
        // shows that each tap fetches the list again.
        AELUtil.setPreference(context(), "UserId", 11);
        AELUtil.setPreference(context(), "role_user", "3");
        tapChild(menu, 1, 2);
        assertTrue(Common.readFile(general.getPath()).contains("Scheduling test"));
        next(a, ETestActivity.class);
        // The library entry passes "dashboard" as its values extra.
        tapChild(menu, 1, 3);
        assertEquals("dashboard", next(a, InstitutionLibrary.class).getStringExtra("values"));

        tapChild(menu, 3, 3);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.deletelogoutLektz), shadowOf(confirm).getMessage().toString());
        // Confirming resets the user id to 0, finishes the dashboard and opens login.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settleViews();
        assertEquals(0, (int) AELUtil.getPreference(context(), "UserId", 0));
        TestSupport.waitUntil(a::isFinishing);
        next(a, LoginActivity.class);
        // After logout the same two entries open login instead.
        tapChild(menu, 1, 2);
        next(a, LoginActivity.class);
        tapChild(menu, 1, 3);
        next(a, LoginActivity.class);
    }

    /** Support text with its link, each app row, one tap per opening, offline toast. */
    @Test
    public void rightDrawerApps() {
        DashboardTabs a = start();
        View apps = a.findViewById(R.id.store_cate_drop_down);
        ListView list = a.findViewById(R.id.right_drawer_listview);
        // The apps drop-down opens the right drawer, whose support text holds a clickable link
        // span.
        apps.performClick();
        settleViews();
        TextView support = a.findViewById(R.id.right_menu_supporttv);
        assertTrue(support.getText().toString().contains("support@edu-portal.example"));
        URLSpan[] links = ((android.text.Spanned) support.getText()).getSpans(0, support.length(), URLSpan.class);
        assertEquals("https://www.edu-portal.example/", links[0].getURL());

        // Row 1 starts nothing and only moves the pager to page 1.
        list.performItemClick(null, 1, 0);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        Class<?>[] screens = {OERMainActivity.class, Skills_MainActivity.class, PrepTest.class,
                JobMainActivity.class, JobMainActivity.class, NewsActivity.class};
        // Rows 2 to 7 each need the drawer opened again. Rows 5 and 6 open the same screen, told
        // apart by the value extra.
        for (int row = 2; row <= 7; row++) {
            apps.performClick();
            list.performItemClick(null, row, 0);
            Intent next = next(a, screens[row - 2]);
            if (row == 5 || row == 6) {
                assertEquals(row == 5 ? "internship" : "jobs", next.getStringExtra("value"));
            }
        }
        // A second tap without reopening the drawer starts nothing, so a single opening allows
        // only one tap.
        list.performItemClick(null, 7, 0);
        assertNull(shadowOf(a).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network an app row shows the no-internet toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        apps.performClick();
        list.performItemClick(null, 7, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("No Internet found. Check your connection or try again", ShadowToast.getTextOfLatestToast());
    }

    /** The bottom bar's four screens, or login when signed out. */
    @Test
    public void bottomBar() {
        DashboardTabs a = start();
        BottomNavigationView bar = a.findViewById(R.id.bottom_view);
        // Signed out, the cart item opens login.
        bar.setSelectedItemId(R.id.cart);
        next(a, LoginActivity.class);

        AELUtil.setPreference(context(), "UserId", 12);
        bar.setSelectedItemId(R.id.books);
        assertEquals("", next(a, MainActivity.class).getStringExtra("type"));
        bar.setSelectedItemId(R.id.cart);
        next(a, CartActivity.class);
        // The flag is cleared first, so the assertion below proves that the messages item set it.
        Common.mess_sync = false;
        bar.setSelectedItemId(R.id.messages);
        next(a, MessageFragmentMain.class);
        assertTrue(Common.mess_sync && Common.bottombar_check);
        // The messages item leaves the dashboard running, while the connection item finishes it.
        assertFalse(a.isFinishing());
        bar.setSelectedItemId(R.id.connection);
        assertEquals("connections", next(a, ConnectFullView.class).getStringExtra("type"));
        assertTrue(a.isFinishing());
    }
}
