/*
 * Runs the attendance outbox upload on a worker thread when the scheduler starts the job, then
 * reports through jobFinished whether a backoff retry is needed.
 */
package com.zenvodor.schoolbusdriver.data;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class AttendanceSyncJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        new Thread(() -> {
            boolean retry = AttendanceQueue.sync(getApplicationContext());
            jobFinished(params, retry);
        }, "attendance-sync").start();
        // Returning true tells the scheduler the work continues after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks for the job to be rescheduled if it is stopped early.
        return true;
    }
}
