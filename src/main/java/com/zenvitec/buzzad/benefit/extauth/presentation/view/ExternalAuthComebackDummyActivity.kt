/*
 * Activity that inflates its layout and finishes at once in onCreate, so it never stays on screen
 * after it is launched.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.extauth.R

class ExternalAuthComebackDummyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buzz_extauth_comeback_dummy_activity)
        finish()
    }
}
