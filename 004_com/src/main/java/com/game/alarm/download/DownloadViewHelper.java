/*
 * Turns a DownloadItem's install and update flags and its DownloadInfo state code (0 to 5) into a
 * button label, an icon's visibility and a progress bar. It also maps a click on that button to an
 * action: start or resume, pause, install or open. Labels come from the "af_download_flag" string
 * array, read by index 0 to 6. Every download start goes through startDownloadChecked, which
 * requires a connection, queues at once on Wi-Fi, and otherwise first asks for confirmation in a
 * dialog. The state numbers are the same ones DownloadUiHandler dispatches on.
 */
package com.game.alarm.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.FileSizeUtils;
import com.zenvono.pay.utils.NetworkUtils;
import com.zenvono.pay.utils.ToastUtil;

/**
 * @description 帮助初始化下载，更新view
 */
public class DownloadViewHelper {

    public static DownloadViewHelper INSTANCE;

    /**
     * Creates the shared helper on the first call and returns it on later calls.
     */
    public static DownloadViewHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DownloadViewHelper();
        }
        return INSTANCE;
    }


    /**
     * The label array must have at least seven entries, because the branches below read indexes up
     * to 6.
     */
    public <T extends DownloadItem> void updateView(T downloadItem, ImageView downloadImgView, ProgressBar progressBar, TextView textView) {
        String[] af_downloadFlag = ZenvoNoPaySDK.getStringArray("af_download_flag");
        // An item with no DownloadInfo has not been queued, so the icon is hidden and the label
        // depends only on the install flags: 0 when an update exists, 1 when it is installed, 2
        // when it is not installed.
        if (downloadItem.getDownloadInfo() == null) {//没有添加下载队列
            Logger.error(getClass().getSimpleName(), "没有下载信息");
            downloadImgView.setVisibility(View.GONE);
            if (downloadItem.isInstalled()) {//已安装
                if (downloadItem.hasUpdate()) {//有新版本
                    textView.setText(af_downloadFlag[0]);
                    // A bar of 1 out of 1 is the full, idle look used for every state except
                    // active loading.
                    updateProgress(progressBar, 1, 1);
                    Logger.error(getClass().toString(), "已安装了但需要更新");
                } else {
                    textView.setText(af_downloadFlag[1]);
                    updateProgress(progressBar, 1, 1);
                    Logger.error(getClass().toString(), "已安装了直接打开");

                }
            } else {//未安装
                textView.setText(af_downloadFlag[2]);
                updateProgress(progressBar, 1, 1);
                Logger.error(getClass().toString(), downloadItem.getName() + "没有下载信息");
            }

        } else {//添加到下载队列中
            DownloadInfo downloadInfo = downloadItem.getDownloadInfo();
            int status = downloadInfo.getState();
            Logger.error(getClass().toString(), "要下载的游戏" + downloadItem.getName() + "按钮的状态为:" + status);
            downloadImgView.setVisibility(View.VISIBLE);
            switch (status) {
                case 0:
                    Logger.error(getClass().toString(), "开始");
                    // State 0 with bytes already received shows label 4, the same as a pause. With
                    // nothing received it looks like a fresh download: label 2 and a hidden icon.
                    if (downloadInfo.getDownloadLength() > 0) {
                        updateProgress(progressBar, downloadInfo.getTotalLength(), downloadInfo.getDownloadLength());
                        updateProgress(progressBar, 1, 1);
                        textView.setText(af_downloadFlag[4]);
                    } else {
                        updateProgress(progressBar, 1, 1);
                        textView.setText(af_downloadFlag[2]);
                        downloadImgView.setVisibility(View.GONE);
                    }

                    break;
                case 1:
                    updateProgress(progressBar, 1, 1);
                    textView.setText(af_downloadFlag[3]);
                    Logger.error(getClass().toString(), "等待");
                    break;
                case 2:
                    Logger.error(getClass().toString(), "LOADING");
                    // Only the loading state shows real byte counts, both in the formatted text
                    // and in the bar.
                    textView.setText(FileSizeUtils.formatProgress(downloadInfo.getTotalLength(), downloadInfo.getDownloadLength()));
                    updateProgress(progressBar, downloadInfo.getTotalLength(), downloadInfo.getDownloadLength());
                    break;
                case 3:
                    Logger.error(getClass().toString(), "PAUSE");
                    updateProgress(progressBar, 1, 1);
                    textView.setText(af_downloadFlag[4]);
                    break;
                case 4:
                    // A finished download shows label 1 and hides the icon once the package is
                    // installed; otherwise it shows label 5 so the next click installs it.
                    if (downloadInfo.isInstalled()) {
                        updateProgress(progressBar, 1, 1);
                        textView.setText(af_downloadFlag[1]);//打开状态
                        downloadImgView.setVisibility(View.GONE);
                    } else {
                        updateProgress(progressBar, 1, 1);
                        textView.setText(af_downloadFlag[5]);//安装状态
                    }
                    break;
                case 5:
                    Logger.error(getClass().toString(), "FAILURE");
                    updateProgress(progressBar, 1, 1);
                    textView.setText(af_downloadFlag[6]);
                    break;
            }
        }

    }


    /**
     * Both values are cast to int, so they must stay within int range. For example, max 1000 and
     * progress 250 fill a quarter of the bar. A null bar is ignored.
     */
    public static void updateProgress(final ProgressBar p, long max, long progress) {
        if (p != null) {
            p.setMax((int) max);
            p.setProgress((int) progress);
        }
    }

    /**
     * 当item被点击的时候
     */
    public <T extends DownloadItem> void onButtonClick(final Activity activity, final T downloadItem, final ProgressBar progressBar, final TextView textView) {
        // States 0, 3 and 5 restart through startDownload without the update flag. State 2 pauses
        // by URL, and state 4 opens or installs the app. State 1 (waiting) and any other state do
        // nothing.
        if (downloadItem.getDownloadInfo() != null) {
            DownloadInfo downloadInfo = downloadItem.getDownloadInfo();
            int status = downloadInfo.getState();
            Logger.error(getClass().toString(), "要下载的游戏" + downloadItem.getName() + "下载的状态为:" + status);
            Logger.error(getClass().toString(), "要下载的信息" + downloadInfo);
            switch (status) {
                case 0:
                case 3:
                case 5:
                    Logger.error(getClass().toString(), downloadItem.getName() + "继续下载");
                    startDownload(activity, downloadItem);
                    break;
                case 2:
                    //暂停
                    Logger.error(getClass().toString(), downloadItem.getName() + "暂停下载");
                    DownloadService.getInstance(activity).pauseDownload(downloadInfo.getUrl());
                    break;
                case 4:
                    if (downloadInfo.isInstalled()) {//已安装
                        //打开
                        Logger.error(getClass().toString(), "打开");
                        PackageOpener.openApp(activity, downloadInfo.getPackageName());
                    } else {//已下载
                        //安装
                        Logger.error(getClass().toString(), "安装");
                        DownloadService.getInstance(activity).install(downloadInfo, activity);
                    }

                    break;
            }
        } else {

            // Without DownloadInfo, an installed item with an update is queued with isUpdate true,
            // an installed item is opened, and anything else is downloaded.
            if (downloadItem.isInstalled()) {//已安装
                if (downloadItem.hasUpdate()) {//更新
                    Logger.error(getClass().toString(), "没有下载信息:更新");
                    startDownloadChecked(activity, downloadItem, true);
                } else {
                    Logger.error(getClass().toString(), "打开");
                    //打开
                    PackageOpener.openApp(activity, downloadItem.getPackageName());
                }
            } else {
                //下载
                Logger.error(getClass().toString(), "下载");
                startDownload(activity, downloadItem);
            }
        }
    }


    /**
     * Same as startDownloadChecked with isUpdate false.
     */
    public <T extends DownloadItem> void startDownload(final Activity activity, final T downloadItem) {
        startDownloadChecked(activity, downloadItem, false);
    }

    public <T extends DownloadItem> void startDownloadChecked(final Activity activity, final T downloadItem, final boolean isUpdate) {

        // Without a connection, only a toast is shown and nothing is queued.
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtil.show(activity, ZenvoNoPaySDK.getString("af_net_disable"));
            return;
        }
        // wifi
        if (NetworkUtils.isWifi(activity)) {
            // On Wi-Fi the item is queued at once with no prompt.
            DownloadService.getInstance(activity).addDownload(downloadItem.getUrl(), downloadItem.getPackageName(), downloadItem.getIconUrl(), downloadItem.getName(), isUpdate);
        } else if (activity != null) {
            // 移动网络
            new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setMessage(ZenvoNoPaySDK.getString("af_download_mobile_net_tip")).setPositiveButton(ZenvoNoPaySDK.getString("ad_download_continue"), new OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.cancel();
                    // The positive button queues the same request that the Wi-Fi branch sends; the
                    // negative button only closes the dialog.
                    DownloadService.getInstance(activity).addDownload(downloadItem.getUrl(), downloadItem.getPackageName(), downloadItem.getIconUrl(), downloadItem.getName(), isUpdate);
                }
            }).setNegativeButton(ZenvoNoPaySDK.getString("af_cancel"), new OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.cancel();
                }
            }).show();

        }
    }
}
