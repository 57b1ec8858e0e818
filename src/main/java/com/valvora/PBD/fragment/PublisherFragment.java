/*
 * Shows one publisher's books in a two-column grid, loaded page by page as JSON from a Solr select
 * query filtered by the publisher id held in string resources. onCreateView resets the shared
 * filter state kept in Commons, then starts FetchAppData and FetchDataForSharedPrefs. FetchAppData
 * copies publisher details into Commons and calls uiActions again to rewire the listeners.
 * FetchDataForSharedPrefs sets page to 1, empties the list and starts the first GetUniversities
 * load. GetUniversities parses each doc into a Dashboard_DO off the UI thread and appends the
 * batch on the UI thread, and scrolling the NestedScrollView to its bottom starts the next load.
 * Static fields such as page, page_size, tempcount, exclude and reachedtotheend carry paging state
 * from one load to the next.
 */
package com.valvora.PBD.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bottombar.BottomBar;

import com.valvora.PBD.NoInternetFragment;
import com.valvora.PBD.R;
import com.valvora.PBD.UniversalSearch;
import com.valvora.PBD.adapter.DashboardAdapter;
import com.valvora.PBD.bean.Dashboard_DO;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Common_Preference;
import com.valvora.PBD.util.Commons;
import com.valvora.PBD.util.FetchAppDataCompleted;
import com.valvora.PBD.util.HttpHandler;
import com.valvora.PBD.util.RoundedImageView;
import com.valvora.PBD.util.SoapClass;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own SearchView query listener and as the FetchAppDataCompleted callback, which
 * FetchAppData.onPostExecute calls directly on this instance.
 */
public class PublisherFragment extends Fragment implements SearchView.OnQueryTextListener, FetchAppDataCompleted {


    private static String Search_Url;
    /**
     * Page counter shared by every instance because it is static. FetchDataForSharedPrefs sets it
     * to 1 before the first load, and each bottom-of-scroll load adds one.
     */
    public static int page;
    /**
     * Rows requested per load. It is static, starts at 48 and grows by 50 each time the scroll
     * listener fires. Nothing in this class lowers it, so the value carries over to later
     * instances. GetUniversities compares it with numFound to decide whether the list has ended.
     */
    public static int page_size = 48;
    /**
     * Written while parsing: for each doc it holds the last entry of that doc's publisher_id
     * array.
     */
    private String publisher_id;
    NestedScrollView nest;
    String full_data_url;
    /**
     * Root of the inflated layout. It is static, so every instance shares it and the latest
     * onCreateView call replaces it.
     */
    public static View v;
    private DrawerLayout drawer;
    private ExpandableListView lvMenu;
    private RelativeLayout left_drawer;
    private HashMap<String, String> menu_description;
    private HashMap<String, Integer> menu_icons;
    private DrawerLayout mDrawer;
    private Spinner mCategory;
    private Boolean univfilterapplied = false;
    private Boolean pubfilterapplied = false;
    private Boolean catefilterapplied = false;

    private String version;
    private ProgressDialog progressDialog;
    String app_short_name, h1;
    private ArrayList<String> filteruniv;
    private ArrayList<String> filterpublisher;
    private ArrayList<String> filtercategory;
    private List<Dashboard_DO> dashboard_doList;
    private DashboardAdapter dashboardAdapter;
    private ReaderDB readerDB;
    String app_name;
    boolean userScrolled = false;
    private BottomBar nav_bottom_bar;
    /**
     * Incremented once per GetUniversities request, whether or not the response parses.
     */
    private  static int countpref = 1;
    public static  ArrayList<Object> arrayLibraryBean;
    private ProgressDialog mProgressDialog;
    /**
     * Online state checked in onCreateView and again by the retry button. It selects which of the
     * grid and the no-internet views are visible.
     */
    private static boolean internetfound;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private ProgressBar progressBar;
    /**
     * Counts responses whose numFound parsed. onCreateView resets it to 0, so a value of 1 marks
     * the first response of a visit.
     */
    private static int tempcount;
    private boolean fetchdatacompletes;
    private ImageView nointernetimg;
    private TextView Tvnointernet;
    private Button btnointernet;
    private EditText Etsearch;
    private String SortValue;
    private Boolean sortapplied = false;
    private Boolean New_Rel_Sort_Applied = false;
    private Boolean LowTohigh_Sort_Applied = false;
    private Boolean somesortclicked = false;
    private String HightoLowConcat = "&sort=price desc";
    private String LowtoHighConcat = "&sort=price asc";
    private String NewRelConcat = "&sort=id desc";

