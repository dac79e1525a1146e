package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;

/**
 * Shares the game: a popup under the user centre's top row whose entry hands a text about the
 * game to the system's share sheet.
 */
public class SharePopupWindow extends PopupWindow {
    private final Activity activity;

    public SharePopupWindow(final Activity activity, View container) {
        super(activity);
        this.activity = activity;
        TextView entry = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        entry.setText(ZenvoNoPaySDK.getString("lbl_share_game"));
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, ZenvoNoPaySDK.getString("af_share_text"));
                activity.startActivity(Intent.createChooser(share, ZenvoNoPaySDK.getString("lbl_share_game")));
            }
        });
        setContentView(entry);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void show(View anchor) {
        if (!activity.isFinishing()) {
            showAsDropDown(anchor);
        }
    }
}
