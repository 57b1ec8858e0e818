/*
 * Shows an about screen for the publisher. onCreate fills the text views from static Commons
 * values and renders the publisher description as justified HTML in a WebView. It also makes the
 * phone and website views open the dialer and a browser, using the text each view displays. The
 * toolbar's up arrow and the back key both close the activity.
 */
package com.valvora.PBD;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.PBD.util.Commons;

public class AboutPublisher extends AppCompatActivity {


    Toolbar toolbar;
    String app_name;
    TextView ulektzweb, ulektzcontact, tvheading, tvabouthead, tvaddress;
    WebView webView;
    TextView tvwebsite, tvcontactnum;

    @SuppressLint({"SetJavaScriptEnabled", "SimpleDateFormat"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abt_vijay_nicole);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        app_name = Commons.app_short_name;

        tvheading = findViewById(R.id.tvheading);
        tvabouthead = findViewById(R.id.tvabouthead);
        tvabouthead.setText("About ".concat(Commons.app_short_name));
        tvaddress = findViewById(R.id.tvaddress);
        tvaddress.setText(Commons.publisher_address);
        tvwebsite = findViewById(R.id.tvwebsite);
        tvwebsite.setText(Commons.publisher_website);
        tvcontactnum = findViewById(R.id.tvcontactnum);
        tvcontactnum.setText(Commons.publisher_phone);

        // The WebView has the id tvabout. ulektzweb and ulektzcontact look up the same ids as
        // tvwebsite and tvcontactnum, so each pair refers to one widget.
        webView = findViewById(R.id.tvabout);
        ulektzweb = findViewById(R.id.tvwebsite);
        ulektzcontact = findViewById(R.id.tvcontactnum);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(app_name);
        }

        tvheading.setText(Commons.app_name);
        // The underline marks the phone number as tappable. The click below dials whatever text
        // this view shows.
        ulektzcontact.setPaintFlags(ulektzcontact.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ulektzcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telephoneNo = ulektzcontact.getText().toString();
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is involved. Uri.fromParts encodes the number as the scheme-specific
                // part of a tel: URI.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                        "tel", telephoneNo, null));
                startActivity(intent);

            }
        });



        // A Handler built on the main thread in onCreate binds to that thread's looper. The HTML
        // load therefore runs on the UI thread after onCreate returns.
        Handler h = new Handler();

        h.post(new Runnable() {

            @Override
            public void run() {

                // Commons.abt_publisher is inserted as raw HTML, so any markup it contains is
                // rendered inside the justified paragraph.
                String buffer = "<html><body><p align=\"justify\">" + Commons.abt_publisher;


                buffer = buffer + "</p></body></html>";


                webView.loadData(buffer, "text/html", "utf-8");

            }
        });

        ulektzweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed website text is parsed as-is. The app that opens it is chosen by
                // the URI's scheme, so the text should carry one, such as https.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ulektzweb.getText().toString()));
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow simply finishes this activity, returning to whatever screen launched
            // it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }
}
