/*
 * Adds login-state handling for activities: while started, each one listens on the default
 * EventBus for BaseEvents. A LogOutEvent shows an error dialog for a logged-in user outside
 * LoginActivity, and dismissing it logs out and opens LoginActivity. loginSuccess restarts the
 * service, then either opens MainActivity or returns the login result to a caller.
 */
package com.obvero.rpm.ui.base

import android.app.Activity
import android.content.Intent
import com.obvero.rpm.R
import com.obvero.rpm.data.event_models.BaseEvent
import com.obvero.rpm.data.event_models.LogOutEvent
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
open class BaseAuthActivity : Hilt_BaseAuthActivity() {

    @Inject
    lateinit var userAuth: UserAuth

    override fun onStart() {
        super.onStart()

        // Registration lasts from onStart to onStop, so only started activities get events; sticky
        // events posted meanwhile arrive on registration.
        EventBus.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BaseEvent) {
        // We got a log out event
        if (event is LogOutEvent) {
            // The user is logged in and this is not the login screen
            if (userAuth.isUserLogin() && this !is LoginActivity)
                showLogOutDialog()
        }

        // Every BaseEvent is removed once handled, so a sticky event reaches only the first
        // activity to register afterwards.
        Timber.d("onEvent: #handleEvent: called for %s", event.javaClass.simpleName)
        // Finally, removing that sticky event
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun showLogOutDialog() {
        SimpleAlertDialog.error(this, getString(R.string.unauthorized_error))
            .onDismiss {
                logoutUser()
            }
            .show()
    }

    private fun logoutUser() {
        userAuth.logout()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    fun loginSuccess(loginResult: String) {

        // With no calling activity this goes to MainActivity; when started for result it returns
        // RESULT_OK with "user_data". It finishes in both cases.
        restartService()

        //if this activity called for result.
        // send the result exits this activity.
        if (callingActivity == null) {
            val newIntent = Intent(baseContext, MainActivity::class.java)
            startActivity(newIntent)
        } else {
            val data = Intent().apply {
                putExtra("user_data", loginResult)
            }
            setResult(Activity.RESULT_OK, data)
        }

        finish()
    }

}
