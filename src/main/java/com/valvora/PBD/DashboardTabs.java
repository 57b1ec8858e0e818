/*
 * Runs the home screen: a two-page ViewPager (PublisherBookstoreFragment, then
 * ConnectionNewFragment) with an icon tab bar, a bottom navigation bar, a left expandable side
 * menu and a right list of feature shortcuts. onCreate and onResume queue AsyncTasks that log in
 * again with the stored credentials and refresh connection, profile, notification, publisher and
 * class-list data into SharedPreferences, ReaderDB, JSON files and static fields of Common and
 * Commons. Menu and drawer taps funnel into redirect(), which sends a UserId below 1 to
 * LoginActivity. A taken or picked photo becomes profile_image.jpg and is uploaded with the stored
 * profile by sync_profile().
 */
package com.valvora.PBD;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bottombar.BottomViewBehavior;
import chiplibrary.ChipsView;
import chiplibrary.Contact;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valvora.PBD.adapter.StoreLandingAdapterNew;
import com.valvora.PBD.bean.AnnounceBean;
import com.valvora.PBD.bean.CategoryBean;
import com.valvora.PBD.bean.MyClassFacultyBean;
import com.valvora.PBD.bean.MyClassStudentsBean;
import com.valvora.PBD.bean.ProfileBean;
import com.valvora.PBD.bean.StoreLandingPageCardView;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.exceptionHandler.ExceptionHandler;
import com.valvora.PBD.fragment.ConnectionNewFragment;
import com.valvora.PBD.fragment.PublisherBookstoreFragment;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Common_Preference;
import com.valvora.PBD.util.Commons;
import com.valvora.PBD.util.HttpHandler;
import com.valvora.PBD.util.RoundedImageView;
import com.valvora.PBD.util.SoapClass;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Main dashboard activity: startup data loading, the tab and bottom-navigation
 * setup, and the side menu handling.
 */
public class DashboardTabs extends AppCompatActivity implements View.OnClickListener, ClassNameInterface {
    /**
     * Created in onCreate; sync_profile reads the stored profile rows through it. The login and
     * profile tasks delete and insert the profile row through the separate readerDB instance that
     * initUI creates, so both handles work on the same stored profile.
     */
    public ReaderDB reader_db;
    public static final String KEY_URL = "url";
    /**
     * Name of the preference file holding "Firsttimeopened". onCreate reads it with "False" as the
     * default, so a missing entry counts the same as a stored "False" in the first-launch check.
     */
    public static final String FIRST_TIME_APPOPEN_PREFS = "MyPrefsFile";
    /**
     * Preference file onCreate reads the six cached publisher values from. A missing key comes
     * back as "defaultvalue", and any one such value makes onCreate queue FetchAppData.
     */
    public static final String APP_DATA_PREFS = "Appdataprefs";
    /**
     * Folder from AELUtil.getStoragePathEtest, set in onCreate. redirect's "My Tests" branch
     * creates it when online and replaces general.json inside it before opening ETestActivity.
     */
    File dir;
    /**
     * connections is the folder function_retrieve fills with connected.json, viewed.json,
     * liked.json, invitation.json and recommend.json, and Invitation_DownloadJSON reads
     * invitation.json back from it. onCreate sets connect and connections from AELUtil paths
     * before any task that uses them is queued.
     */
    File connect,connections,invitation;
    /**
     * Path of the picked gallery image. picture_sync first stores the raw URI string for content
     * URIs, then replaces it with the MediaStore DATA column when that lookup works; if the lookup
     * throws, the earlier value stays and is decoded as a file path.
     */
    public static String selectedImagePath = "";
    public static ArrayList<Object> arrayLibraryBean;
    /**
     * Rebuilt by Invitation_DownloadJSON from the cached invitation.json; its onPostExecute stores
     * the list as Gson JSON under "invitation_Array" and its size under "invitation_count".
     * onCreate must create it before that task runs, since the task clears it first.
     */
    public static ArrayList<CategoryBean> invitationList;
    public static String type="";
    public static String status;
    public static String user_city = "", inst_name = "";
    /**
     * mResponse1 to mResponse4 hold the raw connected, viewed, liked and pending-request responses
     * that function_retrieve also writes to files; msg_response holds the raw notifications
     * response; extractedFolder is the folder in which Invitation_DownloadJSON found
     * invitation.json.
     */
    public static String sharedpref_book, mResponse1 = "", mResponse2 = "", mResponse3 = "", mResponse4 = "",
            sharedpref_msg, msg_response, extractedFolder = "";
    /**
     * The count fields start as "0" and are overwritten by NotificationsRetrieve; temp holds the
     * Base64 photo sync_profile uploads; share_msg is built by the side-menu share row; lat_prefs
     * and lng_prefs are read in LoginAsyncTask.onPostExecute; message_count is written by
     * FetchDept.
     */
    public static String tiny_url = "", temp = "", share_msg = "", msg_count = "0",
            book_count = "0", etestCount = "0", lat_prefs, lng_prefs, message_count;
    /**
     * Paging for the recommendation search in function_retrieve: start = (page - 1) * page_size
     * and rows = page_size, so page 1 asks for start=0&rows=10. page is also passed as text to the
     * viewed, liked, pending and connectionDetail calls.
     */
    public static int page_size = 10, page = 1;
    /**
     * Written by FetchDept for every class in the response, so after a run they hold the last
     * class's values; the full class list itself is kept in myClassFacultyBeanArrayList.
     */
    public static String stream, sem, subject_name;
    /* get profile information from cloud */
    ArrayList<ProfileBean> acad_list, exp_list, award_list, skill_list;
    /**
     * package_name comes from FetchAppData; header_val is the escaped profile headline that
     * function_retrieve adds to the recommendation query.
     */
    public static String package_name, inst_popup_val = "", header_val = "";
    public static String name = "";
    public static String event_count;
    public static String id = "";
    /**
     * Query body function_retrieve builds for the recommendation search. It is static and not
     * cleared between runs; the line that restarts it with "!id:" runs when userId is non-empty,
     * which holds there because userId is String.valueOf of an int.
     */
    public static String concat_value = "";
    public static String deptName;
    public static String className;
    public static String classId;
    public static String subjectId;
    /**
     * Set when the user confirms logout while online; onResume then asks the Connect page, pager
     * page 1, to reload.
     */
    private boolean logoutclicked;
    public static int page_val;
    public static String subject_code;
    public static String abt_publisher = "";
    /**
     * Activity-wide dialog: created in onCreate, replaced by a new unshown one in onResume, and
     * cancelled by LogoutAsyncTask before LoginActivity starts. The new-message and popup dialogs
     * use their own local Dialog objects instead.
     */
    private Dialog dialog;
    /**
     * Shared holder for raw service responses. FetchStudents, FetchDept, userConnect_Details,
     * FetchAppData, Invitation_DownloadJSON and functions() all overwrite it, and redirect's "My
     * Tests" branch writes its current text to general.json right after calling functions().
     */
    public static String mResponse = "";
    /**
     * menuLeft opens and closes the left drawer through onClick; menuRight toggles the right
     * drawer through its own listener in uiActions.
     */
    private ImageView menuLeft;
    private ImageView menuRight;
    /**
     * menu_profile_name, menu_profile_hlines and menu_profile_image are reassigned by
     * MenuAdapter.getGroupView each time a group row is bound, so they point into the most
     * recently bound row. They are null until the side menu has built a row, and menu_refresh's
     * catch absorbs the failure in that case.
     */
    private TextView menu_profile_name;
    private TextView menu_profile_hlines;
    private RoundedImageView menu_profile_image;
    /**
     * profile_layout and dash_menu_wallet are also reassigned in getGroupView for every bound
     * group row, along with the share row dash_menu_order.
     */
    private RelativeLayout profile_layout, dash_menu_wallet;
    /**
     * Created in uiActions. classnameset, menu_refresh, onClick, sync_profile and
     * SyncProfileAsyncTask call notifyDataSetChanged on it, so it has to exist before any of them
     * runs.
     */
    private MenuAdapter menu_adapter;
    private AppsAdapter aps_adap;
    /**
     * Group labels of the left menu. menuListData replaces this list and listDataChild with new
     * objects; MenuAdapter reads these fields directly rather than the lists passed to its
     * constructor, so a rebuilt menu appears after notifyDataSetChanged.
     */
    private List<String> listDataHeader = new ArrayList<String>();
    /**
     * Set to true before each programmatic expandGroup so the group-expand listener does not
     * collapse the previously expanded group; the listener resets it to false when it lets an
     * expand through.
     */
    private boolean menu_click = false;
    private HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
    /**
     * Label to drawable map for both menus. Labels with no entry get no icon in MenuAdapter;
     * AppsAdapter looks up every non-empty aps_list label without checking, and each of those
     * labels has an entry in menuListData.
     */
    private HashMap<String, Integer> menu_icons;
    /**
     * Label to description text, shown under each right-drawer entry by AppsAdapter; the keys are
     * the aps_list labels.
     */
    private HashMap<String, String> menu_description;

    /**
     * Set when menuRight opens or closes the right drawer; the right list's item listener acts
     * only while it is true and clears it, so one tap is handled per press of menuRight.
     */
    private boolean category_click = false;
    /**
     * Entries of the right drawer. The empty first entry becomes the header row in AppsAdapter,
     * and the item listener switches on these exact labels, so renaming one here means renaming
     * its case too.
     */
    private ArrayList<String> aps_list = new ArrayList<String>();

    public boolean msgfetchcompleted = false;
    SharedPreferences prefs = null;

    public static String url = "https://www.learnhub.example/Home/viewConnection";
    /**
     * Endpoint profile_sync posts the stored UserId to as a form field.
     */
    public static String url_profile = "https://www.learnhub.example/Home/getUserDetail";
    /**
     * Connection statistics parsed by userConnect_Details and copied into preferences under keys
     * such as "connectioncount", "pendingCount" and "likedUserId".
     */
    public static String connectedUserId = "";
    public static String likedUserId = "";
    public static String pendingUserId = "";
    public static String connectionCount = "";
    public static String pendingCount = "";
    public static String likeCount_s = "";
    public static String viewCount_s = "";
    public static String userId = "";
    public static String requestType = "";
    /**
     * Name of the preference file where LoginAsyncTask keeps the raw profile response under the
     * key "Name".
     */
    public static String preName = "Report";
    /**
     * ErrorMessage text from the last SavePopUpDetails response; onPostExecute saves the value
     * locally only when it equals the success message, compared ignoring case.
     */
    public static String msg_display = "";
    public static String student_count;
    /**
     * todayUcash and ucash are read from the connectionDetail response in userConnect_Details and
     * stored as preferences of the same names.
     */
    public static String todayUcash = "";
    public static String ucash = "";
    public static String valvora_url = "";
    private boolean calledfrom_oncreate=false;
    /**
     * Publisher id read from resources in onCreate before FetchAppData is queued, because that
     * task passes it to SoapClass.viewcarddata in the background.
     */
    public static  String publisher_id_string="";
    //All Global Variables for AppService Calls
    public static String JsonStr = "";
    public static String package_name_value = "";
    /**
     * playStoreURL, website, full_address, mobile_no and app_name are filled by FetchAppData and
     * copied into Commons in its onPostExecute; they keep their previous values when that task
     * fails partway.
     */
    public static String playStoreURL = "";
    public static String website = "";
    /**
     * full_address is address1, address2 and address3 joined with no separator, so "12 Main St"
     * and "Block B" give "12 Main StBlock B".
     */
    public static String full_address = "";
    public static String mobile_no = "";
    public static String app_name = "";
    /**
     * college_val, university_school, specialisation_val and header_val are overwritten by
     * function_retrieve with escaped, URL-encoded forms of their preferences. Connection_popup and
     * onResume put the raw preference values back into specialisation_val and university_school.
     */
    public static String college_val = "";
    public static String final_url2 = "";
    public static String university_school = "";
    public static String specialisation_val = "";
    /**
     * specialisation_string holds the first entry and specialisation_string_new the comma-joined
     * list that the popup's specialisation button builds and saves.
     */
    public static String specialisation_string = "";
    public static String specialisation_string_new = "";
    /**
     * Institution names preference. LoginAsyncTask copies a returned institution's details only
     * while this is empty and InstNamePref is "Join Institution".
     */
    public static String InstitutionNames = "";
    public static String instId="";
    public static String instid = "";
    /**
     * Request codes passed to startActivityForResult in selectImage; onActivityResult routes
     * results by them.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    SoapClass soapClass;
    /**
     * URI from the gallery result, set on the main thread and read by picture_sync in the
     * background.
     */
    Uri selectedImageUri;
    /**
     * file1 is pointed at invitation.json in the connections folder by Invitation_DownloadJSON.
     */
    File source, file1 = new File("");
    /**
     * JSON text of the notifications Result object; NotificationsRetrieve.onPostExecute saves it
     * under "jsonResult", so a fetch that fails before the Result object is read saves the earlier
     * value.
     */
    public static String ResultString;
    private ImageView store_app_logo;
    private ReaderDB readerDB;
    /**
     * Serialises invitationList to JSON in Invitation_DownloadJSON.onPostExecute.
     */
    private Gson gson;
    /**
     * FetchDept fills myClassFacultyBeanArrayList online and hands it to Common.fac_classlist;
     * facultyBeanList receives the offline copy from ReaderDB; myClassStudentsBeanArrayList serves
     * both roles for students.
     */
    private ArrayList<MyClassFacultyBean> myClassFacultyBeanArrayList = new ArrayList<>();
   private ArrayList<MyClassFacultyBean> facultyBeanList = new ArrayList<>();
   private ArrayList<MyClassStudentsBean> myClassStudentsBeanArrayList = new ArrayList<>();

    /**
     * Icons by tab index; setupViewPager adds PublisherBookstoreFragment at 0 and
     * ConnectionNewFragment at 1, and setupTabIcons relies on exactly those two tabs existing.
     */
    private int[] tabIcons = {
            R.drawable.tabs_home_new,
            R.drawable.tabs_connect
    };

