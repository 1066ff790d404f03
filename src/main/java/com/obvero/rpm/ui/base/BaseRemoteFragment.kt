/*
 * Gives any fragment that extends it Hilt injection of a RemoteUserRepository, on top of
 * BaseFragment.
 */
package com.obvero.rpm.ui.base

import com.obvero.rpm.data.repository.RemoteUserRepository

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
open class BaseRemoteFragment : Hilt_BaseRemoteFragment() {

    @Inject
    lateinit var remoteUserRepository: RemoteUserRepository

}
