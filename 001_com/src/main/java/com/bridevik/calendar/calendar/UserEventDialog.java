/*
 * Declares only two int constants, 1 and 2, and no methods.
 */
package com.bridevik.calendar.calendar;

public interface UserEventDialog
{
    public static final int kByDate = 1;
    public static final int Alphabetically = 2;
}
