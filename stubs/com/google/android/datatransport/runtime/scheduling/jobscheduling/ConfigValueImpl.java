// Stand-in for Google datatransport's internal scheduler config value (transport-runtime's
// AutoValue_SchedulerConfig_ConfigValue): a delay, the longest delay allowed and the flags.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Set;

public final class ConfigValueImpl implements SchedulerConfig.ConfigValue {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<SchedulerConfig.Flag> flags;

    public ConfigValueImpl(long delta, long maxAllowedDelay, Set<SchedulerConfig.Flag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