    /**
     * Keeps fragments in the order they were added; that order is the page index used by
     * setCurrentItem, by the tabs that setupWithViewPager creates, and by tabIcons.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below getCount(), or the list lookup throws.
            // A position past the added fragments throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends a page. The title list grows in step but is never shown, because getPageTitle
         * returns null.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        // Tabs show icons only, so no title is returned
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Rebuilds the menu data with menuListData and refreshes the side-menu header. A stored UserId
     * above 0 shows the name, headline and saved photo; 0 or less shows guest text. The header
     * views come from the last getGroupView call, and any exception, such as those views being
     * null, is printed and skips the notifyDataSetChanged at the end.
     */
    public void menu_refresh() {
        try {
            menuListData();
            int userId = AELUtil.getPreference(DashboardTabs.this, "UserId", 0);

            if (userId > 0) {
                menu_profile_name.setText(AELUtil.getPreference(DashboardTabs.this, "user_name",
                        ""));
                menu_profile_hlines.setText(AELUtil.getPreference(DashboardTabs.this,
                        "profile_headline", ""));
                // Picasso loads the saved photo from app storage and shows store_profile_icon when
                // the file is missing or cannot be decoded.
                String profile_images_path = AELUtil.getStoragePathWithinApp(DashboardTabs.this)
                        + "profile_image.jpg";
                File imgFile = new File(profile_images_path);
                Picasso.with(DashboardTabs.this).load(imgFile).error(R.drawable.store_profile_icon)
                        .into(menu_profile_image);
            } else {
                menu_profile_name.setText("Welcome Learnhub");
                menu_profile_hlines.setText("Login/Signup");
                Picasso.with(DashboardTabs.this).load(R.drawable.store_profile_icon)
                        .error(R.drawable.store_profile_icon).into(menu_profile_image);
            }
            menu_adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        public static ViewPager viewPager;
        private BottomNavigationView bottomNavigationView;

        // All Global Simple Declaration
        private DrawerLayout mDrawer;


        private EditText book_search;
        private TextView textView8, tool_title;
        private Spinner mCategory;


        private ImageView store_cart;
        private TextView imgsearchview;
        private ExpandableListView lvMenu;
        private DrawerLayout drawer;
        private ListView rightDrawerListView;
        private RelativeLayout ivback_rel,dash_menu_order;
        private ChipsView mChipsView;
        public TabLayout tabLayout;

        private RelativeLayout searchview;
        private Handler handler;
private OkHttpClient client = new OkHttpClient();
        private ProgressDialog progressDialog;
        private ViewPagerAdapter viewPagerAdapter;

        private StoreLandingAdapterNew storeLandingPage_cardAdapter;

        public static ArrayList<StoreLandingPageCardView> storelandingcardlist;
        private static boolean firsttimeopened = false;
        private static boolean internetfound = false;
        public static String app_short_name = "";
        private ArrayList<AnnounceBean> mreward_detail_list;
        CategoryBean bean;
/**
 * Order matters here: preferences and folders are read first, then background tasks are queued,
 * then views are bound through menuListData, initUI and uiActions, then class lists are loaded.
 * Queued tasks can start at once, but their onPostExecute calls come through the main thread's
 * queue, so none runs before onCreate returns and uiActions has created menu_adapter.
 */
@Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dashboardtabs);
                StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
                StrictMode.setVmPolicy(policy);
                SharedPreferences app_prefs = getSharedPreferences(APP_DATA_PREFS, MODE_PRIVATE);

            gson= new Gson();
            // Marks the start-up pass; classnameset clears it the first time it is called, which
            // happens when NotificationsRetrieve finishes.
            Commons.calledfrom_oncreate=true;

               // onResume reads the same preferences again, so these fields follow changes made
               // while other screens were open.
               instid = AELUtil.getPreference(getApplicationContext(),
                        "InstId", "");
                tiny_url = AELUtil.getPreference(getApplicationContext(),
                        "tiny_url", "");
                valvora_url = "https://play.google.com/store/apps/details?id=com.valvora.PBD&hl=en";
                inst_name = AELUtil.getPreference(getApplicationContext(),
                        "institution_name", "");
                dialog = new Dialog(DashboardTabs.this);
               InstitutionNames = AELUtil.getPreference(getApplicationContext(),
                        "InstitutionNames", "");
                // Created before the tasks are queued; Invitation_DownloadJSON clears and refills
                // this same list object.
                invitationList = new ArrayList<CategoryBean>();
                // connections must be set before function_retrieve and Invitation_DownloadJSON
                // run, as both build their file paths from it.
                connect = new File(AELUtil.getStoragePathConnect(DashboardTabs.this));
                connections =  new File(AELUtil.getStoragePathconnections(DashboardTabs.this));
                publisher_id_string = getResources().getString(R.string.publisher_id);

                // The first branch needs both the stored flag "False" and internetfound; otherwise
                // the cached publisher values are loaded and FetchAppData is queued only when one
                // of them is missing.
                SharedPreferences prefs_new = getSharedPreferences(FIRST_TIME_APPOPEN_PREFS, 0);
                String restoredText_firsttime = prefs_new.getString("Firsttimeopened", "False");

                // Publisher details are fetched again when they were never stored
                if (restoredText_firsttime.equals("False") && internetfound) {
                    firsttimeopened = true;
                    new FetchAppData().execute();
                } else {
                    firsttimeopened = false;
                    // getString returns its second argument when the key is absent, so
                    // "defaultvalue" marks a value that was never stored in APP_DATA_PREFS.
                    Commons.publisher_website = app_prefs.getString("website", "defaultvalue");
                    Commons.publisher_address = app_prefs.getString("full_address", "defaultvalue");
                    Commons.publisher_phone = app_prefs.getString("mobile_no", "defaultvalue");
                    Commons.abt_publisher = app_prefs.getString("abt_publisher", "defaultvalue");
                    Commons.app_name = app_prefs.getString("app_name", "defaultvalue");
                    Commons.app_short_name = app_prefs.getString("app_short_name", "defaultvalue");

                    // A single missing value refetches all six. FetchAppData's onPostExecute puts
                    // the fetched values into Commons fields, not back into APP_DATA_PREFS.
                    if (Commons.publisher_website.equals("defaultvalue") || Commons.publisher_address.equals("defaultvalue") || Commons.publisher_phone.equals("defaultvalue") || Commons.abt_publisher.equals("defaultvalue") || Commons.app_name.equals("defaultvalue") || Commons.app_short_name.equals("defaultvalue")) {
                        new FetchAppData().execute();
                    }

                }
                    // Both credentials must be stored for the re-login and the user data tasks to
                    // be queued; an empty value for either skips all five.
                    String Username = AELUtil.getPreference(this, "Username",
                            "");
                    String user_password = AELUtil.getPreference(this,
                            "user_password", "");

                // execute() puts these tasks on AsyncTask's shared serial executor behind any
                // already queued, so they run one at a time in this order: LoginAsyncTask
                // refreshes the stored user data first, and function_retrieve replaces
                // invitation.json before Invitation_DownloadJSON reads it.
                if (Common.isOnline(this)) {
                    if (!Username.equals("")&& !user_password.equals("")) {
                        new LoginAsyncTask(this, Username,
                                user_password).execute();
                        new function_retrieve().execute();
                        new userConnect_Details().execute();
                        new Invitation_DownloadJSON().execute();
                        new getProfileDetails().execute();
                    }
                }
                // Shows the new-message dialog when opened from a notification
            try {
                // getExtras() returns null for a launch without extras; the NullPointerException
                // from the next line is caught and only logged, so a plain launch shows no dialog.
                Bundle bu = getIntent().getExtras();
                if (bu.getBoolean("NotClick")) {

                    // A local dialog that shadows the field; it is final so the cancel button's
                    // listener can close it.
                    final Dialog dialog = new Dialog(DashboardTabs.this);

                    dialog.setContentView(R.layout.newmess_alert);
                    dialog.setTitle("New Message");
                    Button yes = dialog.findViewById(R.id.search_mini);
                    Button cancel = dialog
                            .findViewById(R.id.search_mini_cancel);
                    ((TextView) dialog.findViewById(R.id.textView1)).setText(bu.getString("not_msg"));

                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // CLEAR_TOP with NEW_TASK brings MessageFragmentMain forward, and
                            // finish() closes this dashboard instance after starting it.
                            Intent i = new Intent(DashboardTabs.this,
                                    MessageFragmentMain.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            } catch (Exception e) {
                Log.e("onclick", "Exception onclick" + e);
            }


                // The card adapter is created here, before NotificationsRetrieve is queued,
                // because that task's onPostExecute calls classnameset, which refreshes this
                // adapter.
                storelandingcardlist = new ArrayList<>();
                mreward_detail_list = new ArrayList<>();
                storeLandingPage_cardAdapter = new StoreLandingAdapterNew(DashboardTabs.this, storelandingcardlist);
                dir = new File(AELUtil.getStoragePathEtest(this));
                reader_db = new ReaderDB();
                arrayLibraryBean = new ArrayList<>();
                award_list = new ArrayList<>();
                skill_list = new ArrayList<>();
                acad_list = new ArrayList<>();
                exp_list = new ArrayList<>();
                // Queued on every launch, whether or not credentials are stored; its counts feed
                // the Commons badge flags and classnameset.
                new NotificationsRetrieve().execute();
                // A separate "FirstTime" preference file: the first run writes false with
                // commit(), which saves synchronously, and sets Commons.firsttime_appopened to
                // true; later runs set it false.
                SharedPreferences firstRun = getSharedPreferences("FirstTime", 0);
                if (firstRun.getBoolean("firstrun", true)) {
                    firstRun.edit().putBoolean("firstrun", false).commit();
                    Commons.firsttime_appopened = true;
                } else
                    Commons.firsttime_appopened = false;
                // Above GINGERBREAD, a thread policy that permits everything replaces the current
                // one, so StrictMode reports no disk or network work on the main thread, such as
                // the general.json write in redirect.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy1);
                }
                // menuListData must run before uiActions builds MenuAdapter, and initUI before
                // uiActions, because uiActions attaches adapters and listeners to the views initUI
                // finds.
                menuListData();
                initUI();
                uiActions();

                // Offline: class counts come from the local database
                if (!Common.isOnline(getApplicationContext())) {
                    // Offline, faculty class data comes from ReaderDB and replaces
                    // Common.fac_classlist, as FetchDept's list does online.
                    facultyBeanList = ReaderDB.getMyClassFacultyData(getApplicationContext(), facultyBeanList);
                    Common.fac_classlist = facultyBeanList;
                } else {
                    new FetchDept().execute();
                }

                // Student class data follows the same split: ReaderDB when offline, replacing
                // Common.stud_classlist, and FetchStudents when online.
                if (!Common.isOnline(getApplicationContext())) {
                    myClassStudentsBeanArrayList = ReaderDB.getMyClassStudentsData(getApplicationContext(), myClassStudentsBeanArrayList);
                    Common.stud_classlist = myClassStudentsBeanArrayList;

                } else {
                    new FetchStudents().execute();
                }

            // Installed after the start-up steps, so a crash earlier in onCreate still reaches the
            // previous default handler. The handler is process-wide and is given this activity
            // when created.
            Thread.setDefaultUncaughtExceptionHandler(
                    new ExceptionHandler(this));

            // Makes every bottom item uncheckable, so taps open screens without leaving an item
            // highlighted; it needs bottomNavigationView, which initUI assigns.
            setCheckable(bottomNavigationView,false);
        }
    /**
     * Applies the same checkable flag to every item of the view's menu, in index order.
     */
    public static void setCheckable(BottomNavigationView view, boolean checkable){
        Menu menu = view.getMenu();
        for(int i = 0; i < menu.size(); i++){
            menu.getItem(i).setCheckable(checkable);
        }
    }


   

    /**
     * Finds the views, builds the pager and tabs, and fills the right-drawer labels. It runs once
     * from onCreate; a second call would append the labels to aps_list again.
     */
    public void initUI() {

           readerDB = new ReaderDB();
        // The empty first label becomes the header row of the right list; the remaining labels
        // must match keys in menu_icons and menu_description and the cases of the right list's
        // item listener.
        aps_list.add("");
        aps_list.add("Connect");
        aps_list.add("Videos");
        aps_list.add("Skills");
        aps_list.add("Preps");
        aps_list.add("Interns");
        aps_list.add("Jobs");
        aps_list.add("News");


        // mDrawer and drawer are the same view. LOCKED_CLOSED stops opening by swipe while
        // openDrawer and closeDrawer still work, so the drawers open only from menuLeft and
        // menuRight.
        mDrawer = findViewById(R.id.drawer_layout);
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawer = findViewById(R.id.drawer_layout);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        menuLeft = findViewById(R.id.ivMenu);

        menuRight = findViewById(R.id.store_cate_drop_down);
        store_cart = findViewById(R.id.store_cart);
         imgsearchview = findViewById(R.id.imgsearchview);
        lvMenu = findViewById(R.id.lvMenu);

        tool_title = findViewById(R.id.tool_title);
        mCategory = findViewById(R.id.mSpinnerCat);
                ivback_rel = findViewById(R.id.ivback_rel);

        rightDrawerListView = findViewById(R.id.right_drawer_listview);
            viewPager = findViewById(R.id.viewpager);
                bottomNavigationView = findViewById(R.id.bottom_view);
            searchview = findViewById(R.id.searchview);
                book_search = findViewById(R.id.book_search);
                // The adapter must be set before setupWithViewPager, which creates one tab per
                // page, and before setupTabIcons, which reads tabs 0 and 1.
                setupViewPager(viewPager);
                tabLayout = findViewById(R.id.tabs);

                tabLayout.setupWithViewPager(viewPager);

                textView8 = findViewById(R.id.textView8);
                store_app_logo=findViewById(R.id.store_app_logo);

                   textView8.setText(getResources().getString(R.string.app_name));
                // Stored as text; a logged-out user becomes "0".
                Common.user_id = String.valueOf(AELUtil.getPreference(this, "UserId", 0));
        setupTabIcons();
                // With two pages and a limit of 1, the page next to the current one is kept alive,
                // so both fragments stay created.
                viewPager.setOffscreenPageLimit(1);

        // Opens BookstoreUniversalSearch with "books" as its "value" extra.
        store_cart.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              Intent intent=new Intent(getApplicationContext(),BookstoreUniversalSearch.class);
                                              intent.putExtra("value","books");
                                              startActivity(intent);

                                          }
                                      });


        }

    /**
     * Tab 0 starts tinted green and tab 1 white; the tab listener then moves the green tint to
     * whichever tab is selected. Both tabs must exist, or getTabAt returns null and this throws.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);

        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Handles only ivMenu, the one view registered with this listener in uiActions. Opening
     * refreshes the header, then expands groups 0 to 3, setting menu_click before each so the
     * expand listener keeps the earlier groups open; menuListData provides exactly four groups.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMenu:
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                menu_refresh();
                drawer.openDrawer(GravityCompat.START);
                menu_click = true;
                lvMenu.expandGroup(0);
                menu_click = true;
                lvMenu.expandGroup(1);
                menu_click = true;
                lvMenu.expandGroup(2);
                menu_click = true;
                lvMenu.expandGroup(3);
                menu_adapter.notifyDataSetChanged();

            }
            break;
            default:
            break;
        }
    }

    /**
     * Wires the adapters and listeners onto the views initUI found; it must run after initUI and
     * menuListData.
     */
    private void uiActions() {
        menuLeft.setOnClickListener(this);

        aps_adap = new AppsAdapter(DashboardTabs.this, aps_list);

        rightDrawerListView.setAdapter(aps_adap);

        // preparing list data
        menu_adapter = new MenuAdapter(DashboardTabs.this, listDataHeader, listDataChild);

        // setting list adapter
        lvMenu.setAdapter(menu_adapter);

        // Each press arms category_click for one list tap, sets the support text and toggles the
        // right drawer. Html.fromHtml turns the anchor into a link span and LinkMovementMethod
        // makes it tappable.
        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category_click=true;
                TextView textview=findViewById(R.id.right_menu_supporttv);
                String supportContact="For any help or assistance, please contact <a href=\"https://www.edu-portal.example/\">support@edu-portal.example</a> ";
                textview.setText(Html.fromHtml(supportContact));
                textview.setMovementMethod(LinkMovementMethod.getInstance());
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                }
                else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });

        // The cast requires the bottom bar to be a direct child of a CoordinatorLayout;
        // BottomViewBehavior is then attached to it through its layout params.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams();
        layoutParams.setBehavior(new BottomViewBehavior());


        // Switches on the tapped label. Entries that open another screen set Common.personal_login
        // first and need a connection, showing a toast otherwise; Connect selects pager page 1.
        // Handled taps close the right drawer, and the header row at index 0, with its empty
        // label, falls to default.
        rightDrawerListView.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(category_click) {
                    category_click = false;
                    switch (aps_list.get(position)) {
                        case "Home":
                            drawer.closeDrawer(GravityCompat.END);

                            break;
                        case "Connect":
                            Common.personal_login = true;
                            viewPager.setCurrentItem(1);
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        case "Books":
                            Common.personal_login = true;
                            viewPager.setCurrentItem(0);
                            drawer.closeDrawer(GravityCompat.END);
                            break;

                        case "News":
                            Common.personal_login = true;
                            if (Common.isOnline(getApplicationContext())) {
                                Intent intent1 = new Intent(getApplicationContext(), NewsActivity.class);
                                startActivity(intent1);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;

                        case "Videos":
                            Common.personal_login = true;
                            if (Common.isOnline(DashboardTabs.this)) {
                                Intent intent1 = new Intent(DashboardTabs.this, OERMainActivity.class);
                                startActivity(intent1);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;

                        case "Skills":
                            Common.personal_login = true;
                            if (Common.isOnline(DashboardTabs.this)) {
                                Intent skills=new Intent(DashboardTabs.this, Skills_MainActivity.class);
                                startActivity(skills);
                            } else {
                                Toast.makeText(getApplicationContext(),"No Internet found. Check your connection or try again",Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;

                        case "Preps":
                            Common.personal_login = true;
                            if (Common.isOnline(DashboardTabs.this)) {
                                Intent preps=new Intent(DashboardTabs.this, PrepTest.class);
                                startActivity(preps);
                            } else {
                                Toast.makeText(getApplicationContext(),"No Internet found. Check your connection or try again",Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;

                        case "Interns":
                            Common.personal_login = true;
                            if (Common.isOnline(DashboardTabs.this)) {
                                Intent intent = new Intent(DashboardTabs.this, JobMainActivity.class);
                                intent.putExtra("value", "internship");
                                Common.assess_intent = true;
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;

                        case "Jobs":
                            Common.personal_login = true;
                            if (Common.isOnline(DashboardTabs.this)) {
                                Intent intent = new Intent(DashboardTabs.this, JobMainActivity.class);
                                intent.putExtra("value", "jobs");
                                Common.assess_intent = true;
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                        default:
                            drawer.closeDrawer(GravityCompat.END);
                            break;
                    }
                }
            }
        });

        // previousGroup belongs to this listener and starts at -1. When the user opens a group
        // other than the last one, the last one collapses; when menu_click is set, the flag is
        // cleared instead. On the first opening from onClick, with all groups collapsed, each
        // programmatic expand clears its own flag and previousGroup ends at 3.
        lvMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition != previousGroup&&!menu_click) {
                    // Collapse the expanded group
                    lvMenu.collapseGroup(previousGroup);
                } else {
                    menu_click=false;
                }
                previousGroup=groupPosition;
            }
        });

        // Child labels from listDataChild go to redirect after the left drawer closes; returning
        // false leaves the click unconsumed.
        lvMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                drawer.closeDrawer(GravityCompat.START);
                redirect(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
                return false;
            }

        });
        // A user awaiting approval gets an alert whose OK button queues join_inst_check. Otherwise
        // a group with no children redirects by its own label; with the lists from menuListData
        // every group has children, so taps on groups only expand or collapse them, since false is
        // returned.
        lvMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                if (Common_Preference.getis_user_waiting_for_approval(DashboardTabs.this)) {
                    drawer.closeDrawer(GravityCompat.START);
                    new AlertDialog.Builder(DashboardTabs.this)
                            .setTitle("Alert")
                            .setMessage("Your College Admin need to approve your join. Please contact EduPortal support")
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    new join_inst_check().execute();
                                }
                            }).show();
                } else {
                    if (listDataChild.get(listDataHeader.get(groupPosition)).size() < 1) {


                        redirect(listDataHeader.get(groupPosition));
                        drawer.closeDrawer(GravityCompat.START);
                    }
                }
                return false;
            }
        });

        // Every case first sends a UserId below 1 to LoginActivity with Common.store_select
        // "Profile"; logged-in taps set Common.bottombar_check and open the screen. The connection
        // case also finishes this activity. Returning true marks the item as handled; unknown ids
        // return false.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.books: {
                                if(AELUtil.getPreference(DashboardTabs.this, "UserId", 0)<1) {
                                    Common.store_select = "Profile";
                                    Intent in = new Intent(DashboardTabs.this, LoginActivity.class);
                                    startActivity(in);
                                } else {
                                    Common.bottombar_check = true;
                                    Common.personal_login = false;
                                    Common.assess_intent = false;
                                    Intent store1 = new Intent(DashboardTabs.this, MainActivity.class);
                                    store1.putExtra("type", "");
                                    startActivity(store1);
                                }
                                return true;
                            }
                            case R.id.connection: {
                                if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                                    Common.store_select = "Profile";
                                    Intent in = new Intent(DashboardTabs.this, LoginActivity.class);
                                    startActivity(in);

                                } else {
                                    Common.bottombar_check = true;
                                    Intent intent = new Intent(DashboardTabs.this, ConnectFullView.class);
                                    intent.putExtra("type", "connections");
                                    startActivity(intent);
                                    finish();
                                }
                                return true;
                            }
                            case R.id.cart: {
                                    if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                                        Common.store_select = "Profile";
                                        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(in);
                                    } else {
                                        Common.bottombar_check = true;
                                        Intent cart =new Intent(getApplicationContext(),CartActivity.class);
                                        startActivity(cart);
                                    }
                                return true;
                            }
                            case R.id.messages: {
                                int userId = AELUtil.getPreference(DashboardTabs.this, "UserId", 0);
                                if (userId < 1) {
                                    Common.store_select = "Profile";
                                    Intent in = new Intent(DashboardTabs.this, LoginActivity.class);
                                    startActivity(in);
                                } else {
                                    Common.bottombar_check = true;
                                    Common.personal_login = false;
                                    Common.mess_sync = true;
                                    Intent inbox = new Intent(DashboardTabs.this, MessageFragmentMain.class);
                                    startActivity(inbox);

                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
        // Selecting a tab tints its icon green and clears Common.join_tab. Tab 1 shows the search
        // bar only to a logged-in user, hides the cart, may open Connection_popup, and reloads
        // Connect.webView once when Common.is_connect_reload is set. Tab 0 shows the cart and
        // hides both search views.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
                int tabIndex = tab.getPosition();
                Common.join_tab="";
                if(tabIndex==1) {
                    if(AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                        searchview.setVisibility(View.GONE);
                    } else {
                        searchview.setVisibility(View.VISIBLE);
                    }
                    store_cart.setVisibility(View.GONE);
                    Menu menu = bottomNavigationView.getMenu();
                    MenuItem menuItem = menu.findItem(R.id.connection);
                    menuItem.setChecked(false);
                    Connection_popup();
                    imgsearchview.setVisibility(View.GONE);
                    Commons.membersClicked = false;
                    if(Common.is_connect_reload) {
                        Connect.webView.reload();
                        Common.is_connect_reload = false;
                    }} else {
                    store_cart.setVisibility(View.VISIBLE) ;
                    imgsearchview.setVisibility(View.GONE);
                    searchview.setVisibility(View.GONE);

                }
            }

            // TabLayout dispatches unselect before select, so if the first line clears the tab
            // that is becoming current, onTabSelected tints it green again right after.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabLayout.getTabAt(viewPager.getCurrentItem()).getIcon().clearColorFilter();
                tab.getIcon().clearColorFilter();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both search entries open the same search screen with "Recommended" and set
        // Commons.memberSearchClicked before starting it.
        imgsearchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent =new Intent(DashboardTabs.this,BookstoreUniversalSearch.class);
                searchIntent.putExtra("value","Recommended");
                Commons.memberSearchClicked = true;
                startActivity(searchIntent);
            }
        });
        book_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent =new Intent(DashboardTabs.this,BookstoreUniversalSearch.class);
                searchIntent.putExtra("value","Recommended");
                Commons.memberSearchClicked = true;
                startActivity(searchIntent);
            }
        });
    }

    public void no_internet_redirect(){
        startActivity(new Intent(DashboardTabs.this, NoInternetFragment.class));
    }

    /**
     * Maps a menu label to a screen. The named branches compare ignoring case and the first match
     * wins; most send a UserId below 1 to LoginActivity with Common.store_select "Profile". Any
     * other label reaches the checks at the end: not logged in, awaiting approval, or no stored
     * institution_name each stop it, and only then the switch runs, which compares exact case.
     */
    public void redirect(String val) {
        if (val.equalsIgnoreCase("Help")) {
            startActivity(new Intent(DashboardTabs.this, HelpActivity.class));

        } else if (val.equalsIgnoreCase("Logout")) {
            // Confirming while online queues LogoutAsyncTask and sets UserId to 0 and role_user to
            // "0" at once, before the task has run; offline only a toast appears and nothing is
            // cleared.
            String t = getResources().getString(R.string.app_name);
            String m = getResources().getString(R.string.deletelogoutLektz);
            AlertDialog.Builder a =
                    new AlertDialog.Builder(this).setTitle(t).setMessage(m)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Common.isOnline(DashboardTabs.this)) {
                                        logoutclicked = true;
                                        Common.inst_join_popup_check = "yes";
                                        new LogoutAsyncTask().execute();
                                        AELUtil.setPreference(DashboardTabs.this, "UserId", 0);
                                        AELUtil.setPreference(DashboardTabs.this, "role_user", "0");
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.no), null);
            a.show();
        } else if (val.equalsIgnoreCase("About")) {
            startActivity(new Intent(DashboardTabs.this, AboutPublisher.class));
        } else if (val.equalsIgnoreCase("My Calendar")) {
            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                startActivity(new Intent(DashboardTabs.this, calendarfacultyall.class));
            }
        } else if (val.equalsIgnoreCase("My Videos")) {
            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                startActivity(new Intent(DashboardTabs.this, VideoCampus.class));
            }
        } else if (val.equalsIgnoreCase("Notifications")) {
            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                Common.personal_login = false;
                Common.mess_sync = true;
                startActivity(new Intent(DashboardTabs.this, MessageFragmentMain.class));
            }
        } else if (val.equalsIgnoreCase("My Profile")) {
            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                startActivity(new Intent(DashboardTabs.this, ProfileActivity.class));
            }
        } else if (val.equalsIgnoreCase("Aptitude Score")) {
            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                if (Common.isOnline(DashboardTabs.this)) {
                    Intent aptitude_intent = new Intent(DashboardTabs.this, AptitudeActivity.class);
                    aptitude_intent.putExtra("type", "Apt");
                    startActivity(aptitude_intent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (val.equalsIgnoreCase("Verbal Ability Score")) {
            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                if (Common.isOnline(DashboardTabs.this)) {
                    Intent aptitude_intent = new Intent(DashboardTabs.this, AptitudeActivity.class);
                    aptitude_intent.putExtra("type", "Lang");
                    startActivity(aptitude_intent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (val.equalsIgnoreCase("Skills Courses")) {
            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                Intent intent_new1 = new Intent(DashboardTabs.this, Skills_MainActivity.class);
                Common.assess_intent = true;
                intent_new1.putExtra("empty_value", "skill");
                startActivity(intent_new1);
            }
        } else if (val.equalsIgnoreCase("Job Offers")) {
            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                Intent intent_new1 = new Intent(DashboardTabs.this, JobMainActivity.class);
                Common.assess_intent = true;
                intent_new1.putExtra("empty_value", "jobs");
                startActivity(intent_new1);
            }
        } else if (val.equalsIgnoreCase("My Books")) {

            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                // Clears Common.personal_login and Common.assess_intent before opening
                // MainActivity with an empty "type" extra, the same setup the bottom bar's books
                // item uses.
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                Common.personal_login = false;
                Common.assess_intent = false;
                Intent intent_1 = new Intent(DashboardTabs.this, MainActivity.class);
                intent_1.putExtra("type", "");
                startActivity(intent_1);
            }
        } else if (val.equalsIgnoreCase("My Videos")) {

            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                Intent intentOER = new Intent(DashboardTabs.this, OERMainActivity.class);
                Common.assess_intent = true;
                startActivity(intentOER);
            }
        } else if (val.equalsIgnoreCase("My Books")) {

            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {

                Intent intent1 = new Intent(DashboardTabs.this, MainActivity.class);
                intent1.putExtra("type", "");
                startActivity(intent1);
            }
        } else if (val.equalsIgnoreCase("Institution_Library")) {
            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                // An empty InstId sends the user to the join flow with Common.roleID cleared,
                // instead of opening the library.
                if (!AELUtil.getPreference(DashboardTabs.this, "InstId", "").equals("")) {
                    // The "values" extra "dashboard" is passed to InstitutionLibrary; the tail
                    // switch's "Institution Library" case passes the same.
                    Intent intent = new Intent(DashboardTabs.this, InstitutionLibrary.class);
                    intent.putExtra("values", "dashboard");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DashboardTabs.this, JoinInstSelectCategory.class);
                    Common.roleID = "";
                    startActivity(intent);
                }
            }
        } else if (val.equalsIgnoreCase("Account Settings")) {
            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                startActivity(new Intent(DashboardTabs.this, AccountSettings.class));

            }
        } else if (val.equalsIgnoreCase("My Shopping Cart")) {
            if (Common.isOnline(DashboardTabs.this)) {

                if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                    Common.store_select = "Profile";
                    startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(DashboardTabs.this, CartActivity.class));
                }

            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else if (val.equalsIgnoreCase("My Tests")) {

            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                // Offline, the folder and general.json are left as they are and ETestActivity
                // opens directly. Online, the folder is created if missing, functions() fills
                // mResponse for role_user "4" or "3" on this thread, and the file is deleted and
                // rewritten with that text before the screen opens.
                if (Common.isOnline(DashboardTabs.this)) {
                    try {
                        if (dir.mkdirs()) {
                            System.out.println("Directory created");
                        } else {
                            System.out.println("Directory is not created");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    functions();
                    try {

                        // The old file is deleted first and then written from mResponse; a write
                        // error is printed and ETestActivity still opens.
                        File earlier_exist = new File(dir + "//general.json");
                        earlier_exist.delete();
                        FileOutputStream fos = new FileOutputStream(dir + "//general.json");
                        // getBytes() uses the platform default charset, which is UTF-8 on Android.
                        byte[] data = mResponse.getBytes();
                        fos.write(data);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                startActivity(new Intent(DashboardTabs.this, ETestActivity.class));
            }
        } else if (val.equalsIgnoreCase("My Orders")) {
            if (Common.isOnline(DashboardTabs.this)) {
                if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                    Common.store_select = "Profile";
                    startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(DashboardTabs.this, OrderSummary.class));
                }
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        } else if (val.equalsIgnoreCase("My Connections")) {

            if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                Common.store_select = "Profile";
                startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
            } else {
                Intent intent_connect = new Intent(getApplicationContext(), ConnectFullView.class);
                intent_connect.putExtra("type", "connections");
                startActivity(intent_connect);
            }
        } else if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
            Common.store_select = "Profile";
            startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
        } else if (Common_Preference.getis_user_waiting_for_approval(DashboardTabs.this)) {
            AlertDialog.Builder a = new AlertDialog.Builder(DashboardTabs.this).setTitle("Alert")
                    .setMessage("Your College Admin need to approve your join. Please contact Learnora support")
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new join_inst_check().execute();
                                }
                            });
            a.show();

        } else if (AELUtil.getPreference(DashboardTabs.this, "institution_name", "").equals("")) {
            // No stored institution_name sends the user to pick an institution, with Common.roleID
            // cleared first.
            Intent intent = new Intent(DashboardTabs.this, JoinInstSelectCategory.class);
            Common.roleID = "";
            startActivity(intent);
        } else {

            // Exact-case switch, reached only by a logged-in user who is not awaiting approval and
            // has a stored institution_name.
            switch (val) {
                case "Institution Library":
                    if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
                    } else if (AELUtil.getPreference(DashboardTabs.this, "institution_name", "").equals("")) {
                        Intent intent = new Intent(DashboardTabs.this, JoinInstSelectCategory.class);
                        Common.roleID = "";
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DashboardTabs.this, InstitutionLibrary.class);
                        intent.putExtra("values", "dashboard");
                        startActivity(intent);
                    }
                    break;
                case "Join":
                    Intent intent_join = new Intent(DashboardTabs.this, JoinInstSelectCategory.class);
                    Common.roleID = "";
                    startActivity(intent_join);
                    break;
                case "Settings":
                    Intent settings_new = new Intent(DashboardTabs.this, SettingActivity.class);
                    startActivity(settings_new);
                    break;
                // Opens the "contact_us" preference, which LoginAsyncTask stores from the
                // institution's contact_url, in WeblinkActivity.
                case "Contact":
                    Intent intent_contact = new Intent(DashboardTabs.this, WeblinkActivity.class);
                    intent_contact.putExtra("link", AELUtil.getPreference(DashboardTabs.this, "contact_us", ""));
                    startActivity(intent_contact);
                    break;
                case "Books":
                    Common.personal_login = false;
                    Common.assess_intent = false;
                    Intent intent1 = new Intent(DashboardTabs.this, MainActivity.class);
                    intent1.putExtra("type", "");
                    startActivity(intent1);
                    break;
                case "My Books":
                    Common.personal_login = false;
                    Common.assess_intent = false;
                    Intent intent_books = new Intent(DashboardTabs.this, MainActivity.class);
                    intent_books.putExtra("type", "");
                    startActivity(intent_books);
                    break;
                case "Videos":
                    Common.personal_login = true;
                    Intent intentOER = new Intent(DashboardTabs.this, OERMainActivity.class);
                    Common.assess_intent = true;
                    startActivity(intentOER);
                    break;
                case "Skills":
                    Common.personal_login = true;
                    Intent intent_new1 = new Intent(DashboardTabs.this, Skills_MainActivity.class);
                    Common.assess_intent = true;
                    startActivity(intent_new1);
                    break;
                case "Jobs":
                    Common.personal_login = true;
                    Intent intent_jobs = new Intent(DashboardTabs.this, JobMainActivity.class);
                    Common.assess_intent = true;
                    startActivity(intent_jobs);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Callback from ClassNameInterface. Adapters are refreshed only when Common.perform_click is
     * empty, so both adapters must already exist in that case. calledfrom_oncreate is cleared on
     * every call.
     */
    @Override
    public void classnameset() {
        if (Common.perform_click.equalsIgnoreCase("")) {
            storeLandingPage_cardAdapter.notifyDataSetChanged();
            menu_adapter.notifyDataSetChanged();

        }
        Commons.calledfrom_oncreate = false;
    }

    /**
     * Returns true only when the first-menu check does not apply (offline, or first_menu unset),
     * the first-login flag is unset, and join status is false. Online with first_menu set, it
     * queues join_inst_check and returns false; a "Registered" answer clears first_menu, so later
     * calls move on to the other checks.
     */
    public boolean institution_join_check() {

        if (Common.isOnline(DashboardTabs.this) &&
                Common_Preference.getfirst_menu(DashboardTabs.this)) {
            new join_inst_check().execute();
            return false;
        } else if (Common_Preference.getfirst_time_login(DashboardTabs.this)) {
            return false;
        } else if (!Common_Preference.getjoin_status(DashboardTabs.this)) {
            return true;
        }
        return false;
    }

    /**
     * Creates all four collections anew on each call, so repeated calls from menu_refresh leave no
     * duplicates. The header order fixes group positions 0 to 3, which onClick expands and the
     * child mapping below relies on.
     */
    private void menuListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        menu_icons = new HashMap<>();
        menu_description = new HashMap<>();
        listDataHeader.add("My Connections");

        listDataHeader.add("My Profile");
        listDataHeader.add("My Books");

        listDataHeader.add("Settings");


        List<String> connections_child = new ArrayList<String>();
        connections_child.add("My Profile");

        connections_child.add("My Connections");


        List<String> books_child = new ArrayList<String>();
        books_child.add("My Books");
        books_child.add("Notifications");
        books_child.add("My Tests");
        books_child.add("Institution_Library");


        List<String> orders_child = new ArrayList<String>();

        orders_child.add("My Shopping Cart");

        orders_child.add("My Orders");


        List<String> settings_child = new ArrayList<String>();
        settings_child.add("Account Settings");
        settings_child.add("Help");
        settings_child.add("About");
        settings_child.add("Logout");

        // Descriptions keyed by the right-drawer labels in aps_list; AppsAdapter sets them under
        // each label, and the empty key matches the header row.
        menu_description.put("", "");
        menu_description.put("Home", "");
        menu_description.put("Connect", "Connect with your peers and expert faculties worldwide");
        menu_description.put("Videos", "Easy to understand curated quality videos from OERs");
        menu_description.put("Skills", "Industry-required latest skill courses with certifications");
        menu_description.put("Preps", "Prepare, self-assess and practice for various exams");
        menu_description.put("Interns", "Find and apply for internships to gain industry experience");
        menu_description.put("Jobs", "Find & apply for jobs specific to your academics & interests");
        menu_description.put("News", "Latest Educational News and Articles");


        // A later put for the same label replaces the earlier value, so "Videos" ends as
        // drawer_videos rather than dash_evideos, and a label's icon is whichever put came last.
        menu_icons.put("Aptitude Score", R.drawable.dash_menu_aptitude);
        menu_icons.put("Verbal Ability Score", R.drawable.dash_menu_verbal);
        menu_icons.put("About", R.drawable.dash_menu_about);
        menu_icons.put("Contact", R.drawable.dash_menu_contact);
        menu_icons.put("Videos", R.drawable.dash_evideos);
        menu_icons.put("Skill Courses", R.drawable.dash_menu_skills);
        menu_icons.put("Job Offers", R.drawable.dash_menu_jobs);
        menu_icons.put("My College", R.drawable.dash_menu_campus);
        menu_icons.put("Books", R.drawable.dash_books);
        menu_icons.put("Calendar", R.drawable.dash_menu_calendar);
        menu_icons.put("Messages", R.drawable.dash_menu_messages);
        menu_icons.put("Logout", R.drawable.menu_logout);
        menu_icons.put("Resume", R.drawable.dash_menu_resume);
        menu_icons.put("Aptitude Score", R.drawable.dash_menu_aptitude);
        menu_icons.put("Verbal Ability Score", R.drawable.dash_menu_verbal);
        menu_icons.put("About", R.drawable.dash_menu_about);
        menu_icons.put("Contact", R.drawable.dash_menu_contact);
        menu_icons.put("Profile", R.drawable.dash_menu_profile);
        menu_icons.put("Videos", R.drawable.drawer_videos);
        menu_icons.put("Skills Courses", R.drawable.dash_menu_skills);
        menu_icons.put("Skills", R.drawable.drawer_skills);
        menu_icons.put("Job Offers", R.drawable.dash_menu_jobs);
        menu_icons.put("Jobs", R.drawable.drawer_jobs);
        menu_icons.put("My College", R.drawable.dash_menu_campus);
        menu_icons.put("Bookstore", R.drawable.bookstore);
        menu_icons.put("My Books", R.drawable.dash_books);
        menu_icons.put("News", R.drawable.home_news);

        menu_icons.put("Account Settings", R.drawable.settings2_side_menu);
        menu_icons.put("Profile", R.drawable.dash_menu_profile);

        menu_icons.put("Help", R.drawable.menu_help);
        menu_icons.put("Logout", R.drawable.menu_logout);
        menu_icons.put("Campus", R.drawable.drawer_campus);
        menu_icons.put("Test Preps", R.drawable.testprep);
        menu_icons.put("Internships", R.drawable.internships);
        menu_icons.put("Interns", R.drawable.drawer_intern);
        menu_icons.put("Scholarships", R.drawable.scholarship);
        menu_icons.put("Connect", R.drawable.drawer_connect);
        menu_icons.put("Preps", R.drawable.drawer_preps);

        menu_icons.put("My Connections", R.drawable.my_connections);
        menu_icons.put("My Profile", R.drawable.dash_menu_profile);
        menu_icons.put("My Videos", R.drawable.dash_evideos);
        menu_icons.put("My Tests", R.drawable.e_test);
        menu_icons.put("My Calendar", R.drawable.dash_mleft_mycalander);
        menu_icons.put("Notifications", R.drawable.notification_color);


        menu_icons.put("My Shopping Cart", R.drawable.my_shopping_cart);
        menu_icons.put("My Orders", R.drawable.my_orders);
        menu_icons.put("Account Settings", R.drawable.settings2_side_menu);
        menu_icons.put("Help", R.drawable.menu_help);

        menu_icons.put("Home", R.drawable.home_right);

        // Child lists attach by header position, not by label: header 0 ("My Connections") gets
        // connections_child, header 1 ("My Profile") gets books_child, header 2 ("My Books") gets
        // orders_child and header 3 ("Settings") gets settings_child. Reordering the header adds
        // above changes which group shows which children.
        listDataChild.put(listDataHeader.get(0), connections_child); // Header, Child data
        listDataChild.put(listDataHeader.get(1), books_child);
        listDataChild.put(listDataHeader.get(2), orders_child);

        listDataChild.put(listDataHeader.get(3), settings_child);
    }


    /**
     * Blocking download of an image URL, called by getProfileDetails in the background. An
     * IOException returns null, and decodeStream also returns null for data it cannot decode, so
     * callers must expect null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * For a capture started without an output URI, the result's "data" extra is a Bitmap
     * thumbnail; it is JPEG-encoded at quality 50 and written over profile_image.jpg, then
     * sync_profile uploads it. The progress dialog is closed by SyncProfileAsyncTask, or by
     * sync_profile when no upload starts. Write failures are printed and the sync still runs.
     */
    private void onCaptureImageResult(Intent data) {
        progressDialog = ProgressDialog.show(DashboardTabs.this, "", "Profile Updating..Please wait..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        File destination = new File(AELUtil.getStoragePathWithinApp(DashboardTabs.this), "profile_image.jpg");
        try {
            destination.createNewFile();
            FileOutputStream fos = new FileOutputStream(destination);
            fos.write(bytes.toByteArray());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sync_profile();
    }

    /**
     * Item text decides the action. Take Photo starts the camera with REQUEST_CAMERA; Choose from
     * Library starts a PICK for images with SELECT_FILE, adding "output" and "outputFormat"
     * extras; Cancel only closes the list. Results return through onActivityResult.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DashboardTabs.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.PICK");
                    intent.putExtra("output", AELUtil.getStoragePathWithinApp(DashboardTabs.this) + "profile_image.jpg");
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker or camera leaves the photo and sync flags
     * unchanged. Common.is_profile_sync_completed is set false after the matching handler has
     * started its work.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
                Common.is_profile_sync_completed = false;
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
                Common.is_profile_sync_completed = false;
            }
        }
    }

    /**
     * Shows the blocking dialog, stores the picked image's URI and starts picture_sync, which
     * copies it to profile_image.jpg. getData() can return null if the picker supplies no URI.
     */
    private void onSelectFromGalleryResult(Intent data) {
        progressDialog = ProgressDialog.show(DashboardTabs.this, "", "Profile Updating..Please wait..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        selectedImageUri = data.getData();
        new picture_sync().execute();
    }

    /**
     * Reads the EXIF Orientation tag and converts it with exifToDegrees. If the file cannot be
     * opened, exif stays null and 0 is returned, so the image is used unrotated.
     */
    private static int getImageRotation(File imageFile) {
        ExifInterface exif = null;
        int exifRotation;
        try {
            exif = new ExifInterface(imageFile.getPath());
            exifRotation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            exifRotation = 0;
        }
        if (exif == null) {
            return 0;
        }
        return exifToDegrees(exifRotation);
    }

    /**
     * preRotate sets the rotation, and createBitmap with filtering makes a new rotated copy; for
     * 90 or 270 degrees the sides swap, so a 400x300 bitmap becomes 300x400.
     */
    private static Bitmap getBitmapRotatedByDegree(Bitmap bitmap, int rotationDegree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(rotationDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the file, turns it upright by its EXIF rotation, re-encodes it as JPEG at quality 50
     * and returns Base64 without line breaks. Any failure returns "": for a missing file
     * decodeFile gives null, rotation is 0, and compress then throws inside the try.
     */
    private String encodeFileToBase64Binary(String fileName) {
        String encodedfile = "";
        try {
            File file = new File(fileName);
            byte[] bytes;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int rotationAngle = getImageRotation(file);
            if (rotationAngle != 0)
                bitmap = getBitmapRotatedByDegree(bitmap, rotationAngle);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            bytes = bos.toByteArray();
            encodedfile = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return encodedfile;
    }

    /**
     * Builds one upload JSON per stored profile row for Common.user_id and queues
     * SyncProfileAsyncTask for each while online. Section lists become the Academic, Skill, Award
     * and Experience arrays, whose keys mirror those getProfileDetails reads back, such as
     * "precentage"; last_name, department and ClassName are sent empty.
     */
    public void sync_profile() {
        ArrayList<ProfileBean> data_db = reader_db.newProfileDetails(this, Common.user_id);


        for (int a = 0; a < data_db.size(); a++) {
            ProfileBean bean_profile = data_db.get(a);
            bean_profile.getDob();

            try {
                JSONObject obj = new JSONObject();

                JSONArray aca_array = new JSONArray();
                JSONArray skill_array = new JSONArray();
                JSONArray award_array = new JSONArray();
                JSONArray exp_array = new JSONArray();

                ArrayList<ProfileBean> aca_list = bean_profile.getAcademic_list();
                ArrayList<ProfileBean> skill_list = bean_profile.getSkill_list();
                ArrayList<ProfileBean> award_list = bean_profile.getAward_list();
                ArrayList<ProfileBean> exp_list = bean_profile.getExperience_list();

                // The saved photo is re-encoded into imageData for every row, so the upload
                // carries the current profile_image.jpg; an unreadable file sends an empty string.
                temp = encodeFileToBase64Binary(AELUtil.getStoragePathWithinApp(this) + "profile_image.jpg");

                for (int i = 0; i < aca_list.size(); i++) {
                    JSONObject obj1 = new JSONObject();

                    ProfileBean bean = aca_list.get(i);
                    obj1.put("location", bean.getAca_location());
                    obj1.put("type", bean.getAca_type());
                    obj1.put("from_date", bean.getAca_from_year());
                    obj1.put("to_date", bean.getAca_to_year());
                    obj1.put("precentage", bean.getAca_percentage());
                    obj1.put("percentage_type", bean.getAca_percentage_type());
                    obj1.put("university", bean.getAca_university());
                    obj1.put("stream", bean.getAca_stream());
                    obj1.put("description", bean.getAca_description());

                    aca_array.put(obj1);
                }
                for (int i = 0; i < skill_list.size(); i++) {
                    JSONObject obj1 = new JSONObject();

                    ProfileBean bean = skill_list.get(i);
                    obj1.put("course_name", bean.getSkill_course_name());
                    obj1.put("inst_org_name", bean.getSkill_inst_name());
                    obj1.put("from_year", bean.getSkill_from_year());
                    obj1.put("to_year", bean.getSkill_to_year());
                    obj1.put("grade", bean.getSkill_grade());
                    obj1.put("description", bean.getSkill_description());
                    obj1.put("location", bean.getSkill_location());

                    skill_array.put(obj1);
                }
                for (int i = 0; i < exp_list.size(); i++) {
                    JSONObject obj1 = new JSONObject();

                    ProfileBean bean = exp_list.get(i);
                    obj1.put("title", bean.getExp_title());
                    obj1.put("company", bean.getExp_company());
                    obj1.put("location", bean.getExp_location());
                    obj1.put("from_year", bean.getExp_from_year());
                    obj1.put("to_year", bean.getExp_to_year());
                    obj1.put("currently_working", bean.getExp_currently_working());
                    obj1.put("description", bean.getExp_description());
                    obj1.put("from_month", bean.getExp_from_month());
                    obj1.put("to_month", bean.getExp_to_month());

                    exp_array.put(obj1);
                }
                for (int i = 0; i < award_list.size(); i++) {
                    JSONObject obj1 = new JSONObject();

                    ProfileBean bean = award_list.get(i);
                    obj1.put("award_name", bean.getAward_name());
                    obj1.put("grade", bean.getAward_grade());
                    obj1.put("inst_org_name", bean.getAward_inst_name());
                    obj1.put("from_year", bean.getAward_from_year());
                    obj1.put("to_year", bean.getAward_to_year());
                    obj1.put("percentage", bean.getAward_percentage());
                    obj1.put("description", bean.getAward_description());
                    obj1.put("location", bean.getAward_location());

                    award_array.put(obj1);
                }

                obj.put("Academic", aca_array);
                obj.put("Skill", skill_array);
                obj.put("Award", award_array);
                obj.put("Experience", exp_array);
                obj.put("user_id", Common.user_id);
                obj.put("first_name", bean_profile.getFirst_name());
                obj.put("last_name", "");
                obj.put("dob", bean_profile.getDob());
                obj.put("department", "");
                obj.put("ClassName", "");
                obj.put("permanent_address", bean_profile.getPermanent_address());
                obj.put("father_name", bean_profile.getFather_name());
                obj.put("father_profession", bean_profile.getFather_profession());
                obj.put("gender", bean_profile.getGender());
                obj.put("professional_title", bean_profile.getProfessional_title());
                obj.put("summary", bean_profile.getSummary());
                obj.put("language", bean_profile.getLanguage_known());
                obj.put("city", bean_profile.getCity());
                obj.put("secondary_email", bean_profile.getSecondary_email());
                obj.put("imageExt", "jpg");
                obj.put("imageData", temp);
                obj.put("imageType", "image");

                // Offline nothing is queued; the check after the loop closes the progress dialog
                // in that case.
                if (Common.isOnline(this))
                    new SyncProfileAsyncTask(obj).execute();

            } catch (Exception e) {
                e.printStackTrace();

                if (progressDialog != null
                        && progressDialog.isShowing())
                    progressDialog.dismiss();

                // The menu is refreshed only when Common.perform_click is empty.
                if (Common.perform_click.equalsIgnoreCase("")) {
                    menu_adapter.notifyDataSetChanged();
                }
            }
        }
        // With no stored profile or no connection no upload starts, so nothing else would close
        // the dialog.
        if ((data_db.isEmpty() || !Common.isOnline(this)) && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /*shows a pop up asking a logged-in user for missing specialisation, college and city details*/
    public void Connection_popup() {
        // Runs only for users with both credentials stored, and returns right away when
        // specialization, university_school and user_city are all non-empty.
        if (!AELUtil.getPreference(DashboardTabs.this, "Username", "").
                equals("") && !AELUtil.getPreference(DashboardTabs.this, "user_password", "").equals("")) {
            try {
                specialisation_val = AELUtil.getPreference(getApplicationContext(), "specialization", "");
                university_school = AELUtil.getPreference(getApplicationContext(), "university_school", "");

                if (!specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                        !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase(""))
                    return;
                // The dialog cannot be cancelled by back or by a touch outside, so only its
                // buttons close it.
                final Dialog dialog = new Dialog(DashboardTabs.this);
                // The entries of an earlier popup are not sent with this one.
                Commons.studentsDupNameCheckboxlist.clear();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.connection_popup);
                dialog.setTitle(getResources().getString(R.string.app_name));

                // The window attributes are changed after setContentView; copyFrom keeps the
                // existing ones, and the dialog then spans the screen width with height fitted to
                // content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);

                final RelativeLayout specialisation_layout = dialog.findViewById(R.id.specialisation_layout);
                final RelativeLayout location_layout = dialog.findViewById(R.id.location_layout);
                final RelativeLayout inst_layout = dialog.findViewById(R.id.inst_layout);
                final EditText etaddspecialisations = dialog.findViewById(R.id.etaddspecialisations);
                final EditText etaddlocation = dialog.findViewById(R.id.etaddlocation);
                final EditText etaddinst = dialog.findViewById(R.id.etaddinst);
                ImageView add_specialisation = dialog.findViewById(R.id.add_specialisation);
                ImageView specialisationclose = dialog.findViewById(R.id.specialisationclose);
                ImageView locationclose = dialog.findViewById(R.id.locationclose);
                ImageView instclose = dialog.findViewById(R.id.instclose);
                final TextView specialisationnext = dialog.findViewById(R.id.specialisationnext);
                TextView locationskip = dialog.findViewById(R.id.locationskip);
                TextView locationnext = dialog.findViewById(R.id.locationnext);
                TextView instskip = dialog.findViewById(R.id.instskip);
                TextView instnext = dialog.findViewById(R.id.instnext);

                // The first matching branch picks the first panel: specialization empty with
                // school or city empty shows specialization with NEXT; specialization empty with
                // both set shows it with OK; specialization set with school empty shows the
                // institution panel, NEXT if city is empty, OK otherwise; specialization and
                // school set with city empty shows the location panel with OK.
                if (specialisation_val.equalsIgnoreCase("") && (university_school.equalsIgnoreCase("") ||
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase(""))) {
                    specialisation_layout.setVisibility(View.VISIBLE);
                    dialog.setTitle(getResources().getString(R.string.spec));
                    location_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    specialisationnext.setText("NEXT");
                    specialisationnext.setVisibility(View.VISIBLE);

                } else if (specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                        !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    specialisationnext.setText("OK");
                    specialisationnext.setVisibility(View.VISIBLE);

                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    instnext.setText("NEXT");
                    instskip.setVisibility(View.VISIBLE);
                    instnext.setVisibility(View.VISIBLE);

                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    instnext.setText("OK");
                    instskip.setVisibility(View.VISIBLE);
                    instnext.setVisibility(View.VISIBLE);

                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    instnext.setText("NEXT");
                    instskip.setVisibility(View.VISIBLE);
                    instnext.setVisibility(View.VISIBLE);

                } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    instnext.setText("NEXT");
                    instskip.setVisibility(View.VISIBLE);
                    instnext.setVisibility(View.VISIBLE);

                } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    instnext.setText("OK");
                    instskip.setVisibility(View.VISIBLE);
                    instnext.setVisibility(View.VISIBLE);

                } else if (!specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    location_layout.setVisibility(View.VISIBLE);
                    locationnext.setText("OK");
                    locationnext.setVisibility(View.VISIBLE);
                    locationskip.setVisibility(View.VISIBLE);

                } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    location_layout.setVisibility(View.VISIBLE);
                    locationnext.setText("OK");
                    locationnext.setVisibility(View.VISIBLE);
                    locationskip.setVisibility(View.VISIBLE);

                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    location_layout.setVisibility(View.VISIBLE);
                    locationnext.setText("OK");
                    locationnext.setVisibility(View.VISIBLE);
                    locationskip.setVisibility(View.VISIBLE);

                } else if (specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    location_layout.setVisibility(View.VISIBLE);
                    locationnext.setText("OK");
                    locationnext.setVisibility(View.VISIBLE);
                    locationskip.setVisibility(View.VISIBLE);

                }

                // Skip closes with dismiss(); the close buttons and the institution skip use
                // cancel().
                locationskip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // mChipsView is this popup's chips view from the start, so a chip added within the
                // first second goes to it; the runnable sets the view up one second after setup.
                mChipsView = dialog.findViewById(R.id.cv_contacts);
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mChipsView.getEditText().setCursorVisible(false);
                        mChipsView.setSelected(true);
                        chipLibrarySetup();
                    }
                }, 1000L);

                specialisationclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                locationclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                instclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                instskip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                // The city is saved locally before the server answers; SavePopUpDetails saves it
                // again only on its success message. Offline, a toast shows and the dialog stays
                // open.
                locationnext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Common.isOnline(getApplicationContext())) {
                            dialog.cancel();
                            AELUtil.setPreference(DashboardTabs.this, "user_city", etaddlocation.getText().toString());
                            new SavePopUpDetails("city", etaddlocation.getText().toString()).execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // studentsNameCheckboxlist is cleared on every tap, so index 0 is always the entry
                // just typed. studentsDupNameCheckboxlist, cleared when the popup opens, keeps every
                // entry of this popup. Whatever the field holds, including empty text, becomes a
                // chip and is added to both lists.
                add_specialisation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Commons.studentsNameCheckboxlist.isEmpty())
                            Commons.studentsNameCheckboxlist.clear();


                        Commons.studentsNameCheckboxlist.add(etaddspecialisations.getText().toString());
                        Commons.studentsDupNameCheckboxlist.add(etaddspecialisations.getText().toString());
                        mChipsView.setVisibility(View.VISIBLE);

                        // Avatar for each chip: the students_user drawable of this package,
                        // addressed as a resource URI.
                        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/drawable/students_user");
                        Contact contact = new Contact(null, null, null, Commons.studentsNameCheckboxlist.get(0), uri);
                        mChipsView.addChip(Commons.studentsNameCheckboxlist.get(0), uri, contact, false);
                        Commons.contactlist.add(contact);
                        etaddspecialisations.setText("");
                        etaddspecialisations.performClick();
                        etaddspecialisations.requestFocus();
                    }
                });

                // Online, joins every entry of studentsDupNameCheckboxlist with commas, e.g.
                // "Physics" and "Maths" give "Physics,Maths"; trim() only affects the ends of the
                // joined text. With an empty list the loop does nothing and the static
                // specialisation_string_new keeps its earlier value. The result is saved locally
                // and sent before the panels are chosen again.
                specialisationnext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Common.isOnline(getApplicationContext())) {
                            for (int i = 0; i < Commons.studentsDupNameCheckboxlist.size(); i++) {
                                if (i == 0) {
                                    specialisation_string = Commons.studentsDupNameCheckboxlist.get(i);
                                    specialisation_string_new = specialisation_string;
                                } else {
                                    specialisation_string_new = specialisation_string_new.concat(",").concat(Commons.studentsDupNameCheckboxlist.get(i)).trim();
                                }

                            }
                            AELUtil.setPreference(DashboardTabs.this, "specialization", specialisation_string_new);
                            new SavePopUpDetails("specialization", specialisation_string_new).execute();
                            specialisation_val = AELUtil.getPreference(getApplicationContext(), "specialization", "");
                            university_school = AELUtil.getPreference(getApplicationContext(), "university_school", "");
                            if (specialisation_val.equalsIgnoreCase("") && (university_school.equalsIgnoreCase("") ||
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase(""))) {
                                specialisation_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.GONE);
                                specialisationnext.setVisibility(View.VISIBLE);
                                specialisationnext.setText("NEXT");

                            } else if (specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                                    !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.GONE);
                                specialisationnext.setVisibility(View.VISIBLE);
                                specialisationnext.setText("OK");

                            } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("NEXT");

                            } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                                    !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("OK");

                            } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("NEXT");

                            } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("NEXT");

                            } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                                    !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("OK");

                            } else if (!specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.GONE);
                                location_layout.setVisibility(View.VISIBLE);
                                locationnext.setVisibility(View.VISIBLE);
                                locationskip.setVisibility(View.VISIBLE);
                                locationnext.setText("OK");
                            }

                            // This chain runs after the one above and sets the same views, so it
                            // decides what shows: school empty shows the institution panel, NEXT
                            // or OK by whether city is empty; otherwise an empty city shows the
                            // location panel; otherwise the dialog closes.
                            if (university_school.equalsIgnoreCase("") &&
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                location_layout.setVisibility(View.GONE);
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("NEXT");

                            } else if (university_school.equalsIgnoreCase("") &&
                                    !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                location_layout.setVisibility(View.GONE);
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("OK");

                            } else
                            if (AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                location_layout.setVisibility(View.VISIBLE);
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.GONE);
                                locationnext.setVisibility(View.VISIBLE);
                                locationskip.setVisibility(View.VISIBLE);
                                locationnext.setText("OK");
                            } else {
                                dialog.cancel();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                // Online, saves the institution text locally, sends it, and moves to the location
                // panel; when a city is already stored, the dialog closes instead. Offline, a
                // toast shows and the panel stays.
                instnext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Common.isOnline(getApplicationContext())) {

                            AELUtil.setPreference(DashboardTabs.this, "university_school", etaddinst.getText().toString());
                            new SavePopUpDetails("collegeName", etaddinst.getText().toString()).execute();

                            specialisation_layout.setVisibility(View.GONE);
                            inst_layout.setVisibility(View.GONE);
                            location_layout.setVisibility(View.VISIBLE);
                            locationnext.setText("OK");
                            locationnext.setVisibility(View.VISIBLE);
                            locationskip.setVisibility(View.VISIBLE);

                            if (AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                location_layout.setVisibility(View.VISIBLE);
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.GONE);
                            } else
                                dialog.cancel();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on every return to the dashboard: resets the bottom bar and several Commons flags and
     * lists, re-reads preferences into static fields, may queue the refresh tasks, and handles a
     * pending login redirect. R.id.home has no case in the bottom listener, so selecting it starts
     * no screen.
     */
    @Override
    public void onResume() {
        bottomNavigationView.setSelectedItemId(R.id.home);
        Common.bottombar_check = false;
        specialisation_val = AELUtil.getPreference(getApplicationContext(),"specialization","");
        university_school = AELUtil.getPreference(getApplicationContext(),"university_school","");
        Common.is_login_sync_needed = true;
        Commons.searchstudentsclicked = false;
        Commons.myclassfacultyclicked = false;
        Commons.myclassfacultybooksclicked = false;
        Commons.searchClicked = false;
        // These shared selection lists are emptied on every resume of the dashboard, so a new
        // selection starts from nothing.
        if (!Commons.studentsIdCheckboxlist.isEmpty()) {
            Commons.studentsIdCheckboxlist.clear();
        }
        if (!Commons.studentsNameCheckboxlist.isEmpty()) {
            Commons.studentsNameCheckboxlist.clear();
        }
        if (!Commons.searchStudentsMessageBeanArrayList.isEmpty()) {
            Commons.searchStudentsMessageBeanArrayList.clear();
        }
        InstitutionNames = AELUtil.getPreference(getApplicationContext(), "InstitutionNames", "");
        if (Common.isOnline(this)) { if (Common.perform_click.equalsIgnoreCase("")) {
            String uname = AELUtil.getPreference(this, "Username", "");
            String pwd = AELUtil.getPreference(this, "user_password", "");
            if (!uname.equals("") && !pwd.equals("")) {
                    // execute() queues these four tasks on AsyncTask's serial executor, so they
                    // run one after another in this order. They start only when the device is
                    // online, perform_click is empty, and a username and password are both stored.
                    new userConnect_Details().execute();
                    new LoginAsyncTask(this, AELUtil.getPreference(this, "Username", ""), AELUtil.getPreference(this, "user_password", "")).execute();
                new getProfileDetails().execute();

                new NotificationsRetrieve().execute();

            }
        }
    }
        // Re-reads the same institution and link preferences onCreate read; Common.user_id becomes
        // "0" after a logout.
        instid = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        tiny_url = AELUtil.getPreference(getApplicationContext(), "tiny_url", "");
        valvora_url = "https://play.google.com/store/apps/details?id=com.valvora.PBD&hl=en";
        inst_name = AELUtil.getPreference(getApplicationContext(), "institution_name", "");
        Common.user_id = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
        // A new Dialog replaces the field without being shown; dismiss() on it has no visible
        // effect, and LogoutAsyncTask later cancels this object.
        dialog = new Dialog(this);
        dialog.dismiss();
        // Only after a logout click: the Connect page (page 1, see setupViewPager) is asked to
        // reload through reloadPage().
        if (logoutclicked) {
            switch (viewPager.getCurrentItem()) {
                case 1:
                    // getItem returns the fragment instance added in setupViewPager; page 1 is the
                    // ConnectionNewFragment, so the cast holds.
                    ConnectionNewFragment cfg = (ConnectionNewFragment) viewPagerAdapter.getItem(viewPager.getCurrentItem());
                    if (cfg != null) {
                        cfg.reloadPage();
                    }
                    break;
            }
        }
        // Common.is_login_redirect 1 shows page 1 titled "Connect", 2 shows page 0 titled
        // "Campus"; in both the tabs, search icon and logo are hidden and the title is underlined.
        // The value is reset to 0, so this runs once per redirect; setupViewPager already consumes
        // such values when the activity is created.
        if (Common.is_login_redirect == 1 || Common.is_login_redirect == 2) {
            tabLayout.setVisibility(View.GONE);
            imgsearchview.setVisibility(View.GONE);
            SpannableString ss = new SpannableString("Valvora");
            store_app_logo.setVisibility(View.GONE);
            if (Common.is_login_redirect == 1) {
                viewPager.setCurrentItem(1);
                ss = new SpannableString("Connect");
            } else if (Common.is_login_redirect == 2) {
                viewPager.setCurrentItem(0);
                ss = new SpannableString("Campus");
            }
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            tool_title.setVisibility(View.VISIBLE);
            tool_title.setText(ss);
            Common.is_login_redirect = 0;
        }
        super.onResume();
    }


    /**
     * With Common.is_login_redirect at 0, back sets it to 10 and finishes the activity; any other
     * value sends the whole task to the background and keeps this activity alive.
     */
    @Override
    public void onBackPressed() {
        if (Common.is_login_redirect == 0) {
            Common.is_login_redirect = 10;
            finish();
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Exposed to WebView JavaScript. Posts the stored UserId as form field "userId" to url_profile
     * with OkHttp and returns the body text; execute() blocks the calling thread until the reply
     * arrives, and any failure returns null.
     */
    @JavascriptInterface
    public String profile_sync() {
        try {
            RequestBody formBody = new FormBody.Builder()
                    .add("userId", String.valueOf(AELUtil.getPreference(this, "UserId", 0)))
                    .build();

            Request request = new Request.Builder()
                    .url(url_profile)
                    .post(formBody)
                    .build();
            try {

                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Adds the pages in index order, 0 then 1, then picks the first page from one-shot flags:
     * redirect 1 or isconnectionchecked opens page 1; redirect 2 or 3, join_tab "yes",
     * ishomechecked or none of these opens page 0. The checks stop at the first match, and the
     * flag used is reset.
     */
    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new PublisherBookstoreFragment(), "THREE");
        viewPagerAdapter.addFragment(new ConnectionNewFragment(), "TWO");
        viewPager.setAdapter(viewPagerAdapter);
        if (Common.is_login_redirect == 1) {
            Common.is_login_redirect = 0;
            viewPager.setCurrentItem(1);
        } else if (Common.is_login_redirect == 2) {
            Common.is_login_redirect = 0;
            viewPager.setCurrentItem(0);
        } else if (Common.is_login_redirect == 3) {
            Common.is_login_redirect = 0;
            viewPager.setCurrentItem(0);
        } else if (Common.join_tab.equalsIgnoreCase("yes")) {
            Common.join_tab = "";
            viewPager.setCurrentItem(0);
        } else if (Common.isconnectionchecked) {
            Common.isconnectionchecked = false;
            viewPager.setCurrentItem(1);
        } else if (Common.ishomechecked) {
            Common.ishomechecked = false;
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Sets up the chips view of the current Connection_popup; it runs from the popup's delayed
     * runnable, so mChipsView must already point at that dialog's view.
     */
    private void chipLibrarySetup() {

        mChipsView.setChipsValidator(new ChipsView.ChipValidator() {
            @Override
            public boolean isValid(final Contact contact) {
                // Rejects only a contact whose display name is exactly "asd@qwe.de"
                return !contact.getDisplayName().equals("asd@qwe.de");
            }
        });
        mChipsView.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Added chips only log. A deleted chip removes its contact's email address text from
        // studentsDupNameCheckboxlist; List.remove(Object) drops only the first equal entry, so
        // one of two identical entries remains.
        mChipsView.setChipsListener(new ChipsView.ChipsListener() {
            @Override
            public void onChipAdded(ChipsView.Chip chip) {
                for (ChipsView.Chip c : mChipsView.getChips()) {
                    Log.d("ChipList", "chip: " + c.toString());
                    Log.d("thecheckedlistisview", "" + Commons.studentsIdCheckboxlist);
                }
                for (String c : Commons.studentsNameCheckboxlist) {
                    Log.d("studentsNameCheckbox", c);
                }
            }

            @Override
            public void onChipDeleted(ChipsView.Chip chip) {
                Log.d("deletedchipis", chip.getContact().getEmailAddress().toString());
                Commons.studentsDupNameCheckboxlist.remove(chip.getContact().getEmailAddress().toString());

                for (String c : Commons.studentsNameCheckboxlist) {
                    Log.d("studentsNameCheckbox", c);
                }

            }

            @Override
            public void onTextChanged(CharSequence text) {

            }

            @Override
            public boolean onInputNotRecognized(String text) {
                return false;
            }
        });
    }

    /**
     * ClassNameInterface callback with no action in this activity.
     */
    @Override
    public void withparam(String classname, String from_public) {
    }

    /**
     * Loads the e-test data for the stored InstId into mResponse on the calling thread: role_user
     * "4" uses eTest and "3" uses eTestFaculty; other roles leave mResponse unchanged.
     */
    public void functions() {
        String instId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4")) {
            LektzService lektzService = new LektzService(this);
            mResponse = lektzService.eTest(instId);
        } else if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3")) {
            LektzService lektzService = new LektzService(getApplicationContext());
            mResponse = lektzService.eTestFaculty(instId);
        }
    }

    // Maps an EXIF orientation value to a rotation in degrees
    private static int exifToDegrees(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        // Any other value, including ORIENTATION_NORMAL and the mirrored orientations, gives 0.
        return 0;
    }

    /**
     * Downloads the student class list for the stored InstId. On status "success" each entry of
     * classList becomes a MyClassStudentsBean, is added to the list and is also written to
     * ReaderDB. Any failure is printed, and onPostExecute still publishes what was collected.
     */
    public class FetchStudents extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (!Common.stud_classlist.isEmpty()) {

                    Common.stud_classlist.clear();
                }
                String instIds = AELUtil.getPreference(getApplicationContext(), "InstId", "");
                LektzService lektzService = new LektzService(DashboardTabs.this);
                mResponse = lektzService.studentClassList(instIds, "", "list");
                JSONObject jsonObject = new JSONObject(mResponse);
                // output and Result are JSON text inside JSON, hence each is parsed again with a
                // new JSONObject before status is read.
                String result = jsonObject.getString("output");
                jsonObject = new JSONObject(result);
                result = jsonObject.getString("Result");
                jsonObject = new JSONObject(result);

                if (!myClassStudentsBeanArrayList.isEmpty()) {
                    myClassStudentsBeanArrayList.clear();
                }
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("classList"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String class_id = jsonObject1.getString("id");
                        String class_name = jsonObject1.getString("name");
                        String dept_name = jsonObject1.getString("departmentName");
                        String class_status = jsonObject1.getString("status");
                        MyClassStudentsBean myClassStudentsBean = new MyClassStudentsBean(class_name, dept_name, class_id, class_status);
                        myClassStudentsBeanArrayList.add(myClassStudentsBean);
                        ReaderDB.addMyClassStudentsData(getApplicationContext(), myClassStudentsBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This hands over the list object itself, not a copy. The clear() above therefore
            // empties Common.stud_classlist too on the next run, and each run refills that same
            // list.
            Common.stud_classlist = myClassStudentsBeanArrayList;
        }
    }

    /**
     * Fetches the book, message, event and e-test counts, saves three of them as preferences, and
     * sets the Commons badge flags; a count above 0 turns its flag on.
     */
    public class NotificationsRetrieve extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                LektzService lektzService = new LektzService(DashboardTabs.this);
                msg_response = lektzService.fetchnotifications();
                JSONObject jsonObject = new JSONObject(msg_response);
                String result = jsonObject.getString("output");
                jsonObject = new JSONObject(result);
                jsonObject = jsonObject.getJSONObject("Result");
                // Set before the counts are read, so a failure on a later field still leaves this
                // run's Result text here.
                ResultString = jsonObject.toString();
                book_count = jsonObject.getString("bookCount");
                msg_count = jsonObject.getString("msgCount");
                event_count = jsonObject.getString("eventCount");
                etestCount = jsonObject.getString("etestCount");

                AELUtil.setPreference(DashboardTabs.this, "book_count", book_count);
                AELUtil.setPreference(DashboardTabs.this, "msg_count", msg_count);
                AELUtil.setPreference(DashboardTabs.this, "etestCount", etestCount);
                // Integer.parseInt throws on non-numeric text, which the empty catch below
                // swallows, leaving the fields and flags not yet reached unchanged.
                if (Integer.parseInt(book_count) > 0) {
                    Commons.new_books_available = true;
                    Commons.book_count = book_count;
                } else {
                    Commons.new_books_available = false;
                    Commons.book_count = "0";
                }
                if (Integer.parseInt(msg_count) > 0) {
                    Commons.new_msgs_available = true;
                    Commons.msg_count = msg_count;
                } else {
                    Commons.new_msgs_available = false;
                    Commons.msg_count = "0";
                }
                if (Integer.parseInt(etestCount) > 0) {
                    Commons.new_etest_available = true;
                    Commons.etest_count = etestCount;
                } else {
                    Commons.new_etest_available = false;
                    Commons.etest_count = "0";
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AELUtil.setPreference(DashboardTabs.this, "jsonResult", ResultString);
            // Re-derives each flag: it stays true only when it was true and its count still parses
            // above 0, e.g. msgCount "3" keeps new_msgs_available true with Commons.msg_count "3",
            // while "0" gives false and "0". The && runs parseInt only when the flag is set.
            // classnameset then refreshes the adapters.
            if (Commons.new_msgs_available && Integer.parseInt(msg_count) > 0) {
                Commons.msg_count = msg_count;
            } else {
                Commons.msg_count = "0";
                Commons.new_msgs_available = false;

            }
            if (Commons.new_books_available && Integer.parseInt(book_count) > 0) {
                Commons.book_count = book_count;
            } else {
                Commons.book_count = "0";
                Commons.new_books_available = false;
            }
            if (Commons.new_etest_available && Integer.parseInt(etestCount) > 0) {
                Commons.etest_count = etestCount;
            } else {
                Commons.etest_count = "0";
                Commons.new_etest_available = false;

            }
            classnameset();
        }
    }

    /**
     * Sends one contact field to the server. ContactType "specialization", "city" or "collegeName"
     * maps to the preference specialization, user_city or university_school, which onPostExecute
     * writes only when the server's ErrorMessage matches the success text.
     */
    private class SavePopUpDetails extends AsyncTask<Void, Void, Void> {
        String ContactType = "", Value = "";

        public SavePopUpDetails(String contactType, String value) {
            this.ContactType = contactType;
            this.Value = value;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                LektzService lektzService = new LektzService(getApplicationContext());
                String response = lektzService.UpdateConactDetails(ContactType, Value);
                JSONObject jsonObject = new JSONObject(response);
                response = jsonObject.getString("output");
                jsonObject = new JSONObject(response);
                response = jsonObject.getString("Result");
                jsonObject = new JSONObject(response);
                msg_display = jsonObject.getString("ErrorMessage");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (ContactType.equalsIgnoreCase("specialization") && msg_display.equalsIgnoreCase("Details updated successfully")) {
                AELUtil.setPreference(DashboardTabs.this, "specialization", Value);
            }
            if (ContactType.equalsIgnoreCase("city") && msg_display.equalsIgnoreCase("Details updated successfully")) {
                AELUtil.setPreference(DashboardTabs.this, "user_city", Value);
            }
            if (ContactType.equalsIgnoreCase("collegeName") && msg_display.equalsIgnoreCase("Details updated successfully")) {
                AELUtil.setPreference(DashboardTabs.this, "university_school", Value);
            }
        }
    }

    /**
     * Uploads the profile JSON that sync_profile built; the service's answer is not read.
     * onPostExecute closes the shared progress dialog, so the upload's end is what the user waits
     * for.
     */
    public class SyncProfileAsyncTask extends AsyncTask<Void, Void, Void> {
        JSONObject json;
        ProgressDialog sync_dialog;

        public SyncProfileAsyncTask(JSONObject json) {
            this.json = json;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LektzService lektzService = new LektzService(DashboardTabs.this);
            lektzService.userProfileUpdate(json.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The menu is refreshed only when no perform_click action is pending. The catch
                // block repeats both steps so the dialog is closed even if one throws.
                if (Common.perform_click.equalsIgnoreCase("")) {
                    menu_adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (Common.perform_click.equalsIgnoreCase("")) {
                    menu_adapter.notifyDataSetChanged();

                }
            }
        }

    }

    /**
     * Turns the gallery URI into a file path, then writes an upright JPEG at quality 50 to
     * profile_image.jpg in app storage. Both branches ask MediaStore for the DATA column; a failed
     * lookup is ignored, and a failed decode or write is printed, the file not being replaced when
     * decoding fails.
     */
    public class picture_sync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            boolean isContentUri = selectedImageUri.toString().contains("content://");
            Cursor cursor;
            String[] filePathColumn;
            try {
                if (isContentUri) {
                    source = new File(selectedImageUri.toString());
                    selectedImagePath = selectedImageUri.toString();
                    filePathColumn = new String[]{
                            MediaStore.Images.Media.DATA};
                    cursor = getContentResolver().query(
                            selectedImageUri, filePathColumn, null, null,
                            null);
                    cursor.moveToFirst();
                    int columnIndex = cursor
                            .getColumnIndexOrThrow(filePathColumn[0]);
                    selectedImagePath = cursor.getString(columnIndex);
                    cursor.close();
                } else {
                    filePathColumn = new String[]{
                            MediaStore.Images.Media.DATA};
                    cursor = getContentResolver().query(
                            selectedImageUri, filePathColumn, null, null,
                            null);
                    cursor.moveToFirst();
                    int columnIndex = cursor
                            .getColumnIndexOrThrow(filePathColumn[0]);
                    selectedImagePath = cursor.getString(columnIndex);
                    cursor.close();
                }

            } catch (Exception ex) {

            }
            try {
                if (!new File(AELUtil.getStoragePathWithinApp(DashboardTabs.this)).exists()) {
                    new File(AELUtil.getStoragePathWithinApp(DashboardTabs.this)).mkdirs();
                }
                if (!new File(AELUtil.getStoragePathWithinApp(DashboardTabs.this)).exists()) {
                    new File(AELUtil.getStoragePathWithinApp(DashboardTabs.this), "profile_image.jpg").createNewFile();
                }
                File sourcefile = new File(selectedImagePath);
                Bitmap photoBitmap = BitmapFactory.decodeFile(sourcefile.getAbsolutePath());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int rotation = getImageRotation(sourcefile);

                if (rotation != 0) {
                    photoBitmap = getBitmapRotatedByDegree(photoBitmap, rotation);
                }
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                byte[] buffer = bytes.toByteArray();
                // Overwrites profile_image.jpg, which sync_profile then reads back and re-encodes
                // for the upload.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(AELUtil.getStoragePathWithinApp(DashboardTabs.this), "profile_image.jpg")));
                bos.write(buffer);
                bos.flush();
                bos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // After an 800 ms delay, Picasso's cached copy of the photo is invalidated and the
            // file is reloaded with caching off, so the header shows the new image and not the old
            // cached one.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        Picasso.with(DashboardTabs.this).invalidate("file://" + AELUtil.getStoragePathWithinApp(DashboardTabs.this) + "profile_image.jpg");
                        Picasso.with(DashboardTabs.this).load("file://" + AELUtil.getStoragePathWithinApp(DashboardTabs.this) + "profile_image.jpg").memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.store_profile_icon).into(menu_profile_image);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 800);
            // Uploads the new photo with the profile, as the camera path does; sync_profile closes
            // the dialog that onSelectFromGalleryResult opened.
            sync_profile();
        }
    }

    /**
     * Left side-menu adapter. The constructor stores only the context; groups and children come
     * from the outer listDataHeader and listDataChild, so replacing those fields changes what the
     * adapter shows.
     */
    class MenuAdapter extends BaseExpandableListAdapter {

        private Context _context;
        public MenuAdapter(Context context, List<String> listDataHeader,
                           HashMap<String, List<String>> listChildData) {
            this._context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // Child rows reuse view_side_menu_item, showing its child layout and hiding the normal
            // one; the notification badge starts hidden on every bind.
            final String childText = (String) getChild(groupPosition, childPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);
            }

            TextView txtListChild = convertView.findViewById(R.id.chile_title);
            TextView tvnotifications = convertView.findViewById(R.id.tvnotifications);
            ImageView child_icon = convertView.findViewById(R.id.child_icon);
            RelativeLayout child_layout_main = convertView.findViewById(R.id.child_layout);
            RelativeLayout normal_layout = convertView.findViewById(R.id.normal_layout);
            child_layout_main.setVisibility(View.VISIBLE);
            normal_layout.setVisibility(View.GONE);

            if (menu_icons.containsKey(getChild(groupPosition, childPosition))) {
                Picasso.with(DashboardTabs.this).load(menu_icons.get(getChild(groupPosition, childPosition))).into(child_icon);
            }
            if (menu_icons.containsKey(getChild(groupPosition, childPosition))) {
                Picasso.with(DashboardTabs.this).load(menu_icons.get(getChild(groupPosition, childPosition))).into(child_icon);
                child_icon.setVisibility(View.VISIBLE);
            }


            txtListChild.setText(childText);
            tvnotifications.setVisibility(View.GONE);

            if (groupPosition == 0) {
                if (childPosition == 2) {
                    if (Commons.new_books_available) {
                        tvnotifications.setVisibility(View.VISIBLE);
                        tvnotifications.setText(Commons.book_count);
                    } else {
                        tvnotifications.setVisibility(View.INVISIBLE);
                    }
                }
                if (childPosition == 4) {
                    if (Commons.new_etest_available) {
                        tvnotifications.setVisibility(View.VISIBLE);
                        tvnotifications.setText(Commons.etest_count);
                    } else {
                        tvnotifications.setVisibility(View.INVISIBLE);
                    }
                }
                if (childPosition == 6) {
                    if (Commons.new_msgs_available) {
                        tvnotifications.setVisibility(View.VISIBLE);
                        tvnotifications.setText(Commons.msg_count);
                    } else {
                        tvnotifications.setVisibility(View.INVISIBLE);
                    }
                }
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return listDataChild.get(listDataHeader.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Group rows also carry the side-menu header. Each bind reassigns the outer header fields
         * and re-attaches the wallet, share and profile listeners. Group 0 shows the profile
         * header; other groups hide it.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);

                holder = new ViewHolder();
                holder.tvMenuTitle = convertView.findViewById(R.id.tvMenuTitle);
                holder.default_layout = convertView.findViewById(R.id.normal_layout);
                holder.ivMenuIcon = convertView.findViewById(R.id.ivMenuIcon);
                holder.ivExpandIcon = convertView.findViewById(R.id.expand_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            profile_layout = convertView.findViewById(R.id.profile_layout);
            menu_profile_image = convertView.findViewById(R.id.ivprofileimage);
            menu_profile_name = convertView.findViewById(R.id.ivprofilename);
            menu_profile_hlines = convertView.findViewById(R.id.ivprofileheadline);
            dash_menu_order = convertView.findViewById(R.id.dash_menu_order);
            dash_menu_wallet = convertView.findViewById(R.id.dash_menu_wallet);


            // The wallet row needs a UserId of at least 1; a logged-out tap opens LoginActivity
            // with Common.store_select "Profile".
            dash_menu_wallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MyWallet.class);
                        startActivity(intent);
                    }


                }
            });


            // Share row: closes the drawer and offers a plain-text message naming Commons.app_name
            // and Commons.play_store_link, which FetchAppData fills; before that task succeeds
            // they hold their earlier values.
            dash_menu_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.closeDrawer(Gravity.START);
                    share_msg = "Hi, I am using " + Commons.app_name + " App. It is interesting and useful. Download and check it out from " + Commons.play_store_link;
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "FREE MOBILE RECHARGE COUPONS";
                    sharingIntent.putExtra(Intent.EXTRA_TITLE, shareBody);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, share_msg);

                    startActivity(Intent.createChooser(sharingIntent, ""));
                }
            });
            // The rest of the header opens ProfileActivity, or LoginActivity for a UserId below 1.
            profile_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent intent = new Intent(DashboardTabs.this, LoginActivity.class);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(DashboardTabs.this, ProfileActivity.class);
                        startActivity(intent);
                    }
                }
            });

            if (groupPosition == 0) {
                profile_layout.setVisibility(View.VISIBLE);

                if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) > 0) {
                    menu_profile_name.setText(AELUtil.getPreference(DashboardTabs.this, "user_name", ""));
                    try {
                        String hline = AELUtil.getPreference(getApplicationContext(), "profile_headline", "");
                        // An empty headline falls back by register_role_id: "4" or an empty value
                        // shows Student, anything else Educator.
                        if (hline.equalsIgnoreCase("")) {
                            if (AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("4") || AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("")) {
                                menu_profile_hlines.setText("Student");
                            } else {
                                menu_profile_hlines.setText("Educator");
                            }
                        } else {
                            menu_profile_hlines.setText(hline);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String imguri = AELUtil.getStoragePathWithinApp(DashboardTabs.this) + "profile_image.jpg";

                    File file = new File(imguri);
                    Picasso.with(DashboardTabs.this).load(file).error(R.drawable.store_profile_icon).into(menu_profile_image);
                    // A tap on the photo changes it; the rest of the header opens the profile.
                    menu_profile_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectImage();
                        }
                    });
                } else {
                    menu_profile_name.setText("Welcome " + DashboardTabs.this.getResources().getString(R.string.app_short_name));
                    menu_profile_hlines.setText("Login/Signup");
                    Picasso.with(DashboardTabs.this).load(R.drawable.store_profile_icon).error(R.drawable.store_profile_icon).into(menu_profile_image);
                }
            } else {
                profile_layout.setVisibility(View.GONE);
            }
            holder.tvMenuTitle.setText((String) getGroup(groupPosition));


            if (menu_icons.containsKey(getGroup(groupPosition))) {
                Picasso.with(DashboardTabs.this).load(menu_icons.get(getGroup(groupPosition))).into(holder.ivMenuIcon);
            }

            // Groups with children get the expand arrow and a light grey background, and their
            // icon is hidden.
            if (listDataChild.get(getGroup(groupPosition)).size() > 0) {

                holder.ivExpandIcon.setVisibility(View.VISIBLE);
                holder.default_layout.setBackgroundColor(Color.parseColor("#ECECEC"));
                holder.ivMenuIcon.setVisibility(View.GONE);

            } else {
                holder.ivMenuIcon.setVisibility(View.VISIBLE);
                holder.ivExpandIcon.setVisibility(View.GONE);
            }

            // Whatever was set above, the title, icon and expand arrow end hidden on every group
            // row, so a group row shows only the normal layout and, for group 0, the profile
            // header.
            holder.default_layout.setVisibility(View.VISIBLE);

            holder.tvMenuTitle.setVisibility(View.GONE);
            holder.ivMenuIcon.setVisibility(View.GONE);
            holder.ivExpandIcon.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Children must be selectable for the OnChildClickListener set in uiActions to receive
         * taps.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private class ViewHolder {
            private RelativeLayout default_layout;
            private TextView tvMenuTitle;
            private ImageView ivMenuIcon;
            private ImageView ivExpandIcon;

        }

    }

    /**
     * Right-drawer adapter. getView inflates a fresh row on every call; row 0 shows the header and
     * hides the divider, the last row shows the support text, and an empty label hides the title,
     * icon and description. Labels are read from the outer aps_list, the same list passed in as
     * cat_list.
     */
    @SuppressLint("ViewHolder")
    public class AppsAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> cat_list;
        LayoutInflater inflater;


        public AppsAdapter(Context applicationContext, ArrayList<String> cat_list) {
            this.context = applicationContext;
            this.cat_list = cat_list;
            inflater = LayoutInflater.from(applicationContext);
        }

        @Override
        public int getCount() {
            return cat_list.size();
        }

        /**
         * getItem returns the position itself and getItemId 0; the item listener reads labels from
         * aps_list by position instead.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflater.inflate(R.layout.store_cat_spin_text1, null);
            TextView app_title = view.findViewById(R.id.ivDropText);
            ImageView imageView3 = view.findViewById(R.id.imageView3);
            TextView app_description = view.findViewById(R.id.ivDropText1);
            View v1 = view.findViewById(R.id.view_1);


            TextView subjectTextViewHeader = view.findViewById(R.id.right_menu_header);
            TextView right_menu_supporttv = view.findViewById(R.id.right_menu_supporttv);


            if (i == 0) {

                subjectTextViewHeader.setVisibility(View.VISIBLE);
                v1.setVisibility(View.GONE);
            } else {

                subjectTextViewHeader.setVisibility(View.GONE);
            }


            if (i == (cat_list.size() - 1)) {
                right_menu_supporttv.setVisibility(View.VISIBLE);

            } else {
                right_menu_supporttv.setVisibility(View.GONE);

            }

            if (!aps_list.get(i).equalsIgnoreCase("")) {
                Picasso.with(context).load(menu_icons.get(aps_list.get(i))).into(imageView3);
                app_title.setText(aps_list.get(i));
                app_description.setText(menu_description.get(aps_list.get(i)));
            } else {
                app_title.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                app_description.setVisibility(View.GONE);
            }


            return view;
        }
    }

    // Clears the stored user data and preferences, then returns to the login screen.
    class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Shows a blocking dialog in the shared progressDialog field; onPostExecute dismisses
         * whatever progressDialog holds at that point.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();progressDialog = ProgressDialog.show(DashboardTabs.this, "", getResources().getString(R.string.logout));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Runs in the background: clears the user's ReaderDB tables, resets the in-memory download
         * and badge state, and overwrites user, institution, connection and popup preferences with
         * empty or default values. Finally it deletes profile_image.jpg and Institution_logo.png
         * from app storage; failures there are printed and ignored.
         */
        @Override
        protected Void doInBackground(Void... params) {
            ReaderDB.deletedownloaddata( DashboardTabs.this);
            ReaderDB.deleteemergencycontact( DashboardTabs.this);
            ReaderDB.deleteMyClassFaculty( DashboardTabs.this);
            ReaderDB.deleteMyClassStudents( DashboardTabs.this);
            ReaderDB.deleteMyClassFacultyStudents(DashboardTabs.this);
            ReaderDB.deleteInboxMessages(DashboardTabs.this);
            ReaderDB.deleteSentMessage(DashboardTabs.this);
            ReaderDB.deleteManagementData(DashboardTabs.this);
            AELUtil.setPreference(DashboardTabs.this, "UserId", 0);
            AELUtil.setPreference(DashboardTabs.this, "role_user", "0");

            Common.arrayListDownloadedBooks.clear();
            Common.downloading = false;
            Common.progressing = false;
            Common.DownloadComplete = 0;

            Commons.book_count = "";
            Commons.etest_count = "";
            Commons.msg_count = "";
            Commons.new_etest_available = false;
            Commons.new_msgs_available = false;
            Commons.new_books_available = false;

            AELUtil.setPreference(DashboardTabs.this, "Epub_Group_5", 0);
            AELUtil.setPreference(DashboardTabs.this, "Epub_Group_6", 0);
            AELUtil.setPreference(DashboardTabs.this, "Epub_Group_7", 0);
            AELUtil.setPreference(DashboardTabs.this, "Epub_Group_8", 0);
            AELUtil.setPreference(DashboardTabs.this, "UserId", 0);
            AELUtil.setPreference(DashboardTabs.this, "logo", "");
            AELUtil.setPreference(DashboardTabs.this, "personal", "");
            AELUtil.setPreference(DashboardTabs.this, "InstId", "");
            AELUtil.setPreference(DashboardTabs.this, "inst_website", "");
            AELUtil.setPreference(DashboardTabs.this, "inst_city", "");
            AELUtil.setPreference(DashboardTabs.this, "Insti_img", "");
            AELUtil.setPreference(DashboardTabs.this, "inst_logo", "");
            AELUtil.setPreference(DashboardTabs.this, "role_user", "");
            AELUtil.setPreference(DashboardTabs.this, "user_name", "");
            AELUtil.setPreference(DashboardTabs.this, "user_email", "");
            AELUtil.setPreference(DashboardTabs.this, "Password", "");
            AELUtil.setPreference(DashboardTabs.this, "Password", "");
            AELUtil.setPreference(DashboardTabs.this, "user_password", "");
            AELUtil.setPreference(DashboardTabs.this, "Username", "");
            AELUtil.setPreference(DashboardTabs.this, "profile_headline", "");
            AELUtil.setPreference(DashboardTabs.this, "inst_first_check", true);
            AELUtil.setPreference(DashboardTabs.this, "user_code", "");
            AELUtil.setPreference(DashboardTabs.this, "user_city", "");
            AELUtil.setPreference(DashboardTabs.this, "about_us", "");
            AELUtil.setPreference(DashboardTabs.this, "contact_us", "");
            AELUtil.setPreference(DashboardTabs.this, "Username", "");
            AELUtil.setPreference(DashboardTabs.this, "user_password", "");
            AELUtil.setPreference(DashboardTabs.this, "mobile_no", "");
            AELUtil.setPreference(DashboardTabs.this, "user_name", "");
            AELUtil.setPreference(DashboardTabs.this, "profile_headline", "");
            AELUtil.setPreference(DashboardTabs.this, "user_city", "");
            AELUtil.setPreference(DashboardTabs.this, "user_email", "");
            AELUtil.setPreference(DashboardTabs.this, "book_count", "0");
            AELUtil.setPreference(DashboardTabs.this, "msg_count", "0");
            AELUtil.setPreference(DashboardTabs.this, "etestCount", "0");
            AELUtil.setPreference(DashboardTabs.this, "downloads", "Nojsondefined");
            AELUtil.setPreference(DashboardTabs.this, "emergency", "Nojsondefined");
            AELUtil.setPreference(DashboardTabs.this, "InstIdforDownloads", "");
            AELUtil.setPreference(DashboardTabs.this, "InstIdforEmergency", "");
            AELUtil.setPreference(DashboardTabs.this, "openedforfirsttime_emergency", "False");
            AELUtil.setPreference(DashboardTabs.this, "openedforfirsttimeBooks", "False");
            AELUtil.setPreference(DashboardTabs.this, "openfirsttimeconnectons", "False");
            AELUtil.setPreference(DashboardTabs.this, "openedforfirsttimeetest", "False");
            AELUtil.setPreference(DashboardTabs.this, "ClassIdforMessage", "");
            AELUtil.setPreference(DashboardTabs.this, "openedforfirsttime", "True");
            AELUtil.setPreference(DashboardTabs.this, "class_id", "");
            AELUtil.setPreference(DashboardTabs.this, "is_device_regs", false);
            AELUtil.setPreference(DashboardTabs.this, "openedfirsttimeMyClassStud", "False");
            AELUtil.setPreference(DashboardTabs.this, "InstIdforMyClassStud", "");
            AELUtil.setPreference(DashboardTabs.this, "openedfirsttimeMyClassFac", "False");
            AELUtil.setPreference(DashboardTabs.this, "InstIdforMyClassFac", "");
            AELUtil.setPreference(DashboardTabs.this, "InstitutionNames", "");
            AELUtil.setPreference(DashboardTabs.this, "instJoinStatus", "");
            AELUtil.setPreference(DashboardTabs.this, "InstitutionIds", "");
            AELUtil.setPreference(DashboardTabs.this, "InstNamePref", "");

            AELUtil.setPreference(DashboardTabs.this, "connectioncount", "");
            AELUtil.setPreference(DashboardTabs.this, "viewcount", "");
            AELUtil.setPreference(DashboardTabs.this, "likecount", "");


            AELUtil.setPreference(DashboardTabs.this, "invitation_count", "");
            AELUtil.setPreference(DashboardTabs.this, "invitation_Array", "");

            AELUtil.setPreference(DashboardTabs.this, "recommend_Array", "");

            AELUtil.setPreference(DashboardTabs.this, "like_profile_image0", "");
            AELUtil.setPreference(DashboardTabs.this, "like_profile_image1", "");
            AELUtil.setPreference(DashboardTabs.this, "like_profile_image2", "");


            AELUtil.setPreference(DashboardTabs.this, "view_profile_image0", "");
            AELUtil.setPreference(DashboardTabs.this, "view_profile_image1", "");
            AELUtil.setPreference(DashboardTabs.this, "view_profile_image2", "");


            AELUtil.setPreference(DashboardTabs.this, "invitation_Array", "");

            AELUtil.setPreference(DashboardTabs.this, "RecommendList", "");

            AELUtil.setPreference(DashboardTabs.this, "recommend_Array", "");

            AELUtil.setPreference(DashboardTabs.this, "Full_Recommend_Array", "");

            AELUtil.setPreference(DashboardTabs.this, "specialization", "");
            AELUtil.setPreference(DashboardTabs.this, "university_school", "");


            String uri =  AELUtil.getStoragePathWithinApp(DashboardTabs.this);

            try {
                new ReaderDB().Delete_On_Logout_Valvora(DashboardTabs.this);
                File file = new File(uri + "profile_image.jpg");
                if (file.exists()) {
                    file.delete();
                }
                File file1 = new File(uri + "Institution_logo.png");
                if (file1.exists()) {
                    file1.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Back on the main thread: closes the dialog, blanks the badge counts, refreshes the card
         * adapter, cancels the activity dialog and replaces this screen with LoginActivity.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Commons.book_count = "";
            Commons.etest_count = "";
            Commons.msg_count = "";
            storeLandingPage_cardAdapter.notifyDataSetChanged();
            dialog.cancel();
            Intent intent = new Intent(DashboardTabs.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

  /**
   * Logs in with the stored credentials and refreshes user data. The reply's output text parses to
   * an object holding Result with status, an institution array and userInfo text. On "Success" it
   * stores user and institution preferences, downloads the profile image, fetches the full profile
   * and rewrites the ReaderDB profile row; otherwise it sets Common.wrong_password.
   */
  public class LoginAsyncTask extends AsyncTask <Void, Void, Void> {
    private Context context;
    ProgressDialog pd;

    private String strLoginUName, strLoginPWord, strLoginResult,strJSONResponse;

    public LoginAsyncTask(Context context, String un, String pw) {
      this.strLoginUName = un;
      this.strLoginPWord = pw;
      this.context = context;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }


    @Override
    protected Void doInBackground(Void... params) {
      try {
        // Read at the start; the institution loop below compares against this snapshot, not
        // against the InstitutionNames preference written later in the same run.
        InstitutionNames = AELUtil.getPreference(getApplicationContext(),"InstitutionNames","");
        LektzService lektzService = new LektzService(context);
        strLoginResult =lektzService.loginServicesApiCall_Lektz(strLoginUName,strLoginPWord);

        String stExternalPath = AELUtil.getStoragePathWithinApp(getApplicationContext());
        JSONObject json_save = new JSONObject(strLoginResult);
        String output = json_save.getString("output");
        JSONObject json_user = new JSONObject(output);
        strJSONResponse = json_user.getString("Result");

        // getJSONObject reads Result as an object here, while strJSONResponse keeps its text for
        // the second parse below.
        if(json_user.getJSONObject("Result").getString("status").equals("Success")){
          JSONArray jsonArray = json_user.getJSONArray("institution");

          try
          {
            for (int iArry = 0; iArry < jsonArray.length(); iArry++) {
              String inst_name = AELUtil.getPreference(getApplicationContext(),"InstNamePref","");

              // Institution details are copied only when no institution names were stored and
              // InstNamePref is "Join Institution". Every institution in the array passes the same
              // test, so with two entries the second one's values are the ones left in
              // preferences.
              if(InstitutionNames.equalsIgnoreCase("") && inst_name.equalsIgnoreCase("Join Institution")){

                String InstitutionId;
                JSONObject resultArry = jsonArray.getJSONObject(iArry);

                InstitutionId = resultArry.getString("instId");
                String Inst_Address1 = resultArry.getString("address1");
                String Inst_Address2 = resultArry.getString("address2");
                String Inst_logo = resultArry.getString("logo");
                String inst_lat = resultArry.getString("lat");
                String inst_lng = resultArry.getString("lng");
                String user_role = resultArry.getString("user_role");


                AELUtil.setPreference(getApplicationContext(),"role_user",user_role);
                AELUtil.setPreference(getApplicationContext(),"lat",inst_lat);
                AELUtil.setPreference(getApplicationContext(),"lng",inst_lng);
                AELUtil.setPreference(getApplicationContext(), "InstId", InstitutionId);

                AELUtil.setPreference(getApplicationContext(), "Inst_Address1", Inst_Address1);
                AELUtil.setPreference(getApplicationContext(), "Inst_Address2", Inst_Address2);
                AELUtil.setPreference(getApplicationContext(), "logo",Inst_logo);
                AELUtil.setPreference(getApplicationContext(), "inst_website",resultArry.getString("website_url"));
                AELUtil.setPreference(getApplicationContext(), "institution_name",resultArry.getString("name"));
                AELUtil.setPreference(getApplicationContext(), "inst_city",resultArry.getString("city"));
                AELUtil.setPreference(getApplicationContext(), "about_us",resultArry.getString("aboutUs"));
                AELUtil.setPreference(getApplicationContext(), "contact_us",resultArry.getString("contact_url"));
                AELUtil.setPreference(getApplicationContext(), "tiny_url",resultArry.getString("tiny_url"));

                AELUtil.setPreference(context, "Insti_img", resultArry.getString("logo"));
                AELUtil.setPreference(getApplicationContext(), "inst_logo", resultArry.getString("logo"));

                try{
                  String image_url = AELUtil.getPreference(context, "Insti_img", "");

                  // The logo is downloaded and saved as Institution_logo.png; a failed download or
                  // write is skipped without any message.
                  Bitmap mBitMap = AELUtil.getBitmapFromURL(image_url);

                  /*compress the bitmap into a byte buffer before writing it to the file*/
                  ByteArrayOutputStream bos = new ByteArrayOutputStream();
                  // PNG is lossless, so the quality argument 40 is ignored for this format.
                  mBitMap.compress(Bitmap.CompressFormat.PNG, 40, bos);
                  File dirs = new File(stExternalPath);
                  if (!dirs.exists())
                    dirs.mkdirs();

                  File file = new File(stExternalPath + "Institution_logo.png");
                  file.createNewFile();
                  FileOutputStream fos = new FileOutputStream(file);
                  fos.write(bos.toByteArray());
                  fos.close();
                } catch(Exception e) {

                }

              }
            }
          }
          catch(Exception e){e.printStackTrace();
          }

          JSONObject resultData = new JSONObject(strJSONResponse);

          String result = resultData.getString("status");

          // Rechecks the same status, this time ignoring case.
          if (result.equalsIgnoreCase("Success")) {
            String userInfo = json_user.getString("userInfo");
            getPreferences(MODE_PRIVATE);
            JSONObject userDetails = new JSONObject(userInfo);

            // A missing key or failed image save ends this inner block early; the user_id check
            // and profile fetch below still run.
            try{
              Common.user_id = userDetails.getString("user_id");
              AELUtil.setPreference(getApplicationContext(),"UserId",Integer.parseInt(userDetails.getString("user_id")));

              AELUtil.setPreference(getApplicationContext(),"personal",userDetails.getString("loginType"));
              AELUtil.setPreference(getApplicationContext(),"couponUsdStus",userDetails.getBoolean("couponUsdStus"));

              AELUtil.setPreference(getApplicationContext(), "register_role_id", userDetails.getString("register_role_id"));

              Commons.privacySettingJson = userDetails.getString("setting_profile");

              AELUtil.setPreference(getApplicationContext(), "oer_ids", userDetails.getString("addedOerId"));
              AELUtil.setPreference(getApplicationContext(), "InstitutionNames", userDetails.getString("InstitutionNames"));
              AELUtil.setPreference(getApplicationContext(), "InstitutionIds", userDetails.getString("InstitutionIds"));
              AELUtil.setPreference(getApplicationContext(), "instJoinStatus", userDetails.getString("instJoinStatus"));
              // The waiting-for-approval flag is true only for the exact text "Waiting for
              // approval"; group taps and redirect check it before opening institution screens.
              Common_Preference.setis_user_waiting_for_approval(getApplicationContext(), userDetails.getString("instJoinStatus").equals("Waiting for approval"));
              AELUtil.setPreference(getApplicationContext(), "userRoleIds", userDetails.getString("userRoleIds"));
              AELUtil.setPreference(getApplicationContext(), "userInstLogos", userDetails.getString("userInstLogos"));
              AELUtil.setPreference(getApplicationContext(), "instAddress", userDetails.getString("instAddress"));
              AELUtil.setPreference(getApplicationContext(), "referral_used_status", userDetails.getString("referral_used_status"));
              AELUtil.setPreference(getApplicationContext(), "pending_inst_ids", userDetails.getString("pending_inst_ids"));

              AELUtil.setPreference(context, "profile_image", userDetails.getString("profile_image"));

              String image_url = AELUtil.getPreference(context, "profile_image", "");

              Bitmap mBitMap = AELUtil.getBitmapFromURL(image_url);

              /*compress the bitmap into a byte buffer before writing it to the file*/
              ByteArrayOutputStream bos = new ByteArrayOutputStream();
              mBitMap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
              File dirs = new File(stExternalPath);
              if (!dirs.exists())
                dirs.mkdirs();

              File file = new File(stExternalPath + "profile_image.jpg");
              file.createNewFile();
              FileOutputStream fos = new FileOutputStream(file);
              fos.write(bos.toByteArray());
              fos.close();
            }catch(Exception e){
              e.printStackTrace();
            }

            // A second call fetches the full profile; its raw text is kept in the preName
            // preferences under "Name", saved synchronously with commit().
            String user_id = userDetails.getString("user_id");
            if (user_id.length() > 0) {
              AELUtil.setPreference(getApplicationContext(),"UserId",Integer.parseInt(user_id));
              AELUtil.setPreference(getApplicationContext(),"role_user_info",userDetails.getString("role_id"));
              AELUtil.setPreference(getApplicationContext(),"user_name",userDetails.getString("first_name"));
              LektzService profile = new LektzService(getApplicationContext());
              String profileData = profile.userProfileDetails();
              SharedPreferences pref_profile = getSharedPreferences(preName, MODE_PRIVATE);
              SharedPreferences.Editor editor = pref_profile.edit();
              editor.putString("Name", profileData);
              editor.commit();

              JSONObject profile_json = new JSONObject(profileData);
              output = profile_json.getString("output");
              JSONObject json_1 = new JSONObject(output);
              JSONObject resultDataObj = new JSONObject(json_1.getString("Result"));
              // The profile service reports lowercase "success"; the header preferences are
              // updated only then.
              if(resultDataObj.getString("status").equals("success")){
                AELUtil.setPreference(getApplicationContext(),"user_name",resultDataObj.getString("first_name"));
                AELUtil.setPreference(getApplicationContext(),"user_email",resultDataObj.getString("email"));
                AELUtil.setPreference(getApplicationContext(),"profile_headline",resultDataObj.getString("professional_title"));
                AELUtil.setPreference(getApplicationContext(),"user_city",resultDataObj.getString("city"));
                System.out.println("INSERTEDINSERTED");
              }


              ProfileBean profileBean;

              ArrayList<ProfileBean> ass_awardarrayList = new ArrayList<>(); //award
              ArrayList<ProfileBean> ass_skillarrayList = new ArrayList<>(); //skill
              ArrayList<ProfileBean> ass_academicarrayList = new ArrayList<>(); //acdemic
              ArrayList<ProfileBean> ass_experiencearrayList = new ArrayList<>(); //exp

              // Each section is parsed only when its own status is "success"; empty lists are
              // passed for the others.
              if(resultDataObj.getString("AcadamicStatus").equalsIgnoreCase("success")) {
                JSONArray jsonArray_academic = new JSONArray(resultDataObj.getString("Academic"));
                for (int iArry = 0; iArry < jsonArray_academic.length(); iArry++) {
                  JSONObject resultArry = jsonArray_academic.getJSONObject(iArry);
                  profileBean = new ProfileBean();

                  profileBean.setAca_type(resultArry.getString("type"));
                  profileBean.setAca_from_year(resultArry.getString("from_date"));
                  profileBean.setAca_to_year(resultArry.getString("to_date"));
                  profileBean.setAca_percentage(resultArry.getString("precentage"));
                  profileBean.setAca_stream(resultArry.getString("stream"));
                  profileBean.setAca_university(resultArry.getString("university"));
                  // Written for every academic entry, so the last entry's university is the one
                  // stored; function_retrieve uses it in the recommendation query.
                  AELUtil.setPreference(DashboardTabs.this,"university_school",resultArry.getString("university"));
                  profileBean.setAca_percentage_type(resultArry.getString("percentage_type"));
                  profileBean.setAca_description(resultArry.getString("description"));
                  profileBean.setAca_id(resultArry.getString("id"));
                  profileBean.setAca_location(resultArry.getString("location"));
                  ass_academicarrayList.add(profileBean);
                }
              }

              if(resultDataObj.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                JSONArray jsonArray_experience = new JSONArray(resultDataObj.getString("Experience"));
                for (int iArry = 0; iArry < jsonArray_experience.length(); iArry++) {
                  JSONObject resultArry = jsonArray_experience.getJSONObject(iArry);
                  profileBean = new ProfileBean();

                  profileBean.setExp_title(resultArry.getString("title"));
                  profileBean.setExp_from_year(resultArry.getString("from_year"));
                  profileBean.setExp_to_year(resultArry.getString("to_year"));
                  profileBean.setExp_company(resultArry.getString("company"));
                  // Same last-entry rule for company_name, which function_retrieve also adds to
                  // the query.
                  AELUtil.setPreference(DashboardTabs.this,"company_name",resultArry.getString("company"));
                  profileBean.setExp_currently_working(resultArry.getString("currently_working"));
                  profileBean.setExp_description(resultArry.getString("description"));
                  profileBean.setExp_location(resultArry.getString("location"));
                  profileBean.setExp_id(resultArry.getString("id"));
                  profileBean.setExp_from_month(resultArry.getString("from_month"));
                  profileBean.setExp_to_month(resultArry.getString("to_month"));

                  ass_experiencearrayList.add(profileBean);

                }
              }

              if(resultDataObj.getString("SkillStatus").equalsIgnoreCase("success")) {

                JSONArray jsonArray_skill = new JSONArray(resultDataObj.getString("Skill"));
                for (int iArry = 0; iArry < jsonArray_skill.length(); iArry++) {
                  JSONObject resultArry = jsonArray_skill.getJSONObject(iArry);
                  profileBean = new ProfileBean();

                  profileBean.setSkill_course_name(resultArry.getString("course_name"));
                  profileBean.setSkill_from_year(resultArry.getString("from_year"));
                  profileBean.setSkill_to_year(resultArry.getString("to_year"));
                  profileBean.setSkill_inst_name(resultArry.getString("inst_org_name"));
                  profileBean.setSkill_description(resultArry.getString("description"));
                  profileBean.setSkill_id(resultArry.getString("id"));
                  profileBean.setSkill_grade(resultArry.getString("grade"));
                  profileBean.setSkill_location(resultArry.getString("location"));
                  ass_skillarrayList.add(profileBean);
                }
              }

              if(resultDataObj.getString("AwardStatus").equalsIgnoreCase("success")) {
                JSONArray jsonArray_award = new JSONArray(resultDataObj.getString("Award"));
                for (int iArry = 0; iArry < jsonArray_award.length(); iArry++) {
                  JSONObject resultArry = jsonArray_award.getJSONObject(iArry);
                  profileBean = new ProfileBean();

                  profileBean.setAward_location(resultArry.getString("location"));
                  profileBean.setAward_name(resultArry.getString("award_name"));
                  profileBean.setAward_from_year(resultArry.getString("from_year"));
                  profileBean.setAward_inst_name(resultArry.getString("inst_org_name"));
                  profileBean.setAward_percentage(resultArry.getString("percentage"));
                  profileBean.setAward_description(resultArry.getString("description"));
                  profileBean.setAward_grade(resultArry.getString("grade"));
                  profileBean.setAward_id(resultArry.getString("id"));
                  ass_awardarrayList.add(profileBean);
                }
              }

              // Delete the stored profile before insert
              readerDB.DeleteTable(getApplicationContext(), "profile",user_id);

              // The secondary email falls back to the "user_email" preference, written from the
              // profile above when its status was "success".
              readerDB.insertProfile(getApplicationContext(), user_id, resultDataObj.getString("email"), resultDataObj.getString("username"), resultDataObj.getString("first_name"), resultDataObj.getString("last_name"), resultDataObj.getString("mobile_no"),
                      resultDataObj.getString("dob"), resultDataObj.getString("gender"), resultDataObj.getString("permanent_address"), resultDataObj.getString("father_name"), resultDataObj.getString("father_profession"),
                      resultDataObj.getString("department"), resultDataObj.getString("professional_title"), resultDataObj.getString("summary"), resultDataObj.getString("language"), ass_academicarrayList, ass_skillarrayList, ass_experiencearrayList, ass_awardarrayList, resultDataObj.getString("city"), resultDataObj.getString("secondary_email").equals("") ? AELUtil.getPreference(getApplicationContext(), "user_email", "") : resultDataObj.getString("secondary_email"), resultDataObj.getString("aadhar_no"), resultDataObj.getString("relationship"), resultDataObj.getString("religion"), resultDataObj.getString("hobbies"),
                      resultDataObj.getString("father_email"), resultDataObj.getString("father_mobile"), resultDataObj.getString("father_communication_address"), resultDataObj.getString("email"), resultDataObj.getString("secondary_email"), resultDataObj.getString("mobile_no"), resultDataObj.getString("secondary_mobile_no"), resultDataObj.getString("permanent_address"), resultDataObj.getString("specialization"));

              // The "profile_image" preference is normally set from userInfo earlier in this run,
              // so the photo is downloaded again only when the profile service reports a different
              // URL.
              if(!resultDataObj.getString("profile_image").equals(AELUtil.getPreference(getApplicationContext(), "profile_image", ""))){


                AELUtil.setPreference(getApplicationContext(), "profile_image", resultDataObj.getString("profile_image"));

                String image_url = AELUtil.getPreference(getApplicationContext(), "profile_image", "");

                Bitmap mBitMap = AELUtil.getBitmapFromURL(image_url);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                mBitMap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
                stExternalPath = AELUtil.getStoragePathWithinApp(getApplicationContext());
                File dirs = new File(stExternalPath);
                if (!dirs.exists())
                  dirs.mkdirs();

                File file = new File(stExternalPath + "profile_image.jpg");
                if(file.exists())
                  file.delete();

                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bos.toByteArray());
                fos.close();

              }

            }

          }else{
            if (pd != null && pd.isShowing()) {
              pd.dismiss();
            }
            Common.wrong_password = true;
          }
        }else{
          if (pd != null && pd.isShowing()) {
            pd.dismiss();
          }
          Common.wrong_password = true;
        }

      } catch (Exception e) {
        e.printStackTrace();
      }


      return null;
    }

    @Override
    protected void onPostExecute(Void v) {
      super.onPostExecute(v);

      // Marks the login sync as done and copies stored coordinates into Commons unless either is
      // missing, which reads as "Nojsondefined".
      Common.is_login_sync_needed = false;
      lat_prefs = AELUtil.getPreference(DashboardTabs.this,"lat", "Nojsondefined");
      lng_prefs = AELUtil.getPreference(DashboardTabs.this,"lng", "Nojsondefined");

      if(!lat_prefs.equals("Nojsondefined") && !lng_prefs.equals("Nojsondefined")) {
        Commons.latitude = lat_prefs;
        Commons.longitude = lng_prefs;
      }
    }
  }

  /**
   * Fetches the faculty class list and builds one MyClassFacultyBean per class. Each entry also
   * overwrites static fields such as classId, className and book_count, so after a run they hold
   * the last class's values; book_count is the same static field NotificationsRetrieve writes. A
   * parse failure is swallowed and onPostExecute publishes the entries read so far.
   */
  public class FetchDept extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
      try {
        // After an earlier run, Common.fac_classlist is the same list object as
        // myClassFacultyBeanArrayList, because of the assignment in onPostExecute. Clearing it
        // therefore also empties this activity's list and keeps a repeat fetch from appending
        // duplicates.
        if(!Common.fac_classlist.isEmpty()) {
          Common.fac_classlist.clear();
        }
        LektzService lektzService = new LektzService(getApplicationContext());
        mResponse = lektzService.FetchClassList("classList");
        JSONObject input = new JSONObject(mResponse);
        String output = input.getString("output");
        JSONObject result = new JSONObject(output);
        String ResultData = result.getString("Result");
        JSONObject res = new JSONObject(ResultData);
        JSONArray class_array = res.getJSONArray("Class");

        if (class_array.length() > 0) {
            for (int iArry = 0; iArry < class_array.length(); iArry++) {
              JSONObject resultArry1 = class_array.getJSONObject(iArry);
              classId = resultArry1.getString("classId");
              className = resultArry1.getString("className");
              deptName = resultArry1.getString("deptName");
              subjectId = resultArry1.getString("subjectId");
              stream = resultArry1.getString("stream");
              sem = resultArry1.getString("sem");
              subject_code = resultArry1.getString("subject_code");
              subject_name = resultArry1.getString("subject_name");
              student_count = resultArry1.getString("student_count");
              message_count = resultArry1.getString("message_count");
              book_count =  resultArry1.getString("book_count");

              MyClassFacultyBean myclass = new
                      MyClassFacultyBean(classId,className,subjectId,stream,sem,subject_code,subject_name,student_count,message_count,book_count,deptName);
              myClassFacultyBeanArrayList.add(myclass);
            }
        }
      } catch (Exception e) {

      }
      return null;
    }

    @Override
    protected void onPostExecute(String res) {
      super.onPostExecute(res);
      Common.fac_classlist = myClassFacultyBeanArrayList;

    }
  }

    /**
     * Escapes every character of the listed set with a backslash, then URL-encodes with UTF-8 and
     * turns the encoder's "+" for spaces into "%20". Example: "C++ dev" becomes "C\+\+ dev" and
     * then "C%5C%2B%5C%2B%20dev"; encoded plus signs are already %2B and are not touched. An empty
     * value stays empty.
     */
    private static String solrTerm(String value) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if ("\\+-!():^[]\"{}~*?|&;/".indexOf(c) >= 0)
                sb.append('\\');
            sb.append(c);
        }
        return URLEncoder.encode(sb.toString(), "UTF-8").replace("+", "%20");
    }

    /**
     * Fetches the dashboard connection summary: counts, user id lists, the liked and viewed
     * profile entries and the ucash values. Only JSONException is caught here.
     */
    private class userConnect_Details extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Call for getting user connection details
                LektzService lexService = new LektzService(DashboardTabs.this);
                mResponse = lexService.userConnection(String.valueOf(page), "connectionDetail");

                // MAIN JSONOBJECT
                JSONObject main_response = new JSONObject(mResponse);

                // OUTPUT JSONOBJECTS

                String output = main_response.getString("output");
                JSONObject outputObj = new JSONObject(output);

                String result = outputObj.getString("Result");
                JSONObject resultObj = new JSONObject(result);

                String likeUser_profilepic, likeUser_name, viewUser_profilepic, viewUser_name;

                likeCount_s = resultObj.getString("likeCount");
                viewCount_s = resultObj.getString("viewCount");
                connectionCount = resultObj.getString("connectionCount");
                connectedUserId = resultObj.getString("connectedUserId");
                pendingCount = resultObj.getString("pendingCount");
                pendingUserId = resultObj.getString("pendingUserId");
                likedUserId = resultObj.getString("likedUserId");
                JSONArray imgArray = new JSONArray(resultObj.getString("likeDashBoardImg"));
                for (int i = 0; i < imgArray.length(); i++) {
                    JSONObject jsonObject = imgArray.getJSONObject(i);
                    likeUser_profilepic = jsonObject.getString("profile_image");
                    likeUser_name = jsonObject.getString("first_name");
                    // Entry i is stored under a numbered key, so the first liker's photo goes to
                    // "like_profile_image0" and name to "like_profile_name0"; the viewed entries
                    // follow the same pattern.
                    AELUtil.setPreference(getApplicationContext(),"like_profile_image"+i,likeUser_profilepic);
                    AELUtil.setPreference(getApplicationContext(),"like_profile_name"+i,likeUser_name);
                }
                JSONArray imgViewArray = new JSONArray(resultObj.getString("viewDashBoardImg"));
                for (int i = 0; i < imgViewArray.length(); i++) {
                    JSONObject jsonObject = imgViewArray.getJSONObject(i);
                    viewUser_profilepic = jsonObject.getString("profile_image");
                    viewUser_name = jsonObject.getString("first_name");
                    AELUtil.setPreference(getApplicationContext(),"view_profile_image"+i,viewUser_profilepic);
                    AELUtil.setPreference(getApplicationContext(),"view_profile_name"+i,viewUser_name);
                }
                ucash = resultObj.getString("ucash");
                todayUcash = resultObj.getString("todayUcash");
                AELUtil.setPreference(getApplicationContext(), "likecount", likeCount_s);
                AELUtil.setPreference(getApplicationContext(), "viewcount", viewCount_s);
                AELUtil.setPreference(getApplicationContext(), "connectioncount", connectionCount);
                AELUtil.setPreference(getApplicationContext(), "connectedUserId", connectedUserId);
                AELUtil.setPreference(getApplicationContext(), "pendingCount", pendingCount);
                AELUtil.setPreference(getApplicationContext(), "pendingUserId", pendingUserId);
                AELUtil.setPreference(getApplicationContext(), "ucash", ucash);
                AELUtil.setPreference(getApplicationContext(), "todayUcash", todayUcash);
                AELUtil.setPreference(getApplicationContext(), "likedUserId", likedUserId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Rebuilds invitationList from the cached invitation.json that function_retrieve writes. When
     * the file is absent, parsing the empty text throws and is caught, main_response stays null,
     * the next parse fails too, and the list stays empty, so "invitation_count" becomes "0".
     */
    private class Invitation_DownloadJSON extends AsyncTask<Void, Void, Void> {
        JSONObject main_response;

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                invitationList.clear();

                file1 = new File(connections + "//invitation.json");
                if (file1.exists()) {
                    extractedFolder = file1.getParent();
                    try {
                        // extractedFolder is the file's parent, so this path reads the same
                        // invitation.json checked above.
                        main_response = new JSONObject(Common.readFile(extractedFolder + "/invitation.json"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mResponse = "";
                        main_response = new JSONObject(mResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String output, result;
                JSONObject outputObj, resultObj;
                try {
                    // OUTPUT JSONOBJECTS
                    output = main_response.getString("output");
                    outputObj = new JSONObject(output);
                    result = outputObj.getString("Result");
                    resultObj = new JSONObject(result);
                    JSONArray array1 = new JSONArray(resultObj.getString("User"));

                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jsonObject = array1.getJSONObject(i);
                        bean = new CategoryBean();
                        bean.setId(jsonObject.getString("id"));
                        bean.setRegNo(jsonObject.getString("regNo"));
                        bean.setSummary(jsonObject.getString("summary_s"));
                        bean.setProfile_url(jsonObject.getString("profileUrl_s"));
                        bean.setColor_code_s(jsonObject.getString("color_code_s"));
                        bean.setImg(jsonObject.getString("img"));
                        bean.setCity_s(jsonObject.getString("city_s"));
                        bean.setMobile(jsonObject.getString("mobile"));
                        bean.setRole(jsonObject.getString("Role"));
                        bean.setSpecialiation_s(jsonObject.getString("specialiation_s"));
                        bean.setInstId(jsonObject.getString("InstId"));
                        bean.setProfile_percent_s(jsonObject.getString("profile_percent_s"));
                        bean.setName(jsonObject.getString("name"));
                        bean.setCreated_date(jsonObject.getString("created_date"));
                        bean.setInstName(jsonObject.getString("instName"));
                        bean.setProfessional_title_s(jsonObject.getString("professional_title_s"));
                        bean.setEmail(jsonObject.getString("email"));
                        bean.setAcademic_s(jsonObject.getString("academic_s"));
                        bean.setExperience_s(jsonObject.getString("experience_s"));

                        invitationList.add(bean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
            // Runs even after a failed parse, so an empty list overwrites the stored array and
            // count.
            String json = gson.toJson(invitationList);
            AELUtil.setPreference(getApplicationContext(), "invitation_Array", json);
            AELUtil.setPreference(getApplicationContext(), "invitation_count", String.valueOf(invitationList.size()));
        }
    }

    //// ------------- Function Retrieving
    private class function_retrieve extends AsyncTask<Void, Void, Void> {
        JSONObject main_response;

        /**
         * Refreshes the connection cache files and the recommendation search. The connected list
         * always asks for page "1"; viewed, liked and pending requests use page. Each response
         * replaces its file in connections, the pending requests going to invitation.json. Then
         * five profile preferences are escaped with solrTerm and joined into the search query.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                connections.mkdirs();

                if (Common.isOnline(getApplicationContext())) {

                    //Call for getting user connection details
                    LektzService lexService = new LektzService(getApplicationContext());
                    mResponse1 = lexService.userConnection("1", "connected");

                    try {
                        // Each file is deleted and written anew; a write error is printed and the
                        // next call still runs.
                        new File(connections + "//connected.json").delete();
                        FileOutputStream outputStream = new FileOutputStream(connections + "//connected.json");
                        outputStream.write((mResponse1.getBytes()));
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    //Call for getting user view profile details
                    lexService = new LektzService(getApplicationContext());
                    mResponse2 = lexService.userConnection(String.valueOf(page), "viewed");

                    try {
                        new File(connections + "//viewed.json").delete();
                        FileOutputStream outputStream = new FileOutputStream(connections + "//viewed.json");
                        outputStream.write((mResponse2.getBytes()));
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //Call for getting user like details
                    lexService = new LektzService(getApplicationContext());
                    mResponse3 = lexService.userConnection(String.valueOf(page), "liked");

                     try {
                        new File(connections + "//liked.json").delete();
                        FileOutputStream outputStream = new FileOutputStream(connections + "//liked.json");
                        outputStream.write((mResponse3.getBytes()));
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    //Call for getting user pending requests
                    lexService = new LektzService(getApplicationContext());
                    mResponse4 = lexService.userConnection(String.valueOf(page), "pendingRqst");

                     try {
                        new File(connections + "//invitation.json").delete();
                        FileOutputStream outputStream = new FileOutputStream(connections + "//invitation.json");
                        outputStream.write((mResponse4.getBytes()));
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    userId = String.valueOf(AELUtil.getPreference(getApplicationContext(),"UserId", 0));
                    user_city = solrTerm(AELUtil.getPreference(getApplicationContext(),"user_city", ""));
                    specialisation_val = solrTerm(AELUtil.getPreference(getApplicationContext(),"specialization", ""));
                    university_school = solrTerm(AELUtil.getPreference(getApplicationContext(),"university_school", ""));
                    college_val = solrTerm(AELUtil.getPreference(getApplicationContext(),"company_name", ""));
                    header_val = solrTerm(AELUtil.getPreference(getApplicationContext(),"profile_headline", ""));

                    // With all five empty, the query uses a wildcard professional_title clause and
                    // excludes this user's id.
                    if ((user_city.equalsIgnoreCase("")) && (specialisation_val.equalsIgnoreCase(""))
                            && (university_school.equalsIgnoreCase("")) && (college_val.equalsIgnoreCase(""))
                            && (header_val.equalsIgnoreCase(""))) {
                        final_url2 = "http://search.example:8983/solr/collection5/select?q=!id:" + userId + "+AND+((professional_title%3A(**)))&start=" + (page - 1) * page_size + "&rows=" + page_size + "&wt=json&indent=true";
                    } else {
                        // Trace with user 42 and only city "Paris": concat_value becomes
                        // "!id:42+AND+((city%3A(*Paris*)", and the request then adds
                        // "))&start=0&rows=10" for page 1; %3A is the encoded colon.
                        if (!userId.equalsIgnoreCase(""))
                            concat_value = "!id:" + userId + "+AND+((";

                        if (!user_city.equalsIgnoreCase("")) {
                            concat_value = concat_value.concat("city%3A(*" + user_city + "*)");

                        }

                        // Each clause is joined with +OR+ when any earlier clause was added
                        if (!specialisation_val.equalsIgnoreCase("")) {
                            if (!user_city.equalsIgnoreCase(""))
                                concat_value = concat_value.concat("+OR+specialiation:(*" + specialisation_val + "*)");
                            else
                                concat_value = concat_value.concat("specialiation:(*" + specialisation_val + "*)");
                        }
                        if (!header_val.equalsIgnoreCase("")) {
                            if (!specialisation_val.equalsIgnoreCase("") || !user_city.equalsIgnoreCase(""))
                                concat_value = concat_value.concat("+OR+professional_title%3A(*" + header_val + "*)");
                            else
                                concat_value = concat_value.concat("professional_title%3A(*" + header_val + "*)");
                        }
                        if (!college_val.equalsIgnoreCase("")) {
                            if (!header_val.equalsIgnoreCase("") || !specialisation_val.equalsIgnoreCase("")
                                    || !user_city.equalsIgnoreCase(""))
                                concat_value = concat_value.concat("+OR+company%3A(*" + college_val + "*)");
                            else
                                concat_value = concat_value.concat("company%3A(*" + college_val + "*)");
                        }
                        if (!university_school.equalsIgnoreCase("")) {
                            if (!college_val.equalsIgnoreCase("") || !header_val.equalsIgnoreCase("")
                                    || !specialisation_val.equalsIgnoreCase("") || !user_city.equalsIgnoreCase(""))
                                concat_value = concat_value.concat("+OR+profileInstName%3A(*" + university_school + "*)");
                            else
                                concat_value = concat_value.concat("profileInstName%3A(*" + university_school + "*)");
                        }

                        final_url2 = "http://search.example:8983/solr/collection5/select?q=" + concat_value.concat("))&start=" + (page - 1) * page_size + "&rows=" + page_size + "&wt=json&indent=true");
                    }


                    // Call for getting connection recommends
                    HttpHandler sh1 = new HttpHandler();

                    // The response is written to recommend.json, replacing the previous file.
                    JsonStr = sh1.makeServiceCall(final_url2);

                    try {
                        new File(connections + "//recommend.json").delete();
                        FileOutputStream outputStream = new FileOutputStream(connections + "//recommend.json");
                        outputStream.write((JsonStr.getBytes()));
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
        }
    }

    /**
     * Fetches app and publisher details for publisher_id_string and keeps them in static fields.
     * getString throws for a missing key, so the calls whose results are discarded still stop
     * parsing when their key is absent, and the fields after them keep earlier values.
     * onPostExecute copies the fields into Commons, including Commons.play_store_link for the
     * share message.
     */
    public class FetchAppData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                soapClass = new SoapClass();
                mResponse = soapClass.viewcarddata(publisher_id_string);
                // MAIN JSONOBJECT
                JSONObject main_response = new JSONObject(mResponse);
                // OUTPUT JSONOBJECTS
                String output = main_response.getString("output");
                JSONObject outputObj = new JSONObject(output);
                String result = outputObj.getString("Result");
                JSONObject resultObj = new JSONObject(result);
                JSONObject appDetailObj = resultObj.getJSONObject("AppDetail");
                package_name = appDetailObj.getString("package_name");
                type = appDetailObj.getString("package_type");
                app_name = appDetailObj.getString("app_name");
                app_short_name = appDetailObj.getString("app_short_name");
                appDetailObj.getString("universityName");
                appDetailObj.getString("collegeName");
                appDetailObj.getString("collegeId");
                playStoreURL = appDetailObj.getString("playStoreURL");
                appDetailObj.getString("tinyURL");
                JSONObject UserObj = resultObj.getJSONObject("User");
                UserObj.getString("name");
                String address1 = UserObj.getString("address1");
                String address2 = UserObj.getString("address2");
                String address3 = UserObj.getString("address3");
                UserObj.getString("city");
                website = UserObj.getString("website");
                mobile_no = UserObj.getString("mobile_no");
                abt_publisher = UserObj.getString("abt_publisher");
                // Joins the three address lines with no separator between them.
                full_address = address1.concat(address2).concat(address3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Commons.publisher_website = website;
            Commons.publisher_address = full_address;
            Commons.publisher_phone = mobile_no;
            Commons.abt_publisher = abt_publisher;
            Commons.app_name = app_name;
            Commons.app_short_name = app_short_name;
            Commons.play_store_link = playStoreURL;
        }

    }

	/**
	 * Fetches the profile and refreshes the header preferences, scores, completion, profile URL,
	 * mobile number and specialization, then replaces the ReaderDB profile row for Common.user_id
	 * and re-downloads the photo when its URL changed. Empty scores store "0"; a non-numeric
	 * completion stores 0.
	 */
	public class getProfileDetails extends AsyncTask<Void, Void, Void>
	{

		ProgressDialog sync_dialog;
		JSONObject jProfile_result, json;

		@Override
		protected Void doInBackground(Void... params)
		{

			try
			{
				String get_result = new LektzService(DashboardTabs.this)
						.userProfileDetails();
				JSONObject jResponse = new JSONObject(get_result);
				JSONObject jSuccess = new JSONObject(jResponse.getString("output"));
				jProfile_result = new JSONObject(
						jSuccess.getString("Result"));

				if (jProfile_result.getString("status").equals("success"))
				{

					// insert header data to shared preference

					AELUtil.setPreference(DashboardTabs.this, "user_name",
							jProfile_result.getString("first_name"));

					AELUtil.setPreference(DashboardTabs.this, "user_email",
							jProfile_result.getString("email"));

					AELUtil.setPreference(DashboardTabs.this,
							"profile_headline",
							jProfile_result.getString("professional_title"));

					AELUtil.setPreference(DashboardTabs.this, "user_city",
							jProfile_result.getString("city"));

					System.out.println("INSERTEDINSERTED");

					if (jProfile_result.getString("aptitude_score").equals(""))
					{
						AELUtil.setPreference(DashboardTabs.this,
								"aptitude_score", "0");
					}
					else
					{
						try
						{
							AELUtil.setPreference(DashboardTabs.this,
									"aptitude_score",
									jProfile_result.getString("aptitude_score"));
						}
						catch (Exception e)
						{
							AELUtil.setPreference(DashboardTabs.this,
									"aptitude_score", "");
						}

					}

					if (jProfile_result.getString("language_score").equals(""))
					{
						AELUtil.setPreference(DashboardTabs.this,
								"language_score", "0");
					}
					else
					{
						try
						{
							AELUtil.setPreference(DashboardTabs.this,
									"language_score",
									jProfile_result.getString("language_score"));
						}
						catch (Exception e)
						{
							AELUtil.setPreference(DashboardTabs.this,
									"language_score", "0");
						}

					}

					// profile completion value stored in preference

					if (jProfile_result.getString("profile_completion")
							.equals(""))
					{
						AELUtil.setPreference(DashboardTabs.this,
								"profile_completion", 0);
					}
					else
					{

						try
						{
							AELUtil.setPreference(DashboardTabs.this,
									"profile_completion",
									Integer.parseInt(jProfile_result
											.getString("profile_completion")));
						}
						catch (Exception e)
						{
							AELUtil.setPreference(DashboardTabs.this,
									"profile_completion", 0);
						}

					}

					if (jProfile_result.getString("profile_url").equals(""))
					{
						AELUtil.setPreference(DashboardTabs.this, "profile_url",
								"");
					}
					else
					{
						AELUtil.setPreference(
								DashboardTabs.this,
								"profile_url",
								jProfile_result.getString("profile_url"));
					}

					if (jProfile_result.getString("mobile_no").equals(""))
					{

						AELUtil.setPreference(DashboardTabs.this, "mobile_no",
								"");
					}
					else
					{
						AELUtil.setPreference(
								DashboardTabs.this,
								"mobile_no",
								jProfile_result.getString("mobile_no"));
					}

					// An empty value or the literal text "null" both store an empty
					// specialization, which makes Connection_popup ask for it again.
					if (jProfile_result.getString("specialization").equals("")
							|| jProfile_result.getString("specialization")
									.equals("null"))
					{

						AELUtil.setPreference(DashboardTabs.this,
								"specialization", "");
					}
					else
					{
						AELUtil.setPreference(
								DashboardTabs.this,
								"specialization",
								jProfile_result.getString("specialization"));
					}

					// the section lists are refilled on each run
					acad_list = new ArrayList<ProfileBean>();
					skill_list = new ArrayList<ProfileBean>();
					exp_list = new ArrayList<ProfileBean>();
					award_list = new ArrayList<ProfileBean>();

					if (jProfile_result.getString("AcadamicStatus")
							.equalsIgnoreCase("success"))
					{
						JSONArray jAcademic = new JSONArray(
								jProfile_result.getString("Academic"));

						Common.education_value = "Education";

						for (int i = 0; i < jAcademic.length(); i++)
						{
							JSONObject j = jAcademic.getJSONObject(i);

							ProfileBean p_bean = new ProfileBean();
							p_bean.setAca_type(j.getString("type"));
							p_bean.setAca_from_year(j.getString("from_date"));
							p_bean.setAca_to_year(j.getString("to_date"));
							p_bean.setAca_percentage(j.getString("precentage"));
							p_bean.setAca_stream(j.getString("stream"));
							p_bean.setAca_university(j
									.getString("university"));
							p_bean.setAca_percentage_type(j
									.getString("percentage_type"));
							// Written for each academic entry, so the last entry's university
							// remains in the preference.
							AELUtil.setPreference(DashboardTabs.this,
									"university_school",
									j.getString("university"));

							p_bean.setAca_description(j
									.getString("description"));
							p_bean.setAca_id(j.getString("id"));
							p_bean.setAca_location(j.getString("location"));
							// add p_bean to the list
							acad_list.add(p_bean);
						}
					}

					/*
					 * PROFESSIONAL - EXPERIENCE
					 */

					if (jProfile_result.getString("ExperienceStatus")
							.equalsIgnoreCase("success"))
					{
						JSONArray jExperience = new JSONArray(
								jProfile_result.getString("Experience"));

						for (int i = 0; i < jExperience.length(); i++)
						{
							JSONObject j = jExperience.getJSONObject(i);

							ProfileBean p_bean = new ProfileBean();
							p_bean.setExp_title(j.getString("title"));
							p_bean.setExp_from_year(j.getString("from_year"));
							p_bean.setExp_to_year(j.getString("to_year"));
							p_bean.setExp_company(j.getString("company"));
							p_bean.setExp_currently_working(j
									.getString("currently_working"));
							p_bean.setExp_description(j
									.getString("description"));
							p_bean.setExp_location(j.getString("location"));
							p_bean.setExp_id(j.getString("id"));
							p_bean.setExp_from_month(j.getString("from_month"));
							p_bean.setExp_to_month(j.getString("to_month"));

							// add p_bean to the list
							exp_list.add(p_bean);
						}
					}

					if (jProfile_result.getString("SkillStatus")
							.equalsIgnoreCase("success"))
					{

						JSONArray jSkills = new JSONArray(
								jProfile_result.getString("Skill"));

						for (int i = 0; i < jSkills.length(); i++)
						{
							JSONObject j = jSkills.getJSONObject(i);

							ProfileBean p_bean = new ProfileBean();
							p_bean.setSkill_course_name(j
									.getString("course_name"));
							p_bean.setSkill_from_year(j.getString("from_year"));
							p_bean.setSkill_to_year(j.getString("to_year"));
							p_bean.setSkill_inst_name(j
									.getString("inst_org_name"));
							p_bean.setSkill_description(j
									.getString("description"));
							p_bean.setSkill_id(j.getString("id"));
							p_bean.setSkill_grade(j.getString("grade"));
							p_bean.setSkill_location(j.getString("location"));
							skill_list.add(p_bean);
						}

					}

					if (jProfile_result.getString("AwardStatus")
							.equalsIgnoreCase("success"))
					{

						JSONArray jAwards = new JSONArray(
								jProfile_result.getString("Award"));
						for (int i = 0; i < jAwards.length(); i++)
						{
							JSONObject j = jAwards.getJSONObject(i);

							ProfileBean p_bean = new ProfileBean();
							p_bean.setAward_name(j.getString("award_name"));
							p_bean.setAward_from_year(j.getString("from_year"));
							p_bean.setAward_inst_name(j
									.getString("inst_org_name"));
							p_bean.setAward_percentage(j
									.getString("percentage"));
							p_bean.setAward_description(j
									.getString("description"));
							p_bean.setAward_grade(j.getString("grade"));
							p_bean.setAward_id(j.getString("id"));
							p_bean.setAward_location(j.getString("location"));

							award_list.add(p_bean);
						}

					}

					// insert data into profile table

					readerDB.DeleteTable(DashboardTabs.this, "profile",
							Common.user_id);
					// The secondary email falls back to the "user_email" preference, which was
					// written from "email" earlier in this same run. That write must stay before
					// this call. The section lists go in the academic, skill, experience and award
					// slots.
					readerDB.insertProfile(
							getApplicationContext(),
							Common.user_id,
							jProfile_result.getString("email"),
							jProfile_result.getString("username"),
							jProfile_result.getString("first_name"),
							jProfile_result.getString("last_name"),
							jProfile_result.getString("mobile_no"),
							jProfile_result.getString("dob"),
							jProfile_result.getString("gender"),
							jProfile_result.getString("permanent_address"),
							jProfile_result.getString("father_name"),
							jProfile_result.getString("father_profession"),
							jProfile_result.getString("department"),
							jProfile_result.getString("professional_title"),
							jProfile_result.getString("summary"),
							jProfile_result.getString("language"),
							acad_list,
							skill_list,
							exp_list,
							award_list,
							jProfile_result.getString("city"),
							jProfile_result.getString("secondary_email")
									.equals("") ? AELUtil.getPreference(
									getApplicationContext(), "user_email", "")
									: jProfile_result.getString("secondary_email"),
							jProfile_result.getString("aadhar_no"),
							jProfile_result.getString("relationship"),
							jProfile_result.getString("religion"),
							jProfile_result.getString("hobbies"),
							jProfile_result.getString("father_email"),
							jProfile_result.getString("father_mobile"),
							jProfile_result
									.getString("father_communication_address"),
							jProfile_result.getString("email"),
							jProfile_result.getString("secondary_email"),
							jProfile_result.getString("mobile_no"),
							jProfile_result.getString("secondary_mobile_no"),
							jProfile_result.getString("permanent_address"),
							jProfile_result.getString("specialization"));

					// profile pic url string get from jProfile_result

					if (!jProfile_result
							.getString("profile_image")
							.equals(AELUtil.getPreference(DashboardTabs.this,
									"profile_image", "")))
					{

						// getBitmapFromURL returns null on a failed download; compress then throws
						// and the catch below prints it, leaving the old file in place.
						AELUtil.setPreference(DashboardTabs.this,
								"profile_image",
								jProfile_result.getString("profile_image"));

						Bitmap bitmap = getBitmapFromURL(AELUtil
								.getPreference(DashboardTabs.this,
										"profile_image", ""));

						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

						String path = AELUtil
								.getStoragePathWithinApp(DashboardTabs.this);
						File my_file = new File(path);

						if (!my_file.exists())
						{
							my_file.mkdirs();
						}

						// file is there in this above location
						File file = new File(path + "profile_image" + ".jpg");

						if (file.exists())
							file.delete();
						file.createNewFile();

						FileOutputStream fo = new FileOutputStream(file);
						fo.write(bytes.toByteArray());
						fo.close();
					}

				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);


		}

	}

	/* institution approvel status check scope start */

	public class join_inst_check extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays "" when the request or parsing fails, which matches none of the cases in
		 * onPostExecute.
		 */
		String status = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			String get_result = new LektzService(DashboardTabs.this)
					.join_inst_check();

			try {
				JSONObject json = new JSONObject(get_result);
				JSONObject jSuccess = new JSONObject(json.getString("output"));
				JSONObject jResult = new JSONObject(
						jSuccess.getString("Result"));

				status = jResult.getString("status");

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			// Only "Registered" changes state: join status false, login sync on,
			// waiting-for-approval off, login sync needed, and first_menu off, which stops
			// institution_join_check from queuing this task again. "Not registered" and "Waiting
			// for approval" leave everything as it was.
			if (status.equalsIgnoreCase("Registered")) {
				Common_Preference.setjoin_status(DashboardTabs.this, false);

				/* REGISTER FOR REGISTERED STATE */

				Common_Preference.setlogin_sync(DashboardTabs.this, true);
				Common_Preference.setis_user_waiting_for_approval(DashboardTabs.this, false);
				Common.is_login_sync_needed = true;
				Common_Preference.setfirst_menu(DashboardTabs.this, false);

			} else if (status.equalsIgnoreCase("Not registered")) {
			} else if (status.equalsIgnoreCase("Waiting for approval")) {
			}

		}

	}

    
        }
