/*
 * Plain data model for one row of the Prize_Pelekani_Kala table, exposing each column as a public
 * field with a matching getter and setter. Prize_Pelekani_Kala_Table reads and writes the public
 * fields directly, and the accessors add no checks or side effects. BaseModel lets an instance be
 * saved, updated or deleted through its adapter, and Serializable lets it be passed as a whole.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class Prize_Pelekani_Kala extends BaseModel implements Serializable {

    public int getShka() {
        return shka;
    }

    public void setShka(int shka) {
        this.shka = shka;
    }

    public long getRdf() {
        return rdf;
    }

    public void setRdf(long rdf) {
        this.rdf = rdf;
    }

    public int getTed_st() {
        return ted_st;
    }

    public void setTed_st(int ted_st) {
        this.ted_st = ted_st;
    }

    public int getTed_end() {
        return ted_end;
    }

    public void setTed_end(int ted_end) {
        this.ted_end = ted_end;
    }

    public int getShkaja() {
        return shkaja;
    }

    public void setShkaja(int shkaja) {
        this.shkaja = shkaja;
    }

    public String getNakaja() {
        return nakaja;
    }

    public void setNakaja(String nakaja) {
        this.nakaja = nakaja;
    }

    public int getTedja() {
        return tedja;
    }

    public void setTedja(int tedja) {
        this.tedja = tedja;
    }

    public int getCusGroup() {
        return CusGroup;
    }

    public void setCusGroup(int cusGroup) {
        CusGroup = cusGroup;
    }

    public int getSysID() {
        return SysID;
    }

    public void setSysID(int sysID) {
        SysID = sysID;
    }

    public int getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(int provinceID) {
        ProvinceID = provinceID;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public int getRegionID() {
        return RegionID;
    }

    public void setRegionID(int regionID) {
        RegionID = regionID;
    }

    public int getPathID() {
        return PathID;
    }

    public void setPathID(int pathID) {
        PathID = pathID;
    }

    /// primary setting Kol Kala - joz kala
    public int shka;
    /**
     * Held as a long; the table adapter binds and reads it as a 64-bit value, so numbers past int
     * range survive.
     */
    public long rdf;
    public int ted_st;
    public int ted_end;
    
    /// setting joz kala
    public int shkaja,tedja,CusGroup,SysID,ProvinceID,CityID,RegionID,PathID;

    public String nakaja;
    
    /**
     * Required by the table adapter's newInstance, which creates an empty model before
     * loadFromCursor fills its fields.
     */
    public Prize_Pelekani_Kala () {}

    /**
     * Parameter order follows the table's column order, so nakaja comes right after shkaja even
     * though it is declared last among the fields.
     */
    public Prize_Pelekani_Kala(int shka, long rdf, int ted_st, int ted_end, int shkaja, String nakaja, int tedja, int cusGroup, int sysID, int provinceID, int cityID, int regionID, int pathID) {
        this.shka = shka;
        this.rdf = rdf;
        this.ted_st = ted_st;
        this.ted_end = ted_end;
        this.shkaja = shkaja;
        this.nakaja = nakaja;
        this.tedja = tedja;
        CusGroup = cusGroup;
        SysID = sysID;
        ProvinceID = provinceID;
        CityID = cityID;
        RegionID = regionID;
        PathID = pathID;
    }
}
