/*
 * Keeps the login flow as a state in stateLiveData. Calls from the sheet and two background
 * fetches move it on, and the fetch results come back on the main thread. Call setUnitId before
 * startLogin so tracked events carry the unit. Register the ViewModel as the sheet's lifecycle
 * observer, since only onResume moves the flow on after the provider's page. onAuthenticatedBuzzAd
 * must be called from outside once the SDK session is ready. All subscriptions share one
 * CompositeDisposable, cleared on retry, dismiss and onCleared, so a late result does not land in
 * a reset flow.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.PointInfo
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase
import com.zenvitec.buzzad.benefit.extauth.ExtauthConfig
import com.zenvitec.buzzad.benefit.extauth.bi.ExtauthEventTracker
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.GetExternalAuthAccountUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.GetExternalAuthProvidersUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.SaveExternalAuthAccountIdUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.SaveExternalAuthCurrentProviderUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.SetExternalAuthViewClosedUsecase
import com.zenvitec.buzzad.benefit.extauth.presentation.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.presentation.util.ConfigUtil
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthProvider as ExternalAuthProviderDomainModel

/**
 * Drives the external login: providers are fetched, the chosen provider's login page opens, and
 * when the user comes back (the sheet resumes) the account is fetched and becomes the SDK user.
 * The flow ends once the SDK session of that user is ready.
 */
