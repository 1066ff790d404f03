/*
 * Robolectric tests open screens reached from Profile and Shortcuts in MainActivity, each signed
 * in before it starts, and check settings both on screen and at the backend. shown() finds the
 * fragment that the navigation host shows. openProfile waits until the profile has loaded both the
 * name and the centimetre height unit, so later taps act on loaded data. tapRow scrolls a
 * RecyclerView row by row to find a text. profileAtBackend reads the saved profile over HTTP, so
 * tests can check that a change left the device.
 */
package com.obvero.rpm.ui.profile

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvero.kforminput.KFormInput
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.backendToken
import com.obvero.rpm.data.model.UserGender
import com.obvero.rpm.eventually
import com.obvero.rpm.helper.BaseLog
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.initializer.HyperLogInitializer
import com.obvero.rpm.landedFrom
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.tap
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.onboarding.OBSetupFragment
import com.obvero.rpm.ui.setting_unit.SettingUnitsFragment
import com.obvero.rpm.ui.shortcuts.ShortcutsFragment
import com.obvero.rpm.waitForView
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings and utilities that Profile and Shortcuts open, signed in as the demo patient. */
@RunWith(RobolectricTestRunner::class)
class SettingsFromProfileTest {

    @get:Rule
    val app = AppWithBackend()
    private val backend get() = app.backend

    /**
     * Runs before every test, storing a session for this backend's URL; without it the main
     * activity would not open as the demo patient.
     */
    @Before
    fun signIn() = storeSignedInSession(backend.baseUrl())

    /** The fragment the main screen's navigation shows. */
    private fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /** The Profile tab, once it shows the patient's profile and the app took the units it names (cm, not the default feet). */
    private fun openProfile(activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): MainActivity {
        // Switches to the Profile tab of the bottom navigation.
        tap(waitForView<View>(activity, R.id.navigation_profile))
        // Waits until the patient's name has loaded into the header.
        eventually { activity.findViewById<TextView>(R.id.tvUserName)?.text?.takeIf { it == "Dana Demo" } }
        // Also waits for the profile's unit config to hold centimetres, so tests that change units
        // start from the known default.
        eventually { (shown(activity) as ProfileFragment).localizedUnit.config.heightUnit.takeIf { it == LocalizedUnit.CENTIMETER } }
        return activity
    }

    /** Taps [clickId] in the row of [list] that shows [text], scrolling to it as a user would. */
    private fun tapRow(list: RecyclerView, text: String, clickId: Int) {
        // Walks the adapter positions from 0, scrolling each into view so that its holder is
        // bound. It keeps the first row whose item view contains the text; findViewsWithText
        // matches by containment, ignoring case.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOfOrNull { i ->
            list.scrollToPosition(i)
            // A scrolled position may bind only after a layout pass, so its holder is waited for.
            val view = eventually { list.findViewHolderForAdapterPosition(i)?.itemView }!!
            view.takeIf { ArrayList<View>().also { found -> view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        } ?: throw AssertionError("no row shows $text")
        tap(row.findViewById<View>(clickId)!!)
    }

    /** The Shortcuts page, opened from Home's list. */
    private fun openShortcuts(activity: MainActivity): RecyclerView {
        tapRow(waitForView<RecyclerView>(activity, R.id.rv_list_feature), activity.getString(R.string.shortcuts), R.id.ctr_wrapper)
        // Shortcuts reuses the id rv_list_feature that Home's list has, so its list is looked up
        // in the ShortcutsFragment's own view, not in the activity.
        return eventually { shown(activity) as? ShortcutsFragment }!!.requireView().findViewById<RecyclerView>(R.id.rv_list_feature)!!
    }

    /** The demo patient's profile as the backend answers it. */
    private fun profileAtBackend(): JsonObject {
        // A GET with the backend token as bearer; the answer is parsed as a single JSON object.
        val connection = URL(backend.baseUrl() + "v1/user/profile").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + backendToken(backend.baseUrl()))
        return JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject
    }

    /**
     * Waits until navigation has returned to ProfileFragment and returns it; callers use this to
     * know a save finished.
     */
    private fun backToProfile(activity: MainActivity) = eventually { shown(activity) as? ProfileFragment }!!

    @Test
    fun unitChoiceIsSavedAndShownInUpdateProfile() {
        val activity = openProfile()
        tap(activity.findViewById<View>(R.id.lnlMeasureUnit)!!)
        val units = eventually { shown(activity) as? SettingUnitsFragment }!!
        // the screen reads the units from the profile again; a choice made before that answer would be replaced
        eventually { units.vm.getConfig().takeIf { it !== units.localizedUnit.config } }
        tapRow(activity.findViewById<RecyclerView>(R.id.rcvHeightUnits)!!, "Imperial (feet)", R.id.parentLayout)
        tapRow(activity.findViewById<RecyclerView>(R.id.rcvTemperatureUnits)!!, "Imperial (°F)", R.id.parentLayout)
        tap(activity.findViewById<View>(R.id.btnSave)!!)
        backToProfile(activity)
        val settings = profileAtBackend().getAsJsonObject("settings")
        // Weight was not changed here, so it must stay at its saved value.
        assertEquals(listOf("ft", "f", "kg"), listOf("height", "temperature", "weight").map { settings[it].asString })
        tap(activity.findViewById<View>(R.id.lnlUpdateInfo)!!)
        assertEquals(activity.getString(R.string.height_ft), waitForView<TextView>(activity, R.id.tvHeightLabel).text.toString())
        // The form's height field now shows the stored height in the chosen unit.
        assertEquals("507", activity.findViewById<EditText>(R.id.edtHeight)!!.text.toString())
    }

