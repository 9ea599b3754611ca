/*
 * Fetches the province, city and area tree by GET and flattens it into nested ProvinceItem objects
 * and two parallel string lists indexed by province. The parser walks data, then each province's
 * list of cities, then each city's list of area strings. It fills list, options2Items and
 * options3Items in lockstep, so index i refers to the same province in all three.
 */
package com.qs.flyingmouse.conn;

import com.qs.flyingmouse.model.CityItem;
import com.qs.flyingmouse.model.ProvinceItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取代理城市
 */
@HttpInlet(Conn.GETADDRESS)
public class GetAgencyAddress extends BaseAsyGet<GetAgencyAddress.Info> {

    public GetAgencyAddress(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // A false or missing success returns null; a successful reply with no data array still
        // returns an Info whose three collections are empty.
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    ProvinceItem provinceItem = new ProvinceItem();
                    provinceItem.name = json.optString("name");
                    // Built once per province; position j in cityNames and in areaNamesByCity
                    // matches the j-th CityItem added to provinceItem.list.
                    ArrayList<String> cityNames = new ArrayList<>();
                    ArrayList<ArrayList<String>> areaNamesByCity = new ArrayList<>();
                    JSONArray jsonArray2 = json.optJSONArray("list");
                    if (jsonArray2 != null) {
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject json2 = jsonArray2.optJSONObject(j);
                            CityItem cityItem = new CityItem();
                            cityItem.name = json2.optString("name");
                            ArrayList<String> areaNames = new ArrayList<>();
                            JSONArray jsonArray3 = json2.optJSONArray("list");
                            if (jsonArray3 != null) {
                                for (int k = 0; k < jsonArray3.length(); k++) {
                                    // Area names go into the CityItem's list in server order; a
                                    // city without a list array keeps that list empty.
                                    cityItem.list.add(jsonArray3.optString(k));
                                }
                            }
                            cityNames.add(json2.optString("name"));
                            provinceItem.list.add(cityItem);
                            // Copies the areas into a new list, so options3Items holds a separate
                            // list object rather than the CityItem's own list.
                            areaNames.addAll(cityItem.list);
                            areaNamesByCity.add(areaNames);
                        }
                    }
                    // Every province adds one entry to all three outputs even when it has no
                    // cities, which keeps the indexes aligned; for example, two provinces where
                    // the first has cities A and B give options2Items [[A, B], [...]].
                    info.options2Items.add(cityNames);
                    info.options3Items.add(areaNamesByCity);
                    info.list.add(provinceItem);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * Non-static inner class, so each instance belongs to a GetAgencyAddress; all three
     * collections start empty and only parser fills them.
     */
    public class Info {
        public List<ProvinceItem> list = new ArrayList<>();
        public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    }

}
