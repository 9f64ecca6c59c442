/*
 * Holds one order of the user as private fields with getters: id, order number, status, payment
 * type, a source id, title, URL and creation time in seconds.
 */
package com.example.manufactor;

/** One order of the user. createTime is in seconds. */
public class My_Pay_Ben {
    private int id;
    private String orderNo;
    private String orderStatus;
    private String paymentType;
    private int sourceId;
    private String title;
    private String url;
    private Long createTime;

    public int getId() { return id; }
    public String getOrderNo() { return orderNo; }
    public String getOrderStatus() { return orderStatus; }
    /**
     * orderStatus is the only field with a setter; every other field keeps the value it was
     * created with.
     */
    public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }
    public String getPaymentType() { return paymentType; }
    public int getSourceId() { return sourceId; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public Long getCreateTime() { return createTime; }
}
