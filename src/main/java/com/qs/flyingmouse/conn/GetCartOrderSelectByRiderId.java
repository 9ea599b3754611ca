/*
 * Fetches one page of a rider's takeout orders, sending cartOrderStatus, a position and pageNo,
 * and returns paging numbers plus one TakeoutOrderItem per order. Each item merges the order's own
 * fields with the shop block dbBusiness and the recipient block dbCartOrderAddress. Each block's
 * city, area and street are joined into a single address string.
 */
package com.qs.flyingmouse.conn;

import com.qs.flyingmouse.model.TakeoutOrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外卖订单 - 查询某个骑手的所有订单
 */
@HttpInlet(Conn.CARTORDER_SELECTBYRIDERID)
public class GetCartOrderSelectByRiderId extends BaseAsyPost<GetCartOrderSelectByRiderId.Info> {

    public String riderId;
    public String latitude; // 纬度
    public String longitude; // 经度
    public String cartOrderStatus;
    public int pageNo; // 页码

    public GetCartOrderSelectByRiderId(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            // pageNum, total and pageSize map to current_page, total and per_page, and each falls
            // back to 0 when absent.
            info.current_page = jsonObject.optInt("pageNum");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("pageSize");
            // Integer ceiling division: total 25 with per_page 10 gives 24/10+1 = 3, total 20
            // gives 19/10+1 = 2, and total 0 gives -1/10+1 = 1 because Java truncates toward zero.
            info.total_page = (info.total - 1) / info.per_page + 1;
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    TakeoutOrderItem takeoutOrderItem = new TakeoutOrderItem();
                    takeoutOrderItem.id = json.optString("id");
                    takeoutOrderItem.cartOrderStatus = json.optString("cartOrderStatus");
                    takeoutOrderItem.estimate = json.optString("estimate");
                    JSONObject json2 = json.optJSONObject("dbBusiness");
                    if (json2 != null) {
                        takeoutOrderItem.businessName = json2.optString("businessName");
                        takeoutOrderItem.businessPhone = json2.optString("businessPhone");
                        takeoutOrderItem.businessAddress = json2.optString("city") + json2.optString("area") + json2.optString("businessAddress");
                        takeoutOrderItem.shop_latitude = json2.optString("latitude");
                        takeoutOrderItem.shop_longitude = json2.optString("longitude");
                    }
                    // json2 is reused for the address block; if dbCartOrderAddress is absent the
                    // user fields stay null, even when the shop fields were set.
                    json2 = json.optJSONObject("dbCartOrderAddress");
                    if (json2 != null) {
                        takeoutOrderItem.username = json2.optString("name");
                        takeoutOrderItem.tel = json2.optString("tel");
                        takeoutOrderItem.userAddress = json2.optString("city") + json2.optString("area") + json2.optString("address");
                        takeoutOrderItem.user_latitude = json2.optString("latitude");
                        takeoutOrderItem.user_longitude = json2.optString("longitude");
                    }
                    // Money and distances come from the order object itself, not from either
                    // nested block, so they are set even when both blocks are missing.
                    takeoutOrderItem.riderOrderMoney = json.optString("riderOrderMoney");
                    takeoutOrderItem.length = json.optString("length");
                    takeoutOrderItem.addressLength = json.optString("addressLength");
                    info.list.add(takeoutOrderItem);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * Non-static inner holder; list keeps the server's order, and the paging numbers describe the
     * page that was just parsed.
     */
    public class Info {

        public int current_page;
        public List<TakeoutOrderItem> list = new ArrayList<>();
        public int per_page;
        public int total;
        public int total_page;

    }
}
