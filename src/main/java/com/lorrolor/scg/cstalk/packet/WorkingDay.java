/*
 * Holds a single flag saying whether the current day is a working day.
 */
package com.lorrolor.scg.cstalk.packet;

public class WorkingDay {

    private boolean workingDay;

    public boolean isWorkingDay() {
        return workingDay;
    }
}
