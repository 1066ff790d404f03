package com.obvero.rpm.ui.connect_dexcom

import com.obvero.rpm.ui.base.BaseRemoteFragment

/**
 * Base of the fragments that inflate and hold their own view binding; they use the injected
 * members of BaseRemoteFragment and BaseFragment.
 */
open class BaseViewBindingFragment : BaseRemoteFragment()
