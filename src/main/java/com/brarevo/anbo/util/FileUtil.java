/*
 * File and storage helpers: external-storage checks, a per-package directory on external storage,
 * object caching through Java serialization in the app's private files, whole-text reads from
 * files, assets and streams, and storage capacity reports. The capacity methods stack:
 * getTotalSize and getAvailableSize multiply StatFs block counts by block size, getFileSize(long)
 * renders bytes as B, K, M or G, and the SD and memory wrappers apply these to the external
 * storage root and the data directory. Read and cache methods print and swallow exceptions,
 * returning null or partial text.
 */
package com.brarevo.anbo.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具类
 *
 */
public class FileUtil {
	public static boolean hasSDcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null when external storage is not mounted; otherwise the path is external root,
	 * package name, then dir, created on demand with mkdirs, whose result is not checked.
	 */
	public static File getCurrentDir(Context context, String dir) {
		File currentDir = null;
		if (FileUtil.hasSDcard()) {
			currentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ context.getPackageName() + "/" + dir);
			if (!currentDir.exists()) {
				currentDir.mkdirs();
			}
		}
		return currentDir;
	}

	/**
	 * 将对象序列化，缓存起来
	 *
	 * @param context
	 * @param name 文件的名称
	 * @param obj 需要缓存的对象
	 */
	public static void saveToCache(Context context, String name, Object obj) {
		// MODE_PRIVATE replaces any existing file with this name; obj and everything it references
		// must be Serializable, or writeObject throws and the error is only printed.
		try (FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}// saveToCache()

	/**
	 * Returns null if the file is missing, unreadable or holds a class that cannot be resolved, so
	 * callers must treat null as a cache miss.
	 */
	public static Object getFromCache(Context context, String name) {
		Object obj = null;
		try (FileInputStream fis = context.openFileInput(name);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			obj = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}// getFromCache()

	public static String readFile(File file) {
		StringBuffer content = new StringBuffer();
		try {
			FileReader fileReader = new FileReader(file);
			BufferedReader br = new BufferedReader(fileReader);
			String line = null;
			while ((line = br.readLine()) != null) {
				// Every line, including the last, gets a \n, so CRLF input comes back as LF and a
				// file without a trailing newline gains one.
				content.append(line + "\n");
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content.toString();
	}

	public static String readFile(String path) {
		File file = new File(path);
		return readFile(file);
	}

	public static String readFromAssets(Context context, String fileName) {
		String content = null;
		try (InputStream is = context.getAssets().open(fileName)) {
			content = readInputStreamByReader(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * The stream is not closed here; the caller owns it, as readFromAssets does with
	 * try-with-resources.
	 */
	public static String readInputStreamByReader(InputStream is) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Unlike the line reader, this copies 10240-char chunks verbatim, keeping original line
	 * endings and adding no trailing newline.
	 */
	public static String readInputStream(InputStream is) {
		StringBuffer sb = new StringBuffer();
		InputStreamReader isr = new InputStreamReader(is);
		char[] buff = new char[10240];
		int len = 0;
		try {
			while ((len = isr.read(buff)) != -1) {
				sb.append(buff, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 获取所在存储空间总大小
	 *
	 * @param path
	 * @return
	 */
	public static long getTotalSize(File path) {
		StatFs fs = new StatFs(path.getAbsolutePath());
		// Both values are held as long before multiplying, so large volumes do not overflow int.
		long blockSize = fs.getBlockSize();
		long blockCount = fs.getBlockCount();
		return blockSize * blockCount;
	}

	/**
	 * 获取所在存储空间可用大小
	 *
	 * @param path
	 * @return
	 */
	public static long getAvailableSize(File path) {
		StatFs fs = new StatFs(path.getAbsolutePath());
		long blockSize = fs.getBlockSize();
		long availBlocks = fs.getAvailableBlocks();
		return blockSize * availBlocks;
	}

	public static String getFileSize(long total) {
		DecimalFormat df = new DecimalFormat("#.00");
		StringBuffer buff = new StringBuffer();
		// Thresholds are 1024-based: 1536 gives 1536/1024.0 = 1.5, formatted with the "#.00"
		// pattern as "1.50 K"; 1048576 gives "1.00 M".
		if (total < 1024) {
			buff.append(total);
			buff.append(" B");
		} else if (total < 1024 * 1024) {
			buff.append(df.format(total / 1024.0));
			buff.append(" K");
		} else if (total < 1024 * 1024 * 1024) {
			buff.append(df.format(total / (1024.0 * 1024)));
			buff.append(" M");
		} else {
			buff.append(df.format(total / (1024.0 * 1024 * 1024)));
			buff.append(" G");
		}
		return buff.toString();
	}

	/**
	 * 获取所在存储空间总大小
	 *
	 * @param path
	 * @return
	 */
	public static String getFileSize(File path) {
		return getFileSize(getTotalSize(path));
	}// getFileSize()

	/***
	 * 获取所在存储空间可用大小
	 *
	 * @param path
	 * @return
	 */
	public static String getAvaiSize(File path) {
		return getFileSize(getAvailableSize(path));
	}// getAvaiSize()

	/**
	 * 获取手机SDcard存储空间
	 */
	public static String getSDSize() {
		File path = Environment.getExternalStorageDirectory();
		return getFileSize(path);
	}// getSDSize()

	/*
	 * 获取手机SDcard可用存储空间
	 */
	public static String getSDAvailable() {
		File path = Environment.getExternalStorageDirectory();
		return getAvaiSize(path);
	}// getSDAvailable

	/**
	 * 获取手机内存空间
	 */
	public static String getMemorySize() {
		File path = Environment.getDataDirectory();
		return getFileSize(path);
	}// getMemorySize()

	/**
	 * 获取手机可用内存空间
	 */
	public static String getMemoryAvailable() {
		File path = Environment.getDataDirectory();
		return getAvaiSize(path);
	}// getMemoryAvailable()
}
