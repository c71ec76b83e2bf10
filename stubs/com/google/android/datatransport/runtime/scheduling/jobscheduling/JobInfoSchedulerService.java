// Stand-in for Google datatransport's job-scheduler service; datatransport is not in this build, so it is never scheduled.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    public static int b;
    /**
     * Does nothing, unlike datatransport's service, which uploads events.
     */
    public boolean onStartJob(JobParameters params) { return false; }
    public boolean onStopJob(JobParameters params) { return false; }
}
