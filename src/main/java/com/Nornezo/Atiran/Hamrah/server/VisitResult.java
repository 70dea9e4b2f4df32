/*
 * Plain data holder with one long and two strings, no behavior.
 */
package com.Nornezo.Atiran.Hamrah.server;

public class VisitResult
{
    public long pishFactorNo;
    public String stamp;
    public String dis;
}
