package com.zenvitec.lib.auth.repo

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single

/**
 * The device's advertising id, which the login binds the token to.
 */
class AdIdDataSource(private val context: Context) {
    fun getAdId(): Single<String> {
        return Single.fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: "" }
    }
}
