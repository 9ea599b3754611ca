/*
 * Order entry for a recycler-adapter list, holding contact, address, coordinate, status and image
 * data as public fields.
 */
package com.qs.flyingmouse.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;

public class OrderItem extends AppRecyclerAdapter.Item {
    public String id, orderId, weight, createTime, tel = "", img;
    /**
     * Address parts default to empty strings, while the coordinates stay null until they are set.
     */
    public String province = "", city = "", area = "", address = "", latitude, longitude;
    public int viewWidth;
    public int evaStatus = 0;
    public int complainStatus = 0;
    public String status, state, classify, appointmentTime, goodsContent = "";
    public ArrayList<ImgIcon> list = new ArrayList<>();
}