    private String NoofResultsFound;
    /**
     * Set on every parsed response. It is true only for the first response of a visit, and only
     * when that response already covered the whole catalogue.
     */
    private static boolean exclude;
    private static int count;
    /**
     * End-of-list flag. GetUniversities sets it, and while it is set later loads skip parsing and
     * only show the end toast.
     */
    private static boolean reachedtotheend;
    private String page_value;
    private String pagesize_value;
    /**
     * Scratch fields that both background tasks fill doc by doc. Each Dashboard_DO is built from
     * their current values, so a field the current doc does not set keeps the value from an
     * earlier doc.
     */
    private String catId,univId,total_amt,image_path,authorName,univName,publisherName,catName,name,id,discount_percent,
            content_code,price,discount_price,purchase_type;
    String appended_url;
    private String listid, category_val, uniqueid, price_c;
    private ImageView ivMenu;
    private RelativeLayout dash_share_earn, profile_layout;
    private RoundedImageView menu_profile_image;
    private TextView menu_profile_name;
    private TextView menu_profile_hlines;
    String[] catagory = {"", "Campus", "Bookstore", "Videos", "Skills", "Jobs"};

    private ListView rightDrawerListView;
    private ImageView menuRight;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    SoapClass soapClass;
    private TextView store_app_logo;
    /**
     * Last lowercased query passed to filter. It is static so that getSearchString can read it.
     */
    private static String searchString = "";
    private boolean menu_click = false;
    RelativeLayout dash_menu_order;
    RelativeLayout dash_menu_wallet;
    private  static  boolean firsttimeopened;
    public  static final  String MY_PREFS_NAME = "MyPrefsFile";
    SharedPreferences.Editor editor;
    public static final String APP_DATA_PREFS = "Appdataprefs";
    String publisher_id_string;
    public static final String FIRST_TIME_APPOPEN_PREFS = "MyPrefsFile";
    SharedPreferences.Editor firsttimeinstalleditor;
    private int previousTotal = 0;
    /**
     * Starts true, so the scroll listener cannot request a page before the first GetUniversities
     * finishes. GetUniversities sets it to true in onPreExecute and back to false in
     * onPostExecute.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;
    private String preName = "Report";
    private String SharedPrefJson;
    private ArrayList<String> aps_list = new ArrayList<>();
    private boolean category_click = false;
    private String mResponse1;
    SharedPreferences.Editor appdataeditor;
    String mResponse;
    String New_URL;
    String type;
    String package_name, package_name_value;
    String mobile_no, abt_publisher;
    int firstVisibleItem;
    int visibleItemCount,totalItemCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Stored in the static v as well as returned, so the root stays reachable through the
        // class.
        v = inflater.inflate(R.layout.dashboard_new, container, false);

        clearall();//Clearing All the Filters Collapsed Or Expand Etc..

        arrayLibraryBean = new ArrayList<>();
        // An earlier visit's end of the list must not empty this one.
        reachedtotheend = false;
        tempcount = 0;

        // The same publisher id drives both the app-data request in FetchAppData and the
        // publisher_id filter in full_data_url below.
        publisher_id_string = getResources().getString(R.string.publisher_id);

        // Saved under "Pub_Id" so that code reading that preference sees the current publisher.
        AELUtil.setPreference(getActivity(), "Pub_Id", publisher_id_string);

        h1 = AELUtil.getPreference(getActivity(), "InstId", "");
        // Online status is checked once here and decides whether the list or the retry views are
        // shown. Once online, the retry button shows the list and loads the next books.
        if (Common.isOnline(getActivity())) {
            internetfound = true;


        } else {
            internetfound = false;
        }

        // Both tasks start before the views and the adapter below are looked up. Their
        // onPostExecute methods run on the UI thread, so they can only run after this method has
        // returned and those fields are set.
        new FetchAppData().execute();
        new FetchDataForSharedPrefs().execute();

        progressBar = v.findViewById(R.id.progressBar1);
        drawer = v.findViewById(R.id.drawer_layout);
        // drawer and mDrawer are found by the same id and both are locked closed, so neither
        // drawer can be swiped open here.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        menuRight = v.findViewById(R.id.store_cate_drop_down);

        rightDrawerListView = v.findViewById(R.id.right_drawer_listview);

        readerDB = new ReaderDB();

        app_name = Commons.app_short_name;

        nav_bottom_bar = v.findViewById(R.id.bottomBar);
        nav_bottom_bar.setGravity(Gravity.CENTER | Gravity.BOTTOM);

        left_drawer = v.findViewById(R.id.left_drawer);
        lvMenu = v.findViewById(R.id.lvMenu);
        mDrawer = v.findViewById(R.id.drawer_layout);
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mCategory = v.findViewById(R.id.mSpinnerCat);
        ivMenu = v.findViewById(R.id.ivMenu);

        // Placeholder dialog. The scroll listener replaces it with a new one before each further
        // load, and both load tasks dismiss whichever instance the field holds.
        mProgressDialog = new ProgressDialog(getActivity());

        mProgressDialog.setTitle("Please wait..");
        mProgressDialog.setCancelable(false);

        nointernetimg = v.findViewById(R.id.no_inter_img);
        Tvnointernet = v.findViewById(R.id.no_inter_text);
        btnointernet = v.findViewById(R.id.no_inter_again);
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two columns, matching the spanCount of 2 given to GridSpacingItemDecoration on the next
        // call.
        layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(layoutManager);
        // 7dp of spacing with edges included. For example, at density 2.0 this becomes 14px, split
        // by the decoration as described there.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                dpToPx(7), true));
        dashboard_doList = new ArrayList<Dashboard_DO>();
        dashboardAdapter = new DashboardAdapter(getActivity(), dashboard_doList);
        recyclerView.setAdapter(dashboardAdapter);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, and its scroll
        // listener in uiActions drives paging.
        recyclerView.setNestedScrollingEnabled(false);
        nest = v.findViewById(R.id.main_scroll_view);
        store_app_logo = v.findViewById(R.id.store_app_logo);
        store_app_logo.setText(Commons.app_short_name);
        filteruniv = new ArrayList<String>();
        filterpublisher = new ArrayList<String>();
        filtercategory = new ArrayList<String>();
        // Solr select query that matches docs by publisher_id and returns JSON. GetUniversities
        // appends start and rows for each page.
        full_data_url = "http://search.example:8983/solr/collection1/select?q=publisher_id:" + publisher_id_string + "&wt=json&indent=true";
        Etsearch = v.findViewById(R.id.book_search);
        Etsearch.setInputType(InputType.TYPE_NULL);//Search opens UniversalSearch instead of typing here


        // Picks between the grid and the three retry views from the online check made above.
        if (internetfound) {
            recyclerView.setVisibility(View.VISIBLE);
            nointernetimg.setVisibility(View.GONE);
            Tvnointernet.setVisibility(View.GONE);
            btnointernet.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.GONE);
            nointernetimg.setVisibility(View.VISIBLE);
            Tvnointernet.setVisibility(View.VISIBLE);
            btnointernet.setVisibility(View.VISIBLE);
        }

        uiActions();

        return v;
    }

    /**
     * Empties or resets the static filter, search and selection state in Commons for the
     * university, publisher, category, type and file-type filters, so the book list opens with no
     * filter applied. Some category fields are set twice, and the second pass leaves them in the
     * same state as the first.
     */
    private void clearall() {
        Commons.checkedlist.clear();
        Commons.listnotempty = false;
        Commons.checkedpos.clear();
        Commons.newcheck.clear();
        Commons.filterdeschighlight.clear();

        //Clearing Publisher Filter if Any

        Commons.checkedpublishernamelist.clear();
        Commons.checkedpublisherbooleanlist.clear();
        Commons.publisherlistnotempty = false;


        //Clearing Category Filter if Any

        Commons.categorylistnotempty = false;
        Commons.checkedcatenamelist.clear();
        Commons.checkedcatebooleanlist.clear();
        Commons.filtercategoryhighlight.clear();


        //Clearing Univ Filter if Any
        Commons.Filtered_Url_With_Univ = "";
        Commons.selectedval = 0;
        Commons.filterunivdisplay.clear();
        Commons.filteredlist.clear();
        Commons.filteredintlist.clear();
        Commons.searchenabled = false;
        Commons.countofselectedforuniv = 0;
        Commons.countofselectedforcate = 0;
        Commons.countofselectedforpub = 0;
        Commons.filterpubdisplay.clear();
        Commons.filteredpublist.clear();
        Commons.filteredpubintlist.clear();
        Commons.publishersearchenabled = false;
        Commons.filterpubhighlight.clear();
        Commons.univfilterapplied = false;
        Commons.pubfilterapplied = false;
        Commons.catefilterapplied = false;
        //Clearing search text
        Commons.SearchText = "";

        Commons.typelistnotempty = false;
        Commons.filtertypehighlight.clear();
        Commons.checkedtypenamelist.clear();
        Commons.checkedtypebooleanlist.clear();
        Commons.filtertypedisplay.clear();
        Commons.filteredtypelist.clear();
        Commons.filteredtypeintlist.clear();
        Commons.typesearchenabled = false;
        Commons.countofselectedfortype = 0;
        Commons.typefilterapplied = false;
        Commons.lhmaptype.clear();



        Commons.categorylistnotempty = false;
        Commons.filtercategoryhighlight.clear();
        Commons.checkedcatenamelist.clear();
        Commons.filtercatedisplay.clear();
        Commons.filteredcategorylist.clear();
        Commons.filteredcategoryintlist.clear();
        Commons.categorysearchenabled = false;
        Commons.countofselectedforcate = 0;
        Commons.lhmapcategory.clear();
        Commons.catefilterapplied = false;


        //Clearing File Type Filter if Any
        Commons.filterfiletypedisplay.clear();
        Commons.filteredfiletypelist.clear();
        Commons.filteredfiletypeintlist.clear();
        Commons.filetypesearchenabled = false;
        Commons.countofselectedforfiletype = 0;
        Commons.lhmapfiletype.clear();
        Commons.filetypefilterapplied = false;
        Commons.filetypelistnotempty = false;
        Commons.filterfiletypehighlight.clear();


        Commons.bookstoreclicked = false;

    }

