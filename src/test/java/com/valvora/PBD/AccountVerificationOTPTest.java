package com.valvora.PBD;

import android.widget.EditText;
import android.widget.TextView;

import com.valvora.PBD.util.Commons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountVerificationOTPTest {
    private static final int[] BOXES = {R.id.etfirstcode, R.id.etsecondcode, R.id.etthirdcode, R.id.etfourthcode, R.id.etfifthcode};

    private static void type(AccountVerificationOTP a, String code) {
        for (int i = 0; i < BOXES.length; i++) {
            EditText box = a.findViewById(BOXES[i]);
            assertTrue(box.hasFocus());
            box.setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void resendGetsACodeByMobileAndOnlyThatCodeOpensTheNextStep() {
        Commons.type = new String("Mobile"); // as a screen reads it from input, not the literal
        Commons.Email = "9840022222";
        Commons.OTPSent = "";
        AccountVerificationOTP a = Robolectric.buildActivity(AccountVerificationOTP.class).setup().get();
        TextView error = a.findViewById(R.id.tvincorrectotp);

        a.findViewById(R.id.btverify).performClick();
        assertEquals("Fields cannot be Empty", error.getText().toString());

        a.findViewById(R.id.tvResendCode).performClick();
        waitUntil(() -> Commons.OTPSent.length() == 5);
        assertEquals("Success.!!OTP has been sent to you again",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        String code = Commons.OTPSent;

        a.findViewById(R.id.etfirstcode).requestFocus();
        type(a, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        a.findViewById(R.id.btverify).performClick();
        assertEquals("OTP you have entered is INCORRECT.!!", error.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.etfirstcode).requestFocus();
        type(a, Commons.OTPSent);
        a.findViewById(R.id.btverify).performClick();
        assertEquals(ForgotPasswordSetNewPassword.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
