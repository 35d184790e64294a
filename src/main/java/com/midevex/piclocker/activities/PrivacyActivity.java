/*
 * Shows the app's privacy page in a WebView under a toolbar titled Privacy. Connectivity is
 * checked once in onCreate. The page loads only when the device is online; otherwise a toast
 * appears and the WebView stays empty. Back first steps through the WebView's history and closes
 * the screen only when there is nothing left to go back to.
 */
package com.midevex.piclocker.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.midevex.piclocker.R;
import com.midevex.piclocker.utils.ConnectionDetector;

public class PrivacyActivity extends AppCompatActivity {

    WebView webView;
    Toolbar toolbar;
    boolean isOnline;
    ConnectionDetector connectionDetector;

    /**
     * Installs a client that shows a Loading dialog on the first resource request and closes it
     * when a page finishes. Setting the field back to null lets the next page show the dialog
     * again. JavaScript is enabled before the URL loads.
     */
    private void loadPrivacyPage(String privacyUrl) {
        WebViewClient myWebViewClient = new WebViewClient() {
            ProgressDialog progressDialog = null;

            @Override
            public void onLoadResource(WebView view, String url) {

                if (null == progressDialog) {
                    try {
                        progressDialog = new ProgressDialog(PrivacyActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog = new ProgressDialog(PrivacyActivity.this);
                    }
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (null != progressDialog) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every followed link loads in this WebView rather than being handed to another app.
            // Returning true stops the default handling from also running.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };

        webView.setWebViewClient(myWebViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(privacyUrl);

    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        connectionDetector = new ConnectionDetector(this);
        isOnline = connectionDetector.isConnectingToInternet();


        toolbar = (Toolbar) findViewById(R.id.toolbar_web);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Privacy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webvw_show);
        webView.setHorizontalScrollBarEnabled(false);

        if (isOnline)
            loadPrivacyPage("http://apps.example/appprivacy.html");
        else
            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
        webView.setOnTouchListener(null);

        // Long presses are consumed, and long-click and haptic feedback are turned off, so holding
        // a finger on the page does nothing.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
    }
}
