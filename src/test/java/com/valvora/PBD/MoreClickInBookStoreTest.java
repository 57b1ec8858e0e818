/*
 * Robolectric tests cover MoreClickInBookStore, the paged grid of one store section. The screen is
 * reached either through the More button of a section on DashboardTabs' bookstore page or through
 * an intent built here. start builds the screen and waits until its grid is visible, which marks
 * the end of the first load. Paging is driven by scrolling the grid far past its end. The tests
 * read the screen's bookStoreUniversalSearchClickDoList and its static page to see what has
 * loaded.
 */
package com.valvora.PBD;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "more" grid of one store section, opened by the section's More on the bookstore page. */
@RunWith(RobolectricTestRunner.class)
public class MoreClickInBookStoreTest {

    @Test
    public void sectionGridPagesToItsEndAndOpensSearch() {
        DashboardTabs dash = Robolectric.buildActivity(DashboardTabs.class).setup().get();
        View page = TestSupport.bookstorePage(dash).getView();
        // The section cards appear only after the bookstore page loads, so the test waits before
        // clicking.
        waitUntil(() -> page.findViewById(R.id.firstcardview).getVisibility() == View.VISIBLE);
        ((RecyclerView) page.findViewById(R.id.firstcardview)).getChildAt(0).findViewById(R.id.row_section_more).performClick();
        Intent more = shadowOf(dash).getNextStartedActivity();
        // The More button on the first section card passes "new_arrivals".
        assertEquals("new_arrivals", more.getStringExtra("typeformorebutton"));
        MoreClickInBookStore activity = start(more);
        assertEquals("New Arrivals", activity.getSupportActionBar().getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Data Structures in Java",
                ((TextView) grid.getChildAt(0).findViewById(R.id.row_book_title)).getText().toString());

        // Scrolling past the end requests the next page. A size of 6 alone is not enough: the wait
        // also requires the entry at index 5 to be non-null.
        grid.scrollBy(0, 100000);
        // the section holds 6 books: 4 come with the section feed, page 2 brings the other 2
        waitUntil(() -> activity.bookStoreUniversalSearchClickDoList.size() == 6
                && activity.bookStoreUniversalSearchClickDoList.get(5) != null);
        // Another scroll to the bottom after the last page gives the end-of-page toast and adds no
        // rows.
        grid.scrollBy(0, 100000);
        waitUntil(() -> "You are at the end of the page".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, grid.getAdapter().getItemCount());

        // Clicking the search button starts BookstoreUniversalSearch with an empty "value" and
        // finishes this screen.
        activity.findViewById(androidx.appcompat.R.id.search_button).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookstoreUniversalSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("", search.getStringExtra("value"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bottomReachedAgainWhileAPageLoadsSkipsNoPage() {
        MoreClickInBookStore activity = start(new Intent(context(), MoreClickInBookStore.class)
                .putExtra("typeformorebutton", "bestsellers").putExtra("SectionTitle", "Best Sellers"));
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Two bottom scrolls come back to back while the first page-2 load may still be running.
        // page ending at 2 shows the second scroll did not start a load that skipped past page 2.
        grid.scrollBy(0, 100000);
        grid.scrollBy(0, 100000);
        // the fifth best seller is on page 2
        waitUntil(() -> activity.bookStoreUniversalSearchClickDoList.size() == 5
                && activity.bookStoreUniversalSearchClickDoList.get(4) != null);
        // page is static, so it is read from the class and not from the instance.
        assertEquals(2, MoreClickInBookStore.page);
    }

    @Test
    public void viewpagerExtraShowsTopSelling() {
        MoreClickInBookStore activity = start(new Intent(context(), MoreClickInBookStore.class)
                .putExtra("viewpager", "1").putExtra("typeformorebutton", "new_arrivals"));
        // A "viewpager" extra of "1" overrides "typeformorebutton": the title is "Top Selling"
        // even though the section passed is new_arrivals.
        assertEquals("Top Selling", activity.getSupportActionBar().getTitle().toString());
        // Top Selling is section type "6"
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    private static MoreClickInBookStore start(Intent intent) {
        ActivityController<MoreClickInBookStore> controller = Robolectric.buildActivity(MoreClickInBookStore.class, intent);
        MoreClickInBookStore activity = controller.setup().get();
        waitUntil(() -> activity.findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE);
        return activity;
    }
}
