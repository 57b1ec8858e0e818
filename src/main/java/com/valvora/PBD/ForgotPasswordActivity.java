/*
 * A tap on the send button checks the trimmed entry for emptiness. The entry counts as a mobile
 * number when it is digits with an optional leading plus, and as an e-mail address otherwise. A
 * SendOTP task then calls the service off the main thread and reads the reply on the main thread.
 * On success it stores the entry and its type in Commons before the verification screen opens,
 * since that screen reads them.
 */
package com.valvora.PBD;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Commons;

import org.json.JSONObject;

/**
 * Asks the service for a one-time code sent to the e-mail address or mobile number typed, with
 * the SendOTP call that AccountVerificationOTP's resend makes. On "Success" it keeps the address
 * and its type in Commons, which AccountVerificationOTP reads, and opens that screen.
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    private EditText etEmailMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        etEmailMobile = findViewById(R.id.forgot_email_mobile);
        findViewById(R.id.forgot_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = etEmailMobile.getText().toString().trim();
                if (value.equals("")) {
                    Toast.makeText(ForgotPasswordActivity.this, "Enter your e-mail address or mobile number", Toast.LENGTH_SHORT).show();
                    return;
                }
                new SendOTP(value, value.matches("\\+?[0-9]+")).execute();
            }
        });
    }

    private class SendOTP extends AsyncTask<Void, Void, String> {
        private final String value;
        private final boolean mobile;

        SendOTP(String value, boolean mobile) {
            this.value = value;
            this.mobile = mobile;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The entry goes in the first argument for a mobile number and in the second for an
            // e-mail address; the other argument and the third are empty.
            return new LektzService(ForgotPasswordActivity.this)
                    .SendOTP(mobile ? value : "", mobile ? "" : value, "");
        }

        @Override
        protected void onPostExecute(String response) {
            // A reply that is not JSON, or that lacks output, Result or status, only prints a
            // stack trace and leaves the user on this screen with no message.
            try {
                JSONObject result = new JSONObject(response).getJSONObject("output").getJSONObject("Result");
                if ("Success".equals(result.getString("status"))) {
                    Commons.Email = value;
                    Commons.type = mobile ? "Mobile" : "Email";
                    startActivity(new Intent(ForgotPasswordActivity.this, AccountVerificationOTP.class));
                } else {
                    AELUtil.showAlert(ForgotPasswordActivity.this, result.getString("ErrorMessage"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
