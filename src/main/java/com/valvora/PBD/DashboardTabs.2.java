package com.valvora.PBD;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import bottombar.BottomViewBehavior;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Common_Preference;
import com.valvora.PBD.util.Commons;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dashboard screen that combines a tab pager, a left expandable menu drawer, a right app-list
 * drawer and a bottom navigation bar. The pager, the drawers and the bottom bar share navigation
 * through viewPager and the Common flags.
 */
public class DashboardTabs extends AppCompatActivity implements View.OnClickListener,  ClassNameInterface {
    public TabLayout tabLayout;
    private RelativeLayout searchview;
    public static ViewPager viewPager;
    private ImageView store_cart;
    private EditText book_search;
    public static String id = "";
    private BottomNavigationView bottomNavigationView;
    private DrawerLayout drawer;
    private TextView imgsearchview;
    private ExpandableListView lvMenu;
    private MenuAdapter menu_adapter;

    private ArrayList<String> aps_list = new ArrayList<String>();
    private List<String> listDataHeader = new ArrayList<>();
    private HashMap<String, List<String>> listDataChild = new HashMap<>();
    private boolean menu_click = false;
    private boolean category_click = false;

    private ImageView menuLeft,menuRight;
    private ListView rightDrawerListView;
    private Apps_apdater aps_adap;


    /**
     * Wires every listener and adapter. All view fields must already be assigned before this runs,
     * because each is dereferenced here without a null check.
     */
    private void uiActions() {
        menuLeft.setOnClickListener(this);

        aps_adap = new Apps_apdater(DashboardTabs.this, aps_list);

        rightDrawerListView.setAdapter(aps_adap);

        // preparing list data
        menu_adapter = new MenuAdapter(DashboardTabs.this, listDataHeader, listDataChild);

        // setting list adapter
        lvMenu.setAdapter(menu_adapter);

        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arms the right-drawer item handler for one click. Each toggle of the drawer
                // allows exactly one item tap to be acted on.
                category_click=true;
                TextView textview=(TextView)findViewById(R.id.right_menu_supporttv);
                String supportContact="For any help or assistance, please contact <a href=\"https://www.edu-portal.example/\">support@edu-portal.example</a> ";
                // fromHtml turns the anchor into a span, and LinkMovementMethod is what makes that
                // span respond to taps.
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

        // The cast requires the bottom navigation view to be a direct child of a
        // CoordinatorLayout. Otherwise this throws ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams();
        layoutParams.setBehavior(new BottomViewBehavior());


        rightDrawerListView.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Ignores taps unless the drawer was toggled through menuRight, and disarms right
                // away, so a second tap before the next toggle does nothing.
                if(category_click) {
                    category_click = false;
                    // Matches on the exact label text in aps_list. A label that matches no case
                    // only closes the drawer.
                    switch (aps_list.get(position)) {
                        case "Home":
                            drawer.closeDrawer(GravityCompat.END);

                            break;
                        case "Connect":
                            Common.personal_login = true;
                            // Page index 1 must be the Connect page and index 0 the Books page in
                            // the pager's adapter order.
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
                                Intent search=new Intent(DashboardTabs.this, Skills_MainActivity.class);
                                startActivity(search);
                            } else {
                                Toast.makeText(getApplicationContext(),"No Internet found. Check your connection or try again",Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(GravityCompat.END);
                            break;

                        case "Preps":
                            Common.personal_login = true;
                            if (Common.isOnline(DashboardTabs.this)) {
                                Intent search=new Intent(DashboardTabs.this, PrepTest.class);
                                startActivity(search);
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

        lvMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Starts at -1 so that the first expansion has no real previous group to collapse.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps only one group open at a time. When menu_click is set, the previous group
                // stays open and the flag is consumed by this single expansion.
                if(groupPosition != previousGroup&&!menu_click) {
                    // Collapse the expanded group
                    lvMenu.collapseGroup(previousGroup);
                } else {
                    menu_click=false;
                }
                previousGroup=groupPosition;
            }
        });

        lvMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                drawer.closeDrawer(GravityCompat.START);
                // Assumes every header has an entry in listDataChild. A header with no map entry
                // throws NullPointerException here.
                redirect(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
                return false;
            }

        });
        lvMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // While approval is pending, every group tap shows the dialog instead of
                // navigating. Pressing OK runs join_inst_check.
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
                    // A group with no children acts as a plain menu item and navigates by its
                    // header text. Groups with children only expand or collapse.
                    if (listDataChild.get(listDataHeader.get(groupPosition)).size() < 1) {


                        redirect(listDataHeader.get(groupPosition));
                        drawer.closeDrawer(GravityCompat.START);
                    }
                }
                // Returning false leaves the default expand and collapse behaviour in place for
                // groups with children.
                return false;
            }
        });

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.books: {
                                // A UserId below 1, including the default 0 when none is stored,
                                // counts as signed out and sends the user to login.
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
                                    // Only this destination finishes the dashboard. The other
                                    // bottom-bar destinations keep it on the back stack.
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
                        // Any unhandled item id returns false, so the bar does not mark that item
                        // as selected.
                        return false;
                    }
                });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab must have an icon, because getIcon() is dereferenced without a check.
                tab.getIcon().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
                int tabIndex = tab.getPosition();
                // join_tab is cleared on every tab change, whichever tab is chosen.
                Common.join_tab="";
                // Tab 1 is the Connect tab. The search bar appears there only for a signed-in
                // user, and the cart is hidden.
                if(tabIndex==1) {
                    if(AELUtil.getPreference(DashboardTabs.this, "UserId", 0) < 1) {
                        searchview.setVisibility(View.GONE);
                    } else {
                        searchview.setVisibility(View.VISIBLE);
                    }
                    store_cart.setVisibility(View.GONE);
                    Menu menu = bottomNavigationView.getMenu();
                    MenuItem menuItem = menu.findItem(R.id.connection);
                    // Unchecks the Connect bottom-bar item so that it is not shown as selected
                    // while on the Connect tab.
                    menuItem.setChecked(false);
                    Connection_popup();
                    imgsearchview.setVisibility(View.GONE);
                    Commons.membersClicked = false;
                    // Reloads the Connect web view once per request, then clears the flag so that
                    // later tab switches do not reload again.
                    if(Common.is_connect_reload) {
                        Connect.webView.reload();
                        Common.is_connect_reload = false;
                    }} else {
                    store_cart.setVisibility(View.VISIBLE) ;
                    imgsearchview.setVisibility(View.GONE);
                    searchview.setVisibility(View.GONE);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clears the tint both on the tab for the pager's current page and on the tab
                // being left, so no stale green icon remains. getTabAt must return a tab for the
                // current item.
                tabLayout.getTabAt(viewPager.getCurrentItem()).getIcon().clearColorFilter();
                tab.getIcon().clearColorFilter();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // This view and book_search open the same universal search with the same "Recommended"
        // value and flag.
        imgsearchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent =new Intent(DashboardTabs.this,BookstoreUniversalSearch.class);
                cartIntent.putExtra("value","Recommended");
                Commons.memberSearchClicked = true;
                startActivity(cartIntent);
            }
        });
        book_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent =new Intent(DashboardTabs.this,BookstoreUniversalSearch.class);
                cartIntent.putExtra("value","Recommended");
                Commons.memberSearchClicked = true;
                startActivity(cartIntent);
            }
        });
    }

    public void no_internet_redirect(){
        startActivity(new Intent(DashboardTabs.this, NoInternetFragment.class));
    }
}
