package mobi.zendanix.sdk.csdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mrqx.mrqx.zendanix.R;

/**
 * The own pay page: a web page that the form data is posted to. The page ends the payment by going to
 * zendanix://pay_result?status=STATUS; leaving it with the back key cancels the payment.
 */
public class PayPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zendanix_pay_page);
        WebView web = (WebView) findViewById(R.id.pay_web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if ("zendanix".equals(uri.getScheme()) && "pay_result".equals(uri.getHost())) {
                    finishWith(uri.getQueryParameter("status"));
                    return true;
                }
                return false;
            }
        });
        String data = getIntent().getStringExtra(SdkUtils.EXTRA_DATA);
        web.postUrl(getIntent().getStringExtra(SdkUtils.EXTRA_URL), data == null ? new byte[0] : data.getBytes());
    }

    @Override
    public void onBackPressed() {
        finishWith("cancel");
    }

    private void finishWith(String status) {
        setResult(SdkUtils.RESULT_PAY, new Intent().putExtra(SdkUtils.EXTRA_PAY_RESULT, status));
        finish();
    }
}
