package com.zenvitec.buzzad.benefit.permission.notification

import android.content.SharedPreferences
import javax.inject.Inject

/**
 * Where the answers to the notification-permission prompt are kept.
 */
class PostNotificationPreferenceStore @Inject constructor(
    private val sharedPreferences: SharedPreferences,
)
