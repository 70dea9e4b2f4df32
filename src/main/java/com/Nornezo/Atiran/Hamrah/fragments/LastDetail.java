/*
 * Holds four package-visible strings with no behavior.
 */
package com.Nornezo.Atiran.Hamrah.fragments;

class LastDetail {
    String header, lastP, date, discPercent;
}
