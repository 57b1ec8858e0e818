/*
 * Shows the institution's books, keyed by the InstId preference, in a three-column grid that grows
 * page by page. DownloadJSON fetches one page from LektzService on a background thread. A scroll
 * to the bottom raises start_value and starts another task, while the first load and each swipe
 * refresh clear the shared list and start a task watched by a 15-second timeout. The refreshes
 * counter, captured by every task when it is built, lets onPostExecute drop pages that belong to
 * an older refresh. The bottom bar sends users who are not logged in to LoginActivity and others
 * to the cart, library or profile screens.
 */
package com.valvora.PBD.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bottombar.BottomBar;
import bottombar.OnTabSelectListener;

import com.valvora.PBD.BookStore;
import com.valvora.PBD.CartActivity;
import com.valvora.PBD.LoginActivity;
import com.valvora.PBD.MainActivity;
import com.valvora.PBD.NoInternetFragment;
import com.valvora.PBD.ProfileActivity;
import com.valvora.PBD.R;
import com.valvora.PBD.adapter.OthersLibraryAdapter;
import com.valvora.PBD.bean.OthersFragmentBean;
import com.valvora.PBD.exceptionHandler.ExceptionHandler;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OthersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private Button btbookstore;
    LinearLayoutManager recyclerViewLayoutManager;
    BottomBar nav_bottom_bar;
    /**
     * Page counter sent with each request: it starts at 1, rises by one on each scroll to the
     * bottom, is put back to 1 by onRefresh, and is lowered again when a page fails.
     */
    public int start_value = 1;
    String mResponse;
    /**
     * Sent unchanged as the end value of every request; nothing in this class changes it.
     */
    public int end_value = 48;
    /**
     * These three are static, so the list, adapter and RecyclerView are shared by all instances of
     * this fragment, and onCreateView replaces them each time a view is built.
     */
    public static ArrayList<OthersFragmentBean> othersFragmentBeanArrayList;
    public static OthersLibraryAdapter othersLibraryAdapter;
    public static RecyclerView recyclerView;
    private Handler book_sync_handler;

    OthersFragmentBean bean;
    RelativeLayout no_book_view;
    Context context;
    /**
     * Holds the task watched by the 15-second timeout; only the first load and onRefresh set it,
     * and scroll-triggered tasks are never stored here.
     */
    DownloadJSON SyncBooks = null;
    /** Counts the refreshes; a page asked for before the last one is dropped when it comes. */
    private int refreshes;
    private SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView nest;
    String inst_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.institution_lib_listitem, container, false);
        nav_bottom_bar = rootView.findViewById(R.id.bottomBar);
        nav_bottom_bar.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // Three columns. The field's declared type still fits because GridLayoutManager extends
        // LinearLayoutManager.
        recyclerViewLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        othersFragmentBeanArrayList = new ArrayList<>();
        btbookstore = rootView.findViewById(R.id.btbookstore);
        no_book_view = rootView.findViewById(R.id.no_book_view);
        btbookstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isOnline(getActivity())) {

                    // Opens the store for the Book type and finishes the host activity, so going
                    // back does not return to this screen.
                    Intent intent = new Intent(getActivity().getApplicationContext(), BookStore.class);
                    intent.putExtra("types", "Book");
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The default handler covers every thread in the process that has no handler of its own,
        // so this replaces it app-wide each time the view is created; any failure while installing
        // it is ignored.
        try {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity().getApplicationContext()));
        } catch (Exception e) {
        }
        nest = rootView.findViewById(R.id.main_scroll_view);
        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reached the bottom of the scroll view: load the next page
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    start_value = start_value + 1;
                    // The page number is raised before the task starts, because doInBackground
                    // reads start_value only when it runs.
                    new DownloadJSON().execute();
                }

            }
        });

        // An empty string when no institution is stored; it is sent as given with every request.
        inst_id = AELUtil.getPreference(getActivity().getApplicationContext(), "InstId", "");
        uiActions();

        othersLibraryAdapter = new OthersLibraryAdapter(othersFragmentBeanArrayList, R.layout.institution_library, getActivity());
        recyclerView.setAdapter(othersLibraryAdapter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);

        swipeRefreshLayout.setOnRefreshListener(this);
        /**
         * Starts the first load with the refresh animation shown,
         * posted to run after the layout is attached
         */
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        othersFragmentBeanArrayList.clear();
                                        swipeRefreshLayout.setRefreshing(true);

                                        SyncBooks = new DownloadJSON();

                                        book_sync_handler = new Handler();
                                        // The check runs 15 s after the load starts and reads
                                        // SyncBooks at that moment. A cancelled AsyncTask skips
                                        // onPostExecute, which is why the spinner is stopped here
                                        // instead.
                                        book_sync_handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                                                    SyncBooks.cancel(true);
                                                    swipeRefreshLayout.setRefreshing(false);
                                                }
                                            }
                                        }, 15000);

                                        SyncBooks.execute();
                                    }
                                }
        );
        return rootView;
    }

    /**
     * All three tabs share one login test: a UserId preference below 1, including the default 0
     * when none is stored, sets Common.store_select to Profile and opens LoginActivity instead of
     * the tab's screen.
     */
    private void uiActions() {
        nav_bottom_bar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {

                    case R.id.tab_cart:
                        if (AELUtil.getPreference(getActivity().getApplicationContext(), "UserId", 0) < 1) {
                             Common.store_select = "Profile";
                            Intent profile = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                            startActivity(profile);
                        } else {

                            Intent cartPage = new Intent(getActivity().getApplicationContext(), CartActivity.class);

                            startActivity(cartPage);
                        }
                        break;
                    case R.id.tab_library:
                        if (AELUtil.getPreference(getActivity().getApplicationContext(), "UserId", 0) < 1) {
                             Common.store_select = "Profile";
                            Intent profile = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                            startActivity(profile);
                        } else {
                             Common.personal_login = false;
                                Common.assess_intent = false;
                                Intent library = new Intent(getActivity().getApplicationContext(), MainActivity.class);
                                library.putExtra("type", "");
                                startActivity(library);
                        }
                        break;
                    case R.id.tab_profile:
                        if (AELUtil.getPreference(getActivity().getApplicationContext(), "UserId", 0) < 1) {
                             Common.store_select = "Profile";
                            Intent profile = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                            startActivity(profile);
                        } else {

                            String role = AELUtil.getPreference(getActivity().getApplicationContext(), "role_user", "");
                            // Only roles 3 and 4 open the profile. A logged-in user with any other
                            // role, or with no role stored, gets no action from this tab.
                            if (role.equals("4") || role.equals("3")) {
                                Intent profile = new Intent(getActivity(), ProfileActivity.class);
                                startActivity(profile);
                            }

                        }
                        break;
                }
            }
        });
    }

    public void no_internet_redirect() {
        Intent redirect = new Intent(getActivity(), NoInternetFragment.class);
        startActivity(redirect);
    }

    /**
     * Swipe to refresh: loading starts again from page 1 with an empty list.
     */
    @Override
    public void onRefresh() {
        // Incremented first, so any task already in flight, scroll loads included, holds an older
        // value and its page is dropped in onPostExecute.
        refreshes++;
        othersFragmentBeanArrayList.clear();
        swipeRefreshLayout.setRefreshing(true);
        start_value = 1;
        SyncBooks = new DownloadJSON();

        // Each refresh posts another timer, and a timer still pending checks whatever task
        // SyncBooks holds when it fires. Example: with refreshes at 0 s and 10 s, the first timer
        // fires at 15 s and cancels the second task if it is still running, only 5 s after it
        // began.
        book_sync_handler = new Handler();
        book_sync_handler.
                postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                                        SyncBooks.cancel(true);
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                            }, 15000
                );

        SyncBooks.execute();
    }

    /**
     * Fetches one page of books on the background thread. The page is added to the shared list,
     * and the UI touched, only in onPostExecute; a task still running 15 s after a load starts is
     * cancelled.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        /**
         * Rows are collected here on the background thread, so the shared list is touched only on
         * the UI thread in onPostExecute.
         */
        private final ArrayList<OthersFragmentBean> page = new ArrayList<>();
        /**
         * The generation of this task, taken from refreshes when the task is built on the UI
         * thread.
         */
        private final int refresh = refreshes;
        /**
         * Set only by a JSONException. A status other than success leaves it false and the page
         * empty.
         */
        private boolean failed;

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Read when the task runs, so a scroll that raises start_value before this point
                // changes the page requested.
                String start = String.valueOf(start_value);
                String end = String.valueOf(end_value);
                mResponse = new LektzService(getActivity()).Inst_libraryOthers(start, end, inst_id, "");


                // Nested values are read with getString and parsed again; with org.json this
                // accepts them either as nested objects or as JSON text.
                JSONObject mObject = new JSONObject(mResponse);
                String output = mObject.getString("output");
                JSONObject objres = new JSONObject(output);
                String Result = objres.getString("Result");
                JSONObject objresult = new JSONObject(Result);
                // Any status other than success, compared ignoring case, leaves the page empty
                // without raising an error.
                if (objresult.getString("status").equalsIgnoreCase("success")) {
                    JSONArray bookDetArray = new JSONArray(objresult.getString("BookDet"));

                    // If any entry lacks one of the seven keys, the JSONException ends the loop,
                    // and the page is not shown.
                    for (int i = 0; i < bookDetArray.length(); i++) {
                        JSONObject bookDetObj = bookDetArray.getJSONObject(i);
                        // bean is a fragment field reused as the cursor, but each row still gets
                        // its own new object.
                        bean = new OthersFragmentBean();
                        String id = bookDetObj.getString("id");
                        String content_type = bookDetObj.getString("content_type");
                        String content_code = bookDetObj.getString("content_code");
                        String name = bookDetObj.getString("name");
                        String image_path = bookDetObj.getString("image_path");
                        String file_type = bookDetObj.getString("file_type");
                        String status = bookDetObj.getString("status");
                        bean.setId(id);
                        bean.setContent_type(content_type);
                        bean.setContent_code(content_code);
                        bean.setName(name);
                        bean.setImage_path(image_path);
                        bean.setFiletype(file_type);
                        bean.setStatus(status);
                        page.add(bean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // A task built before the latest refresh returns here, leaving the spinner, the list
            // and the page counter to the current task.
            if (refresh != refreshes) {
                return;
            }
            swipeRefreshLayout.setRefreshing(false);
            if (failed) {
                // A page that fails is not counted, so the next scroll asks for it again.
                if (start_value > 1) {
                    start_value = start_value - 1;
                }
                Toast.makeText(getActivity(), "Books could not be loaded. Check your connection or try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // Pages are appended, so after two successful pages the list holds both, in order.
            othersFragmentBeanArrayList.addAll(page);
            if (othersFragmentBeanArrayList.size() > 0) {

                // Each success sets a new adapter over the whole list, which rebuilds the grid
                // rather than adding only the new rows.
                othersLibraryAdapter = new OthersLibraryAdapter(othersFragmentBeanArrayList, R.layout.institution_library, getActivity());
                recyclerView.setAdapter(othersLibraryAdapter);
                othersLibraryAdapter.notifyDataSetChanged();
                no_book_view.setVisibility(View.GONE);
            } else {
                // Shown while the list is still empty, for example after a non-success status on
                // the first load.
                no_book_view.setVisibility(View.VISIBLE);
            }

        }
    }
}
