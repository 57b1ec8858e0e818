/*
 * Shows activity_book_store and adds a PublisherFragment to book_store_container on first creation
 * only. After a re-creation, the fragment manager restores the existing fragment, so no second
 * copy is added. The nested AppsAdapter has no members.
 */
package com.valvora.PBD;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.PBD.fragment.PublisherFragment;

/**
 * The publisher's catalogue screen: hosts PublisherFragment.
 */
public class BookStore extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.book_store_container, new PublisherFragment())
                    .commit();
        }
    }

    /** Named only as a field type by PublisherBookstoreFragment. */
    public static class AppsAdapter {
    }
}
