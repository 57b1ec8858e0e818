package com.valvora.PBD;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.valvora.PBD.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DashboardTabsTest {

    @Test
    public void launcherOpensDashboardWithTwoTabsAndBottomBar() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        List<ResolveInfo> launchers = context().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        assertEquals(DashboardTabs.class.getName(), launchers.get(0).activityInfo.name);

        DashboardTabs activity = Robolectric.buildActivity(DashboardTabs.class, main).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        BottomNavigationView bottom = activity.findViewById(R.id.bottom_view);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertNotNull(bottom.getMenu().findItem(R.id.books));
        assertTrue(bottom.getMenu().findItem(R.id.messages).isVisible());
    }
}
