/*
 * Posts a rider id and turns the reply into that rider's balance, a bind flag, a content text and
 * the list of bank cards on file. The top-level fields money, str and content go onto Info, and
 * each data element becomes an unselected BankCardItem.
 */
package com.qs.flyingmouse.conn;

import com.qs.flyingmouse.model.BankCardItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取提现方式
 */
@HttpInlet(Conn.RIDERBANK_SELECTBYRIDERID)
public class GetBusinessBankList extends BaseAsyPost<GetBusinessBankList.Info> {

    public String riderId;

    public GetBusinessBankList(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            // Missing or non-numeric money falls back to 0.
            info.money = jsonObject.optDouble("money", 0);
            // Only the exact string "0" clears bind; any other value, including a missing str
            // (which optString reads as empty text), sets it to true.
            if (jsonObject.optString("str").equals("0")) {
                info.bind = false;
            } else {
                info.bind = true;
            }
            info.content = jsonObject.optString("content");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    BankCardItem bankCardItem = new BankCardItem();
                    bankCardItem.id = json.optString("id");
                    bankCardItem.bankNumber = json.optString("bankNumber");
                    bankCardItem.bankType = json.optString("bankType");
                    bankCardItem.name = json.optString("name");
                    bankCardItem.documentType = json.optString("documentType");
                    bankCardItem.documentNumber = json.optString("documentNumber");
                    // The logo comes from the bankLogo key but is stored in img.
                    bankCardItem.img = json.optString("bankLogo");
                    bankCardItem.tel = json.optString("tel");
                    // Every card starts unselected, so any selection state is set later, outside
                    // this parser.
                    bankCardItem.isSelect = false;
                    info.list.add(bankCardItem);
                }
            }
            return info;
        }
        return null;
    }

    public class Info {

        /**
         * bind : true
         * content : 该银行卡不支持提现
         * money : 0
         */
        public boolean bind;
        public String content;
        public double money = 0;
        public List<BankCardItem> list = new ArrayList<>();
    }

}
