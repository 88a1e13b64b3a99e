/*
 * Callback receiving the accepted flag whenever a policy update is delivered.
 */
package com.zenvitec.buzzad.benefit.privacy

interface PrivacyPolicyEventListener {
    fun onUpdated(accepted: Boolean)
}
