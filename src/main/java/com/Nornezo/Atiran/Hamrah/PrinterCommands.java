package com.Nornezo.Atiran.Hamrah;

/**
 * ESC/POS commands sent to the Bluetooth printer.
 */
public class PrinterCommands {

    /** ESC a 1: centre what follows. */
    public static final byte[] ESC_ALIGN_CENTER = new byte[]{0x1B, 'a', 0x01};
}
