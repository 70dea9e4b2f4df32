/*
 * Plain DBFlow model for one DTOLine row, whose public fields DTOLine_Table maps to and from the
 * database, keyed by LineID.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class DTOLine extends BaseModel implements Serializable {

    public int LineID;
    public String Name;
    public String Address;
    public String Tel1;
    public String Tel2;
    public String Fax;
    public String ShSabt ;
    public String CPos  ;
    public String CEgh  ;
    public int kind_f ;
    public double Eteb;

}
