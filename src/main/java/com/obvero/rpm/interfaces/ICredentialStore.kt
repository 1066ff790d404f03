/*
 * Contract for whatever supplies a TokenStore through getTokenStore().
 */
package com.obvero.rpm.interfaces

import com.obvero.rpm.data.model.TokenStore

interface ICredentialStore {
    fun getTokenStore(): TokenStore
}
