package com.valvora.PBD;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.squareup.picasso.Picasso;
import com.valvora.PBD.adapter.StoreLandingAdapterNew;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;
import com.valvora.PBD.util.RoundedImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DashboardTabs extends AppCompatActivity  implements View.OnClickListener, ClassNameInterface{
    private ArrayList<String> aps_list = new ArrayList<>();
    
    private Dialog dialog;
    private HashMap<String, String> menu_description;
    private HashMap<String, Integer> menu_icons;

    
    TextView logout;
    private DrawerLayout drawer;
    
    private ProgressDialog progressDialog;
    private ReaderDB readerDB;
    private StoreLandingAdapterNew storeLandingPage_cardAdapter;
    private HashMap<String, List<String>> listDataChild = new HashMap<>();
    private List<String> listDataHeader = new ArrayList<>();


    private RelativeLayout profile_layout, dash_menu_wallet, dash_menu_order;



    private RoundedImageView menu_profile_image;



    private TextView menu_profile_name, menu_profile_hlines;




    /**
     * These are static, so the values are shared by every instance of the activity and outlive any
     * single one.
     */
    public static String share_msg="", id="", book_count="0", msg_count="0", app_name="", app_short_name="";

    File file1=new File("");


    /**
     * Side-menu adapter. It reads groups and children from the activity's listDataHeader and
     * listDataChild fields, and the constructor keeps only the context, so edits to those fields
     * change what the menu shows.
     */
    class MenuAdapter extends BaseExpandableListAdapter {

        private Context _context;
        public MenuAdapter(Context context, List<String> listDataHeader,
                           HashMap<String, List<String>> listChildData) {
            this._context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // Every header in listDataHeader needs an entry in listDataChild. A header without one
            // makes the map return null and throws a NullPointerException here and in
            // getChildrenCount.
            return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String childText = (String) getChild(groupPosition, childPosition);

            // Inflate only when there is no recycled view. The same view_side_menu_item layout
            // serves both group and child rows, so each bind must set which part is visible.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);
            }

            TextView txtListChild = (TextView) convertView.findViewById(R.id.chile_title);
            TextView tvnotifications = (TextView) convertView.findViewById(R.id.tvnotifications);
            ImageView child_icon = (ImageView) convertView.findViewById(R.id.child_icon);
            RelativeLayout child_layout_main = (RelativeLayout) convertView.findViewById(R.id.child_layout);
            RelativeLayout normal_layout = (RelativeLayout) convertView.findViewById(R.id.normal_layout);
            // Child rows show child_layout and hide normal_layout, the part group rows use.
            child_layout_main.setVisibility(View.VISIBLE);
            normal_layout.setVisibility(View.GONE);

            if (menu_icons.containsKey((String) getGroup(groupPosition))) {
                Picasso.with(DashboardTabs.this).load(menu_icons.get((String) getChild(groupPosition, childPosition))).into(child_icon);
            }
            // An icon is loaded only when the child title is a key in menu_icons.
            if (menu_icons.containsKey((String) getChild(groupPosition, childPosition))) {
                Picasso.with(DashboardTabs.this).load(menu_icons.get((String) getChild(groupPosition, childPosition))).into(child_icon);
                child_icon.setVisibility(View.VISIBLE);
            }


            txtListChild.setText(childText);
            // Views are recycled, so the badge is reset to hidden on every bind. Otherwise a badge
            // from one row would carry over to another.
            tvnotifications.setVisibility(View.GONE);

            // Badge slots are tied to positions in the first group: child 2 shows the book count,
            // child 4 the e-test count and child 6 the message count. Reordering those menu items
            // moves the badges with them.
            if (groupPosition == 0) {
                if (childPosition == 2) {
                    if (Commons.new_books_available == true) {
                        tvnotifications.setVisibility(View.VISIBLE);
                        tvnotifications.setText(Commons.book_count);
                    } else {
                        // INVISIBLE rather than GONE keeps the badge's space, so these rows lay
                        // out the same whether or not a count is showing.
                        tvnotifications.setVisibility(View.INVISIBLE);
                    }
                }
                if (childPosition == 4) {
                    if (Commons.new_etest_available == true) {
                        tvnotifications.setVisibility(View.VISIBLE);
                        tvnotifications.setText(Commons.etest_count);
                    } else {
                        tvnotifications.setVisibility(View.INVISIBLE);
                    }
                }
                if (childPosition == 6) {
                    if (Commons.new_msgs_available == true) {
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

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // The holder is built once per new view and stored in its tag, so recycled views skip
            // the findViewById calls for these four widgets.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);

                holder = new ViewHolder();
                holder.tvMenuTitle = (TextView) convertView.findViewById(R.id.tvMenuTitle);
                holder.default_layout = (RelativeLayout) convertView.findViewById(R.id.normal_layout);
                holder.ivMenuIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
                holder.ivExpandIcon = (ImageView) convertView.findViewById(R.id.expand_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The profile header views are looked up on every bind and stored in activity fields.
            // Those fields therefore refer to whichever group row was bound most recently.
            profile_layout = (RelativeLayout) convertView.findViewById(R.id.profile_layout);
            menu_profile_image = (RoundedImageView) convertView.findViewById(R.id.ivprofileimage);
            menu_profile_name = (TextView) convertView.findViewById(R.id.ivprofilename);
            menu_profile_hlines = (TextView) convertView.findViewById(R.id.ivprofileheadline);
            dash_menu_order = (RelativeLayout) convertView.findViewById(R.id.dash_menu_order);
            dash_menu_wallet = (RelativeLayout) convertView.findViewById(R.id.dash_menu_wallet);


            dash_menu_wallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A UserId below 1 means no user is logged in. In that case store_select is
                    // set to "Profile" before the login screen opens.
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


            dash_menu_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawer closes first, then a plain-text share chooser opens with the app
                    // name and store link from Commons.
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

            // Only group 0 shows the profile header. Every other group hides it, because a
            // recycled view may still have it visible.
            if (groupPosition == 0) {
                profile_layout.setVisibility(View.VISIBLE);

                if (AELUtil.getPreference(DashboardTabs.this, "UserId", 0) > 0) {
                    menu_profile_name.setText(AELUtil.getPreference(DashboardTabs.this, "user_name", ""));
                    try {
                        String hline = AELUtil.getPreference(getApplicationContext(), "profile_headline", "");
                        // An empty headline falls back to the role: role id "4" or a missing role
                        // gives "Student", and any other value gives "Educator".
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

                    // The profile picture is read from app storage. Picasso shows
                    // store_profile_icon if the file is missing or cannot be decoded.
                    String imguri = AELUtil.getStoragePathWithinApp(DashboardTabs.this) + "profile_image.jpg";

                    File file = new File(imguri);
                    Picasso.with(DashboardTabs.this).load(file).error(R.drawable.store_profile_icon).into(menu_profile_image);
                } else {
                    menu_profile_name.setText("Welcome " + DashboardTabs.this.getResources().getString(R.string.app_short_name));
                    menu_profile_hlines.setText("Login/Signup");
                    Picasso.with(DashboardTabs.this).load(R.drawable.store_profile_icon).error(R.drawable.store_profile_icon).into(menu_profile_image);
                }
            } else {
                profile_layout.setVisibility(View.GONE);
            }
            holder.tvMenuTitle.setText((String) getGroup(groupPosition));


            if (menu_icons.containsKey((String) getGroup(groupPosition))) {
                Picasso.with(DashboardTabs.this).load(menu_icons.get((String) getGroup(groupPosition))).into(holder.ivMenuIcon);
            }

            // Groups that have children get the expand arrow and a grey background instead of the
            // menu icon.
            if (listDataChild.get((String) getGroup(groupPosition)).size() > 0) {

                holder.ivExpandIcon.setVisibility(View.VISIBLE);
                holder.default_layout.setBackgroundColor(Color.parseColor("#ECECEC"));
                holder.ivMenuIcon.setVisibility(View.GONE);

            } else {
                holder.ivMenuIcon.setVisibility(View.VISIBLE);
                holder.ivExpandIcon.setVisibility(View.GONE);
            }

            // The three lines below hide the title, icon and expand arrow on every group row,
            // overriding the visibility chosen just above. Only default_layout and the group-0
            // profile header stay as set.
            holder.default_layout.setVisibility(View.VISIBLE);

            holder.tvMenuTitle.setVisibility(View.GONE);
            holder.ivMenuIcon.setVisibility(View.GONE);
            holder.ivExpandIcon.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are not stable across data changes.
            return false;
        }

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
     * The lint warning is suppressed because getView inflates a new row on every call and ignores
     * the recycled view.
     */
    @SuppressLint("ViewHolder")
    public class Apps_apdater extends BaseAdapter {
        Context context;
        ArrayList<String> cat_list;
        LayoutInflater inflter;


        public Apps_apdater(Context applicationContext, ArrayList<String> cat_list) {
            this.context = applicationContext;
            this.cat_list = cat_list;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return cat_list.size();
        }

        @Override
        public Object getItem(int i) {
            // The item is just its position, and every row reports id 0.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflter.inflate(R.layout.store_cat_spin_text1, null);
            TextView ivdrop_down_categories = (TextView) view.findViewById(R.id.ivDropText);
            ImageView imageView3 = (ImageView) view.findViewById(R.id.imageView3);
            TextView ivdrop_down_categories1 = (TextView) view.findViewById(R.id.ivDropText1);
            View v1 = (View) view.findViewById(R.id.view_1);


            TextView subjectTextViewHeader = (TextView) view.findViewById(R.id.right_menu_header);
            TextView right_menu_supporttv = (TextView) view.findViewById(R.id.right_menu_supporttv);


            // The first row carries the list header and hides the divider. The last row also shows
            // the support text.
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

            // getView reads its content from the activity's aps_list, while the row count comes
            // from cat_list. The two lists must be at least the same length, or the lookup here
            // goes out of bounds.
            if (!aps_list.get(i).equalsIgnoreCase("")) {
                Picasso.with(context).load(menu_icons.get(aps_list.get(i))).into(imageView3);
                ivdrop_down_categories.setText(aps_list.get(i));
                ivdrop_down_categories1.setText(menu_description.get(aps_list.get(i)));
            } else {
                ivdrop_down_categories.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                ivdrop_down_categories1.setVisibility(View.GONE);
            }


            return view;
        }
    }

    // Clears the stored user data and preferences, then returns to the login screen.
    class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled by back or an outside touch, so the user
            // waits until clearing finishes.
            super.onPreExecute();progressDialog = ProgressDialog.show(DashboardTabs.this, "", getResources().getString(R.string.logout));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // All database wipes and preference resets run on the background thread, off the UI
            // thread.
            ReaderDB.deletedownloaddata( DashboardTabs.this);
            ReaderDB.deleteemergencycontact( DashboardTabs.this);
            ReaderDB.deleteMyClassFaculty( DashboardTabs.this);
            ReaderDB.deleteMyClassStudents( DashboardTabs.this);
            ReaderDB.deleteMyClassFacultyStudents(DashboardTabs.this);
            ReaderDB.deleteInboxMessages(DashboardTabs.this);
            ReaderDB.deleteSentMessage(DashboardTabs.this);
            ReaderDB.deleteManagementData(DashboardTabs.this);
            // UserId is reset to 0 early, so every "UserId < 1" check elsewhere treats the user as
            // logged out from here on.
            AELUtil.setPreference(DashboardTabs.this, "UserId", 0);
            AELUtil.setPreference(DashboardTabs.this, "role_user", "0");

            // The shared download state in Common is reset so a new session does not inherit an
            // in-progress download.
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

            // A failure in the database cleanup or a file delete is only printed. Logout
            // continues, and the delete results are not checked.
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

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismiss only if the dialog is still showing, since it may already be gone when the
            // task completes.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The counts are cleared again on the UI thread right before the adapter is refreshed,
            // so the cards redraw without badges.
            Commons.book_count = "";
            Commons.etest_count = "";
            Commons.msg_count = "";
            storeLandingPage_cardAdapter.notifyDataSetChanged();
            // The dialog field must already be set when logout runs. cancel() on null would throw
            // here, after all data has been cleared.
            dialog.cancel();
            Intent intent = new Intent(DashboardTabs.this, LoginActivity.class);
            startActivity(intent);
            // finish() removes the dashboard, so back from the login screen does not return to it.
            finish();
        }
    }
}
