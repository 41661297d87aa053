// Stand-in for Google datatransport's internal SchedulerConfig (transport-runtime): per priority, the
// delay between attempts, the longest delay allowed and the conditions an upload waits for.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public interface SchedulerConfig {

    enum Flag {
        NETWORK_UNMETERED, DEVICE_IDLE, DEVICE_CHARGING
    }

    interface ConfigValue {
    }
}
