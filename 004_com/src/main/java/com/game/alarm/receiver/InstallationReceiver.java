/*
 * Listens for package install, replace and remove broadcasts and updates the matching download
 * record held by the download manager. On a fresh install or a replace, it marks the record
 * installed, clears its update flag, saves it and deletes the downloaded file. On a removal, for a
 * record not flagged as an update, it resets state, installed flag and downloaded length, then
 * saves the record and deletes the file.
 */
package com.game.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvono.device.Logger;
import com.game.alarm.download.DownloadInfo;
import com.game.alarm.download.DownloadManager;
import com.game.alarm.download.DownloadService;

public class InstallationReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// An upgrade also sends PACKAGE_ADDED with EXTRA_REPLACING set, so that case is skipped
		// here and the upgrade is handled once, through PACKAGE_REPLACED.
		if ((intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			// The data string has the form "package:<name>", so the part after the colon is the
			// package name.
			String name = intent.getDataString().split(":")[1];
			Logger.debug(getClass().getSimpleName(), "安装了:" + name + "包名的程序");
			DownloadManager i = DownloadService.getDownloadManager(context);
			if (i != null) {
				DownloadInfo info = i.findInfoByPackage(name);
				if (info != null) {
					Logger.debug(getClass().getSimpleName(), "安装时的downloadinfo:" + info);
					info.setInstalled(true);
					if (info.isUpdate()) {
						info.setUpdate(false);
					}
					i.save(info);
					i.deleteFile(info.getSavePath());
					DownloadManager.notifyInstalled(context, name);
				}
			}
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {// 卸载广播
			String name = intent.getDataString().split(":")[1];
			Logger.debug(getClass().getSimpleName(), "卸载了:" + name + "包名的程序");
			DownloadManager i = DownloadService.getDownloadManager(context);
			if (i != null) {
				DownloadInfo info = i.findInfoByPackage(name);
				Logger.debug(getClass().getSimpleName(), "卸载时的安装信息:" + info);
				if (info != null && !info.isUpdate()) {
					Logger.debug(getClass().getSimpleName(), "卸载时的downloadinfo:" + info);
					info.setState(0);
					info.setInstalled(false);
					info.setDownloadLength(0L);
					i.save(info);
					i.deleteFile(info.getSavePath());
				}
			}
		}
	}
}
