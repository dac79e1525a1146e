package com.zenvono.pay.dialog;

import android.content.Context;

/**
 * The dialog of an image notice; the notice sets its content once the image has loaded.
 */
public class ImageDialog extends BaseDialog {

    public ImageDialog(Context context) {
        super(context);
    }
}
