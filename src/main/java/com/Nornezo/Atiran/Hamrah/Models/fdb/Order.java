/*
 * Holds an order for Jackson JSON and DBFlow's BaseModel: totals, a creation time, a description,
 * a stamp and a list of OrderDetail lines. @JsonIgnore marks local values such as visit, orderId,
 * name and pishFactNo, and is also placed on most getters. Details starts as an empty list.
 * addOrderDetail appends to it, while the constructor, setOrderDetails and loadOrderDetails
 * replace it; loadOrderDetails queries the OrderDetail rows whose order_orderId equals this
 * order's orderId.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Excludes BaseModel's modelAdapter property from Jackson's reading and writing.
 */
@JsonIgnoreProperties("modelAdapter")
public class Order extends BaseModel implements Serializable {
    @JsonIgnore
    public Visit visit;
    public long Created;
    public String Description;
    public String Stamp;
    @JsonIgnore
    private String name;
    /**
     * Starts empty rather than null, so addOrderDetail works on a new Order; the seven-argument
     * constructor replaces it with the caller's list, which may be null.
     */
    public List<OrderDetail> Details = new ArrayList<>();
    public double RawPrice;
    public int DiscountPrice;

    @JsonIgnore
    public int AvarezMaliat;

    @JsonIgnore
    public int Poromotion;

    @JsonIgnore
    public int SumAllDisCount;

    @JsonIgnore
    public int SumAllCalculated;

    public int getAvarezMaliat() {
        return AvarezMaliat;
    }

    public void setAvarezMaliat(int avarezMaliat) {
        AvarezMaliat = avarezMaliat;
    }

    public int getPoromotion() {
        return Poromotion;
    }

    public void setPoromotion(int poromotion) {
        Poromotion = poromotion;
    }

    public int getSumAllDisCount() {
        return SumAllDisCount;
    }

    public void setSumAllDisCount(int sumAllDisCount) {
        SumAllDisCount = sumAllDisCount;
    }

    public int getSumAllCalculated() {
        return SumAllCalculated;
    }

    public void setSumAllCalculated(int sumAllCalculated) {
        SumAllCalculated = sumAllCalculated;
    }

    public int TotalPrice;
    @JsonIgnore
    public int orderId;
    @JsonIgnore
    public int test;
    @JsonIgnore
    public long pishFactNo;

    public Order() {
        super();
    }

    /**
     * The CreatedT parameter is stored in the field Created. Details keeps the caller's list
     * itself, not a copy, so later changes made through either reference are shared.
     */
    public Order(
            double RawPrice,
            int DiscountPrice,
            int TotalPrice,
            long CreatedT,
            String Description,
            String Stamp,
            List<OrderDetail> Details) {
        super();

        this.RawPrice = RawPrice;
        this.DiscountPrice = DiscountPrice;
        this.TotalPrice = TotalPrice;
        this.Created = CreatedT;
        this.Description = Description;
        this.Stamp = Stamp;
        this.Details = Details;

    }

    public int getCounterAnbarSelected() {
        return test;
    }

    public void setCounterAnbarSelected(int counterAnbarSelected) {
        this.test = counterAnbarSelected;
    }

    @JsonIgnore
    public int getOrderId() {
        return this.orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Jackson derives a lower-camel-case name such as rawPrice from a getter, which differs from
     * the capitalized public field RawPrice; ignoring the getter keeps JSON to the field's own
     * property.
     */
    @JsonIgnore
    public double getRawPrice() {
        return RawPrice;
    }

    public void setRawPrice(double s) {
        RawPrice = s;
    }

    @JsonIgnore
    public int getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(int s) {
        DiscountPrice = s;
    }

    @JsonIgnore
    public int getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(int s) {
        TotalPrice = s;
    }

    @JsonIgnore
    public long getCreatedT() {
        return Created;
    }

    public void setCreatedT(long s) {
        Created = s;
    }

    @JsonIgnore
    public String getDescription() {
        return Description;
    }

    public void setDescription(String s) {
        Description = s;
    }

    @JsonIgnore
    public String getStamp() {
        return Stamp;
    }

    public void setStamp(String s) {
        Stamp = s;
    }

    @JsonIgnore
    public Visit getVisit() {
        return visit;
    }

    public void setVisit(Visit visit) {
        this.visit = visit;
    }

    @JsonIgnore
    public List<OrderDetail> getOrderDetails() {
        return Details;
    }

    public void setOrderDetails(List<OrderDetail> orderDetails) {
        Details = orderDetails;
    }

    /**
     * Replaces Details with a fresh query result instead of merging, so details added in memory
     * and not saved are dropped. orderId must be set first, because the filter compares
     * OrderDetail's order_orderId to it; with orderId 0, only rows linked to 0 match.
     */
    public void loadOrderDetails() {
        Details = SQLite.select().from(OrderDetail.class).where(OrderDetail_Table.order_orderId.eq(orderId)).queryList();
    }

    /**
     * Appends to whatever list Details holds now; after setOrderDetails(null) or a null
     * constructor argument this throws NullPointerException.
     */
    public void addOrderDetail(OrderDetail orderDetail) {
        Details.add(orderDetail);
    }

    @JsonIgnore
    public String getName() {
        return name;
    }

    /**
     * name is private and hidden from JSON on its field, getter and setter alike.
     */
    @JsonIgnore
    public void setName(String name) {
        this.name = name;
    }


    public long getPishFactNo() {
        return pishFactNo;
    }

    public void setPishFactNo(long pishFactNo) {
        this.pishFactNo = pishFactNo;
    }
}
