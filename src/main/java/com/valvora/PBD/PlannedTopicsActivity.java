package com.valvora.PBD;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.PBD.fragment.PlannedTopics;
import com.valvora.PBD.util.Common;

/**
 * Hosts PlannedTopics, the planned topics of one course. PlannedTopics reads the course from
 * Common.courseid, so the "courseId" extra is copied there before the fragment is added.
 */
public class PlannedTopicsActivity extends AppCompatActivity {
    public static final String EXTRA_COURSE_ID = "courseId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planned_topics);
        String courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        if (courseId != null) {
            Common.courseid = courseId;
        }
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.planned_topics_container, new PlannedTopics())
                    .commit();
        }
    }
}
