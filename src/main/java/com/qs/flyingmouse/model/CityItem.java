/*
 * Named city holding a list of strings that starts empty rather than null.
 */
package com.qs.flyingmouse.model;

import java.util.ArrayList;
import java.util.List;

public class CityItem {
    public String name;
    public List<String> list = new ArrayList<>();
}
