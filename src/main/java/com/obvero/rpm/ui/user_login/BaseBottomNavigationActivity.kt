package com.obvero.rpm.ui.user_login

import com.obvero.rpm.ui.base.BaseAuthActivity

/**
 * Base of the sign-in host: the signed-in checks and login result of BaseAuthActivity, with the
 * screens in the activity's navigation host.
 */
open class BaseBottomNavigationActivity : BaseAuthActivity()
