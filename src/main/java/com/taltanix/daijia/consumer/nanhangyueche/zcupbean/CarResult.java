/*
 * Car-type query response: a status code, a message and the car types in data.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zcupbean;

import java.util.ArrayList;

/**
 * 车型查询结果
 */
public class CarResult {
    public int code;
    public String message;
    public ArrayList<CarTypeBean> data;
}
