/*
 * Displays a single web page. start packs the url and title into intent extras, and onCreate reads
 * them back into a WebView and the window title.
 */
package com.meta.android.mpg.account.internal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one web page, titled.
 */
public class MgsWebActivity extends Activity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, MgsWebActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, and Android throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An extra missing from the intent comes back as null here.
        setTitle(getIntent().getStringExtra("extra_title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("extra_url"));
    }
}
