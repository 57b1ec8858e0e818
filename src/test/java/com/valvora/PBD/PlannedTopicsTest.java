/*
 * Robolectric tests cover PlannedTopicsActivity, which loads a course's table of contents while
 * showing a loading dialog. start writes the InstId preference and builds the screen with the
 * course id extra. The first test holds background tasks behind a latch so it can tear the screen
 * down mid-load. The others wait for the list or for the "No TOC Available" message.
 */
package com.valvora.PBD;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.PBD.util.AELUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlannedTopicsTest {

    /**
     * It returns the controller, not the activity, so a test can drive pause, stop and destroy
     * itself.
     */
    private ActivityController<PlannedTopicsActivity> start(String courseId) {
        AELUtil.setPreference(context(), "InstId", "5");
        Intent intent = new Intent(context(), PlannedTopicsActivity.class)
                .putExtra(PlannedTopicsActivity.EXTRA_COURSE_ID, courseId);
        return Robolectric.buildActivity(PlannedTopicsActivity.class, intent).setup();
    }

    private PlannedTopicsActivity open(String courseId) {
        return start(courseId).get();
    }

    @Test
    public void leavingWhileTheTopicsLoadClosesTheDialogAndDropsTheAnswer() {
        // The gate keeps the load from finishing, so the dialog is still showing when the screen
        // is destroyed. drainTasks then runs the held load after destroy, and the test passes only
        // if that late answer is handled without throwing.
        CountDownLatch gate = TestSupport.holdTasks();
        ActivityController<PlannedTopicsActivity> screen = start("C101");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        gate.countDown();
        TestSupport.drainTasks();
    }

    @Test
    public void listsTheCoursesTopics() {
        PlannedTopicsActivity activity = open("C101");
        ListView list = activity.findViewById(R.id.mListToc);
        waitUntil(() -> list.getAdapter() != null);
        // Course C101 has four topics. The status message stays INVISIBLE while the list shows
        // them.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Introduction to data structures",
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.message_status).getVisibility());
    }

    @Test
    public void courseWithoutTocShowsTheMessage() {
        // C999 has no contents, so the message becomes VISIBLE and the list INVISIBLE.
        PlannedTopicsActivity activity = open("C999");
        TextView status = activity.findViewById(R.id.message_status);
        waitUntil(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("No TOC Available", status.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mListToc).getVisibility());
    }
}
