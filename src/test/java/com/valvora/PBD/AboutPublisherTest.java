/*
 * Checks that the About screen shows the publisher record that the dashboard fetches at startup.
 * The test clears the app name, starts a dashboard and waits until its startup fetch fills the
 * name in. It then taps the drawer's About entry and builds the About screen from the intent that
 * was recorded. Robolectric records started activities instead of launching them, so each screen
 * is read back and built by hand. The test checks the text views, the action bar title and the web
 * view's HTML, then taps the phone number and the website and checks the dial and view intents.
 */
package com.valvora.PBD;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvora.PBD.util.Commons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutPublisherTest {

    /**
     * Reads a TextView's text as a plain String, so that it can be compared with assertEquals.
     */
    private static String text(AboutPublisher a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePublisherFetchedByTheDashboardAndDialsAndBrowses() {
        // Clearing the static name makes the wait below depend on this dashboard's own fetch.
        // Otherwise a value left over from an earlier test would satisfy the wait at once.
        Commons.app_name = "";
        DashboardTabs dash = Robolectric.buildActivity(DashboardTabs.class).setup().get();
        waitUntil(() -> "Valvora Books".equals(Commons.app_name));

        // The drawer's About entry, in the settings group.
        TestSupport.tapChild(TestSupport.openMenu(dash), 3, 2);
        // The About entry only records the start, so the intent is checked here and then used to
        // build the screen.
        Intent open = shadowOf(dash).getNextStartedActivity();
        assertEquals(AboutPublisher.class.getName(), open.getComponent().getClassName());
        AboutPublisher about = Robolectric.buildActivity(AboutPublisher.class, open).setup().get();
        assertEquals("Valvora Books", text(about, R.id.tvheading));
        assertEquals("About Valvora", text(about, R.id.tvabouthead));
        assertEquals("12 Main Road, Anna Nagar, Chennai 600040", text(about, R.id.tvaddress));
        assertEquals("http://www.publisher.example", text(about, R.id.tvwebsite));
        assertEquals("Valvora", about.getSupportActionBar().getTitle());
        // The about text reaches the web view later than the plain fields, so the test waits until
        // a load has been recorded before it reads the data.
        waitUntil(() -> shadowOf((WebView) about.findViewById(R.id.tvabout)).getLastLoadData() != null);
        assertTrue(shadowOf((WebView) about.findViewById(R.id.tvabout)).getLastLoadData().data
                .contains("Valvora Press publishes engineering and science textbooks for colleges."));

        about.findViewById(R.id.tvcontactnum).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // getSchemeSpecificPart drops the URI scheme and leaves only the number that the dial
        // intent carries.
        assertEquals("+91 44 2345 6789", dial.getData().getSchemeSpecificPart());
        about.findViewById(R.id.tvwebsite).performClick();
        Intent browse = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.publisher.example", browse.getData().toString());
    }
}
