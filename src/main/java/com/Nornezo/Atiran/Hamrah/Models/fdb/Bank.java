package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A bank with a card reader (DTOCompany.Banks), stored by Bank_Table under its Rdf. POS receipts
 * keep the Rdf in PishDaryaftPos.PosBankRdf.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class Bank extends BaseModel implements Serializable {
    public int Rdf;
    public String Name;

    public Bank() {
    }
}
