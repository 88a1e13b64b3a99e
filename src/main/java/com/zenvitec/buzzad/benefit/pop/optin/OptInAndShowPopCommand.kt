package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand

/**
 * Turns pop on from the feed's button. Only made when pop is integrated.
 */
class OptInAndShowPopCommand(
    private val dataStore: DataStore,
    private val context: Context,
) : OptInAndShowCommand
