/*
 * Event reporting loading progress as a current amount and a maximum, both held as longs.
 */
package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

public class ProgressChangedEvent extends BrowserEvent {

    private final long currentProgress;
    private final long maxProgress;

    /**
     * Both values are stored without range checks, so a listener computing current divided by max
     * must guard against a max of zero itself.
     */
    public ProgressChangedEvent(Browser browser, long currentProgress,
                                long maxProgress) {
        super(browser);
        this.currentProgress = currentProgress;
        this.maxProgress = maxProgress;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getMaxProgress() {
        return maxProgress;
    }
}
