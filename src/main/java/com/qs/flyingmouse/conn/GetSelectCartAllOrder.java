/*
 * Loads one page of cart orders for the rider, sending pageNo, latitude, longitude and riderId. On
 * success the paging numbers are copied from the reply, and each element of data becomes a
 * TakeoutOrderItem. The shop object (dbBusiness) and the delivery address object
 * (dbCartOrderAddress) are flattened into its fields together with their coordinates. On failure
 * the result is null.
 */
package com.qs.flyingmouse.conn;

import com.qs.flyingmouse.model.TakeoutOrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//跑腿代买抢单
@HttpInlet(Conn.CARTORDER_SELECTALLORDER)
public class GetSelectCartAllOrder extends BaseAsyPost<GetSelectCartAllOrder.Info> {
    /***	pageNo:分页数**/
    public int pageNo;
    /***	纬度**/
    public String latitude;
    /***	经度**/
    public String longitude;
    /***	骑士ID**/
    public String riderId;

    public GetSelectCartAllOrder(AsyCallBack<GetSelectCartAllOrder.Info> back) {
        super(back);
    }

    @Override
    protected GetSelectCartAllOrder.Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            info.current_page = jsonObject.optInt("pageNum");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("pageSize");
            // Ceiling division over total and pageSize: 30 orders at 10 per page give 29/10+1 = 3
            // pages.
            info.total_page = (info.total - 1) / info.per_page + 1;
            JSONArray array = jsonObject.optJSONArray("data");
            // With no data array the list simply stays empty.
            if (array != null) {
                for (int i = 0, s = array.length(); i < s; i++) {
                    JSONObject o = array.optJSONObject(i);
                    TakeoutOrderItem item = new TakeoutOrderItem();
                    item.id = o.optString("id");
                    item.cartOrderStatus = o.optString("cartOrderStatus");
                    item.estimate = o.optString("estimate");
                    JSONObject dbBusiness = o.optJSONObject("dbBusiness");
                    if (dbBusiness != null) {
                        item.businessName = dbBusiness.optString("businessName");
                        item.businessPhone = dbBusiness.optString("businessPhone");
                        // Unlike the errand requests, province is left out: the shop address is
                        // city, area and businessAddress joined with no separator.
                        item.businessAddress = dbBusiness.optString("city") + dbBusiness.optString("area") + dbBusiness.optString("businessAddress");
                        item.shop_latitude = dbBusiness.optString("latitude");
                        item.shop_longitude = dbBusiness.optString("longitude");
                    }
                    // Each nested object is optional; when one is absent, the item's shop or
                    // customer fields keep their initial values.
                    JSONObject dbCartOrderAddress = o.optJSONObject("dbCartOrderAddress");
                    if (dbCartOrderAddress != null) {
                        item.username = dbCartOrderAddress.optString("name");
                        item.tel = dbCartOrderAddress.optString("tel");
                        // The customer address follows the same city, area and address pattern,
                        // again without province.
                        item.userAddress = dbCartOrderAddress.optString("city") + dbCartOrderAddress.optString("area") + dbCartOrderAddress.optString("address");
                        item.user_latitude = dbCartOrderAddress.optString("latitude");
                        item.user_longitude = dbCartOrderAddress.optString("longitude");
                    }
                    // These three values are read straight from the order element as strings, with
                    // no parsing.
                    item.riderOrderMoney = o.optString("riderOrderMoney");
                    item.length = o.optString("length");
                    item.addressLength = o.optString("addressLength");
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public int total_page;
        public List<TakeoutOrderItem> list = new ArrayList<TakeoutOrderItem>();
    }
}
