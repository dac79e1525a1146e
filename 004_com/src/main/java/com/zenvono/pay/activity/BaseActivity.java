package com.zenvono.pay.activity;

import com.zenvono.pay.buried.ActivityBuriedPoint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.ResourceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame of every SDK screen: a title bar (back, title, left and right texts, a top-right
 * button, "back to game") over a container that holds the view onCreateView returns. Tracks the
 * open screens so that finishAll can close them, routes clicks to onClickBuriedPoint and
 * onMyClick, and registers the screens that subscribe to events.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    public static List<Activity> sListActivitys = new ArrayList<Activity>();

    protected String TAG = getClass().getSimpleName();
    protected String tag = TAG;

    private View titleBar;
    private View backView;
    private View backGameView;
    private TextView titleView;
    private TextView titleLeftText;
    private TextView titleRightText;
    private ImageView topRightButton;
    private ViewGroup container;
    private OnUserChangerListener userChangerListener;

    public interface OnUserChangerListener {
        void onUserChangerListener(UserInfo user);
    }

    /** The title of the bar; null, "" or "null" hides the bar. */
    public abstract String getSyvotorTitle();

    /** The content; null when the screen calls setContentView itself. */
    public abstract View onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sListActivitys.add(this);
        View frame = inflateViewByXML("syvotor_activity_base");
        titleBar = findViewByName(frame, "syvotor_title_bar");
        backView = findViewByName(frame, "syvotor_title_back");
        backGameView = findViewByName(frame, "syvotor_back_game");
        titleView = (TextView) findViewByName(frame, "syvotor_title_text");
        titleLeftText = (TextView) findViewByName(frame, "syvotor_title_left");
        titleRightText = (TextView) findViewByName(frame, "syvotor_title_right");
        topRightButton = (ImageView) findViewByName(frame, "syvotor_top_right");
        container = (ViewGroup) findViewByName(frame, "syvotor_container");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBuriedPoint.trackBack(BaseActivity.this);
                onBackPressed();
            }
        });
        backGameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBuriedPoint.trackClose(BaseActivity.this);
                finishAll();
            }
        });
        String title = getSyvotorTitle();
        setTitleText(title);
        setSyvotorTitleVisibility(!TextUtils.isEmpty(title) && !"null".equals(title));
        View content = onCreateView();
        if (content != null) {
            container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(frame);
        }
        initViews();
        initListeners();
        bindListener();
        bindData();
        b();
        reloadData();
        loadPayMethods();
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
    }

    /** Screens with @Subscribe methods get their events; EventBus refuses a class with none. */
    private boolean hasSubscriber() {
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /** The screen's buried points (ActivityBuriedPoint): shown and dismissed. */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityBuriedPoint.trackShow(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityBuriedPoint.trackDismiss(this);
    }

    @Override
    protected void onDestroy() {
        sListActivitys.remove(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        onClickBuriedPoint(v);
        onMyClick(v);
    }

    protected void onMyClick(View v) {
    }

    void onClickBuriedPoint(View v) {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void bindListener() {
    }

    protected void bindData() {
    }

    protected void b() {
    }

    protected void reloadData() {
    }

    protected void loadPayMethods() {
    }

    /** Finishes every open SDK screen. */
    public static void finishAll() {
        for (Activity activity : new ArrayList<Activity>(sListActivitys)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sListActivitys.clear();
    }

    public View inflateViewByXML(String layoutName) {
        return getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, layoutName), null);
    }

    public View findViewByName(View root, String idName) {
        return root.findViewById(ResourceUtil.getIdId(this, idName));
    }

    public View findViewByName(String idName) {
        return findViewById(ResourceUtil.getIdId(this, idName));
    }

    public String getString(String resName) {
        return getString(getStringId(resName));
    }

    public int getStringId(String resName) {
        return ResourceUtil.getStringId(this, resName);
    }

    public void bindViewListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClickViews(View... views) {
        bindViewListener(views);
    }

    public void setClickListeners(View... views) {
        bindViewListener(views);
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public String getTag() {
        return TAG;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public boolean activityIsAvailable() {
        return !isFinishing() && !isDestroyed();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setSyvotorTitleVisibility(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSyvotorBackGameVisibility(boolean visible) {
        backGameView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContainerBackgroundWhite() {
        container.setBackgroundColor(0xFFFFFFFF);
    }

    public View getBackView() {
        return backView;
    }

    public View getTitleBackView() {
        return backView;
    }

    public TextView getTitleLeftText() {
        return titleLeftText;
    }

    public TextView getTitleRightText() {
        return titleRightText;
    }

    public View getTitleRightView() {
        return titleRightText;
    }

    public ImageView getTopRightButton() {
        return topRightButton;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setOnUserChangerListener(OnUserChangerListener listener) {
        this.userChangerListener = listener;
    }
}
