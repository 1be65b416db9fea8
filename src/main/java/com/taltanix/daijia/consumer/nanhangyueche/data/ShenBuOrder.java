package com.taltanix.daijia.consumer.nanhangyueche.data;

import java.io.Serializable;

/**
 * 订单详情；type 为订单类型 (0 代驾 1 专车 2 货运 3 跑腿 4 专线)
 */
public class ShenBuOrder implements Serializable {
    public long orderId;
    public String orderNumber;
    public String status;
    public String startAddress;
    public String endAddress;
    public double realCash;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
