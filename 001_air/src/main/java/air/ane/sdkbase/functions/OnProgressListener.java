package air.ane.sdkbase.functions;

import java.io.File;

/**
 * What a client bound to UpdateApkService hears of the APK download.
 */
public interface OnProgressListener {
	void onProgress(int progress);

	void onDownloadSuccess(File apkFile);

	void onDownloadError();
}
