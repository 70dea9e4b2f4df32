package com.Nornezo.Atiran.Hamrah.Models.Service_Input;

import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order_Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One visit to a customer, stored by Visit_Table and sent as "visit" of Post/AddVisit. Times are
 * epoch seconds and Sent is 0 until the visit has gone to the server. Sign holds the path of the
 * signature file locally and its Base64 PNG when sent.
 */
@JsonIgnoreProperties("modelAdapter")
public class Visit extends BaseModel implements Serializable {
    public int dbId;
    public long VisitID;
    public int VisRdf;
    public int Shmo;
    /**
     * Length of the visit in seconds.
     */
    public int Duration;
    public long Created;
    public long Sent;
    public String Description;
    public float SentLng;
    public float SentLat;
    public String Sign;
    public float SaveLat;
    public float SaveLng;
    public int SysID;
    public String starttime;
    public String startIranianDate;
    public String stopIranianDate;

    /**
     * Not a column. Orders point at their visit through Order.visit (column visit_dbId) and are
     * saved by the callers; loadOrders reads them back.
     */
    public List<Order> Orders = new ArrayList<>();

    public Visit() {
        super();
    }

    /**
     * Replaces Orders with the stored orders of this visit, each with its details loaded. The
     * queries run on the calling thread.
     */
    public void loadOrders() {
        Orders = SQLite.select().from(Order.class).where(Order_Table.visit_dbId.eq(dbId)).queryList();
        for (Order order : Orders) {
            order.loadOrderDetails();
        }
    }

    @JsonIgnore
    public List<Order> getOrders() {
        return Orders;
    }

    public void setOrders(List<Order> orders) {
        Orders = orders;
    }

    public String getStarttime() {
        return starttime;
    }

    @JsonIgnore
    public String getDescription() {
        return Description;
    }

    @JsonIgnore
    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public String getStartIranianDate() {
        return startIranianDate;
    }

    public void setStartIranianDate(String startIranianDate) {
        this.startIranianDate = startIranianDate;
    }

    public String getStopIranianDate() {
        return stopIranianDate;
    }

    public void setStopIranianDate(String stopIranianDate) {
        this.stopIranianDate = stopIranianDate;
    }

    @JsonIgnore
    public long getSent() {
        return Sent;
    }

    public void setSent(long sent) {
        Sent = sent;
    }

    public void setSaveLat(float saveLat) {
        SaveLat = saveLat;
    }

    public void setSaveLng(float saveLng) {
        SaveLng = saveLng;
    }

    public void setSentLat(float sentLat) {
        SentLat = sentLat;
    }

    public void setSentLng(float sentLng) {
        SentLng = sentLng;
    }

    public void setVisitID(long visitID) {
        VisitID = visitID;
    }

    public void setShmo(int shmo) {
        Shmo = shmo;
    }

    public void setCreated(long created) {
        Created = created;
    }

    public void setVisRdf(int visRdf) {
        VisRdf = visRdf;
    }

    public void setSysID(int sysID) {
        SysID = sysID;
    }
}
