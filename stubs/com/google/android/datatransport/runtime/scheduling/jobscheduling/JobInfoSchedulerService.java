// Stand-in for Google datatransport's JobInfoSchedulerService (transport-runtime): the job service
// uploads would run in. No job is scheduled here.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    public static int a = 0;

    @Override
    public boolean onStartJob(JobParameters params) {
        // This ends the job at once; datatransport's starts an upload and returns true.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
