/*
 * Sets the toolbar as the action bar, with a title and an up arrow, and pairs a two-page ViewPager
 * with a TabLayout. Each tab shows one page and takes its title from the adapter. The up arrow
 * finishes the activity. Adapter position 0 is the e-books page, and any other position gives the
 * others page.
 */
package com.valvora.PBD;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvora.PBD.fragment.OthersFragment;
import com.valvora.PBD.util.EbooksFragment;

/**
 * The institution library: its e-books and its other items, one tab each.
 */
public class InstitutionLibrary extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institution_library);
        Toolbar toolbar = findViewById(R.id.inst_library_toolbar);
        setSupportActionBar(toolbar);
        // The guard skips the title and the up arrow when no action bar is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Institution Library");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewPager viewPager = findViewById(R.id.inst_library_pager);
        viewPager.setAdapter(new LibraryPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.inst_library_tabs);
        // setupWithViewPager builds the tabs from the adapter's count and page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static class LibraryPagerAdapter extends FragmentPagerAdapter {

        LibraryPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the manager does not already hold that
            // page's fragment, so each call builds a new instance.
            return position == 0 ? new EbooksFragment() : new OthersFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "E-Books" : "Others";
        }
    }
}
