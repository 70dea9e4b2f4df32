/*
 * Four public fields with no accessors, inheriting BaseModel from DBFlow and implementing
 * Serializable.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class AnbarName extends BaseModel implements Serializable
{
    public int dbId;
    public int SysId;
    public int RdfAnbar;
    public String Name;
}
