/*
 * Holds configuration flags, limits and id strings as one DBFlow row that Jackson also reads from
 * and writes to JSON. Several String fields hold "-"-separated integer ids. getIdsOf turns these
 * into lists that getMyLines, getMyAnbars and getMyVisitors use in IN queries, while getMyVisitor
 * and getMyLine each parse a single id. updateSetInfo takes a subset of fields from another
 * instance, mirrors many of them into the shared preferences App.sp, commits them and then saves
 * this row. Jackson annotations on fields and accessors decide, property by property, whether a
 * value is read, written or skipped.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.SharedPreferences;

import com.Nornezo.Atiran.Hamrah.App;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the modelAdapter property that comes from BaseModel out of JSON in both directions.
 */
@JsonIgnoreProperties({"modelAdapter"})
public class SetInfo extends BaseModel {

    // The field and getter are ignored, but the setter's @JsonProperty still lets incoming JSON
    // set the value while output leaves it out.
    @JsonIgnore
    public int defaultPriceGrp;

    public boolean isRoozMasir;

    public boolean isRoozMasir_new;

    public boolean sendLoc;

    public int displacement;

    // No annotated accessor exists, so this is skipped both when reading and when writing JSON.
    @JsonIgnore
    public int lastSyncDay;

    public int maxAllowedSyncDays;

    public int PriceGrpType;

    public boolean discountApply;

    public boolean jozChange;

    public int mojoodiType;

    public boolean VisitorSeeIP;

    public int VisitRangeLimit;

    public boolean IsTaxActive;

    public long ActiveRefund;

    public int PrintCount;

    public int ActsLimit;

    public int timeF;

    public int PrizeGroup_Vahed_Joz;

    public int InventoryCheck;

    public int VisitorID;

    public String AppId = "";

    public boolean AutoPrize;

    public boolean CheckingBouncedCheck;

    public boolean NewVis4NoLoc;

    public boolean PercentGroupPriority;

    public boolean VisitHasLocation;

    public boolean hasAccessPishDaryaft;

    public boolean hasAccessPishFactor;

    public boolean hasAccessRahyab;

    public boolean AccessReport;

    public DTOCompany DTOCompany;

