/*
 * Fetches the list of notices from the server and shows them one after another. loadNotices parses
 * the JSON array reply into Notice objects, stores them with an iterator in shared fields, and
 * hands the first to showNotice. showNotice picks a presentation by type (1 a NoticeDialog, 2 an
 * image dialog, 3 a web page) and, for a non-zero mode, first asks CommonUtil.shouldShowNotice
 * about an id, date and mode key. The shared iterator drives the sequence: the next notice follows
 * when a dialog is cancelled, an image fails to load, a notice is rejected, or straight after a
 * web page opens.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvono.lib.network.ParamsMap;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.device.PhoneUtil;
import com.zenvono.pay.dialog.ImageDialog;
import com.zenvono.pay.dialog.NoticeDialog;
import com.zenvono.pay.entity.Notice;
import com.zenvono.pay.net.NetConfig2;
import com.zenvono.pay.net.NetCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.DensityUtil;
import com.zenvono.pay.utils.ImageLoader;
import com.zenvono.pay.utils.ActionLauncher;
import com.zenvono.pay.utils.ResUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

/**
 * One shared instance; every loadNotices call overwrites the notices, iterator and dialog fields,
 * so overlapping loads share one sequence.
 */
public class NoticeManager {

    private Dialog dialog;
    private ArrayList<Notice> notices;
    /**
     * Stays null until a reply yields at least one notice; showNextNotice reads it with no null
     * check, so it is only reached after that point.
     */
    Iterator<Notice> noticeIterator;//声明 迭代器

    public static NoticeManager instance = new NoticeManager();

    private NoticeManager() {
    }

