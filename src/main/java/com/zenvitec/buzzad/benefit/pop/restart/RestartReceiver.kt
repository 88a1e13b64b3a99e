package com.zenvitec.buzzad.benefit.pop.restart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Restarts pop after the device or the app restarts. Pop is not integrated in this app, so there
 * is nothing to restart.
 */
class RestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}
}
