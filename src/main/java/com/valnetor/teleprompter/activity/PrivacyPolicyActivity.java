/*
 * Displays the page at EUGeneralHelper.privacy_policy_url. onCreate inflates the layout, tints the
 * bottom navigation through EUGeneralClass, finds the WebView, gives it a client and then loads
 * the address.
 */
package com.valnetor.teleprompter.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.valnetor.teleprompter.R;
import com.valnetor.teleprompter.Utils.EUGeneralClass;
import com.valnetor.teleprompter.Utils.EUGeneralHelper;

/**
 * Shows the privacy policy page in a WebView; links on it open in the same view.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        EUGeneralClass.BottomNavigationColor(this);

        webView = findViewById(R.id.webView);
        // The client is set before loadUrl, so it is already in place for the first load and for
        // any redirect that load triggers.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(EUGeneralHelper.privacy_policy_url);
    }
}
