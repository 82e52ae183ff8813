/*
 * The four kinds of history change reported in a HistoryChangeEvent.
 */
package com.teamdev.jxbrowser.events;

public enum HistoryChangeType {

    NewEntry, GotoIndex, Backward, Forward
}
