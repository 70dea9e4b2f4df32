/*
 * Holds the nine values of one Act row for DBFlow and can be serialized with Java serialization.
 * rdf_ and ghno are public, while the other fields are package-private. Act_Table, in the same
 * package, reads and writes every field directly, and code outside the package uses the getters
 * and setters.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class Act extends BaseModel implements Serializable
{
    /**
     * Primary key of the Act table, as declared in Act_Table. setRdf_ writes it and getRdf reads
     * it.
     */
    public int rdf_;
    public long ghno;
    int shmo;
    String date;

    String act_dis;
    int act_id;
    int HAct_id;
    double act_bed;
    double act_bes;

    public void setRdf_(int i)
    {
        this.rdf_ = i;
    }
    public void setHAct_id(int i)
    {
        this.HAct_id = i;
    }
    public void setGhno(long i)
    {
        this.ghno = i;
    }

    public int getRdf()
    {
        return rdf_;
    }
    public int getShmo() {
        return shmo;
    }
    public void setShmo(int shmo) {
        this.shmo = shmo;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getAct_dis() {
        return act_dis;
    }
    public void setAct_dis(String act_dis) {
        this.act_dis = act_dis;
    }
    public int getAct_id() {
        return act_id;
    }
    public void setAct_id(int act_id) {
        this.act_id = act_id;
    }
    public double getAct_bed() {
        return act_bed;
    }
    public void setAct_bed(double act_bed) {
        this.act_bed = act_bed;
    }
    public double getAct_bes() {
        return act_bes;
    }
    public void setAct_bes(double act_bes) {
        this.act_bes = act_bes;
    }
}
