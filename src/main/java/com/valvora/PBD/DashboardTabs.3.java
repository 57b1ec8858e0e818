package com.valvora.PBD;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.valvora.PBD.adapter.StoreLandingAdapterNew;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Common_Preference;
import com.valvora.PBD.util.Commons;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DashboardTabs extends AppCompatActivity implements View.OnClickListener, ClassNameInterface {
    public static String app_name = "";
    public static String mResponse = "";
    public static String stream;
    /**
     * Folder for general.json, used by the "My Tests" branch.
     */
    File dir;
    /**
     * Set to true only when logout is confirmed while online.
     */
    private boolean logoutclicked;
    private MenuAdapter menu_adapter;
    private HashMap<String, String> menu_description;
    private HashMap<String, Integer> menu_icons;
    private ProgressDialog progressDialog;
    Uri selectedImageUri;
    private StoreLandingAdapterNew storeLandingPage_cardAdapter;
    private List<String> listDataHeader = new ArrayList<>();
    private HashMap<String, List<String>> listDataChild = new HashMap<>();
    /**
     * Request codes matched in onActivityResult. They must differ from each other.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;

    /**
     * Dispatches a menu label. The if-chain compares case-insensitively and the first match wins.
     * Most branches treat UserId below 1 (0 when unset) as logged out: they set
     * Common.store_select to "Profile" and open LoginActivity instead.
     */
    public void redirect(String val) {
        if (val.equalsIgnoreCase("Help")) {
            startActivity(new Intent(DashboardTabs.this, HelpActivity.class));

        } else if (val.equalsIgnoreCase("Logout")) {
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
                                        // execute() returns at once, so the two preference resets
                                        // below run on the UI thread while the logout task may
                                        // still be running. They are written only when online;
                                        // offline, nothing is reset and only a toast is shown.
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
            startActivity(new Intent(DashboardTabs.this, StoreLandingNew.class));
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
                    Intent aptitude_agri = new Intent(DashboardTabs.this, AptitudeActivity.class);
                    aptitude_agri.putExtra("type", "Apt");
                    startActivity(aptitude_agri);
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
                    Intent aptitude_agri = new Intent(DashboardTabs.this, AptitudeActivity.class);
                    aptitude_agri.putExtra("type", "Lang");
                    startActivity(aptitude_agri);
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
                Intent intentOER_eveoer = new Intent(DashboardTabs.this, OERMainActivity.class);
                Common.assess_intent = true;
                startActivity(intentOER_eveoer);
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
                // An empty InstId sends the user to the join flow with Common.roldID cleared,
                // instead of opening the library.
                if (!AELUtil.getPreference(DashboardTabs.this, "InstId", "").equals("")) {
                    Intent intent = new Intent(DashboardTabs.this, InstitutionLibrary.class);
                    intent.putExtra("values", "dashboard");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DashboardTabs.this, JoinInstSelectCategory.class);
                    Common.roldID = "";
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
            // Here the online check comes before the login check, so an offline user gets the
            // toast even when logged out. Aptitude and Verbal Ability check login first.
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
                // Only when online is the folder ensured, functions() called and general.json
                // rewritten. ETestActivity is started either way, so offline the file is left as
                // it was.
                if (Common.isOnline(DashboardTabs.this)) {
                    try {
                        // mkdirs() also returns false when the folder already exists, so
                        // "Directory is not created" is printed on every visit after the first.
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

                        // The old file is deleted and then recreated. The write uses mResponse as
                        // it stands after functions() returns, and getBytes() encodes it with the
                        // platform default charset. An IOException is only logged, and
                        // ETestActivity is still started below.
                        File earlier_exist = new File(dir + "//general.json");
                        earlier_exist.delete();
                        FileOutputStream fos = new FileOutputStream(dir + "//general.json");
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
            // Confirming the dialog starts join_inst_check again; the requested screen is not
            // opened.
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
            Intent intent = new Intent(DashboardTabs.this, JoinInstSelectCategory.class);
            Common.roldID = "";
            startActivity(intent);
        } else {

            // This switch matches labels exactly and is case-sensitive, unlike the
            // equalsIgnoreCase chain above. A label that differs only in case does nothing here.
            // Unknown labels fall to default and are ignored.
            switch (val) {
                case "Institution Library":
                    if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        startActivity(new Intent(DashboardTabs.this, LoginActivity.class));
                    } else if (AELUtil.getPreference(DashboardTabs.this, "institution_name", "").equals("")) {
                        Intent intent = new Intent(DashboardTabs.this, JoinInstSelectCategory.class);
                        Common.roldID = "";
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DashboardTabs.this, InstitutionLibrary.class);
                        intent.putExtra("values", "dashboard");
                        startActivity(intent);
                    }
                    break;
                case "Join":
                    Intent intent_join = new Intent(DashboardTabs.this, JoinInstSelectCategory.class);
                    Common.roldID = "";
                    startActivity(intent_join);
                    break;
                case "Settings":
                    Intent settings_new = new Intent(DashboardTabs.this, SettingActivity.class);
                    startActivity(settings_new);
                    break;
                case "Contact":
                    Intent intent_contact = new Intent(DashboardTabs.this, WeblinkActivity.class);
                    // The link comes from the "contact_us" preference and is passed as an empty
                    // string when unset.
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
                    // Videos, Skills and Jobs set personal_login to true, while Books and My Books
                    // set it to false before opening MainActivity.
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
     * Callback from ClassNameInterface. Adapters are refreshed only when Common.perfome_click is
     * empty, so both adapters must already exist in that case. calledfrom_oncreate is cleared on
     * every call.
     */
    @Override
    public void classnameset() {
        if (Common.perfome_click.equalsIgnoreCase("")) {
            storeLandingPage_cardAdapter.notifyDataSetChanged();
            menu_adapter.notifyDataSetChanged();

        }
        Commons.calledfrom_oncreate = false;
    }

    /**
     * Returns true only when none of the first two conditions holds and the join status is false.
     * When online on the first menu, it starts join_inst_check and returns false without waiting
     * for the result.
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
     * Rebuilds all four collections from scratch, so earlier contents are dropped on each call.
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


        List<String> top250 = new ArrayList<String>();
        top250.add("My Profile");

        top250.add("My Connections");


        List<String> books_child = new ArrayList<String>();
        books_child.add("My Books");
        books_child.add("Notifications");


        List<String> orders_child = new ArrayList<String>();

        orders_child.add("My Shopping Cart");

        orders_child.add("My Orders");


        List<String> settings_child = new ArrayList<String>();
        settings_child.add("Account Settings");
        settings_child.add("Help");

        // The empty key lets a lookup with an empty label return "" instead of null.
        menu_description.put("", "");
        menu_description.put("Home", "");
        menu_description.put("Connect", "Connect with your peers and expert faculties worldwide");
        menu_description.put("Videos", "Easy to understand curated quality videos from OERs");
        menu_description.put("Skills", "Industry-required latest skill courses with certifications");
        menu_description.put("Preps", "Prepare, self-assess and practice for various exams");
        menu_description.put("Interns", "Find and apply for internships to gain industry experience");
        menu_description.put("Jobs", "Find & apply for jobs specific to your academics & interests");
        menu_description.put("News", "Latest Educational News and Articles");


        // Later puts overwrite earlier ones with the same key, so the last value wins. For example
        // "Videos" ends up as drawer_videos, not dash_evideos. Repeated puts with the same
        // drawable change nothing.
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
        // top250, header 1 ("My Profile") gets books_child, header 2 ("My Books") gets
        // orders_child and header 3 ("Settings") gets settings_child. Reordering the header adds
        // above changes which group shows which children.
        listDataChild.put(listDataHeader.get(0), top250); // Header, Child data
        listDataChild.put(listDataHeader.get(1), books_child);
        listDataChild.put(listDataHeader.get(2), orders_child);

        listDataChild.put(listDataHeader.get(3), settings_child);
    }


    /**
     * Blocking network read; on Android this must not run on the main thread. A malformed URL or
     * any IOException gives null. decodeStream also returns null when the bytes are not a
     * decodable image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Takes the small bitmap the camera returns in the "data" extra and stores it as JPEG at
     * quality 50 in profile_image.jpg under the app storage path. sync_profile() is called even if
     * writing the file failed.
     */
    private void onCaptureImageResult(Intent data) {
        // ProgressDialog.show() already displays the dialog; it is made non-cancelable so the user
        // cannot leave mid-update. Nothing in this method dismisses it.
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

    private void selectImage() {
        // Dialog entries; their text is compared in onClick below.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DashboardTabs.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their text, so renaming an entry in items needs the same
                // change here.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. The request code decides which handler runs, so
        // REQUEST_CAMERA and SELECT_FILE must stay distinct.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
                // Set only after the handler returns. In the camera path the flag is therefore
                // cleared after sync_profile() has already been called.
                Common.is_profile_sync_completed = false;
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
                Common.is_profile_sync_completed = false;
            }
        }
    }

    /**
     * Only shows the blocking dialog and stores the picked image's URI; no file is written here.
     * getData() can return null if the picker supplies no URI.
     */
    private void onSelectFromGalleryResult(Intent data) {
        progressDialog = ProgressDialog.show(DashboardTabs.this, "", "Profile Updating..Please wait..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        selectedImageUri = data.getData();
    }

    /**
     * Returns 0 when the file's EXIF cannot be read, because exif stays null after the exception.
     * A missing Orientation tag defaults to 1 before conversion by exifToDegrees.
     */
    private static int getImageRotation(File imageFile) {
        ExifInterface exif = null;
        int exifRotation;
        try {
            exif = new ExifInterface(imageFile.getPath());
            exifRotation = exif.getAttributeInt("Orientation", 1);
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
     * Rotates about the origin; createBitmap sizes the result to the rotated bounds, so width and
     * height swap for 90 or 270 degrees. The final true turns on filtering. With rotation 0, the
     * source bitmap itself may be returned.
     */
    private static Bitmap getBitmapRotatedByDegree(Bitmap bitmap, int rotationDegree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(rotationDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
