/*
 * Size and deletion helpers walk directories recursively through listFiles and treat its null
 * result as a leaf. FormetFileSize turns a byte count into one decimal with a unit.
 */
package com.example.examinationapp.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 字符串与文件大小工具
 */
public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/** 目录（含子目录）的总字节数 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles is null for a plain file or an unreadable directory; the file's own length
			// is used, 0 for a missing path.
			return file.length();
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	/** 字节数转为B/KB/MB/GB */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Example: 2048 gives 2.0KB and 1536 gives 1.5KB; 1024*1024*1024 still fits in int.
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** 删除目录下的所有文件，deleteThisPath为true时连目录本身一起删除 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		File file = new File(filePath);
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children always pass true, so subdirectories are emptied and removed before this
				// directory.
				deleteFolderFile(f.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}
}
