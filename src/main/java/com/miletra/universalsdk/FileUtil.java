/*
 * Walks the asset tree from its root and copies each file to the same relative path under the
 * external files directory. A path with no listed children is treated as a file. Each failure is
 * logged and skipped, so one bad asset does not stop the rest.
 */
package com.miletra.universalsdk;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's assets into its external files directory, which Unity reads as
 * persistentDataPath.
 */
public class FileUtil
{
	private static final String TAG = "FileUtil";

	// 拷贝全部assets，保留目录结构
	public static void copyAssets(Activity activity) {
		copyAssetPath(activity, "");
	}

	private static void copyAssetPath(Activity activity, String path) {
		String[] names;
		try {
			names = activity.getAssets().list(path);
		} catch (IOException e) {
			LogUtil.w(TAG, "list " + path + ": " + e);
			return;
		}
		// Assets list no children for a file, so the path is copied here instead of descended
		// into.
		if (names == null || names.length == 0) {
			copy(activity, path);
			return;
		}
		for (String name : names) {
			// Root entries are used bare and deeper ones as parent/child, for example data and
			// then data/level1.txt.
			copyAssetPath(activity, path.isEmpty() ? name : path + "/" + name);
		}
	}

	// 拷贝单个asset
	public static void copy(Activity activity, String fileName) {
		File target = new File(activity.getExternalFilesDir(null), fileName);
		try (InputStream in = activity.getAssets().open(fileName)) {
			// Creates the directories that the relative path needs before the output stream opens.
			// The asset is opened first, so a missing asset leaves no empty file.
			target.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			}
			LogUtil.i(TAG, "copied " + fileName);
		} catch (IOException e) {
			LogUtil.w(TAG, "copy " + fileName + ": " + e);
		}
	}
}