    String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        this.AppId = appId;
    }

    public String getShmo() {
        return shmo;
    }

    public void setShmo(String shmo) {
        this.shmo = shmo;
    }

    public String shmo;

    public boolean isRoozMasir() {
        return isRoozMasir;
    }

    public void setRoozMasir(boolean roozMasir) {
        isRoozMasir = roozMasir;
    }

    // _ActiveLine follows the same split as defaultPriceGrp: incoming JSON can set it through the
    // setter, but it is left out of output.
    @JsonIgnore
    public String get_ActiveLine() {
        return _ActiveLine;
    }

    @JsonProperty
    public void set_ActiveLine(String _ActiveLine) {
        this._ActiveLine = _ActiveLine;
    }

    // Copies only the fields named below from newSet. user, password, _actCode, _DevSerial, id,
    // AppId, VisitorID, isRoozMasir and the other unlisted fields keep their current values.
    // Returns the boolean from save().
    public boolean updateSetInfo(SetInfo newSet) {

        this._serverAdd = newSet._serverAdd;
        this._ownerNum = newSet._ownerNum;
        this._InventoryNum = newSet._InventoryNum;
        this._AtiranNum = newSet._AtiranNum;
        this.defaultPriceGrp = newSet.defaultPriceGrp;
        this._ActiveLine = newSet._ActiveLine;
        this._carrierNum = newSet._carrierNum;

        this.discountApply = newSet.discountApply;
        this.NewVis4NoLoc = newSet.NewVis4NoLoc;
        this.VisitHasLocation = newSet.VisitHasLocation;
        this.jozChange = newSet.jozChange;
        this.sendLoc = newSet.sendLoc;
        this.VisitorSeeIP = newSet.VisitorSeeIP;
        this.VisitRangeLimit = newSet.VisitRangeLimit;
        this.mojoodiType = newSet.mojoodiType;
        this.PrintCount = newSet.PrintCount;
        this.timeF = newSet.timeF;
        this.displacement = newSet.displacement;
        this.ActsLimit = newSet.ActsLimit;
        this.serverNamesList = newSet.serverNamesList;
        this.serversList = newSet.serversList;
        // Mirrors the copied values into App.sp so code reading preferences sees them. commit
        // writes synchronously, before the database save runs.
        SharedPreferences.Editor editor = App.sp.edit();
        editor.putBoolean("discountApply", this.discountApply);
        editor.putBoolean("NewVis4NoLoc", this.NewVis4NoLoc);
        editor.putBoolean("VisitHasLocation", this.VisitHasLocation);
        editor.putBoolean("jozChange", this.jozChange);
        editor.putBoolean("sendLoc", this.sendLoc);
        editor.putBoolean("VisitorSeeIP", this.VisitorSeeIP);
        editor.putInt("VisitRangeLimit", this.VisitRangeLimit);
        editor.putInt("defaultPriceGrp", this.defaultPriceGrp);
        editor.putInt("mojoodiType", this.mojoodiType);
        editor.putInt("PrintCount", this.PrintCount);
        editor.putInt("timeF", this.timeF);
        editor.putInt("displacement", this.displacement);
        editor.putInt("ActsLimit", this.ActsLimit);
        // This value comes from newSet rather than this instance and is stored as an int: true
        // becomes 1, false becomes 0. isRoozMasir on this instance is left unchanged.
        editor.putInt("roozMasir", newSet.isRoozMasir ? 1 : 0);
        editor.putString("serverNamesList", this.serverNamesList);
        editor.putString("serversList", this.serversList);
        editor.commit();

        return super.save();
    }

    @JsonIgnore
    public int getDefaultPriceGrp() {
        return defaultPriceGrp;
    }

    @JsonProperty
    public void setDefaultPriceGrp(int defaultPriceGrp) {
        this.defaultPriceGrp = defaultPriceGrp;
    }

    @JsonIgnore
    String _ActiveLine;

    @JsonIgnore
    int id;

    // There are no annotated setters, so JSON neither sets nor outputs these values.
    @JsonIgnore
    public String user, password;

    // _serverAdd can still be set from JSON through its @JsonProperty setter. _actCode and
    // _DevSerial have unannotated setters, so the field-level ignore covers them in both
    // directions.
    @JsonIgnore
    String _serverAdd, _actCode, _DevSerial;

    public String _ownerNum;

    String _InventoryNum, _AtiranNum, _carrierNum;

    // Being void, this is an ordinary method that shares the class name, not a constructor. It
    // overwrites all seven values on an existing instance.
    public void SetInfo(String serverAdd, String Activation,
                        String devSerial, String ownerNumber, String InventoryNumber,
                        String AtiranNumber, String carrierNumber) {
        this._serverAdd = serverAdd;
        this._actCode = Activation;
        this._DevSerial = devSerial;
        this._ownerNum = ownerNumber;
        this._InventoryNum = InventoryNumber;
        this._AtiranNum = AtiranNumber;
        this._carrierNum = carrierNumber;
    }

    // Overload that replaces only the four number strings, leaving _serverAdd, _actCode and
    // _DevSerial as they were.
    public void SetInfo(String ownerNumber, String InventoryNumber,
                        String AtiranNumber, String carrierNumber) {
        this._ownerNum = ownerNumber;
        this._InventoryNum = InventoryNumber;
        this._AtiranNum = AtiranNumber;
        this._carrierNum = carrierNumber;
    }

    @JsonIgnore
    public String get_serverAdd() {
        return _serverAdd;
    }

    @JsonProperty
    public void set_serverAdd(String _serverAdd) {
        this._serverAdd = _serverAdd;
    }

    @JsonIgnore
    public String get_actCode() {
        return _actCode;
    }

    public void set_actCode(String _actCode) {
        this._actCode = _actCode;
    }

    @JsonIgnore
    public String get_DevSerial() {
        return _DevSerial;
    }

    public void set_DevSerial(String _DevSerial) {
        this._DevSerial = _DevSerial;
    }

    public String get_ownerNum() {
        return _ownerNum;
    }

    public void set_ownerNum(String _ownerNum) {
        this._ownerNum = _ownerNum;
    }

    public String get_InventoryNum() {
        return _InventoryNum;
    }

    public void set_InventoryNum(String _InventoryNum) {
        this._InventoryNum = _InventoryNum;
    }

    public String get_AtiranNum() {
        return _AtiranNum;
    }

    public void set_AtiranNum(String _AtiranNum) {
        this._AtiranNum = _AtiranNum;
    }

    @JsonIgnore
    public List<DTOLine> getMyLines() {

        // Turns _AtiranNum into ids with getIdsOf and returns each DTOLine whose LineID is among
        // them. Parts that cannot be parsed are dropped before the query.
        return SQLite.select()
                .from(DTOLine.class)
                .where(DTOLine_Table.LineID.in(getIdsOf(get_AtiranNum())))
                .queryList();
    }

    @JsonIgnore
    public List<AnbarName> getMyAnbars() {
        // Same pattern, matching the ids in _InventoryNum against AnbarName.RdfAnbar.
        return SQLite.select()
                .from(AnbarName.class)
                .where(AnbarName_Table.RdfAnbar.in(getIdsOf(get_InventoryNum())))
                .queryList();
    }

    @JsonIgnore
    public List<MyVisitor> getMyVisitors() {
        // Same pattern, matching the ids in _ownerNum against MyVisitor.VisRdf.
        return SQLite.select()
                .from(MyVisitor.class)
                .where(MyVisitor_Table.VisRdf.in(getIdsOf(get_ownerNum())))
                .queryList();
    }

    @JsonIgnore
    public MyVisitor getMyVisitor() {
        // _carrierNum must hold a single integer. parseInt throws NumberFormatException on null or
        // on a "-"-joined list, and nothing here catches it. querySingle gives null when no
        // visitor matches.
        return SQLite.select()
                .from(MyVisitor.class)
                .where(MyVisitor_Table.VisRdf.eq(Integer.parseInt(get_carrierNum())))
                .querySingle();
    }

    @JsonIgnore
    public DTOLine getMyLine() {
        // Unlike getMyVisitor, a null or non-numeric _ActiveLine, or any query failure, is caught
        // here. These cases yield null, the same result as when no line matches.
        try {
            return SQLite.select()
                    .from(DTOLine.class)
                    .where(DTOLine_Table.LineID.eq(Integer.parseInt(get_ActiveLine())))
                    .querySingle();
        } catch (Exception e) {
            return null;
        }
    }

    @JsonIgnore
    public DTOCompany getCompany() {
        // No filter is applied, so this returns the first DTOCompany row, or null when the table
        // is empty.
        return SQLite.select().from(DTOCompany.class).querySingle();
    }

    // Parses a "-"-separated id list; stops at the first unparsable part.
    @JsonIgnore
    public ArrayList<Integer> getIdsOf(String myMultiId) {
        ArrayList<Integer> lineIds = new ArrayList<>();
        try {
            // A null input throws inside the try and gives an empty list. For example, "3-7-x-9"
            // yields [3, 7], because parsing stops at "x".
            String[] parts = myMultiId.split("-");
            for (String part : parts)
                lineIds.add(Integer.parseInt(part));

        } catch (Exception e) {
        }
        return lineIds;
    }

    public String get_carrierNum() {
        return _carrierNum;
    }

    public void set_carrierNum(String _carrierNum) {
        this._carrierNum = _carrierNum;
    }

    @JsonIgnore
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // updateSetInfo copies both strings from another instance and also stores them in preferences.
    public String serversList, serverNamesList;

}
