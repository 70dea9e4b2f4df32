/*
 * A child row of a PishDaryaft. The database assigns RowID on insert. The generated table adapter
 * stores the parent reference as the PishDaryaft_GhnoPishDaryaft column.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@JsonIgnoreProperties(value = "modelAdapter")
public class PishDaryaftGetCheck extends BaseModel implements Serializable {

    @PrimaryKey(autoincrement = true)
    public int RowID;

    public String sardate;
    public String ShomareHesab;
    public String BankName;
    public String Shobe;

    public String Serial;
    public Long Price;
    /**
     * Left out of JSON, which keeps the child from serializing its parent again.
     */
    @ForeignKey
    @JsonIgnore
    public PishDaryaft PishDaryaft;
}
