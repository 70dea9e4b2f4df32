package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A customer group (Get/FilteredCustGroups), stored by CustGrp_Table under GroupRdf. PriceNo is
 * the 1-based sale-price column of Kala that customers of the group pay.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class CustGrp extends BaseModel implements Serializable {
    public int GroupRdf;
    public String GroupName;
    public int PriceNo;

    public CustGrp() {
    }

    @JsonIgnore
    public int getGroupRdf() {
        return GroupRdf;
    }

    public void setGroupRdf(int groupRdf) {
        GroupRdf = groupRdf;
    }

    @JsonIgnore
    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    @JsonIgnore
    public int getPriceNo() {
        return PriceNo;
    }
}
