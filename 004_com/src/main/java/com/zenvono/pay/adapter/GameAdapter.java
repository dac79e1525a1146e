/*
 * Lists downloadable games with icon, name, category, size and description, and drives each row's
 * download button and delete action through a shared download manager. The constructor registers
 * the adapter as a download listener. Start, pause, resume, error and completion events all go
 * through updateTaskState, which attaches the event's info to the game with the same key and
 * redraws. Completion also asks the manager to open the file. setGames first reconciles each game
 * with any local file and saved download record, and unregister removes the listener added in the
 * constructor.
 */
package com.zenvono.pay.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.GameNewList;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.FileSizeUtils;
import com.zenvono.pay.utils.ImageLoader;
import com.zenvono.pay.utils.ResourceUtil;
import com.game.alarm.download.DownloadInfo;
import com.game.alarm.download.DownloadManager;
import com.game.alarm.download.DownloadService;
import com.game.alarm.download.DownloadTask;
import com.game.alarm.download.DownloadViewHelper;
import com.game.alarm.download.listener.DownloadListener;

import java.util.List;

public class GameAdapter extends BaseAdapter implements OnClickListener, DownloadListener {
    /**
     * Both values are read once from the singleton when the adapter is built; later changes there
     * are not picked up.
     */
    CPInfo cpInfo = ZenvoNoPaySDK.getInstance().getCPInfo();
    UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
    DownloadManager downloader;
    ImageLoader imageLoader;
    private Activity activity;
    private List<GameNewList> games;

    public GameAdapter(Activity activity) {
        this.activity = activity;
        this.downloader = DownloadService.getDownloadManager(activity);
        // From here on the manager calls this adapter's callbacks until unregister is called.
        this.downloader.addListener(this);
        imageLoader = ImageLoader.getInstance(activity);
    }

    /**
     * This does not call notifyDataSetChanged, so the caller refreshes the list after it. The
     * given items are changed in place and kept.
     */
    public void setGames(List<GameNewList> games) {
        this.games = bindDownloadStatus(games);
    }

