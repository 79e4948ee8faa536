/*
 * Static helpers that ask the PackageManager about installed packages: whether one is signed like
 * the platform, where it is installed, whether it requests a permission, whether it is installed
 * at all, and launching it. Lookups go through the getPackageInfo and getApplicationInfo wrappers,
 * which turn a null or empty name or a NameNotFoundException into a null result, so callers test
 * for null instead of catching. isSystemSignature compares Base64 strings built by
 * getPackageSignature, and getInstallLocation sorts a package into the TYPE_ constants. No state
 * is kept between calls.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

public class SystemApp {
	/**
	 * Prefixes tested against ApplicationInfo.sourceDir in getInstallLocation; a prefix match
	 * alone is enough to pick the type.
	 */
	public static final String SYSTEM_PATH = "/system/app/";
	public static final String SDCARD_PATH = "/mnt/asec/";

	/**
	 * Results of getInstallLocation; TYPE_NULL means the package was not found or its sourceDir
	 * was null.
	 */
	public static final int TYPE_NULL = -1;
	public static final int TYPE_DATA = 0;
	public static final int TYPE_SYSTEM = 1;
	public static final int TYPE_SDCARD = 2;

	/**
	 * Returns true when the package shares the android.uid.system user id, or when its first
	 * signature equals that of the "android" package (or of com.android.settings if "android"
	 * can't be read); false on null arguments or an unknown package.
	 */
	public static boolean isSystemSignature(Context context, String packageName) {
		boolean isSystem = false;

		if (context == null || packageName == null) {
			return isSystem;
		}

		PackageInfo value = getPackageInfo(context, packageName,
				PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_SIGNATURES);
		if (value == null) {
			return isSystem;
		}

		// 通过sharedUserId判断
		String sid = value.sharedUserId;
		Utils.log("sharedUserId = " + sid);
		// A shared system uid settles the answer, so the signature lookups below are skipped.
		if (sid != null && sid.equals("android.uid.system")) {
			isSystem = true;
			return isSystem;
		}

		// 通过系统签名判断
		String appSig = getPackageSignature(value);
		String sysSig = null;

		// 获取系统签名
		PackageInfo sysPackage = getPackageInfo(context, "android",
				PackageManager.GET_SIGNATURES);
		// If neither reference package is found, sysSig stays null and the comparison below yields
		// false.
		if (sysPackage != null) {
			sysSig = getPackageSignature(sysPackage);
		} else {
			sysPackage = getPackageInfo(context, "com.android.settings",
					PackageManager.GET_SIGNATURES);
			if (sysPackage != null) {
				sysSig = getPackageSignature(sysPackage);
			}
		}

		// 比对签名
		if (appSig != null && sysSig != null && appSig.equals(sysSig)) {
			isSystem = true;
			Utils.log("app is system signature");
		} else {
			Utils.log("app not system signature");
		}

		return isSystem;
	}

	/**
	 * Same lookup as the three-argument overload with only GET_UNINSTALLED_PACKAGES; a null or
	 * empty name returns null without touching the context.
	 */
	public static PackageInfo getPackageInfo(Context context, String value) {
		PackageInfo packageInfo = null;
		if (value != null && value.length() > 0) {
			try {
				packageInfo = context.getPackageManager().getPackageInfo(value,
						PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return packageInfo;
	}

	public static PackageInfo getPackageInfo(Context context, String value,
			int flags) {
		PackageInfo packageInfo = null;
		if (value != null && value.length() > 0) {
			try {
				packageInfo = context.getPackageManager().getPackageInfo(value,
						flags);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return packageInfo;
	}

	public static ApplicationInfo getApplicationInfo(Context context,
			String value) {
		ApplicationInfo info = null;
		if (value != null && value.length() > 0) {
			try {
				info = context.getPackageManager().getApplicationInfo(value,
						PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return info;
	}

	/**
	 * Encodes only signatures[0] as NO_WRAP Base64 so two packages can be compared with
	 * String.equals; returns null when there is no PackageInfo or no signature, which is the case
	 * unless GET_SIGNATURES was requested.
	 */
	public static String getPackageSignature(PackageInfo value) {
		String signature = null;
		if (value != null) {
			Signature[] signatures = value.signatures;
			if (signatures != null && signatures.length > 0) {
				signature = Base64.encodeToString(
						signatures[0].toByteArray(), Base64.NO_WRAP);
			}
		}

		return signature;
	}

	public static int getInstallLocation(Context context, String value) {
		int location = TYPE_NULL;

		ApplicationInfo info = getApplicationInfo(context, value);
		String sourceDir = null;
		if (info != null) {
			sourceDir = info.sourceDir;
			if (sourceDir != null) {
				// System is checked before SD card, and the flag tests are ORed with the path
				// test. Example: sourceDir /mnt/asec/x/pkg.apk with FLAG_SYSTEM set gives
				// TYPE_SYSTEM, not TYPE_SDCARD.
				if (sourceDir.startsWith(SYSTEM_PATH)
						|| (info.flags & ApplicationInfo.FLAG_SYSTEM) > 0
						|| (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
					location = TYPE_SYSTEM;
				} else if (sourceDir.startsWith(SDCARD_PATH)
						|| (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) > 0) {
					location = TYPE_SDCARD;
				} else {
					location = TYPE_DATA;
				}
			}
		} else {
			location = TYPE_NULL;
		}

		Utils.log("getInstallLocation packageName : " + value + ", location = "
				+ location);
		return location;
	}
	
	/**
	 * get whether the app has the permission
	 */
	public static boolean checkAppPermission(Context c, String packageName, String permission) {
		// Scans requestedPermissions, the permissions the package declares it wants, for an exact
		// match; any exception, including an unknown package, yields false.
		boolean result = false;
		try {
			PackageInfo pi = c.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			if(pi != null) {
				String[] pers = pi.requestedPermissions;
				if(pers != null && pers.length > 0) {
					for(int i=0; i<pers.length; i++) {
						if(pers[i] != null && pers[i].equals(permission)) {
							Utils.log("packageName : " + packageName + " has permission:" + permission);
							result = true;
							break;
						}
					}
				}
			}
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		return result;
	}
		
	
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean flag = false;
		// A blank or whitespace-only name counts as not installed, with no lookup.
		if (packageName != null && !packageName.trim().equals("")) {
			try {
				ApplicationInfo info = SystemApp.getApplicationInfo(context, packageName);
				if (info != null) {
					flag = true;
				}

			} catch (Exception e) {
				return flag;
			}
		}
		return flag;
	}
	
	public static boolean openApp(Context context, String packageName) {
		try {
			PackageManager packageManager = context
					.getPackageManager();
			Intent intent = packageManager
					.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				// NEW_TASK allows starting from a non-Activity context; RESET_TASK_IF_NEEDED lets
				// an existing task of the app be brought forward.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				if (context != null) {
					context.startActivity(intent);
					Utils.log("InstallAppHelper", "openApp() packageName="
							+ packageName + " sucess");
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Reached when the package has no launch intent or starting it threw; a null context
		// already throws at getPackageManager and lands here too.
		Utils.log("InstallAppHelper", "openApp() packageName=" + packageName
				+ " fail");
		return false;
	}
}
