/*
 * Tests the forgot-password flow, from the link on the login screen through the request for a code
 * to the code check on AccountVerificationOTP. Helpers send an address, open the OTP screen that
 * the answer starts, type a code into the five boxes and read the real code back from the service
 * stub's outbox. A correct code must start ForgotPasswordSetNewPassword. The email test also
 * covers an empty address, an unknown address, empty boxes and a wrong code. The mobile test
 * covers resending a code.
 */
package com.valvora.PBD;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.Commons;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.valvora.PBD.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password: LoginActivity's link, the request for a code, and the code's check. */
@RunWith(RobolectricTestRunner.class)
public class AccountVerificationOTPTest {
    /**
     * The five single-digit boxes, in the order in which the code is typed.
     */
    private static final int[] BOXES = {R.id.etfirstcode, R.id.etsecondcode, R.id.etthirdcode, R.id.etfourthcode, R.id.etfifthcode};

    /**
     * Focuses only the first box. The assertion inside the loop then requires that filling one box
     * moves focus to the next, so the test fails if the screen stops advancing focus.
     */
    private static void type(AccountVerificationOTP a, String code) {
        a.findViewById(R.id.etfirstcode).requestFocus();
        for (int i = 0; i < BOXES.length; i++) {
            EditText box = a.findViewById(BOXES[i]);
            assertTrue(box.hasFocus());
            box.setText(code.substring(i, i + 1));
        }
    }

    /** Types the address into ForgotPasswordActivity and sends it. */
    private static void send(ForgotPasswordActivity f, String address) {
        ((EditText) f.findViewById(R.id.forgot_email_mobile)).setText(address);
        f.findViewById(R.id.forgot_send).performClick();
    }

    /** Sends the address and opens the OTP screen that the answer starts. */
    private static AccountVerificationOTP codeSentTo(ForgotPasswordActivity f, String address) {
        // The answer arrives on a background task, so the next screen is polled rather than read
        // at once.
        send(f, address);
        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(f).getNextStartedActivity()) != null);
        assertEquals(AccountVerificationOTP.class.getName(), next[0].getComponent().getClassName());
        // Commons.Email holds the address as typed, even when it is a mobile number, as the mobile
        // test shows.
        assertEquals(address, Commons.Email);
        return Robolectric.buildActivity(AccountVerificationOTP.class, next[0]).setup().get();
    }

    /** The code that the service sent to the address, read where the user reads it (the stub's outbox). */
    private static String sentCode(String address) throws Exception {
        // The outbox is posted to like any other service method, with the same base URL that
        // SoapClass builds on.
        String outbox = TestSupport.context().getString(R.string.service_base_url) + "outbox";
        return new JSONObject(LektzService.post(outbox, "to", address)).getString("otp");
    }

    private static void verifyOpensNewPassword(AccountVerificationOTP a, String code) {
        type(a, code);
        a.findViewById(R.id.btverify).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ForgotPasswordSetNewPassword.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * Covers the whole email path, from the link on the login screen to the new-password step.
     */
    @Test
    public void forgotPasswordByEmailSendsTheCodeThatOpensTheNextStep() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgot).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        ForgotPasswordActivity f = Robolectric.buildActivity(ForgotPasswordActivity.class, forgot).setup().get();

        // Sending with an empty field only shows a toast, and no request goes out.
        f.findViewById(R.id.forgot_send).performClick();
        assertEquals("Enter your e-mail address or mobile number", ShadowToast.getTextOfLatestToast());
        send(f, "nobody@nowhere.example");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No account with this mobile number or email",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An unknown address gives an alert and must not open the OTP screen.
        assertNull(shadowOf(f).getNextStartedActivity());

        AccountVerificationOTP a = codeSentTo(f, "priya@student.example");
        assertEquals("Email", Commons.type);
        TextView error = a.findViewById(R.id.tvincorrectotp);
        // Verifying with all boxes empty shows the error text without asking the service.
        a.findViewById(R.id.btverify).performClick();
        assertEquals("Fields cannot be Empty", error.getText().toString());
        String code = sentCode("priya@student.example");
        assertEquals(5, code.length());
        // The wrong code is the real one with its first digit raised by one, mod 10. For example,
        // 40917 becomes 50917 and 90917 becomes 00917, so it always differs from the real code in
        // exactly one place.
        type(a, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        a.findViewById(R.id.btverify).performClick();
        waitUntil(() -> error.getText().toString().equals("OTP you have entered is INCORRECT.!!"));
        // A rejected code must leave the user on the OTP screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        verifyOpensNewPassword(a, code);
    }

    @Test
    public void resendGetsANewCodeByMobile() throws Exception {
        ForgotPasswordActivity f = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        AccountVerificationOTP a = codeSentTo(f, "9840022222");
        assertEquals("Mobile", Commons.type);
        // Resend shows a progress dialog first, so the wait polls until the latest dialog's
        // message is the success text.
        a.findViewById(R.id.tvResendCode).performClick();
        // The latest dialog is the task's "Please wait.." until the answer comes.
        waitUntil(() -> "Success.!!OTP has been sent to you again".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The code is read after the resend, so the test checks whichever code the outbox holds at
        // that point.
        verifyOpensNewPassword(a, sentCode("9840022222"));
    }
}
