/*
 * Contract to load, save and reset the account id; loading may return null.
 */
package com.zenvitec.buzzad.benefit.extauth.data

interface ExternalAuthAccountIdDatasource {
    fun loadAccountId(): String?
    fun saveAccountId(accountId: String)
    fun resetAccountId()
}
