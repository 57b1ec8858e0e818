/*
 * Loads a course's table of contents and shows it as a list. onCreateView builds a request holding
 * Common.courseid, the InstId preference and a studentCourseId of 0, then starts
 * viewCourseTocAsynch. That task shows a modal progress dialog, calls LektzService.viewCourseToc
 * on a background thread and parses output.Result.tocData into PrincipalDataBean rows in mList.
 * onPostExecute closes the dialog and shows either the list or a No TOC Available message, and
 * onDestroyView cancels the task and closes the dialog.
 */
package com.valvora.PBD.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.PBD.R;
import com.valvora.PBD.adapter.PlannedTopicAdapter;
import com.valvora.PBD.bean.PrincipalDataBean;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlannedTopics extends Fragment {
    TextView message_status;
    ListView listView;
    ArrayList<PrincipalDataBean> mList = new ArrayList<>();
    /**
     * Kept so that onDestroyView can cancel the task and close its dialog.
     */
    viewCourseTocAsynch tocTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.plan_topics, container, false);

        this.message_status = rootView.findViewById(R.id.message_status);
        this.listView = rootView.findViewById(R.id.mListToc);

        JSONObject object = new JSONObject();
        try {
            object.put("courseId", Common.courseid);
            // An empty string when no institution is stored.
            object.put("instId", AELUtil.getPreference(this.getActivity(), "InstId", ""));
            object.put("studentCourseId", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tocTask = new viewCourseTocAsynch(this.getActivity(), object);
        tocTask.execute();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fetch ends with the view: its dialog closes with the screen, and a late answer is
        // dropped instead of reaching views and an Activity that are gone.
        tocTask.cancel(true);
        // mProgress is already set here, because onPreExecute runs on the UI thread inside
        // execute(), before onCreateView returns. A cancelled task skips onPostExecute, so this is
        // then the only dismissal.
        tocTask.mProgress.dismiss();
    }

    public class viewCourseTocAsynch extends AsyncTask<Void, Void, Void> {
        Context mContext;
        JSONObject mObject;
        ProgressDialog mProgress;

        public viewCourseTocAsynch(Context mContext, JSONObject mObject) {
            this.mContext = mContext;
            this.mObject = mObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(PlannedTopics.this.getActivity());
            // The dialog cannot be dismissed by the user. It closes in onPostExecute, or with the view.
            mProgress.setCancelable(false);
            mProgress.setMessage("Loading....");
            mProgress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, so the dialog stays up for the whole call.
            String response = new LektzService(mContext).viewCourseToc(mObject);
            System.out.println("Outout" + response);

            try {
                // Expects output and Result as nested objects. Any exception while parsing is
                // swallowed, so a failure only leaves the list empty or partial.
                JSONObject jsonObject = (new JSONObject(response)).getJSONObject("output");
                JSONObject jsonObject2 = jsonObject.getJSONObject("Result");
                if ((jsonObject.getJSONObject("Result")).getString("status")
                        .equals("success")) {
                    JSONArray jsonArray = jsonObject2.getJSONArray("tocData");
                    // mList is replaced only on a success status; otherwise it keeps its earlier
                    // contents, which are empty on a first load. If a row fails midway, the rows
                    // already added are kept and onPostExecute shows them.
                    mList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // The argument order is tocId, tocName, level, instId, status, and every
                        // row needs all five keys.
                        mList.add(new PrincipalDataBean(object.getString("tocId"), object
                                .getString("tocName"), object.getString("level"), object
                                .getString("instId"), object.getString("status")));
                        System.out.println("Mlist" + mList.size());
                    }
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
            // An empty list covers a failed call, bad JSON and a success with no tocData rows.
            if (mList.size() > 0) {
                message_status.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                PlannedTopicAdapter adapter = new PlannedTopicAdapter(getActivity(), mList);
                listView.setAdapter(adapter);
            } else {
                message_status.setText("No TOC Available");
                message_status.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
