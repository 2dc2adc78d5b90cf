/*
 * Shows a web page inside the app and records a screen view. It loads the URL passed in the "url"
 * intent extra with JavaScript enabled. Navigation to http and https links stays in the same
 * WebView, and a loading view is shown from each page start until that page finishes. The back key
 * steps back through the page history before falling back to the activity's normal handling.
 */
package cn.priderio.priderio.pageTable.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.priderio.priderio.R;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.main.WoJia365app;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class WebViewActivity extends Activity {

    private WebView _webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view_activity);
        Tracker t = ((WoJia365app) getApplication()).getTracker(
                WoJia365app.TrackerName.APP_TRACKER);
        t.setScreenName("productDetailStoreView");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // ShopFragment stores the extra as a String, which is a CharSequence, so reading it as a
        // CharSequence and casting it back gives the same value.
        String url = (String) getIntent().getCharSequenceExtra("url");

        _webView = (WebView) findViewById(R.id.web_view);


        _webView.getSettings().setJavaScriptEnabled(true);

        //加载需要显示的网页
        _webView.loadUrl(url);

        //设置Web视图
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只在本视图内加载 http/https 链接
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                else
                    return false;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //开始加载时显示加载框
                LoadingViewHelper.showLoadingView(WebViewActivity.this);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                //加载完成时的处理
                LoadingViewHelper.hideLoadingView();

            }
        });

    }


    //返回键的处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is history to go back to. Otherwise the default
        // handling runs, which normally closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && _webView.canGoBack()) {
            _webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
