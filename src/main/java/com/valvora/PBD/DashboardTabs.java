package com.valvora.PBD;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chiplibrary.ChipsView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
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
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;
import com.valvora.PBD.util.RoundedImageView;
import com.valvora.PBD.util.SoapClass;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import okhttp3.OkHttpClient;

/*
 * Main dashboard activity: startup data loading, the tab and bottom-navigation
 * setup, and the side menu handling.
 */
public class DashboardTabs extends AppCompatActivity implements View.OnClickListener, ClassNameInterface {
    public ReaderDB reader_db;
    public static final String KEY_URL = "url";
    public static final String FIRST_TIME_APPOPEN_PREFS = "MyPrefsFile";
    public static final String APP_DATA_PREFS = "Appdataprefs";
    File dir;
    File connect,connections,invitation;
    public static String selectedImagePath = "";
    public static ArrayList<Object> arrayLibraryBean;
    public static ArrayList<CategoryBean> invitationList;
    public static String type="";
    public static String status;
    public static String user_city = "", inst_name = "";
    public static String sharedpref_book, mResponse1 = "", mResponse2 = "", mResponse3 = "", mResponse4 = "",
            sharedpref_msg, msg_response, extractedFolder = "";
    public static String tiny_url = "", temp = "", share_msg = "", msg_count = "0",
            book_count = "0", etestCount = "0", lat_prefs, lng_prefs, message_count;
    public static int page_size = 10, page = 1;
    public static String stream, sem, subject_name;
    ArrayList<ProfileBean> acad_list, exp_list, award_list, skill_list;
    public static String package_name, inst_popup_val = "", header_val = "";
    public static String name = "";
    public static String event_count;
    public static String id = "";
    public static String concat_value = "";
    public static String deptName;
    public static String className;
    public static String classId;
    public static String subjectId;
    private boolean logoutclicked;
    public static int page_val;
    public static String subject_code;
    public static String abt_publisher = "";
    private Dialog dialog;
    public static String mResponse = "";
    private ImageView menuLeft;
    private ImageView menuRight;
    private TextView menu_profile_name;
    private TextView menu_profile_hlines;
    private RoundedImageView menu_profile_image;
    private RelativeLayout profile_layout, dash_menu_wallet;
    private MenuAdapter menu_adapter;
    private Apps_apdater aps_adap;
    private AlertDialog alert = null;
    private List<String> listDataHeader = new ArrayList<String>();
    private boolean menu_click = false;
    private HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
    private HashMap<String, Integer> menu_icons;
    private HashMap<String, String> menu_description;

    private boolean category_click = false;
    private ArrayList<String> aps_list = new ArrayList<String>();

    public boolean msgfetchcompleted = false;
    SharedPreferences prefs = null;

    public static String url = "https://www.learnhub.example/Home/viewConnection";
    public static String url_profile = "https://www.learnhub.example/Home/getUserDetail";
    public static String connectedUserId = "";
    public static String likedUserId = "";
    public static String pendingUserId = "";
    public static String connectionCount = "";
    public static String pendingCount = "";
    public static String likeCount_s = "";
    public static String viewCount_s = "";
    public static String userId = "";
    public static String requestType = "";
    public static String preName = "Report";
    public static String msg_display = "";
    public static String student_count;
    public static String todayUcash = "";
    public static String ucash = "";
    public static String valvora_url = "";
    private boolean calledfrom_oncreate=false;
    public static  String publisher_id_string="";
    //All Global Variables for AppService Calls
    public static String JsonStr = "";
    public static String package_name_value = "";
    public static String playStoreURL = "";
    public static String website = "";
    public static String full_address = "";
    public static String mobile_no = "";
    public static String app_name = "";
    public static String college_val = "";
    public static String final_url2 = "";
    public static String university_school = "";
    public static String specialisation_val = "";
    public static String specialisation_string = "";
    public static String specialisation_string_new = "";
    public static String InstitutionNames = "";
    public static String instId="";
    public static String instid = "";
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private int RESULT_LOAD_IMAGE = 100;
    SoapClass soapClass;
    Uri selectedImageUri;
    File source, file1 = new File("");
    public static String ResultString;
    private ImageView store_app_logo;
    private ReaderDB readerDB;
    private Gson gson;
    private ArrayList<MyClassFacultyBean> myClassFacultyBeanArrayList = new ArrayList<>();
   private ArrayList<MyClassFacultyBean> facultyBeanList = new ArrayList<>();
   private ArrayList<MyClassStudentsBean> myClassStudentsBeanArrayList = new ArrayList<>();

    /**
     * Index i is the icon for tab i.
     */
    private int[] tabIcons = {
            R.drawable.tabs_home_new,
            R.drawable.tabs_connect
    };

