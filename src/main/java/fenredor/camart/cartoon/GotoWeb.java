/*
 * Shows a web page in a WebView, taking its address from the launching intent's "url" extra and an
 * optional window title from its "title" extra. Links tapped on the page keep loading in the same
 * view.
 */
package fenredor.camart.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class GotoWeb extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goto_web);


        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // Without a "title" extra, the activity keeps its default title.
        if (title != null) {
            setTitle(title);
        }
        WebView webView = findViewById(R.id.webview);

        // Loading the link here and returning true keeps navigation inside this WebView, rather
        // than handing links to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);


        webView.loadUrl(url);

    }
}
