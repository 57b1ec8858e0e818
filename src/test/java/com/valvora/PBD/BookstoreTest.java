/*
 * Tests the bookstore page of DashboardTabs against the service stub. One test checks the loaded
 * categories, slides and sections, the book card's detail intent, the search intent and the right
 * drawer. Another checks that a section row loads its next page when it is scrolled to the end. A
 * third holds the background tasks to show that the adapters change only when each load's result
 * is delivered on the UI thread. The last two check that leaving mid-load still stores the badge
 * counts and leaves no slide timer behind, and that an offline page shows retry controls and
 * reloads when the connection comes back. Timer threads are counted before and after a test, so
 * threads left by other tests do not matter.
 */
package com.valvora.PBD;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import com.valvora.PBD.util.AELUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookstore page (page 0 of DashboardTabs) against the service stub. */
@RunWith(RobolectricTestRunner.class)
public class BookstoreTest {

    @Test
    public void pageLoadsSectionsAndOpensBookSearchAndDrawer() {
        DashboardTabs activity = Robolectric.buildActivity(DashboardTabs.class).setup().get();
        // The bookstore fragment's view holds every widget that the test reads.
        View page = TestSupport.bookstorePage(activity).getView();
        // The section list becomes visible only after its load ends, so it marks a loaded page.
        waitUntil(() -> page.findViewById(R.id.firstcardview).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, page.findViewById(R.id.progressBar1).getVisibility());
        RecyclerView categories = page.findViewById(R.id.horizontal_recycler_view);
        assertEquals(2, categories.getAdapter().getItemCount());
        // The second category row shows its title directly as a TextView child.
        assertEquals("Best Sellers", ((TextView) categories.getChildAt(1)).getText().toString());
        // Three slides are expected in the pager at the top of the page.
        assertEquals(3, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
        // shown only once categories, sections, badge counts and slides have all reported done
        assertEquals(View.GONE, page.findViewById(R.id.imgdefault).getVisibility());

        // Four sections are expected, each a row that holds its own horizontal list of books.
        RecyclerView sections = page.findViewById(R.id.firstcardview);
        assertEquals(4, sections.getAdapter().getItemCount());
        View first = sections.getChildAt(0);
        assertEquals("New Arrivals", ((TextView) first.findViewById(R.id.row_section_title)).getText().toString());
        RecyclerView books = first.findViewById(R.id.row_section_items);
        assertEquals(4, books.getAdapter().getItemCount());
        View card = books.getChildAt(0);
        assertEquals("Data Structures in Java", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Rs.405", ((TextView) card.findViewById(R.id.bd_book_amount)).getText().toString());

        // Tapping a card records a start of StoreBookDetail that carries the book's id and author
        // as extras.
        card.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreBookDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("book_id"));
        assertEquals("K. Narayanan", detail.getStringExtra("book_author"));

        // The search button passes "books" as the value extra of BookstoreUniversalSearch.
        page.findViewById(R.id.skillsearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookstoreUniversalSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("books", search.getStringExtra("value"));

        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        // The same button opens the end-side drawer and then closes it. settle is needed after
        // each tap for the slide to finish.
        page.findViewById(R.id.ivMenu_right).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        page.findViewById(R.id.ivMenu_right).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void sectionRowLoadsItsNextPageAtItsEnd() {
        DashboardTabs activity = Robolectric.buildActivity(DashboardTabs.class).setup().get();
        View page = TestSupport.bookstorePage(activity).getView();
        waitUntil(() -> page.findViewById(R.id.firstcardview).getVisibility() == View.VISIBLE);
        RecyclerView books = ((RecyclerView) page.findViewById(R.id.firstcardview)).getChildAt(0)
                .findViewById(R.id.row_section_items);

        // A scroll far larger than the row forces it to its last item, which triggers the load of
        // the next page.
        books.scrollBy(100000, 0);
        // new_arrivals holds 6 books: the first 4 come with the section, page 2 adds the other 2
        waitUntil(() -> books.getAdapter().getItemCount() == 6);
    }

    /** The page's lists change when each load ends, on the UI thread, not while the adapters show them. */
    @Test
    public void listsChangeOnlyWhenEachLoadEnds() {
        // Holds the page's background tasks, so the screen is built while no load has finished
        // yet.
        CountDownLatch gate = TestSupport.holdTasks();
        DashboardTabs activity = Robolectric.buildActivity(DashboardTabs.class).setup().get();
        View page = TestSupport.bookstorePage(activity).getView();
        RecyclerView categories = page.findViewById(R.id.horizontal_recycler_view);
        RecyclerView sections = page.findViewById(R.id.firstcardview);
        ViewPager slides = page.findViewById(R.id.viewpager);
        // Lets the held tasks run. awaitBackgroundWork then waits for their background part, while
        // results posted to the UI thread stay queued.
        gate.countDown();
        TestSupport.awaitBackgroundWork();
        // With the work done but the results not yet delivered, the adapters still show their
        // starting state: 10 blank category placeholders, no sections and no slides.
        assertEquals(10, categories.getAdapter().getItemCount()); // the blank placeholders
        assertEquals(0, sections.getAdapter().getItemCount());
        assertEquals(0, slides.getAdapter().getCount());
        // Only once the queued results run on the UI thread do the adapters take the loaded data.
        TestSupport.drainTasks();
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals(4, sections.getAdapter().getItemCount());
        assertEquals(3, slides.getAdapter().getCount());
    }

    /** Leaving while the page loads: the badge counts are still stored, and no slide timer is left. */
    @Test
    public void leavingWhileThePageLoads() {
        // A signed-in user id makes the badge-count load part of startup, and its result is
        // checked after the screen is gone.
        AELUtil.setPreference(context(), "UserId", 11);
        // Counting first lets the final check ignore timer threads that other tests left behind.
        long timers = timerThreads();
        CountDownLatch gate = TestSupport.holdTasks();
        ActivityController<DashboardTabs> screen = Robolectric.buildActivity(DashboardTabs.class).setup();
        // The screen is destroyed before any held load can finish.
        screen.pause().stop().destroy();
        gate.countDown();
        TestSupport.drainTasks();
        // The badge-count answer is still stored under jsonResult even though the screen that
        // asked for it no longer exists.
        assertTrue(AELUtil.getPreference(context(), "jsonResult", "").contains("bookCount"));
        // No slide timer may be left, since the slides' load ends after the screen was destroyed.
        assertEquals(timers, timerThreads());
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number unless given a name, so
        // this counts the timer threads that are alive.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void offlinePageShowsRetryAndReloadsWhenTheConnectionReturns() {
        long timers = timerThreads();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network makes the page start in its offline state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<DashboardTabs> screen = Robolectric.buildActivity(DashboardTabs.class);
        // While the device is offline the stub is cut off as well, so nothing loads during setup
        // and the one second of settling.
        TestSupport.cutOff(1, () -> { // the service is out of reach while offline
            screen.setup();
            TestSupport.settle(1000);
        });
        View page = TestSupport.bookstorePage(screen.get()).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.bt_no_internet).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_inter_text).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connectivity broadcast is what makes the page reload once the network is back.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> page.findViewById(R.id.firstcardview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.bt_no_internet).getVisibility());
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.firstcardview)).getAdapter().getItemCount());
        // Each slide load keeps one timer, the newest; it stops with the screen.
        waitUntil(() -> timerThreads() == timers + 1);
        // Destroying the screen must stop the one remaining slide timer, bringing the count back
        // to where it started.
        screen.pause().stop().destroy();
        waitUntil(() -> timerThreads() == timers);
    }

    /** Runs the drawer's slide to its end (Robolectric draws nothing, so nothing calls computeScroll). */
    private static void settle(DrawerLayout drawer) {
        // Ten steps of 100 ms give the drawer about a second of clock time, and each computeScroll
        // moves its slide forward.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }
}
