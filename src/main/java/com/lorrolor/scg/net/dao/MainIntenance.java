/*
 * Holds the reply of ErrorService.maintenance as decoded by Gson. It has a company string, a
 * message, and a nested Period whose start and end datetimes are kept as unparsed text.
 */
package com.lorrolor.scg.net.dao;

public class MainIntenance {

    private String company;
    private String message;
    private Period period;

    public String getCompany() {
        return company;
    }

    public String getMessage() {
        return message;
    }

    public Period getPeriod() {
        return period;
    }

    public static class Period {
        private String startDatetime;
        private String endDatetime;

        public String getStartDatetime() {
            return startDatetime;
        }

        public String getEndDatetime() {
            return endDatetime;
        }
    }
    /**
     * Period defines no toString, so its default class-name-and-hash form is printed here, or null
     * when period is absent.
     */
    @Override
    public String toString() {
        return "MainIntenance{" +
                "company='" + company + '\'' +
                ", message='" + message + '\'' +
                ", period=" + period +
                '}';
    }
}
