/*
 * Takeout-order entry for a recycler-adapter list that combines customer, business and distance
 * fields with the order's ProductItem lines.
 */
package com.qs.flyingmouse.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单
 */
public class TakeoutOrderItem extends AppRecyclerAdapter.Item {
    public String id, userAddress, username, tel, businessPhone, businessName, businessAddress, cartOrderStatus, estimate;
    /**
     * Coordinates are stored as strings, not numbers.
     */
    public String user_latitude, user_longitude, shop_latitude, shop_longitude;
    public String addressLength, length, riderOrderMoney;
    /**
     * Starts as an empty list, so it can be iterated before any items are added.
     */
    public List<ProductItem> list = new ArrayList<>();
}
