/*
 * Plain holder pairing a long PishFactorNo with a String Stamp, with getters and setters.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

public class VisitResult {
    public long PishFactorNo;
    public String Stamp;

    public long getPishFactorNo() {
        return PishFactorNo;
    }

    public void setPishFactorNo(long pishFactorNo) {
        PishFactorNo = pishFactorNo;
    }

    public String getStamp() {
        return Stamp;
    }

    public void setStamp(String stamp) {
        Stamp = stamp;
    }
}
