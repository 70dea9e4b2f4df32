package com.Nornezo.Atiran.Hamrah.Activities;

/**
 * What the PEC payment app reports back in its "com.pec.ThirdCompany" broadcast, as
 * NewPishDaryaftActivity's payment receiver reads it.
 */
public class Response {
    /** The broadcast's "CompanyName" extra. */
    public String compName;
}
