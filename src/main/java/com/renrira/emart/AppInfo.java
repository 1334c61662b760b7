package com.renrira.emart;

import com.renrira.emart.base.AbstractEmartActivity;

/**
 * Process-wide holder of the activity in front, so receivers can reach its views.
 */
public enum AppInfo {
    INSTANCE;

    /**
     * null until an activity calls setCurrentActivity. Readers must allow for that.
     */
    private AbstractEmartActivity currentActivity;

    public AbstractEmartActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(AbstractEmartActivity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
