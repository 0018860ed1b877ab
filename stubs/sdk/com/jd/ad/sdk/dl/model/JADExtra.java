/*
 * Stand-in for the JD ad SDK: a loaded ad's extra data: its price.
 */
package com.jd.ad.sdk.dl.model;

public class JADExtra {
    private final int price;

    public JADExtra(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }
}
