/*
 * Holds a long shka and five tiers, each made of a forosh float, an mp int and a pv double, plus
 * naka, group_rdf and an active flag. It extends DBFlow's BaseModel and is Serializable, and every
 * field is reachable both directly and through a getter and a setter. The active flag is kept as a
 * String: the full constructor writes "t" or "f", setActive stores any String as given, and
 * isActive turns it back into a boolean.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class ForoshPrice extends BaseModel implements Serializable {

    public long shka;
    public float forosh1;
    public int mp1;
    public double pv1;
    public float forosh2;
    public int mp2;
    public double pv2;
    public float forosh3;
    public int mp3;
    public double pv3;
    public float forosh4;
    public int mp4;
    public double pv4;
    public float forosh5;
    public int mp5;
    public double pv5;
    public String naka;
    public int group_rdf;
    public String active;

    /**
     * Leaves every field at its default, so active stays null until setActive or a direct
     * assignment sets it.
     */
    public ForoshPrice() {

    }

    /**
     * Copies shka, the five forosh/mp/pv tiers, naka, group_rdf and the active flag from the arguments in their listed order.
     */
    public ForoshPrice(long shka, float forosh1, int mp1, double pv1, float forosh2, int mp2, double pv2, float forosh3, int mp3, double pv3, float forosh4, int mp4, double pv4, float forosh5, int mp5, double pv5, String naka, int group_rdf, boolean active) {
        this.shka = shka;
        this.forosh1 = forosh1;
        this.mp1 = mp1;
        this.pv1 = pv1;
        this.forosh2 = forosh2;
        this.mp2 = mp2;
        this.pv2 = pv2;
        this.forosh3 = forosh3;
        this.mp3 = mp3;
        this.pv3 = pv3;
        this.forosh4 = forosh4;
        this.mp4 = mp4;
        this.pv4 = pv4;
        this.forosh5 = forosh5;
        this.mp5 = mp5;
        this.pv5 = pv5;
        this.naka = naka;
        this.group_rdf = group_rdf;
        // The boolean becomes "t" for true and "f" for false, the form isActive reads back.
        this.active = active ? "t" : "f";
    }

    public long getShka() {
        return shka;
    }

    /**
     * The int argument is widened to the long field, so values beyond the int range can only be
     * set through the field or the full constructor.
     */
    public void setShka(int shka) {
        this.shka = shka;
    }

    public float getForosh1() {
        return forosh1;
    }

    public void setForosh1(float forosh1) {
        this.forosh1 = forosh1;
    }

    public int getMp1() {
        return mp1;
    }

    public void setMp1(int mp1) {
        this.mp1 = mp1;
    }

    public double getPv1() {
        return pv1;
    }

    public void setPv1(double pv1) {
        this.pv1 = pv1;
    }

    public float getForosh2() {
        return forosh2;
    }

    public void setForosh2(float forosh2) {
        this.forosh2 = forosh2;
    }

    public int getMp2() {
        return mp2;
    }

    public void setMp2(int mp2) {
        this.mp2 = mp2;
    }

    public double getPv2() {
        return pv2;
    }

    public void setPv2(double pv2) {
        this.pv2 = pv2;
    }

    public float getForosh3() {
        return forosh3;
    }

    public void setForosh3(float forosh3) {
        this.forosh3 = forosh3;
    }

    public int getMp3() {
        return mp3;
    }

    public void setMp3(int mp3) {
        this.mp3 = mp3;
    }

    public double getPv3() {
        return pv3;
    }

    public void setPv3(double pv3) {
        this.pv3 = pv3;
    }

    public float getForosh4() {
        return forosh4;
    }

    public void setForosh4(float forosh4) {
        this.forosh4 = forosh4;
    }

    public int getMp4() {
        return mp4;
    }

    public void setMp4(int mp4) {
        this.mp4 = mp4;
    }

    public double getPv4() {
        return pv4;
    }

    public void setPv4(double pv4) {
        this.pv4 = pv4;
    }

    public float getForosh5() {
        return forosh5;
    }

    public void setForosh5(float forosh5) {
        this.forosh5 = forosh5;
    }

    public int getMp5() {
        return mp5;
    }

    public void setMp5(int mp5) {
        this.mp5 = mp5;
    }

    public double getPv5() {
        return pv5;
    }

    public void setPv5(double pv5) {
        this.pv5 = pv5;
    }

    public String getNaka() {
        return naka;
    }

    public void setNaka(String naka) {
        this.naka = naka;
    }

    public int getGroup_rdf() {
        return group_rdf;
    }

    public void setGroup_rdf(int group_rdf) {
        this.group_rdf = group_rdf;
    }

    /**
     * Returns true only when active is exactly "t"; "f", "T" and any other string give false. A
     * null active, as left by the no-argument constructor, makes the equals call throw
     * NullPointerException.
     */
    public boolean isActive() {
        if(active.equals("t"))
        return true;
        else
            return false;    }

    /**
     * Stores the String unchecked; only "t" later reads as true in isActive.
     */
    public void setActive(String active) {
        this.active = active;
    }
}
