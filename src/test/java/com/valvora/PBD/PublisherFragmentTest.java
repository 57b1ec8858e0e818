/*
 * Robolectric tests cover BookStore hosting PublisherFragment, whose catalogue grid sits inside a
 * NestedScrollView and loads page by page. page_size is a static, so each test lowers it to 3 to
 * make the eight seeded books span two loads. Scrolling the NestedScrollView to its bottom
 * requests the next load. firstPage waits for the first three rows and the publisher details in
 * Commons, scrollToEnd drives the bottom, and distinctBooks checks for repeats. The tests cover
 * paging, a single load at a time, a load with no answer and the offline retry view.
 */
package com.valvora.PBD;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.PBD.fragment.PublisherFragment;
import com.valvora.PBD.util.Commons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** BookStore hosting PublisherFragment: the publisher's catalogue from Solr collection1. */
@RunWith(RobolectricTestRunner.class)
public class PublisherFragmentTest {

    @Test
    public void catalogueLoadsPageByPageWithoutRepeatsAndOpensSearch() {
        PublisherFragment.page_size = 3; // small first page, so the 8 seeded books take two loads
        BookStore activity = Robolectric.buildActivity(BookStore.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Both the three rows and the publisher details in Commons must arrive before the checks.
        // settle(500) then confirms the count stays at 3, so no second load started by itself.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3 && "Valvora".equals(Commons.app_short_name));
        TestSupport.settle(500);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, distinctBooks(grid));
        assertEquals("+91 44 2345 6789", Commons.publisher_phone);

        NestedScrollView nest = activity.findViewById(R.id.main_scroll_view);
        // The bottom offset is the content height minus the view height: 2000 px of content in a
        // 900 px view gives 1100.
        nest.scrollTo(0, nest.getChildAt(0).getMeasuredHeight() - nest.getMeasuredHeight());
        waitUntil(() -> grid.getAdapter().getItemCount() == 8);
        TestSupport.settle(300);
        assertEquals(8, grid.getAdapter().getItemCount());
        // Eight distinct titles show the second load did not repeat any first-page book.
        assertEquals(8, distinctBooks(grid));

        activity.findViewById(R.id.book_search).performClick();
        assertEquals(UniversalSearch.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The catalogue's first three books, loaded and laid out; returns the grid. */
    private static RecyclerView firstPage(BookStore activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3 && "Valvora".equals(Commons.app_short_name));
        TestSupport.settle(500);
        return grid;
    }

    private static void scrollToEnd(BookStore activity) {
        NestedScrollView nest = activity.findViewById(R.id.main_scroll_view);
        // Scrolling to one pixel short and then to the bottom changes the position on every call.
        // That holds even when the view already sits at the bottom, as on the second call.
        int bottom = nest.getChildAt(0).getMeasuredHeight() - nest.getMeasuredHeight();
        nest.scrollTo(0, bottom - 1);
        nest.scrollTo(0, bottom);
    }

    /** Bottom twice while a load runs: one load and one dialog; its books join the grid when it ends. */
    @Test
    public void oneLoadAtATimeJoinsTheGridWhenItEnds() {
        PublisherFragment.page_size = 3;
        BookStore activity = Robolectric.buildActivity(BookStore.class).setup().get();
        RecyclerView grid = firstPage(activity);
        // The gate holds the background load, so both scrolls to the bottom happen while one load
        // is pending. Right after the background work ends, the grid still holds 3; the five new
        // books arrive only while waitUntil polls. Afterwards every dialog shown must be closed.
        CountDownLatch gate = TestSupport.holdTasks();
        scrollToEnd(activity);
        scrollToEnd(activity);
        gate.countDown();
        TestSupport.awaitBackgroundWork();
        assertEquals(3, grid.getAdapter().getItemCount());
        waitUntil(() -> grid.getAdapter().getItemCount() == 8);
        TestSupport.settle(300);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aLoadWithNoAnswerIsTold() {
        PublisherFragment.page_size = 3;
        BookStore activity = Robolectric.buildActivity(BookStore.class).setup().get();
        firstPage(activity);
        // Inside cutOff(1, ...) the next load gets no answer, and the fragment must report it with
        // the end-of-page toast.
        TestSupport.cutOff(1, () -> {
            scrollToEnd(activity);
            waitUntil(() -> "You are at the end of the page".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void offlineShowsRetryThatLoadsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a disconnected network at start, the retry view is shown and the grid is GONE.
        // After reconnecting, one click hides the retry view and shows the grid.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        BookStore activity = Robolectric.buildActivity(BookStore.class).setup().get();
        View retry = activity.findViewById(R.id.no_inter_again);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    /** Counts the distinct book titles that the grid's rows show. */
    private static int distinctBooks(RecyclerView grid) {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // A fresh holder is created and bound for each position instead of reading laid-out
            // children, so rows off screen are counted too. View type 0 is used for every row, and
            // repeated titles collapse in the set.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.row_book_title)).getText().toString());
        }
        return titles.size();
    }
}
