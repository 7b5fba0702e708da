/*
 * Shows one fixed web page with the action bar hidden. A progress view is visible while the page
 * loads and hidden once progress reaches 100.
 */
package com.welvavo.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welvavo.R;
import com.welvavo.databinding.ActivityWebViewBinding;

public class WebViewActivity extends BaseActivity {
    private ActivityWebViewBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_web_view);
        getSupportActionBar().hide();
        binding.webview.loadUrl("https://www.mobile-app.example/whatsapp-status/");
        binding.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebChromeClient reports progress from 0 to 100; any value below 100 shows the
                // view again, so a later navigation inside the same WebView brings it back.
                if (progress == 100) {
                    binding.webProgress.setVisibility(View.GONE);
                } else {
                    binding.webProgress.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
