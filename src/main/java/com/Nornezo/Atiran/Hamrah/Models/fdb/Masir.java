package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * One day of a visitor's route plan (Get/VisitorMasir), stored by Masir_Table under the server's
 * ID: on the Jalali Date the visitor serves the customers whose Customer.Masir equals
 * shomareMasir.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class Masir extends BaseModel implements Serializable {
    public int ID;
    public int shomareMasir;
    public int visRdf;
    public String Date;

    public Masir() {
    }

    public int getShomareMasir() {
        return shomareMasir;
    }
}
