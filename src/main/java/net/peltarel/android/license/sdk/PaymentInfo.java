/*
 * Loads this app's payment details from the store client's package payment provider and exposes
 * them through package-private accessors. createInstance reads the app's version code, works out a
 * first-time marker from shared preferences and a static in-memory flag, queries the provider, and
 * builds an instance from a single 14-column row. needNotifyPayment then derives a boolean from
 * the loaded price type and pay status.
 */
package net.peltarel.android.license.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * 封装应用程式的付款资讯
 */
final class PaymentInfo {

    private String pkgid, pkgtitle, iconurl, provider, rank, price, currency,
            pricetype, myPriceType, myPrice;
    private int version, myVersion, paystatus;
    private String monthlyEnddate, vlogId;
    /**
     * Non-null from class load until first cleared in createInstance, so it marks the first query
     * made in each process.
     */
    private static Object memoryFlag;
    private static final String SP_PAYMENTINFO_FIRST_TIME = "payment_info_first_time";
    private static final Uri PKG_PAYMENT_CONTENT_URI = Uri
            .parse("content://net.peltarel.android.appstore.client.provider.PackagePayment/PackagePayment");
    private PaymentInfo(Cursor cur, int appVer) {
        super();
        
        // Columns are read by position 0 to 13, so this order must match the provider's column
        // order; createInstance has already required exactly one row and 14 columns.
        cur.moveToFirst();

        setPkgid(cur.getString(0));
        setPkgtitle(cur.getString(1));
        setIconurl(cur.getString(2));
        setProvider(cur.getString(3));
        setRank(cur.getString(4));
        setPrice(cur.getString(5));
        setCurrency(cur.getString(6));
        setPricetype(cur.getString(7));
        setVersion(cur.getInt(8));
        setMyPriceType(cur.getString(9));
        setPaystatus(cur.getInt(10));
        setMonthlyEnddate(cur.getString(11));
        setMyPrice(cur.getString(12));
        setVlogId(cur.getString(13));
        // Stores the installed app's version code, not a provider column.
        setMyVersion(appVer);

        try {
            cur.close();
        } catch (Exception e) {
        }

    }

    static {
        memoryFlag = SP_PAYMENTINFO_FIRST_TIME;
    }

    /**
     * 取得PaymentInfo的实例
     * 
     * @param context
     *            应用程式上下文
     * @return PaymentInfo的实例
     * @throws PackageManager.NameNotFoundException
     */
    final static PaymentInfo createInstance(Context context)
            throws PackageManager.NameNotFoundException {
        final String pkgid = context.getPackageName();
        final PackageManager manager = context.getPackageManager();
        final PackageInfo pi = manager.getPackageInfo(pkgid,
                                                      PackageManager.GET_ACTIVITIES);
        final int appVer = pi.versionCode;

        String firstTime;
        final SharedPreferences sharedPref = context.getSharedPreferences(
                                                                          "aquire_license",
                                                                          Context.MODE_PRIVATE);
        firstTime = sharedPref.getString(SP_PAYMENTINFO_FIRST_TIME, "1");

        // Marker trace: on a fresh install nothing is stored, so the default "1" is sent and "0"
        // is saved; in each later process the first query sends "2" and clears the flag; further
        // queries in that process send "0".
        if (memoryFlag != null && "0".equals(firstTime)) {
            firstTime = "2";
            memoryFlag = null;
        }

        final ContentResolver resolver = context.getContentResolver();
        Cursor cur = resolver.query(PKG_PAYMENT_CONTENT_URI,
                                    null,
                                    "packageName=? and version=? and log=?",
                                    new String[] { pkgid,
                                            String.valueOf(appVer), "y",
                                            firstTime, SDK.VERSION }, null);

        // Returns null unless the provider gives a cursor with exactly 14 columns and exactly one
        // row; in that case the stored marker is left unchanged, so "1" is sent again next time.
        if (cur == null || cur.getColumnCount() != 14 || cur.getCount() != 1)
            return null;

        if ("1".equals(firstTime)) {
            memoryFlag = null;
            SharedPreferences.Editor ed = sharedPref.edit();
            ed.putString(SP_PAYMENTINFO_FIRST_TIME, "0");
            // commit writes synchronously, so the next call reads "0".
            ed.commit();
        }

        return new PaymentInfo(cur, appVer);

    }

    boolean needNotifyPayment() {
        // pricetype must hold an integer string, otherwise parseInt throws NumberFormatException.
        // Trace: "0", or any value other than 1 and 2, gives false; "1" or "2" differs from myType
        // 0 and gives true.
        final int type = Integer.parseInt(pricetype);
        final int myType = 0;

        return type == 0 ? false
                : (type != 1 && type != 2) ? false
                        : myType != type ? true
                                : (paystatus != 1 && paystatus != 2);
    }

    String getVlogId() {
        return vlogId;
    }

    void setVlogId(String vlogId) {
        this.vlogId = vlogId;
    }

    String getPkgid() {
        return pkgid;
    }

    void setPkgid(String pkgid) {
        this.pkgid = pkgid;
    }

    String getPkgtitle() {
        return pkgtitle;
    }

    void setPkgtitle(String pkgtitle) {
        this.pkgtitle = pkgtitle;
    }

    String getIconurl() {
        return iconurl;
    }

    void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    String getProvider() {
        return provider;
    }

    void setProvider(String provider) {
        this.provider = provider;
    }

    String getRank() {
        return rank;
    }

    void setRank(String rank) {
        this.rank = rank;
    }

    String getPrice() {
        return price;
    }

    void setPrice(String price) {
        this.price = price;
    }

    String getCurrency() {
        return currency;
    }

    void setCurrency(String currency) {
        this.currency = currency;
    }

    String getPricetype() {
        return pricetype;
    }

    void setPricetype(String pricetype) {
        this.pricetype = pricetype;
    }

    String getMyPriceType() {
        return myPriceType;
    }

    void setMyPriceType(String myPriceType) {
        this.myPriceType = myPriceType;
    }

    String getMyPrice() {
        return myPrice;
    }

    void setMyPrice(String myPrice) {
        this.myPrice = myPrice;
    }

    void setMyVersion(int myVersion) {
        this.myVersion = myVersion;
    }

    int getMyVersion() {
        return myVersion;
    }

    void setVersion(int version) {
        this.version = version;
    }

    int getVersion() {
        return version;
    }

    void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }

    int getPaystatus() {
        return paystatus;
    }

    void setMonthlyEnddate(String monthlyEnddate) {
        this.monthlyEnddate = monthlyEnddate;
    }

    String getMonthlyEnddate() {
        return monthlyEnddate;
    }

}
