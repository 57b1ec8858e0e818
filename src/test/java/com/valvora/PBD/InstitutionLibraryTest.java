/*
 * Opens InstitutionLibrary for institution "5" with no user signed in, then exercises its two tab
 * fragments. EbooksFragment is fragment 0 and OthersFragment is fragment 1. Both keep their grid
 * and item list in static fields that the tests read directly. Setup waits until the stub pages
 * fill the grids, 4 books and 3 other items. The tests then drive paging by scrolling to the end,
 * refreshes that race a page still loading, failed and stalled requests, and the page's buttons.
 * TestSupport holds, releases and drains the background tasks so that each race happens in a fixed
 * order.
 */
package com.valvora.PBD;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.PBD.fragment.OthersFragment;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.EbooksFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.settle;
import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstitutionLibraryTest {
    /**
     * Each test gets its own activity from the setup method.
     */
    private InstitutionLibrary activity;
    private EbooksFragment ebooks;

    @Before
    public void openLibraryOfInstitution5() {
        // InstId is stored as a string and UserId as an int. A UserId of 0 is the signed-out state
        // that sends the cart button to LoginActivity.
        AELUtil.setPreference(context(), "InstId", "5");
        AELUtil.setPreference(context(), "UserId", 0);
        Intent intent = new Intent(context(), InstitutionLibrary.class).putExtra("values", "dashboard");
        activity = Robolectric.buildActivity(InstitutionLibrary.class, intent).setup().get();
        ebooks = (EbooksFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Both fragments load in the background, so setup waits until each grid shows its full
        // first page.
        waitUntil(() -> shown(EbooksFragment.recyclerView) == 4 && shown(OthersFragment.recyclerView) == 3);
    }

    /**
     * Returns -1 when no adapter is attached yet, which keeps an unbound grid apart from an empty
     * list.
     */
    private static int shown(RecyclerView grid) {
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    private OthersFragment others() {
        return (OthersFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    /**
     * Scrolls so that the bottom of the content meets the bottom of the viewport. For example,
     * content 2000 px tall in an 800 px viewport scrolls to 1200. Reaching the end is what
     * requests the next page.
     */
    private static void scrollToEnd(Fragment tab) {
        NestedScrollView scroll = tab.getView().findViewById(R.id.main_scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    private static SwipeRefreshLayout spinner(Fragment tab) {
        return tab.getView().findViewById(R.id.swipe_refresh_layout);
    }

    /** A refresh while the next page is on its way: the grid's list changes on the UI thread only, and that page is dropped. */
    private static void refreshWhileAPageLoads(Fragment tab, Supplier<List<?>> list, int items) {
        // holdTasks keeps background tasks from running until the latch is released. That way the
        // page request queued by the scroll is still pending when the refresh clears the list.
        CountDownLatch gate = TestSupport.holdTasks();
        scrollToEnd(tab);
        ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
        gate.countDown();
        TestSupport.awaitBackgroundWork();
        // The background work has finished but the main looper has not run, and the list is still
        // empty. This shows that the late page was not added from the worker thread.
        assertEquals(0, list.get().size());
        TestSupport.drainTasks();
        // After the main thread runs, the list holds exactly one first page, with no second copy
        // from the page that was dropped.
        assertEquals(items, list.get().size());
    }

    @Test
    public void aRefreshDropsThePageAskedForBeforeIt() {
        refreshWhileAPageLoads(ebooks, () -> EbooksFragment.bookList, 4);
        refreshWhileAPageLoads(others(), () -> OthersFragment.othersFragmentBeanArrayList, 3);
    }

    @Test
    public void aPageThatFailsIsToldAndAskedForAgain() {
        // cutOff runs the block with requests sent to the port it is given. With port 1 the page
        // request fails and the failure toast appears.
        TestSupport.cutOff(1, () -> {
            scrollToEnd(ebooks);
            waitUntil(() -> "Books could not be loaded. Check your connection or try again".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The page counter goes back to 1 so the failed page will be requested again, and the 4
        // books already shown stay.
        assertEquals(1, ebooks.start_value);
        assertEquals(4, shown(EbooksFragment.recyclerView));
    }

    @Test
    public void aLoadStillRunningAfter15SecondsIsCancelled() throws Exception {
        OthersFragment others = others();
        // The socket binds a free port but never answers, so requests sent there stall. Advancing
        // the main looper clock by 15 seconds must then stop both spinners.
        try (ServerSocket silent = new ServerSocket(0)) {
            TestSupport.cutOff(silent.getLocalPort(), () -> {
                ebooks.onRefresh();
                others.onRefresh();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
                assertFalse(spinner(ebooks).isRefreshing());
                assertFalse(spinner(others).isRefreshing());
            });
        }
        // The requests end when the socket closes; what they bring is not shown.
        TestSupport.drainTasks();
        // The refreshes cleared both lists, and whatever the stalled requests bring after the
        // socket closes is not added.
        assertEquals(0, EbooksFragment.bookList.size());
        assertEquals(0, OthersFragment.othersFragmentBeanArrayList.size());
    }

    @Test
    public void eachTabShowsItsItemsAndRefreshStartsFromTheFirstPage() {
        // Reads the first rendered row of the books grid, and the first item of the other tab's
        // list.
        TextView first = EbooksFragment.recyclerView.getChildAt(0).findViewById(R.id.row_library_name);
        assertEquals("Introduction to Algorithms (library copy)", first.getText().toString());
        assertEquals("Campus lecture series", OthersFragment.othersFragmentBeanArrayList.get(0).getName());

        // Scrolling to the end asks for page 2 (institution 5 has no more); the 4 books stay.
        NestedScrollView scroll = ebooks.getView().findViewById(R.id.main_scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // start_value moves to 2 when the end is reached. settle gives a reply time to arrive, and
        // the grid still shows 4 because institution 5 has no second page.
        waitUntil(() -> ebooks.start_value == 2);
        settle(500);
        assertEquals(4, shown(EbooksFragment.recyclerView));

        ebooks.onRefresh();
        waitUntil(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
                ebooks.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // A refresh resets the page counter to 1 and reloads the same 4 books.
        assertEquals(1, ebooks.start_value);
        assertEquals(4, shown(EbooksFragment.recyclerView));
    }

    @Test
    public void bookstoreButtonAndBottomBar() {
        View page = ebooks.getView();
        // Signed out, the cart button opens LoginActivity and sets Common.store_select to
        // "Profile".
        page.findViewById(R.id.tab_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Profile", Common.store_select);

        // A signed-in user with role "4" makes the cart, library and profile buttons open their
        // own activities.
        AELUtil.setPreference(context(), "UserId", 12);
        AELUtil.setPreference(context(), "role_user", "4");
        page.findViewById(R.id.tab_cart).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.tab_library).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.tab_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi reported disconnected, the bookstore button shows the no-internet toast and
        // keeps the activity open.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        page.findViewById(R.id.btbookstore).performClick();
        assertEquals("No Internet found. Check your connection or try again", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once connected, the button opens BookStore with types "Book" and finishes the library.
        page.findViewById(R.id.btbookstore).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookStore.class.getName(), store.getComponent().getClassName());
        assertEquals("Book", store.getStringExtra("types"));
        assertTrue(activity.isFinishing());
    }
}
