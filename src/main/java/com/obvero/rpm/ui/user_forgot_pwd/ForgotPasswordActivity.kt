/*
 * Hosts the forgot-password navigation graph and ties the action bar to its NavController, so the
 * bar follows the destination being shown.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

import com.obvero.rpm.R
import com.obvero.rpm.databinding.ActivityForgotPwdBinding

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class ForgotPasswordActivity : Hilt_ForgotPasswordActivity() {

    var binding: ActivityForgotPwdBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPwdBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setupNavigationController()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun setupNavigationController() {
        // navigation_forgot_password is the only top-level destination, so NavigationUI shows no
        // Up indicator there but does on later screens.
        val appBarConfiguration = AppBarConfiguration.Builder(
            R.id.navigation_forgot_password
        ).build()

        val supportFragmentManager = supportFragmentManager
        // If nav_host_fragment is not found or has no controller, the action bar stays
        // unconnected.
        val navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?)?.navController
        navController?.let {
            NavigationUI.setupActionBarWithNavController(
                this,
                it,
                appBarConfiguration
            )
        }
    }
}
