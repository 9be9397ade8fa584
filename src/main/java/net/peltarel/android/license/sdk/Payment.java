/*
 * Collects products for one purchase request and hands them to the store client. getInstance
 * checks feature support and the arguments; addProduct and addProducts fill an insertion-ordered
 * set, locking on that set; requestPurchase snapshots the set and sends it as parallel string
 * arrays in an intent. Products count as duplicates when their ids are equal, so adding a second
 * product with the same id is refused and counted as 0.
 */
package net.peltarel.android.license.sdk;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.LinkedHashSet;

/**
 * 用于封装付款的产品资讯
 */
final class Payment implements Serializable {
    private static final long serialVersionUID = 2462911646689358208L;
    /**
     * 取得requestPurchase的回传值，进入应用商店client的购买画面
     */
    public final static int RETURN_FORWARD_TO_PURCHASE = 1;
    /**
     * 取得requestPurchase的回传值，应用商店client未安装
     */
    public final static int RETURN_NO_CLIENT = 2;
    /**
     * 取得requestPurchase的回传值，应用商店client版本过旧或不支援该功能
     */
    public final static int RETURN_UNSUPPORTED = 3;
    private String storeName;
    private String paymentId;
    private String dMd5;
    /**
     * Insertion order is kept so the arrays built in requestPurchase list products in the order
     * they were added.
     */
    private LinkedHashSet<Product> products;
    /**
     * Activity
     */
    private Activity act;

    private Payment(Activity act, final String storeName,
            final String paymentId, final String dMd5) {
        this.act = act;
        this.paymentId = paymentId;
        this.storeName = storeName;
        this.dMd5 = dMd5;
        products = new LinkedHashSet<Product>();
    }

    public static Payment getInstance(Activity act, final String storeName,
            final String paymentId, final String dMd5)
            throws UnsupportedException {
        /**
         * 确认是否支援新增功能
         */
        if (!ClientUtils.isSupport(11, act))
            throw new UnsupportedException(11);

        if (act == null)
            throw new IllegalArgumentException("Activity is null.");
        if (Utils.isBlankString(storeName))
            throw new IllegalArgumentException("StoreName is blank.");
        if (Utils.isBlankString(paymentId))
            throw new IllegalArgumentException("PaymentId is blank.");
        if (Utils.isBlankString(dMd5))
            throw new IllegalArgumentException("dMd5 is blank.");

        return new Payment(act, storeName, paymentId, dMd5);
    }

    /**
     * 将产品加入付款列表
     * 
     * @param p
     *            产品
     * @return 若加入成功则回传1，否则为0。
     */
    public int addProduct(Product p) {
        if (p == null)
            return 0;
        synchronized (products) {
            // Returns 0 when a product with the same id is already present, since Product equality
            // compares ids only.
            return products.add(p) ? 1 : 0;
        }
    }

    /**
     * 将产品阵列加入付款列表
     * 
     * @param ps
     *            产品阵列
     * @return 成功加入付款列表的产品个数
     */
    public int addProducts(Product[] ps) {
        if (ps == null || ps.length == 0)
            return 0;
        int count = 0;
        final int size = ps.length;
        synchronized (products) {
            for (int i = 0; i < size; i++) {
                // Only newly added products are counted: adding ids a, b, a gives 2.
                if (products.add(ps[i]))
                    count++;
            }
        }
        return count;
    }

    /**
     * 请求付费
     * 
     * @return 可能的回传值为： -1,{@link #RETURN_FORWARD_TO_PURCHASE}
     *         ,{@link #RETURN_NO_CLIENT} , {@link #RETURN_UNSUPPORTED}
     */
    public int requestPurchase() {
        // Client presence is checked before feature 10 support, so a missing client reports
        // RETURN_NO_CLIENT rather than RETURN_UNSUPPORTED; an empty list returns -1 without
        // starting anything.
        if (!ClientUtils.isClientInstalled(act))
            return RETURN_NO_CLIENT;
        if (!ClientUtils.isSupport(10, act))
            return RETURN_UNSUPPORTED;

        final int size;
        final Product[] productArray;

        final LinkedHashSet<Product> products = this.products;
        synchronized (products) {
            size = products.size();
            if (size == 0)
                return -1;

            // Copies under the lock so additions from other threads cannot change the size while
            // the arrays are being filled.
            productArray = this.products.toArray(new Product[size]);
        }

        final String[] pid = new String[size];
        final String[] pname = new String[size];
        final String[] pqty = new String[size];
        final String[] pdesc = new String[size];
        Product p;

        // Position i in each array describes the same product: for products a with quantity "2"
        // and b with quantity "1", pid is {a, b} and pqty is {"2", "1"}; a missing description
        // stays null.
        for (int index = 0; index < size; index++) {
            p = productArray[index];

            pid[index] = p.getId();
            pname[index] = p.getName();
            pqty[index] = p.getQuantity();
            pdesc[index] = p.getDescription();
        }

        final Intent intent = new Intent("net.smart.appstore.client.action.SERVER_PROD_PURCHASE");
        intent.putExtra("sdkVer", SDK.VERSION);
        intent.putExtra("pkgId", act.getPackageName());
        intent.putExtra("paymentId", paymentId);
        intent.putExtra("storeName", storeName);
        intent.putExtra("dMd5", dMd5);
        intent.putExtra("pid", pid);
        intent.putExtra("pname", pname);
        intent.putExtra("pqty", pqty);
        intent.putExtra("pdesc", pdesc);
        act.startActivity(intent);

        return RETURN_FORWARD_TO_PURCHASE;
    }

    /**
     * 取得产品阵列
     * 
     * @return 包含付款列表中所有产品的阵列
     */
    public Product[] getProducts() {
        return products.toArray(new Product[products.size()]);
    }

    /**
     * 取得付款列表中产品的数量
     * 
     * @return 产品数量
     */
    public int getProductSize() {
        return products.size();
    }

    /**
     * 取得应用商店名称
     * 
     * @return 应用商店名称
     */
    public String getStoreName() {
        return storeName;
    }

    /**
     * 取得Payment ID
     * 
     * @return Payment ID
     */
    public String getPaymentId() {
        return paymentId;
    }

    /**
     * 取得应用程式数位签名的 MD5
     * 
     * @return 应用程式数位签名的MD5
     */
    public String getdMd5() {
        return dMd5;
    }
}
