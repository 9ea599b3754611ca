/*
 * Loads one page of errand orders for a rider, filtered by runOrderStatus, and also sends pageNo,
 * latitude, longitude and riderId. The reply's pageNum, total and pageSize fill the paging fields.
 * Each element of data becomes a RunOrderItem with its recipient (shou) and sender (fa) address
 * objects flattened in, and a failed reply yields null. The item mapping is the same as
 * GetRunOrderAll's, key for key.
 */
package com.qs.flyingmouse.conn;

import com.qs.flyingmouse.model.RunOrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//跑腿订单列表
@HttpInlet(Conn.RUNORDER_SELECTBYRIDERID)
public class GetSelectRunOrder extends BaseAsyPost<GetSelectRunOrder.Info> {
    /***	pageNo:分页数**/
    public int pageNo;
    /***	runOrderStatus:订单状态，1待接单，2待取货，3运送中，4已送达，5取消，6待评价，7已完结  8：拒绝**/
    public String runOrderStatus;
    /***	纬度**/
    public String latitude;
    /***	经度**/
    public String longitude;
    /***	骑士ID**/
    public String riderId;

    public GetSelectRunOrder(AsyCallBack<GetSelectRunOrder.Info> back) {
        super(back);
    }

    @Override
    protected GetSelectRunOrder.Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            info.current_page = jsonObject.optInt("pageNum");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("pageSize");
            // Ceiling division: total 9 with pageSize 4 gives 8/4+1 = 3 pages, and total 8 gives
            // 7/4+1 = 2.
            info.total_page = (info.total - 1) / info.per_page + 1;
            JSONArray array = jsonObject.optJSONArray("data");
            // Without a data array the list stays empty, since Info builds it at construction.
            if (array != null) {
                for (int i = 0, s = array.length(); i < s; i++) {
                    JSONObject o = array.optJSONObject(i);
                    RunOrderItem item = new RunOrderItem();
                    item.id = o.optString("id");
                    item.runOrderId = o.optString("runOrderId");
                    item.payType = o.optString("payType");
                    item.payTime = o.optString("payTime");
                    item.runOrderStatus = o.optString("runOrderStatus");
                    item.freightWeight = o.optString("freightWeight");
                    // money is read from riderOrderMoney, while status, weight and times are kept
                    // as the raw strings the server sent.
                    item.money = o.optString("riderOrderMoney");
                    item.remarks = o.optString("remarks");
                    item.createTime = o.optString("createTime");
                    item.type = o.optString("type");
                    JSONObject shou_ad = o.optJSONObject("shouRunOrderAddress");
                    // Either address object may be absent; in that case the matching shou_ or fa_
                    // fields are left as RunOrderItem initialises them.
                    if (shou_ad != null) {
                        item.shou_name = shou_ad.optString("name");
                        item.shou_tel = shou_ad.optString("tel");
                        item.shou_address = shou_ad.optString("address");
                        // The display string joins province, city, area and address with no
                        // separator, while shou_address keeps the street part alone.
                        item.shou_addressStr = shou_ad.optString("province") + shou_ad.optString("city") + shou_ad.optString("area") + shou_ad.optString("address");
                    }
                    JSONObject fa_ad = o.optJSONObject("faRunOrderAddress");
                    if (fa_ad != null) {
                        item.fa_name = fa_ad.optString("name");
                        item.fa_tel = fa_ad.optString("tel");
                        item.fa_address = fa_ad.optString("address");
                        item.fa_addressStr = fa_ad.optString("province") + fa_ad.optString("city") + fa_ad.optString("area") + fa_ad.optString("address");
                    }
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * current_page and per_page are copied from the reply, total_page is derived from them, and
     * list holds the items in reply order.
     */
    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public int total_page;
        public List<RunOrderItem> list = new ArrayList<RunOrderItem>();
    }
}
