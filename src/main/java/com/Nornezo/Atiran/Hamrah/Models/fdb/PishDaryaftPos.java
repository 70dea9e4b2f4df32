/*
 * Row model for PishDaryaftPos_Table; Jackson skips the adapter property and the three @JsonIgnore
 * fields, so those fields stay out of JSON.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@JsonIgnoreProperties(value = "modelAdapter")
public class PishDaryaftPos extends BaseModel implements Serializable{
    @PrimaryKey(autoincrement = true)
    public int RowID;
    public Long price;
    public String ShomarePeygiri;
    public int PosBankRdf;
    @JsonIgnore
    public  String PosName;
    @JsonIgnore
    public Boolean IsPda=false;

    /**
     * Saving this row stores only the parent's key and does not save the PishDaryaft itself.
     */
    @JsonIgnore
    @ForeignKey(saveForeignKeyModel = false)
    public PishDaryaft PishDaryaft;
}
