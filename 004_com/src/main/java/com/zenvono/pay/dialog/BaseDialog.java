package com.zenvono.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zenvono.pay.utils.ResourceUtil;

/**
 * The base of the SDK's own dialogs: no title, and strings looked up by name.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public String getString(String name) {
        return getContext().getString(ResourceUtil.getStringId(getContext(), name));
    }
}
