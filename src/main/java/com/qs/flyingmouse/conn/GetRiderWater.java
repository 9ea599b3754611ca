/*
 * Requests one page of the rider's money-flow records, sending pageNo, type and riderId, and turns
 * the reply into a paged Info whose list holds one IncomeDetailsItem per element of the data
 * array. The page counters come from the reply's top-level pageNum, total and pageSize, and
 * total_page is derived from the last two; a failed reply yields null.
 */
package com.qs.flyingmouse.conn;

import com.qs.flyingmouse.model.IncomeDetailsItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//骑士流水记录列表
@HttpInlet(Conn.RIDERWATER)
public class GetRiderWater extends BaseAsyPost<GetRiderWater.Info> {
    public int pageNo;
    public String type;
    public String riderId;

    public GetRiderWater(AsyCallBack<GetRiderWater.Info> back) {
        super(back);
    }

    @Override
    protected GetRiderWater.Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            info.current_page = jsonObject.optInt("pageNum");
            info.total = jsonObject.optInt("total");
            info.per_page = jsonObject.optInt("pageSize");
            // Ceiling division: total 45 with pageSize 10 gives 44/10+1 = 5 pages; total 0 gives
            // -1/10+1 = 1, because Java integer division truncates toward zero.
            info.total_page = (info.total - 1) / info.per_page + 1;
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                for (int i = 0, s = array.length(); i < s; i++) {
                    JSONObject o = array.optJSONObject(i);
                    IncomeDetailsItem item = new IncomeDetailsItem();
                    item.id = o.optString("id");
                    item.orderWaterNum = o.optString("runOrderWaterNum");
                    item.type = o.optString("type");
                    item.remarks = o.optString("remarks");
                    item.createTime = o.optString("createTime");
                    // The item's price is the record's money field, and runOrderWaterNum is stored
                    // as orderWaterNum.
                    item.price = o.optString("money");
                    item.usedOrderId = o.optString("usedOrderId");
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
        public List<IncomeDetailsItem> list = new ArrayList<IncomeDetailsItem>();
    }
}
