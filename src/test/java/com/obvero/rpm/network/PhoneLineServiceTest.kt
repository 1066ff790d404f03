/*
 * Drives PhoneLineService directly against StandInModem, after a real sign-in to the backend; the
 * Connection shadow routes USB transfers to the modem. Each test attaches a modem, sends one kind
 * of message and inspects the decrypted packet the modem kept, plus the AT commands it saw when
 * dialling. The last test attaches no modem to check the error path.
 */
package com.obvero.rpm.network

import android.app.Activity
import android.content.Context
import android.view.View
import com.obvero.omh.RecordBuilder
import com.obvero.rpm.App
import com.obvero.rpm.AppWithBackend
import com.obvero.rpm.R
import com.obvero.rpm.data.api.request.DmpQuestion
import com.obvero.rpm.data.api.request.PayloadToApiSubmit
import com.obvero.rpm.data.local.prefs.PREFS_NAME
import com.obvero.rpm.data.local.prefs.SharedPrefsApi
import com.obvero.rpm.data.model.ConnectionMode
import com.obvero.rpm.data.model.RemotePatientLog
import com.obvero.rpm.data.model.WiredConnectionConfig
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.eventually
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.landedFrom
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.storeSignedInSession
import com.obvero.rpm.tap
import com.obvero.rpm.ui.splash.SplashActivity
import com.obvero.rpm.waitForView
import java.nio.ByteBuffer
import java.nio.ByteOrder.LITTLE_ENDIAN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The number the stand-in modem's server answers. */
const val LINE_NUMBER = "12015550150"

/**
 * Builds a new UserAuth over the shared preferences on each call, so every caller reads the
 * current session.
 */
fun userAuth(): UserAuth {
    val prefs = SharedPrefsApi(RuntimeEnvironment.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    return UserAuth(prefs, LocalizedUnit(prefs))
}

/** The app started signed in, on Profile once it has fetched the patient's profile. */
fun signedInOnProfile(baseUrl: String): Activity {
    storeSignedInSession(baseUrl)
    val activity = landedFrom(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    tap(waitForView<View>(activity, R.id.navigation_profile))
    // Returning only once clinicId is set means the profile fetch has stored the clinic before the
    // phone line is built.
    eventually { userAuth().clinicId() }
    return activity
}

/**
 * The phone line's modem path: a vital-sign log, a DMP answer and a password change go out through the stand-in
 * modem in FORCE mode. This build's product (gova) doesn't support the phone line (DeviceHelper.isSupportPhoneLine),
 * so MqttService, DMP and the password change never pick it: the tests call PhoneLineService as they would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInModem.Connection::class])
class PhoneLineServiceTest {

    @get:Rule
    val app = AppWithBackend()

    private fun phoneLine(): PhoneLineService {
        signedInOnProfile(app.backend.baseUrl())
        val application = RuntimeEnvironment.getApplication() as App
        // FORCE mode and the wired-connection flag go into the same preferences that the service's
        // own AppRepository reads.
        AppRepository(application.sharedPrefs).apply {
            saveWiredConnectionConfig(WiredConnectionConfig(LINE_NUMBER, ConnectionMode.FORCE))
            setUseWiredConnection(true)
        }
        return PhoneLineService(application, AppRepository(application.sharedPrefs), userAuth())
    }

    @Test
    fun measuredVitalsReachTheServerThroughTheModem() {
        // The modem is attached first, so it is on the USB bus before anything is sent.
        val modem = StandInModem(LINE_NUMBER).attach()
        val phoneLine = phoneLine()
        val time = System.currentTimeMillis()
        val log = LoggingService.generateBasicSyncLog(null, userAuth(), time)!!.apply {
            hwId = 0xA4C138F0E1B2L
            bloodPressure = RecordBuilder.createBloodPressure(128, 82, time)
            heartRate = RecordBuilder.createHeartRate(72, time, time)
        }
        assertEquals(1, phoneLine.publishMeasureLog(RemotePatientLog(data = log, token = "", type = RemotePatientLog.RPMLogType.SYNC_MESSAGE)).blockingGet())

        // The dial shows up as ATD plus the number, upper-cased. The modem answers CONNECT only to
        // LINE_NUMBER, so any other number never gets as far as a frame.
        assertTrue(modem.commands.contains("ATD$LINE_NUMBER"))
        // single() also asserts that one log produced exactly one frame.
        val packet = modem.received.single()
        assertEquals(listOf(1, 1042), listOf(packet.commandId, packet.companyId))
        assertEquals(1000231L, packet.userId)
        // After the 27-byte header, records of an indicator byte and the value times 1000 (little endian).
        val records = (27 until packet.payload.size step 5).associate {
            // For example, the heart rate goes out as 72000, which is the bytes 40 19 01 00 in
            // little-endian order, and divides back to 72.
            packet.payload[it].toInt() to ByteBuffer.wrap(packet.payload, it + 1, 4).order(LITTLE_ENDIAN).int / 1000
        }
        assertEquals(mapOf(1 to 72, 4 to 128, 5 to 82), records)
    }

    @Test
    fun dmpAnswerGoesThroughTheModem() {
        val modem = StandInModem(LINE_NUMBER).attach()
        val phoneLine = phoneLine()
        val answer = PayloadToApiSubmit(
            patientId = userAuth().userId(), dmpId = "651000000000000000000001", dmpTemplateId = "652000000000000000000001",
            questionnaire = arrayListOf(DmpQuestion("7", true, "boolean")), sessionId = "s1", submissionTime = System.currentTimeMillis()
        )
        assertEquals(1, phoneLine.publishDmpLog(answer).blockingGet())

        val packet = eventually { modem.received.firstOrNull() }!!
        assertEquals(2, packet.commandId)
        // The DMP id, its hex bytes reversed, opens the payload.
        assertEquals("010000000000000000001065", packet.payload.copyOf(12).joinToString("") { "%02x".format(it) })
    }

    @Test
    fun passwordChangeGoesThroughTheModem() {
        val modem = StandInModem(LINE_NUMBER).attach()
        assertEquals(1, phoneLine().publishNewPassword("Demo#2026", "Demo#2027").blockingGet())

        val packet = modem.received.single()
        assertEquals(3, packet.commandId)
        // The payload holds the old password, then the new one, each after a byte of value 9,
        // which equals each password's nine-character length here.
        assertEquals("\u0009Demo#2026\u0009Demo#2027", String(packet.payload, Charsets.US_ASCII))
    }

    @Test
    fun withoutModemNothingIsSent() {
        // ignoreElement().blockingGet() returns the Completable's error instead of throwing it, so
        // its message can be checked; null would mean the send succeeded.
        val error = phoneLine().publishNewPassword("Demo#2026", "Demo#2027").ignoreElement().blockingGet()
        assertEquals("device not found", error?.message)
    }
}
