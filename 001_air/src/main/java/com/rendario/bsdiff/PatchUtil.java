package com.rendario.bsdiff;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Applies a bsdiff patch (BSDIFF40: a 32-byte header, then bzip2 control, diff and extra blocks)
 * to an old file and writes the new file.
 */
public class PatchUtil {

	public static void doPatch(String oldPath, String newPath, String patchPath) throws Exception {
		byte[] oldData = Files.readAllBytes(new File(oldPath).toPath());
		byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
		if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, "US-ASCII"))) {
			throw new IOException("not a bsdiff patch: " + patchPath);
		}
		long ctrlLen = offtin(patch, 8);
		long diffLen = offtin(patch, 16);
		long newSize = offtin(patch, 24);
		if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE || 32 + ctrlLen + diffLen > patch.length) {
			throw new IOException("corrupt patch header");
		}
		DataInputStream ctrl = block(patch, 32, ctrlLen);
		DataInputStream diff = block(patch, 32 + ctrlLen, diffLen);
		DataInputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen);

		byte[] newData = new byte[(int) newSize];
		byte[] buf = new byte[8];
		long oldPos = 0;
		int newPos = 0;
		while (newPos < newSize) {
			long[] c = new long[3];
			for (int i = 0; i < 3; i++) {
				ctrl.readFully(buf);
				c[i] = offtin(buf, 0);
			}
			if (c[0] < 0 || c[1] < 0 || newPos + c[0] > newSize) {
				throw new IOException("corrupt patch");
			}
			diff.readFully(newData, newPos, (int) c[0]);
			for (int i = 0; i < c[0]; i++) {
				if (oldPos + i >= 0 && oldPos + i < oldData.length) {
					newData[newPos + i] += oldData[(int) (oldPos + i)];
				}
			}
			newPos += c[0];
			oldPos += c[0];
			if (newPos + c[1] > newSize) {
				throw new IOException("corrupt patch");
			}
			extra.readFully(newData, newPos, (int) c[1]);
			newPos += c[1];
			oldPos += c[2];
		}
		ctrl.close();
		diff.close();
		extra.close();

		FileOutputStream out = new FileOutputStream(newPath);
		try {
			out.write(newData);
		} finally {
			out.close();
		}
	}

	private static DataInputStream block(byte[] patch, long offset, long length) throws IOException {
		InputStream in = new ByteArrayInputStream(patch, (int) offset, (int) length);
		return new DataInputStream(new BZip2CompressorInputStream(in));
	}

	/** A signed 64-bit number as bsdiff writes it: little-endian magnitude, sign in the top bit. */
	private static long offtin(byte[] b, int off) {
		long y = b[off + 7] & 0x7f;
		for (int i = 6; i >= 0; i--) {
			y = (y << 8) | (b[off + i] & 0xff);
		}
		return (b[off + 7] & 0x80) != 0 ? -y : y;
	}
}
