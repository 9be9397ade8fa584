/*
 * Helpers that talk to the store client app. They detect whether its package is installed, ask its
 * content provider whether a feature is supported, read device and user identifiers from the same
 * provider, and prompt for or open the client download. isSupport combines a minimum version-code
 * check with a provider query. Each provider read closes its cursor and falls back to a fixed
 * default when nothing comes back. Most methods need only a Context; the download prompt needs an
 * Activity to host its dialog.
 */
package net.peltarel.android.license.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.ResourceBundle;

/**
 * 跟行動應用中心（Client）相關的通用類別
 */
public final class ClientUtils {
	static final String CLIENT_PKG_NAME = "net.smart.appstore.client";
	
	/**
	 * Feature codes accepted by isSupport; each maps to a feature name that is appended to the
	 * provider's Support path.
	 */
	public static final int SUPPORT_APP_SELF_PURCHASE = 10;
	public static final int SUPPORT_SERVER_PORDUCT_PURCHASE = 11;

	/**
	 * 查詢行動應用中心（Client）是否安裝
	 * 
	 * @param ctx
	 * @return true - client已安裝，false - client未安裝
	 */
	public static boolean isClientInstalled(Context ctx) {
		boolean rs = false;

		PackageManager pm = ctx.getPackageManager();
		try {
			// A successful lookup alone means the client is installed; the returned info is
			// discarded.
			pm.getPackageInfo(CLIENT_PKG_NAME, PackageManager.GET_ACTIVITIES);
			rs = true;
		} catch (PackageManager.NameNotFoundException e) {
			// Client不存在
			rs = false;
		}
		return rs;
	}

	/**
	 * 查詢某指定功能，在行動應用中心（Client）是否支援
	 * 
	 * @param requestCode
	 *            指定功能代碼
	 * @param ctx
	 * @return true - 支援，false - 不支援。
	 */
	public final static boolean isSupport(int requestCode, Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		String info = null;

		// 先比對行動應用中心（Client）版本號，版本號不符，不支援。
		try {
			PackageInfo pi = pm.getPackageInfo(
					ClientUtils.CLIENT_PKG_NAME, PackageManager.GET_ACTIVITIES);
			// A client with a version code below 160 is treated as lacking every feature, and the
			// provider is not asked.
			if (pi.versionCode < 160)
				return false;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		// 比對功能
		switch (requestCode) {
		case SUPPORT_APP_SELF_PURCHASE:
			info = "AppSelfPurchase";
			break;
		case SUPPORT_SERVER_PORDUCT_PURCHASE:
			info = "ServerProductPurchase";
			break;
		default:
			return false;
		}

		Uri uri = Uri
				.parse("content://net.smart.appstore.client.provider.SdkProvider/Support/"
						+ info);
		ContentResolver r = ctx.getContentResolver();
		// The SDK version is the only selection argument; projection, selection and sort order are
		// left null.
		Cursor c = r.query(uri,
				null,
				null,
				new String[] { "2.3.0" },
				null
				);
		if (c == null)
			return false;

		try {
			// Only the first column of the first row is read. The value 1 means supported; any
			// other value, an empty cursor or a read error means not supported.
			if (c.moveToNext()) {
				try {
					int rs = c.getInt(0);
					return rs == 1;
				} catch (Exception e) {
					Logger.loge("ClientUtils.isSupport(" + requestCode + ")", e);
				}
			}
		} finally {
			c.close();
		}

		return false;
	}

	/**
	 * Builds a confirm dialog from resource-bundle strings; update chooses the upgrade message
	 * over the install message. Only the positive button opens the download; the negative button
	 * and back-cancel just dismiss the dialog.
	 */
	static void downloadClient(final Activity activity, boolean update) {
		ResourceBundle res = ResourceFactory.getResourceBundle();
		String title = "", msg = "";
		String btnNO = res.getString("Btn.cancel");
		String btnOK = null;
		btnOK = res.getString("Btn.continue");
		title = res.getString("Msg.downloadClient");
		if (!update) {
			msg = res.getString("AppSelfPurchase.clientNeedInstall");
		} else {
			msg = res.getString("AppSelfPurchase.clientNeedUpgrade");
		}
		
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
		.setPositiveButton(btnOK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// Calls the Context overload, which opens the download link in a browser.
				downloadClient(activity);
			}
		})
		.setNegativeButton(btnNO,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 開啟瀏覽器至行動應用中心（Client）的下載網址。
	 * 
	 * @param ctx
	 */
	public static final void downloadClient(Context ctx) {
		Uri uri = Uri.parse("https://www.store.example/appserver/storeclient.apk");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// FLAG_ACTIVITY_NEW_TASK：在新的Activities中，起始這個Activity時，需要這個flag。
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(it);
	}

	/**
	 * 取得行動應用中心（Client）的顯示名稱
	 * @param ctx 應用程式的Context
	 * @return 顯示名稱
	 */
	public final static String getClientAppLabel(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		String clientName = "";
		try {
			// GET_UNINSTALLED_PACKAGES also finds a client that was uninstalled with its data
			// kept. If the package is not found at all, the Client.label string from the resource
			// bundle is used instead.
			ApplicationInfo ai = pm.getApplicationInfo(CLIENT_PKG_NAME,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			CharSequence csClientName = ai.loadLabel(pm);
			clientName = csClientName.toString();
		} catch (PackageManager.NameNotFoundException e) {
			clientName = ResourceFactory.getResourceBundle().getString(
					"Client.label");
		}

		return clientName;
	}

	static String getIMEI(Context ctx) {
		Uri uri = Uri
				.parse("content://net.smart.appstore.client.provider.SdkProvider/IMEI");
		ContentResolver r = ctx.getContentResolver();
		Cursor c = r.query(uri,
				null,
				null,
				new String[] { "2.3.0" },
				null
				);
		if (c == null)
			return "0";

		try {
			// Only the first row is used. A null cursor or no rows yields "0", the same value
			// License substitutes for a null IMEI.
			while (c.moveToNext()) {
				return c.getString(0);
			}
		} finally {
			c.close();
		}

		return "0";
	}

	static String getICCID(Context ctx) {
		Uri uri = Uri
				.parse("content://net.smart.appstore.client.provider.SdkProvider/ICCID");
		ContentResolver r = ctx.getContentResolver();
		Cursor c = r.query(uri,
				null,
				null,
				new String[] { "2.3.0" },
				null
				);
		if (c == null)
			return "0";

		try {
			// Same pattern as getIMEI, with "0" as the default ICCID.
			while (c.moveToNext()) {
				return c.getString(0);
			}
		} finally {
			c.close();
		}

		return "0";
	}

	static String getUserId(Context ctx) {
		Uri uri = Uri
				.parse("content://net.smart.appstore.client.provider.SdkProvider/UserId");
		ContentResolver r = ctx.getContentResolver();
		Cursor c = r.query(uri,
				null,
				null,
				new String[] { "2.3.0" },
				null
				);
		// Unlike the device identifiers, a missing user ID defaults to an empty string.
		if (c == null)
			return "";

		try {
			while (c.moveToNext()) {
				return c.getString(0);
			}
		} finally {
			c.close();
		}

		return "";
	}

}
