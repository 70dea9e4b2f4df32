/*
 * Plain data holder for eleven int values and one String, with a full constructor, an empty one,
 * and a getter and setter for each field. Nothing here reads, checks or derives the values, and
 * because the fields are public, callers can bypass the accessors.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

public class PelekaniKala {

    /**
     * These fields are declared in a different order from the constructor parameters, so match
     * them by name, not by position.
     */
    public  int shka,ted_st,ted_end,shkaja,tedja,CusGroup , SysID , ProvinceID , CityID , RegionID , PathID;
    public String nakaja;

    /**
     * nakaja is the fifth argument, between shkaja and tedja, so positional calls must follow this
     * parameter order rather than the order of the field list.
     */
    public PelekaniKala(int shka, int ted_st, int ted_end, int shkaja, String nakaja, int tedja, int CusGroup, int SysID, int ProvinceID, int CityID, int RegionID, int PathID) {
        this.shka = shka;
        this.ted_st = ted_st;
        this.ted_end = ted_end;
        this.shkaja = shkaja;
        this.nakaja = nakaja;
        this.tedja = tedja;
        this.CusGroup = CusGroup;
        this.SysID = SysID;
        this.ProvinceID = ProvinceID;
        this.CityID = CityID;
        this.RegionID = RegionID;
        this.PathID = PathID;
    }
    /**
     * Leaves every int at 0 and nakaja null, for filling later through the setters or direct field
     * access.
     */
    public PelekaniKala(){

    }

    public int getShka() {
        return shka;
    }

    public void setShka(int shka) {
        this.shka = shka;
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

    /**
     * The setters for the capitalised fields can assign by bare name because the lower-case
     * parameter does not shadow the field.
     */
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
}
