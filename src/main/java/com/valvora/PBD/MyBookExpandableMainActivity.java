/*
 * Builds an expandable list of the entries ReaderDB.getPublisher returns for the subjcode extra,
 * each one expanding to that entry's collections for the stored UserId. onCreate drops entries
 * without collections, then queries each remaining entry's collections again. It appends all
 * children into one flat list and records how many belong to each group. Child names and
 * thumbnails are normalised into parallel arrays, and SetStandardGroups cuts those arrays back
 * into per-group child beans using the recorded counts. The floating button is shown only for
 * role_user "6" or "3".
 */
package com.valvora.PBD;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvora.PBD.adapter.MyBookExpandListAdapter;
import com.valvora.PBD.bean.LibraryBean;
import com.valvora.PBD.bean.MyBookChildBean;
import com.valvora.PBD.bean.MyBookGroupBean;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.util.AELUtil;

import java.util.ArrayList;

public class MyBookExpandableMainActivity extends AppCompatActivity
{
    ArrayList<Object> arrayLibraryBean, child_arrayLibraryBean,Books_Loads;
    LibraryBean libraryBean;
    LibraryBean childBean;

    private ArrayList<MyBookGroupBean> ExpListItems;
    private MyBookExpandListAdapter ExpAdapter;
    private ExpandableListView ExpandList;

    ArrayList<String> group_names, group_sub_code, group_collectionid, group_bookid, group_image;
    /**
     * One count per group, in the same order as group_bookid and group_names; SetStandardGroups
     * depends on this alignment.
     */
    ArrayList<Integer> group_child_count = new ArrayList<Integer>();
    String[] child_val,child_image_val;
    String child_book_name = "";
    String child_image_name = "";

    private TextView tvTitle;
    private ImageView ivBack;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybook_activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);

        // Requires the launching intent to carry extras with book_name and subjcode.
        tvTitle.setText(getIntent().getExtras().getString("book_name"));

        fab = findViewById(R.id.fab);
        if(AELUtil.getPreference(this, "role_user", "").equals("6")
                ||AELUtil.getPreference(this, "role_user", "").equals("3")){
            fab.setVisibility(View.VISIBLE);
        }else {
            fab.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        arrayLibraryBean = new ArrayList<Object>();
        arrayLibraryBean = ReaderDB.getPublisher(MyBookExpandableMainActivity.this, arrayLibraryBean, getIntent().getExtras().getString("subjcode"));
        // drop publishers that have no collections for this user
        for (int i = 0; i < arrayLibraryBean.size(); i++)
        {
            libraryBean = (LibraryBean) arrayLibraryBean.get(i);
            ArrayList<Object> Books_Loads = ReaderDB.getCollections_sub(MyBookExpandableMainActivity.this, arrayLibraryBean, libraryBean.getBookid(), AELUtil.getPreference(this, "UserId", 0));
            if (Books_Loads.size() < 1)
            {
                // remove(i--) steps the index back so the element that shifts into slot i is
                // checked next; removing index 1 of [A,B,C] makes C the new index 1, and i returns
                // to 1.
                arrayLibraryBean.remove(i--);
            }
        }

        group_names = new ArrayList<String>();
        group_sub_code = new ArrayList<String>();
        group_image = new ArrayList<String>();
        group_bookid = new ArrayList<String>();
        group_collectionid = new ArrayList<String>();

        // Each group's name, subject code, image, book id and collection id are stored in parallel
        // lists at the same index.
        for (int i = 0; i < arrayLibraryBean.size(); i++)
        {
            libraryBean = (LibraryBean) arrayLibraryBean.get(i);
            group_names.add(libraryBean.getBookName());
            group_sub_code.add(libraryBean.getSubjectCode());
            group_image.add(libraryBean.getImageThumbnailUrl());
            group_bookid.add(libraryBean.getBookid());
            group_collectionid.add(libraryBean.getCollection_id());
        }

        child_arrayLibraryBean = new ArrayList<Object>();
        Books_Loads = new ArrayList<Object>();
        // Children of all groups are appended into one flat list in group order, and each
        // group's count is kept. The adapter receives that flat list alongside the groups.
        for (int i = 0; i < group_bookid.size(); i++)
        {
            Books_Loads = ReaderDB.getCollections_sub(MyBookExpandableMainActivity.this, child_arrayLibraryBean,
                    group_bookid.get(i), AELUtil.getPreference(MyBookExpandableMainActivity.this,"UserId", 0));
            // The count is taken before copying, so group i owns the next Books_Loads.size()
            // entries of the flat child list.
            group_child_count.add(Books_Loads.size());

            for (int j=0;j<Books_Loads.size();j++)
            {
                child_arrayLibraryBean.add(Books_Loads.get(j));
            }
        }
        // Both arrays match the flat child list index for index; a slot whose bean throws while
        // being read is left null.
        child_val = new String[child_arrayLibraryBean.size()];
        child_image_val = new String[child_arrayLibraryBean.size()];

        for (int j=0;j<child_arrayLibraryBean.size();j++)
        {
            try
            {
                childBean = (LibraryBean) child_arrayLibraryBean.get(j);
                child_book_name = childBean.getBook_name();

                // An empty name or the literal text "null" in any case becomes an empty string;
                // the image URL below follows the same rule.
                if (!child_book_name.equalsIgnoreCase("") && !child_book_name.equalsIgnoreCase("null"))
                {
                    child_val[j] = child_book_name;
                }
                else
                {
                    child_val[j] = "";
                }

                child_image_name = childBean.getImageThumbnailUrl();

                if (!child_image_name.equalsIgnoreCase("") && !child_image_name.equalsIgnoreCase("null"))
                {
                    child_image_val[j] = child_image_name;
                }
                else
                {
                    child_image_val[j] = "";
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        ExpandList = findViewById(R.id.exp_list);
        ExpListItems = SetStandardGroups();
        // The adapter gets the built groups together with the flat child bean list.
        ExpAdapter = new MyBookExpandListAdapter(MyBookExpandableMainActivity.this, ExpListItems, child_arrayLibraryBean);
        ExpandList.setAdapter(ExpAdapter);
    }

    /**
     * Builds one group per publisher name. The old_count/temp window moves forward by each
     * group's count, so group k receives its own children from child_val and child_image_val.
     */
    public ArrayList<MyBookGroupBean> SetStandardGroups()
    {
        ArrayList<MyBookGroupBean> list = new ArrayList<MyBookGroupBean>();
        int old_count = 0;
        int temp = 0;
        for (String group : group_names)
        {
            MyBookGroupBean gru = new MyBookGroupBean();
            gru.setName(group);
            // list.size() equals the index of the current group, because exactly one group is
            // added per loop pass.
            gru.setSub_code(group_sub_code.get(list.size()));
            gru.setSub_image(group_image.get(list.size()));

            ArrayList<MyBookChildBean> ch_list = new ArrayList<MyBookChildBean>();
            // With counts [2,3], group 0 takes children 0–1 and group 1 takes children 2–4, since
            // temp grows to 2 and then 5.
            temp += group_child_count.get(list.size());
            for (; old_count < temp; old_count++)
            {
                MyBookChildBean ch = new MyBookChildBean();
                ch.setName(child_val[old_count]);
                ch.setImage(child_image_val[old_count]);
                ch_list.add(ch);
            }

            gru.setItems(ch_list);
            list.add(gru);
        }


        return list;
    }
}
