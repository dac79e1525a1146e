package com.zenvono.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

/**
 * After a username registration: shows the area with the new account and password as a picture
 * for the user to keep, with a word to remember them; closing it goes on with the login.
 */
public class PopupHelper {
    private final Activity activity;
    private OnFinishCallback onFinishCallback;

    public interface OnFinishCallback {
        void onFinish();
    }

    public PopupHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        this.onFinishCallback = callback;
    }

    /**
     * @param area      the view to picture
     * @param onClose   run when the popup closes, before the finish callback
     * @param cancelable whether back closes it
     * @param showTip   whether the word to remember the account is shown
     */
    public void show(View area, final Runnable onClose, boolean cancelable, boolean showTip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (area.getWidth() > 0 && area.getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
            area.draw(new Canvas(picture));
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(picture);
            builder.setView(imageView);
        }
        if (showTip) {
            builder.setMessage(activity.getString(ResourceUtil.getStringId(activity, "af_remember_account")));
        }
        builder.setCancelable(cancelable);
        builder.setPositiveButton(ResourceUtil.getStringId(activity, "af_user_know"), null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onClose != null) {
                    onClose.run();
                }
                if (onFinishCallback != null) {
                    onFinishCallback.onFinish();
                }
            }
        });
        builder.show();
    }
}
