/*
 * Checks whether this app holds a signed self-purchase license for a given purchase ID and, if it
 * does not, sends the user to the store client to buy it. Every public request first runs
 * requestPurchaseLicenseResult to test that the client is installed and supports the feature. Only
 * on success does it look for an existing license through hasPurchaseLicense, and only when none
 * is valid does startClient launch the client. hasPurchaseLicense reads license rows from the
 * client's content provider. isLicenseValid checks each row's signature through LicenseTool, then
 * matches the parsed License against this package, its version code and the device identifiers.
 */
package net.peltarel.android.license.sdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * <p>
 * 此類別，主要功能是提供使用者（開發者/App）在App中產生自購行為。
 * </p>
 * <p>
 * 如果使用者（開發者/App）想在App中取得應用程式授權：<br>
 * 1. 透過 {@link #hasPurchaseLicense(String)} 確認所指定擁有使用權。<br>
 * 2. 透過 {@link #requestPurchaseLicense(Activity, String)} 前往行動應用中心（Client），<br>
 * 在Client中產生應用程式自購活動（PurchaseId），並取得應用程式授權（License）。<br>
 * </p>
 * <p>
 * 同一支App或網頁，可能需要針對不同商品（Product）進行銷售，因此，需要自行新增並決定PurchaseId。<br>
 * </p>
 */
public final class AppSelfPurchase {
	/**
	 * 底層應用程式（Client）不存在
	 */
	public static final int RETURN_NO_CLIENT = 0x02;

	/**
	 * 底層應用程式（Client）版本過舊，無法有效達成目標，<br>
	 * 因此讓使用者（開發者/App）前往下載最新版。
	 */
	public static final int RETURN_UNSUPPORTED = 0x03;

	/**
	 * 已持有授權
	 */
	public static final int RETURN_HAS_LICENSE = 0x04;
	
	/**
	 * 已前往行動應用中心（Client）進行購買。
	 */
	public static final int RETURN_FORWARD_TO_PURCHASE = 0x01; //Forward to purchase

	
	/**
	 * RESERVED
	 */
	public static final String PURCHASE_ID_DEFAULT="1";

	/**
	 * Used for every package, provider and identifier lookup; the Activity passed to some requests
	 * is used only to start the client or to host a dialog.
	 */
	private Context ctx;

	private AppSelfPurchase(Context ctx) {
		this.ctx = ctx;

	}

	/**
	 * 取得{@link AppSelfPurchase}物件
	 * 
	 * @param ctx
	 *            App的Context
	 * @return {@link AppSelfPurchase}物件
	 */
	public final static AppSelfPurchase getInstance(Context ctx) {
		if (ctx == null)
			throw new IllegalArgumentException("Context is null.");

		// A new instance is built on each call; nothing is cached between instances.
		return new AppSelfPurchase(ctx);
	}

	/**
	 * 透過所指定的{@link Activity}，在行動應用中幫使用者（開發者/App）產生應用程式自購，並在購買完成後，回到所指定的Activity。
	 * 
	 * @param activity
	 * @param purchaseId
	 * @return 回傳結果
	 * @see #RETURN_FORWARD_TO_PURCHASE
	 * @see #RETURN_NO_CLIENT
	 * @see #RETURN_UNSUPPORTED
	 */
	public final int requestPurchaseLicense(Activity activity, String purchaseId) {
		if (activity == null)
			throw new IllegalArgumentException("Activity is null.");

		return _requestPurchaseLicense(activity, purchaseId);
	}

	/**
	 * 前往行動應用中心（Client），產生應用程式自購活動（PurchaseId），並取得應用程式授權（License）。
	 * 
	 * @param purchaseId
	 * @return 回傳結果
	 * @see #RETURN_FORWARD_TO_PURCHASE
	 * @see #RETURN_NO_CLIENT
	 * @see #RETURN_UNSUPPORTED
	 */
	public final int requestPurchaseLicense(String purchaseId) {
		return _requestPurchaseLicense(ctx, purchaseId);
	}

	/**
	 * Returns RETURN_NO_CLIENT or RETURN_UNSUPPORTED without showing any UI, and
	 * RETURN_HAS_LICENSE when a valid license already exists. Otherwise it launches the client and
	 * returns RETURN_FORWARD_TO_PURCHASE.
	 */
	private final int _requestPurchaseLicense(Context ctx, String purchaseId) {
		int rs = requestPurchaseLicenseResult(purchaseId);
		if (rs == RETURN_FORWARD_TO_PURCHASE) {
			// The existing-license check comes before the launch, so a user who already holds this
			// purchase ID is not sent to buy it again.
			if (hasPurchaseLicense(purchaseId))
				return RETURN_HAS_LICENSE;

			startClient(ctx, purchaseId);
		}

		return rs;
	}

	/**
	 * 透過所指定的{@link Activity}，前往行動應用中心（Client），產生應用程式自購活動（PurchaseId），<br>
	 * 應用程式（Client）不存在或其版本過舊，無法有效達成目標時，會引導使用者（開發者/App）下載或更新。
	 * 
	 * @param activity
	 * @param purchaseId
	 */
	public final int requestClientAndPurchaseLicense(Activity activity,
			String purchaseId) {
		if (activity == null)
			throw new IllegalArgumentException("Activity is null.");

		// Follows the same flow as _requestPurchaseLicense, except that a missing or outdated
		// client brings up a download dialog; the update flag picks the upgrade message over the
		// install message. The check result is still returned, so callers see RETURN_NO_CLIENT or
		// RETURN_UNSUPPORTED even after the dialog is shown.
		int rs = requestPurchaseLicenseResult(purchaseId);
		if (RETURN_FORWARD_TO_PURCHASE == rs) {
			if (hasPurchaseLicense(purchaseId))
				return RETURN_HAS_LICENSE;

			startClient(activity, purchaseId);
		} else if (RETURN_NO_CLIENT == rs) {
			ClientUtils.downloadClient(activity, false);
		} else if (RETURN_UNSUPPORTED == rs) {
			ClientUtils.downloadClient(activity, true);
		}

		return rs;
	}

	private int requestPurchaseLicenseResult(String purchaseId) {
		// Starts from the success code and downgrades it. The install check must run first because
		// isSupport also fails when the client is absent, which would report RETURN_UNSUPPORTED
		// instead of RETURN_NO_CLIENT.
		int rs = RETURN_FORWARD_TO_PURCHASE;

		// 檢查client，存在與否
		if (!ClientUtils.isClientInstalled(ctx)) {
			rs = RETURN_NO_CLIENT;
		} else if (!ClientUtils.isSupport(ClientUtils.SUPPORT_APP_SELF_PURCHASE,
				ctx)) {
			rs = RETURN_UNSUPPORTED;
		}

		return rs;
	}

	/**
	 * 此方法僅適用於行動應用中心（Client）已安裝，其版本具備應用程式自購功能，且使用者（開發者/App）支付該PurchaseId<br>
	 * 如果行動應用中心（Client）不存在或其版本過舊，透過本方法查詢是否有持有（Has）該PurchaseId，會回傳false。
	 * 
	 * @param purchaseId
	 * @return 是否持有該PurchaseId
	 */
	public final boolean hasPurchaseLicense(String purchaseId) {
		// 檢查client，存在與否
		if (!ClientUtils.isClientInstalled(ctx))
			return false;

		// 詢問client是否支援
		if (!ClientUtils.isSupport(ClientUtils.SUPPORT_APP_SELF_PURCHASE, ctx))
			return false;

		// A null cursor, which ContentResolver returns when no matching provider is found, counts
		// as no license.
		Cursor c = getLicense();
		if (c == null)
			return false;

		try {
			// One row that passes isLicenseValid is enough. The finally block closes the cursor on
			// both the early return and the normal exit.
			while (c.moveToNext()) {
				byte[] data = c.getBlob(0);
				byte[] sign = c.getBlob(1);

				// 核對授權，回傳是否有效
				if (isLicenseValid(data, sign, purchaseId))
					return true;
			}
		} finally {
			c.close();
		}

		return false;
	}

	private boolean isLicenseValid(byte[] data, byte[] sign, String purchaseId) {
		PackageManager pm = null;
		PackageInfo pi = null;
		String pakId = ctx.getPackageName();

		// 先確認授權是否正確
		if (!LicenseTool.verifyLicenseSignature(sign, data)) {
			return false;
		}

		// 用確定沒問題的授權，再來比對
		License license = LicenseTool.parseLicense(data);
		if (license == null) {
			return false;
		}

		// 比對
		pm = ctx.getPackageManager();
		try {
			// Only this package's versionCode is used, for the license's optional version check.
			pi = pm.getPackageInfo(pakId, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e1) {
			return false;
		}

		// These identifiers come from the client's provider. When the provider returns nothing,
		// IMEI and ICCID fall back to "0" and the user ID to an empty string.
		String userId = ClientUtils.getUserId(ctx);
		String IMEI = ClientUtils.getIMEI(ctx);
		String ICCID = ClientUtils.getICCID(ctx);
		return license.isAppSelfPurchaseValid(pakId, userId, IMEI, ICCID,
				pi.versionCode, purchaseId);

	}

	private Cursor getLicense() {
		Uri uri = Uri
				.parse("content://net.smart.appstore.client.provider.SdkProvider/AppSelfPurchaseLicense");
		ContentResolver r = ctx.getContentResolver();
		// No selection string is given; the package name and SDK version travel as selection
		// arguments for the provider to interpret. Column 0 is data and column 1 is sign, which
		// matches the index reads in hasPurchaseLicense.
		return r.query(uri, new String[] { "data", "sign" }, null,
				new String[] { ctx.getPackageName(), "2.3.0" },
				null);
	}

	private void startClient(Context ctx, String purchaseId) {
		// FLAG_ACTIVITY_NEW_TASK：在新的Activities中，起始這個Activity時，需要這個flag。
		Intent it = new Intent("net.smart.appstore.client.action.APP_SELF_PURCHASE");
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
		// Activity can start the client without it.
		if(!(ctx instanceof Activity))
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// The extras tell the client which SDK version, package and purchase ID the purchase is
		// for.
		it.putExtra("SdkVer", "2.3.0");
		it.putExtra("PkgId", ctx.getPackageName());
		it.putExtra("PurchaseId", purchaseId);
		ctx.startActivity(it);
	}
}
