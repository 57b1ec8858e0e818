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

import java.net.ProxySelector;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        View page = TestSupport.bookstorePage(activity).getView();
        waitUntil(() -> page.findViewById(R.id.firstcardview).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, page.findViewById(R.id.progressBar1).getVisibility());
        RecyclerView categories = page.findViewById(R.id.horizontal_recycler_view);
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Best Sellers", ((TextView) categories.getChildAt(1)).getText().toString());
        assertEquals(3, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
        // shown only once categories, sections, badge counts and slides have all reported done
        assertEquals(View.GONE, page.findViewById(R.id.imgdefault).getVisibility());

        RecyclerView sections = page.findViewById(R.id.firstcardview);
        assertEquals(4, sections.getAdapter().getItemCount());
        View first = sections.getChildAt(0);
        assertEquals("New Arrivals", ((TextView) first.findViewById(R.id.row_section_title)).getText().toString());
        RecyclerView books = first.findViewById(R.id.row_section_items);
        assertEquals(4, books.getAdapter().getItemCount());
        View card = books.getChildAt(0);
        assertEquals("Data Structures in Java", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Rs.405", ((TextView) card.findViewById(R.id.bd_book_amount)).getText().toString());

        card.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreBookDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("book_id"));
        assertEquals("K. Narayanan", detail.getStringExtra("book_author"));

        page.findViewById(R.id.skillsearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookstoreUniversalSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("books", search.getStringExtra("value"));

        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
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

        books.scrollBy(100000, 0);
        // new_arrivals holds 6 books: the first 4 come with the section, page 2 adds the other 2
        waitUntil(() -> books.getAdapter().getItemCount() == 6);
    }

    @Test
    public void offlinePageShowsRetryAndReloadsWhenTheConnectionReturns() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ProxySelector network = TestSupport.cutOff(1); // the service is out of reach while offline
        View page;
        try {
            DashboardTabs activity = Robolectric.buildActivity(DashboardTabs.class).setup().get();
            page = TestSupport.bookstorePage(activity).getView();
            TestSupport.settle(1000);
        } finally {
            ProxySelector.setDefault(network);
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.bt_no_internet).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_inter_text).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> page.findViewById(R.id.firstcardview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.bt_no_internet).getVisibility());
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.firstcardview)).getAdapter().getItemCount());
    }

    /** Runs the drawer's slide to its end (Robolectric draws nothing, so nothing calls computeScroll). */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }
}
