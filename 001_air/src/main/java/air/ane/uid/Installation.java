/*
 * Keeps a random UUID in two copies, one in the app's files directory and one under MOSDATA on
 * external storage, so the ID survives as long as either copy remains. It returns the MD5 of that
 * UUID plus "_5". The value is cached in static sID, and the synchronized id() lets concurrent
 * first calls share one read or write.
 */
package air.ane.uid;

import air.ane.utils.MD5;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

	private static String sID = null;
	private static final String INSTALLATION = "_91ddf5370efea44cd69b5c9b2f5e2f67";

	public synchronized static String id(Context context) {
		if (sID == null) {
			File installation = new File(context.getFilesDir(),INSTALLATION);
			//放在sdcard
			File INSTALLATION_SDCARD = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "MOSDATA" + File.separator + INSTALLATION);
			File INSTALLATION_DIRECTION_SDCARD = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "MOSDATA");
			//create MOSDATA directory
			if (!INSTALLATION_DIRECTION_SDCARD.exists()) {
				INSTALLATION_DIRECTION_SDCARD.mkdirs();
			}
			try {
				// The internal copy wins and overwrites the external one. Otherwise the external
				// copy restores the internal one. Otherwise a new UUID is written internally
				// first, and the value the inner write returns is copied externally.
				if (installation.exists()) {
					sID = readInstallationFile(installation);
					writeInstallationFile(INSTALLATION_SDCARD, sID);
				} else if (INSTALLATION_SDCARD.exists()) {
					sID = readInstallationFile(INSTALLATION_SDCARD);
					writeInstallationFile(installation, sID);
				} else {
					sID = writeInstallationFile(INSTALLATION_SDCARD,
							writeInstallationFile(installation, null));
				}
			} catch (Exception e) {
				// The fixed string is returned without hashing or suffix. sID may already hold a
				// value read before the failure, and in that case the next call returns its hash.
				return "ERROR_INSTALLATION_DEVICE_ID";
			}
		}
		return MD5.getString(sID)+"_5";

	}

	// 读取标识文件内容
	private static String readInstallationFile(File f) throws IOException {
		RandomAccessFile file = new RandomAccessFile(f, "r");
		// The whole file is read as the ID, with its length cast to int, and decoded with the
		// platform default charset.
		byte[] bytes = new byte[(int) file.length()];
		file.readFully(bytes);
		file.close();
		return new String(bytes);
	}

	// 写入标识，为空时生成新的UUID，返回写入的标识
	private static String writeInstallationFile(File f, String id) throws IOException {
		if (f.exists() == false) {
			f.createNewFile();
		}
		FileOutputStream file = new FileOutputStream(f);
		// A null or empty ID gets a new UUID. The stream has already truncated the file, so it
		// holds only the new value.
		if (id == null || id.equals("")) {
			id = UUID.randomUUID().toString();
		}
		try {
			file.write(id.getBytes());
		} finally {
			file.close();
		}
		return id;
	}
}
