/*
 * Public entry points that start the store client's server product purchase screen for a payment
 * ID. Both public methods share one routine that validates the arguments. Depending on the client
 * flag, it then either launches the purchase intent directly, or first checks that the client is
 * installed and supports the feature, starting a client download when it is not.
 */
package net.peltarel.android.license.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 应用商店中产品购买的API
 */
public final class ServerProductPurchase {

    /**
     * 取得requestPayment、requestClientAndPayment的回传值之一，进入应用商店client的购买画面
     */
    public final static int RETURN_FORWARD_TO_PURCHASE = 1;
    /**
     * 取得requestClientAndPayment的回传值之一，应用商店client未安装
     */
    public final static int RETURN_NO_CLIENT = 2;
    /**
     * 取得requestClientAndPayment的回传值之一，应用商店client版本过旧或不支援该功能
     */
    public final static int RETURN_UNSUPPORTED = 3;

    /**
     * 请求应用商店付款，不检查应用商店client是否安装或支援该功能。若需要检查并下载client，请使用{@link #requestClientAndPayment(Activity, String, String, String)}
     * 
     * @param act
     *            用於跳回本应用程式的Activity，不可為null
     * @param storeName
     *            应用商店名称(不可为Blank)
     * @param paymentId
     *            Payment ID，仅可为数字及英文字母(不可为Blank)。可用于监控产品购买的状况。
     * @param dMd5
     *            应用程式数位签名的 MD5
     * @return {@link #RETURN_FORWARD_TO_PURCHASE}
     */
    public final static int requestPayment(Activity act,
            final String storeName, final String paymentId, final String dMd5) {
        // With client false, the installation and support results never block the launch, so
        // RETURN_FORWARD_TO_PURCHASE is the only value this returns once the arguments pass.
        return _requestClientAndPayment(act, storeName, paymentId, dMd5, false);
    }

    /**
     * 请求应用商店client并直接进入该应用商店的付款画面
     * 
     * @param act
     *            用於跳回本应用程式的Activity，不可為null
     * @param storeName
     *            应用商店名称(不可为Blank)
     * @param paymentId
     *            Payment ID，仅可为数字及英文字母(不可为Blank)。可用于监控产品购买的状况。
     * @param dMd5
     *            应用程式数位签名的 MD5
     * @return 可能的回传值为： {@link #RETURN_FORWARD_TO_PURCHASE} , {@link #RETURN_NO_CLIENT},
     *         {@link #RETURN_UNSUPPORTED}。
     */
    public final static int requestClientAndPayment(Activity act,
            final String storeName, final String paymentId, final String dMd5) {
        return _requestClientAndPayment(act, storeName, paymentId, dMd5, true);
    }

    private final static int _requestClientAndPayment(Activity act,
            final String storeName, final String paymentId, final String dMd5,
            final boolean client) {
        if (act == null)
            throw new IllegalArgumentException("Activity is null.");
        if (Utils.isBlankString(storeName))
            throw new IllegalArgumentException("StoreName is blank.");
        if (Utils.isBlankString(paymentId))
            throw new IllegalArgumentException("PaymentId is blank.");
        if (Utils.isBlankString(dMd5))
            throw new IllegalArgumentException("dMd5 is blank.");
        // Blank checks run first, then this pattern allows 1 to 64 ASCII letters or digits:
        // "order42" passes, while "order-42" or a 65-character id throws.
        if (!paymentId.matches("[0-9a-zA-Z]{1,64}"))
            throw new IllegalArgumentException("PaymentId(" + paymentId
                    + ") is illegal.");

        int result;

        // With client true, a missing client starts a download with false and returns
        // RETURN_NO_CLIENT; an installed client lacking the feature starts a download with true
        // and returns RETURN_UNSUPPORTED; no purchase screen opens in either case.
        if (!ClientUtils.isClientInstalled(act) && client) {
            ClientUtils.downloadClient(act, false);
            result = RETURN_NO_CLIENT;
        } else if (!ClientUtils.isSupport(ClientUtils.SUPPORT_SERVER_PORDUCT_PURCHASE, act)
                && client) {
            ClientUtils.downloadClient(act, true);
            result = RETURN_UNSUPPORTED;
        } else {
            // Unlike Payment.requestPurchase, no product arrays are sent, only the SDK version,
            // package, payment ID, store name and dMd5.
            Intent intent = new Intent("net.smart.appstore.client.action.SERVER_PROD_PURCHASE");
            intent.putExtra("sdkVer", SDK.VERSION);
            intent.putExtra("pkgId", act.getPackageName());
            intent.putExtra("paymentId", paymentId);
            intent.putExtra("storeName", storeName);
            intent.putExtra("dMd5", dMd5);
            act.startActivity(intent);
            result = RETURN_FORWARD_TO_PURCHASE;
        }

        return result;
    }
}