    public void loadNotices(final Activity activity) {

        // Sends only the default parameters, and the loading indicator is switched off so the
        // fetch runs without visible feedback.
        ParamsMap map = ParamsMap.builder(NetConfig2.DEFAULT_CONFIG).create();
        NetConfig2.RequestOptions options = new NetConfig2.RequestOptions();
        options.setShowLoading(false);
        ServerApi.getNotices(map, options, new NetCallback(activity) {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                // A failed fetch is only logged; no notice is shown and the fields keep their
                // earlier values.
                LogUtil.i(TAG, "获取" + errorMsg);
            }

            @Override
            public void onResult(int code, String result) {
                try {
                    // The reply must be a JSON array; any other text throws JSONException, which
                    // the catch at the end swallows, so nothing is shown.
                    if (code == 0 && !TextUtils.isEmpty(result)) {

                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            notices = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Entries for which Notice.parse returns null are dropped, so a
                                // reply of three entries with one unparsable leaves two notices.
                                Notice notice = Notice.parse(jsonArray.getJSONObject(i));
                                if (notice != null) {
                                    notices.add(notice);
                                }
                            }
                            if (!notices.isEmpty()) {
                                noticeIterator = notices.iterator();
                                // 显示第一条公告，其余在弹窗取消后依次显示
                                showNotice(noticeIterator.next(), activity);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mode 0 shows every time. Any other mode is shown only when shouldShowNotice accepts the
     * id/date/mode key; otherwise the next notice follows.
     */
    private void showNotice(final Notice notice, final Activity activity) {
        int type = notice.getType();
        final int mode = notice.getMode();

        if (mode == 0) {

            switch (type) {
                case 1:
                    dialog = new NoticeDialog(activity, notice);
                    // When the activity is finishing, the method returns before the cancel
                    // listener is attached, so the sequence stops here.
                    if (!activity.isFinishing()) {
                        dialog.show();
                    } else {
                        return;
                    }
                    break;
                case 2:
                    showImageNotice(activity, notice);
                    break;
                case 3:
                    openNotice(activity, notice);
                    break;
            }

        } else {
            // For notice id 7 and mode 2 the key is 7, the current date string and 2, joined by
            // commas; when currentDateString returns a new value, the key changes too.
            String nid = notice.getId() + "," + CommonUtil.currentDateString()
                    + "," + mode;
            LogUtil.e("NoticeMgr", "n_id:" + nid);
            if (CommonUtil.shouldShowNotice(activity, nid)) {
                switch (type) {
                    case 1:
                        dialog = new NoticeDialog(activity, notice);
                        if (!activity.isFinishing()) {
                            dialog.show();
                        } else {
                            return;
                        }
                        break;
                    case 2:
                        showImageNotice(activity, notice);
                        break;
                    case 3:
                        openNotice(activity, notice);
                        break;
                }
            } else {
                // A rejected notice is skipped at once, and the next one goes through the same
                // checks.
                showNextNotice(activity);
            }
        }
        // Cancelling the notice or image dialog held in the field advances to the next notice.
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showNextNotice(activity);
                }
            });
        }
    }

    private void showNextNotice(Activity activity) {
        // Once the iterator is used up, the sequence ends with no further call.
        if (noticeIterator.hasNext()) {
            showNotice(noticeIterator.next(), activity);
        }
    }

    private void showImageNotice(final Activity activity, final Notice notice) {

        ViewGroup container = (ViewGroup) activity.getLayoutInflater().inflate(
                ResUtil.getLayoutId(activity, "dialog_activity"), null);

        ImageView imageView = (ImageView) container.findViewById(ResUtil
                .getId(activity, "iv_main"));

        ImageView close = (ImageView) container.findViewById(ResUtil
                .getId(activity, "iv_close"));

        int imageHeight = 0;
        int imageWidth = 0;

        // Landscape sizes the image from 75% of the screen height and portrait from 90% of the
        // screen width; for example, a portrait width of 1080 gives imageWidth 972, and
        // DensityUtil derives the other side.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageHeight = (int) (PhoneUtil.getScreenHeight(activity) * 0.75);
            imageWidth = DensityUtil.getWidthByHeight(imageHeight);
        } else {
            imageWidth = (int) (PhoneUtil.getScreenWidth(activity) * 0.9);
            imageHeight = DensityUtil.getHeightByWidth(imageWidth);
        }

        LogUtil.e("NoticeMgr", "imageHeight:" + imageHeight);
        LogUtil.e("NoticeMgr", "imageWidth:" + imageWidth);

        final ImageDialog dialog = new ImageDialog(activity);
        // Storing it in the field lets showNotice attach the cancel listener that advances the
        // sequence.
        this.dialog = dialog;
        // Taps outside the dialog do not cancel it, so cancellation has to come from another path,
        // such as the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        close.setVisibility(View.GONE);
        // The dialog appears only after the image loads, and the close button stays hidden until
        // then. On failure the next notice follows.
        ImageLoader.with(activity).placeholder((Drawable) null).load(notice.getImageUrl(),
                imageView, imageWidth, imageHeight, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.e("NoticeMgr", "图片加载成功");
                        if (!activity.isFinishing()) {
                            dialog.show();
                            // The content view is set after show(), once the image is already in
                            // the container.
                            dialog.getWindow().setContentView(container);
                            close.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.e("NoticeMgr", "图片加载失败");
                        showNextNotice(activity);
                    }
                });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An open type of "0" opens the URL in an in-app web page; any other value opens
                // the external browser.
                if (notice.getOpenType().equals("0")) {
                    ActionLauncher.openWebPage(activity, notice.getUrl(), notice.getTitle());
                } else {
                    CommonUtil.openBrowser(activity, notice.getUrl());
                }

                if (!activity.isFinishing() && dialog.isShowing()) {
                    // dismiss() here, unlike cancel(), does not run the cancel listener set in
                    // showNotice.
                    dialog.dismiss();
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity.isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /** A web notice has no dialog to cancel, so the next notice follows at once. */
    private void openNotice(Activity activity, Notice notice) {
        ActionLauncher.openWebPage(activity, notice.getUrl(), notice.getTitle());
        showNextNotice(activity);
    }
}
