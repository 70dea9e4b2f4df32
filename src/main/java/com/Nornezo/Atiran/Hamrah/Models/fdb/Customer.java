/*
 * Holds one customer record that is used as Jackson JSON data, as a DBFlow row stored through
 * Customer_Table, and as a map point. The fields are public and the table adapter reads and writes
 * them directly, so the getters and setters are plain pass-throughs with no checks. Before each of
 * the two insert and two save overloads hands the row to the base model, Moname is passed through
 * App.replaceChars and the result is stored back on the object. AccessLine, Flag_check and posSet
 * have no column in the table adapter, while lastUpdate is stored in the table but left out of
 * JSON.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.Nornezo.Atiran.Hamrah.App;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The class-level Jackson annotation skips any property named modelAdapter, which this type can
 * expose through its DBFlow base class, both when writing and when reading JSON.
 */
@SuppressWarnings("unchecked")
@JsonIgnoreProperties(value = "modelAdapter" )
public class Customer extends BaseModel implements Serializable {
    public int Shmo;
    public String Moname;
    public int VisRdf;
    public String Address;
    public String Tel1;
    public String Tel2;
    public double Man;
    public String Cell;
    public double Longitude;
    public double Latitude;
    public boolean Special;
    public boolean Blacklist;
    public int GroupRdf;
    public boolean Active;
    /**
     * Lets hasPosition report a position even when the coordinates truncate to zero; it is neither
     * serialized nor stored.
     */
    @JsonIgnore
    public boolean posSet=false;

    /**
     * Excluded from JSON but still a column in Customer_Table, so it is kept only in the local
     * database.
     */
    @JsonIgnore
    public String lastUpdate;
    public double Credit;

    public int Masir;
    public String Sharh;
    /**
     * Has no column in the table adapter; only the string form AccessLine_ is stored.
     */
    public ArrayList<Integer> AccessLine ;
    public String AccessLine_ ;
    /**
     * Package-private and not a column, so its value is lost once the row is saved and reloaded.
     */
    boolean Flag_check;
    public String DateMaxSale ;
    /**
     * A boxed Boolean so it can hold null, and the table adapter keeps that null in the
     * ChekBargashti column instead of storing false.
     */
    public Boolean ChekBargashti ;
    public int RegionID ;
    public int CityID ;
    public int ProvinceID ;
    public String Code ;

    /**
     * Does not set Masir, Credit, lastUpdate, DateMaxSale, ChekBargashti, RegionID, CityID or
     * ProvinceID, so they keep their defaults of 0, 0.0 or null until their setters are called.
     */
    public Customer(int shmo, String moname, int visRdf, String address, String tel1, String tel2, String cell, double longitude, double latitude, boolean special, boolean blacklist, int groupRdf, double man, boolean active,String AccessLine_ , String Code) {
        Shmo = shmo;
        Moname = moname;
        VisRdf = visRdf;
        Address = address;
        Tel1 = tel1;
        Tel2=tel2;
        Cell = cell;
        Longitude = longitude;
        Latitude = latitude;
        Special = special;
        Blacklist = blacklist;
        GroupRdf = groupRdf;
        Man = man;
        Active = active;
        this.AccessLine_ = AccessLine_;
        this.Code = Code ;
    }

    /**
     * Needed by Customer_Table.newInstance, which builds an empty object before loadFromCursor
     * fills it.
     */
    public Customer() {
    }

    public int getMasir() {
        return Masir;
    }

    public void setMasir(int masir) {
        Masir = masir;
    }
    public int getRegionID() {
        return RegionID;
    }

    public void setRegionID(int Id) {
        RegionID = Id;
    }
    public int getCityID() {
        return CityID;
    }

    public void setCityID(int Id) {
        CityID = Id;
    }
    public int getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(int Id) {
        ProvinceID = Id;
    }
    public String getDateMaxSale() {
        return DateMaxSale;
    }

    public void setDateMaxSale(String dateMaxSale) {
        DateMaxSale = dateMaxSale;
    }
    public Boolean getChekBargashti() {
        return ChekBargashti;
    }

    public void setChekBargashti(Boolean chekBargashti) {
        ChekBargashti = chekBargashti;
    }
    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
    public boolean isFlag_check() {
        return Flag_check;
    }

    public void setFlag_check(boolean flag_check) {
        Flag_check = flag_check;
    }

    public double getCredit() {
        return Credit;
    }

    public void setCredit(double credit) {
        Credit = credit;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getShmo() {
        return Shmo;
    }

    public void setShmo(int shmo) {
        Shmo = shmo;
    }

    public String getMoname() {
        return Moname;
    }

    public void setMoname(String moname) {
        Moname = moname;
    }

    public int getVisRdf() {
        return VisRdf;
    }

    public void setVisRdf(int visRdf) {
        VisRdf = visRdf;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTel1() {
        return Tel1;
    }

    public void setTel1(String tel1) {
        Tel1 = tel1;
    }

    public String getTel2() {
        return Tel2;
    }

    public void setTel2(String tel2) {
        Tel2 = tel2;
    }

    public double getMan() {
        return Man;
    }

    public void setMan(double man) {
        Man = man;
    }

    public String getCell() {
        return Cell;
    }

    public void setCell(String cell) {
        Cell = cell;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public boolean getSpecial() {
        return Special;
    }

    public void setSpecial(boolean special) {
        Special = special;
    }

    public boolean getBlacklist() {
        return Blacklist;
    }

    public void setBlacklist(boolean blacklist) {
        Blacklist = blacklist;
    }

    public int getGroupRdf() {
        return GroupRdf;
    }

    public void setGroupRdf(int groupRdf) {
        GroupRdf = groupRdf;
    }

    public boolean getActive() {
        return Active;
    }

    public void setActive(boolean active) {
        Active = active;
    }

    /**
     * Builds a new LatLng on each call from the current fields, latitude first; the JsonIgnore
     * keeps it out of the JSON output.
     */
    @JsonIgnore
    public LatLng getPosition() {
        return new LatLng(getLatitude(), getLongitude());
    }
    /**
     * Without posSet, each coordinate is truncated to int before being compared with zero. For
     * example, latitude 0.7 and longitude 51.4 give 0 and 51, so the result is false; only values
     * of 1 or more in size on both axes give true.
     */
    public boolean hasPosition() {
        return posSet?true:((int)this.getLatitude()!=0&&(int)this.getLongitude()!=0);
    }
    /**
     * Rewrites Moname before the insert so the stored name is the App.replaceChars form; the
     * in-memory object keeps the rewritten name as well.
     */
    @Override
    public long insert(DatabaseWrapper databaseWrapper) {
        setMoname(App.replaceChars(getMoname()));
        return super.insert(databaseWrapper);
    }

    @Override
    public long insert() {
        setMoname(App.replaceChars(getMoname()));
        return super.insert();
    }

    /**
     * Same Moname rewrite as the insert overloads; save then goes through the base model, which
     * decides for itself whether to insert or update.
     */
    @Override
    public boolean save() {
        setMoname(App.replaceChars(getMoname()));
        return super.save();
    }

    @Override
    public boolean save(DatabaseWrapper databaseWrapper) {
        setMoname(App.replaceChars(getMoname()));
        return super.save(databaseWrapper);
    }



}
