/*
 * Plain Serializable value holder of public fields, with no methods and no BaseModel persistence.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import java.io.Serializable;

public class PishFactor implements Serializable {

    public int shfacfo;
    public String customer, date, description, visitor;
    public double price;
    public int status;
}
