package com.valvora.PBD;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valvora.PBD.TestSupport.context;
import static com.valvora.PBD.TestSupport.settle;
import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Intent logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        assertEquals(user, AELUtil.getPreference(context(), "Username", ""));
        assertEquals(password, AELUtil.getPreference(context(), "user_password", ""));
        assertTrue(login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void storedCredentialsSignTheDashboardIn() {
        DashboardTabs.url_profile = TestSupport.STUB_PROFILE_URL;
        Intent next = logIn("ram.student", "student123");
        assertEquals(DashboardTabs.class.getName(), next.getComponent().getClassName());

        DashboardTabs dash = Robolectric.buildActivity(DashboardTabs.class, next).setup().get();
        waitUntil(() -> AELUtil.getPreference(context(), "UserId", 0) == 12
                && !AELUtil.getPreference(context(), "user_name", "").equals(""));
        dash.findViewById(R.id.ivMenu).performClick();
        settle(300);
        assertEquals("Ram", ((TextView) dash.findViewById(R.id.ivprofilename)).getText().toString());
    }

    @Test
    public void wrongPasswordDoesNotSignIn() {
        Common.wrong_password = false;
        Intent next = logIn("ram.student", "wrong");
        Robolectric.buildActivity(DashboardTabs.class, next).setup();
        waitUntil(() -> Common.wrong_password);
        assertEquals(0, (int) AELUtil.getPreference(context(), "UserId", 0));
    }
}
