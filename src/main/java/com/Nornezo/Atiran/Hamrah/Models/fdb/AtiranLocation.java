package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A position fix: sent as "location" (device or customer position, ShMo set for a customer) or in
 * "locations". Fixes the server did not take are kept in the AtiranLocation table until they can
 * be sent. DT is the time of the fix in epoch seconds.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class AtiranLocation extends BaseModel implements Serializable {
    /**
     * Auto-increment key of the queued fix; left out of JSON.
     */
    @JsonIgnore
    public int dbId;
    public float Latitude;
    public float Longitude;
    public int ShMo;
    public long DT;

    public AtiranLocation() {
    }

    @JsonIgnore
    public float getLatitude() {
        return Latitude;
    }

    public void setLatitude(float latitude) {
        Latitude = latitude;
    }

    @JsonIgnore
    public float getLongitude() {
        return Longitude;
    }

    public void setLongitude(float longitude) {
        Longitude = longitude;
    }

    public void setShMo(int shMo) {
        ShMo = shMo;
    }

    public void setDT(long DT) {
        this.DT = DT;
    }
}
