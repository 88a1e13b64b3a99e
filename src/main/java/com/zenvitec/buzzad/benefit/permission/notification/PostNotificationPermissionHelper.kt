package com.zenvitec.buzzad.benefit.permission.notification

import android.content.Context
import com.zenvitec.permission.BuzzPermission
import javax.inject.Inject

/**
 * Asks for the notification permission that SDK notifications need.
 */
class PostNotificationPermissionHelper @Inject constructor(
    private val context: Context,
    private val preferenceStore: PostNotificationPreferenceStore,
    private val permission: BuzzPermission,
)
