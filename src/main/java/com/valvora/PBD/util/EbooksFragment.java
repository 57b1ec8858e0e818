/*
 * Shows an institution's books in a three-column grid, loaded page by page from LektzService using
 * the institution id stored under "InstId". onCreateView wires the views and bottom tabs, then
 * posts a first load; a pull to refresh restarts from page 1, and reaching the bottom of the
 * scroll view asks for the next page. Each load runs as a DownloadJSON task that parses the nested
 * response off the UI thread into its own list, then on the UI thread appends it to the shared
 * bookList and rebuilds the adapter. A refresh counter makes a task created before the latest
 * refresh discard its result, and a 15-second timer cancels the first load or a refresh that is
 * still running.
 */
package com.valvora.PBD.util;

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
import com.valvora.PBD.adapter.Institution_LibraryAdapter;
import com.valvora.PBD.bean.AnnounceBean;
import com.valvora.PBD.exceptionHandler.ExceptionHandler;
import com.valvora.PBD.net.LektzService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the swipe layout's refresh listener, so onRefresh below runs on each
 * pull-down.
 */
public class EbooksFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    Context context;

    /**
     * Static, so the list, the grid and the adapter are shared by every instance and are replaced
     * each time onCreateView runs.
     */
    public static ArrayList<AnnounceBean> bookList;
    public static  RecyclerView recyclerView;
    LinearLayoutManager recyclerViewLayoutManager;
    AnnounceBean bean;
    String mResponse;
    BottomBar nav_bottom_bar;
    private Button btbookstore;
    /**
     * Set true in the background when the response status is not success; it only stops
     * onPostExecute from updating the grid, and a scroll load or a refresh sets it back to false.
     */
    private boolean noMoreBooks;
    RelativeLayout no_book_view;
    /**
     * Page number sent to the service: reset to 1 by a refresh, raised by one per bottom scroll,
     * and lowered by one when a load fails; end_value is sent as 48 and this class never changes
     * it.
     */
    public int start_value = 1;
    public int end_value=48;
    public String p1 = "";
    public String p2= "";

    String inst_id;

    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler book_sync_handler;

    /**
     * The task watched by the 15-second timer; only the first load and refreshes are stored here,
     * so scroll loads have no timeout.
     */
    DownloadJSON SyncBooks = null;
    /** Counts the refreshes; a page asked for before the last one is dropped when it comes. */
    private int refreshes;
    public static Institution_LibraryAdapter inst_libadapter;

    NestedScrollView nest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.institution_lib_listitem,container,false);
        nav_bottom_bar = view.findViewById(R.id.bottomBar);
        nav_bottom_bar.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerViewLayoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        bookList = new ArrayList<AnnounceBean>();

        btbookstore = view.findViewById(R.id.btbookstore);

        no_book_view=view.findViewById(R.id.no_book_view);



        btbookstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isOnline(getActivity()))
                {
                    Intent store = new Intent(getActivity().getApplicationContext(), BookStore.class);
                    store.putExtra("types", "Book");
                    startActivity(store);
                    // The host activity is finished, so going back from the store does not return
                    // to this screen.
                    getActivity().finish();
                }
                else
                {
                    Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /**
         *catch error log
         */
        try {
            // Installs ExceptionHandler as the process-wide handler for uncaught exceptions each
            // time the view is created; any exception thrown while installing it is ignored.
            Thread.setDefaultUncaughtExceptionHandler(
                    new ExceptionHandler(
                            getActivity().getApplicationContext()));
        }catch(Exception e)
        {
        }

        nest =  view.findViewById(R.id.main_scroll_view);

        // Load the next page once the scroll view reaches the bottom
        nest.setOnScrollChangeListener( new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only at the very bottom: with content 3000 px tall and a viewport of 1200
                // px, this fires at scrollY 1800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The next page is requested without waiting for an earlier load, so fast
                    // scrolling can start several tasks.
                    start_value = start_value+1;
                    noMoreBooks = false;
                    new DownloadJSON().execute();
                }
            }
        });
        // Read before the first load is posted; an empty string is used when no id is stored.
        inst_id = AELUtil.getPreference(getActivity().getApplicationContext(), "InstId", "");
        uiActions();



        inst_libadapter = new Institution_LibraryAdapter(bookList, R.layout.institution_library, getActivity());
        recyclerView.setAdapter(inst_libadapter);



        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted, so the first load starts on the UI thread after onCreateView has returned the
        // view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                bookList.clear();
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks = new DownloadJSON();
                book_sync_handler = new Handler();
                // Checked once, 15 000 ms after the load starts: a task still running then is
                // cancelled and the spinner stops; a task that finishes earlier is left alone.
                book_sync_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                            SyncBooks.cancel(true);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 15 * 1000); // Timer duration after the calls cancelled
                // Started only after the timer is scheduled, so the 15 s count covers the whole
                // request.
                SyncBooks.execute();
            }
        });



        return view;
    }

    /**
     * Routes bottom-bar taps: when the stored UserId is below 1, each tab sets Common.store_select
     * to "Profile" and opens LoginActivity instead of its own screen.
     */
    private void uiActions() {
        nav_bottom_bar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId)
                {
                    case R.id.tab_profile:
                        // A logged-in user reaches ProfileActivity only when role_user is "3" or
                        // "4"; for any other role the tap does nothing.
                        if (AELUtil.getPreference(getActivity().getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent login = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                            startActivity(login);
                        } else if (AELUtil.getPreference(getActivity().getApplicationContext(), "role_user", "").equals("4")||AELUtil.getPreference(getActivity().getApplicationContext(), "role_user", "").equals("3"))
                        {
                            Intent intent = new Intent(getActivity(), ProfileActivity.class);
                            startActivity(intent);
                        }
                        break;

                    case R.id.tab_cart:
                        if (AELUtil.getPreference(getActivity().getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent login = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                            startActivity(login);
                        } else {
                            Intent cart = new Intent(getActivity().getApplicationContext(), CartActivity.class);
                            startActivity(cart);
                        }
                        break;

                    case R.id.tab_library:
                        if (AELUtil.getPreference(getActivity().getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent login = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                            startActivity(login);
                        } else {
                            // Both Common flags are cleared before MainActivity opens with an
                            // empty "type" extra.
                            Common.personal_login = false;
                            Common.assess_intent = false;

                            Intent library = new Intent(getActivity().getApplicationContext(), MainActivity.class);
                            library.putExtra("type", "");
                            startActivity(library);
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

    @Override
    public void onRefresh() {
        // Raised before the new task is built, so this task captures the new count and every older
        // task no longer matches it.
        refreshes++;
        bookList.clear();
        swipeRefreshLayout.setRefreshing(true);
        // After scrolling to page 4, a refresh asks for page 1 again, and the list starts empty.
        start_value =1;
        SyncBooks = new DownloadJSON();
        book_sync_handler = new Handler();
        book_sync_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                    SyncBooks.cancel(true);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 15 * 1000); // Timer duration after the calls cancelled
        noMoreBooks = false;
        SyncBooks.execute();
    }

    /**
     * Loads one page; doInBackground reads start_value when it runs, not when the task is created.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        // The page is built here and added to bookList, which the grid reads, on the UI thread.
        private final ArrayList<AnnounceBean> page = new ArrayList<>();
        /**
         * Field initialisers run in the constructor on the UI thread, so this records the refresh
         * count at the moment the task is created.
         */
        private final int refresh = refreshes;
        private boolean failed;

        /**
         * A cancelled task gets this call instead of onPostExecute, so its page is never added;
         * the timer stops the spinner itself.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                p1 = String.valueOf(start_value);
                p2 = String.valueOf(end_value);

                mResponse = new LektzService(getActivity()).Inst_libraryBooks(p1,p2,inst_id,"");

                // Each level is read with getString and then parsed again, so "output" and
                // "Result" may arrive either as nested objects or as JSON text.
                JSONObject mainObj = new JSONObject(mResponse);
                String res = mainObj.getString("output");

                JSONObject mainObj2 = new JSONObject(res);
                String res2 = mainObj2.getString("Result");

                JSONObject mainObj3 = new JSONObject(res2);

                // The status is compared ignoring case; any other value adds no books and sets
                // noMoreBooks.
                if (mainObj3.getString("status").equalsIgnoreCase("success"))
                {
                    String bookDet = mainObj3.getString("BookDet");

                    JSONArray jmainArrays = new JSONArray(bookDet);

                    // Every entry must have all seven fields; if one is missing, JSONException
                    // sets failed, and the partly built page is dropped because onPostExecute
                    // returns before adding it.
                    for (int i = 0; i < jmainArrays.length(); i++) {
                        JSONObject jsubobj = jmainArrays.getJSONObject(i);
                        String id = jsubobj.getString("id");
                        String content_type = jsubobj.getString("content_type");
                        String content_code = jsubobj.getString("content_code");
                        String name = jsubobj.getString("name");

                        String image_path = jsubobj.getString("image_path");
                        String file_type = jsubobj.getString("file_type");
                        String status = jsubobj.getString("status");

                        /* wrap it in the bean */
                        bean = new AnnounceBean();
                        bean.setId(id);
                        bean.setContent_type(content_type);
                        bean.setContent_code(content_code);
                        bean.setName(name);
                        bean.setImage_path(image_path);
                        bean.setStatus(status);
                        bean.setFiletype(file_type);

                        page.add(bean);
                    }

                }else {
                    noMoreBooks = true;

                }



            } catch (JSONException e) {
                // Any error, including an empty or malformed response, marks the task as failed
                // and leaves bookList untouched.
                e.printStackTrace();
                failed = true;
            }catch (Exception i)
            {i.printStackTrace();
                failed = true;}
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // A scroll load created while refreshes is 0 returns after a pull has raised it to 1,
            // so it is discarded and the spinner keeps running for the new load.
            if (refresh != refreshes) {
                return;
            }
            swipeRefreshLayout.setRefreshing(false);
            if (failed) {
                // A page that fails is not counted, so the next scroll asks for it again.
                if (start_value > 1) {
                    // If a scroll raised start_value to 3 and that load fails, the value goes back
                    // to 2, so the next bottom scroll asks for page 3 again.
                    start_value = start_value - 1;
                }
                Toast.makeText(getActivity(), "Books could not be loaded. Check your connection or try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // Added even when noMoreBooks is set, in which case the page is empty.
            bookList.addAll(page);
            if (noMoreBooks==false) {

                // An empty list after a successful load shows no_book_view instead of the grid.
                if (bookList.size() > 0) {
                    // A new adapter is set after every successful load, so the whole grid is
                    // rebuilt from bookList.
                    inst_libadapter = new Institution_LibraryAdapter(bookList, R.layout.institution_library, getActivity());
                    recyclerView.setAdapter(inst_libadapter);
                    inst_libadapter.notifyDataSetChanged();

                    no_book_view.setVisibility(View.GONE);
                }else
                {
                    no_book_view.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
