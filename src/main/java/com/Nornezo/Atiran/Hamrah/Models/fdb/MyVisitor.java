package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A visitor of the company (DTOCompany.Visitors), stored by MyVisitor_Table. The pair (VisRdf,
 * SysId) is unique, so saving the same visitor of a line again replaces its row.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class MyVisitor extends BaseModel implements Serializable {
    /**
     * Auto-increment key assigned on insert; left out of JSON, so rows from the server arrive with
     * 0 and are inserted.
     */
    @JsonIgnore
    public int dbId;
    public int VisRdf;
    public int SysId;
    public String VisName;
    public String VisCell;
}
