package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The company (Get/CompanyInfo, SetInfo.DTOCompany), stored by DTOCompany_Table keyed by Name.
 * Logo arrives as Base64 in JSON and is kept as text through ByteConverter.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class DTOCompany extends BaseModel implements Serializable {
    public String Name;
    public String Address;
    public String Tel1;
    public String Tel2;
    public String Fax;
    public String CEgh;
    public String CMeli;
    public String CPos;
    public String VisName;
    public String VisCell;
    public byte[] Logo;

    /**
     * Not columns. They come with the company from the server and the sync code saves each list
     * into its own table; a company read back from the database has them null.
     */
    public List<AnbarName> Anbars;
    public List<DTOLine> Lines;
    public List<MyVisitor> Visitors;
    public List<Bank> Banks;
    public List<BankName> BankNames;

    public DTOCompany() {
    }

    @JsonIgnore
    public String getName() {
        return Name;
    }

    @JsonIgnore
    public byte[] getLogo() {
        return Logo;
    }
}
