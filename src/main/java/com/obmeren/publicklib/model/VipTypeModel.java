package com.obmeren.publicklib.model;

/**
 * One VIP plan of the remote config or of the built-in lists: display name, price text, memo
 * shown under the price, and the pay code sent when ordering it.
 */
public class VipTypeModel {
    public String name;
    public String price;
    public String memo;
    public String paycode;
}