    @Override
    public int getCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null guard.
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    ResourceUtil.getLayoutId(activity, "item_more_game"), null, false);
            holder = new GameHolder();
            holder.nameText = (TextView) convertView.findViewById(ResourceUtil.getIdId(activity, "item_name"));
            holder.typeText = (TextView) convertView.findViewById(ResourceUtil.getIdId(activity, "gamenew_item_type"));
            holder.sizeText = (TextView) convertView.findViewById(ResourceUtil.getIdId(activity, "gamenew_item_size"));
            holder.descText = (TextView) convertView.findViewById(ResourceUtil.getIdId(activity, "gamenew_item_info"));
            holder.downloadLayout = (FrameLayout) convertView.findViewById(ResourceUtil.getIdId(activity, "fl_down"));
            holder.iconView = (ImageView) convertView.findViewById(ResourceUtil.getIdId(activity, "gamenew_item_iv"));
            holder.deleteButton = (ImageView) convertView.findViewById(ResourceUtil.getIdId(activity, "iv_del"));
            convertView.setTag(holder);
        } else {
            holder = (GameHolder) convertView.getTag();
        }
        // With no list there is nothing to bind, so the freshly inflated or recycled row is
        // returned unchanged.
        if (games == null || games.size() < position) {
            return convertView;
        }
        final GameNewList game = games.get(position);

        imageLoader.display(game.getIconUrl(), holder.iconView);
        holder.nameText.setText(game.getName());
        holder.typeText.setText(game.getCategoryName());
        // The size is turned into a Long and rendered as readable text by FileSizeUtils.
        holder.sizeText.setText(FileSizeUtils.format(Long.valueOf(game.getSize())));
        holder.descText.setText(game.getDescription());
        // The progress bar and label are looked up inside the download frame on every bind rather
        // than kept in the holder.
        final ProgressBar progressBar = (ProgressBar) holder.downloadLayout
                .findViewById(ResourceUtil.getIdId(activity, "gamenew_item_bar"));
        final TextView downloadText = (TextView) holder.downloadLayout
                .findViewById(ResourceUtil.getIdId(activity, "gamenew_item_download"));

        // Only games with an http or https URL and a non-empty save path get live download state.
        // Others get a plain download label, a full bar, a hidden delete button and no click
        // handler.
        if (canDownload(game)) {
            DownloadViewHelper.getInstance().updateView(game, holder.deleteButton, progressBar, downloadText);

            // The listeners are rebuilt on each bind and capture this game and these views, so a
            // recycled row always acts on the game it currently shows.
            holder.downloadLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadViewHelper.getInstance().onButtonClick(activity, game, progressBar, downloadText);
                }
            });
            holder.deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                            .setMessage(ZenvoNoPaySDK.getString("af_ensure_delete_task_tip"))
                            .setPositiveButton(ZenvoNoPaySDK.getString("af_delete"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int i) {
                                    // Removes the task by URL, then redraws so the row falls back
                                    // to its non-downloaded state before the dialog closes.
                                    downloader.deleteTask(game.getUrl());
                                    notifyDataSetChanged();
                                    dialogInterface.cancel();
                                }
                            })
                            .setNegativeButton(ZenvoNoPaySDK.getString("af_cancel"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).show();
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            downloadText.setText(ZenvoNoPaySDK.getString("af_download"));
            // One of one fills the bar completely.
            DownloadViewHelper.updateProgress(progressBar, 1L, 1L);
            holder.downloadLayout.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Accepts either scheme; anything else, including other schemes, yields false.
     */
    public static boolean isHttpUrl(String urls) {
        return URLUtil.isHttpUrl(urls) || URLUtil.isHttpsUrl(urls);
    }

    public boolean canDownload(DownloadTask task) {
        return isHttpUrl(task.getUrl()) && !TextUtils.isEmpty(task.getSavePath());
    }

    @Override
    public void onStart(DownloadInfo info) {
        updateTaskState(info);
    }

    /**
     * Finds the first game whose key equals the event's key. State 8 clears that game's info; any
     * other state stores the event's info. The list is redrawn even when no key matched; a null
     * games list skips everything.
     */
    protected void updateTaskState(DownloadInfo info) {
        if (games != null) {
            for (final DownloadTask task : games) {
                if (task.getKey().equals(info.getKey())) {
                    if (info.getState() == 8)
                        task.setInfo(null);
                    else
                        task.setInfo(info);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete(DownloadInfo info) {
        updateTaskState(info);
        // The manager opens the finished file only after the row state has been updated.
        downloader.openFile(info, activity);
    }

    @Override
    public void onError(DownloadInfo info, String msg, Exception e) {
        updateTaskState(info);
    }

    /**
     * Cancel events leave the rows untouched.
     */
    @Override
    public void onCancel(DownloadInfo info) {
    }

    @Override
    public void onPause(DownloadInfo info) {
        updateTaskState(info);
    }

    @Override
    public void onResume(DownloadInfo info) {
        updateTaskState(info);
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be a String; any tag other than "-1" makes the view stop accepting
        // clicks.
        if (!((String) v.getTag()).equals("-1")) {
            v.setClickable(false);
        }
    }

    /**
     * Call this once the adapter is no longer shown, or the manager keeps calling back into it and
     * holding the activity.
     */
    public void unregister() {
        downloader.removeListener(this);
    }

    /**
     * For each item, this looks up the manager's record by URL and any local file by save path. A
     * local item gets local-file info, and if it is not downloading it stops there. Otherwise, for
     * local and non-local items alike, an unfinished manager record whose state is not 8 replaces
     * the info, while a finished or state-8 record is removed from the manager. The same list is
     * returned, mutated; a null list throws NullPointerException.
     */
    public <T extends DownloadTask> List<T> bindDownloadStatus(List<T> items) {
        for (T item : items) {
            DownloadInfo info = downloader.findInfo(item.getUrl());
            item.setLocalInfo(DownloadManager.findLocalInfo(activity, item.getSavePath()));
            if (item.isLocal()) {
                item.setInfo(DownloadManager.createLocalInfo(activity, item.getSavePath(), item.getFileName()));
                if (!item.isDownloading()) {
                    continue;
                }
                if (info != null) {
                    if (!info.isFinished() && info.getState() != 8)
                        item.setInfo(info);
                    else
                        downloader.removeInfo(info.getId());
                    // Logs the game name and the manager record that was applied or removed for a
                    // local item.
                    Logger.error("GameAdapter", "游戏1:" + item.getName() + ",下载信息：" + info.toString());
                }
            } else if (info != null) {
                if (!info.isFinished() && info.getState() != 8)
                    item.setInfo(info);
                else
                    downloader.removeInfo(info.getId());
            }
        }

        return items;
    }

    private static class GameHolder {
        public TextView nameText;
        public ImageView iconView;
        public TextView typeText;
        public TextView sizeText;
        public TextView descText;
        public ImageView deleteButton;
        public FrameLayout downloadLayout;
    }
}