    /** A unit chosen while the profile can't be read again, and left unsaved, is not taken by the app. */
    @Test
    fun unsavedUnitChoiceIsNotTaken() {
        val activity = openProfile()
        // The backend stops before the units screen opens, so its attempt to read the profile
        // again cannot succeed.
        backend.stop()
        tap(activity.findViewById<View>(R.id.lnlMeasureUnit)!!)
        eventually { shown(activity) as? SettingUnitsFragment }!!
        tapRow(activity.findViewById<RecyclerView>(R.id.rcvHeightUnits)!!, "Imperial (feet)", R.id.parentLayout)
        // Leaving by back, without saving, must leave the app's unit config untouched.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(LocalizedUnit.CENTIMETER, backToProfile(activity).localizedUnit.config.heightUnit)
    }

    @Test
    fun languageAppliesNowAndAtNextStart() {
        // The controller is kept because saving a language recreates the activity, and get() then
        // returns the new instance.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = openProfile(controller.get())
        tap(activity.findViewById<View>(R.id.lnlLanguage)!!)
        // The language row is found by its label as written in Unicode escapes.
        tapRow(waitForView<RecyclerView>(activity, R.id.rcvLanguages), "\u0641\u0627\u0631\u0633\u06cc", R.id.parentLayout)
        tap(activity.findViewById<View>(R.id.btnSave)!!)
        // Waits until the controller holds a new activity, which shows that saving recreated the
        // screen.
        val recreated = eventually { controller.get().takeIf { it !== activity } }!!
        // A fresh activity stands for the app's next start and must read the saved language.
        val nextStart = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (shown in listOf(recreated, nextStart)) {
            // Both activities must use the "fa" locale and lay out right to left.
            assertEquals("fa", shown.resources.configuration.locales[0].language)
            assertEquals(View.LAYOUT_DIRECTION_RTL, shown.window.decorView.layoutDirection)
        }
    }

    @Test
    fun profileFieldsAreSavedAndReadBack() {
        val activity = openProfile()
        tap(activity.findViewById<View>(R.id.lnlUpdateInfo)!!)
        waitForView<EditText>(activity, R.id.edtEmail).setText("dana.new@example.org")
        activity.findViewById<EditText>(R.id.edtPhone)!!.setText("+12015550188")
        // as on Android, the spinner tells its listener at its next layout, with the chosen row's view
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // The enum's ordinal is used as the spinner position, which requires the spinner's rows to
        // be in UserGender's order.
        activity.findViewById<Spinner>(R.id.spnGender)!!.setSelection(UserGender.USER_GENDER_UNKNOWN.ordinal)
        activity.findViewById<EditText>(R.id.edtHeight)!!.setText("172")
        tap(activity.findViewById<View>(R.id.btnSave)!!)
        // Cleared after the save so that the rest of the test run uses Robolectric's default
        // spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection")
        backToProfile(activity)
        val profile = profileAtBackend()
        // The backend names the fields mail, phoneNumber and gender.
        assertEquals(listOf("dana.new@example.org", "+12015550188", "unknown"), listOf("mail", "phoneNumber", "gender").map { profile[it].asString })
        // The height is nested under healthData.height.value and read as a string.
        assertEquals("172", profile.getAsJsonObject("healthData").getAsJsonObject("height")["value"].asString)
    }

    /** Opens Change password from Profile and submits the current password and the new one twice. */
    private fun changePassword(current: String, new: String): MainActivity {
        // Returns right after submitting, without waiting; each caller waits for its own outcome.
        val activity = openProfile()
        tap(activity.findViewById<View>(R.id.lnlChangePassword)!!)
        waitForView<KFormInput>(activity, R.id.kfiCurrentPassword).setText(current)
        activity.findViewById<KFormInput>(R.id.kfiPassword)!!.setText(new)
        activity.findViewById<KFormInput>(R.id.kfiRePassword)!!.setText(new)
        // Submits the current password and the new one, entered twice in the form.
        tap(activity.findViewById<View>(R.id.btnSubmit)!!)
        return activity
    }

