/*
 * Android Handler that receives DownloadMessage objects in Message.obj and passes each one to
 * every registered DownloadListener, choosing the callbacks from the download's state code. With
 * the no-argument constructor, the Handler is bound to the calling thread's looper, so listeners
 * run on that thread. The listener list is a synchronized list, and callers add or remove entries
 * through the list that getListeners returns.
 */
package com.game.alarm.download;

import android.os.Handler;
import android.os.Message;

import com.zenvono.device.Logger;
import com.game.alarm.download.listener.DownloadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadUiHandler extends Handler {
    public DownloadUiHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        // Any obj that is not a DownloadMessage fails this cast; a null obj is only logged.
        DownloadMessage downloadMessage = (DownloadMessage) msg.obj;
        if (downloadMessage != null) {
            dispatch(downloadMessage.info, downloadMessage.tag, downloadMessage.error);
        } else {
            DownloadLog.log("DownloadUIHandler DownloadInfo null");
        }
    }

    /**
     * States 0 to 3 call onStart only, 4 calls onStart then onComplete, and 5 calls onStart then
     * onError with the message's tag and exception. Any other state calls no listener, and null
     * entries in the list are skipped.
     */
    private void dispatch(final DownloadInfo info, String tag, Exception error) {
        int action = info.getState();
        List<DownloadListener> list = getListeners();
        Logger.error(DownloadUiHandler.this.getClass().getSimpleName(), "监听器个数:" + list.size());
        Logger.error(DownloadUiHandler.this.getClass().getSimpleName(), "回调的时候:" + info.getDownloadLength());
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
                for (DownloadListener listener : list) {
                    if (listener != null) {
                        listener.onStart(info);
                    }
                }
                break;
            case 4:
                for (DownloadListener listener : list) {
                    if (listener != null) {
                        listener.onStart(info);
                        listener.onComplete(info);
                    }
                }
                break;
            case 5:
                for (DownloadListener listener : list) {
                    if (listener != null) {
                        listener.onStart(info);
                        listener.onError(info, tag, error);
                    }
                }
                break;
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect the next
     * dispatch.
     */
    public List<DownloadListener> getListeners() {
        return listeners;
    }

    public static class DownloadMessage {
        public DownloadInfo info;
        public String tag;
        public Exception error;
    }

    private List<DownloadListener> listeners = Collections.synchronizedList(new ArrayList<DownloadListener>());
}
