/*
 * Opens the external login UI for an ad unit, gives callers a way to learn when it closes, and
 * clears stored external-auth state when the current provider reports the account as not granted.
 * Construction injects the use cases from the component registered in the shared provider map, so
 * that entry must exist before any instance is made. launchLoginView shows a dialog fragment on an
 * AppCompatActivity and starts a dummy activity otherwise, then hands the caller a Single that,
 * once subscribed, waits on the view-closed observable. The subscription to that observable is
 * kept in a field that awaitSingle writes and ties to the Single's emitter for disposal.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.zenvitec.buzzad.benefit.extauth.di.ExtauthComponentProvider
import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.GetExternalAuthAccountAuthorizationStateUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.GetExternalAuthViewClosedObservableUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthAccountIdUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthCurrentProviderUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.ResetExternalAuthAccountIdUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.ResetExternalAuthCurrentProviderUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.ResetExternalAuthSessionUseCase
import com.zenvitec.buzzad.benefit.extauth.presentation.view.ExternalAuthDummyActivity
import com.zenvitec.buzzad.benefit.extauth.presentation.view.ExternalAuthFragment
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ExternalAuthViewManager(private val context: Context, private val unitId: String) {

    @Inject
    internal lateinit var getExternalAuthAccountAuthorizationStateUseCase: GetExternalAuthAccountAuthorizationStateUseCase

    @Inject
    internal lateinit var getExternalAuthViewClosedObservableUseCase: GetExternalAuthViewClosedObservableUseCase

    @Inject
    internal lateinit var loadExternalAuthAccountIdUseCase: LoadExternalAuthAccountIdUseCase

    @Inject
    internal lateinit var loadExternalAuthCurrentProviderUseCase: LoadExternalAuthCurrentProviderUseCase

    @Inject
    internal lateinit var provideResetExternalAuthSessionUsecase: ResetExternalAuthSessionUseCase

    @Inject
    internal lateinit var resetExternalAuthAccountIdUseCase: ResetExternalAuthAccountIdUseCase

    @Inject
    internal lateinit var resetExternalAuthCurrentProviderUseCase: ResetExternalAuthCurrentProviderUseCase

    private var subscription: Disposable? = null

    init {
        injectDependencies()
    }

    // The component provider is registered in the shared provider map under the SDK key
    private fun injectDependencies() {
        // The cast throws if the entry is absent or of another type, so construction fails before
        // any use case can be used.
        val componentProvider = Injection.providerMap["BuzzAdBenefit"] as ExtauthComponentProvider
        componentProvider.getExtauthComponent().inject(this)
    }

    companion object {
        private val TAG = "ExtAuthViewManager"

        /**
         * Does nothing unless the context is an AppCompatActivity; launchLoginView sends other
         * contexts to the dummy activity instead.
         */
        fun openLoginDialog(context: Context, unitId: String) {
            if (context is AppCompatActivity) {
                val externalAuthFragment = ExternalAuthFragment()
                externalAuthFragment.setUnitId(unitId)
                externalAuthFragment.show(context.supportFragmentManager, "external_auth_fragment")
            }
        }

        @JvmStatic
        private fun awaitSingle(emitter: SingleEmitter<Boolean>, externalAuthViewManager: ExternalAuthViewManager) {
            // The emitted value is always true, so the Single signals that the view closed rather
            // than whether login succeeded.
            var singleResult = true
            // Stored on the manager, so each new launch that is subscribed overwrites the previous
            // subscription in this field.
            externalAuthViewManager.subscription =
                externalAuthViewManager.getExternalAuthViewClosedObservableUseCase.invoke()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        BuzzLog.d(TAG, "AuthView is detected closed")
                        emitter.onSuccess(singleResult)
                    }, {
                        // An error from the closed observable is only logged and is not passed to
                        // the emitter.
                        BuzzLog.e(TAG, it)
                    })
            // Disposing the Single's subscriber also disposes the closed-event subscription, so no
            // success arrives after the caller unsubscribes.
            emitter.setDisposable(externalAuthViewManager.subscription)
        }
    }

    fun executeAccountRevocationCheck() {
        // A null provider or a null or empty id ends the check before any authorization lookup is
        // made.
        val providerId = loadExternalAuthCurrentProviderUseCase.execute()?.id
        BuzzLog.d(TAG, "executeAccountRevocationCheck providerId = $providerId")

        if (providerId.isNullOrEmpty()) {
            return
        }

        getExternalAuthAccountAuthorizationStateUseCase.execute(providerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<AccountAuthorizationState>() {
                    override fun onSuccess(accountAuthorizationState: AccountAuthorizationState) {
                        BuzzLog.d(TAG, "executeAccountRevocationCheck $accountAuthorizationState")

                        // Only a state that is not granted clears the session, account id and
                        // provider; an error leaves all three untouched.
                        if (!accountAuthorizationState.granted) {
                            resetExternalAuthState()
                        }
                        // The observer disposes itself after either outcome because the Disposable
                        // returned by subscribeWith is not kept.
                        dispose()
                    }

                    override fun onError(e: Throwable) {
                        BuzzLog.d(TAG, "executeAccountRevocationCheck onError: ${e.localizedMessage}")
                        dispose()
                    }
                })
    }

    private fun resetExternalAuthState() {
        // Clears the session first, then the account id, then the current provider.
        provideResetExternalAuthSessionUsecase.execute()
        resetExternalAuthAccountIdUseCase.execute()
        resetExternalAuthCurrentProviderUseCase.execute()
    }

    fun isLoggedIn(): Boolean {
        // Being logged in depends only on a non-null, non-empty stored account id; the provider is
        // not consulted.
        return !loadExternalAuthAccountIdUseCase.execute().isNullOrEmpty()
    }

    /**
     * JvmOverloads gives Java callers a no-argument form; with no listener, the login view still
     * opens but closure is never observed.
     */
    @JvmOverloads
    fun launchLoginView(closeListener: ((Single<Boolean>) -> Unit)? = null) {
        if (isAppCompatActivity(context)) {
            openLoginDialog(context, unitId)
        } else {
            startDummyActivity(context, unitId)
        }

        // Single.create is lazy, so the closed-event listener is attached only when the caller
        // subscribes, and again for each subscription.
        val singleResult = Single.create<Boolean> { emitter ->
            awaitSingle(emitter, this)
        }
        closeListener?.invoke(singleResult)
    }

    private fun startDummyActivity(context: Context, unitId: String) {
        // The unit id is passed as an extra under the dummy activity's fully qualified key.
        val intent = Intent(context, ExternalAuthDummyActivity::class.java)
            .putExtra("com.zenvitec.buzzad.benefit.extauth.presentation.view.ExternalAuthDummyActivity.KEY_UNIT_ID", unitId)

        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.startActivity(intent)
    }

    private fun isAppCompatActivity(context: Context): Boolean {
        return context is AppCompatActivity
    }
}
