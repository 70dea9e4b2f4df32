package com.Nornezo.Atiran.Hamrah.Models.ModelsServer;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Filter of Get/Listofvisitororders, sent as "FiVisOrders": a Jalali date range (yyyy/MM/dd), the
 * visitor and a status (1 all, 2 approved, 3 not approved, 4 invoiced, 5 awaiting approval). The
 * getters and setters let the Kotlin screen use property syntax; the getters are kept out of JSON
 * so each value goes once, under the field name.
 */
public class FilterListVisOrders {
    public String StartDate;
    public String EndDate;
    public int VisRdf;
    public int Status;

    /**
     * Copies the four values into a new filter for the request.
     */
    public static FilterListVisOrders newInstance(FilterListVisOrders filter) {
        FilterListVisOrders copy = new FilterListVisOrders();
        copy.StartDate = filter.StartDate;
        copy.EndDate = filter.EndDate;
        copy.VisRdf = filter.VisRdf;
        copy.Status = filter.Status;
        return copy;
    }

    @JsonIgnore
    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    @JsonIgnore
    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    @JsonIgnore
    public int getVisRdf() {
        return VisRdf;
    }

    public void setVisRdf(int visRdf) {
        VisRdf = visRdf;
    }

    @JsonIgnore
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
