/*
 * Row of an income-detail list; it extends the adapter library's Item type so it can be used as a
 * list entry, and every value is kept as a string.
 */
package com.qs.flyingmouse.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/**
 * 收益明细
 */
public class IncomeDetailsItem extends AppRecyclerAdapter.Item {
    public String id;
    public String price;
    public String orderWaterNum;
    public String type;
    public String createTime;
    public String remarks;
    public String usedOrderId;
}
