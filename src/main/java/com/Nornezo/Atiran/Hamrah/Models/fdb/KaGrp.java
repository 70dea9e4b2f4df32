/*
 * Plain data object for one KaGrp row, saved and loaded by KaGrp_Table, which reads and writes the
 * public fields directly. The getters and setters wrap those same fields, and Serializable lets
 * instances be serialized whole.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class KaGrp extends BaseModel implements Serializable {

    public int GroupRdf;
    public int ParentGroupRdf;
    public String GroupName;

    public String prize_Table_Group;

    public String prizePercentGroup;

    public String getPrize_Table_Group() {
        return prize_Table_Group;
    }

    public void setPrize_Table_Group(String prize_Table_Group) {
        this.prize_Table_Group = prize_Table_Group;
    }

    public String getPrizePercentGroup() {
        return prizePercentGroup;
    }

    public void setPrizePercentGroup(String prizePercentGroup) {
        this.prizePercentGroup = prizePercentGroup;
    }

    /**
     * KaGrp_Table.newInstance uses this no-argument constructor.
     */
    public KaGrp() {
    }

    /**
     * Sets only the key and the name. ParentGroupRdf stays 0 and both prize strings stay null,
     * which KaGrp_Table writes as 0 and as SQL NULL.
     */
    public KaGrp(int groupRdf, String groupName) {
        GroupRdf = groupRdf;
        GroupName = groupName;
    }

    public int getGroupRdf() {
        return GroupRdf;
    }

    public void setGroupRdf(int groupRdf) {
        GroupRdf = groupRdf;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }
}
