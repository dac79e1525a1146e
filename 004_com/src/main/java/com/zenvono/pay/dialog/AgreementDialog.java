package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.pay.listener.ConfirmListener;
import com.zenvono.pay.utils.ResourceUtil;

/**
 * A dialog with a title, a message, a tip and two buttons. A button given no text gets the word
 * for cancel (first) or confirm (second).
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {
    private final Context context;
    private final String title;
    private final String firstText;
    private final String secondText;
    private String message;
    private String tip;
    private TextView titleView;
    private TextView messageView;
    private TextView tipView;
    protected Button firstButton;
    protected Button secondButton;
    private ConfirmListener buttonListener;
    private com.zenvono.pay.callback.ConfirmListener confirmListener;
    private boolean firstHidden;

    public AgreementDialog(Context context, String title, String firstText, String secondText) {
        super(context);
        this.context = context;
        this.title = title;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, ResourceUtil.getLayoutId(context, "dialog_agreement"), null);
        setContentView(view);
        titleView = (TextView) ResourceUtil.findViewByName(context, view, "tv_dialog_title");
        messageView = (TextView) ResourceUtil.findViewByName(context, view, "tv_dialog_message");
        tipView = (TextView) ResourceUtil.findViewByName(context, view, "tv_dialog_tip");
        firstButton = (Button) ResourceUtil.findViewByName(context, view, "btn_dialog_first");
        secondButton = (Button) ResourceUtil.findViewByName(context, view, "btn_dialog_second");
        showText(titleView, title);
        showText(messageView, message);
        showText(tipView, tip);
        firstButton.setText(TextUtils.isEmpty(firstText) ? getString("af_cancel") : firstText);
        secondButton.setText(TextUtils.isEmpty(secondText) ? getString("af_affirm") : secondText);
        firstButton.setVisibility(firstHidden ? View.GONE : View.VISIBLE);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

    private static void showText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        boolean first = v == firstButton;
        if (buttonListener != null) {
            if (first) {
                buttonListener.onFirstButton();
            } else {
                buttonListener.onSecondButton();
            }
        }
        if (confirmListener != null) {
            if (first) {
                confirmListener.onCancel();
            } else {
                confirmListener.onConfirm();
            }
        }
        if (buttonListener == null && confirmListener == null) {
            dismiss();
        }
    }

    public AgreementDialog setMessage(String message) {
        this.message = message;
        showText(messageView, message);
        return this;
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setTip(String tip) {
        this.tip = tip;
        showText(tipView, tip);
    }

    public AgreementDialog setConfirmListener(ConfirmListener listener) {
        this.buttonListener = listener;
        return this;
    }

    /** Puts a view (an input) under the message. */
    protected void setExtraView(View view) {
        ((android.view.ViewGroup) messageView.getParent()).addView(view,
                ((android.view.ViewGroup) messageView.getParent()).indexOfChild(tipView));
    }

    public AgreementDialog setListener(com.zenvono.pay.callback.ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public void setOnConfirmListener(com.zenvono.pay.callback.ConfirmListener listener) {
        setListener(listener);
    }

    /** Leaves the second button alone, for a choice that cannot be skipped. */
    protected void hideFirstButton() {
        firstHidden = true;
        if (firstButton != null) {
            firstButton.setVisibility(View.GONE);
        }
    }

    public boolean isActivityAlive() {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
