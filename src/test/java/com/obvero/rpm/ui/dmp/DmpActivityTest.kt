/*
 * Tests the DMP screen's download and submit path. With the backend stopped, the programme can't
 * be fetched when the app starts, so DMP opens a setup screen for a result. Restarting the backend
 * on the same port lets that screen download the programme into the app's files, and answers
 * submitted through the page fragment reach the backend's record. The second test leaves setup
 * without downloading. Results are passed back to DMP by hand.
 */
package com.obvero.rpm.ui.dmp

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.eventually
import com.obvero.rpm.nextStartedActivity
import com.obvero.rpm.landedFrom
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.tap
import com.obvero.rpm.featureRow
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.splash.SplashActivity
import com.obvero.rpm.waitForView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** DMP: the programme downloaded from the backend, its questionnaire page submitted through the page's bridge. */
@RunWith(RobolectricTestRunner::class)
class DmpActivityTest {

    @get:Rule
    val app = AppWithBackend()

    /**
     * From the app's start, signed in while the backend can't be reached, so that the programme isn't downloaded
     * when the app starts: Home, then DMP.
     */
    private fun openDmpOffline(): DmpActivity {
        storeSignedInSession(app.backend.baseUrl())
        // Stopped only after the session is stored, since the stored session holds the backend's
        // URL.
        app.backend.stop()
        // landedFrom follows the splash screen to the activity it leads to, Home.
        val main = landedFrom(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        tap(featureRow(main, R.string.dmp_menu))
        return Robolectric.buildActivity(DmpActivity::class.java, nextStartedActivity(main)).setup().get()
    }

    /** The setup screen that [dmp] opens for a result while the programme is not downloaded, and its intent. */
    private fun setupScreen(dmp: Activity) = nextStartedActivity(dmp)!!.let {
        // DMP must have started FragmentFactoryActivity, the setup screen, which is then built
        // from that same intent.
        assertEquals(FragmentFactoryActivity::class.java.name, it.component?.className)
        it to Robolectric.buildActivity(FragmentFactoryActivity::class.java, it).setup().get()
    }

    @Test
    fun downloadedProgrammeQuestionnaireReachesBackend() {
        // Taken before stopping, so the backend restarts where the stored session's URL points.
        val port = app.backend.getPort()
        val dmp = openDmpOffline()
        val (intent, setup) = setupScreen(dmp)
        app.backend.start(port)
        tap(waitForView(setup, R.id.btnUpdate))
        eventually { setup.findViewById<TextView>(R.id.tvStatus)!!.text.toString().takeIf { it == setup.getString(R.string.update_dmp_finished) } }
            ?: throw AssertionError("the programme was not downloaded")
        // The download unpacks under filesDir/dmp: a page under www and a settings script naming
        // the programme's id.
        assertTrue(File(setup.filesDir, "dmp/www/hypertension.html").exists())
        assertTrue(File(setup.filesDir, "dmp/configs/settings.js").readText().contains("651000000000000000000001"))
        setup.onBackPressedDispatcher.onBackPressed()
        // Robolectric doesn't carry a finished activity's result back to its starter, so DMP
        // receives it with the setup screen's result code.
        shadowOf(dmp).receiveResult(intent, shadowOf(setup).resultCode, null)

        val list = waitForView<RecyclerView>(dmp, R.id.rv_list)
        tap(eventually { list.getChildAt(0) }!!.findViewById<View>(R.id.ctr_wrapper)!!)
        // The page fragment is a child of the nav host fragment and appears after the tap;
        // eventually waits for it.
        val page = eventually {
            (dmp as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager.fragments.firstOrNull { it is DmpLocalWebFragment } as DmpLocalWebFragment?
        }!!
        // Data as the page's bridge passes it: one text answer and one number answer.
        page.receiveSubmitData(
            """{"dmpId":"651000000000000000000001","dmpTemplateId":"652000000000000000000001",
               "questionnaire":[{"questionId":"1","response":"No","responseType":"text"},
                                {"questionId":"2","response":2,"responseType":"number"}]}"""
        )
        val submitted = eventually { app.backend.dmpSubmissions().firstOrNull() }
            ?: throw AssertionError("nothing submitted")
        assertEquals("No", submitted.getAsJsonArray("questionnaire")[0].asJsonObject["response"].asString)
        // The number answer keeps its type at the backend: 2, not "2".
        assertEquals(2, submitted.getAsJsonArray("questionnaire")[1].asJsonObject["response"].asInt)
    }

    @Test
    fun leavingSetupBeforeDownloadClosesTheProgrammes() {
        val dmp = openDmpOffline()
        val (intent, setup) = setupScreen(dmp)
        setup.onBackPressedDispatcher.onBackPressed()
        shadowOf(dmp).receiveResult(intent, shadowOf(setup).resultCode, null)
        // Left before any download, DMP closes instead of listing programmes.
        assertTrue(dmp.isFinishing)
        assertTrue(app.backend.dmpSubmissions().isEmpty())
    }
}
