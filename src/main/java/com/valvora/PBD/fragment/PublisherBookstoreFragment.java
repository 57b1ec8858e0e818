/*
 * A bookstore screen for one publisher, whose id comes from the publisher_id string resource.
 * onCreateView fills the category strip with placeholders and starts four background tasks:
 * categories, card sections, notification counts and slide images. Each task parses nested JSON on
 * its worker thread into a local list and swaps it into the list its adapter shows only in
 * onPostExecute, on the main thread. The tasks report through the DataFetchcompletedInterface
 * callbacks, and imagedata reveals the content once all four flags are true. The retry button and
 * a connectivity change rerun the same four fetches, and whichever runs first sets a flag that
 * stops the other. Scrolling a section row to its end fetches that section's next page and appends
 * it to the row's adapter.
 */
package com.valvora.PBD.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.squareup.picasso.Picasso;
import com.valvora.PBD.BookStore;
import com.valvora.PBD.BookstoreUniversalSearch;
import com.valvora.PBD.NoInternetFragment;
import com.valvora.PBD.R;
import com.valvora.PBD.StoreBookDetail;
import com.valvora.PBD.adapter.BookstoreAdapter;
import com.valvora.PBD.adapter.FirstCardAdapter;
import com.valvora.PBD.adapter.ViewPagerAdapter;
import com.valvora.PBD.bean.Bookstore_CategoriesBean;
import com.valvora.PBD.bean.FirstCardBean;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.CallfromButtonClick;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;
import com.valvora.PBD.util.ConnectivityReceiver;
import com.valvora.PBD.util.DataFetchcompletedInterface;
import com.valvora.PBD.util.RoundedImageView;
import com.valvora.PBD.util.SectionDataModel;
import com.valvora.PBD.util.SingleItemModel;
import com.valvora.PBD.util.SoapClass;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublisherBookstoreFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, CallfromButtonClick, SearchView.OnQueryTextListener, ConnectivityReceiver.ConnectivityReceiverListener, ClassNameInterface, DataFetchcompletedInterface {
    /**
     * Static, so it outlives this fragment instance; the right menu button's listener finds the
     * support text through PublisherBookstoreFragment.v rather than through a local reference.
     */
    public static View v;
    private static int tempcount;
    /**
     * Shared scratch for raw responses: every fetch task's doInBackground overwrites it, and so
     * does functions(), so its value only means something right after the call that filled it.
     */
    private static String mResponse = "";
    /**
     * This block of static fields holds one parsed JSON record at a time; the parsing loops
     * overwrite them for each item and copy them straight into a bean or model, so none carries
     * meaning between records.
     */
    private static String catId;
    private static String catName;
    private static String Image;
    private static String cntId;
    private static String cntCode;
    private static String cntName;
    private static String univName;
    private static String cntCatName;
    private static String cntAuthorName;
    private static String cntPrice;
    private static String cntDesc;
    private static String cntAddedDate;
    private static String Expiry_status;
    private static String ThumbImage;
    private static String BookType;
    private static String purchaseType;
    private static String appended_url;
    private static String discountInPrice;
    private static String discountInPercentage;
    private static String DiscountTotal;
    private static String type;
    private static boolean exclude;
    private static String head_id;
    private static String head_title;
    private static String head_subtitle;
    /**
     * Set from the publisher_id string resource before each card or slide request.
     */
    private static String publisherorValvoraId = "";
    private static String publisherId;
    private static String publisherName;
    private static boolean internetfound;
    private static boolean reachedtotheend;
    public static int page_size = 19;
    HashMap<String, String> Hash_file_maps;
    private TextView store_app_logo;
    private ViewPager viewPager;
    private RelativeLayout ivback_rel;
    private EditText skillsearch;
    private ImageView ivsearch;
    private ImageView nointernetimg;
    private TextView Tvnointernet;
    private TextView tool_title;
    private TextView title;
    private RecyclerView horizontalRecyclerView;
    private RecyclerView firstcardhorizontalRecyclerView;
    /**
     * The list object the category strip's adapter reads; dummydata gives it ten blank entries,
     * and FetchCateData clears and refills it in place.
     */
    private ArrayList<Bookstore_CategoriesBean> bookstore_categoriesBeanArrayList = new ArrayList<Bookstore_CategoriesBean>();
    private ArrayList<FirstCardBean> firstCardBeanArrayList = new ArrayList<FirstCardBean>();
    private BookstoreAdapter bookstoreAdapter;
    private FirstCardAdapter firstCardAdapter;
    private int count = 0;
    /**
     * Sections shown by the card list; FetchHeadingData replaces its contents on the main thread.
     */
    ArrayList<SectionDataModel> allSampleData;
    private String h1 = "";
    /**
     * Slide image URLs read by the view pager adapters; filled only in
     * FetchImagesForSlide.onPostExecute.
     */
    private ArrayList<String> Slideshowimages = new ArrayList<String>();
    private SoapClass soapClass;
    private String typefromcategory;
    private String topNavigation;
    private Button bt_no_internet;
    private ImageView imgdefault;
    /**
     * Completion flags set by imagedata, headingdata, catedata and NotifMessages; imagedata
     * reveals the content only when all four are true.
     */
    private boolean imgfetch;
    private boolean headingfetch;
    private boolean catefetch;
    /**
     * Set by the retry button; while true, onNetworkConnectionChanged no longer starts a reload.
     */
    private boolean retryclicked = false;
    /**
     * Set when a connectivity change starts the reload; while true, the retry button only runs
     * checkConnection.
     */
    private boolean nwconnectionchangefetchstarted = false;
    private DrawerLayout drawer;
    private ExpandableListView lvMenu;
    private ImageView menuRight;
    private ListView rightDrawerListView;
    private ImageView ivMenu;
    private HashMap<String, List<String>> listDataChild;
    private HashMap<String, Integer> menu_icons;
    private HashMap<String, String> menu_description;
    private List<String> listDataHeader;
    private String status;
    private boolean logoutclicked;
    private TextView menu_profile_name;
    private RoundedImageView menu_profile_image;
    private TextView menu_profile_hlines;
    File dir;
    LinearLayout dash_share_earn;
    private boolean menu_click = false;
    private String share_msg = "";
    SharedPreferences prefs = null;
    private String msg_response;
    private String book_count;
    private String msg_count;
    private String event_count;
    private String ResultString;
    private String sharedpref_book;
    private String sharedpref_msg;
    private ProgressBar progressBar;
    SliderLayout sliderLayout;
    private ImageView viewpager_empty;
    private int NoofResultsFound, pagination_NoofResultsFound;
    private ArrayList<String> aps_list = new ArrayList<String>();
    private BookStore.AppsAdapter aps_adap;
    private RelativeLayout dash_menu_order;
    private RelativeLayout dash_menu_wallet;
    private ProgressDialog progressDialog;
    private RelativeLayout profile_layout;
    private boolean category_click = false;
    private boolean msgfetchcompleted;
    /**
     * Filled by checkConnection and read by the retry button right after.
     */
    private boolean isConnected;
    private boolean calledfrom_oncreate = false;
    /**
     * The slide timer; replaced on each slide fetch while the view exists, and cancelled in
     * onDestroyView.
     */
    private Timer timer;


    @Override
    public View onCreateView(
            final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Assigned to the static v on every inflate, so the most recently created view wins.
        v = inflater.inflate(R.layout.bookstore, container, false);
        // Keeps the soft keyboard hidden when the screen opens, even though the search box is an
        // EditText.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        h1 = AELUtil.getPreference(getActivity(), "InstId", "");
        dir = new File(AELUtil.getStoragePathEtest(getActivity()));
        progressBar = v.findViewById(R.id.progressBar1);

        // Reset before anything is fetched; onNetworkConnectionChanged reloads only while the
        // first two are still false.
        Commons.imagefetched = false;
        Commons.datafetched = false;
        Commons.bookstorebackpressed = false;
        // Runs before the connectivity listener is registered, since onNetworkConnectionChanged
        // compares Commons.classname against this class's simple name.
        classnameset();
        // A single static slot, so this fragment replaces whichever listener was registered before
        // it.
        ConnectivityReceiver.connectivityReceiverListener = this;


        nointernetimg = v.findViewById(R.id.no_inter_img);
        Tvnointernet = v.findViewById(R.id.no_inter_text);
        bt_no_internet = v.findViewById(R.id.bt_no_internet);
        imgdefault = v.findViewById(R.id.imgdefault);
        exclude = false;

        ivback_rel = v.findViewById(R.id.ivback_rel);
        skillsearch = v.findViewById(R.id.skillsearch);
        ivsearch = v.findViewById(R.id.ivsearch);
        //============ set tool bar ==============
        tool_title = v.findViewById(R.id.tool_title);
        title = v.findViewById(R.id.title);


        //===============Navigation items for side menu========================
        drawer = v.findViewById(R.id.drawer_layout);
        // Swipes cannot open the drawers; the right menu button toggles the end drawer through
        // openDrawer and closeDrawer instead.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        lvMenu = v.findViewById(R.id.lvMenu);
        ivMenu = v.findViewById(R.id.ivMenu);
        menuRight = v.findViewById(R.id.ivMenu_right);
        rightDrawerListView = v.findViewById(R.id.right_drawer_listview);

        allSampleData = new ArrayList<SectionDataModel>();
        horizontalRecyclerView = v.findViewById(R.id.horizontal_recycler_view);
        firstcardhorizontalRecyclerView = v.findViewById(R.id.firstcardview);
        // Wraps the same list object that dummydata and FetchCateData fill, so the strip shows
        // whatever that list currently holds.
        bookstoreAdapter = new BookstoreAdapter(bookstore_categoriesBeanArrayList, getActivity());
        horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        horizontalRecyclerView.setItemAnimator(new DefaultItemAnimator());
        horizontalRecyclerView.setAdapter(bookstoreAdapter);
        // Ten blank categories show as placeholders until FetchCateData's response arrives.
        dummydata();
        Hash_file_maps = new HashMap<String, String>();
        viewPager = v.findViewById(R.id.viewpager);
        // Slideshowimages is still empty here; FetchImagesForSlide later fills it and sets a new
        // adapter.
        viewPagerAdapter = new ViewPagerAdapter(getActivity(), Slideshowimages);
        viewPager.setAdapter(viewPagerAdapter);
        // Tells the list that its own size does not depend on the adapter's contents, so item
        // changes do not relayout the list itself.
        firstcardhorizontalRecyclerView.setHasFixedSize(true);
        firstCardAdapter = new FirstCardAdapter(getActivity(), allSampleData);
        firstcardhorizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));

        firstcardhorizontalRecyclerView.setAdapter(firstCardAdapter);
        // This list does not take part in nested scrolling with its parent.
        firstcardhorizontalRecyclerView.setNestedScrollingEnabled(false);
        // Constructed with an empty type and no adapter. The list is vertical before it is shown,
        // so this listener's horizontal checks only ever report the top; each section row pages
        // through its own listener (FirstCardAdapter).
        firstcardhorizontalRecyclerView.addOnScrollListener(new CustomScrollListener("", null));
        // The four tasks start before the online check below, and each onPreExecute runs here, on
        // the main thread, inside execute. With AsyncTask's default serial executor they run one
        // at a time in this order: categories, sections, notifications, slides. Because the slide
        // task finishes last, imagedata normally finds the other three flags already set.
        FetchCateData fetchCateData = new FetchCateData();
        fetchCateData.execute();
        FetchHeadingData fetchHeadingData = new FetchHeadingData();
        fetchHeadingData.execute();
        NotificationsRetrieve notificationsRetrieve = new NotificationsRetrieve();
        notificationsRetrieve.execute();
        FetchImagesForSlide fetchImagesForSlide = new FetchImagesForSlide();
        fetchImagesForSlide.execute();


        //===================checking for internet=============================

        if (Common.isOnline(getActivity())) {
            nointernetimg.setVisibility(View.GONE);
            Tvnointernet.setVisibility(View.GONE);
            bt_no_internet.setVisibility(View.GONE);
        } else {
            nointernetimg.setVisibility(View.VISIBLE);
            Tvnointernet.setVisibility(View.VISIBLE);
            bt_no_internet.setVisibility(View.VISIBLE);
            bt_no_internet.setFocusable(true);
            bt_no_internet.setClickable(true);
            // Cleared again so that a later connectivity change can still trigger the reload.
            Commons.imagefetched = false;
            Commons.datafetched = false;
            // FetchHeadingData.onPreExecute already showed the bar during the execute call above,
            // so offline the bar is hidden again here.
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);

        }
        bt_no_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Refreshes isConnected before the next line reads it.
                checkConnection();

                if (isConnected) {
                    // Skipped once a connectivity change has started the reload; setting
                    // retryclicked here in turn stops any later connectivity change from starting
                    // another.
                    if (!nwconnectionchangefetchstarted) {
                        retryclicked = true;
                        nointernetimg.setVisibility(View.GONE);
                        Tvnointernet.setVisibility(View.GONE);
                        bt_no_internet.setVisibility(View.GONE);
                        // Starts the same four tasks as onCreateView again; the category, section
                        // and slide results replace their lists' contents rather than append to
                        // them.
                        viewPager.setVisibility(View.VISIBLE);
                        FetchCateData fetchCateData = new FetchCateData();
                        fetchCateData.execute();
                        FetchHeadingData fetchHeadingData = new FetchHeadingData();
                        fetchHeadingData.execute();
                        NotificationsRetrieve notificationsRetrieve = new NotificationsRetrieve();
                        notificationsRetrieve.execute();
                        FetchImagesForSlide fetchImagesForSlide = new FetchImagesForSlide();
                        fetchImagesForSlide.execute();
                    }
                }
            }
        });

        // Clicking the box opens the separate search screen with "books" as the value extra; no
        // text is typed here.
        skillsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //------------------setting---Search----Header----Layout---------

                Intent searchIntent = new Intent(getActivity(), BookstoreUniversalSearch.class);
                searchIntent.putExtra("value", "books");
                startActivity(searchIntent);

            }
        });

        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                category_click = true;
                // Looked up through the static v on each press and given HTML that contains a
                // link; LinkMovementMethod makes the link respond to taps.
                TextView right_menu_supporttv = PublisherBookstoreFragment.v.findViewById(R.id.right_menu_supporttv);
                right_menu_supporttv.setText(Html.fromHtml("For any help or assistance, please contact <a href=\"https://www.publisher.example/\">support@publisher.example</a> "));
                right_menu_supporttv.setMovementMethod(LinkMovementMethod.getInstance());
                // The same button both opens and closes the end drawer.
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });

        return v;
    }

    /**
     * Builds two sections, each with a blank header and five items whose thirteen fields are all
     * empty strings, and notifies the card adapter after adding each section.
     */
    private void dummycarddata() {

        ///Dummy data start
        for (int i = 0; i < 2; i++) {
            SectionDataModel dm = new SectionDataModel("");
            dm.setHeaderTitle("");
            ArrayList<SingleItemModel> singleItemModel = new ArrayList<SingleItemModel>();
            for (int j = 0; j < 5; j++) {
                singleItemModel.add(new SingleItemModel("", "", "", "", "", "", "", "", "", "", "", "", ""));
            }
            dm.setAllItemsInSection(singleItemModel);
            allSampleData.add(dm);
            firstCardAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Adds ten categories with empty id, title and type, then notifies the adapter once, after the
     * loop.
     */
    private void dummydata() {

        for (int i = 0; i < 10; i++) {
            Bookstore_CategoriesBean bookstore_categoriesBean = new Bookstore_CategoriesBean("", "", "");
            bookstore_categoriesBeanArrayList.add(bookstore_categoriesBean);
        }

        bookstoreAdapter.notifyDataSetChanged();
    }

    /**
     * NoInternetFragment is launched through an Intent, that is, as an activity.
     */
    public void no_internet_redirect() {
        Intent no_connection = new Intent(getActivity(), NoInternetFragment.class);
        startActivity(no_connection);

    }


    @Override
    public void onSliderClick(final BaseSliderView slider) {
        // Shows the slider's "extra" bundle value; string concatenation turns a missing value into
        // "null".
        Toast.makeText(getActivity(), slider.getBundle().get("extra") + "", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Logs on every scroll callback, not only when the page changes.
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageSelected(final int position) {

    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public boolean onQueryTextSubmit(final String s) {

        // Returning false leaves the query to SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        return false;
    }

    private void checkConnection() {
        // Reads the receiver's static state; the toast shows the raw boolean, for example "It
        // istrue".
        isConnected = ConnectivityReceiver.isConnected();

        Toast.makeText(getActivity(), "It is" + isConnected, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // Reloads only while Commons.classname names this screen, only if neither slides nor
        // section data have been fetched yet, and only if retry has not been pressed.
        if (Commons.classname.equals("PublisherBookstoreFragment")) {
            // isConnected here is the parameter, which shadows the field that checkConnection
            // fills. Example: once a slide fetch has read at least one image, imagefetched is true
            // and reconnecting does nothing.
            if (isConnected && !Commons.imagefetched && !Commons.datafetched && !retryclicked) {
                // Stops the retry button from starting a second reload.
                nwconnectionchangefetchstarted = true;
                nointernetimg.setVisibility(View.GONE);
                Tvnointernet.setVisibility(View.GONE);
                bt_no_internet.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                FetchCateData fetchCateData = new FetchCateData();
                fetchCateData.execute();
                FetchHeadingData fetchHeadingData = new FetchHeadingData();
                fetchHeadingData.execute();
                NotificationsRetrieve notificationsRetrieve = new NotificationsRetrieve();
                notificationsRetrieve.execute();
                FetchImagesForSlide fetchImagesForSlide = new FetchImagesForSlide();
                fetchImagesForSlide.execute();

            }

        }
    }


    @Override
    public void classnameset() {
        // Yields "PublisherBookstoreFragment", the exact string that onNetworkConnectionChanged
        // checks.
        Commons.classname = this.getClass().getSimpleName();
    }

    @Override
    public void positivebt(Boolean passtrue) {

    }

    @Override
    public void withparam(String a, String b) {
    }

    /**
     * Only FetchImagesForSlide calls this in the class, once per run and with true, even when the
     * slide fetch failed. Example: if the section task found no sections, headingfetch stays
     * false, and the progress bar, the default image and the hidden lists stay as they are.
     */
    @Override
    public void imagedata(boolean imgfetch) {
        this.imgfetch = imgfetch;

        if (this.imgfetch && headingfetch && catefetch && msgfetchcompleted) {

            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            imgdefault.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            firstcardhorizontalRecyclerView.setVisibility(View.VISIBLE);
            horizontalRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void headingdata(boolean headingfetch) {
        // Called from FetchHeadingData.doInBackground, off the main thread, so it only stores the
        // flag and touches no view.
        this.headingfetch = headingfetch;
    }

    @Override
    public void catedata(boolean catefetch) {
        // Called from FetchCateData.doInBackground once the sections have parsed; it only stores
        // the flag.
        this.catefetch = catefetch;
    }

    @Override
    public void NotifMessages(boolean msgfetchcompleted) {
        // Called from NotificationsRetrieve.onPostExecute with true, whether or not the fetch
        // succeeded.
        this.msgfetchcompleted = msgfetchcompleted;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slide timer stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * FetchImagesForSlide schedules this after 3000 ms and then every 5000 ms; java.util.Timer
     * runs it on the timer's own background thread, not on the main thread.
     */
    private class SetTimer extends TimerTask {
        @Override
        public void run() {

        }
    }

    public void functions() {
        // Role "4" and role "3" each pick a different service call with the InstId preference; any
        // other role leaves mResponse unchanged. The call runs on whichever thread invokes
        // functions.
        final String uid = AELUtil.getPreference(getActivity(), "InstId", "");
        if (AELUtil.getPreference(getActivity(), "role_user", "").equals("4")) {
            mResponse = new LektzService(getActivity()).eTest(uid);
        } else if (AELUtil.getPreference(getActivity(), "role_user", "").equals("3")) {
            mResponse = new LektzService(getActivity()).eTestFaculty(uid);
        }
    }

    @SuppressLint("ViewHolder")
    public class AppsAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> cat_list;
        LayoutInflater inflater;

        public AppsAdapter(Context context, ArrayList<String> cat_list) {
            this.context = context;
            this.cat_list = cat_list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cat_list.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns the position itself, and getItemId returns 0 for every row.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call; the recycled view argument is ignored.
            View row = inflater.inflate(R.layout.store_cat_spin_text1, null);
            TextView dropText = row.findViewById(R.id.ivDropText);
            ImageView dropIcon = row.findViewById(R.id.imageView3);
            TextView dropDescription = row.findViewById(R.id.ivDropText1);
            View divider = row.findViewById(R.id.view_1);
            TextView right_menu_header = row.findViewById(R.id.right_menu_header);
            TextView right_menu_supporttv = row.findViewById(R.id.right_menu_supporttv);

            // header only above the first row, support text only below the last row
            if (i == 0) {
                right_menu_header.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            } else {
                right_menu_header.setVisibility(View.GONE);
            }
            // Example with three entries: row 0 shows the header and hides its divider, row 2
            // shows the support text, and row 1 shows neither. A single entry shows both.
            if (i == cat_list.size() - 1) {
                right_menu_supporttv.setVisibility(View.VISIBLE);
            } else {
                right_menu_supporttv.setVisibility(View.GONE);
            }

            // An empty name hides the label, icon and description, but the row still takes a slot.
            if (!aps_list.get(i).equalsIgnoreCase("")) {
                // menu_icons maps a menu name to a drawable resource id, which Picasso loads into
                // the icon.
                Picasso.with(context).load(menu_icons.get(aps_list.get(i))).into(dropIcon);
                dropText.setText(aps_list.get(i));
                dropDescription.setText(menu_description.get(aps_list.get(i)));
            } else {
                dropText.setVisibility(View.GONE);
                dropIcon.setVisibility(View.GONE);
                dropDescription.setVisibility(View.GONE);
            }
            return row;
        }
    }

    /**
     * Reports edge and direction events for a horizontal list and loads the next page of its
     * section at the end.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Starts at 1 and is incremented before each request, so the first load asks for page 2.
         */
        int page = 1;
        public String type_from_adapter;
        SectionListDataAdapter itemListDataAdapter;

        public CustomScrollListener(String type_from_adapter, SectionListDataAdapter itemListDataAdapter) {
            this.type_from_adapter = type_from_adapter;
            // Commons.typeofbook is global, so it holds the type of whichever listener was
            // constructed last.
            Commons.typeofbook = this.type_from_adapter;
            this.itemListDataAdapter = itemListDataAdapter;
            Log.d("thetypeis", this.type_from_adapter);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The left edge wins: a row too short to scroll either way reports only
            // onScrolledToTop. dx is not read, and in a horizontal row dy is normally 0, so the up
            // and down branches fire only on vertical movement.
            if (!recyclerView.canScrollHorizontally(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollHorizontally(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledUp();
            } else if (dy > 0) {
                onScrolledDown();
            }
        }

        public void onScrolledUp() {
            Log.d("onScrolledUp", "onScrolledUp");
        }

        public void onScrolledDown() {
            Log.d("onScrolledDown", "onScrolledDown");
        }

        public void onScrolledToTop() {

        }

        public void onScrolledToBottom() {
            // Logs the outer static type field, which holds the last type parsed, not this row's
            // type_from_adapter.
            Log.d("ttyhasdfa", type);
            // Each callback that finds the row at its right end raises page by one and starts a
            // fetch, so a second such callback asks for page 3 whether or not page 2 has arrived.
            page++;
            new fetchPaginationData(itemListDataAdapter, type_from_adapter, page).execute();

        }
    }


    /**
     * A static nested class, so it keeps its own Context and no reference to the fragment. Each
     * row shows one SingleItemModel, and fetchPaginationData appends to itemsList directly.
     */
    public static class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

        public ArrayList<SingleItemModel> itemsList;
        private Context mContext;

        public SectionListDataAdapter(Context context, ArrayList<SingleItemModel> itemsList) {
            this.itemsList = itemsList;
            this.mContext = context;
        }

        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so the card is not attached here; RecyclerView attaches
            // it.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card, null);
            return new SingleItemRowHolder(v);
        }


        @Override
        public void onBindViewHolder(SingleItemRowHolder holder, int i) {
            // Any exception while binding is printed and the rest of the binding is skipped, so
            // the views keep whatever was set up to that point.
            try {
                final SingleItemModel singleItem = itemsList.get(i);
                holder.tvTitle.setText(singleItem.getName());
                // A new outline is built on every bind, with a corner radius of 5 and a stroke of
                // 2 pixels.
                GradientDrawable shape_yel = new GradientDrawable();
                shape_yel.setCornerRadius(5);
                shape_yel.setStroke(2, 0xff66b1ed);
                holder.discount_book_perce.setBackgroundDrawable(shape_yel);
                // Always the struck-through list price; the checks below decide whether it stays
                // visible.
                holder.original_price.setText("Rs. " + singleItem.getPrice());
                holder.original_price.setPaintFlags(holder.original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // The price checks run in order, and later ones overwrite earlier text and
                // visibility. Values are compared as strings, so only exactly "0" or "100" match
                // and "0.00" counts as non-zero. Example: price 250, discount price 50, total 200
                // and percent 20 give the badge "Rs. 50 off", the final "Rs.200" and a
                // struck-through "Rs. 250".
                if (singleItem.getDiscount_price().equals("0")) {
                    holder.discount_book_perce.setText(singleItem.getDiscount_percent() + "% off");
                    holder.discount_book_perce.setVisibility(View.VISIBLE);
                    holder.original_price.setVisibility(View.VISIBLE);
                } else {
                    holder.discount_book_perce.setText("Rs. " + singleItem.getDiscount_price() + " off");
                    holder.discount_book_perce.setVisibility(View.VISIBLE);
                    holder.original_price.setVisibility(View.VISIBLE);
                }
                if (singleItem.getTotal_amt().equals("0")) {
                    holder.final_price.setText("Rs." + singleItem.getPrice());
                    holder.discount_book_perce.setVisibility(View.VISIBLE);
                    holder.original_price.setVisibility(View.VISIBLE);
                } else {
                    holder.final_price.setText("Rs." + singleItem.getTotal_amt());
                    holder.discount_book_perce.setVisibility(View.VISIBLE);
                    holder.original_price.setVisibility(View.VISIBLE);
                }
                // When total, price and discount price are all "0", the book shows as FREE, with
                // no badge and no struck-through price.
                if (singleItem.getTotal_amt().equals("0") && singleItem.getPrice().equals("0") && singleItem.getDiscount_price().equals("0")) {
                    holder.final_price.setText("FREE");
                    holder.discount_book_perce.setVisibility(View.GONE);
                    holder.original_price.setVisibility(View.GONE);
                }
                // A paid book with no discount of any kind. Example: price 150 with the other
                // three at "0" first gets "0% off" and "Rs.150"; this check then hides the badge
                // and the original price, leaving a plain "Rs.150".
                if (singleItem.getTotal_amt().equals("0") && singleItem.getDiscount_price().equals("0") && singleItem.getDiscount_percent().equals("0") && !singleItem.getPrice().equals("0")) {
                    holder.final_price.setText("Rs." + singleItem.getPrice());
                    holder.discount_book_perce.setVisibility(View.GONE);
                    holder.original_price.setVisibility(View.GONE);
                }
                // Example: price 200, discount price 0, percent 100 and total 0 pass through "100%
                // off" and "Rs.200", then end as "Rs.0" beside "100% off" and a struck-through
                // "Rs. 200".
                if (singleItem.getDiscount_percent().equals("100") && (!singleItem.getPrice().equals("0"))) {
                    holder.final_price.setText("Rs.0");
                    holder.discount_book_perce.setVisibility(View.VISIBLE);
                    holder.original_price.setVisibility(View.VISIBLE);

                }

                // Image failures are caught here so the price text set above stays; the
                // placeholder shows until the URL loads.
                try {
                    Picasso.with(mContext).load(singleItem.getAppended_url())
                            .placeholder(R.drawable.book_thumbnail)
                            .into(holder.itemImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return (null != itemsList ? itemsList.size() : 0);
        }


        public class SingleItemRowHolder extends RecyclerView.ViewHolder {

            protected TextView tvTitle;
            protected ImageView itemImage;
            protected TextView final_price;
            protected TextView discount_book_perce;
            protected TextView original_price;

            public SingleItemRowHolder(View view) {
                super(view);
                this.tvTitle = view.findViewById(R.id.tvTitle);
                this.itemImage = view.findViewById(R.id.itemImage);
                this.final_price = view.findViewById(R.id.bd_book_amount);
                this.original_price = view.findViewById(R.id.original_price);
                this.discount_book_perce = view.findViewById(R.id.discount_book_perce);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read at click time, so it follows the row's current
                        // place in itemsList after pages are appended.
                        SingleItemModel object = itemsList.get(getAdapterPosition());
                        Log.d("theadapter", String.valueOf(getAdapterPosition()));
                        // Opens the detail screen only when online; book_expiry and book_desc are
                        // sent as empty strings, and the other extras come from the clicked model.
                        if (Common.isOnline(mContext)) {
                            Intent intent = new Intent(mContext, StoreBookDetail.class);
                            intent.putExtra("book_id", object.getId());
                            intent.putExtra("book_name", object.getName());
                            intent.putExtra("book_author", object.getAuthorName());
                            intent.putExtra("subject_code", object.getContent_code());
                            intent.putExtra("book_image", object.getAppended_url());
                            intent.putExtra("book_expiry", "");
                            intent.putExtra("book_category", object.getCatName());
                            intent.putExtra("book_university", object.getUnivName());
                            intent.putExtra("book_desc", "");
                            intent.putExtra("publisher_name", object.getPublisherName());
                            intent.putExtra("price", object.getPrice());
                            intent.putExtra("discount_price", object.getDiscount_price());
                            intent.putExtra("discount_total", object.getTotal_amt());
                            intent.putExtra("discount_percentage", object.getDiscount_percent());
                            intent.putExtra("book_read_type", object.getType());
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "Sorry..!!No Internet connection found", Toast.LENGTH_SHORT).show();
                        }


                    }
                });


            }

        }

    }


    /**
     * Reads the notification counts and decides whether the new-books and new-messages flags in
     * Commons are set, by comparing the server counts with the stored ones.
     */
    public class NotificationsRetrieve extends AsyncTask<String, Void, String> {
        // Taken when the task is made, so the counts are read and stored after the screen is gone too.
        private final Context appContext = getActivity().getApplicationContext();

        @Override
        protected String doInBackground(String... strings) {
            try {
                LektzService lektzService = new LektzService(appContext);
                msg_response = lektzService.fetchnotifications();

                // The payload is nested: "output" is itself a JSON string whose "Result" object
                // holds the counts. Any exception, including a count that is not an integer, is
                // swallowed and leaves the remaining fields at their previous values.
                JSONObject jsonObject = new JSONObject(msg_response);
                String jsons_result = jsonObject.getString("output");
                JSONObject jsonObject_result = new JSONObject(jsons_result);
                JSONObject result = jsonObject_result.getJSONObject("Result");
                ResultString = result.toString(); ///stringified version ;
                book_count = result.getString("bookCount");
                msg_count = result.getString("msgCount");
                event_count = result.getString("eventCount");

                sharedpref_book = AELUtil.getPreference(appContext, "book_count", "0");
                sharedpref_msg = AELUtil.getPreference(appContext, "msg_count", "0");


                // The stored value defaults to "0" when missing, so the empty branch runs only if
                // an empty string was stored. Example: stored "3" and server "5" set
                // new_books_available and book_count "5"; server "3" clears both; server "0"
                // against stored "3" changes nothing.
                if (!sharedpref_book.isEmpty()) {
                    if (book_count.equals(sharedpref_book)) {
                        Commons.new_books_available = false;
                        Commons.book_count = "";
                    } else {
                        if (Integer.parseInt(book_count) > 0) {
                            Commons.new_books_available = true;
                            Commons.book_count = book_count;
                        }
                    }
                } else {
                    if (Integer.parseInt(book_count) > 0) {
                        Commons.new_books_available = true;
                        Commons.book_count = book_count;
                    }
                }

                // The same rule for messages, checked against the stored msg_count.
                if (!sharedpref_msg.isEmpty()) {
                    if (msg_count.equals(sharedpref_msg)) {
                        Commons.new_msgs_available = false;
                        Commons.msg_count = "";
                    } else {
                        if (Integer.parseInt(msg_count) > 0) {
                            Commons.new_msgs_available = true;
                            Commons.msg_count = msg_count;
                        }
                    }
                } else {
                    if (Integer.parseInt(msg_count) > 0) {
                        Commons.new_msgs_available = true;
                        Commons.msg_count = msg_count;
                    }
                }

                Log.d("thebook_count", book_count);
                Log.d("themsg_count", msg_count);
                Log.d("theevent_count", event_count);

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only book_count and the raw Result JSON are written back here; msg_count is compared
            // above but not stored by this task.
            AELUtil.setPreference(appContext, "book_count", book_count);
            AELUtil.setPreference(appContext, "jsonResult", ResultString);
            // Reports completion every time, even when the fetch failed.
            NotifMessages(true);

        }
    }

    ViewPagerAdapter viewPagerAdapter;

    /**
     * Fetches the card data and keeps the "image" of each "slider" entry, then shows the images in
     * a new pager adapter and restarts the slide timer.
     */
    public class FetchImagesForSlide extends AsyncTask<String, Void, String> {
        // Read here; Slideshowimages, which the pager shows, changes on the UI thread.
        private ArrayList<String> slides;

        @Override
        protected String doInBackground(String... strings) {
            try {
                soapClass = new SoapClass();
                publisherorValvoraId = getResources().getString(R.string.publisher_id);
                mResponse = soapClass.viewcarddata(publisherorValvoraId);
                JSONObject mresponseJs = new JSONObject(mResponse);
                String jsonResult = mresponseJs.getString("output");
                JSONObject jsonResultObj = new JSONObject(jsonResult);
                String Result = jsonResultObj.getString("Result");
                JSONObject Resultobj = new JSONObject(Result);
                JSONArray SlideshowArray = Resultobj.getJSONArray("slider");
                // Created only after the response has parsed down to the slider array, so slides
                // stays null on an earlier failure and onPostExecute keeps the old images.
                slides = new ArrayList<>();
                for (int j = 0; j < SlideshowArray.length(); j++) {
                    JSONObject jsonimgobj = SlideshowArray.getJSONObject(j);
                    Image = jsonimgobj.getString("image");
                    slides.add(Image);
                    Log.d("theimageis22", Image);
                    // Set only when at least one slide was read, so an empty slider array still
                    // lets a connectivity change reload.
                    Commons.imagefetched = true;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (slides != null) {
                Slideshowimages.clear();
                Slideshowimages.addAll(slides);
            }
            // A new adapter is set on every run, even when slides is null and the old images are
            // reused.
            ViewPagerAdapter slideAdapter = new ViewPagerAdapter(getActivity(), Slideshowimages);
            viewPager.setAdapter(slideAdapter);
            // One slide timer at a time, and none once the screen is gone.
            if (timer != null) {
                timer.cancel();
            }
            // getView returns null once the view is destroyed, so no timer starts after
            // onDestroyView.
            if (getView() != null) {
                timer = new Timer();
                timer.scheduleAtFixedRate(new SetTimer(), 3000, 5000);
            }
            // Called with true even when the fetch failed.
            imagedata(true);
        }
    }

    /**
     * Fetches the app data and keeps, as category strip entries, only the sections whose
     * top_navigation is the string "true".
     */
    public class FetchCateData extends AsyncTask<String, Void, String> {
        // Read here; the list that the category adapter shows changes on the UI thread.
        private ArrayList<Bookstore_CategoriesBean> categories;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                soapClass = new SoapClass();
                mResponse = soapClass.viewappdata(getResources().getString(R.string.publisher_id));
                JSONObject mresponseJs = new JSONObject(mResponse);

                if (mResponse != null) {
                    String jsonResult = mresponseJs.getString("output");
                    JSONObject jsonResultObj = new JSONObject(jsonResult);
                    String Result = jsonResultObj.getString("Result");
                    JSONObject Resultobj = new JSONObject(Result);
                    JSONArray sectionsArray = Resultobj.getJSONArray("slider_sections");
                    // The category adapter's list is cleared and refilled in place in
                    // onPostExecute, and only once the response has parsed, so a failed fetch keeps
                    // the previous entries.
                    categories = new ArrayList<>();

                    for (int j = 0; j < sectionsArray.length(); j++) {
                        JSONObject jsonimgobj = sectionsArray.getJSONObject(j);
                        catId = jsonimgobj.getString("id");
                        catName = jsonimgobj.getString("title");
                        typefromcategory = jsonimgobj.getString("type");
                        topNavigation = jsonimgobj.getString("top_navigation");

                        // Example: sections flagged "true", "false" and "true" give two entries,
                        // in server order. A JSON error partway through leaves only the entries
                        // gathered so far, and those are shown.
                        if (topNavigation.equals("true")) {
                            Bookstore_CategoriesBean bookstore_categoriesBean = new Bookstore_CategoriesBean(catId, catName, typefromcategory);
                            categories.add(bookstore_categoriesBean);
                        }
                    }

                    // Set only after the loop finishes without error, even when no section
                    // qualified.
                    catedata(true);
                }


                // The logs read the static fields left by the last section in the loop.
                Log.d("catId", catId);
                Log.d("catName", catName);
            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // When the fetch fails before categories is created, the ten blank entries from
            // dummydata stay.
            if (categories != null) {
                bookstore_categoriesBeanArrayList.clear();
                bookstore_categoriesBeanArrayList.addAll(categories);
            }
            // A new adapter, layout manager and animator are set on every run.
            bookstoreAdapter = new BookstoreAdapter(bookstore_categoriesBeanArrayList, getActivity());
            horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            horizontalRecyclerView.setItemAnimator(new DefaultItemAnimator());
            horizontalRecyclerView.setAdapter(bookstoreAdapter);

        }
    }


    /**
     * Fetches one page of books for a section type and appends it to the given row adapter.
     */
    public class fetchPaginationData extends AsyncTask<String, Void, String> {
        private int page;
        private String gettype;
        private SectionListDataAdapter itemListDataAdapters;
        /**
         * Starts empty, so onPostExecute has a list to add even when the fetch fails.
         */
        private ArrayList<SingleItemModel> loaded = new ArrayList<>();

        public fetchPaginationData(SectionListDataAdapter sectionListDataAdapter, String type_from_adapter, int page) {

            this.itemListDataAdapters = sectionListDataAdapter;
            this.gettype = type_from_adapter;
            this.page = page;
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                soapClass = new SoapClass();
                // page and type are sent as given; the response's "output" string holds a
                // "BookInfo" array.
                mResponse = soapClass.fetchforpagination(page, gettype);
                JSONObject mresponseJs = new JSONObject(mResponse);

                if (mResponse != null) {
                    String jsonResult = mresponseJs.getString("output");
                    JSONObject jsonResultObj = new JSONObject(jsonResult);
                    JSONArray Result = jsonResultObj.getJSONArray("BookInfo");
                    ArrayList<SingleItemModel> singleItems = new ArrayList<>();
                    // Kept in a fragment field, so the size of the last page fetched stays
                    // readable after the task ends.
                    pagination_NoofResultsFound = Result.length();
                    if (pagination_NoofResultsFound > 0) {

                        // A global flag, set only when a page returns at least one book.
                        Commons.paginationdatafetched = true;

                        for (int i = 0; i < Result.length(); i++) {

                            JSONObject jsonCourseGroups = Result.getJSONObject(i);

                            Expiry_status = jsonCourseGroups.getString("Expiry_status");
                            type = jsonCourseGroups.getString("type");
                            cntId = jsonCourseGroups.getString("cntId");
                            BookType = jsonCourseGroups.getString("BookType");
                            publisherId = jsonCourseGroups.getString("publisherId");
                            publisherName = jsonCourseGroups.getString("publisherName");
                            purchaseType = jsonCourseGroups.getString("purchaseType");
                            cntCode = jsonCourseGroups.getString("cntCode");
                            cntName = jsonCourseGroups.getString("cntName");
                            univName = jsonCourseGroups.getString("univName");
                            cntCatName = jsonCourseGroups.getString("cntCatName");
                            cntAuthorName = jsonCourseGroups.getString("cntAuthorName");
                            cntPrice = jsonCourseGroups.getString("cntPrice");
                            cntDesc = jsonCourseGroups.getString("cntDesc");
                            discountInPrice = jsonCourseGroups.getString("discountInPrice");
                            discountInPercentage = jsonCourseGroups.getString("discountInPercentage");
                            DiscountTotal = jsonCourseGroups.getString("DiscountTotal");
                            ThumbImage = jsonCourseGroups.getString("ThumbImage");
                            cntAddedDate = jsonCourseGroups.getString("cntAddedDate");

                            // Built with the same thirteen arguments, in the same order, that
                            // FetchHeadingData uses, so paged items bind exactly like the first
                            // ones.
                            singleItems.add(new SingleItemModel(cntId, cntName, cntAuthorName, cntCode, ThumbImage, cntCatName, univName, publisherName, cntPrice, discountInPrice, DiscountTotal, discountInPercentage, type));

                        }


                    }

                    // Taken only after the whole page has parsed.
                    loaded = singleItems;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Appends to the adapter's own list on the main thread; an empty BookInfo array adds
            // nothing, and neither does a page that fails to parse.
            itemListDataAdapters.itemsList.addAll(loaded);
            itemListDataAdapters.notifyDataSetChanged();

        }
    }


    /**
     * Fetches the card data and turns every "slider_sections" entry into a section with its title,
     * type and "content" books, then shows the sections stacked in the card list.
     */
    public class FetchHeadingData extends AsyncTask<String, Void, String> {
        // Read here; allSampleData, which the card list shows, changes on the UI thread.
        private ArrayList<SectionDataModel> sections;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread inside execute, before the request starts; imagedata or the
            // offline branch in onCreateView hides the bar again.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected String doInBackground(String... voids) {

            try {
                soapClass = new SoapClass();
                publisherorValvoraId = getResources().getString(R.string.publisher_id);
                mResponse = soapClass.viewcarddata(publisherorValvoraId);
                JSONObject mresponseJs = new JSONObject(mResponse);
                String jsonResult = mresponseJs.getString("output");
                JSONObject jsonResultObj = new JSONObject(jsonResult);
                String Result = jsonResultObj.getString("Result");
                JSONObject Resultobj = new JSONObject(Result);

                JSONArray sectionsArray = Resultobj.getJSONArray("slider_sections");
                // allSampleData, the list handed to firstCardAdapter, is replaced in
                // onPostExecute, and only once the response has parsed.
                sections = new ArrayList<>();
                for (int k = 0; k < sectionsArray.length(); k++) {
                    JSONObject jsonSlideshowArray = sectionsArray.getJSONObject(k);
                    head_id = jsonSlideshowArray.getString("id");
                    head_title = jsonSlideshowArray.getString("title");
                    head_subtitle = jsonSlideshowArray.getString("subtitle");
                    type = jsonSlideshowArray.getString("type");


                    // The section takes the section's own type before the inner loop reuses the
                    // static type for each book.
                    SectionDataModel dm = new SectionDataModel(type);
                    dm.setHeaderTitle(head_title);
                    ArrayList<SingleItemModel> singleItemModel = new ArrayList<SingleItemModel>();
                    JSONArray jsonArray_content = jsonSlideshowArray.getJSONArray("content");

                    // Counts this section's books; an empty content array gives a section with no
                    // items.
                    NoofResultsFound = jsonArray_content.length();

                    if (NoofResultsFound > 0) {

                        for (int i = 0; i < jsonArray_content.length(); i++) {

                            JSONObject jsonCourseGroups = jsonArray_content.getJSONObject(i);

                            Expiry_status = jsonCourseGroups.getString("Expiry_status");
                            type = jsonCourseGroups.getString("type");
                            cntId = jsonCourseGroups.getString("cntId");
                            BookType = jsonCourseGroups.getString("BookType");
                            publisherId = jsonCourseGroups.getString("publisherId");
                            publisherName = jsonCourseGroups.getString("publisherName");
                            purchaseType = jsonCourseGroups.getString("purchaseType");
                            cntCode = jsonCourseGroups.getString("cntCode");
                            cntName = jsonCourseGroups.getString("cntName");
                            univName = jsonCourseGroups.getString("univName");
                            cntCatName = jsonCourseGroups.getString("cntCatName");
                            cntAuthorName = jsonCourseGroups.getString("cntAuthorName");
                            cntPrice = jsonCourseGroups.getString("cntPrice");
                            cntDesc = jsonCourseGroups.getString("cntDesc");
                            discountInPrice = jsonCourseGroups.getString("discountInPrice");
                            discountInPercentage = jsonCourseGroups.getString("discountInPercentage");
                            DiscountTotal = jsonCourseGroups.getString("DiscountTotal");
                            ThumbImage = jsonCourseGroups.getString("ThumbImage");
                            cntAddedDate = jsonCourseGroups.getString("cntAddedDate");

                            singleItemModel.add(new SingleItemModel(cntId, cntName, cntAuthorName, cntCode, ThumbImage, cntCatName, univName, publisherName, cntPrice, discountInPrice, DiscountTotal, discountInPercentage, type));


                        }

                        // Set once any section has books, so a response with only empty sections
                        // still lets a connectivity change reload.
                        Commons.datafetched = true;


                    }

                    dm.setAllItemsInSection(singleItemModel);
                    sections.add(dm);

                    // Runs once per section, so zero sections leave headingfetch false and
                    // imagedata never reveals the content.
                    headingdata(true);

                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // sections is created before the loop, so a JSON error partway through still shows the
            // sections built before it. Example: a failure in the third section shows the first
            // two.
            if (sections != null) {
                allSampleData.clear();
                allSampleData.addAll(sections);
            }
            firstCardAdapter = new FirstCardAdapter(getActivity(), allSampleData);
            // The outer list now runs vertically, one section per row; only the setup in
            // onCreateView used a horizontal layout for it.
            firstcardhorizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            firstcardhorizontalRecyclerView.setItemAnimator(new DefaultItemAnimator());
            firstcardhorizontalRecyclerView.setAdapter(firstCardAdapter);

        }
    }
}
