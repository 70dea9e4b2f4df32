package com.Nornezo.Atiran.Hamrah.Models.ModelsServer;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One sales period of Get/GetPeriods: its name, Jalali start and end dates and its id (Rdf),
 * which ActVisGoals sends back in FilterVisGoals. The getters are what the Kotlin screens read.
 */
public class ModelItemPeriod {
    public String Name;
    public String StartDate;
    public String EndDate;
    public Integer Rdf;

    @JsonIgnore
    public String getName() {
        return Name;
    }

    @JsonIgnore
    public String getStartDate() {
        return StartDate;
    }

    @JsonIgnore
    public String getEndDate() {
        return EndDate;
    }

    @JsonIgnore
    public Integer getRdf() {
        return Rdf;
    }
}
