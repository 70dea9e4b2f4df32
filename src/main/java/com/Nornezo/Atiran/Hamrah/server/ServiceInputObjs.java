/*
 * Request payload in which each public field is an optional input for some server call. A caller
 * fills only the fields that call needs and leaves the rest null, or zero for the ints.
 * isOtherNull reports whether everything except VisitorId, messageFilter, token and SetAppId is
 * unset. @JsonIgnore keeps Jackson from serializing that check as an "otherNull" property of the
 * payload.
 */
package com.Nornezo.Atiran.Hamrah.server;

import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.FilterListVisOrders;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.FilterVisGoals;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.PasswordWrapper;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.SecurityToken;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.VisitorLogin;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation;
import com.Nornezo.Atiran.Hamrah.Models.fdb.MessageFilter;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaft;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.Models.fdb.TabletCustomer;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class ServiceInputObjs
{
    public PasswordWrapper password;
    public AtiranLocation location;
    public Visit visit;
    public int VisitorId;
    public List<AtiranLocation> locations;
    public TabletCustomer customer;
    public MessageFilter messageFilter;
    public SetInfo setInfo;
    public SecurityToken token;
    public String SetAppId;
    public VisitorLogin visitorLogin;
    public PishDaryaft pishDaryaft;
    public FilterVisGoals filterVisGoals;
    public FilterListVisOrders FiVisOrders;
    /**
     * Zero is the unset value that isOtherNull tests for, so a real IdSanad of 0 is
     * indistinguishable from none.
     */
    public int IdSanad = 0;

    @JsonIgnore
    public boolean isOtherNull(){
        return password == null && location == null && visit == null && locations == null && customer == null && setInfo == null && visitorLogin == null && pishDaryaft == null && filterVisGoals == null && FiVisOrders==null && IdSanad == 0;
    }
}
