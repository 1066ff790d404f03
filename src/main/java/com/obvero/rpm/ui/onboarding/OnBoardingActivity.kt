/*
 * Runs a two-page onboarding pager: a ViewPager2 hosts a permissions page and a setup page, and
 * both pages report back through this activity's DiagnosticListener callbacks. onComplete moves to
 * the next page, and onFinish ends the tutorial. Ending the tutorial stores the completion flag in
 * SharedPrefs, then passes the launching intent to RouteManager for routing. A custom
 * FragmentFactory lets fragments rebuilt by the framework get the same constructor arguments as
 * pages made by the adapter.
 */
package com.obvero.rpm.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.databinding.ActivityViewPagerBinding
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.permissions.PermissionsFragment
import com.obvero.rpm.ui.splash.RouteManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class OnBoardingActivity : Hilt_OnBoardingActivity(), DiagnosticListener {

    /**
     * Builds pages by position. The activity argument is force-unwrapped, so a null argument
     * throws here.
     */
    private class ScreenSlidePagerAdapter(
        fa: FragmentActivity?,
        private val cb: DiagnosticListener,
    ) :
        FragmentStateAdapter(fa!!) {
        /**
         * STEP_SIZE is 2, so only positions 0 and 1 are requested, and the else branch is a
         * fallback to the permissions page.
         */
        override fun getItemCount(): Int = STEP_SIZE

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> PermissionsFragment(3, cb)
                1 -> OBSetupFragment(cb)
                else -> PermissionsFragment(3, cb)
            }
        }
    }

    @Inject
    lateinit var sharedPrefs: SharedPrefs
    /**
     * Set in onCreate and cleared in onDestroy. Every binding!! below throws if it runs after
     * onDestroy.
     */
    var binding: ActivityViewPagerBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be set before super.onCreate, because the fragment manager restores
        // saved fragments there. Without it, restored pages would be created without their
        // listener argument.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                when (className) {
                    PermissionsFragment::class.java.name -> PermissionsFragment(3, this@OnBoardingActivity)
                    OBSetupFragment::class.java.name -> OBSetupFragment(this@OnBoardingActivity)
                    else -> super.instantiate(classLoader, className)
                }
        }
        super.onCreate(savedInstanceState)
        binding = ActivityViewPagerBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        val pagerAdapter = ScreenSlidePagerAdapter(fa = this, cb = this)
        binding!!.done.setOnClickListener { onDone() }
        binding!!.next.setOnClickListener { onNext() }
        binding!!.skip.visibility = View.INVISIBLE
        binding!!.prev.setOnClickListener { onPrev() }
        binding!!.pager.registerOnPageChangeCallback(handlePageChange)
        binding!!.pager.adapter = pagerAdapter
        binding!!.rltBottomOperation.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun onPrev() {
        onBackPressed()
    }

    /**
     * Moves back one page only. super is never called, so back on page 0 does nothing and does not
     * close the activity.
     */
    override fun onBackPressed() {
        if (binding!!.pager.currentItem > 0)
            binding!!.pager.currentItem = binding!!.pager.currentItem - 1

    }

    private fun onDone() {
        endTutorial()
    }

    /**
     * Advances one page with animation, for example from the permissions page (0) to the setup
     * page (1).
     */
    fun onNext() {
        binding!!.pager.setCurrentItem(binding!!.pager.currentItem + 1, true)
    }

    /**
     * Writes the completion flag first, then sets the fade transition and routes using the intent
     * that started this activity.
     */
    private fun endTutorial() {
        sharedPrefs.put(COMPLETED_ONBOARDING_PREF_NAME, true)
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        RouteManager.routeToActivities(this, intent)
    }

    companion object {
        private const val STEP_SIZE = 2
        const val COMPLETED_ONBOARDING_PREF_NAME = "is_completed_onboarding"
    }

    /**
     * A page reporting completion advances the pager.
     */
    override fun onComplete() {
        onNext()
    }

    /**
     * A page reporting finish ends onboarding directly, whichever page is current.
     */
    override fun onFinish() {
        endTutorial()
    }

    private val handlePageChange: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {}
}
