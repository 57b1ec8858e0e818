package com.valvora.PBD;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.PBD.util.AELUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlannedTopicsTest {

    private PlannedTopicsActivity open(String courseId) {
        AELUtil.setPreference(context(), "InstId", "5");
        Intent intent = new Intent(context(), PlannedTopicsActivity.class)
                .putExtra(PlannedTopicsActivity.EXTRA_COURSE_ID, courseId);
        return Robolectric.buildActivity(PlannedTopicsActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCoursesTopics() {
        PlannedTopicsActivity activity = open("C101");
        ListView list = activity.findViewById(R.id.mListToc);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Introduction to data structures",
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.message_status).getVisibility());
    }

    @Test
    public void courseWithoutTocShowsTheMessage() {
        PlannedTopicsActivity activity = open("C999");
        TextView status = activity.findViewById(R.id.message_status);
        waitUntil(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("No TOC Available", status.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mListToc).getVisibility());
    }
}
