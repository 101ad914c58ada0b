/*
 * Fixed value for one game order: a game-side order id, product code, name, count, price and an
 * extra string. All are set in the constructor and read through the getters.
 */
package com.meta.android.mpg.payment.model;

/**
 * One order from the game; price is in fen.
 */
public class PayInfo {
    private final String cpOrderId;
    private final String productCode;
    private final String productName;
    private final int productCount;
    private final int price;
    private final String cpExtra;

    public PayInfo(String cpOrderId, String productCode, String productName, int productCount, int price, String cpExtra) {
        this.cpOrderId = cpOrderId;
        this.productCode = productCode;
        this.productName = productName;
        this.productCount = productCount;
        this.price = price;
        this.cpExtra = cpExtra;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getPrice() {
        return price;
    }

    public String getCpExtra() {
        return cpExtra;
    }

    @Override
    public String toString() {
        // Shows only the order id, product code and price, e.g. PayInfo{a1, gem60, 600}; name,
        // count and extra are left out.
        return "PayInfo{" + cpOrderId + ", " + productCode + ", " + price + "}";
    }
}
