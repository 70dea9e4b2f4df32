/*
 * Describes one line of an order: a product id, a unit count and a count, raw, discount and total
 * prices, a per-unit price, warehouse and promotion values, and a back reference to its Order. It
 * extends DBFlow's BaseModel and is read and written by Jackson, which skips modelAdapter and the
 * fields order, orderDetailID and shmo. Most members are plain accessors; setDiscountPercent caps
 * its value at 100, and the copy constructor copies only the product, price and count fields.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties("modelAdapter")
public class OrderDetail extends BaseModel implements Serializable {
    @JsonIgnore
    Order order;
    public BigDecimal UnitCount;
    public int DetailCount;
    public int ProductID;
    public double RawPrice;
    public double DiscountPrice;
    public double TotalPrice;
    public String Description;


    @JsonIgnore
    public int orderDetailID;

    public int RdfAnbar;

    public int GroupKala;
    public float Total_Kala;

    public String CASDetailAnbar = "0";

    public int CounterPriceSelected = 0;
    public BigDecimal JozPrice;
    @JsonIgnore
    public int shmo;
    public String PromotionName = "";
    public int Promotion = 0;
    public boolean PromotionPrint = false;
    public boolean IsHaveTassaodi = false;
    public boolean PromotionPrint2 = false;
    public int TypePromotion = 0;
    /**
     * Written through setDiscountPercent, which caps it at 100; direct writes to this public field
     * skip that cap.
     */
    public double discountPercent;
    public boolean IsPrize=false;

    public OrderDetail() {
        super();
    }

    public OrderDetail(
            int ProductID,
            double RawPrice,
            double DiscountPrice,
            double TotalPrice,
            BigDecimal UnitCount,
            int DetailCount,
            BigDecimal JozPrice) {
        super();


        this.ProductID = ProductID;
        this.RawPrice = RawPrice;
        this.DiscountPrice = DiscountPrice;
        this.TotalPrice = TotalPrice;
        this.UnitCount = UnitCount;
        this.DetailCount = DetailCount;
        this.JozPrice = JozPrice;

    }

    /**
     * Copies the product id, the three prices, UnitCount, DetailCount and JozPrice only; the order
     * link, warehouse, group, promotion, prize and discountPercent values keep their field
     * defaults, such as CASDetailAnbar "0" and Promotion 0. The BigDecimal references are shared
     * with the source, not copied. Java inserts the BaseModel no-argument constructor call here,
     * and a null argument throws NullPointerException.
     */
    public OrderDetail(OrderDetail orderDetail) {
        this.ProductID = orderDetail.ProductID;
        this.RawPrice = orderDetail.RawPrice;
        this.DiscountPrice = orderDetail.DiscountPrice;
        this.TotalPrice = orderDetail.TotalPrice;
        this.UnitCount = orderDetail.UnitCount;
        this.DetailCount = orderDetail.DetailCount;
        this.JozPrice = orderDetail.JozPrice;
    }


    public String getCASDetailAnbar() {
        return CASDetailAnbar;
    }

    public void setCASDetailAnbar(String CASDetailAnbar) {
        this.CASDetailAnbar = CASDetailAnbar;
    }

    public int getCounterPriceSelected() {
        return CounterPriceSelected;
    }

    public void setCounterPriceSelected(int counterPriceSelected) {
        CounterPriceSelected = counterPriceSelected;
    }

    public String getPromotionName() {
        return PromotionName;
    }

    public void setPromotionName(String promotionName) {
        PromotionName = promotionName;
    }

    public boolean isPromotionPrint() {
        return PromotionPrint;
    }

    public void setPromotionPrint(boolean promotionPrint) {
        PromotionPrint = promotionPrint;
    }

    public boolean isHaveTassaodi() {
        return IsHaveTassaodi;
    }

    public void setHaveTassaodi(boolean haveTassaodi) {
        IsHaveTassaodi = haveTassaodi;
    }

    public boolean isPromotionPrint2() {
        return PromotionPrint2;
    }

    public void setPromotionPrint2(boolean promotionPrint2) {
        PromotionPrint2 = promotionPrint2;
    }

    public int getTypePromotion() {
        return TypePromotion;
    }

    public void setTypePromotion(int typePromotion) {
        TypePromotion = typePromotion;
    }

    public boolean isPrize() {
        return IsPrize;
    }

    public void setPrize(boolean prize) {
        IsPrize = prize;
    }

    public int getPromotion() {
        return Promotion;
    }

    public void setPromotion(int promotion) {
        Promotion = promotion;
    }

    public int getGroupKala() {
        return GroupKala;
    }

    public void setGroupKala(int groupKala) {
        GroupKala = groupKala;
    }

    public float getTotal_Kala() {
        return Total_Kala;
    }

    /**
     * Accepts an int, which is widened to float when stored; a fractional value can only be set
     * through the public field.
     */
    public void setTotal_Kala(int total_Kala) {
        Total_Kala = total_Kala;
    }

    @JsonIgnore
    public int getRdfAnbar() {
        return RdfAnbar;
    }

    public void setRdfAnbar(int rdfAnbar) {
        RdfAnbar = rdfAnbar;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        // Only the upper bound is enforced: 150 becomes 100, while a negative value such as -5 is
        // stored unchanged.
        if (discountPercent > 100) {
            discountPercent = 100;
        }
        this.discountPercent = discountPercent;
    }

    @JsonIgnore
    public int getProductID() {
        return ProductID;
    }


    public void setProductID(int s) {
        ProductID = s;
    }

    @JsonIgnore
    public double getRawPrice() {
        return RawPrice;
    }


    public void setRawPrice(double s) {
        RawPrice = s;
    }

    @JsonIgnore
    public double getDiscountPrice() {
        return DiscountPrice;
    }


    public void setDiscountPrice(double s) {
        DiscountPrice = s;
    }

    @JsonIgnore
    public double getTotalPrice() {
        return TotalPrice;
    }


    public void setTotalPrice(double s) {
        TotalPrice = s;
    }

    @JsonIgnore
    public BigDecimal getUnitCount() {
        return UnitCount;
    }


    public void setUnitCount(BigDecimal s) {
        UnitCount = s;
    }

    @JsonIgnore
    public int getDetailCount() {
        return DetailCount;
    }


    public void setDetailCount(int s) {
        DetailCount = s;
    }

    @JsonIgnore
    public BigDecimal getJozPrice() {
        return JozPrice;
    }


    public void setJozPrice(BigDecimal s) {
        JozPrice = s;
    }

    @JsonIgnore
    public int getOrderDetailID() {
        return orderDetailID;
    }

    public void setOrderDetailID(int orderDetailID) {
        this.orderDetailID = orderDetailID;
    }

    /**
     * Returns the link set by setOrder; Order.addOrderDetail does not set it when a detail is
     * added.
     */
    @JsonIgnore
    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    @JsonIgnore
    public int getShmo() {
        return shmo;
    }

    public void setShmo(int shmo) {
        this.shmo = shmo;
    }
}
