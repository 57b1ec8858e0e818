/*
 * Hosts the messaging screen: a tabbed pager with an inbox page and, for users whose "role_user"
 * preference is neither "4" nor empty, a sent-messages page, compose button and visible tabs. The
 * toolbar search field filters whichever page is selected by matching a lowercased query against
 * the static lists and adapters held by MessageActivity and SentMessageFragment, and records the
 * query in a static field. The bottom navigation bar routes to other screens, or to LoginActivity
 * when no user id is stored, and sets flags in Common that decide where Up and Back go. onCreate
 * must run before onCreateOptionsMenu, because the menu code uses tabLayout and viewPager.
 */
package com.valvora.PBD;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bottombar.BottomViewBehavior;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valvora.PBD.bean.NewMessageBean;
import com.valvora.PBD.bean.SentMessageFragmentBean;
import com.valvora.PBD.fragment.SentMessageFragment;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MessageFragmentMain extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Set by the tab listener to 0 for the inbox and 1 for the sent page.
     */
    private int tabselected;
    private Handler handler;
    /**
     * Kept so that the next onCreateOptionsMenu can remove this listener before adding a new one,
     * leaving only one registered at a time.
     */
    private TabLayout.OnTabSelectedListener tabListener;
    private FloatingActionButton fab;
    /**
     * Static, so one value is shared by every instance; it holds the last lowercased query passed
     * to either filter and is exposed through the static accessors below.
     */
    private static String searchString = "";

    private Bundle bundle;
    private String classId;

    private BottomNavigationView bottomNavigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebooksvideosmain);
        // Extras may be absent, in which case classId stays null and the compose button passes
        // null on to SendStudentsMessage.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            classId = bundle.getString("classId");
        }
        fab = findViewById(R.id.fab);
        toolbar = findViewById(R.id.toolbar);
        bottomNavigationView = findViewById(R.id.bottom_view);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Common.ismessagechecked is used once: when it is set, the title becomes "My
            // Messages" and the flag is reset, so the next opening shows "Notifications" unless it
            // is set again.
            if(!Common.ismessagechecked){
                getSupportActionBar().setTitle("Notifications");
            }else{
                Common.ismessagechecked = false;
                getSupportActionBar().setTitle("My Messages");
            }
        }

        // The same role rule appears in setupViewPager and onBackPressed: role "4" or no stored
        // role gets only the inbox, with no compose button.
        if (AELUtil.getPreference(this, "role_user", "").equals("4") || AELUtil.getPreference(this, "role_user", "").equals("")) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }
        viewPager = findViewById(R.id.viewpager);
        // The adapter must be in place before setupWithViewPager, which builds the tabs from the
        // adapter's page titles.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        if (AELUtil.getPreference(this, "role_user", "").equals("4") || AELUtil.getPreference(this, "role_user", "").equals("")) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendMessage = new Intent(MessageFragmentMain.this, SendStudentsMessage.class);
                sendMessage.putExtra("clicked_from_message_activity", "true");
                sendMessage.putExtra("classId", classId);
                startActivity(sendMessage);
            }
        });

        // The cast requires the bottom view's layout parent to be a CoordinatorLayout;
        // BottomViewBehavior is attached as its layout behavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams();
        layoutParams.setBehavior(new BottomViewBehavior());

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Each handled item returns true, so it shows as selected; any other id returns
                // false. A "UserId" preference below 1 (absent reads as 0) sends the user to
                // LoginActivity with Common.store_select set to "Profile" instead of the chosen
                // screen.
                switch (menuItem.getItemId()) {
                    case R.id.home:
                        Intent dashboard = new Intent(getApplicationContext(), DashboardTabs.class);
                        startActivity(dashboard);
                        return true;
                    case R.id.books:
                        if (AELUtil.getPreference(MessageFragmentMain.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent profileIntent = new Intent(MessageFragmentMain.this, LoginActivity.class);
                            startActivity(profileIntent);
                        } else {
                            Common.bottombar_check = true;
                            Common.personal_login = false;
                            Common.assess_intent = false;
                            Intent studyStore = new Intent(MessageFragmentMain.this, MainActivity.class);
                            studyStore.putExtra("type", "");
                            startActivity(studyStore);
                        }
                        return true;
                    // personal_login is set to true before the user id check, so it is true
                    // whether or not the login screen opens.
                    case R.id.connection:
                        Common.personal_login = true;
                        if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent profileIntent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(profileIntent);
                        } else {
                            Common.bottombar_check = true;
                            Intent studyStore = new Intent(getApplicationContext(), ConnectFullView.class);
                            studyStore.putExtra("type", "connections");
                            startActivity(studyStore);
                        }
                        return true;
                    // This screen is already the messages destination, so only the no-user case
                    // starts anything.
                    case R.id.messages:
                        if (AELUtil.getPreference(MessageFragmentMain.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent profileIntent = new Intent(MessageFragmentMain.this, LoginActivity.class);
                            startActivity(profileIntent);
                        }
                        return true;
                    case R.id.cart:
                        if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent profileIntent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(profileIntent);
                        } else {
                            Common.bottombar_check = true;
                            Intent usercart = new Intent(getApplicationContext(), CartActivity.class);
                            startActivity(usercart);
                        }
                        return true;
                }
                return false;
            }
        });
    }


    String mResponse="";


    @Override
    public boolean onQueryTextChange(String query) {
        // The selected tab picks the list to filter: 0 is the inbox and 1 is the sent page. It
        // returns true when something matches. An empty result is still passed to setFilter, so
        // the list shows no rows. For example, "Exam" is lowercased to "exam" and keeps an item
        // titled "Midterm Exam".
        int tab = tabLayout.getSelectedTabPosition();
        if (tab == 0) {
            final List<NewMessageBean> filteredModelList = filter(MessageActivity.messageBeanArrayList, query);
            if (filteredModelList.size() > 0) {
                MessageActivity.newMessageAdapter.setFilter(filteredModelList);
                return true;
            } else {
                if (!filteredModelList.isEmpty()) {
                    filteredModelList.clear();
                }
                MessageActivity.newMessageAdapter.setFilter(filteredModelList);

            }
            return false;
        } else if (tab == 1) {
            final List<SentMessageFragmentBean> filteredModelList = sentmessagefilter(SentMessageFragment.sentMessageFragmentBeanArrayList, query);
            if (filteredModelList.size() > 0) {
                SentMessageFragment.sentMessageFragmentAdapter.setFilter(filteredModelList);
                return true;
            } else {
                if (!filteredModelList.isEmpty()) {
                    filteredModelList.clear();
                }
                SentMessageFragment.sentMessageFragmentAdapter.setFilter(filteredModelList);
            }
            return false;
        } else {
            // Any other position filters nothing and reports the change as handled.
            return true;
        }

    }

    /**
     * Lowercases the query and stores it in searchString, then keeps each bean whose first name,
     * push message or title contains it. An empty query keeps every bean, because contains("") is
     * always true. Each of the three getters must return non-null, or toLowerCase throws.
     */
    private List<SentMessageFragmentBean> sentmessagefilter(List<SentMessageFragmentBean> pl, String query) {
        query = query.toLowerCase();
        searchString = query;
        final List<SentMessageFragmentBean> filteredModelList = new ArrayList<>();
        for (SentMessageFragmentBean model : pl) {
            final String text = model.getFname().toLowerCase();
            final String push_msg_text = model.getPush_msg().toLowerCase();
            final String title_text = model.getTitle().toLowerCase();
            if (text.contains(query) || push_msg_text.contains(query) || title_text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }






    /**
     * Filtering happens only as the text changes. Returning false leaves submission to the
     * SearchView's default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Same matching as sentmessagefilter, applied to the inbox sender name, push message and
     * title; the order of the three checks does not change the result.
     */
    private List<NewMessageBean> filter(List<NewMessageBean> pl, String query) {
        query = query.toLowerCase();
        searchString = query;
        final List<NewMessageBean> filteredModelList = new ArrayList<>();
        for (NewMessageBean model : pl) {
            final String text = model.getmSenderName().toLowerCase();
            final String push_msg_text = model.getmPush_msg().toLowerCase();
            final String title_text = model.getTitle().toLowerCase();
            if (title_text.contains(query) || text.contains(query) || push_msg_text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The search action's view is the AppCompat SearchView declared for action_search in
        // menu_search.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Connects the field to the searchable configuration registered for this activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);

        // Swap the search field's cursor drawable through reflection
        try {
            // mCursorDrawableRes is a private TextView field. Any exception, for example when the
            // field does not exist on the running platform, is caught and ignored, and the default
            // cursor is kept.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
        }
        // This is the same view as searchTextView; it is looked up again as a final TextView so
        // the tab listener can use it.
        final TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(Color.parseColor("#FFFFFF"));
        searchText.setHintTextColor(Color.parseColor("#FFFFFF"));
        searchView.setOnQueryTextListener(this);

        // This listener replaces the one of the menu before, since both branches call
        // invalidateOptionsMenu, which recreates the menu.
        tabLayout.removeOnTabSelectedListener(tabListener);
        tabLayout.addOnTabSelectedListener(tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection moves the pager and sets the hint for the new page.
                // invalidateOptionsMenu rebuilds the menu, which runs this method again.
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    invalidateOptionsMenu();
                    searchText.setHint("Search Inbox");
                    tabselected = 0;
                } else if (tab.getPosition() == 1) {
                    invalidateOptionsMenu();
                    searchText.setHint("Search Sent Messages");
                    tabselected = 1;
                }
                // After 800 ms a leftover query is cleared. The SearchView passes the change to
                // onQueryTextChange as "", which by then filters the newly selected tab and keeps
                // all of its items.
                if (searchText.getText().toString().length() > 0) {
                    // A new Handler is created on each selection, on the UI thread where this
                    // listener runs.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchText.setText("");
                        }
                    }, 800);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    public static String getSearchString() {
        return searchString;
    }

    public static void setSearchString(String searchString) {
        MessageFragmentMain.searchString = searchString;
    }

    /**
     * The inbox is always page 0. SENT is added only outside the restricted roles, so there are
     * one or two pages, and page 1, when present, is always SENT.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MessageActivity(), "INBOX");
        if (AELUtil.getPreference(this, "role_user", "").equals("4") || AELUtil.getPreference(this, "role_user", "").equals("")) {

        } else {
            adapter.addFragment(new SentMessageFragment(), "SENT");
        }
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so one
     * position indexes both, from 0 to getCount() - 1.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {

            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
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
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Common.bottombar_check is set when the bottom bar opens another screen. When it is
            // set, Up opens DashboardTabs instead of finishing this activity.
            case android.R.id.home:
                if (Common.bottombar_check) {
                    startActivity(new Intent(getApplicationContext(), DashboardTabs.class));
                } else {
                    finish();
                }
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Selecting the messages item on resume runs the navigation listener's messages case, so a
        // user with no stored UserId is sent to LoginActivity each time the screen resumes.
        bottomNavigationView.setSelectedItemId(R.id.messages);
    }

    @Override
    public void onBackPressed() {
        // The default Back handling runs first. The branches then choose between opening
        // DashboardTabs and finish(), in the same way as Up. Outside the restricted roles,
        // SentMessageFragment's static fetchSentMessageData is also told it was cancelled.
        super.onBackPressed();
        if (AELUtil.getPreference(this, "role_user", "").equals("4") || AELUtil.getPreference(this, "role_user", "").equals("")) {
            if (Common.bottombar_check) {
                startActivity(new Intent(getApplicationContext(), DashboardTabs.class));
            } else {
                finish();
            }
        } else {
            SentMessageFragment.fetchSentMessageData.onCancelled();
            if (Common.bottombar_check) {
                startActivity(new Intent(getApplicationContext(), DashboardTabs.class));
            } else {
                finish();
            }
        }
    }

    /**
     * Opens the NoInternetFragment screen as a new activity.
     */
    public void no_internet_redirect() {
        startActivity(new Intent(this, NoInternetFragment.class));
    }

    /**
     * Reads the "InstId" preference and stores the response from LektzService: eTest for role "4",
     * eTestFaculty for role "3". Any other role leaves mResponse unchanged.
     */
    public void functions() {
        String instt_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4")) {
            mResponse = new LektzService(this).eTest(instt_id);
        } else if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3")) {
            mResponse = new LektzService(getApplicationContext()).eTestFaculty(instt_id);
        }
    }
}
