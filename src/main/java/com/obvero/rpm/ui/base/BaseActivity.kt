/*
 * Shared activity base on top of LocalizationActivity: it keeps the screen on, flips the window's
 * layout and text direction before a locale change, and drives a custom action bar view whose
 * toolbar_title TextView and imbHelp button it updates. The help button leads either to a
 * caller-set callback or to the tutorial, reached through the nav graph when a nav_host_fragment
 * exists, else through TutorialActivity. The injected Starter is filled by Hilt in subclasses
 * declared with @AndroidEntryPoint(BaseActivity::class), and restartService depends on it.
 */
package com.obvero.rpm.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.text.TextUtilsCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.helper.WebViewLocaleHelper
import com.obvero.rpm.services.Starter
import com.obvero.rpm.ui.custom.SingleClickListener
import com.obvero.rpm.ui.tutorial.TutorialActivity
import java.io.Serializable
import javax.inject.Inject
import timber.log.Timber

open class BaseActivity : LocalizationActivity() {

    @Inject
    lateinit var starter: Starter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun customSetLanguage(code: String) {
        val webViewLocaleHelper = WebViewLocaleHelper(this)
        webViewLocaleHelper.implementWorkaround()

        setLanguage(code)
    }

    var onHelpPress: (() -> Unit)? = null

    /**
     * Derives direction from the saved language, e.g. an Arabic locale gives RTL; any failure is
     * logged and the current direction is kept.
     */
    private fun hotUpdateDirection() {

        try {

            val componentDirection =
                TextUtilsCompat.getLayoutDirectionFromLocale(LanguageSetting.getLanguage(this))

            if (componentDirection == View.LAYOUT_DIRECTION_RTL) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                window.decorView.textDirection = View.TEXT_DIRECTION_ANY_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                window.decorView.textDirection = View.TEXT_DIRECTION_LTR
            }
        } catch (e: Throwable) {
            // hot update layout direction failed!
            Timber.w(e, "hot update layout direction failed! ignored")
        }
    }

    /**
     * Runs before the superclass handling so the decor view already has the new direction.
     */
    override fun onBeforeLocaleChanged() {
        hotUpdateDirection()
        super.onBeforeLocaleChanged()
    }

    /**
     * Show or hide the help button from the top menu<br/>
     * on press it invokes [onHelpPress] if set, otherwise it navigates to the tutorial
     * with the given args. The button is only shown when the args carry a non-blank tutorial tag.
     *
     * @param isShow should show or not the help button
     * @param tutorialArg the tutorial args
     *
     */
    fun showTutorial(isShow: Boolean, tutorialArg: TutorialArg?) {
        // Shown only when isShow is true and the tag is non-blank; a null arg or a tag of spaces
        // hides the button.
        var show = false
        if (isShow) {
            tutorialArg?.let {
                val tutorialTag = it.tutorialTag
                if (tutorialTag != null && tutorialTag.isNotBlank()) {
                    show = true
                }
            }
        }

        //show help button
        val actionBar = supportActionBar ?: return
        val newView = actionBar.customView ?: return
        val imbHelp = newView.findViewById<ImageButton>(R.id.imbHelp) ?: return

        imbHelp.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }

        //add click listener
        if (show) {
            // onHelpPress is read at click time, so a callback set after this call still takes
            // effect.
            imbHelp.setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View) {
                    if (onHelpPress != null) {
                        onHelpPress!!.invoke()
                    } else {
                        navigateToTutorial(tutorialArg)
                    }
                }
            })
        }
    }

    fun getNavController(): NavController? {

        // Null when no nav_host_fragment is present, which navigateToTutorial uses to choose
        // between the nav graph and a new activity.
        val navHost =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        return navHost?.navController
    }

    fun navigateToTutorial(tutorialArg: TutorialArg?) {

        //check its navigation graph or activity
        if (getNavController() != null) {
            // Both branches use the same two keys, so the tutorial screen reads its arguments the
            // same way either way; a non-null TutorialArg must be Serializable or the cast throws.
            val bundle = Bundle().apply {
                putSerializable("destination_tag", tutorialArg as Serializable?)
                putCharSequence("tutorial_title_tag", getCurrentTitle())
            }

            getNavController()?.navigate(R.id.action_navigate_to_tutorial, bundle)
        } else {
            val intent = Intent(this, TutorialActivity::class.java).apply {
                putExtra("destination_tag", tutorialArg as Serializable?)
                putExtra("tutorial_title_tag", getCurrentTitle())
            }
            startActivity(intent)
        }
    }

    /**
     * Method to get the current title of current activity\fragment
     */
    fun getCurrentTitle(): CharSequence {
        // Falls back to the activity title when there is no action bar or custom view; with a
        // custom view, toolbar_title must exist or !! throws.
        val actionBar = supportActionBar
        if (actionBar == null) {
            return title
        } else {
            val view = actionBar.customView ?: return title

            val textView: TextView = view.findViewById<TextView>(R.id.toolbar_title)!!

            return textView.text

        }
    }

    /**
     * Method to show the ActionBar if exist
     */
    fun showActionBar() {
        // Animation is turned off first so the bar shows or hides at once.
        disableToolbarAnimation()
        if (supportActionBar != null) {
            supportActionBar!!.show()
        }
    }

    fun hideActionBar() {
        disableToolbarAnimation()
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
    }

    fun disableToolbarAnimation() {
        if (supportActionBar != null) {
            supportActionBar!!.setShowHideAnimationEnabled(false)
        }
    }

    /**
     * Keeps the activity title and the custom toolbar text in sync; null becomes an empty title.
     */
    override fun setTitle(newTitle: CharSequence?) {
        val title = newTitle ?: ""

        super.setTitle(title)

        val actionBar = supportActionBar ?: return
        val view = actionBar.customView ?: return
        val textView: TextView = view.findViewById<TextView>(R.id.toolbar_title)!!
        textView.text = title

    }

    /**
     * Same syncing as the CharSequence overload, using the resource id.
     */
    override fun setTitle(titleId: Int) {

        super.setTitle(titleId)

        val actionBar = supportActionBar ?: return
        val view = actionBar.customView ?: return
        val textView: TextView = view.findViewById<TextView>(R.id.toolbar_title)!!
        textView.setText(titleId)

    }

    fun restartService() {
        starter.restartPodsService(baseContext)
    }
}
