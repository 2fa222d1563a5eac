/*
 * Shows a web page inside the app in a WebView placed under a title bar, with a back button, a
 * progress bar, and colours and icons passed in through the launching Intent. The static startAct
 * overloads put the URL and style values into Intent extras. onCreate then runs initView, which
 * reads those extras and builds the WebView, and then initWebView, which configures it, installs
 * its clients and loads the URL. Links with a non-web scheme go to other apps through openApp, and
 * downloads go to an outside viewer. Back navigation walks the page history before the activity
 * closes, and onDestroy empties and destroys the WebView.
 */
package com.draravio.ad.adsdk.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draravio.ad.adsdk.utils.AppUtils;
import com.draravio.ad.adsdk.utils.RsUtils;

public class RsWebviewActivity extends Activity {
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String BACKRES = "backRes";
    public static final String BARCOLOR = "barcolor";
    public static final String TITLECOLOR = "titlecolor";
    public static final String TITLELAYOUT = "titlelayout";
    WebView mWebview;
    private LinearLayout ll_blank_view;
    private RelativeLayout rl_bar;
    private ImageView ivReturn;
    private TextView tvTitle;
    private ProgressBar pb_webview;
    String mUri;
    private String mTitle = "";

    /**
     * 打开活动页----方法带标题
     *
     * @param title     标题
     * @param barcolor  bar的背景色
     * @param titlecolor 标题的字体颜色
     * @param backResId 返回图标
     */
    public static void startAct(Activity activity, String url, String title, int barcolor, int titlecolor, int backResId) {
        // barcolor and titlecolor are colour resource ids, not ARGB values, because initView
        // resolves them with ContextCompat.getColor; backResId is a drawable resource id. A value
        // of 0 in any of them keeps the layout's default.
        Intent intent = new Intent(activity, RsWebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(BARCOLOR, barcolor);
        intent.putExtra(TITLECOLOR, titlecolor);
        intent.putExtra(BACKRES, backResId);
        intent.putExtra(TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * Puts no TITLE extra, so the title text starts empty until the page reports a title.
     */
    public static void startAct(Activity activity, String url, int barcolor, int titlecolor, int backResId) {
        Intent intent = new Intent(activity, RsWebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(BARCOLOR, barcolor);
        intent.putExtra(TITLECOLOR, titlecolor);
        intent.putExtra(BACKRES, backResId);
        activity.startActivity(intent);
    }

    public static void startAct(Activity activity, String url, int barcolor, int titlecolor) {
        startAct(activity, url, barcolor, titlecolor, 0);
    }

    /**
     * Passing 0 for every style value leaves the bar colour, title colour and back icon as the
     * layout defines them.
     */
    public static void startAct(Activity activity, String url) {
        startAct(activity, url, 0, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RsUtils.getRrsourceId(this, "layout", "rs_webviewlayout"));
        // initView has to run first: it creates mWebview and finds tvTitle and pb_webview, which
        // initWebView and its callbacks use.
        initView();
        initWebView();
    }

    private void initWebView() {
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mUri = getIntent().getStringExtra(URL);
        Log.i("draravio", "webview url is " + mUri);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("https"))) {
                    //如果是scheme跳转
                    return openApp(url);
                }
                return false;
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    tvTitle.setText(title);
                }
            }
        });
        mWebview.loadUrl(mUri);
        //加载progress
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // On each progress step the page's current title is copied into the bar and the
                // progress bar is updated. At 100 the bar is hidden, and no code here shows it
                // again for later navigations.
                if (pb_webview != null) {
                    tvTitle.setText(view.getTitle());
                    if (newProgress == 100) {
                        pb_webview.setVisibility(View.GONE);
                    }
                    if (pb_webview != null) {
                        pb_webview.setProgress(newProgress);
                    }
                }
            }
        });
        //设置下载监听  去浏览器下载
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download is not handled in the WebView. Its URL is offered as a browsable VIEW
                // intent to any app that claims it, and if none does, the exception is only
                // logged.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        ll_blank_view = findViewById(RsUtils.getRrsourceId(this, "id", "ll_blank_view"));
        rl_bar = findViewById(RsUtils.getRrsourceId(this, "id", "rl_bar"));
        ivReturn = findViewById(RsUtils.getRrsourceId(this, "id", "ivReturn"));
        // The default back icon comes from an asset file; a non-zero BACKRES extra below replaces
        // it.
        ivReturn.setImageBitmap(AppUtils.getImageFromAssetsFile(RsWebviewActivity.this, "rs_return_back_black.png"));
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button steps back through the page history and closes the activity only
                // when no history is left, the same rule onKeyDown applies to the hardware back
                // key.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    finish();
                }
            }
        });
        tvTitle = findViewById(RsUtils.getRrsourceId(this, "id", "tvTitle"));
        pb_webview = findViewById(RsUtils.getRrsourceId(this, "id", "pb_webview"));
        // The WebView is created in code with the application context and added to ll_blank_view;
        // onDestroy detaches it from there and destroys it.
        mWebview = new WebView(getApplicationContext());
        mWebview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_blank_view.addView(mWebview);
        mTitle = getIntent().getStringExtra(TITLE);
        tvTitle.setText(mTitle);
        //barcolor
        int barColor = getIntent().getIntExtra(BARCOLOR, 0);
        if (barColor != 0) {
            rl_bar.setBackgroundColor(ContextCompat.getColor(RsWebviewActivity.this, barColor));
        }
        int titleColor = getIntent().getIntExtra(TITLECOLOR, 0);
        if (titleColor != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(RsWebviewActivity.this, titleColor));
        }
        //返回图标
        int backRes = getIntent().getIntExtra(BACKRES, 0);
        if (backRes != 0) {
            ivReturn.setImageResource(backRes);
        }
        int titleLayout = getIntent().getIntExtra(TITLELAYOUT, 0);
        // A non-zero TITLELAYOUT layout id replaces every child of the bar. ivReturn and tvTitle
        // are then detached, though title updates still write to tvTitle.
        if (titleLayout != 0) {
            View view = LayoutInflater.from(RsWebviewActivity.this).inflate(titleLayout, null);
            rl_bar.removeAllViews();
            rl_bar.addView(view);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ll_blank_view != null && mWebview != null) {
            //清空WebView
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.stopLoading();
            mWebview.getSettings().setJavaScriptEnabled(false);
            mWebview.clearHistory();
            mWebview.clearView();
            mWebview.removeAllViews();
            ll_blank_view.removeView(mWebview);
            mWebview.destroy();
        }
        // Cleared even when the guard above skipped the cleanup.
        mWebview = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, back goes one page back and consumes the key; otherwise the default
        // handling runs, which finishes the activity for the back key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean openApp(String appUrl) {
        if (TextUtils.isEmpty(appUrl)) {
            return false;
        }
        try {
            // Only schemes other than http, https and ftp are sent out; an ftp URL falls through
            // to false, so the WebView loads it. The component and selector are cleared so the
            // intent resolves only by its URI and category.
            if (!appUrl.startsWith("http") && !appUrl.startsWith("https") && !appUrl.startsWith("ftp")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // No app takes this scheme: the page stays, rather than the WebView failing to load it.
            return true;
        }
        return false;
    }

    /**
     * Returns true when the package manager knows pkg; NameNotFoundException is logged and leaves
     * packageInfo null, which gives false.
     */
    private boolean isAppInstalled(String pkg) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager()
                    .getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
