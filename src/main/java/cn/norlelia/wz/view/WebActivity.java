package cn.norlelia.wz.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.chuging.shuashua.R;

/** A web page: loads the "ref" extra's URL under the "title" extra. */
public class WebActivity extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_plain);
        setOnClickListener(R.id.back);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        setText(R.id.plain_title, getIntent().getStringExtra("title"));
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.plain_body)).addView(web, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        web.loadUrl(tostring(getIntent().getStringExtra("ref")));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
