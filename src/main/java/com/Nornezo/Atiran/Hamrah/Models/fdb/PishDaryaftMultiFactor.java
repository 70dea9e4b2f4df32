/*
 * A child row of a PishDaryaft with a database-assigned RowID. It carries its own GhnoPishDaryaft
 * and Shfacfo fields alongside the parent reference. PishDaryaft.loadLists selects these rows
 * through the parent reference column.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@JsonIgnoreProperties(value = "modelAdapter")
public class PishDaryaftMultiFactor extends BaseModel implements Serializable {

    @PrimaryKey(autoincrement = true)
    public int RowID;
    public int Shfacfo;
    public int GhnoPishDaryaft;
    public Long Price;
    @ForeignKey
    @JsonIgnore
    public PishDaryaft PishDaryaft;

}
