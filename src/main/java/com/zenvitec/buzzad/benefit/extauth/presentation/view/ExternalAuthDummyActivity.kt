package com.zenvitec.buzzad.benefit.extauth.presentation.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.extauth.presentation.ExternalAuthViewManager

/**
 * Hosts the login sheet for callers that are not an AppCompatActivity. ExternalAuthFragment
 * finishes it when the sheet is dismissed.
 */
class ExternalAuthDummyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val unitId = intent.getStringExtra(KEY_UNIT_ID)
        if (unitId == null) {
            finish()
            return
        }
        // On re-creation the fragment manager restores the sheet itself.
        if (savedInstanceState == null) {
            ExternalAuthViewManager.openLoginDialog(this, unitId)
        }
    }

    companion object {
        const val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.extauth.presentation.view.ExternalAuthDummyActivity.KEY_UNIT_ID"
    }
}
