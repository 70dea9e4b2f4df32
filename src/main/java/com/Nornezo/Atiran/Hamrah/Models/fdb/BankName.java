package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A bank name offered for cheques (DTOCompany.BankNames), stored by BankName_Table keyed by the
 * name itself.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class BankName extends BaseModel implements Serializable {
    public String Name;

    public BankName() {
    }
}
