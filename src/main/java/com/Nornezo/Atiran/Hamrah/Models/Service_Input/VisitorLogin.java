/*
 * Serializable holder of login credentials: newInstance copies the username, password and app id
 * from a Visitor into a new object.
 */
package com.Nornezo.Atiran.Hamrah.Models.Service_Input;

import com.Nornezo.Atiran.Hamrah.Models.fdb.Visitor;

import java.io.Serializable;

public class VisitorLogin implements Serializable {
    public String Username;
    public String Password;
    public String AppId;
    public static VisitorLogin newInstance(Visitor visitor){
        VisitorLogin taskDetail=new VisitorLogin();
        taskDetail.Username=visitor.Username;
        taskDetail.Password=visitor.Password;
        taskDetail.AppId=visitor.AppId;
        return taskDetail;
    }
}
