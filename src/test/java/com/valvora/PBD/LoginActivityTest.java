/*
 * Drives the sign-in through LoginActivity's fields and button, then starts DashboardTabs from the
 * exact intent that LoginActivity launched and lets its tasks finish. The tests then check the
 * account data stored for a faculty sign-in, the approval alert for a student whose join is still
 * pending, and the wrong-password path. In that path the Common.wrong_password flag carries the
 * failure to the next LoginActivity, which shows a toast and clears the flag.
 */
package com.valvora.PBD;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.drainTasks;
import static com.valvora.PBD.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Signs in through LoginActivity and starts the dashboard it opens, letting its tasks run. */
    private DashboardTabs logIn(String user, String password) {
        // The stub profile URL is set before the dashboard starts, so its profile sync reaches the
        // stub.
        DashboardTabs.url_profile = TestSupport.STUB_PROFILE_URL;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The click stores the username and password, finishes the login screen and starts the
        // dashboard, and the asserts below check all three.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(user, AELUtil.getPreference(context(), "Username", ""));
        assertEquals(password, AELUtil.getPreference(context(), "user_password", ""));
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardTabs.class.getName(), next.getComponent().getClassName());
        // The dashboard is built from the intent LoginActivity started, so any extras it passed
        // are kept.
        DashboardTabs dash = Robolectric.buildActivity(DashboardTabs.class, next).setup().get();
        drainTasks();
        return dash;
    }

    private static String pref(String key) {
        return AELUtil.getPreference(context(), key, "");
    }

    @Test
    public void signInStoresInstitutionAndFillsConnections() throws Exception {
        DashboardTabs dash = logIn("anita.faculty", "faculty123");
        // The faculty sign-in stores an int UserId together with string institution and role
        // values.
        assertEquals(14, (int) AELUtil.getPreference(context(), "UserId", 0));
        assertEquals("7", pref("InstId"));
        assertEquals("3", pref("role_user"));
        assertEquals("Lakeside Institute of Technology", pref("institution_name"));
        File connections = new File(AELUtil.getStoragePathconnections(dash));
        assertTrue(Common.readFile(connections + "/connected.json").contains("Ravi Shankar"));
        assertEquals("1", pref("invitation_count"));
        assertTrue(pref("invitation_Array").contains("Ram"));
        // Opening the menu fills the profile name; settle lets the drawer finish before the name
        // is read.
        dash.findViewById(R.id.ivMenu).performClick();
        settle(300);
        assertEquals("Anita", ((TextView) dash.findViewById(R.id.ivprofilename)).getText().toString());
    }

    @Test
    public void waitingForApprovalShowsAlert() {
        DashboardTabs dash = logIn("meena.student", "student123");
        // The item at index 1 of the opened menu shows the approval alert for a student whose join
        // is still pending.
        TestSupport.tapGroup(TestSupport.openMenu(dash), 1);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your College Admin need to approve your join. Please contact EduPortal support",
                shadowOf(alert).getMessage().toString());
    }

    @Test
    public void wrongPasswordIsTold() {
        // Clearing the flag first lets the assertion below prove that the failed sign-in set it.
        Common.wrong_password = false;
        logIn("ram.student", "wrong");
        // A rejected sign-in stores no user id, so UserId keeps its default of 0.
        assertEquals(0, (int) AELUtil.getPreference(context(), "UserId", 0));
        assertTrue(Common.wrong_password);
        // A new login screen reads the flag, shows the wrong-password toast and then clears the
        // flag.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(Common.wrong_password);
    }
}
