/*
 * Shows a paged list of members whose names contain a search term passed in by the launching
 * screen, read from a Solr select endpoint. onCreate binds a RecyclerView to an adapter over
 * searchStudentsMessageBeanArrayList and starts the first FetchResults at offset 0.
 * CustomScrollListener starts another FetchResults each time the list reaches the bottom, moving
 * the start offset on by page_size, unless a load is running or the end was reached. Each task
 * builds the grown list off the UI thread from a copy and swaps it into the adapter's list in
 * onPostExecute. The page, loading, reachedtotheend and pagenationactivated fields carry the
 * paging state shared by listener and task.
 */
package com.valvora.PBD;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.PBD.adapter.StudentsFragmentAdapter;
import com.valvora.PBD.bean.SearchStudentsMessageBean;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;
import com.valvora.PBD.util.HttpHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentsFragmentSearch extends AppCompatActivity {

    private String professional_title;
    private String profileUrl;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private StudentsFragmentAdapter studentsFragmentAdapter;
    /**
     * The one list the adapter holds; it is refilled in place (clear then addAll) so the adapter's
     * reference keeps seeing the current rows.
     */
    private ArrayList<SearchStudentsMessageBean> searchStudentsMessageBeanArrayList = new ArrayList<>();
    private SearchStudentsMessageBean searchStudentsMessageBean;
    private String final_url;
    private String value = "";
    private String response_output;
    private String NoofResultsFound;
    /**
     * Rows asked for per request; also the step by which page moves.
     */
    private int page_size = 10;
    /**
     * A Solr start offset, not a page number: it runs 0, 10, 20 and so on, in steps of page_size.
     */
    private int page = 0;
    private boolean cancel_status = true;
    /**
     * Static, so its value outlives one instance of the screen; onCreate resets it to false each
     * time the screen is created.
     */
    private static boolean reachedtotheend;
    /**
     * False for the first load and set true by the first bottom-scroll load; while true,
     * doInBackground does not re-add the Commons rows and a failed load rolls page back.
     */
    private boolean pagenationactivated;
    private boolean searchtextchanged;
    private boolean internetfound;
    /**
     * True from onPreExecute until onPostExecute or onCancelled, and tested by the scroll listener
     * so that only one request runs at a time.
     */
    private boolean loading;
    private String instId = "";
    private String color_code = "";
    private String DashboardSearchValue = "";
    private String summary;
    private String academic_s;
    private String experience_s;
    private boolean instNameAvailable = false;
    private String RoleString = "";
    private String SummaryString = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullconnectionslist);
        // The saved institution id goes into the InstId clause of every query, limiting results to
        // that institution.
        instId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        reachedtotheend = false;
        pagenationactivated = false;

        // If the extra is absent this is null, escapeQueryValue passes null back, and string
        // concatenation then writes the text "null" into the query.
        DashboardSearchValue = getIntent().getStringExtra("DashboardSearchValue");

        initView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // initView must run first, since it creates the adapter and finds the RecyclerView used
        // here.
        recyclerView.setAdapter(studentsFragmentAdapter);
        recyclerView.addOnScrollListener(new CustomScrollListener());
        // The first request runs with page 0 and pagenationactivated false, so it also takes in
        // the rows held in Commons.
        new FetchResults().execute();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Members");
        }
        progressBar = findViewById(R.id.progressBar1);
        recyclerView = findViewById(R.id.recycler_view);
        // The adapter gets the same list object that onPostExecute later clears and refills.
        studentsFragmentAdapter = new StudentsFragmentAdapter(searchStudentsMessageBeanArrayList, this, "");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen rather than going to a parent screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    // Escapes Solr query syntax and URL-encodes the result so the search text stays a literal term.
    private static String escapeQueryValue(String input) {
        // Null in, null out; the caller then concatenates it as the text "null".
        if (input == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder();
        for (char c : input.toCharArray()) {
            // Each special character and each whitespace gets a backslash, then Uri.encode
            // percent-encodes the backslash; for example "a b" becomes "a\ b" and then "a%5C%20b".
            if ("\\+-!():^[]\"{}~*?|&;/".indexOf(c) >= 0 || Character.isWhitespace(c)) {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return Uri.encode(escaped.toString());
    }

    class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Top is tested before bottom, so when all rows fit on screen neither direction can
            // scroll, the top branch wins and scrolling never asks for another page.
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledUp();
            } else if (dy > 0) {
                onScrolledDown();
            }
        }

        public void onScrolledUp() {
            Log.d("onScrolledUp", "onScrolledUp");
            // Scrolling up clears the end flag, so a later bottom hit asks again for the next
            // offset even after an empty page.
            reachedtotheend = false;
        }

        public void onScrolledDown() {

        }

        public void onScrolledToTop() {

        }

        public void onScrolledToBottom() {
            // Connectivity is checked on every bottom hit; when offline, nothing is requested and
            // no message is shown.
            if (Common.isOnline(StudentsFragmentSearch.this)) {
                internetfound = true;
            } else {
                internetfound = false;
            }
            Log.d("onScrolledToBottom", "onScrolledToBottom");
            // Cleared so the coming load appends to the rows already shown instead of replacing
            // them.
            searchtextchanged = false;

            // One page at a time: the bottom callbacks that come while a page loads are let go.
            if (!reachedtotheend && !loading) {
                if (internetfound) {
                    // The offset moves before the request; for example from 10 to 20 asks for rows
                    // 20 to 29, and onPostExecute moves it back if the load fails.
                    page += page_size;
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(true);
                    pagenationactivated = true;

                    new FetchResults().execute();
                }
            }
        }
    }

    /**
     * Loads one page: reads the current list on the UI thread, fetches and parses the Solr
     * response in the background, then publishes the grown list or reports a failure on the UI
     * thread.
     */
    public class FetchResults extends AsyncTask<Void, Void, Void> {
        // The page is built on a copy of the list; the list that the adapter reads changes only on
        // the UI thread, in onPostExecute.
        private ArrayList<SearchStudentsMessageBean> results;
        private boolean failed;

        @Override
        protected void onCancelled() {
            // cancel_status is flipped to false the first time any task is cancelled and is not
            // set back here.
            if (cancel_status) {
                cancel_status = false;
            }
            // Cancelling releases the loading gate and hides the spinner, so a later bottom scroll
            // can start a new task.
            loading = false;
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
            // Copied on the UI thread before the background work starts, so the new page is
            // appended after every row already shown.
            results = new ArrayList<>(searchStudentsMessageBeanArrayList);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // For example instId 12, search "ann" and page 10 give q=InstId%3A12+AND+name:*ann*
            // with start=10 and rows=10; the wildcards on both sides match names that contain the
            // term anywhere.
            final_url = "http://app-host.example:8983/solr/collection3/select?q=InstId%3A"+instId+"+AND+name:*"
                    + escapeQueryValue(DashboardSearchValue) + "*&start=" + page + "&rows="
                    + page_size + "&wt=json&indent=true";
            if (value != null) {
                try {
                    String instName="";
                    HttpHandler httpHandler = new HttpHandler();
                    // Making a request to url and getting response
                    String jsonStr = httpHandler.makeServiceCall(final_url);
                    // The body must hold response.numFound and response.docs; a missing key or an
                    // unreadable body throws and is caught below, marking the load as failed.
                    JSONObject myresponse = new JSONObject(jsonStr);
                    response_output = myresponse.getString("response");
                    final JSONObject mResponse = new JSONObject(response_output);
                    NoofResultsFound = mResponse.getString("numFound");
                    String classObject = mResponse.getString("docs");
                    final JSONArray classArray = new JSONArray(classObject);

                    // When set, the fetched page replaces the rows collected so far instead of
                    // extending them.
                    if (searchtextchanged) {
                        if (!results.isEmpty()) {
                            results.clear();
                        }
                    }
                    // Only on the first load are the rows held in Commons put ahead of the fetched
                    // documents; later pages already carry them in the copy.
                    if (!Commons.searchStudentsMessageBeanArrayList.isEmpty()) {
                        if (!pagenationactivated) {
                            for (int i = 0; i < Commons.searchStudentsMessageBeanArrayList.size(); i++) {
                                results.add(Commons.searchStudentsMessageBeanArrayList.get(i));
                            }
                        }
                    }

                    // An empty docs array marks the end, and the list is published without new
                    // rows.
                    if (classArray.length() > 0) {
                        // Extra guard on the offset; for example with numFound 25 the offsets 0,
                        // 10 and 20 pass, and 30 would not.
                        if(page<= Integer.parseInt(NoofResultsFound)) {
                            String categoriesId = "";
                            String role = null;
                            String regNo = null;
                            String img = null;
                            String mobile = null;
                            String created_date = null;
                            String email = null;
                            for (int s = 0; s < classArray.length(); s++) {
                                JSONObject object = classArray.getJSONObject(s);

                                // Solr returns these fields as JSON arrays; each loop keeps the
                                // last element of its array.
                                String jsonString_regNo = object.getString("regNo");
                                JSONArray jsonArray_regNo = new JSONArray(jsonString_regNo);
                                for (int v = 0; v < jsonArray_regNo.length(); v++) {
                                    regNo = jsonArray_regNo.getString(v);
                                    Log.d("regNo", regNo);

                                }
                                String setting_profile_s = object.getString("setting_profile_s");
                                color_code = object.getString("color_code_s");
                                summary = object.getString("summary_s");
                                profileUrl = object.getString("profileUrl_s");
                                if (object.has("img")) {
                                    String jsonString_img = object.getString("img");
                                    JSONArray jsonArray_img = new JSONArray(jsonString_img);
                                    for (int z = 0; z < jsonArray_img.length(); z++) {
                                        img = jsonArray_img.getString(z);
                                        Log.d("Role", img);

                                    }
                                }

                                String jsonString_mobile = object.getString("mobile");
                                JSONArray jsonArray_mobile = new JSONArray(jsonString_mobile);
                                for (int a = 0; a < jsonArray_mobile.length(); a++) {

                                    mobile = jsonArray_mobile.getString(a);
                                    Log.d("mobile", mobile);

                                }
                                String jsonString_RoleStudent = object.getString("Role");
                                JSONArray jsonArray_RoleStudent = new JSONArray(jsonString_RoleStudent);
                                for (int i = 0; i < jsonArray_RoleStudent.length(); i++) {
                                    role = jsonArray_RoleStudent.getString(i);
                                    Log.d("Role", role);
                                }
                                // The role sets a prefix used for the title and a fallback
                                // summary; any other role leaves RoleString and SummaryString as
                                // they were.
                                if (role.length() > 0) {
                                    if (role.equals("Student")) {
                                        RoleString = "Student at ";
                                        SummaryString = "Im a Student";
                                    } else if (role.equals("Teacher")) {
                                        RoleString = "Faculty at ";
                                        SummaryString = "Im a Faculty";
                                    } else if (role.equals("HOD")) {
                                        RoleString = "HOD at ";
                                        SummaryString = "Im a HOD";
                                    }
                                }

                                // The InstId values are also read into instName; an instName
                                // field, read further down, overrides them.
                                if (object.has("InstId")) {
                                    String jsonString_InstId = object.getString("InstId");
                                    JSONArray jsonArray_InstId = new JSONArray(jsonString_InstId);
                                    for (int i = 0; i < jsonArray_InstId.length(); i++) {
                                        instName = jsonArray_InstId.getString(i);
                                        Log.d("instName", instName);
                                        instNameAvailable = true;
                                    }
                                }

                                String name = object.getString("name");
                                if (object.has("categoriesId")) {
                                    String jsonString_categoriesId = object.getString("categoriesId");
                                    JSONArray jsonArray_categoriesId = new JSONArray(jsonString_categoriesId);
                                    for (int i = 0; i < jsonArray_categoriesId.length(); i++) {
                                        categoriesId = jsonArray_categoriesId.getString(i);
                                        Log.d("categoriesId", categoriesId);

                                    }
                                }

                                String id1 = object.getString("id");
                                String jsonString_created_date = object.getString("created_date");
                                JSONArray jsonArray_created_date = new JSONArray(jsonString_created_date);
                                for (int a = 0; a < jsonArray_created_date.length(); a++) {

                                    created_date = jsonArray_created_date.getString(a);
                                    Log.d("created_date", created_date);
                                }

                                if (object.has("instName")) {
                                    String jsonString_instName = object.getString("instName");
                                    JSONArray jsonArray_instName = new JSONArray(jsonString_instName);
                                    for(int i=0;i<jsonArray_instName.length();i++) {
                                        instName = jsonArray_instName.getString(i);
                                        Log.d("instName", instName);
                                    }
                                }

                                // Whether an institution is named is decided by the final
                                // instName, whichever field supplied it.
                                if(instName.length()>0){
                                    instNameAvailable = true;
                                }else{
                                    instNameAvailable = false;
                                }

                                professional_title = object.getString("professional_title_s");

                                String jsonString_email = object.getString("email");
                                JSONArray jsonArray_email = new JSONArray(jsonString_email);
                                for (int a = 0; a < jsonArray_email.length(); a++) {

                                    email = jsonArray_email.getString(a);
                                    Log.d("email", email);
                                }

                                academic_s = object.getString("academic_s");
                                experience_s = object.getString("experience_s");

                                // The title is chosen in order: professional_title_s, then
                                // RoleString plus instName (for example "Student at " and "City
                                // College" give "Student at City College "), then academic_s, then
                                // experience_s, then SummaryString.
                                if (professional_title.length() > 0) {
                                    searchStudentsMessageBean = new SearchStudentsMessageBean("", setting_profile_s, regNo, img, "", mobile, name, categoriesId, id1, created_date, instName, email, false, professional_title, profileUrl, color_code);
                                } else {
                                    if (instNameAvailable) {
                                        professional_title = RoleString + instName + " ";
                                        searchStudentsMessageBean = new SearchStudentsMessageBean("", setting_profile_s, regNo, img, "", mobile, name, categoriesId, id1, created_date, instName, email, false, professional_title, profileUrl, color_code);
                                    } else if (academic_s.length() > 0) {
                                        professional_title = academic_s;
                                        searchStudentsMessageBean = new SearchStudentsMessageBean("", setting_profile_s, regNo, img, "", mobile, name, categoriesId, id1, created_date, instName, email, false, professional_title, profileUrl, color_code);
                                    } else if (experience_s.length() > 0) {
                                        professional_title = experience_s;
                                        searchStudentsMessageBean = new SearchStudentsMessageBean("", setting_profile_s, regNo, img, "", mobile, name, categoriesId, id1, created_date, instName, email, false, professional_title, profileUrl, color_code);
                                    } else {
                                        professional_title = SummaryString;
                                        searchStudentsMessageBean = new SearchStudentsMessageBean("", setting_profile_s, regNo, img, "", mobile, name, categoriesId, id1, created_date, instName, email, false, professional_title, profileUrl, color_code);
                                    }
                                }
                                // Members whose id is in Commons.studentsIdCheckboxlist are left
                                // out of the list.
                                if (!Commons.studentsIdCheckboxlist.contains(id1)) {
                                    results.add(searchStudentsMessageBean);
                                }
                            }
                        }

                    } else {
                        Log.d("endofthepagereached", "endofthepagereached");
                        reachedtotheend = true;
                    }
                } catch (Exception e) {
                    // Any failure, network or parsing, discards the whole page; the rows parsed so
                    // far stay only in the copy, which is never published.
                    e.printStackTrace();
                    failed = true;
                }

            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Cleared first, so that the next bottom scroll can start a load whatever the outcome.
            loading = false;
            if (failed) {
                // A page that fails is neither shown in part nor counted: the next scroll asks again.
                if (pagenationactivated) {
                    // Only paged loads are rolled back; for example a failed load at offset 20
                    // returns page to 10, so the next bottom hit asks for 20 again, while the
                    // first load stays at 0.
                    page -= page_size;
                }
                Toast.makeText(StudentsFragmentSearch.this, "Members could not be loaded. Check your connection or try again", Toast.LENGTH_SHORT).show();
            } else {
                // The copy replaces the shown list in place, on the UI thread, so the adapter is
                // never handed a list that is still changing.
                searchStudentsMessageBeanArrayList.clear();
                searchStudentsMessageBeanArrayList.addAll(results);
            }
            // Both branches hide the spinner; only the second one tells the adapter to redraw from
            // the refilled list.
            if (reachedtotheend) {
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
                studentsFragmentAdapter.notifyDataSetChanged();
            }
        }
    }
}
