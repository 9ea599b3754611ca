/*
 * Product entry for a recycler-adapter list, with its text fields held as strings.
 */
package com.qs.flyingmouse.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

public class ProductItem extends AppRecyclerAdapter.Item {
    public String id;
    public String goodsApprove;
    public String goodsName;
    public String goodsImage;
    public String goodsStatus;
    public String goodsPrice;
    /**
     * The numeric price and count both start at zero and are separate from the goodsPrice string.
     */
    public double price = 0;
    public int num = 0;
}
