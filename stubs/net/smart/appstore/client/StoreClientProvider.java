package net.smart.appstore.client;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the store client app (net.smart.appstore.client), a billing and licence host that
 * is not rebuilt: one plain ContentProvider that answers, from its own state, what the licence
 * SDK asks its providers. It holds no licence, so every licence query comes back empty; payment
 * is unpaid unless a test sets it; no user is signed in; the device information and the
 * supported features are what its caller set.
 */
public class StoreClientProvider extends ContentProvider {
	/**
	 * Every authority the SDK asks, as one ProviderInfo.authority.
	 */
	public static final String AUTHORITIES = "net.peltarel.android.appstore.client.provider.SdkProcess"
			+ ";net.peltarel.android.appstore.client.provider.PackagePayment"
			+ ";net.peltarel.android.license.provider"
			+ ";net.peltarel.android.appstore.client.provider.LoginCheckProvider"
			+ ";net.peltarel.android.appstore.client.provider.Behavior"
			+ ";net.peltarel.android.appstore.client.provider.DeviceInfo"
			+ ";net.peltarel.android.appstore.client.provider.SdkAppTerminatNotification"
			+ ";net.smart.appstore.client.provider.SdkProvider";

	private final Map<String, String> deviceInfo = new LinkedHashMap<String, String>();
	private final Set<String> supported = new HashSet<String>();
	private final List<ContentValues> behaviors = new ArrayList<ContentValues>();
	private int payStatus;

	/**
	 * One item of device information: iccid, imei, userid or uid.
	 */
	public void setDeviceInfo(String name, String value) {
		deviceInfo.put(name, value);
	}

	/**
	 * Whether the client offers a feature: AppSelfPurchase or ServerProductPurchase.
	 */
	public void setSupport(String feature, boolean support) {
		if (support) {
			supported.add(feature);
		} else {
			supported.remove(feature);
		}
	}

	/**
	 * The payment status of every app; 0, unpaid, until a test sets another.
	 */
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String authority = uri.getAuthority();
		String path = uri.getPath();
		if (authority.endsWith(".SdkProcess")) {
			return row(new String[] { "sdk_cancel" }, 0);
		} else if (authority.endsWith(".PackagePayment")) {
			// pkgid, pkgtitle, iconurl, provider, rank, price, currency, pricetype, version,
			// myPriceType, paystatus, monthlyEnddate, myPrice, vlogId
			return row(new String[] { "pkgid", "pkgtitle", "iconurl", "provider", "rank", "price",
					"currency", "pricetype", "version", "mypricetype", "paystatus",
					"monthly_enddate", "myprice", "vlog_id" }, selectionArgs[0], selectionArgs[0],
					"", "", "", "0", "", "1", Integer.valueOf(selectionArgs[1]), "1", payStatus,
					null, "0", null);
		} else if (authority.endsWith(".LoginCheckProvider")) {
			return row(new String[] { "login" }, "false");
		} else if (authority.endsWith(".DeviceInfo")) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "name", "value" });
			for (Map.Entry<String, String> item : deviceInfo.entrySet()) {
				cursor.addRow(new Object[] { item.getKey(), item.getValue() });
			}
			return cursor;
		} else if (authority.endsWith(".SdkAppTerminatNotification")) {
			return new MatrixCursor(new String[] { "package_name" });
		} else if (path.startsWith("/Support/")) {
			return row(new String[] { "support" }, supported.contains(uri.getLastPathSegment()) ? 1 : 0);
		} else if (path.equals("/UserId") || path.equals("/IMEI") || path.equals("/ICCID")) {
			String value = deviceInfo.get(uri.getLastPathSegment().toLowerCase());
			return value == null ? new MatrixCursor(new String[] { "value" }) : row(new String[] { "value" }, value);
		}
		// the licence provider and AppSelfPurchaseLicense: no licence is held
		return new MatrixCursor(new String[] { "data", "sign" });
	}

	private static MatrixCursor row(String[] columns, Object... values) {
		MatrixCursor cursor = new MatrixCursor(columns);
		cursor.addRow(values);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		behaviors.add(values);
		return Uri.withAppendedPath(uri, String.valueOf(behaviors.size()));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
