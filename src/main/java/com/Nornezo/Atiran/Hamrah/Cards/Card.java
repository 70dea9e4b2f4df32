/*
 * Holds one product's display values (title, prices, discount, unit fields, expiry date, VahSanj
 * and two identifiers) as a Serializable bean. It is filled either field by field or from a Kala
 * record. The productId accessors and getShkala all use the single shkala field, so setting a
 * product id changes what getShkala returns.
 */
package com.Nornezo.Atiran.Hamrah.Cards;

import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;

import java.io.Serializable;

public class Card implements Serializable {

    public String lblProductTitle;
    public float lblProductPrice;
    public double lblDiscount;
    public float lblCustomerPrice;
    public long lblUnit;
    public float lblUnitContent;
    public String exDate;
    public String vahSanj;
    public long mohvahhhh;
    public long shkala;

    public Card() {
    }

    /**
     * The productId argument is stored in shkala, since there is no separate product-id field;
     * every other argument goes to the field of the same name.
     */
    public Card(String lblProductTitle, float lblProductPrice, double lblDiscount, float lblCustomerPrice, long lblUnit, float lblUnitContent, String exDate, long mohvahhhh, long productId, String vahSanj) {
        this.lblProductTitle = lblProductTitle;
        this.lblProductPrice = lblProductPrice;
        this.lblDiscount = lblDiscount;
        this.lblCustomerPrice = lblCustomerPrice;
        this.lblUnit = lblUnit;
        this.lblUnitContent = lblUnitContent;
        this.exDate = exDate;
        this.mohvahhhh = mohvahhhh;
        this.shkala = productId;
        this.vahSanj = vahSanj;
    }

    /**
     * Copies the title, discount, final sale price, expiry date, VahSanj and the two identifiers
     * from the Kala. The unit fields start at zero, and the price field gets the constant 10
     * instead of a value taken from kala.
     */
    public Card(Kala kala) {
        this.lblProductTitle = kala.NaKa;
        this.lblProductPrice = 10;
        this.lblDiscount = kala.MaxTaf;
        this.lblCustomerPrice = kala.FinalSalePrice;
        this.lblUnit = 0;
        this.lblUnitContent = 0;
        this.mohvahhhh = kala.getMohVah();
        this.exDate = kala.ExpirationDate;
        this.shkala = kala.getShka();
        this.vahSanj = kala.VahSanj;
    }

    public long getShkala() {
        return shkala;
    }

    public String getLblProductTitle() {
        return lblProductTitle;
    }

    public void setLblProductTitle(String lblProductTitle) {
        this.lblProductTitle = lblProductTitle;
    }

    public float getLblProductPrice() {
        return lblProductPrice;
    }

    public void setLblProductPrice(float lblProductPrice) {
        this.lblProductPrice = lblProductPrice;
    }

    public double getLblDiscount() {
        return lblDiscount;
    }

    public void setLblDiscount(double lblDiscount) {
        this.lblDiscount = lblDiscount;
    }

    public float getLblCustomerPrice() {
        return lblCustomerPrice;
    }

    public void setLblCustomerPrice(float lblCustomerPrice) {
        this.lblCustomerPrice = lblCustomerPrice;
    }

    public long getLblUnit() {
        return lblUnit;
    }

    public void setLblUnit(long lblUnit) {
        this.lblUnit = lblUnit;
    }

    public float getLblUnitContent() {
        return lblUnitContent;
    }

    public void setLblUnitContent(float lblUnitContent) {
        this.lblUnitContent = lblUnitContent;
    }


    public String getExDate() {
        return exDate;
    }

    public void setExDate(String exDate) {
        this.exDate = exDate;
    }

    public long getMohvahhhh() {
        return mohvahhhh;
    }

    public void setMohvahhhh(long mohvahhhh) {
        this.mohvahhhh = mohvahhhh;
    }

    /**
     * Reads shkala, the same value getShkala returns, so the two getters always agree.
     */
    public long getProductId() {
        return shkala;
    }

    public void setProductId(long productId) {
        this.shkala = productId;
    }
}
