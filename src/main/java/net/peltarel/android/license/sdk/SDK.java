package net.peltarel.android.license.sdk;

/**
 * 紀錄有關 SDK 的資料。
 */
public final class SDK {
    /**
     * SDK 版本
     */
    public static final String VERSION = "2.3.0";

    /**
     * 應用程式所需的客戶端最低版本，客戶端版本低於此值時視為舊版客戶端
     */
    static final int STORE_CLIENT_VERSION_REQUIRED = 160;
}
