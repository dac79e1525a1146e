/*
 * Base fragment for SDK screens. Once the activity is created, it binds an optional back button
 * and an optional customer-service phone label. While resumed, it watches the window's visible
 * frame and calls onKeyboardHidden when the frame's bottom edge moves up. The layout listener is
 * added in onResume and removed in onPause, so the hook fires only while the fragment is resumed.
 */
package com.belvenor.jqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.SdkSession;
import com.belvenor.jqgamesdk.utils.ResourceUtils;

public class BaseFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public ImageView backButton;
    public TextView customerServicePhoneView;
    /**
     * Set in onAttach by casting the context, so attaching to a context that is not an Activity
     * throws ClassCastException.
     */
    protected Activity hostActivity;
    /**
     * 0 means no baseline yet, so the first layout pass only records the bottom edge.
     */
    private int previousBottom = 0;
    private int currentBottom = 0;
    /**
     * A Handler bound to the looper of the thread that constructs the fragment, for subclasses to
     * post work to.
     */
    protected Handler handler = new Handler();

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        getView().getWindowVisibleDisplayFrame(rect);
        currentBottom = rect.bottom;
        // Example: bottoms of 1920 and then 1100 call onKeyboardHidden once (1100 < 1920) and
        // store 1100. A later 1920 only updates the baseline.
        if (previousBottom == 0) {
            previousBottom = currentBottom;
        } else {
            // the visible frame shrank
            if (currentBottom < previousBottom) {
                onKeyboardHidden();
            }
            previousBottom = currentBottom;
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void onKeyboardHidden() { }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event on any view this listener is attached to, so
        // those events don't reach the views below it.
        return true;
    }

    @Override
    public void onResume() { 
        super.onResume();
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backButton = (ImageView) getView().findViewById(ResourceUtils.getResourceId("back_iv", "id"));
        customerServicePhoneView = (TextView) getView().findViewById(ResourceUtils.getResourceId("customer_service_phone_tv", "id"));
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        if (customerServicePhoneView != null) {
            // A null or empty phone clears the label. Otherwise the phone is passed as the format
            // argument of the customer_service_phone string resource.
            if (TextUtils.isEmpty(SdkSession.customerServicePhone)) {
                customerServicePhoneView.setText("");
            } else {
                String customerServicePhone = ResourceUtils.getString(ResourceUtils.getResourceId("customer_service_phone", "string"), new Object[]{SdkSession.customerServicePhone});
                customerServicePhoneView.setText(customerServicePhone);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        super.onPause();
        // Below API 16, only the deprecated removeGlobalOnLayoutListener exists.
        if (Build.VERSION.SDK_INT < 16) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
