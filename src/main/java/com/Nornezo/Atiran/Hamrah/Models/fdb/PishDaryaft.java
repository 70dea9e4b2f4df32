/*
 * Holds one record keyed by GhnoPishDaryaft, stored by DBFlow and serializable by Jackson. Its
 * three child lists are filled only when loadLists queries the check, POS and multi-factor tables
 * by their PishDaryaft_GhnoPishDaryaft column. isLoaded reports whether that call has happened.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Stops Jackson from writing the modelAdapter property that the object inherits.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class PishDaryaft extends BaseModel implements Serializable {
    @PrimaryKey
    public int GhnoPishDaryaft;
    public int VisitorID;

    public String Date;
    public String ClockTime;
    public String DateRecive;
    public int SysID;
    public int Shmo;
    public Long Naghd;
    public Long Extra;
    public String Comment;


    public List<PishDaryaftGetCheck> checksList;
    public List<PishDaryaftPos> posList;
    public List<PishDaryaftMultiFactor> multiFactorList;

    /**
     * GhnoPishDaryaft must already be set, because each query selects the child rows whose
     * foreign-key column equals it.
     */
    public void loadLists(){
        checksList = SQLite.select().from(PishDaryaftGetCheck.class)
                .where(PishDaryaftGetCheck_Table.PishDaryaft_GhnoPishDaryaft.eq(GhnoPishDaryaft))
                .queryList();
        posList = SQLite.select().from(PishDaryaftPos.class)
                .where(PishDaryaftPos_Table.PishDaryaft_GhnoPishDaryaft.eq(GhnoPishDaryaft))
                .queryList();
        multiFactorList = SQLite.select().from(PishDaryaftMultiFactor.class)
                .where(PishDaryaftMultiFactor_Table.PishDaryaft_GhnoPishDaryaft.eq(GhnoPishDaryaft))
                .queryList();
        // Set only after all three queries have returned.
        isLoaded=true;
    }
    @JsonIgnore
    public boolean isSent() {
        // Sent means Date holds text: null gives false, "" gives false, and any non-empty string
        // gives true.
        return Date != null && !Date.isEmpty();
    }

    @JsonIgnore
    private boolean isLoaded = false;
    @JsonIgnore
    public boolean isLoaded(){ return isLoaded; }
}
