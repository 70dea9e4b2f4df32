/*
 * Serializable data holder for one customer record. Its fields are public, so callers may use them
 * directly or through the getter and setter pairs, which only copy values in or out. Nothing here
 * validates or persists the data.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it and stops older serialized instances from being read back.
 */
public class TabletCustomer implements Serializable {
    /**
     * estijari is set to false explicitly, while the other numeric fields start at 0 and the
     * Strings at null. It has no accessor, so it is reached only through the field.
     */
    public boolean estijari=false;
    public String name;
    public String melli_code;
    public String tell1;
    public String tell2;
    public String cell;
    public String address;
    public String sharh;
    public int owners_count;
    public double metraj_shop;
    public double metraj_yakhchal;
    public int yakhchal_count;
    public String tablo;
    public int sabeghe;
    public int vis_rdf;
    public int shmo;

    /**
     * Stored as float, which keeps about seven significant decimal digits, so a value such as
     * 35.123456789 is rounded when assigned.
     */
    public float Lat;
    public float Lng;
    /**
     * birth_date is a plain String with no getter or setter; its format is whatever the caller
     * stores.
     */
    public String birth_date;

    public float getLat() {
        return Lat;
    }

    public void setLat(float lat) {
        Lat = lat;
    }

    public float getLng() {
        return Lng;
    }

    public void setLng(float lng) {
        Lng = lng;
    }

    public int getVis_rdf() {
        return vis_rdf;
    }

    public void setVis_rdf(int vis_rdf) {
        this.vis_rdf = vis_rdf;
    }

    public int getShmo() {
        return shmo;
    }

    public void setShmo(int shmo) {
        this.shmo = shmo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMelli_code() {
        return melli_code;
    }

    public void setMelli_code(String melli_code) {
        this.melli_code = melli_code;
    }

    public String getTell1() {
        return tell1;
    }

    public void setTell1(String tell1) {
        this.tell1 = tell1;
    }

    public String getTell2() {
        return tell2;
    }

    public void setTell2(String tell2) {
        this.tell2 = tell2;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSharh() {
        return sharh;
    }

    public void setSharh(String sharh) {
        this.sharh = sharh;
    }

    public int getOwners_count() {
        return owners_count;
    }

    public void setOwners_count(int owners_count) {
        this.owners_count = owners_count;
    }

    public double getMetraj_shop() {
        return metraj_shop;
    }

    public void setMetraj_shop(double metraj_shop) {
        this.metraj_shop = metraj_shop;
    }

    public double getMetraj_yakhchal() {
        return metraj_yakhchal;
    }

    public void setMetraj_yakhchal(double metraj_yakhchal) {
        this.metraj_yakhchal = metraj_yakhchal;
    }

    public int getYakhchal_count() {
        return yakhchal_count;
    }

    public void setYakhchal_count(int yakhchal_count) {
        this.yakhchal_count = yakhchal_count;
    }

    public String getTablo() {
        return tablo;
    }

    public void setTablo(String tablo) {
        this.tablo = tablo;
    }

    public int getSabeghe() {
        return sabeghe;
    }

    public void setSabeghe(int sabeghe) {
        this.sabeghe = sabeghe;
    }

}
