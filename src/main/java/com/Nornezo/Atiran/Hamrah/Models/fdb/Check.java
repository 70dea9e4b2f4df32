package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A customer's cheque not yet cashed (Get/CustomerChecks, Get/Checks), stored by Check_Table under
 * the server's rdf, so fetching the same cheque again updates its row. shmo is the customer; date
 * is the receipt date and sarDate the due date, both Jalali text.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class Check extends BaseModel implements Serializable {
    public int rdf;
    public int shmo;
    public String date;
    public String sarDate;
    public String bank;
    public String shobe;
    public String serial;
    public double mablagh;

    public Check() {
    }

    public int getShmo() {
        return shmo;
    }

    public String getDate() {
        return date;
    }

    public String getSarDate() {
        return sarDate;
    }

    public String getBank() {
        return bank;
    }

    public String getShobe() {
        return shobe;
    }

    public String getSerial() {
        return serial;
    }

    public double getMablagh() {
        return mablagh;
    }
}
