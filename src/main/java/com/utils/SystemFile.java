/*
 * Null-tolerant wrappers over java.io.File: the String overloads reject null-like paths via
 * Utils.isNull, build a File and delegate to the File overloads, and every exception becomes
 * false.
 */
package com.utils;

import java.io.File;

public class SystemFile {
	public static boolean isFileExist(String value) {
		boolean flag = false;
		if (!Utils.isNull(value)) {
			try {
				File file = new File(value);
				return isFileExist(file);
			} catch (Exception e) {
			}
		}

		return flag;
	}

	public static boolean isFileExist(File value) {
		boolean flag = false;
		if (value != null) {
			try {
				if (value.exists()) {
					flag = true;
				}
			} catch (Exception e) {
			}
		}

		return flag;
	}

	public static boolean deleteFile(String value) {
		boolean flag = false;
		if (!Utils.isNull(value)) {
			try {
				File file = new File(value);
				flag = deleteFile(file);
			} catch (Exception e) {
			}
		}

		return flag;
	}

	public static boolean deleteFile(File value) {
		boolean flag = false;
		if (value != null) {
			try {
				// Deleting a file that does not exist returns false.
				if (value.exists()) {
					flag = value.delete();
				}
			} catch (Exception e) {
			}
		}

		return flag;
	}
}
