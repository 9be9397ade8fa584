package net.peltarel.android.license.sdk;

import java.io.Serializable;

/**
 * 用于封装Product资料。
 */
final class Product implements Serializable {

    private static final long serialVersionUID = -7245675643631260383L;

    /**
     * desc is optional and may be null; id, name and quantity are never blank.
     */
    private String id, name, desc, quantity;

    /**
     * 建立Product对象。请注意，id、name以及quantity为必填属性。
     * 
     * @param id
     *            产品 ID
     * @param name
     *            产品名称
     * @param desc
     *            产品介绍
     * @param quantity
     *            产品数量
     * @throws IllegalArgumentException
     *             当id、name以及quantity除任何其中之一为blank时抛出。
     */
    public Product(String id, String name, String desc, String quantity) {
        super();
        if (Utils.isBlankString(id))
            throw new IllegalArgumentException("Product id is blank.");
        if (Utils.isBlankString(name))
            throw new IllegalArgumentException("Product name is blank.");
        if (Utils.isBlankString(quantity))
            throw new IllegalArgumentException("Product quantity is blank.");

        this.id = id;
        this.name = name;
        this.desc = desc;
        this.quantity = quantity;
    }

    /**
     * 建立Product对象。请注意，id、name以及quantity为必填属性。
     * 
     * @param id
     *            产品 ID
     * @param name
     *            产品名称
     * @param quantity
     *            产品数量
     * @throws IllegalArgumentException
     *             当id、name以及quantity除任何其中之一为blank时抛出。
     */
    public Product(String id, String name, String quantity) {
        this(id, name, null, quantity);
    }

    /**
     * 取得 Product ID
     * 
     * @return Product ID
     */
    public String getId() {
        return id;
    }

    /**
     * 取得Product名称
     * 
     * @return Product名称
     */
    public String getName() {
        return name;
    }

    /**
     * 取得产品介绍
     * 
     * @return 产品介绍
     */
    public String getDescription() {
        return desc;
    }

    /**
     * 取得Product数量
     * 
     * @return Product数量
     */
    public String getQuantity() {
        return quantity;
    }

    /**
     * 根据Product ID进行比较。
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o == this)
            return true;
        if (!(o instanceof Product))
            return false;

        Product p = (Product) o;

        // Equality and hashCode use only id, so two products with the same id but other fields
        // differing are treated as one in a set.
        return this.id.equals(p.getId());
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes.
        return id.hashCode() * 29;
    }
}
