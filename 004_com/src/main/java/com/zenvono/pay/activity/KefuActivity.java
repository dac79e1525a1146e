/*
 * Customer-service screen with two tappable panels: one opens WebActivity on a service page
 * carrying the current user's token, the other opens a messaging deep link to a fixed user.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvono.pay.ZenvoNoPaySDK;

public class KefuActivity extends BaseActivity {
    private FrameLayout serviceLayout;
    private FrameLayout messengerLayout;

    @Override
    public String getSyvotorTitle() {
        return ZenvoNoPaySDK.getString("af_custom_service");
    }

    @Override
    public View onCreateView() {
        View layout = inflateViewByXML("activity_kefu");
        Log.e("KefuActivity", "onCreateView");
        initViews(layout);
        return layout;
    }

    private void initViews(View v) {
        serviceLayout = (FrameLayout) findViewByName(v, "fl_ss");
        messengerLayout = (FrameLayout) findViewByName(v, "fl_rg");

        serviceLayout.setOnClickListener(this);
        messengerLayout.setOnClickListener(this);
    }

    @Override
    protected void onMyClick(View view) {
        super.onMyClick(view);
        // Compares view identity against the two panels saved by initViews, so only those two
        // clicks act.
        if (view == serviceLayout) {
            Intent i = new Intent(this, WebActivity.class);
            // Uri.encode escapes the token so characters such as & or = cannot break the query;
            // getUserInfo() must be non-null here.
            i.putExtra("url", "https://pay.example/service/reply?token=" + Uri.encode(ZenvoNoPaySDK.getInstance().getUserInfo().getToken()));
            startActivity(i);
        } else if (view == messengerLayout) {
            Uri uri = Uri.parse("fb-messenger://user/1000000000000000/");
            Intent msgIntent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage restricts resolution of the link to that one app.
            msgIntent.setPackage("com.facebook.orca");
            startActivity(msgIntent);
        }
    }
}
