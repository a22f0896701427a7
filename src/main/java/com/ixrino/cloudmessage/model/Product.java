package com.ixrino.cloudmessage.model;

/**
 * A product that can be attached to a message by its SKU.
 */
public class Product extends BaseModel {

    private final String name;
    private final String sku;

    public Product(String name, String sku) {
        this.name = name;
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public String getSKU() {
        return sku;
    }
}