    @Test
    fun changedPasswordSignsInAndOldOneDoesNot() {
        backToProfile(changePassword("Demo#2026", "Fresh#2027"))
        // Signing in with the new password must yield a token.
        assertNotNull(backendToken(backend.baseUrl(), "Fresh#2027"))
        // The one-argument call yields a token in wrongCurrentPasswordIsRefused, where nothing
        // changed, and must return null here.
        assertNull(backendToken(backend.baseUrl()))
    }

    /** The screen turned with the three passwords typed: each field keeps its own. */
    @Test
    fun passwordFieldsKeepTheirTextsWhenTheScreenTurns() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        tap(openProfile(screen.get()).findViewById<View>(R.id.lnlChangePassword)!!)
        val fields = listOf(R.id.kfiCurrentPassword, R.id.kfiPassword, R.id.kfiRePassword)
        // Each field gets a different text ("Pass#0" to "Pass#2"), so a field that restored
        // another field's text would fail the comparison.
        fields.forEachIndexed { i, id -> waitForView<KFormInput>(screen.get(), id).setText("Pass#$i") }
        screen.recreate()
        assertEquals(listOf("Pass#0", "Pass#1", "Pass#2"), fields.map { waitForView<KFormInput>(screen.get(), it).text.toString() })
    }

    @Test
    fun wrongCurrentPasswordIsRefused() {
        changePassword("Demo#2025", "Fresh#2027")
        val message = eventually { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.textView_message)?.text }
        // The backend's refusal is shown word for word in the dialog's message view.
        assertEquals("The current password is not correct.", message.toString())
        // The old credentials still sign in, so the refused change stored nothing.
        assertNotNull(backendToken(backend.baseUrl()))
    }

    @Test
    fun reportProblemShowsTheLogAndClearsIt() {
        // The log store is initialised by hand before a warning is written to it, so that the
        // report screen has an entry to show.
        HyperLogInitializer().create(RuntimeEnvironment.getApplication())
        BaseLog.w("BandMeasureService", "Cancelled: no valid device")
        val activity = openProfile()
        tap(activity.findViewById<View>(R.id.lnlReportLog)!!)
        val logs = waitForView<TextView>(activity, R.id.tvReportLogs)
        assertTrue(logs.text.contains("Cancelled: no valid device"))
        tap(activity.findViewById<View>(R.id.btnSubmitReport)!!)
        // After submitting, the screen shows the no-logs text, and getDeviceLogs(false) returns
        // null because the log store is empty.
        assertEquals(activity.getString(R.string.no_logs_found), logs.text.toString())
        assertNull(BaseLog.getDeviceLogs(false))
    }

    @Test
    fun contactEntriesOpenTheContactScreen() {
        val activity = openProfile()
        tap(activity.findViewById<View>(R.id.lnlSaveContact)!!)
        // The first route, from Profile, must show OBSetupFragment; then Home and Shortcuts must
        // reach the same fragment.
        eventually { shown(activity) as? OBSetupFragment }
        tap(waitForView<View>(activity, R.id.navigation_home))
        tapRow(openShortcuts(activity), activity.getString(R.string.contact_info), R.id.ctr_wrapper)
        assertNotNull(eventually { shown(activity) as? OBSetupFragment })
    }

    @Test
    fun tutorialPageGetsTheToken() {
        val activity = openProfile()
        tap(activity.findViewById<View>(R.id.lnlTutorial)!!)
        val page = shadowOf(waitForView<WebView>(activity, R.id.wvContent))
        // The token comes from the Authorization header of the page's last load, with the bearer
        // prefix removed.
        val token = eventually { page.lastAdditionalHttpHeaders?.get("Authorization") }!!.removePrefix("Bearer ")
        assertEquals("https://tutorial.example/entry-tutorial?userId=1000231&redirect=home&lang=en", page.lastLoadedUrl)
        // The backend resolves the token to the signed-in patient's user name.
        assertEquals("demo.patient", backend.tutorialTokenUser(token))
    }

    @Test
    fun helpButtonOpensTheScreensTutorial() {
        val activity = openProfile()
        tap(activity.findViewById<View>(R.id.lnlReportLog)!!)
        tap(waitForView<View>(activity, R.id.imbHelp))
        val page = shadowOf(waitForView<WebView>(activity, R.id.wvContent))
        // The help button on the report screen loads the same tutorial entry as the profile's
        // tutorial link, but with a redirect to that screen's page; the URL is waited for.
        assertEquals("https://tutorial.example/entry-tutorial?userId=1000231&redirect=app-settings/report-problems&lang=en",
            eventually { page.lastLoadedUrl })
    }

    @Test
    fun utilityPageFromShortcutsLoadsItsAddress() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapRow(openShortcuts(activity), activity.getString(R.string.utility), R.id.ctr_wrapper)
        // landedFrom returns the activity that tapping the utility row started.
        val page: Activity = landedFrom(activity)
        assertEquals(activity.getString(R.string.password_generator), page.title)
        // The started page must carry the password generator title and load its address into the
        // web view.
        assertEquals("https://links.example/password-generator", shadowOf(page.findViewById<WebView>(R.id.wvContent)).lastLoadedUrl)
    }
}
