/*
 * Waits for a DownloadManager completion broadcast, looks up the finished file by its download ID,
 * unregisters itself on the context given to the constructor, and opens the package installer for
 * the file.
 */
package com.bm.tasknet.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 新版本下载完成后打开安装界面。安装包通过广播里的下载 ID 找到；处理一次后注销自己。
 */
public class UpdateVersionBroadCast extends BroadcastReceiver {

	private Context context;

	public UpdateVersionBroadCast(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		// If the extra is missing, -1 is used.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
		// Unregisters before the null check, so even a download with no file ends this receiver.
		// It must therefore have been registered on this same context.
		context.unregisterReceiver(this);
		if (apkUri == null) {
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(apkUri, "application/vnd.android.package-archive");
		// NEW_TASK lets a context that may not be an Activity start the installer, and the read
		// grant lets the installer open the file URI.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(install);
	}
}
