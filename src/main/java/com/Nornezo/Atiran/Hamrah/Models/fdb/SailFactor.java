/*
 * Serializable DBFlow model holding amounts, dates and ids, with one derived figure.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SailFactor extends BaseModel implements Serializable {

    public int Id;
    public double AllFel, MabDaryaftFactor, Tdf;
    public String Date;
    public long ShFact;
    public int ShMo;
    public String TDate;

    /**
     * Returns AllFel minus the sum of MabDaryaftFactor and Tdf, e.g. 1000 - (300 + 200) = 500; the
     * result is negative when that sum exceeds AllFel.
     */
    public double calcMan() {
        double MandehTakhsim;

        MandehTakhsim = AllFel - (MabDaryaftFactor + Tdf);
        return MandehTakhsim;

    }
}
