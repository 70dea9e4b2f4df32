/*
 * Holds one row of the Anb table, pairing shka with rdf_anbars along with two quantity pairs, a
 * name and tedbastebandi. Anb_Table persists the public fields. dbId is assigned by the database
 * after insert and kept out of JSON, and the attached Kala object is neither a column nor
 * serialized to JSON.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Jackson skips any property named modelAdapter, both when writing and when reading JSON.
 */
@JsonIgnoreProperties(value = { "modelAdapter" })
public class Anb extends BaseModel implements Serializable
{
    // Needed by Anb_Table.newInstance and by Jackson when building an Anb from JSON.
    public Anb()
    {

    }

    // Arguments map as slka to shka, anb to rdf_anbars, joz to mojkajoz, vah to mojkavah, naame to
    // name and barcode to tedbastebandi. dbId and both MojodiPish fields stay 0, and the kala
    // reference stays null.
    public Anb(long slka, int anb, float joz, float vah, String naame, long kala, double barcode)
    {
        shka=slka;
        rdf_anbars=anb;
        mojkajoz=joz;
        mojkavah=vah;
        name =naame;
        tedbastebandi = barcode;
    }


    // Set by Anb_Table.updateAutoIncrement once the row is inserted, and 0 before then. JsonIgnore
    // means it is neither written to nor read from JSON.
    @JsonIgnore public long dbId;
    public long shka;
    public int rdf_anbars;
    public float mojkajoz;
    public float mojkavah;
    public float MojodiPish_vah;
    public float MojodiPish_joz;
    public String name;
    // Has no column in Anb_Table and is excluded from JSON, so it exists only on the in-memory
    // object.
    @JsonIgnore
    public Kala kala;
    public double tedbastebandi;


    public float getMojodiPish_vah()
    {
        return MojodiPish_vah;
    }

    public void setMojodiPish_vah(float mojodiPish_vah)
    {
        MojodiPish_vah = mojodiPish_vah;
    }

    public float getMojodiPish_joz()
    {
        return MojodiPish_joz;
    }

    public void setMojodiPish_joz(float mojodiPish_joz)
    {
        MojodiPish_joz = mojodiPish_joz;
    }

    public Kala getKala()
    {
        return kala;
    }

    public void setKala(Kala kala)
    {
        this.kala = kala;
    }

    public long getShka()
    {
        return shka;
    }

    public void setShka(long shka)
    {
        this.shka = shka;
    }

    public int getRdf_anbars()
    {
        return rdf_anbars;
    }

    public void setRdf_anbars(int rdf_anbars)
    {
        this.rdf_anbars = rdf_anbars;
    }

    public float getMojkajoz()
    {
        return mojkajoz;
    }

    public void setMojkajoz(float mojkajoz)
    {
        this.mojkajoz = mojkajoz;
    }

    public float getMojkavah()
    {
        return mojkavah;
    }

    public void setMojkavah(float mojkavah)
    {
        this.mojkavah = mojkavah;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public double getTedbastebandi()
    {
        return tedbastebandi;
    }

    public void setTedbastebandi(double tedbastebandi)
    {
        this.tedbastebandi = tedbastebandi;
    }

}
