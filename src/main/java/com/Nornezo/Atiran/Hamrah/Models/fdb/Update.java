/*
 * DBFlow model for one row; id defaults to 1, and Jackson skips id in JSON mapping.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Update extends BaseModel {
    @JsonIgnore
    public int id=1;
    public boolean force;
    public boolean ok;
    public String changes;
    public String link;
}
