/*
 * Shows the tutorial screen by inflating a layout, setting up the action bar with a custom toolbar
 * view, and on first creation placing a TutorialFragment into the R.id.fragment container. The
 * launching intent's "destination_tag" extra is handed to that fragment as an argument under the
 * same key. The Up/Home action bar button is routed to back navigation.
 */
package com.obvero.rpm.ui.tutorial

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.ActionBar
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ActivityEmptyBinding
import com.obvero.rpm.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class TutorialActivity : Hilt_TutorialActivity() {

    /**
     * Assigned in onCreate before setContentView, which dereferences it with !!, so the inflate
     * must come first.
     */
    var binding: ActivityEmptyBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmptyBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        setUpToolbar()

        if (savedInstanceState == null) {
            loadTutorialPage()
        }
    }

    private fun loadTutorialPage() {
        val bundle = Bundle().apply {
            // The extra is copied as is under the same key; if the intent has no such extra, null
            // is stored and the fragment falls back to an empty redirect tag.
            putSerializable("destination_tag", intent.getSerializableExtra("destination_tag"))
        }

        supportFragmentManager.beginTransaction().apply {
            // The fragment is added on the first onCreate only; after recreation it is restored.
            add(
                R.id.fragment,
                TutorialFragment().apply {
                    arguments = bundle
                }
            )
        }.commit()
    }

    private fun setUpToolbar() {
        // When the theme provides no action bar, all of this setup is skipped, including the title
        // assignment at the end.
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP or
                ActionBar.DISPLAY_SHOW_TITLE or
                ActionBar.DISPLAY_SHOW_CUSTOM
            )
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setCustomView(R.layout.toolbar_autopilot)
            actionBar.elevation = 0f
            actionBar.setHomeButtonEnabled(true)
            actionBar.setIcon(R.drawable.obvero_logo)

            //Set Custom View
            (actionBar.customView).run {
                // The help button from the shared custom toolbar layout is hidden on this screen;
                // the !! throws if that layout has no imbHelp view.
                findViewById<ImageButton>(R.id.imbHelp)!!.visibility = View.GONE
            }
            // This sets the Activity's title property, not a field of the action bar, and only
            // runs when an action bar exists.
            title = getString(R.string.tutorial)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                onBackPressed()
                // Returning true marks the item as handled, so the superclass is not consulted.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
