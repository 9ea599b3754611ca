/*
 * Loads one takeout order by id, sending latitude and longitude with the request, and flattens the
 * nested reply into a single Info. The parser reads obj for the order fields and turns its
 * dbCartOrderGoods array into ProductItem entries. It reads dbBusiness for the shop's name, phone,
 * address and coordinates, and dbCartOrderAddress for the recipient's. An absent nested object
 * leaves its Info fields null, and a missing obj gives an Info with only an empty goods list.
 */
package com.qs.flyingmouse.conn;

import com.qs.flyingmouse.model.ProductItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外卖订单 - 查询一条Order
 */
@HttpInlet(Conn.CARTORDER_SELECTBYID)
public class GetCartOrderSelectById extends BaseAsyPost<GetCartOrderSelectById.Info> {

    public String id;
    public String latitude;
    public String longitude;

    public GetCartOrderSelectById(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            JSONObject json = jsonObject.optJSONObject("obj");
            if (json != null) {
                // Goods keep server order; a line without goodsNum gets quantity 0.
                JSONArray jsonArray = json.optJSONArray("dbCartOrderGoods");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json2 = jsonArray.optJSONObject(i);
                        ProductItem productItem = new ProductItem();
                        productItem.id = json2.optString("goodsId");
                        productItem.num = json2.optInt("goodsNum", 0);
                        productItem.goodsName = json2.optString("goodsName");
                        info.list.add(productItem);
                    }
                }
                // Order-level fields are read only when obj exists; a key missing from obj becomes
                // empty text through optString.
                info.orderNumber = json.optString("orderNumber");
                info.cartOrderId = json.optString("cartOrderId");
                info.cartOrderStatus = json.optString("cartOrderStatus");
                // money and riderOrderMoney are both read from riderOrderMoney, so they always
                // hold the same text.
                info.money = json.optString("riderOrderMoney");
                info.remarks = json.optString("remarks");
                info.createTime = json.optString("createTime");
                info.endTime = json.optString("endTime");
                info.estimate = json.optString("estimate");
                // overTime falls back to 0 when it is absent or not numeric; the time fields above
                // stay as the server's strings.
                info.overTime = json.optInt("overTime", 0);
                info.riderOrderMoney = json.optString("riderOrderMoney");
                info.length = json.optString("length");
                info.addressLength = json.optString("addressLength");
                JSONObject json2 = json.optJSONObject("dbBusiness");
                if (json2 != null) {
                    info.businessName = json2.optString("businessName");
                    // The address joins city, area and street with no separator, so city X, area Y
                    // and street Z give XYZ, and a missing part adds nothing.
                    info.businessAddress = json2.optString("city") + json2.optString("area") + json2.optString("businessAddress");
                    info.businessPhone = json2.optString("businessPhone");
                    info.shop_latitude = json2.optString("latitude"); // 商家纬度
                    info.shop_longitude = json2.optString("longitude"); // 商家经度
                }
                // The recipient block fills Info's own latitude and longitude, which are separate
                // from the request fields of the same names on the outer class.
                JSONObject jsonObject2 = json.optJSONObject("dbCartOrderAddress");
                if (jsonObject2 != null) {
                    info.name = jsonObject2.optString("name");
                    info.tel = jsonObject2.optString("tel");
                    info.address = jsonObject2.optString("city") + jsonObject2.optString("area") + jsonObject2.optString("address");
                    info.longitude = jsonObject2.optString("longitude");    //收货经度
                    info.latitude = jsonObject2.optString("latitude");  //收货纬度
                }
            }
            return info;
        }
        return null;
    }

    /**
     * Non-static inner holder. A String field stays null when its source object is absent, but
     * becomes empty text when its key is missing from a present object.
     */
    public class Info {

        public String orderNumber;  // 订单编号
        public String cartOrderId;  //外卖ID
        public String cartOrderStatus; //订单状态

        public String name;  //姓名
        public String tel;   //电话
        public String address;   //地址
        public String longitude; //经度
        public String latitude;  //纬度

        public String businessName;   //商户名称
        public String businessPhone;  //商户电话
        public String businessAddress;    //商户
        public String shop_longitude; //经度
        public String shop_latitude;  //纬度

        public String money;
        public String payType;

        public String createTime;   //创建时间
        public String endTime; // 完成时间
        public String estimate; //预计送达
        public int overTime = 0; // 超时时间

        public String remarks;    //备注
        public String riderOrderMoney;    //送餐费
        public String length; // 送货距离
        public String addressLength; // 收货距离

        public List<ProductItem> list = new ArrayList<>();
    }

}
