/*
 * Holds the ICCID, IMEI, user ID and uid read from a cursor of key/value rows, where column 0 is
 * the key and column 1 is the value.
 */
package net.peltarel.android.license.sdk;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * 此類別，提供裝置已知資訊（ICCID、IMEI，及當使用者（開發者/App）有找行動應用中心（Client）進行會員登入後，Client所抓到的userid、uid）。
 */
public final class DeviceInfo {
	private String iccid;
	private String imei;
	private String userId;
	private String uid;

	/**
	 * A null cursor leaves every field null. Otherwise every row is read, a later duplicate key
	 * overwrites an earlier one, unknown keys are ignored, and the cursor is closed here.
	 */
	private DeviceInfo(Cursor c) {
		if (c == null) {
			return;
		}

		Map<String, String> keyValue = new HashMap<String, String>();
		while (c.moveToNext()) {
			keyValue.put(c.getString(0), c.getString(1));
		}
		c.close();

		this.iccid = keyValue.get("iccid");
		this.imei = keyValue.get("imei");
		this.userId = keyValue.get("userid");
		this.uid = keyValue.get("uid");
	}

	static final DeviceInfo getInstance(Cursor c) {
		return new DeviceInfo(c);
	}

	String getIccid() {
		return iccid;
	}

	String getImei() {
		return imei;
	}

	/**
	 * 取得UserId
	 * @return UserId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 取得Uid
	 * @return Uid
	 */
	public String getUid() {
		return uid;
	}
}
