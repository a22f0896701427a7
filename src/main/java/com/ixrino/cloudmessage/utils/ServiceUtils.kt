/*
 * Holds a process-wide flag for whether the draft service may run. It also schedules one periodic
 * JobScheduler job, and each run of that job asks Utility to check when the message services were
 * last started.
 */
package com.ixrino.cloudmessage.utils

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context

/**
 * Draft-service switch and the periodic job that restarts the message services.
 */
object ServiceUtils {
    private const val MESSAGE_SERVICES_JOB_ID = 1101
    /**
     * 15 × 60 × 1000 = 900000 ms, fifteen minutes between runs.
     */
    private const val MESSAGE_SERVICES_INTERVAL = 15 * 60 * 1000L

    /**
     * Volatile, so a change made on one thread is seen by readers on other threads.
     */
    @Volatile
    private var draftServiceAllowed = true

    fun isDraftServiceAllowed(): Boolean = draftServiceAllowed

    fun setDraftServiceAllowed(allowed: Boolean) {
        draftServiceAllowed = allowed
    }

    fun scheduleMessageServicesJob(context: Context) {
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // An already pending job with this id is kept, so repeated calls do not reset its
        // schedule.
        if (scheduler.getPendingJob(MESSAGE_SERVICES_JOB_ID) != null) return
        val job = JobInfo.Builder(MESSAGE_SERVICES_JOB_ID, ComponentName(context, MessageServicesJob::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(MESSAGE_SERVICES_INTERVAL)
            .build()
        scheduler.schedule(job)
    }

    class MessageServicesJob : JobService() {
        override fun onStartJob(params: JobParameters?): Boolean {
            Utility.getInstance().checkServiceRunCallTime(applicationContext)
            // Returning false tells the scheduler the work finished synchronously inside this
            // call.
            return false
        }

        /**
         * Returning true asks the scheduler to reschedule a job that is stopped early.
         */
        override fun onStopJob(params: JobParameters?): Boolean = true
    }
}
