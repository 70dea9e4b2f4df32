package com.Nornezo.Atiran;

/**
 * Key names used in print requests; each value equals its own constant name.
 */
public class PrintType {
    public static final String receiptBitMap = "receiptBitMap";
    public static final String printType = "printType";
    public static final String checkPaper = "checkPaper";
}