class ExternalAuthViewModel @Inject internal constructor(
    private val getExternalAuthProvidersUseCase: GetExternalAuthProvidersUseCase,
    private val saveExternalAuthCurrentProviderUseCase: SaveExternalAuthCurrentProviderUseCase,
    private val getExternalAuthAccountUseCase: GetExternalAuthAccountUseCase,
    private val saveExternalAuthAccountIdUseCase: SaveExternalAuthAccountIdUseCase,
    private val setPointInfoUsecase: SetPointInfoUsecase,
    private val setExternalAuthViewClosedUsecase: SetExternalAuthViewClosedUsecase,
    private val eventTracker: ExtauthEventTracker,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Normal order: INIT, WAITING_AUTH_PROVIDERS_RESPONSE, then LOGIN_SINGLE_PROVIDER or
     * LOGIN_MULTIPLE_PROVIDERS, WAITING_LOGIN, WAITING_AUTHENTICATE_EXTAUTH,
     * WAITING_AUTHENTICATE_ZENVITEC, AUTHENTICATE_SUCCESS. ERROR comes from a failed provider or
     * account fetch, or from an empty provider list. restartLogin and onDismiss go back to INIT.
     */
    enum class ExternalAuthViewState {
        INIT,
        WAITING_AUTH_PROVIDERS_RESPONSE,
        WAITING_LOGIN,
        WAITING_AUTHENTICATE_EXTAUTH,
        WAITING_AUTHENTICATE_ZENVITEC,
        LOGIN_SINGLE_PROVIDER,
        LOGIN_MULTIPLE_PROVIDERS,
        ERROR,
        AUTHENTICATE_SUCCESS,
    }

    /**
     * Starts at INIT so the first startLogin passes its guard. It is written through value, so it
     * may only be set from the main thread.
     */
    private val stateLiveData = MutableLiveData(ExternalAuthViewState.INIT)
    val state: LiveData<ExternalAuthViewState> = stateLiveData

    private val authProvidersLiveData = MutableLiveData<List<ExternalAuthProvider>>()
    val authProviders: LiveData<List<ExternalAuthProvider>> = authProvidersLiveData

    /**
     * Null until a provider is clicked, and null again after dismiss; onAccountReceived reads it
     * for the point info.
     */
    private val selectedAuthProviderLiveData = MutableLiveData<ExternalAuthProvider?>()
    val selectedAuthProvider: LiveData<ExternalAuthProvider?> = selectedAuthProviderLiveData

    /**
     * Throws IllegalStateException when no ExtauthConfig is registered.
     */
    val extAuthConfig: ExtauthConfig by lazy { ConfigUtil.getConfig() }

    private var unitId: String = ""
    /**
     * clear, not dispose, is used throughout so the container stays usable: onDismiss adds a new
     * subscription right after clearing it.
     */
    private val disposables = CompositeDisposable()

    fun setUnitId(unitId: String) {
        this.unitId = unitId
    }

    /**
     * Runs only from INIT, so a re-created view does not restart a flow already under way.
     */
    fun startLogin() {
        if (stateLiveData.value != ExternalAuthViewState.INIT) {
            return
        }
        eventTracker.trackEvent(unitId, ExtauthEventTracker.EventType.EXTAUTH, ExtauthEventTracker.EventName.SHOW)
        // Leaving INIT before subscribing makes a second startLogin during the fetch return at the
        // guard.
        stateLiveData.value = ExternalAuthViewState.WAITING_AUTH_PROVIDERS_RESPONSE

        // The fetch runs on an io thread and the result comes back on the main thread, where
        // LiveData.value may be set.
        disposables.add(
            getExternalAuthProvidersUseCase.execute(RETURN_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ providers ->
                    onAuthProvidersReceived(providers)
                }, {
                    BuzzLog.e(TAG, it)
                    eventTracker.trackEvent(unitId, ExtauthEventTracker.EventType.EXTAUTH, ExtauthEventTracker.EventName.GET_AUTH_PROVIDERS_FAILED)
                    stateLiveData.value = ExternalAuthViewState.ERROR
                }),
        )
    }

    fun restartLogin() {
        eventTracker.trackEvent(unitId, ExtauthEventTracker.EventType.EXTAUTH, ExtauthEventTracker.EventName.ERROR_RETRY_CLICK)
        // Cancels a fetch still under way so its late result cannot overwrite the new flow.
        // Forcing INIT lets startLogin run again from ERROR or any other state.
        disposables.clear()
        stateLiveData.value = ExternalAuthViewState.INIT
        startLogin()
    }

    /**
     * Remembers the provider and hands it to the view, which opens its login page.
     */
    fun onLoginClicked(externalAuthProvider: ExternalAuthProvider) {
        eventTracker.trackEvent(
            unitId,
            ExtauthEventTracker.EventType.EXTAUTH,
            ExtauthEventTracker.EventName.ON_AUTH_PROVIDER_SELECTED,
            mapOf(ExtauthEventTracker.EventAttributesKey.AUTH_PROVIDER_ID.toString() to externalAuthProvider.id),
        )
        saveExternalAuthCurrentProviderUseCase.execute(toDomainProvider(externalAuthProvider))
        // Kept for onAccountReceived, which takes the provider's point name and unit from it.
        selectedAuthProviderLiveData.value = externalAuthProvider
        // WAITING_LOGIN arms onResume; resumes in any other state do nothing.
        stateLiveData.value = ExternalAuthViewState.WAITING_LOGIN
    }

    /**
     * The sheet resumes when the user comes back from the provider's login page.
     */
    override fun onResume(owner: LifecycleOwner) {
        // authenticateExternalAuth leaves WAITING_LOGIN at once, so only the first resume after a
        // click starts the account fetch.
        if (stateLiveData.value == ExternalAuthViewState.WAITING_LOGIN) {
            eventTracker.trackEvent(unitId, ExtauthEventTracker.EventType.EXTAUTH, ExtauthEventTracker.EventName.COMEBACK)
            authenticateExternalAuth()
        }
    }

    fun onAuthenticatedBuzzAd() {
        // A session that becomes ready while the flow is not waiting for it, e.g. after a dismiss,
        // does not mark success.
        if (stateLiveData.value == ExternalAuthViewState.WAITING_AUTHENTICATE_ZENVITEC) {
            eventTracker.trackEvent(unitId, ExtauthEventTracker.EventType.EXTAUTH, ExtauthEventTracker.EventName.SUCCESS)
            stateLiveData.value = ExternalAuthViewState.AUTHENTICATE_SUCCESS
        }
    }

    /**
     * Ends the flow: the closed event reaches ExternalAuthViewManager's listeners, and a later sheet
     * in the same activity starts again from INIT.
     */
    fun onDismiss() {
        eventTracker.trackEvent(unitId, ExtauthEventTracker.EventType.EXTAUTH, ExtauthEventTracker.EventName.CLOSE)
        // Cleared before the reset so no pending callback can move the state after INIT.
        disposables.clear()
        selectedAuthProviderLiveData.value = null
        stateLiveData.value = ExternalAuthViewState.INIT
        // Added after the clear, so this call survives the dismiss and is cancelled only by a
        // later clear or by onCleared.
        disposables.add(setExternalAuthViewClosedUsecase().subscribe({}, { BuzzLog.e(TAG, it) }))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    private fun onAuthProvidersReceived(providers: List<ExternalAuthProviderDomainModel>) {
        eventTracker.trackEvent(unitId, ExtauthEventTracker.EventType.EXTAUTH, ExtauthEventTracker.EventName.GET_AUTH_PROVIDERS_SUCCESS)
        // Providers are published before the state, so observers of the state find the list
        // already set.
        authProvidersLiveData.value = providers.map(::toPresentationProvider)
        // Two or more providers give LOGIN_MULTIPLE_PROVIDERS; none gives ERROR with an empty
        // list.
        stateLiveData.value = when (providers.size) {
            0 -> ExternalAuthViewState.ERROR
            1 -> ExternalAuthViewState.LOGIN_SINGLE_PROVIDER
            else -> ExternalAuthViewState.LOGIN_MULTIPLE_PROVIDERS
        }
    }

    private fun authenticateExternalAuth() {
        // Set before subscribing, so a second resume during the fetch does not start another one.
        stateLiveData.value = ExternalAuthViewState.WAITING_AUTHENTICATE_EXTAUTH
        disposables.add(
            getExternalAuthAccountUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ account ->
                    onAccountReceived(account)
                }, {
                    BuzzLog.e(TAG, it)
                    eventTracker.trackEvent(unitId, ExtauthEventTracker.EventType.EXTAUTH, ExtauthEventTracker.EventName.GET_USER_ID_FAILED)
                    stateLiveData.value = ExternalAuthViewState.ERROR
                }),
        )
    }

    /**
     * The account becomes the SDK user, which starts a new SDK session; the view waits for it in
     * WAITING_AUTHENTICATE_ZENVITEC.
     */
    private fun onAccountReceived(account: ExternalAuthAccount) {
        eventTracker.trackEvent(unitId, ExtauthEventTracker.EventType.EXTAUTH, ExtauthEventTracker.EventName.GET_USER_ID_SUCCESS)
        saveExternalAuthAccountIdUseCase.execute(account.accountId)

        // Point info is saved only while a provider is still selected. Its errors are only logged
        // and do not stop the flow.
        selectedAuthProviderLiveData.value?.let { provider ->
            disposables.add(
                setPointInfoUsecase.execute(PointInfo(provider.pointName, provider.pointUnit))
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { BuzzLog.e(TAG, it) }),
            )
        }

        val core = BuzzAdBenefitBase.getInstance().core
        // Starts from the current profile, so fields the account lacks keep their values and only
        // the user id is surely replaced. For example, gender FEMALE with a null yearOfBirth sets
        // gender "F" and keeps the old birth year.
        val profileBuilder = UserProfile.Builder(core.userProfile).userId(account.accountId)
        when (account.gender) {
            UserProfile.Gender.MALE -> profileBuilder.gender("M")
            UserProfile.Gender.FEMALE -> profileBuilder.gender("F")
            null -> Unit
        }
        account.yearOfBirth?.let { profileBuilder.birthYear(it) }
        core.setUserProfile(profileBuilder.build())

        eventTracker.trackEvent(unitId, ExtauthEventTracker.EventType.EXTAUTH, ExtauthEventTracker.EventName.WAITING_AUTH_TO_ZENVITEC)
        stateLiveData.value = ExternalAuthViewState.WAITING_AUTHENTICATE_ZENVITEC
    }

    private fun toPresentationProvider(provider: ExternalAuthProviderDomainModel) = provider.run {
        ExternalAuthProvider(id, name, pointName, pointUnit, landingUrl, iconUrl)
    }

    private fun toDomainProvider(provider: ExternalAuthProvider) = provider.run {
        ExternalAuthProviderDomainModel(id, name, pointName, pointUnit, landingUrl, iconUrl)
    }

    companion object {
        private const val TAG = "ExtAuthViewModel"

        /**
         * The provider's login page returns here; ExternalAuthComebackDummyActivity handles it
         * and closes at once, which brings the sheet back.
         */
        private const val RETURN_URL = "zenvitec-extauth://comeback"
    }
}
