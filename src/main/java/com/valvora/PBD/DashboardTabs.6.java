package com.valvora.PBD;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chiplibrary.ChipsView;
import chiplibrary.Contact;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valvora.PBD.bean.CategoryBean;
import com.valvora.PBD.bean.MyClassStudentsBean;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.fragment.ConnectionNewFragment;
import com.valvora.PBD.fragment.PublisherBookstoreFragment;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;
import com.valvora.PBD.util.RoundedImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the dashboard with a two-page ViewPager and bottom navigation. Most state lives in
 * static fields and in Common and Commons, so it is shared with other screens.
 */
public class DashboardTabs extends AppCompatActivity implements View.OnClickListener, ClassNameInterface {
    public static String specialisation_val = "";
    public static String university_school = "";
    Uri selectedImageUri;
    File source;
    public static String selectedImagePath = "";
    public static ViewPager viewPager;
    public TabLayout tabLayout;
    CategoryBean bean;
    private BottomNavigationView bottomNavigationView;
    private ArrayList<MyClassStudentsBean> myClassStudentsBeanArrayList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private ChipsView mChipsView;
    public static String mResponse = "";
    /**
     * These are static, so they outlive this activity instance. The counts start at "0";
     * event_count stays null until the first fetch.
     */
    public static String msg_response, ResultString, book_count = "0", msg_count = "0", event_count, etestCount = "0", InstitutionNames = "";
    private boolean logoutclicked;
    private ViewPagerAdapter viewPagerAdapter;
    private RoundedImageView menu_profile_image;
    public static String url_profile = "https://www.app-portal.example/Home/getUserDetail";
    private OkHttpClient client = new OkHttpClient();
    private TextView tool_title, imgsearchview;
    public static String tiny_url = "", valvora_url = "", inst_name = "", instid = "", stream, msg_display = "";
    private Dialog dialog;
    private ImageView store_app_logo;
    private MenuAdapter menu_adapter;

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
        // The student selections are cleared on every resume, so a picker never starts with
        // choices from an earlier visit.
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
        if (Common.isOnline(this)) { if (Common.perfome_click.equalsIgnoreCase("")) {
            String uname = AELUtil.getPreference(this, "Username", "");
            String pwd = AELUtil.getPreference(this, "user_password", "");
            if (!uname.equals("") && !pwd.equals("")) {
                    // execute() queues these four tasks on AsyncTask's serial executor, so they
                    // run one after another in this order. They start only when the device is
                    // online, perfome_click is empty, and a username and password are both stored.
                    new userConnect_Details().execute();
                    new LoginAsyncTask(this, AELUtil.getPreference(this, "Username", ""), AELUtil.getPreference(this, "user_password", "")).execute();
                new getProfileDetails().execute();

                new NotificationsRetrieve().execute();

            }
        }
    }
        // Everything from here on runs on every resume, whatever the connectivity or stored
        // credentials.
        instid = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        tiny_url = AELUtil.getPreference(getApplicationContext(), "tiny_url", "");
        valvora_url = "https://play.google.com/store/apps/details?id=com.valvora.PBD&hl=en";
        inst_name = AELUtil.getPreference(getApplicationContext(), "institution_name", "");
        // UserId is stored as an int; when absent it becomes "0".
        Common.user_id = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
        // Each resume replaces the field with a fresh dialog that was never shown.
        dialog = new Dialog(this);
        dialog.dismiss();
        // Only after a logout click: the fragment on the current page is asked to reload through
        // CalledFromActivity().
        if (logoutclicked) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    ConnectionNewFragment cfg = (ConnectionNewFragment) viewPagerAdapter.getItem(viewPager.getCurrentItem());
                    if (cfg != null) {
                        cfg.CalledFromActivity();
                    }
                    break;
                case 1:
                    CareerWheelFragment wfg = (CareerWheelFragment) viewPagerAdapter.getItem(viewPager.getCurrentItem());
                    if (wfg != null) {
                        wfg.CalledFromActivity();
                    }
                    break;
                case 2:
                    StoreLandingNew sfg = (StoreLandingNew) viewPagerAdapter.getItem(viewPager.getCurrentItem());
                    if (sfg != null) {
                        sfg.CalledFromActivity();
                    }
                    break;
            }
        }
        // Redirect codes 1 and 2 hide the tabs, search and logo, select a page and show an
        // underlined title: 1 gives page 1 with "Connect", 2 gives page 0 with "Campus". The code
        // is reset to 0 afterwards, so this happens only once per redirect.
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
            // The underline spans the whole title, for example characters 0 to 6 of "Campus".
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            tool_title.setVisibility(View.VISIBLE);
            tool_title.setText(ss);
            Common.is_login_redirect = 0;
        }
        // The superclass resume is called last, after all state above is set.
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // With no redirect pending, the code is set to 10 before finishing, so later checks for 0,
        // 1, 2 or 3 do not match. Any other value keeps the activity alive and only sends the task
        // to the background.
        if (Common.is_login_redirect == 0) {
            Common.is_login_redirect = 10;
            finish();
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Callable from page JavaScript. The HTTP call is synchronous and blocks the calling thread
     * until the response arrives. Any failure, in building the request or in the call itself,
     * returns null instead of throwing.
     */
    @JavascriptInterface
    public String profile_sync() {
        try {
            // A missing "UserId" preference is sent as "0".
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

    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new PublisherBookstoreFragment(), "THREE");
        viewPagerAdapter.addFragment(new ConnectionNewFragment(), "TWO");
        viewPager.setAdapter(viewPagerAdapter);
        // The checks run in priority order, and only the first matching flag is consumed and
        // reset. Page 0 is the bookstore fragment and page 1 the connection fragment. With no flag
        // set, page 0 is shown.
        if (Common.is_login_redirect == 2) {
            Common.is_login_redirect = 0;
            viewPager.setCurrentItem(1);
        } else if (Common.is_login_redirect == 1) {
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
     * Fragments are kept in insertion order, and getItem returns the same instance each time.
     * Titles are stored but never shown, because getPageTitle returns null.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the added fragments throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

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
                // The chip's email address is the removal key. If it is not in the list, nothing
                // is removed.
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
                // Returning false leaves unrecognised typed text unhandled by this listener.
                return false;
            }
        });
    }

    @Override
    public void withparam(String classname, String from_public) {
    }

    public void functions() {
        String instId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        // Role "4" fetches tests with eTest, and role "3" with eTestFaculty. Any other role leaves
        // mResponse unchanged.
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
        if (orientation == 6) {
            return 90;
        }
        if (orientation == 3) {
            return 180;
        }
        if (orientation == 8) {
            return 270;
        }
        // Every other value, including the mirrored EXIF orientations 2, 4, 5 and 7, gives no
        // rotation.
        return 0;
    }

    public class FetchStudents extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // This clears the shared class list from the background thread before refetching.
                if (!Common.stud_classcount.isEmpty()) {

                    Common.stud_classcount.clear();
                }
                String instIds = AELUtil.getPreference(getApplicationContext(), "InstId", "");
                LektzService lektzService = new LektzService(DashboardTabs.this);
                mResponse = lektzService.studentClassList(instIds, "", "list");
                // The reply nests JSON inside strings: "output" holds a JSON string whose "Result"
                // is another JSON string. That innermost object carries "status" and "classList".
                JSONObject jsonObject = new JSONObject(mResponse);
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
                        String dept_id = jsonObject1.getString("id");
                        String dept_name = jsonObject1.getString("name");
                        String stream_name = jsonObject1.getString("departmentName");
                        // The bean's fourth argument comes from the class's "status" field, not
                        // from a contact id.
                        String ContactId = jsonObject1.getString("status");
                        MyClassStudentsBean myClassStudentsBean = new MyClassStudentsBean(dept_name, stream_name, dept_id, ContactId);
                        myClassStudentsBeanArrayList.add(myClassStudentsBean);
                        // Each class is stored in ReaderDB as well as in the in-memory list.
                        // Repeated runs call addMyClassStudentsData again for the same classes.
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
            // empties Common.stud_classcount too on the next run, and each run refills that same
            // list.
            Common.stud_classcount = myClassStudentsBeanArrayList;
        }
    }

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
                ResultString = jsonObject.toString();
                book_count = jsonObject.getString("bookCount");
                msg_count = jsonObject.getString("msgCount");
                event_count = jsonObject.getString("eventCount");
                etestCount = jsonObject.getString("etestCount");

                AELUtil.setPreference(DashboardTabs.this, "book_count", book_count);
                AELUtil.setPreference(DashboardTabs.this, "msg_count", msg_count);
                AELUtil.setPreference(DashboardTabs.this, "etestCount", etestCount);
                // parseInt throws on a non-numeric count. The empty catch then stops the remaining
                // updates, so flags and counts not yet reached keep their earlier values.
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
            // ResultString is static, so if the fetch failed before it was set, the previous run's
            // value, or null, is saved.
            AELUtil.setPreference(DashboardTabs.this, "jsonResult", ResultString);
            // The flag-and-count checks are repeated here on the UI thread. Each flag stays true
            // only while its count is above zero; otherwise the count is reset to "0".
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
            // Called only after the counts and flags above have been settled.
            classnameset();
        }
    }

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
            // A preference is written only when the server message equals "Details updated
            // successfully", ignoring case. The mapping is: specialization to "specialization",
            // city to "user_city", collegeName to "university_school". Any other type changes
            // nothing.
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

    public class SyncProfileAsyncTask extends AsyncTask<Void, Void, Void> {
        JSONObject json;
        ProgressDialog sync_dialog;

        public SyncProfileAsyncTask(JSONObject json) {
            this.json = json;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LektzService lektzService = new LektzService(DashboardTabs.this);
            // The server response is ignored; onPostExecute runs the same way either way.
            lektzService.userProfileUpdate(json.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // This dismisses the activity's progressDialog, not sync_dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The menu is refreshed only when no perfome_click action is pending. The catch
                // block repeats both steps so the dialog is closed even if one throws.
                if (Common.perfome_click.equalsIgnoreCase("")) {
                    menu_adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (Common.perfome_click.equalsIgnoreCase("")) {
                    menu_adapter.notifyDataSetChanged();

                }
            }
        }

    }

    public class picture_sync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            boolean file = selectedImageUri.toString().contains("content://");
            Cursor cursor;
            String[] filePathColumn;
            try {
                if (file) {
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

                if (rotation != 0f) {
                    photoBitmap = getBitmapRotatedByDegree(photoBitmap, rotation);
                }
                // JPEG at quality 50, written over profile_image.jpg in the app storage path.
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                byte[] buffaray = bytes.toByteArray();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(AELUtil.getStoragePathWithinApp(DashboardTabs.this), "profile_image.jpg")));
                bos.write(buffaray);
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
            // After 800 ms, Picasso's cached copy of this file URI is dropped, and the image is
            // reloaded with both memory and network caching off. This makes the menu show the new
            // picture instead of the old one. The store icon is shown if loading fails.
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

        }
    }

}