    /**
     * Pages appear in the order addFragment is called, and a tab's position equals its list index.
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
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Both lists grow together, so index i in each belongs to the same page.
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

    public void menu_refresh() {
        try {
            menuListData();
            // A stored UserId above 0 means a logged-in user. 0 is the default when none is saved.
            Integer userId = AELUtil.getPreference(DashboardTabs.this, "UserId", 0);

            if (userId > 0) {
                menu_profile_name.setText(AELUtil.getPreference(DashboardTabs.this, "user_name",
                        ""));
                menu_profile_hlines.setText(AELUtil.getPreference(DashboardTabs.this,
                        "profile_headline", ""));
                String profile_images_path = AELUtil.getStoragePathWithinApp(DashboardTabs.this)
                        + "profile_image.jpg";
                File imgFile = new File(profile_images_path);
                // If the saved profile image file is missing or unreadable, Picasso shows
                // store_profile_icon instead.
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
         TextView dashboard_email_empty_tv;
        AnnounceBean mBean;
        CategoryBean bean;
        TextView textView1,textView2,textView3;
        TextView btn_close,logout;
        TextView dialogButtonOk;
@Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dashboardtabs);
                // An empty builder yields a VM policy that detects nothing. It replaces whatever
                // VM policy was set before.
                StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
                StrictMode.setVmPolicy(policy);
                SharedPreferences app_prefs = getSharedPreferences(APP_DATA_PREFS, MODE_PRIVATE);

            gson= new Gson();
            Commons.calledfrom_oncreate=true;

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
                invitationList = new ArrayList<CategoryBean>();
                connect = new File(AELUtil.getStoragePathConnect(DashboardTabs.this));
                connections =  new File(AELUtil.getStoragePathconnections(DashboardTabs.this));
                publisher_id_string = getResources().getString(R.string.publisher_id);

                SharedPreferences prefs_new = getSharedPreferences(FIRST_TIME_APPOPEN_PREFS, 0);
                // "False" is also the result when the key was never written.
                String restoredText_firsttime = prefs_new.getString("Firsttimeopened", "False");

                // Publisher details are fetched again when they were never stored
                if (restoredText_firsttime.equals("False") && internetfound) {
                    firsttimeopened = true;
                    new FetchAppData().execute();
                } else {
                    firsttimeopened = false;
                    Commons.publisher_website = app_prefs.getString("website", "defaultvalue");
                    Commons.publisher_address = app_prefs.getString("full_address", "defaultvalue");
                    Commons.publisher_phone = app_prefs.getString("mobile_no", "defaultvalue");
                    Commons.abt_publisher = app_prefs.getString("abt_publisher", "defaultvalue");
                    Commons.app_name = app_prefs.getString("app_name", "defaultvalue");
                    Commons.app_short_name = app_prefs.getString("app_short_name", "defaultvalue");

                    // "defaultvalue" marks a key that was never saved. If any of the six is
                    // missing, the whole set is fetched again. A saved value that is exactly that
                    // text triggers the same refetch.
                    if (Commons.publisher_website.equals("defaultvalue") || Commons.publisher_address.equals("defaultvalue") || Commons.publisher_phone.equals("defaultvalue") || Commons.abt_publisher.equals("defaultvalue") || Commons.app_name.equals("defaultvalue") || Commons.app_short_name.equals("defaultvalue")) {
                        new FetchAppData().execute();
                    }

                }
                    String Username = AELUtil.getPreference(this, "Username",
                            "");
                    String user_password = AELUtil.getPreference(this,
                            "user_password", "");

                if (Common.isOnline(this)) {
                    // These background tasks start only when the device is online and both saved
                    // credentials are non-empty. Otherwise none of them runs.
                    if (!Username.equals("")&& !user_password.equals("")) {
                        new function_retrieve().execute();
                        new userConnect_Details().execute();
                        new Invitation_DownloadJSON().execute();
                        new LoginAsyncTask(this, Username,
                                user_password).execute();
                        new getProfileDetails().execute();
                    }
                }
                // Shows the new-message dialog when opened from a notification
            try {
                // getExtras() returns null when the activity starts without extras. bu.getBoolean
                // then throws, the catch below logs it, and no dialog is shown.
                Bundle bu = getIntent().getExtras();
                if (bu.getBoolean("NotClick")) {

                    // This local dialog hides the dialog field, so cancel closes only this one.
                    final Dialog dialog = new Dialog(DashboardTabs.this);

                    dialog.setContentView(R.layout.newmess_alert);
                    dialog.setTitle("New Message");
                    Button yes = (Button) dialog.findViewById(R.id.search_mini);
                    Button cancel = (Button) dialog
                            .findViewById(R.id.search_mini_cancel);
                    ((TextView) dialog.findViewById(R.id.textView1)).setText(bu.getString("not_msg"));

                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            Intent i = new Intent(DashboardTabs.this,
                                    MessageFragmentMain.class);
                            // finish() drops this dashboard from the back stack, so Back from the
                            // message screen does not return here.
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
                new NotificationsRetrieve().execute();
                SharedPreferences firstRun = getSharedPreferences("FirstTime", 0);
                // The flag is true only on the first onCreate after install or cleared app data.
                // commit() writes synchronously, so the false value is on disk before the rest of
                // onCreate runs.
                if (firstRun.getBoolean("firstrun", true)) {
                    firstRun.edit().putBoolean("firstrun", false).commit();
                    Commons.firsttime_appopened = true;
                } else
                    Commons.firsttime_appopened = false;
                // permitAll lets disk and network calls run on the main thread without StrictMode
                // penalties. The version check skips API levels at or below 9.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy1);
                }
                menuListData();
                initUI();
                uiActions();

                // Offline: class counts come from the local database
                if (!Common.isOnline(getApplicationContext())) {
                    // Offline, faculty class data comes from ReaderDB and is appended to
                    // Common.fac_classcount with addAll, not assigned, so entries already there
                    // stay. Online, FetchDept loads it instead.
                    facultyBeanList = ReaderDB.getMyClassFacultyData(getApplicationContext(), facultyBeanList);
                    Common.fac_classcount.addAll(facultyBeanList);
                } else {
                    new FetchDept().execute();
                }

                // Student class data follows the same split: ReaderDB when offline, appended to
                // Common.stud_classcount, and FetchStudents when online.
                if (!Common.isOnline(getApplicationContext())) {
                    myClassStudentsBeanArrayList = ReaderDB.getMyClassStudentsData(getApplicationContext(), myClassStudentsBeanArrayList);
                    Common.stud_classcount.addAll(myClassStudentsBeanArrayList);

                } else {
                    new FetchStudents().execute();
                }

            // This handler is installed at the end of onCreate, so exceptions thrown earlier in
            // onCreate go to the previous default handler. It applies to every thread in the
            // process.
            Thread.setDefaultUncaughtExceptionHandler(
                    new ExceptionHandler(this));

            // This must run after initUI(), which assigns bottomNavigationView. Called any
            // earlier, it would throw a NullPointerException on the null view.
            setCheckable(bottomNavigationView,false);
            BottomNavigationView navigation =
                    findViewById(R.id.bottom_view);
        }
    /**
     * This applies to every menu item. With false, no item is shown as selected.
     */
    public static void setCheckable(BottomNavigationView view, boolean checkable){
        Menu menu = view.getMenu();
        for(int i = 0; i < menu.size(); i++){
            menu.getItem(i).setCheckable(checkable);
        }
    }


   

