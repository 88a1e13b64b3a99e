/*
 * Dagger component for external auth. Its factory binds the Android Context, which ExtauthModule
 * needs to build its DataStore, and the two inject methods fill the @Inject members of the view
 * manager and the fragment.
 */
package com.zenvitec.buzzad.benefit.extauth.di

import android.content.Context

import com.zenvitec.buzzad.benefit.extauth.presentation.ExternalAuthViewManager
import com.zenvitec.buzzad.benefit.extauth.presentation.view.ExternalAuthFragment

import dagger.BindsInstance
import dagger.Component

@Component(modules = [ExtauthModule::class])
internal interface ExtauthComponent {

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): ExtauthComponent
    }

    fun inject(externalAuthViewManager: ExternalAuthViewManager)

    fun inject(externalAuthFragment: ExternalAuthFragment)
}
