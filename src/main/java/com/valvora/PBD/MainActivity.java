/*
 * Shows the user's books as a list loaded from the local ReaderDB tables, and rebuilds those
 * tables from the server in SyncAsyncTask. onCreate wires the views, running initUI before
 * actionUI because actionUI needs the refresh layout and institution id that initUI sets. It then
 * starts a sync through basicLoad on the first open or when the stored book count is above zero,
 * and a pull to refresh always starts one. The task wipes and refills the user_books and
 * collections_books tables; its onPostExecute posts read counts through
 * FollowingNotificationsRetrieve and calls onResume, which rebuilds the adapter from the database.
 * The search box filters that adapter through the static libraryListAdapter, and the bottom bar,
 * toolbar and buttons open other screens, sending users with no stored UserId to login first.
 */
package com.valvora.PBD;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bottombar.BottomViewBehavior;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvora.PBD.adapter.LibraryListAdapter;
import com.valvora.PBD.bean.BookBean;
import com.valvora.PBD.bean.CollectionBean;
import com.valvora.PBD.bean.LibraryBean;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;
import com.valvora.PBD.util.StoreDownloadInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener {
    /**
     * Static, and replaced by a new adapter on each updateLibrary call; the search callbacks below
     * filter whichever adapter was set last.
     */
    public static LibraryListAdapter libraryListAdapter;
    private CustomFullLengthListView mBookList;
    /**
     * Raised by the 15-second timer in basicLoad while the sync is still running, and lowered
     * again in onCancelled.
     */
    private boolean cancel_status = true;
    /**
     * Backing list for the adapter; created empty in initUI and refilled from ReaderDB by
     * updateLibrary.
     */
    private ArrayList<Object> arrayLibraryBean;
    private Context context;
    private Toolbar toolbar;
    private RelativeLayout mNoBooksInfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both the handler and the task are recreated on every basicLoad call, because an AsyncTask
     * instance can be executed only once.
     */
    private Handler book_sync_handler;
    private SyncAsyncTask SyncBooks = null;
    private Button join_change_inst, btbookstore;
    private String text, instid, role_id;
    private BottomNavigationView bottomNavigationView;


    /**
     * inst_id and role_user are reread from preferences by each sync; sharedpref_book and value
     * hold the auto-sync inputs read in onCreate, which onBackPressed tests again.
     */
    private String inst_id = "", role_user = "", mResponse = "", sharedpref_book, value, msg_response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        try {
            // Logs density and dpi; for example, density 2.0 gives 2.0 * 160 = 320. Any failure is
            // only printed and does not stop creation.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            AELUtil.log("DPI : " + metrics.density + " : " + metrics.density * DisplayMetrics.DENSITY_DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("My Books");
        }

        // The order matters: actionUI reads instid, role_id and swipeRefreshLayout, which initUI
        // assigns, and basicLoad below posts to that same layout.
        initUI();
        actionUI();
        // These two values decide whether to sync now. The flag stays "False" until a sync's
        // doInBackground sets it to "True", so the first open always syncs. After that, a sync
        // starts only when book_count parses above zero: "0" skips it, and onResume shows the
        // stored library. A non-numeric count throws, the exception is caught, and no sync starts.
        sharedpref_book = AELUtil.getPreference(getApplicationContext(), "book_count", "0");
        value = AELUtil.getPreference(getApplicationContext(), "openedforfirsttimeBooks", "False");
        try {

            if (value.equals("False")) {
                basicLoad();
            } else if (Integer.parseInt(sharedpref_book) > 0) {
                basicLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs through the refresh layout's message queue on the UI thread. It shows the spinner,
     * creates a fresh SyncAsyncTask and handler, schedules a 15-second timer, and then executes
     * the task.
     */
    public void basicLoad() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks = new SyncAsyncTask();
                book_sync_handler = new Handler();
                // Stop the refresh indicator if the sync takes too long
                book_sync_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onCancelled is called directly, so it only re-enables the list and hides
                        // the spinner. This happens at 15000 ms even if the task has already
                        // ended; the background work is not interrupted, and onPostExecute still
                        // runs when it finishes.
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                            cancel_status = true;
                        }
                        SyncBooks.onCancelled();
                    }
                }, 15000);
                SyncBooks.execute();
            }
        });
    }

    @Override
    public void onBackPressed() {
        context = null;
        Common.check_swipe_status = "";
        Common.is_login_sync_needed = true;
        // An empty zero_pay is the ordinary path. A non-empty value is cleared here and always
        // leads to DashboardTabs.
        if (Common.zero_pay.equalsIgnoreCase("")) {
            // When zeropay is no
            if (value.equals("False")) {
                SyncBooks.onCancelled();
            } else if (Integer.parseInt(sharedpref_book) > 0) {
                SyncBooks.onCancelled();
            }
            // bottombar_check is set by this screen's bottom bar handlers. When it is true, back
            // opens DashboardTabs instead of finishing.
            if (Common.bottombar_check) {
                startActivity(new Intent(getApplicationContext(),
                        DashboardTabs.class));
            } else {
                finish();
            }
        } else {
            // When ZeroPay is Yes
            Common.zero_pay = "";
            startActivity(new Intent(this,
                    DashboardTabs.class));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Selecting the books item fires the bottom bar listener; its books case returns true and
        // starts nothing.
        bottomNavigationView.setSelectedItemId(R.id.books);
        try {
            updateLibrary();
            setNoBookViewVisibility(arrayLibraryBean.size());
            bottomNavigationView.setSelectedItemId(R.id.books);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list and refills it through ReaderDB.getLibraryBooks, whose return value becomes
     * the new backing list. It then installs a new adapter instead of notifying the old one, which
     * also updates the static field that search uses.
     */
    public void updateLibrary() {
        arrayLibraryBean.clear();
        arrayLibraryBean = ReaderDB.getLibraryBooks(getApplicationContext(), arrayLibraryBean);
        libraryListAdapter = new LibraryListAdapter(this,
                arrayLibraryBean);
        mBookList.setAdapter(libraryListAdapter);
    }

    private void initUI() {
        // Created before any load, so the clear() in updateLibrary always has a list to work on.
        arrayLibraryBean = new ArrayList<>();
        text = "Join Institution";
        join_change_inst = findViewById(R.id.join_change_inst);

        mBookList = findViewById(R.id.lvBookList);
        mNoBooksInfo = findViewById(R.id.no_book_view);

        btbookstore = findViewById(R.id.btbookstore);
        bottomNavigationView = findViewById(R.id.bottom_view);

        mBookList.setVisibility(View.VISIBLE);
        // A row opens its subject: the publishers of its subject code and their collections.
        mBookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LibraryBean book = (LibraryBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(MainActivity.this, MyBookExpandableMainActivity.class);
                intent.putExtra("book_name", book.getBookName());
                intent.putExtra("subjcode", book.getSubjectCode());
                startActivity(intent);
            }
        });
        // Read only once, here; actionUI picks the button label and handler from these values, so
        // a later change of institution or role shows only when the activity is recreated.
        instid = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        role_id = AELUtil.getPreference(getApplicationContext(), "role_user", "");
        // The bookstore button sits in the empty-library view. It opens BookStore with an empty
        // types extra and finishes this screen.
        btbookstore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BookStore.class);
                intent.putExtra("types", "");
                startActivity(intent);
                finish();
            }
        });

        // The cast requires the bottom bar's parent to be a CoordinatorLayout; BottomViewBehavior
        // is attached as the bar's layout behavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams();
        layoutParams.setBehavior(new BottomViewBehavior());

        // Each handled item returns true so the bar marks it selected. Messages, cart and
        // connections need a stored UserId of at least 1; otherwise store_select is set to
        // "Profile" and LoginActivity opens. Of all the items, only the logged-in connections path
        // finishes this activity.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.home:
                                Intent intent1 = new Intent(getApplicationContext(), DashboardTabs.class);
                                startActivity(intent1);

                                return true;
                            case R.id.messages:
                                if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                                    Common.store_select = "Profile";
                                    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(login);
                                } else {
                                    Common.bottombar_check = true;
                                    Common.personal_login = false;
                                    Common.mess_sync = true;
                                    Intent intent = new Intent(getApplicationContext(), MessageFragmentMain.class);
                                    startActivity(intent);
                                }
                                return true;

                            case R.id.cart:
                                if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                                    Common.store_select = "Profile";
                                    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(login);
                                } else {
                                    Common.bottombar_check = true;
                                    Intent cartInt = new Intent(getApplicationContext(), CartActivity.class);
                                    startActivity(cartInt);
                                }
                                return true;
                            case R.id.connection:
                                if (AELUtil.getPreference(MainActivity.this, "UserId", 0) < 1) {
                                    Common.store_select = "Profile";
                                    Intent login = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(login);
                                } else {
                                    Common.bottombar_check = true;
                                    Intent connections = new Intent(MainActivity.this, ConnectFullView.class);
                                    connections.putExtra("type", "connections");
                                    startActivity(connections);
                                    finish();
                                }


                                return true;
                            case R.id.books:
                                return true;

                        }
                        return false;
                    }
                });



        // Looked up last in initUI, but basicLoad and actionUI both use this layout, so neither
        // may run before initUI.
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);

    }

    /**
     * Size zero shows the empty view with its bookstore button, and hides and disables the list;
     * any other size does the reverse. Pull to refresh stays enabled in both cases, so an empty
     * library can still be synced.
     */
    public void setNoBookViewVisibility(int size) {
        if (size == 0) {
            mNoBooksInfo.setVisibility(View.VISIBLE);
            mNoBooksInfo.setEnabled(true);

            swipeRefreshLayout.setEnabled(true);
            mBookList.setEnabled(false);
            btbookstore.setFocusable(true);
            btbookstore.setClickable(true);
            btbookstore.setEnabled(true);

            mBookList.setVisibility(View.GONE);

        } else {
            swipeRefreshLayout.setEnabled(true);
            mBookList.setEnabled(true);

            mNoBooksInfo.setVisibility(View.GONE);
            mBookList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers this activity for pull to refresh and sets up the institution button from the
     * instid and role_id values read in initUI. The scroll listener has empty bodies.
     */
    private void actionUI() {

        swipeRefreshLayout.setOnRefreshListener(this);

        mBookList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // With no institution, the button offers to join one. This needs a connection and a UserId
        // of at least 1; roleID is cleared before JoinInstSelectCategory opens.
        if (instid.equalsIgnoreCase("")) {
            join_change_inst.setText(text);
            join_change_inst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Common.isOnline(MainActivity.this)) {
                        if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(login);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), JoinInstSelectCategory.class);
                            Common.roleID = "";
                            startActivity(intent);
                        }
                    } else {
                        AELUtil.showAlert(MainActivity.this, "No Internet connection");
                    }
                }
            });
        } else {
            // Role "3" gets "View Class"; every other role, including "4", gets "View / Add
            // Class".
            if (role_id.equals("3")) {
                join_change_inst.setText("View Class");
            } else {
                join_change_inst.setText("View / Add Class");
            }

            join_change_inst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Common.isOnline(MainActivity.this)) {
                        if (AELUtil.getPreference(MainActivity.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent login = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(login);
                        } else {
                            // Role "3" goes to the faculty class screens and "4" to the student
                            // ones; any other role does nothing on click.
                            if (AELUtil.getPreference(MainActivity.this, "role_user", "").equals("3")) {
                                if (!(Common.fac_classlist.equals(null)) || Common.fac_classlist != null) {
                                    // InstId is checked again at click time; if it has been
                                    // cleared since creation, the user is sent to join an
                                    // institution instead.
                                    if (AELUtil.getPreference(MainActivity.this,
                                            "InstId", "").equals("")) {
                                        Intent intent = new Intent(MainActivity.this, JoinInstSelectCategory.class);
                                        Common.roleID = "";
                                        startActivity(intent);
                                    } else {
                                        // A faculty user with classes goes to MyClassFaculty with
                                        // facultylogin set; a faculty user with none goes to
                                        // AddClassFaculty with an empty check_val.
                                        if (Common.fac_classlist.size() > 0) {
                                            Intent intent = new Intent(MainActivity.this, MyClassFaculty.class);
                                            Commons.facultylogin = true;
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(MainActivity.this, AddClassFaculty.class);
                                            intent.putExtra("check_val", "");
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else if (AELUtil.getPreference(MainActivity.this, "role_user", "").equals("4")) {
                                if (!(Common.stud_classlist.equals(null)) || Common.stud_classlist != null) {
                                    if (AELUtil.getPreference(MainActivity.this,
                                            "InstId", "").equals("")) {
                                        Intent intent = new Intent(MainActivity.this, JoinInstSelectCategory.class);
                                        Common.roleID = "";
                                        startActivity(intent);
                                    } else {
                                        // The student branch matches the faculty one:
                                        // MyClassStudents with facultylogin cleared when classes
                                        // exist, otherwise AddClassStudent.
                                        if (Common.stud_classlist.size() > 0) {
                                            Intent intent = new Intent(MainActivity.this, MyClassStudents.class);
                                            Commons.facultylogin = false;
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(MainActivity.this, AddClassStudent.class);
                                            intent.putExtra("check_val", "");
                                            startActivity(intent);
                                        }

                                    }

                                }
                            }
                        }
                    } else {
                        AELUtil.showAlert(MainActivity.this, "No Internet connection");
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        sharedpref_book = AELUtil.getPreference(getApplicationContext(), "book_count", "0");
        basicLoad();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Handle item selection
        switch (id) {

            case R.id.bookstore:
                // Needs a connection. It opens BookStore with types "Book" and finishes this
                // screen; offline, it only shows a short toast.
                if (Common.isOnline(getApplicationContext())) {
                    Commons.calledfrom_oncreate = false;
                    Intent bs = new Intent(getApplicationContext(),
                            BookStore.class);
                    bs.putExtra("types", "Book");
                    startActivity(bs);
                    finish();
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            "No Internet found. Check your connection or try again",
                            Toast.LENGTH_SHORT).show();
                }
                return true;
            case android.R.id.home:
                // The toolbar up button routes like onBackPressed. It keeps context set, resets
                // calledfrom_oncreate, and does not cancel the sync or touch the other Common
                // flags.
                Commons.calledfrom_oncreate = false;
                if (Common.zero_pay.equalsIgnoreCase("")) {
                    // when zeropay is no
                    if (Common.bottombar_check) {
                        startActivity(new Intent(getApplicationContext(),
                                DashboardTabs.class));
                    } else {
                        finish();
                    }
                } else {
                    // When ZeroPay is Yes
                    Common.zero_pay = "";
                    startActivity(new Intent(this,
                            DashboardTabs.class));
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Links the menu's SearchView to this activity's searchable configuration, and sends its
        // text to the adapter filter.
        getMenuInflater().inflate(R.menu.search_mybooks, menu);

        final MenuItem searchViewItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        //change cursor
        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        try {
            // Sets the cursor drawable through reflection on TextView's private mCursorDrawableRes
            // field. Any failure is ignored and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
        }

        TextView mSearchText = searchView.findViewById(R.id.search_src_text);
        mSearchText.setTextColor(Color.parseColor("#FFFFFF"));
        mSearchText.setHintTextColor(Color.parseColor("#FFFFFF"));
        mSearchText.setHint("Search Books");

        searchView.setOnQueryTextListener(this);

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action filters on the full current text and returns true
                // to consume it; other actions fall through with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    libraryListAdapter.filter(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        libraryListAdapter.filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;

    }

    /**
     * Starts NoInternetFragment through an Intent without finishing this screen.
     */
    public void no_internet_redirect() {
        startActivity(new Intent(this, NoInternetFragment.class));
    }

    /**
     * Fetches e-test data for the stored institution into mResponse: role "4" calls eTest and role
     * "3" calls eTestFaculty. Any other role leaves mResponse unchanged. The service call runs on
     * the calling thread.
     */
    public void functions() {
        inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals(
                "4")) {
            mResponse = new LektzService(this).eTest(inst_id);
        } else if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals(
                "3")) {
            mResponse = new LektzService(getApplicationContext()).eTestFaculty(inst_id);
        }
    }

    /**
     * Posts the current book count to the service, with an empty message count and "0" for the
     * event and e-test counts. onPostExecute then sets book_count to "0", so a later onCreate with
     * the first-open flag at "True" skips the auto-sync until book_count is raised again.
     */
    public class FollowingNotificationsRetrieve extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... arg0) {

            try {
                // Read on the background thread and written into the shared field, so
                // onBackPressed and onRefresh see the value that was sent.
                sharedpref_book = AELUtil.getPreference(getApplicationContext(), "book_count", "0");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bookCount", sharedpref_book);
                jsonObject.put("msgCount", "");
                jsonObject.put("eventCount", "0");
                jsonObject.put("etestCount", "0");


                LektzService service = new LektzService(getApplicationContext());
                msg_response = service.Notification_Update_TheRead(jsonObject);
                Log.d("themsessabger", msg_response);

            } catch (Exception e) {
                e.printStackTrace();

            }
            // Always returns null; the reply is kept only in msg_response. onPostExecute resets
            // the count even when the call threw.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AELUtil.setPreference(getApplicationContext(), "book_count", "0");
        }
    }

    /**
     * Pulls the user's library and personal books from the service, rewrites the local tables, and
     * then restores the UI. The list stays disabled from onPreExecute until onPostExecute or
     * onCancelled enables it again.
     */
    class SyncAsyncTask extends AsyncTask<JSONObject, JSONObject, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBookList.setEnabled(false);

        }

        @Override
        protected void onCancelled() {
            if (cancel_status) {
                cancel_status = false;
            }
            mBookList.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            // Set before the network call, so even a failed sync stops the next onCreate from
            // treating the open as the first.
            AELUtil.setPreference(getApplicationContext(),
                    "openedforfirsttimeBooks", "True");
            JSONObject object = null;
            try {
                inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
                role_user = AELUtil.getPreference(getApplicationContext(), "role_user", "");
                // The response must parse as a JSON object. If this call or the parse fails,
                // object stays null; object.getString below then throws and is caught, so the
                // stored tables are left untouched.
                object = new JSONObject(new LektzService(MainActivity.this).bookDetailsServicesApiCall(inst_id, role_user));

                // A cancelled task returns here, before any table is cleared.
                if (isCancelled()) {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // UserId is stored as an int preference (default 0) and saved on every row as a
                // string; for example, 0 becomes "0".
                String userId = String.valueOf(AELUtil.getPreference(
                        getApplicationContext(), "UserId", 0));
                // "output" and "Result" hold JSON encoded as strings, so each level is parsed
                // again with new JSONObject.
                JSONObject mJsonObject = new JSONObject(object.getString("output"));
                JSONObject mResultObject = new JSONObject(
                        mJsonObject.getString("Result"));
                String mStatus = mResultObject.getString("status");

                // Only the status "Success", in any letter case, clears and rewrites the tables;
                // any other status leaves the local library as it was.
                if (mStatus.equalsIgnoreCase("Success")) {


                    try {
                        // Download info and both tables are wiped first, so the inserts below
                        // build a full replacement. A failure while deleting is only printed, and
                        // the inserts still run.
                        ReaderDB mReaderDB = new ReaderDB();
                        StoreDownloadInfo.deleteAllInfo(MainActivity.this);
                        mReaderDB.deleteTable(MainActivity.this,
                                "user_books");
                        mReaderDB.deleteTable(MainActivity.this,
                                "collections_books");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each library BookInfo entry becomes a "Library" row keyed by cntId, with
                    // content_code as its subject code, followed by its collection rows.
                    String mLibrary = new JSONObject(
                            mJsonObject.getString("Library"))
                            .getString("BookInfo");
                    JSONArray mLibraryArray = new JSONArray(mLibrary);
                    for (int i = 0; i < mLibraryArray.length(); i++) {
                        JSONObject mLibraryJSONobject = mLibraryArray
                                .getJSONObject(i);
                        BookBean mBook = new BookBean();
                        mBook.setUserId(userId);
                        mBook.setBookId(mLibraryJSONobject.getString("cntId"));
                        mBook.setBookType("cloud");
                        mBook.setBookTitle(mLibraryJSONobject.getString("name"));
                        mBook.setBookThumbnailUrl(mLibraryJSONobject.getString("image_path"));
                        mBook.setBookAuthor(mLibraryJSONobject.getString("inst_name"));
                        mBook.setBookDescription(mLibraryJSONobject.getString("content_name"));
                        mBook.setBookLibraryType("Library");
                        mBook.setSubjectCode(mLibraryJSONobject.getString("content_code"));
                        mBook.setClass_name(mLibraryJSONobject.getString("class_name"));
                        mBook.setImportQuest(mLibraryJSONobject.getString("important_question"));
                        if (mLibraryJSONobject.has("book_differ")) {
                            mBook.setBook_differ(mLibraryJSONobject.getString("book_differ"));
                        }

                        // book_cat_count is 0 if teachCnt or content is absent, 3 if both arrays
                        // are non-empty, 2 if exactly one is, and 1 if both are empty. For
                        // example, two teachCnt items and an empty content give 2.
                        if (mLibraryJSONobject.has("teachCnt")
                                && mLibraryJSONobject.has("content")) {
                            if (mLibraryJSONobject.getJSONArray("teachCnt").length() > 0
                                    && mLibraryJSONobject.getJSONArray("content").length() > 0) {
                                mBook.setBook_cat_count(3);
                            } else if (mLibraryJSONobject.getJSONArray("teachCnt").length() > 0
                                    || mLibraryJSONobject.getJSONArray("content").length() > 0) {
                                mBook.setBook_cat_count(2);
                            } else {
                                mBook.setBook_cat_count(1);
                            }
                        } else {
                            mBook.setBook_cat_count(0);
                        }
                        // The book row is written before its collections. If the try below throws,
                        // for example because "collection" is missing, only the rest of that
                        // book's collection rows are lost and the loop goes on to the next book.
                        ReaderDB.addBookToLibrary(getApplicationContext(), mBook);

                        try {
                            JSONArray collect = new JSONArray(
                                    mLibraryJSONobject.getString("collection"));
                            JSONArray teach_collect = new JSONArray(
                                    mLibraryJSONobject.getString("teachCnt"));
                            JSONArray content_collect = new JSONArray(
                                    mLibraryJSONobject.getString("content"));
                            // Direct collection items are tagged "collection", with both the
                            // collection id and the content id set to the book's cntId.
                            for (int j = 0; j < collect.length(); j++) {
                                JSONObject mAnnouncementJSONobject = collect
                                        .getJSONObject(j);
                                CollectionBean mCollectionBook = new CollectionBean();
                                mCollectionBook.setUserId(userId);
                                mCollectionBook.setCollectionId(mLibraryJSONobject
                                        .getString("cntId"));
                                mCollectionBook
                                        .setBookID(mAnnouncementJSONobject
                                                .getString("id"));
                                mCollectionBook
                                        .setFileType(mAnnouncementJSONobject
                                                .getString("file_type"));
                                mCollectionBook
                                        .setBookName(mAnnouncementJSONobject
                                                .getString("name"));
                                mCollectionBook
                                        .setSubCode(mLibraryJSONobject.getString("content_code"));
                                mCollectionBook
                                        .setBookThumbnailUrl(mAnnouncementJSONobject
                                                .getString("file_path"));
                                mCollectionBook
                                        .setBookDescription(mAnnouncementJSONobject
                                                .getString("file_desc"));
                                mCollectionBook
                                        .setImageThumbnailUrl(mAnnouncementJSONobject
                                                .getString("image_path"));
                                mCollectionBook.setBookCatTypeName("collection");

                                if (mLibraryJSONobject.has("cntId")) {
                                    mCollectionBook
                                            .setContentId(mLibraryJSONobject
                                                    .getString("cntId"));
                                }
                                ReaderDB.addCollections(getApplicationContext(), mCollectionBook);
                            }
                            // Teaching items carry the same fields as collection items but are
                            // tagged "teachcount".
                            for (int k = 0; k < teach_collect.length(); k++) {
                                JSONObject mAnnouncementJSONobject = teach_collect
                                        .getJSONObject(k);
                                CollectionBean mCollectionBook = new CollectionBean();
                                mCollectionBook.setUserId(userId);
                                mCollectionBook.setCollectionId(mLibraryJSONobject
                                        .getString("cntId"));
                                mCollectionBook
                                        .setBookID(mAnnouncementJSONobject
                                                .getString("id"));
                                mCollectionBook
                                        .setFileType(mAnnouncementJSONobject
                                                .getString("file_type"));
                                mCollectionBook
                                        .setBookName(mAnnouncementJSONobject
                                                .getString("name"));
                                mCollectionBook
                                        .setBookThumbnailUrl(mAnnouncementJSONobject
                                                .getString("file_path"));
                                mCollectionBook
                                        .setSubCode(mLibraryJSONobject.getString("content_code"));
                                mCollectionBook
                                        .setBookDescription(mAnnouncementJSONobject
                                                .getString("file_desc"));
                                mCollectionBook
                                        .setImageThumbnailUrl(mAnnouncementJSONobject
                                                .getString("image_path"));
                                mCollectionBook.setBookCatTypeName("teachcount");

                                if (mLibraryJSONobject.has("cntId")) {
                                    mCollectionBook
                                            .setContentId(mLibraryJSONobject
                                                    .getString("cntId"));
                                }
                                ReaderDB.addCollections(getApplicationContext(), mCollectionBook);
                            }
                            // Each content entry holds its own collection array. Its items are
                            // flattened into rows tagged "collection" under the same book's cntId.
                            for (int k = 0; k < content_collect.length(); k++) {
                                JSONObject mAnnouncementJSONobject = content_collect
                                        .getJSONObject(k);
                                JSONArray contArray = new JSONArray(
                                        mAnnouncementJSONobject
                                                .getString("collection"));

                                for (int l = 0; l < contArray.length(); l++) {
                                    JSONObject mCollectionItemJSONobject = contArray
                                            .getJSONObject(l);
                                    CollectionBean mCollectionBooks = new CollectionBean();
                                    mCollectionBooks.setUserId(userId);
                                    mCollectionBooks
                                            .setCollectionId(mLibraryJSONobject
                                                    .getString("cntId"));
                                    mCollectionBooks
                                            .setBookID(mCollectionItemJSONobject
                                                    .getString("id"));
                                    mCollectionBooks
                                            .setFileType(mCollectionItemJSONobject
                                                    .getString("file_type"));
                                    mCollectionBooks
                                            .setBookName(mCollectionItemJSONobject
                                                    .getString("name"));
                                    mCollectionBooks
                                            .setSubCode(mLibraryJSONobject.getString("content_code"));
                                    mCollectionBooks
                                            .setBookThumbnailUrl(mCollectionItemJSONobject
                                                    .getString("file_path"));
                                    mCollectionBooks
                                            .setBookDescription(mCollectionItemJSONobject
                                                    .getString("file_desc"));
                                    mCollectionBooks
                                            .setImageThumbnailUrl(mCollectionItemJSONobject
                                                    .getString("image_path"));
                                    mCollectionBooks
                                            .setBookCatTypeName("collection");

                                    if (mLibraryJSONobject.has("cntId")) {
                                        mCollectionBooks
                                                .setContentId(mLibraryJSONobject
                                                        .getString("cntId"));
                                    }
                                    ReaderDB.addCollections(getApplicationContext(), mCollectionBooks);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Personal books are keyed by id rather than cntId and stored with library
                    // type "Personal". Any exception in this part goes to the outer handler, which
                    // ends the remaining personal inserts; the library books are already written
                    // by then.
                    String mPersonal = mJsonObject.getString("Personal");

                    String mPersonalBookInfo = new JSONObject(mPersonal)
                            .getString("BookInfo");
                    Log.i("ding", mPersonalBookInfo);
                    JSONArray mPersonalJsonarray = new JSONArray(mPersonalBookInfo);
                    for (int i = 0; i < mPersonalJsonarray.length(); i++) {
                        JSONObject mJsonobject = mPersonalJsonarray
                                .getJSONObject(i);

                        BookBean mBook = new BookBean();
                        mBook.setUserId(userId);
                        mBook.setBookId(mJsonobject.getString("id"));
                        mBook.setBookType("cloud");
                        mBook.setBookTitle(mJsonobject.getString("name"));
                        mBook.setBookThumbnailUrl(mJsonobject.getString("image_path"));

                        // Without a cover image, fall back to the first collection item's image
                        if (!mJsonobject.getString("image_path").equalsIgnoreCase("")) {
                            mBook.setBookThumbnailUrl(mJsonobject.getString("image_path"));
                        } else {
                            if (mJsonobject.has("collection")) {
                                JSONArray mContentArray = new JSONArray(
                                        mJsonobject.getString("collection"));
                                if (mContentArray.length() > 0) {
                                    JSONObject tempObject = mContentArray
                                            .getJSONObject(0);
                                    mBook.setBookThumbnailUrl(tempObject.getString("image_path"));
                                }
                            }
                        }

                        mBook.setBookAuthor(mJsonobject.getString("author_name"));
                        mBook.setBookDescription(mJsonobject
                                .getString("content_desc"));
                        mBook.setBookLibraryType("Personal");
                        // The subject code is content_code followed by id; for example, "MAT" and
                        // "12" give "MAT12". Two personal books with the same content_code
                        // therefore get different codes, while library books sharing a
                        // content_code share one. The row click passes this code on as subjcode.
                        mBook.setSubjectCode(mJsonobject.getString("content_code").concat(mJsonobject.getString("id")));
                        // expiry_status and book_differ are read without a has() check, so a
                        // personal entry missing either one throws and ends the personal loop.
                        mBook.setExpiryStatus(mJsonobject.getString("expiry_status"));
                        mBook.setImportQuest(mJsonobject.getString("important_question"));
                        mBook.setBook_differ(mJsonobject.getString("book_differ"));


                        ReaderDB.addBookToLibrary(getApplicationContext(), mBook);

                        if (mJsonobject.has("collection")) {
                            JSONArray collect = new JSONArray(
                                    mJsonobject.getString("collection"));

                            for (int j = 0; j < collect.length(); j++) {
                                JSONObject mAnnouncementJSONobject = collect
                                        .getJSONObject(j);
                                CollectionBean mCollectionBook = new CollectionBean();
                                mCollectionBook.setUserId(userId);
                                mCollectionBook.setCollectionId(mJsonobject
                                        .getString("id"));
                                mCollectionBook
                                        .setBookID(mAnnouncementJSONobject
                                                .getString("id"));
                                mCollectionBook
                                        .setFileType(mAnnouncementJSONobject
                                                .getString("file_type"));
                                mCollectionBook
                                        .setBookName(mAnnouncementJSONobject
                                                .getString("name"));
                                mCollectionBook
                                        .setBookThumbnailUrl(mAnnouncementJSONobject
                                                .getString("file_path"));

                                // An item without its own image uses the book's image_path, which
                                // may itself be empty.
                                if (!mAnnouncementJSONobject.getString("image_path").equalsIgnoreCase("")) {
                                    mCollectionBook.setImageThumbnailUrl(mAnnouncementJSONobject
                                            .getString("image_path"));
                                } else {
                                    mCollectionBook.setImageThumbnailUrl(mJsonobject
                                            .getString("image_path"));
                                }

                                mCollectionBook.setBookCatTypeName("collection");
                                mCollectionBook.setSubCode(mJsonobject.getString("content_code"));
                                mCollectionBook
                                        .setBookDescription(mAnnouncementJSONobject
                                                .getString("file_desc"));
                                // Personal collection rows get a content id only when the book
                                // entry carries cntId.
                                if (mJsonobject.has("cntId")) {
                                    mCollectionBook
                                            .setContentId(mJsonobject
                                                    .getString("cntId"));
                                }
                                Log.i("tester", "test7");
                                ReaderDB.addCollections(getApplicationContext(),
                                        mCollectionBook);

                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns the raw response object, or null on cancellation or a failed call;
            // onPostExecute does not use the value.
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(null);
            if (context == null) {
                return;
            }
            mBookList.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
            Common.books_sync = false;
            Common.welcome_kit_sync = false;
            Commons.book_count = "";
            new FollowingNotificationsRetrieve().execute();
            onResume();
        }

    }
}