    /**
     * Called by FetchAppData once its response has been handled. When the flag is true it runs
     * uiActions again, which installs fresh listeners in place of the earlier ones.
     */
    @Override
    public void fetchingdatacompleted(boolean fetchingdatacompleted) {
        this.fetchdatacompletes = fetchingdatacompleted;

        if (fetchdatacompletes) {
            uiActions();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        List<Dashboard_DO> matches = filter(dashboard_doList, newText);
        if (matches.size() > 0) {

            dashboardAdapter.setFilter(matches);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Case-insensitive substring match on name, price, image URL, discount price and discount
     * percent. For example, the query "20" keeps a book priced "200" and one whose discount
     * percent is "20". The lowercased query is also stored in searchString.
     */
    private List<Dashboard_DO> filter(List<Dashboard_DO> dashboard_doList, String newText) {

        newText = newText.toLowerCase();
        searchString = newText;
        List<Dashboard_DO> matches = new ArrayList<>();
        for (Dashboard_DO dashboard_do : dashboard_doList) {
            String name = dashboard_do.getName().toLowerCase();
            String price = dashboard_do.getPrice().toLowerCase();
            String imageUrl = dashboard_do.getAppended_url().toLowerCase();
            String discount_price = dashboard_do.getDiscount_price().toLowerCase();
            String discount_percent = dashboard_do.getDiscount_percent().toLowerCase();
            if (name.contains(newText) || price.contains(newText) || imageUrl.contains(newText) ||discount_price.contains(newText) || discount_percent.contains(newText)) {
                matches.add(dashboard_do);
            }

        }
        // Refreshes the adapter before the matches are handed over. The caller passes the matches
        // to setFilter afterwards.
        dashboardAdapter.notifyDataSetChanged();

        return matches;
    }


    /**
     * Returns the last query seen by filter, already lowercased.
     */
    public static String getSearchString() {
        return searchString;
    }

    public static void setSearchString(String concat) {
    }

    public void no_internet_redirect() {

        // Launches NoInternetFragment through an Intent, so it has to be registered as an
        // activity.
        Intent intent = new Intent(getActivity(), NoInternetFragment.class);
        startActivity(intent);

    }

    /**
     * Asks LektzService for the user's institution join status. The reply is nested JSON held
     * inside strings: output, then Result, then status. Any failure while parsing leaves status
     * empty, so onPostExecute matches nothing and changes nothing.
     */
    public class join_inst_check extends AsyncTask<Void, Void, Void> {

        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            LektzService service = new LektzService(getActivity());
            String response = service.join_inst_check();

            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject output = new JSONObject(jsonObject.getString("output"));

                JSONObject result = new JSONObject(output.getString("Result"));

                status = result.getString("status");

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Only the "Registered" status changes anything. It clears the join and
            // waiting-for-approval flags, turns on login sync and clears first_menu, so the next
            // institution_join_check call does not take its first branch.
            if (status.equalsIgnoreCase("Registered")) {
                Common_Preference.setjoin_status(getActivity(), false);
                Common_Preference.setlogin_sync(getActivity(), true);
                Common_Preference.setis_user_waiting_for_approval(getActivity(), false);
                Common.is_login_sync_needed = true;
                Common_Preference.setfirst_menu(getActivity(), false);
            } else if (status.equalsIgnoreCase("Not registered")) {

            } else if (status.equalsIgnoreCase("Waiting for approval")) {

            }

        }
    }

    /**
     * Returns false as soon as one of these gates applies, checked in this order: online with
     * first_menu set, which also starts join_inst_check; a first-time login; or join_status set.
     * Returns true only when none of them applies.
     */
    public boolean institution_join_check() {
        boolean status = true;

        if (Common.isOnline(getActivity()) && Common_Preference.getfirst_menu(getActivity())) {
            // this is only for join an institution
            new join_inst_check().execute();
            status = false;
        } else if (Common_Preference.getfirst_time_login(getActivity())) {
            status = false;
        } else if (Common_Preference.getjoin_status(getActivity())) {
            status = false;
        }

        return status;


    }

    /**
     * Runs from onCreateView and again when FetchAppData completes. The first page is loaded by
     * FetchDataForSharedPrefs. The click and scroll setters replace the earlier listeners rather
     * than adding to them.
     */
    private void uiActions() {


        Etsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Because the search box accepts no typing, a tap is the only way in, and it
                 // opens UniversalSearch.
                 startActivity(new Intent(getActivity(), UniversalSearch.class));
            }
        });




