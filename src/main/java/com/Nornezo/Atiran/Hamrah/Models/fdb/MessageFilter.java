package com.Nornezo.Atiran.Hamrah.Models.fdb;

/**
 * Date range and visitor of a message query (ServerMethods.GetMessageFilter). ServiceCallInterface
 * writes these three fields into the body by name.
 */
public class MessageFilter {
    public String StartDate;
    public String EndDate;
    public int VisitorID;

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setVisitorID(int visitorID) {
        VisitorID = visitorID;
    }
}
