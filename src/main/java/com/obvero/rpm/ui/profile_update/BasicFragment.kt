package com.obvero.rpm.ui.profile_update

import com.obvero.rpm.ui.base.BaseFragment

/**
 * Base of the plain form fragments; they use the injected members and dialogs of BaseFragment.
 */
open class BasicFragment : BaseFragment()