        btnointernet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The connection is checked again on every tap. When still offline, only
                // internetfound is updated and the retry views stay on screen.
                if (Common.isOnline(getActivity())) {
                    internetfound = true;
                    recyclerView.setVisibility(View.VISIBLE);
                    nointernetimg.setVisibility(View.GONE);
                    Tvnointernet.setVisibility(View.GONE);
                    btnointernet.setVisibility(View.GONE);
                    // Loads directly from the current list size, so books loaded before the
                    // connection dropped are kept and new ones are appended after them.
                    new GetUniversities().execute();

                } else {
                    internetfound = false;
                }

            }
        });


        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Fires only when scrollY equals the maximum scroll offset exactly, i.e. the
                // bottom of the content, and no load is running. Example: child 3000px tall in a
                // 1200px view fires at scrollY 1800.
                if (scrollY == (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) && !loading) {
//code for fetch more data in recyler view
                    page_size += 50;
                    // page_size and page advance before the request. Because start is the current
                    // list size, the next request after a first 48 books is start=48&rows=98.
                    page += 1;
                    pagesize_value = String.valueOf(page_size);
                    page_value = String.valueOf(page);

                    // A new dialog goes into the shared field so that GetUniversities dismisses
                    // this one when the load finishes.
                    mProgressDialog = new ProgressDialog(getActivity());
                    mProgressDialog.setTitle("Please wait");
                    mProgressDialog.setMessage("Loading...");
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();

                    new GetUniversities().execute();

                }
            }
        });
    }

    /**
     * Converts dp to whole pixels using the display density, rounding to the nearest. For example,
     * 7dp at density 2.0 gives 14px, and at density 1.5 gives 11px, since 10.5 rounds up.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Spreads a fixed spacing across the columns of a grid so that every item gets the same total
     * horizontal inset.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With 14px spacing and 2 columns: column 0 gets left 14 and right 7, and column 1
                // gets left 7 and right 14. The gap between the columns is then 7+7=14, the same
                // as each outer edge. Integer division can round the shares for other sizes.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing. Every later row is separated by the bottom
                // spacing of the row above it.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get nothing. With 14px and 2 columns, column 0
                // has left 0 and right 7, and column 1 has left 7 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets top spacing, so there is space between rows but
                // none above the grid.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Loads one page of the publisher's books. onPreExecute marks a load as running.
     * doInBackground fetches and parses the page into books. onPostExecute appends the books and
     * refreshes the grid, or shows the end toast.
     */
    public class GetUniversities extends AsyncTask<Void, Void, Void> {
        // Read here; dashboard_doList, which the grid shows, grows on the UI thread.
        private final ArrayList<Dashboard_DO> books = new ArrayList<>();
        /**
         * Set when makeServiceCall returned null. No parsing happens in that case.
         */
        private boolean noBody;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks the scroll listener for as long as this load runs, so reaching the bottom
            // twice cannot start overlapping loads.
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Creating service handler class instance
                HttpHandler sh = new HttpHandler();

                // Solr paging: start is the number of books already listed and rows is page_size.
                // Example on the first load: start=0&rows=48.
                String main_url = full_data_url + "&start=" + dashboard_doList.size() + "&rows=" + page_size;

                // A null result takes the noBody branch below.
                String jsonStr = sh.makeServiceCall(main_url);
                Log.d("dashboardurl", main_url);

                countpref++;

                Log.e("resposnse", "Response from url: " + jsonStr);

                if (jsonStr != null) {

                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String list = jsonObj.getString("response");
                    Log.e("reponse_outputads", list);
                    JSONObject main = new JSONObject(list);

                    // A numFound value that is not numeric makes parseInt throw, which ends
                    // parsing before any doc is read.
                    NoofResultsFound = main.getString("numFound");

                    Log.d("numFoundis", NoofResultsFound);

                    int valueOfNoofResultsFound = Integer.parseInt(NoofResultsFound);

                    tempcount++;

                    // exclude is true only for the very first successful response, and only when
                    // page_size already covers numFound, meaning the whole catalogue fitted in one
                    // request. tempcount is static and is reset only in onCreateView, so every
                    // later response sets exclude to false. Example: numFound 30 and page_size 48
                    // on the first response gives true.
                    if (page_size >= valueOfNoofResultsFound && tempcount == 1) {
                        exclude = true;
                    } else {
                        exclude = false;
                    }
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    JSONArray response = new JSONArray(main.getString("docs"));

                    Log.d("thelen", String.valueOf(response.length()));

                    // When not excluded, the list counts as finished once page_size passes
                    // numFound by more than 50, and that response's docs are dropped. Example with
                    // numFound 100: page_size goes 48, 98, 148, then 198, and 198 > 150 sets the
                    // flag. Only onCreateView sets reachedtotheend back to false, so later loads
                    // of this visit keep taking this branch.
                    if (page_size > valueOfNoofResultsFound + 50 && !exclude) {
                        reachedtotheend = true;
                    } else {

                        for (int i = 0; i < response.length(); i++) {
                            JSONObject json_startups_list = response.getJSONObject(i);

                            // Most doc fields arrive as JSON arrays encoded as strings. Each loop
                            // keeps the last element, so ["a","b"] stores "b", and an empty array
                            // leaves the previous doc's value in place.
                            JSONArray publisher_id = new JSONArray(json_startups_list.getString("publisher_id"));

                            for (int j = 0; j < publisher_id.length(); j++) {
                                PublisherFragment.this.publisher_id = publisher_id.getString(j);
                            }

                            JSONArray purchase_type = new JSONArray(json_startups_list.getString("purchase_type"));

                            for (int j = 0; j < purchase_type.length(); j++) {
                                PublisherFragment.this.purchase_type = purchase_type.getString(j);
                            }

                            JSONArray discount_price = new JSONArray(json_startups_list.getString("discount_price"));

                            for (int j = 0; j < discount_price.length(); j++) {
                                PublisherFragment.this.discount_price = discount_price.getString(j);
                            }

                            JSONArray univId = new JSONArray(json_startups_list.getString("univId"));

                            for (int j = 0; j < univId.length(); j++) {
                                PublisherFragment.this.univId = univId.getString(j);
                            }

                            JSONArray catId = new JSONArray(json_startups_list.getString("catId"));

                            for (int j = 0; j < catId.length(); j++) {
                                PublisherFragment.this.catId = catId.getString(j);
                            }

                            JSONArray total_amt = new JSONArray(json_startups_list.getString("total_amt"));

                            for (int j = 0; j < total_amt.length(); j++) {
                                PublisherFragment.this.total_amt = total_amt.getString(j);
                            }

                            JSONArray image_path = new JSONArray(json_startups_list.getString("image_s"));

                            for (int j = 0; j < image_path.length(); j++) {
                                PublisherFragment.this.image_path = image_path.getString(j);
                            }
                            // price, name, id and _version_ are read as plain strings, not arrays.
                            PublisherFragment.this.price = json_startups_list.getString("price");

                            JSONArray authorName = new JSONArray(json_startups_list.getString("authorName"));
                            for (int j = 0; j < authorName.length(); j++) {
                                PublisherFragment.this.authorName = authorName.getString(j);
                            }

                            // univName is optional here. When it is missing, the field keeps the
                            // value it last held, and Commons.univvalavailable stays as it was.
                            if (json_startups_list.has("univName")) {
                                JSONArray univName = new JSONArray(json_startups_list.getString("univName"));
                                for (int j = 0; j < univName.length(); j++) {
                                    PublisherFragment.this.univName = univName.getString(j);
                                }
                                Commons.univvalavailable = true;
                            }
                            // A missing required key throws and ends the whole parse. Items
                            // already read are still listed.
                            JSONArray publisherName = new JSONArray(json_startups_list.getString("publisherName"));
                            for (int j = 0; j < publisherName.length(); j++) {
                                PublisherFragment.this.publisherName = publisherName.getString(j);
                            }

                            JSONArray catName = new JSONArray(json_startups_list.getString("catName"));

                            for (int j = 0; j < catName.length(); j++) {
                                PublisherFragment.this.catName = catName.getString(j);
                            }

                            PublisherFragment.this.name = json_startups_list.getString("name");
                            PublisherFragment.this.id = json_startups_list.getString("id");

                            JSONArray discount_percent = new JSONArray(json_startups_list.getString("discount_percent"));

                            for (int j = 0; j < discount_percent.length(); j++) {
                                PublisherFragment.this.discount_percent = discount_percent.getString(j);
                            }

                            JSONArray content_code = new JSONArray(json_startups_list.getString("content_code"));

                            for (int j = 0; j < content_code.length(); j++) {
                                PublisherFragment.this.content_code = content_code.getString(j);
                            }

                            PublisherFragment.this.version = json_startups_list.getString("_version_");


                            // The last image_s entry doubles as the appended URL shown by the
                            // adapter and searched by filter.
                            PublisherFragment.this.appended_url = PublisherFragment.this.image_path;

                            // Constructor arguments in order: id, name, author, content code,
                            // image URL, category, university, publisher, price, discount price,
                            // total, discount percent.
                            Dashboard_DO data = new Dashboard_DO(id, name, PublisherFragment.this.authorName,
                                    PublisherFragment.this.content_code, appended_url, PublisherFragment.this.catName,
                                    PublisherFragment.this.univName, PublisherFragment.this.publisherName, price,
                                    PublisherFragment.this.discount_price, PublisherFragment.this.total_amt,
                                    PublisherFragment.this.discount_percent);
                            // Goes into the task's own list. dashboard_doList is changed only in
                            // onPostExecute, on the UI thread.
                            books.add(data);
                        }

                    }

                } else {
                    noBody = true;
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Clearing the flag here lets the scroll listener request the next page.
            loading = false;
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(false);
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Runs even when the end flag is set. In that case books is empty, because parsing was
            // skipped, so the list does not change.
            dashboard_doList.addAll(books);
            // Once the end flag is set, or when no body came, only the toast is shown and the
            // adapter is not refreshed.
            if (reachedtotheend || noBody) {
                Toast.makeText(getActivity(), "You are at the end of the page", Toast.LENGTH_LONG).show();
            } else {
                dashboardAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a blocking dialog. In the background it removes local reader data through ReaderDB,
     * resets the download state in Common, blanks the user and institution preferences and deletes
     * the stored profile and institution images. The dialog is dismissed once that work is done.
     */
    class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show both creates the dialog and displays it.
            progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.logout));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            new ReaderDB().Delete_On_Logout_Valvora(getActivity());//Database Handling Here
            Common.arrayListDownloadedBooks.clear();
            Common.downloading = false;
            Common.progressing = false;
            Common.DownloadComplete = 0;
            AELUtil.setPreference(getActivity(), "Epub_Group_5", 0);
            AELUtil.setPreference(getActivity(), "Epub_Group_6", 0);
            AELUtil.setPreference(getActivity(), "Epub_Group_7", 0);
            AELUtil.setPreference(getActivity(), "Epub_Group_8", 0);
            AELUtil.setPreference(getActivity(), "UserId", 0);
            AELUtil.setPreference(getActivity(), "logo", "");
            AELUtil.setPreference(getActivity(), "personal", "");
            AELUtil.setPreference(getActivity(), "InstId", "");
            AELUtil.setPreference(getActivity(), "inst_website", "");
            AELUtil.setPreference(getActivity(), "inst_city", "");
            AELUtil.setPreference(getActivity(), "Insti_img", "");
            AELUtil.setPreference(getActivity(), "institution_name", "");
            AELUtil.setPreference(getActivity(), "inst_logo", "");
            AELUtil.setPreference(getActivity(), "role_user", "");
            AELUtil.setPreference(getActivity(), "user_name", "");
            AELUtil.setPreference(getActivity(), "user_email", "");
            AELUtil.setPreference(getActivity(), "Password", "");
            AELUtil.setPreference(getActivity(), "user_password", "");
            AELUtil.setPreference(getActivity(), "Username", "");
            AELUtil.setPreference(getActivity(), "profile_headline", "");
            // Set to true, unlike the other keys, which are blanked or zeroed.
            AELUtil.setPreference(getActivity(), "inst_first_check", true);
            AELUtil.setPreference(getActivity(), "user_code", "");
            AELUtil.setPreference(getActivity(), "user_city", "");

            // Both image files sit directly under the app storage path. Each is deleted only if it
            // exists.
            String filePath = AELUtil.getStoragePathWithinApp(getActivity());
            File file = new File(filePath + "profile_image.jpg");
            if (file.exists())
                file.delete();
            file = new File(filePath + "Institution_logo.png");
            if (file.exists())
                file.delete();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }



    /**
     * Requests app and publisher details for the resource publisher id through SoapClass. It reads
     * AppDetail and User from the output.Result JSON and keeps selected values in fields, which
     * onPostExecute copies into Commons.
     */
    public class FetchAppData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                soapClass = new SoapClass();
                // mResponse holds the raw reply. The steps below unwrap output and then Result,
                // each of which is a JSON string parsed again.
                mResponse = soapClass.viewappdata(publisher_id_string);
                JSONObject jobj = new JSONObject(mResponse);
                String output = jobj.getString("output");
                String result = new JSONObject(output).getString("Result");
                JSONObject jo = new JSONObject(result);
                JSONObject jsonApp = jo.getJSONObject("AppDetail");

                package_name = jsonApp.getString("package_name");
                type = jsonApp.getString("package_type");
                app_name = jsonApp.getString("app_name");
                app_short_name = jsonApp.getString("app_short_name");
                String universityName = jsonApp.getString("universityName");
                String collegeName = jsonApp.getString("collegeName");
                String collegeId = jsonApp.getString("collegeId");
                String playStoreURL2 = jsonApp.getString("playStoreURL");
                String tinyURL2 = jsonApp.getString("tinyURL");

                JSONObject json_pub = jo.getJSONObject("User");
                String user_name = json_pub.getString("name");
                String address1 = json_pub.getString("address1");
                String address2 = json_pub.getString("address2");
                String address3 = json_pub.getString("address3");
                String city = json_pub.getString("city");
                website = json_pub.getString("website");
                mobile_no = json_pub.getString("mobile_no");
                abt_publisher = json_pub.getString("abt_publisher");

                // The three address lines are joined with no separator. For example, "12 Road" and
                // "Area" give "12 RoadArea".
                full_address = address1.concat(address2).concat(address3);


            } catch (Exception e) {
                // On any failure, fields not yet read keep their earlier values, null on the first
                // run. onPostExecute still runs and copies whatever they hold.
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            Commons.publisher_website = website;
            Commons.publisher_address = full_address;
            Commons.publisher_phone = mobile_no;
            Commons.abt_publisher = abt_publisher;
            Commons.app_name = app_name;
            Commons.app_short_name = app_short_name;

            // Called with true whether or not parsing succeeded, so uiActions runs again in every
            // case.
            fetchingdatacompleted(true);

        }
    }

    /**
     * Filled by FetchAppData and copied into Commons.publisher_website and
     * Commons.publisher_address.
     */
    String website, full_address;



    /**
     * Parses SharedPrefJson, when it is set, into dashboard_doList using the same
     * array-last-element rules as GetUniversities, except that univName is required here. Whatever
     * the outcome, onPostExecute starts the first network load.
     */
    public class FetchDataForSharedPrefs extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                // When SharedPrefJson is null, nothing is parsed and only a log line is written.
                if (SharedPrefJson != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    JSONObject jsonObj = new JSONObject(SharedPrefJson);
                    String list = jsonObj.getString("response");
                    JSONObject main = new JSONObject(list);
                    NoofResultsFound = main.getString("numFound");
                    JSONArray response = new JSONArray(main.getString("docs"));


                        for (int i = 0; i < response.length(); i++) {
                            JSONObject json_startups_list = response.getJSONObject(i);

                            JSONArray publisher_id = new JSONArray(json_startups_list.getString("publisher_id"));

                            for (int j = 0; j < publisher_id.length(); j++) {
                                PublisherFragment.this.publisher_id = publisher_id.getString(j);
                            }

                            JSONArray purchase_type = new JSONArray(json_startups_list.getString("purchase_type"));

                            for (int j = 0; j < purchase_type.length(); j++) {
                                PublisherFragment.this.purchase_type = purchase_type.getString(j);
                                Log.d("purchase_type111", PublisherFragment.this.purchase_type);
                            }

                            JSONArray discount_price = new JSONArray(json_startups_list.getString("discount_price"));

                            for (int j = 0; j < discount_price.length(); j++) {
                                PublisherFragment.this.discount_price = discount_price.getString(j);
                                Log.d("discount_price", PublisherFragment.this.discount_price);
                            }

                            JSONArray univId = new JSONArray(json_startups_list.getString("univId"));

                            for (int j = 0; j < univId.length(); j++) {
                                PublisherFragment.this.univId = univId.getString(j);
                                Log.d("univId1111", PublisherFragment.this.univId);
                            }

                            JSONArray catId = new JSONArray(json_startups_list.getString("catId"));

                            for (int j = 0; j < catId.length(); j++) {
                                PublisherFragment.this.catId = catId.getString(j);
                                Log.d("catId1111", PublisherFragment.this.catId);
                            }

                            JSONArray total_amt = new JSONArray(json_startups_list.getString("total_amt"));

                            for (int j = 0; j < total_amt.length(); j++) {
                                PublisherFragment.this.total_amt = total_amt.getString(j);
                                Log.d("total_amt1111", PublisherFragment.this.total_amt);
                            }

                            JSONArray image_path = new JSONArray(json_startups_list.getString("image_s"));

                            for (int j = 0; j < image_path.length(); j++) {
                                PublisherFragment.this.image_path = image_path.getString(j);
                                Log.d("image_path1111", PublisherFragment.this.image_path);
                            }
                            PublisherFragment.this.price = json_startups_list.getString("price");

                            JSONArray authorName = new JSONArray(json_startups_list.getString("authorName"));
                            for (int j = 0; j < authorName.length(); j++) {
                                PublisherFragment.this.authorName = authorName.getString(j);
                                Log.d("authorName1111", PublisherFragment.this.authorName);
                            }

                            JSONArray univName = new JSONArray(json_startups_list.getString("univName"));
                            for (int j = 0; j < univName.length(); j++) {
                                PublisherFragment.this.univName = univName.getString(j);
                                Log.d("univName1111", PublisherFragment.this.univName);
                            }

                            JSONArray publisherName = new JSONArray(json_startups_list.getString("publisherName"));
                            for (int j = 0; j < publisherName.length(); j++) {
                                PublisherFragment.this.publisherName = publisherName.getString(j);
                                Log.d("publisherName1111", PublisherFragment.this.publisherName);
                            }

                            JSONArray catName = new JSONArray(json_startups_list.getString("catName"));

                            for (int j = 0; j < catName.length(); j++) {
                                PublisherFragment.this.catName = catName.getString(j);
                                Log.d("catNam1111e", PublisherFragment.this.catName);
                            }

                            PublisherFragment.this.name = json_startups_list.getString("name");
                            PublisherFragment.this.id = json_startups_list.getString("id");

                            JSONArray discount_percent = new JSONArray(json_startups_list.getString("discount_percent"));

                            for (int j = 0; j < discount_percent.length(); j++) {
                                PublisherFragment.this.discount_percent = discount_percent.getString(j);
                                Log.d("discount_percent1111", PublisherFragment.this.discount_percent);
                            }

                            JSONArray content_code = new JSONArray(json_startups_list.getString("content_code"));

                            for (int j = 0; j < content_code.length(); j++) {
                                PublisherFragment.this.content_code = content_code.getString(j);
                                Log.d("content_code1111", PublisherFragment.this.content_code);
                            }

                            PublisherFragment.this.version = json_startups_list.getString("_version_");


                            PublisherFragment.this.appended_url = PublisherFragment.this.image_path;

                            Log.d("appendedurlis", appended_url);

                            Dashboard_DO data = new Dashboard_DO(id, name, PublisherFragment.this.authorName,
                                    PublisherFragment.this.content_code, appended_url, PublisherFragment.this.catName,
                                    PublisherFragment.this.univName, PublisherFragment.this.publisherName, price,
                                    PublisherFragment.this.discount_price, PublisherFragment.this.total_amt,
                                    PublisherFragment.this.discount_percent);
                            dashboard_doList.add(data);

                        }


                } else {
                    Log.d("endofthepagereached","endofthepagereached");
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The first network load counts as page 1. The scroll listener increments page from
            // here.
            page = 1;
            // The grid is refreshed before the list is emptied. Clearing it makes the following
            // GetUniversities request begin at start=0.
            dashboardAdapter.notifyDataSetChanged();
            if (!dashboard_doList.isEmpty())
                dashboard_doList.clear();
                    // First network page of the visit. Its rows value is the current page_size,
                    // which is 48 until the scroll listener has grown it.
                    new GetUniversities().execute();


        }
    }

}
