/*
 * Named province holding its CityItem entries in a list that starts empty rather than null.
 */
package com.qs.flyingmouse.model;

import java.util.ArrayList;
import java.util.List;

public class ProvinceItem {
    public String name;
    public List<CityItem> list = new ArrayList<>();
}
