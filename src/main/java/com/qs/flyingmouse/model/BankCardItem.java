/*
 * Plain holder for one bank card and its owner's details, accessed through public fields.
 */
package com.qs.flyingmouse.model;

/**
 * 银行卡
 */
public class BankCardItem {
    public String id;
    public String name;
    public String documentType;
    public String documentNumber;
    /**
     * Defaults to false, so a new card starts unselected.
     */
    public boolean isSelect = false;
    public String tel;
    public String bankType;
    public String bankNumber;
    public String img;
}
