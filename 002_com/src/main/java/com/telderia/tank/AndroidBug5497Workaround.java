package com.telderia.tank;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen activity the window does not shrink for the soft keyboard (Android issue 5497): this keeps the
 * content's first view as high as the part of the screen that the keyboard leaves visible.
 */
public class AndroidBug5497Workaround {
	private final View mChildOfContent;
	private int usableHeightPrevious;

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
	}

	private void possiblyResizeChildOfContent() {
		Rect visible = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(visible);
		int usableHeightNow = visible.bottom - visible.top;
		if (usableHeightNow != usableHeightPrevious) {
			int fullHeight = mChildOfContent.getRootView().getHeight();
			int keyboardHeight = fullHeight - usableHeightNow;
			ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
			// a keyboard takes more than a quarter of the screen; less is a status or navigation bar
			params.height = keyboardHeight > fullHeight / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}
}
