package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end while it holds text and has focus.
 */
public class ClearEditText extends EditText {
    private Drawable clearIcon;
    private boolean clearIconEnabled = true;
    private ClearTextListener clearTextListener;

    public interface ClearTextListener {
        void onTextClear();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        showIcon(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showIcon(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showIcon(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            if (clearTextListener != null) {
                clearTextListener.onTextClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show && clearIconEnabled ? clearIcon : null, drawables[3]);
    }

    public void setClearIconVisible(boolean visible) {
        clearIconEnabled = visible;
        showIcon(visible && hasFocus() && length() > 0);
    }

    public void setClearTextListener(ClearTextListener listener) {
        this.clearTextListener = listener;
    }
}
