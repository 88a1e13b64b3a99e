/*
 * Lets callers observe lifecycle events for one family of activities. setLifecycleCallbackListener
 * registers a callback on the Application. For each event, that callback checks the activity's
 * class against the given class with isInherited and forwards matching events to the
 * LifecycleListner. Every call registers one more callback, and none is removed here.
 */
package com.zenvitec.lib.apphelper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class BuzzAppHelper {
    public interface LifecycleListner {
        void onCreated(Activity activity);
        void onStarted(Activity activity);
        void onResumed(Activity activity);
        void onPaused(Activity activity);
        void onStopped(Activity activity);
        void onDestroyed(Activity activity);
    }

    /**
     * Returns true when child can be assigned to parent, for example an activity subclass checked
     * against its base class. Otherwise tempClass climbs the superclass chain until it reaches
     * null, and the result stays false. Any Throwable is printed and ends the loop, leaving the
     * result false.
     */
    static boolean isInherited(Class<?> parent, Class<?> child) {
        Class tempClass = child;
        boolean isInherited = false;
        while (tempClass != null) {
            try {
                if (parent.isAssignableFrom(child)) {
                    isInherited = true;
                    break;
                }
                tempClass = tempClass.getSuperclass();
            } catch (Throwable e) {
                e.printStackTrace();
                break;
            }
        }

        return isInherited;
    }

    /**
     * activityClass and listener are captured by the anonymous callback and used for every later
     * event of every activity in the application.
     */
    public static void setLifecycleCallbackListener(Application application, final Class<? extends Activity> activityClass, final LifecycleListner listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only activities that pass isInherited reach the listener; others are ignored for
                // this and every other event.
                if (isInherited(activityClass, activity.getClass())) {
                    listener.onCreated(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (isInherited(activityClass, activity.getClass())) {
                    listener.onStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isInherited(activityClass, activity.getClass())) {
                    listener.onResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (isInherited(activityClass, activity.getClass())) {
                    listener.onPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (isInherited(activityClass, activity.getClass())) {
                    listener.onStopped(activity);
                }
            }

            // Save-state events are not forwarded, since the listener interface has no method for
            // them.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (isInherited(activityClass, activity.getClass())) {
                    listener.onDestroyed(activity);
                }
            }
        });
    }
}
