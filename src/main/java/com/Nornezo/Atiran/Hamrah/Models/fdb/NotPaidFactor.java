/*
 * Serializable holder of three Long amounts, two date strings and an int, with no behavior.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import java.io.Serializable;

public class NotPaidFactor implements Serializable {
    public Long Total;
    public Long Daryafti;
    public Long Remain;
    public String Date;
    public String SarDate;
    public int Shfacfo;
}
