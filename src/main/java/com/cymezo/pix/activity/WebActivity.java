/*
 * Shows a web page whose address comes from the "url" intent extra. initDefaultToolbar reads and
 * stores that address, finishes the screen when it is missing or blank, and sets up the WebView's
 * settings, a progress callback and a title callback. suspendTask later loads the stored address
 * and relies on initDefaultToolbar having run first. Back presses walk the WebView history before
 * closing the screen. The lifecycle overrides pass pause and resume on to the WebView, and on
 * destroy they detach it from its parent and destroy it.
 */
package com.cymezo.pix.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cymezo.pix.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;

public final class WebActivity extends BaseActivity {
    private HashMap viewCache;
    /**
     * Set in initDefaultToolbar and read in suspendTask. It stays null when the extra is absent.
     */
    private String url;

    @Override
    public Object suspendTask(Continuation<? super Unit> continuation) {
        WebView webView = (WebView) findCachedView(R.id.webView);
        String url = this.url;
        // Throws NullPointerException if url was never set, for example when the extra was
        // missing.
        Intrinsics.checkNotNull(url);
        webView.loadUrl(url);
        // Returns Unit at once, so this task never actually suspends.
        return Unit.INSTANCE;
    }

    /**
     * Same memoizing lookup as in SettingActivity: misses that return null are looked up again on
     * later calls.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initDefaultToolbar() {
        initToolbar((Toolbar) findCachedView(R.id.toolbar), true);
        String stringExtra = getIntent().getStringExtra("url");
        this.url = stringExtra;
        // finish() only asks for the screen to close. The rest of the method still runs and
        // configures the WebView.
        if (stringExtra == null || StringsKt.isBlank(stringExtra)) {
            finish();
        }
        WebView webView = (WebView) findCachedView(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "it");
        // MIXED_CONTENT_NEVER_ALLOW blocks plain HTTP content on secure pages. Network images are
        // explicitly not blocked.
        settings.setJavaScriptEnabled(true);
        // Together with the next setting, this makes the page use a wide viewport and start zoomed
        // out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setBlockNetworkImage(false);
        WebView chromeWebView = (WebView) findCachedView(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(chromeWebView, "webView");
        chromeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar becomes INVISIBLE and keeps its layout space. The null checks
                // cover a layout without the bar.
                if (newProgress == 100) {
                    // Looked up again on each callback, but the cache returns the stored view
                    // after the first lookup.
                    ProgressBar progressBar = (ProgressBar) WebActivity.this.findCachedView(R.id.progressBar);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                ProgressBar progressBar = (ProgressBar) WebActivity.this.findCachedView(R.id.progressBar);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }
        });
        WebView clientWebView = (WebView) findCachedView(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(clientWebView, "webView");
        clientWebView.setWebViewClient(new WebViewClient() {
            // Shows the page title, or the app name when the title is only the URL.
            @Override
            public void onPageFinished(WebView view, String url) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                // Example: a page with no title of its own reports its URL as the title, so the
                // app name is shown instead.
                if (!Intrinsics.areEqual(view.getTitle(), url)) {
                    TextView textView = (TextView) WebActivity.this.findCachedView(R.id.tvTitle);
                    Intrinsics.checkNotNullExpressionValue(textView, "tvTitle");
                    textView.setText(view.getTitle());
                    return;
                }
                TextView textView = (TextView) WebActivity.this.findCachedView(R.id.tvTitle);
                Intrinsics.checkNotNullExpressionValue(textView, "tvTitle");
                textView.setText(WebActivity.this.getString(R.string.app_name));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history until none is left, then falls back to closing the
        // screen.
        if (((WebView) findCachedView(R.id.webView)).canGoBack()) {
            ((WebView) findCachedView(R.id.webView)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of rootView before destroy(). The cast requires rootView to be
        // a LinearLayout, or it throws ClassCastException.
        super.onDestroy();
        ((LinearLayout) findCachedView(R.id.rootView)).removeView((WebView) findCachedView(R.id.webView));
        ((WebView) findCachedView(R.id.webView)).destroy();
    }

    @Override
    protected void onPause() {
        // Passes the pause on so the WebView pauses along with the screen, and onResume below
        // resumes it.
        super.onPause();
        ((WebView) findCachedView(R.id.webView)).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((WebView) findCachedView(R.id.webView)).onResume();
    }
}