    public void initUI() {

           readerDB = new ReaderDB();
        // Entry 0 is empty, so the named entries start at index 1.
        aps_list.add("");
        aps_list.add("Connect");
        aps_list.add("Videos");
        aps_list.add("Skills");
        aps_list.add("Preps");
        aps_list.add("Interns");
        aps_list.add("Jobs");
        aps_list.add("News");


        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // drawer and mDrawer refer to the same view. Locked closed means a swipe cannot open it,
        // so only openDrawer in onClick does.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        menuLeft = (ImageView) findViewById(R.id.ivMenu);

        menuRight = (ImageView) findViewById(R.id.store_cate_drop_down);
        store_cart = (ImageView) findViewById(R.id.store_cart);
         imgsearchview = (TextView) findViewById(R.id.imgsearchview);
        lvMenu = (ExpandableListView) findViewById(R.id.lvMenu);

        tool_title = (TextView) findViewById(R.id.tool_title);
        mCategory = (Spinner) findViewById(R.id.mSpinnerCat);
                ivback_rel = (RelativeLayout) findViewById(R.id.ivback_rel);

        rightDrawerListView = (ListView) findViewById(R.id.right_drawer_listview);
            viewPager = (ViewPager) findViewById(R.id.viewpager);
                bottomNavigationView = (BottomNavigationView)findViewById(R.id.bottom_view);
            searchview = (RelativeLayout) findViewById(R.id.searchview);
                book_search = (EditText) findViewById(R.id.book_search);
                // The adapter must be filled before setupWithViewPager, which builds one tab per
                // page. setupTabIcons then needs at least two pages, because getTabAt returns null
                // for a tab that does not exist.
                setupViewPager(viewPager);
                tabLayout = (TabLayout) findViewById(R.id.tabs);

                tabLayout.setupWithViewPager(viewPager);

                textView8 = (TextView) findViewById(R.id.textView8);
                store_app_logo=(ImageView) findViewById(R.id.store_app_logo);

                   textView8.setText(getResources().getString(R.string.app_name));
                // The user id is stored as text and is "0" when no user is logged in.
                Common.user_id = String.valueOf(AELUtil.getPreference(this, "UserId", 0));
        setupTabIcons();
                // One page is kept on each side of the current one, so with two tabs both stay
                // loaded.
                viewPager.setOffscreenPageLimit(1);

        store_cart.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              Intent intent=new Intent(getApplicationContext(),BookstoreUniversalSearch.class);
                                              intent.putExtra("value","books");
                                              startActivity(intent);

                                          }
                                      });


        }

    private void setupTabIcons() {
        // Icons are assigned by index, so tabIcons[0] and tabIcons[1] must match the order in
        // which setupViewPager adds pages. Tab 0 starts tinted green as the opening page and tab 1
        // white.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);

        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMenu:
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                // menu_refresh runs before opening so the header matches the current login state.
                // Groups 0 to 3 are expanded each time, so the menu must hold at least four
                // groups.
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

    
        }
