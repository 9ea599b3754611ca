/*
 * Fetches one errand order by id, sending id and status, and copies the reply's obj into a flat
 * Info. Besides the order's own fields, the parser flattens the recipient and sender address
 * objects with their coordinates and the assigned rider's profile. It also reads the pickup code
 * and wraps the customer's photo URL into a one-element ImgIcon list. A success reply without obj
 * still returns an Info holding default values, and a failed reply returns null.
 */
package com.qs.flyingmouse.conn;

import com.qs.flyingmouse.model.ImgIcon;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONObject;

//跑腿根据id查询详情
@HttpInlet(Conn.RUNORDER_SELECTBYID)
public class GetRunOrderDetail extends BaseAsyPost<GetRunOrderDetail.Info> {
    public String id;
    /**
     * This request parameter starts as "1" unless the caller sets it.
     */
    public String status = "1";

    public GetRunOrderDetail(AsyCallBack<GetRunOrderDetail.Info> back) {
        super(back);
    }

    @Override
    protected GetRunOrderDetail.Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            JSONObject o = jsonObject.optJSONObject("obj");
            // When obj is missing, every field keeps its initial value: null strings, except
            // kilometre, kmMoney and kgMoney, which read "0", plus an empty list.
            if (o != null) {
                info.id = o.optString("id");
                info.runOrderId = o.optString("runOrderId");
                info.payType = o.optString("payType");
                info.payTime = o.optString("payTime");
                info.runOrderStatus = o.optString("runOrderStatus");
                info.freightWeight = o.optString("freightWeight");
                info.category = o.optString("category");
                // money takes riderOrderMoney, while runMoney, kmMoney and kgMoney keep the
                // separate fee parts as the server sent them.
                info.money = o.optString("riderOrderMoney");
                info.runMoney = o.optString("runMoney");
                info.kmMoney = o.optString("kmMoney");
                info.kgMoney = o.optString("kgMoney");
                info.remarks = o.optString("remarks");
                info.createTime = o.optString("createTime");
                info.type = o.optString("type");
                // Once obj exists, optString replaces the "0" defaults of kilometre, kmMoney and
                // kgMoney with an empty string if the key is absent, so callers that parse them as
                // numbers must also handle "".
                info.kilometre = o.optString("kilometre");

                JSONObject shouRunOrderAddress = o.optJSONObject("shouRunOrderAddress");
                if (shouRunOrderAddress != null) {
                    info.shou_name = shouRunOrderAddress.optString("name");
                    info.shou_tel = shouRunOrderAddress.optString("tel");
                    info.shou_address = shouRunOrderAddress.optString("address");
                    info.shou_latitude = shouRunOrderAddress.optString("latitude");
                    info.shou_longitude = shouRunOrderAddress.optString("longitude");
                    // Same concatenation as the list requests: province, city, area and street
                    // with no separator.
                    info.shou_addressStr = shouRunOrderAddress.optString("province") + shouRunOrderAddress.optString("city") +
                            shouRunOrderAddress.optString("area") + shouRunOrderAddress.optString("address");
                }
                JSONObject faRunOrderAddress = o.optJSONObject("faRunOrderAddress");
                if (faRunOrderAddress != null) {
                    info.fa_name = faRunOrderAddress.optString("name");
                    info.fa_tel = faRunOrderAddress.optString("tel");
                    info.fa_address = faRunOrderAddress.optString("address");
                    info.fa_latitude = faRunOrderAddress.optString("latitude");
                    info.fa_longitude = faRunOrderAddress.optString("longitude");
                    info.fa_addressStr = faRunOrderAddress.optString("province") + faRunOrderAddress.optString("city") +
                            faRunOrderAddress.optString("area") + faRunOrderAddress.optString("address");
                }
                JSONObject rider = o.optJSONObject("rider");
                if (rider != null) {
                    // riderId comes from the nested rider object's id, not from a top-level field,
                    // and stays null when no rider is attached.
                    info.riderId = rider.optString("id");
                    info.img = rider.optString("img");
                    info.nickName = rider.optString("nickName");
                    info.qs_tel = rider.optString("tel");
                }

                info.image = o.optString("image");//客户下单时候上传的图片地址
                // optString returns "" rather than null for a missing key, so this check cannot
                // throw. An empty or absent image leaves list empty; otherwise list gets exactly
                // one ImgIcon with a blank title.
                if (!info.image.equals("")) {
                    ImgIcon item = new ImgIcon();
                    item.img = info.image;
                    item.title = "";
                    info.list.add(item);
                }

                // code is read last and separately from the nested objects, so it is filled even
                // when rider or the addresses are missing.
                info.code = o.optString("code");
            }
            return info;
        }
        return null;
    }

    /**
     * Plain holder for the parsed detail; every field is public and assigned directly by parser.
     */
    public class Info {
        public String id;
        public String runOrderId;                 //订单编号
        public String payType;
        public String payTime;
        public String runOrderStatus;//订单状态，0未支付，1待接单，2待取货，3运送中，4已送达，5取消，6待评价，7已完结  8：拒绝
        public String riderId;                        //骑士ID
        public String img;                        //骑士图像
        public String nickName;                        //骑士昵称
        public String qs_tel;                        //骑士电话号码
        public String code;                        //揽件取货码
        public String money;//骑士获得金额

        public String shou_name;//：收件人名字
        public String shou_tel;//：收件人电话
        public String shou_address;//：收件地址
        public String shou_addressStr;//：收件地址
        public String shou_latitude;//：收件纬度
        public String shou_longitude;//：收件经度

        public String fa_name;//：发件人
        public String fa_tel;//：发件人电话
        public String fa_address;//：发件地址
        public String fa_addressStr;//：发件地址
        public String fa_latitude;//：发件纬度
        public String fa_longitude;//：发件经度

        public String freightWeight;//：物品重量
        public String category;//：物品类别
        public String type;
        public String image;//:物品照
        public String runMoney;//跑腿基础费
        public String kilometre = "0";//公里数
        public String kmMoney = "0";//公里的钱
        public String kgMoney = "0";//公斤的钱

        public String remarks;//：下单备注
        public String createTime;//：创建订单日期

        public ArrayList<ImgIcon> list = new ArrayList<ImgIcon>();
    }
}
