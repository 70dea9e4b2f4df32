/*
 * Stores one price record per row in the DBShopping database through DBFlow, holding a Shka value,
 * a quantity-like Shmo, a date string, a price and a discount percentage, with plain getters and
 * setters for each. The row key lpId is generated by the database and is left out of Jackson JSON.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = DBShopping.class)
public class LastPrice extends BaseModel {

    /**
     * autoincrement lets SQLite assign lpId on insert. JsonIgnore keeps this local key out of
     * serialized and deserialized JSON.
     */
    @JsonIgnore
    @PrimaryKey(autoincrement = true)
    public int lpId;
    @Column
    public int Shka;

    @Column
    public float Shmo;

    /**
     * Date is kept as a plain String, so any date format or ordering depends on the text written
     * by callers.
     */
    @Column
    public String Date;
    @Column
    public float Price;
    @Column
    public float DiscountPer;

    public int getShka() {
        return Shka;
    }

    public void setShka(int shka) {
        Shka = shka;
    }

    public float getShmo() {
        return Shmo;
    }

    public void setShmo(float shmo) {
        Shmo = shmo;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public float getDiscountPer() {
        return DiscountPer;
    }

    public void setDiscountPer(float discountPer) {
        DiscountPer = discountPer;
    }
}
