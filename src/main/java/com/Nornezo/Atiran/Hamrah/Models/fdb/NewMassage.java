package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A message from the office (Get/GetUnreadMessages), stored by NewMassage_Table under the server's
 * rowID. readmaassage is kept on the device only; forcedUpdate asks for a general update.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class NewMassage extends BaseModel implements Serializable {
    public Long rowID;
    public String sendDate;
    public String message;
    public String title;
    public Boolean forcedUpdate;
    public Boolean readmaassage;

    public NewMassage() {
    }

    public Long getRowID() {
        return rowID;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getReadmaassage() {
        return readmaassage;
    }

    public void setReadmaassage(Boolean readmaassage) {
        this.readmaassage = readmaassage;
    }

    public Boolean getForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(Boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }
}
