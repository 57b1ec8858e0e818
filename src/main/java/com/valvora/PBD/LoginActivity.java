package com.valvora.PBD;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.Common;

/**
 * Takes a user name and a password and stores them as "Username" and "user_password", with
 * "InstNamePref" set to "Join Institution" so that the sign-in stores the user's institution. The
 * dashboard signs in with these preferences (its LoginAsyncTask), so Login opens it. A failed
 * sign-in (Common.wrong_password) is told when this screen opens again.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText etUsername;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUsername = findViewById(R.id.login_username);
        etPassword = findViewById(R.id.login_password);
        if (Common.wrong_password) {
            Common.wrong_password = false;
            Toast.makeText(this, "Wrong user name or password", Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.login_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = etUsername.getText().toString().trim();
                String password = etPassword.getText().toString();
                if (username.equals("") || password.equals("")) {
                    Toast.makeText(LoginActivity.this, "Enter your user name and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                AELUtil.setPreference(LoginActivity.this, "Username", username);
                AELUtil.setPreference(LoginActivity.this, "user_password", password);
                AELUtil.setPreference(LoginActivity.this, "InstNamePref", "Join Institution");
                Intent dashboard = new Intent(LoginActivity.this, DashboardTabs.class);
                dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboard);
                finish();
            }
        });
    }
}
