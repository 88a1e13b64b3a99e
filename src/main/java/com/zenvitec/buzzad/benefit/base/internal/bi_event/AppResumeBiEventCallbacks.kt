/*
 * Listens to activity lifecycle callbacks, but only a resume does anything: it sends an app/resume
 * analytics event tagged with the activity's simple class name. Every other callback is left
 * empty.
 */
package com.zenvitec.buzzad.benefit.base.internal.bi_event

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zenvitec.buzzad.benefit.BenefitBI

/**
 * Tracks each time an activity of the app comes to the front.
 */
internal class AppResumeBiEventCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // Fires on every resume, including a return from another activity of the app, not only at
        // launch.
        BenefitBI.trackEvent(null, "app", "resume", mapOf("activity" to activity.javaClass.simpleName))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
