/*
 * A Gson-mapped product price. price is a primitive, so a missing key reads as 0, while
 * discountedPrice is boxed, so its absence stays null.
 */
package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {
    @SerializedName("price")
    protected int price;

    @SerializedName("discounted_price")
    protected Integer discountedPrice;

    @SerializedName("price_check_url")
    protected String priceCheckUrl;

    /**
     * Null when the product has no discount.
     */
    public Integer getDiscountedPrice() {
        return discountedPrice;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceCheckUrl() {
        return priceCheckUrl;
    }
}
