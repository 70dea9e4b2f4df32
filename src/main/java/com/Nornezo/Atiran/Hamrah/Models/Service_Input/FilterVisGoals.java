package com.Nornezo.Atiran.Hamrah.Models.Service_Input;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Filter of Get/VisitorSalesGoals, sent as "filterVisGoals": the dates and rdf of the chosen
 * period (ModelItemPeriod) and the visitor. The getters and setters let the Kotlin screen use
 * property syntax; the getters are kept out of JSON so each value goes once, under the field name.
 */
public class FilterVisGoals {
    public String StartDate;
    public String EndDate;
    public int VisRdf;
    public int RdfPeriod;

    /**
     * Copies the four values into a new filter, so the request keeps them even if the screen
     * changes its own object later.
     */
    public static FilterVisGoals newInstance(FilterVisGoals filter) {
        FilterVisGoals copy = new FilterVisGoals();
        copy.StartDate = filter.StartDate;
        copy.EndDate = filter.EndDate;
        copy.VisRdf = filter.VisRdf;
        copy.RdfPeriod = filter.RdfPeriod;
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
    public int getRdfPeriod() {
        return RdfPeriod;
    }

    public void setRdfPeriod(int rdfPeriod) {
        RdfPeriod = rdfPeriod;
    }
}
