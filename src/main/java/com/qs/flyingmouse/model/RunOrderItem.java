/*
 * Errand-order entry for a recycler-adapter list; every field is a string and stays null until
 * assigned.
 */
package com.qs.flyingmouse.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/**
 * 跑腿订单
 */
public class RunOrderItem extends AppRecyclerAdapter.Item {
    public String id, runOrderId, type, money, freightWeight, payType, remarks, payTime, createTime;
    /**
     * The fa_ and shou_ groups each carry a name, a phone and two address fields.
     */
    public String fa_name, fa_tel, fa_address, fa_addressStr;
    public String shou_name, shou_tel, shou_address, shou_addressStr;
    public String runOrderStatus;
}
