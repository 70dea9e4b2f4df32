package com.Nornezo.Atiran.Hamrah.Models.fdb;

/**
 * One prize line shown by adpter_Prize_: the name of the prize product and how many units of it
 * are given.
 */
public class ModePrizeGroup {
    public String Name;
    public String Count;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }
}
