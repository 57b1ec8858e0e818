/*
 * Four CS201 books are stored in ReaderDB, only two of them with collection items, and
 * MyBookExpandableMainActivity is opened for that subject. The test checks the expandable list:
 * one group per publisher that has items, in storage order, with that publisher's items as
 * children. The header shows the book name, and the faculty role makes the floating button
 * visible.
 */
package com.valvora.PBD;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valvora.PBD.bean.BookBean;
import com.valvora.PBD.bean.CollectionBean;
import com.valvora.PBD.bean.MyBookChildBean;
import com.valvora.PBD.bean.MyBookGroupBean;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.util.AELUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valvora.PBD.TestSupport.context;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyBookExpandableMainActivityTest {

    /** A stored book of subject CS201 by the publisher, with one collection item per name. */
    private static void store(String id, String publisher, String image, String... items) {
        BookBean b = new BookBean();
        b.setUserId("12");
        b.setBookId(id);
        b.setBookTitle("Data Structures");
        // The publisher name goes in the author field, and the screen shows it as the group name.
        // The thumbnail URL becomes the group image.
        b.setBookAuthor(publisher);
        b.setSubjectCode("CS201");
        b.setBookThumbnailUrl(image);
        ReaderDB.addBookToLibrary(context(), b);
        for (String item : items) {
            CollectionBean c = new CollectionBean();
            c.setUserId("12");
            // The collection id equals the book id, which ties each item to its book. The item's
            // own id is the book id plus the name, for example "1Unit 1", so each item is unique.
            c.setCollectionId(id);
            c.setBookID(id + item);
            c.setBookName(item);
            c.setSubCode("CS201");
            c.setImageThumbnailUrl("");
            ReaderDB.addCollections(context(), c);
        }
    }

    @Test
    public void showsSubjectPublishersWithTheirCollections() {
        AELUtil.setPreference(context(), "UserId", 12);
        // Role "3" is set because the test expects the floating button to be VISIBLE.
        AELUtil.setPreference(context(), "role_user", "3");
        store("1", "Pub One", "img1", "Unit 1", "Unit 2");
        store("2", "Pub Two", "img2");
        store("3", "Pub Three", "img3");
        store("4", "Pub Four", "img4", "Unit 9");

        Intent intent = new Intent(context(), MyBookExpandableMainActivity.class)
                .putExtra("book_name", "Data Structures").putExtra("subjcode", "CS201");
        MyBookExpandableMainActivity a = Robolectric.buildActivity(MyBookExpandableMainActivity.class, intent).setup().get();

        assertEquals("Data Structures", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fab).getVisibility());
        ExpandableListAdapter list = ((ExpandableListView) a.findViewById(R.id.exp_list)).getExpandableListAdapter();
        // publishers without collections are left out
        assertEquals(2, list.getGroupCount());
        MyBookGroupBean first = (MyBookGroupBean) list.getGroup(0);
        MyBookGroupBean second = (MyBookGroupBean) list.getGroup(1);
        // Groups follow the order books were stored, so book 1 comes before book 4. Books 2 and 3
        // are absent because they have no items.
        assertEquals("Pub One", first.getName());
        assertEquals("img1", first.getSub_image());
        assertEquals("CS201", first.getSub_code());
        assertEquals("Pub Four", second.getName());
        assertEquals("img4", second.getSub_image());
        // each publisher gets its own collections
        assertEquals(2, list.getChildrenCount(0));
        assertEquals("Unit 1", ((MyBookChildBean) list.getChild(0, 0)).getName());
        assertEquals("Unit 2", ((MyBookChildBean) list.getChild(0, 1)).getName());
        assertEquals("Unit 9", ((MyBookChildBean) list.getChild(1, 0)).getName());
    }
}
