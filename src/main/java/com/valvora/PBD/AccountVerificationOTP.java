/*
 * Handles the one-time code step of a password reset. The user types a five-digit code one digit
 * per box, and each box moves focus to the next once it holds a character. The account identifier
 * in Commons.Email is sent to the service as a mobile number or as an email address, depending on
 * Commons.type. Verify needs all five boxes filled, joins them, and runs VerifyOTP in the
 * background; a Success status opens ForgotPasswordSetNewPassword, and anything else shows an
 * error line. Resend clears the boxes and runs ResendOTP, which reports its outcome in an alert.
 */
package com.valvora.PBD;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Commons;

import org.json.JSONObject;

public class AccountVerificationOTP extends AppCompatActivity {
    /**
     * These boxes are static, so they are shared across instances of this activity. Each onCreate
     * rebinds them to its own newly inflated views.
     */
    public static EditText etfirstcode, etsecondcode, etthirdcode, etfourthcode, etfifthcode;
    Button btverify, btcancel;
    static TextView tvincorrectotp, tvResendCode;
    static String otp, type, emailString;


    Toolbar toolbar;
    /**
     * Holds the code joined by the last Verify tap that had all five boxes filled. Being static,
     * it keeps that value until the next such tap.
     */
    static String concatenatedEditTextOTP = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountverificationotp);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Up navigation returns to ForgotPasswordActivity, so the title names the reset flow.
            getSupportActionBar().setTitle("Forgot Password");
        }


        etfirstcode = findViewById(R.id.etfirstcode);
        etsecondcode = findViewById(R.id.etsecondcode);
        etthirdcode = findViewById(R.id.etthirdcode);
        etfourthcode = findViewById(R.id.etfourthcode);
        etfifthcode = findViewById(R.id.etfifthcode);


        tvResendCode = findViewById(R.id.tvResendCode);
        tvincorrectotp = findViewById(R.id.tvincorrectotp);
        tvResendCode.setPaintFlags(tvResendCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btverify = findViewById(R.id.btverify);
        btcancel = findViewById(R.id.btcancel);


        tvResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing each box runs its TextWatcher with length 0. The fifth box's watcher
                // shows its cursor and takes focus, so the cursor calls below then hide that
                // cursor and show the first box's.
                etfirstcode.setText("");
                etsecondcode.setText("");
                etthirdcode.setText("");
                etfourthcode.setText("");
                etfifthcode.setText("");
                emailString = Commons.Email;
                etfifthcode.setCursorVisible(false);
                etfirstcode.setCursorVisible(true);
                tvincorrectotp.setVisibility(View.GONE);
                type = Commons.type;

                // ResendOTP takes (mobile, email), so the identifier fills exactly one slot and
                // the other is empty. For "Mobile" it is sent as the phone number; for any other
                // type it is sent as the email.
                if("Mobile".equals(Commons.type)){
                     new ResendOTP(emailString,"" ).execute();
                } else {
                     new ResendOTP("",emailString).execute();
                }

            }
        });


        btcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        btverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each box is checked unless empty, but the digits are trimmed when joined. A box
                // holding only a space therefore passes the check and adds nothing: "1","
                // ","3","4","5" becomes "1345".
                if  (!etfirstcode.getText().toString().isEmpty() && !etsecondcode.getText().toString().isEmpty()
                        && !etthirdcode.getText().toString().isEmpty() && !etfourthcode.getText().toString().isEmpty()
                        && !etfifthcode.getText().toString().isEmpty())
                {

                    //Concatenating all the 5 digits
                    concatenatedEditTextOTP = etfirstcode.getText().toString().trim()
                            .concat(etsecondcode.getText().toString().trim())
                            .concat(etthirdcode.getText().toString().trim())
                            .concat(etfourthcode.getText().toString().trim())
                            .concat(etfifthcode.getText().toString().trim());

                    // The service checks the code: the app is never given it.
                    new VerifyOTP(concatenatedEditTextOTP).execute();
                } else {
                    tvincorrectotp.setVisibility(View.VISIBLE);
                    tvincorrectotp.setText("Fields cannot be Empty");
                }
            }
        });


        // Every box follows the same pattern: any character moves focus to the next box. Emptying
        // a box, as with backspace, keeps focus on that box rather than moving back to the
        // previous one.
        etfirstcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Testing >= 1 rather than == 1 means a pasted run of characters also advances
                // focus.
                if (etfirstcode.getText().length() >= 1) {
                    etsecondcode.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etfirstcode.getText().length() == 0) {
                    etfirstcode.requestFocus();
                }
            }
        });


        etsecondcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (etsecondcode.getText().length() >= 1) {
                    etthirdcode.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etsecondcode.getText().length() == 0) {
                    etsecondcode.requestFocus();
                }
            }
        });


        etthirdcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (etthirdcode.getText().length() >= 1) {
                    etfourthcode.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etthirdcode.getText().length() == 0) {
                    etthirdcode.requestFocus();
                }
            }
        });


        etfourthcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (etfourthcode.getText().length() >= 1) {
                    etfifthcode.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etfourthcode.getText().length() == 0) {
                    etfourthcode.requestFocus();
                }
            }
        });

        etfifthcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The last box has no next box. It hides its cursor once filled and shows it
                // again, with focus, once emptied.
                if (etfifthcode.getText().length() >= 1) {
                    etfifthcode.setCursorVisible(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etfifthcode.getText().length() == 0) {
                    etfifthcode.setCursorVisible(true);
                    etfifthcode.requestFocus();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // CLEAR_TOP finishes any activities above an existing ForgotPasswordActivity in
                // the task, so that instance is reused rather than a second one being stacked.
                Intent intent2 = new Intent(this, ForgotPasswordActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Exactly one of mobile and email holds the identifier; the other is an empty string.
     */
    public class ResendOTP extends AsyncTask<Void, Void, String> {
        String mobile,email;
        ProgressDialog mDialog;
        String mResponse, status;

        public ResendOTP(String mobile,String email){
            this.mobile = mobile;
            this.email = email;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The dialog belongs to the outer activity. It is not cancelable, so the screen stays
            // blocked until onPostExecute dismisses it.
            mDialog = new ProgressDialog(AccountVerificationOTP.this);
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {


            LektzService lektzService = new LektzService(AccountVerificationOTP.this);

            // The reply is stored in the mResponse field and doInBackground returns null.
            // onPostExecute therefore reads the field, not its parameter s.
            mResponse = lektzService.SendOTP(mobile,email,"");
            System.out.println("Response" + mResponse);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // The expected reply shape is output.Result.status. Any parse failure, including a
            // null mResponse, is caught and leaves status null, which leads to the failure alert.
            try {
                JSONObject mJsonobj = new JSONObject(mResponse);
                JSONObject mOutPut = mJsonobj.getJSONObject("output");
                JSONObject mResult = mOutPut.getJSONObject("Result");

                status = mResult.getString("status");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Calling equals on the literal keeps a null status from throwing.
            if ("Success".equals(status)) {
                AELUtil.showAlert(AccountVerificationOTP.this, "Success.!!OTP has been sent to you again");
            } else {
                AELUtil.showAlert(AccountVerificationOTP.this, "OTP could not be sent. Please try again.");
            }

        }
    }

    /**
     * Sends the joined code to the service for checking and shows the result on the outer screen.
     */
    public class VerifyOTP extends AsyncTask<Void, Void, String> {
        String otp;
        ProgressDialog mDialog;

        public VerifyOTP(String otp) {
            this.otp = otp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(AccountVerificationOTP.this);
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            LektzService lektzService = new LektzService(AccountVerificationOTP.this);
            // The identifier slot follows the same rule as resend, and Commons.Email and
            // Commons.type are read when the task runs.
            if ("Mobile".equals(Commons.type)) {
                return lektzService.VerifyOTP(Commons.Email, "", otp);
            }
            return lektzService.VerifyOTP("", Commons.Email, otp);
        }

        @Override
        protected void onPostExecute(String mResponse) {
            super.onPostExecute(mResponse);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // status starts empty, so a null reply or a reply that cannot be parsed counts as an
            // incorrect code.
            String status = "";
            try {
                status = new JSONObject(mResponse).getJSONObject("output").getJSONObject("Result").getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("Success".equals(status)) {
                // This activity is not finished here, so pressing back on the new-password screen
                // returns to the code boxes.
                startActivity(new Intent(AccountVerificationOTP.this, ForgotPasswordSetNewPassword.class));
            } else {
                tvincorrectotp.setVisibility(View.VISIBLE);
                tvincorrectotp.setText("OTP you have entered is INCORRECT.!!");
            }
        }
    }
}
