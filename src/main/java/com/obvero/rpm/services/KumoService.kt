/*
 * Keeps an ongoing notification up, follows Bluetooth adapter on/off broadcasts, and every five
 * minutes may run a band measurement and sync. onCreate registers a stop receiver and a Bluetooth
 * receiver, posts the notification and starts a BLE scan for the active health device if the
 * adapter is on. btReceiver then stops or restarts that scan as the adapter changes state.
 * onStartCommand rebuilds the notification, re-enters the foreground and replaces the measurement
 * interval held in the shared CompositeDisposable. fireNotification builds the notification that
 * startForeground reads from mNotification, and onDestroy clears the subscriptions and unregisters
 * both receivers.
 */
package com.obvero.rpm.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService

import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.activity.MainActivity
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

/**
 * Foreground service that keeps the app notification alive, watches the Bluetooth state
 * and periodically runs band measurements while continuous monitoring is on.
 */
@AndroidEntryPoint(LifecycleService::class)
class KumoService : Hilt_KumoService() {
    @Inject
    lateinit var sharedPrefs: SharedPrefs

    @Inject
    lateinit var vsRepository: VitalSignMeasureRepository

    @Inject
    lateinit var mqttService: MqttService

    @Inject
    lateinit var notificationRepo: AppNotificationRepository

    /**
     * Holds the 5-minute interval subscription and every measurement subscription started from it;
     * onStartCommand and onDestroy clear it, which disposes all of them together.
     */
    var disposable = CompositeDisposable()

    @Inject
    lateinit var userAuth: UserAuth

    @Inject
    lateinit var repository:HealthDeviceRepository

    companion object {

        private const val TAG = "App foreground service"

        /**
         * stop this service
         * @see [ACTION_STOP]
         */
        fun stop(context: Context) {
            // Handled by stopReceiver, which onCreate registers as not exported, so it reaches
            // only a running instance of this service.
            context.sendBroadcast(Intent(ACTION_STOP))
        }

        /**
         * Must match both the Intent sent by stop() and the IntentFilter that stopReceiver is
         * registered with.
         */
        private const val ACTION_STOP = "com.obvero.rpm.services.kumoservice.action.stop"
    }

    override fun onCreate() {
        super.onCreate()
        Timber.i("KumoService onCreate")

        // register receiver that handles stop requests

        ContextCompat.registerReceiver(this, stopReceiver, IntentFilter(ACTION_STOP),
                ContextCompat.RECEIVER_NOT_EXPORTED)

        // Builds mNotification first, so it is non-null when startForeground reads it below.
        val msg = getString(R.string.foreground_measure_off)
        fireNotification(msg)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Uses id 998, the same id fireNotification posts under, so later fireNotification
                // calls change the text of this foreground notification. A failure is only logged;
                // on versions below O, foreground is first entered in onStartCommand.
                startForeground(998, mNotification)
            } catch (e: Exception) {
                Timber.w(e, "KumoService startForeground")
            }

        }

        var intentFilter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_NAME_CHANGED)
            addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
            addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)
            addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY + "." + 76)
        }

        try {
            // Unregistering first keeps btReceiver from being registered twice; the exception
            // thrown when it was not registered is swallowed.
            unregisterReceiver(btReceiver)
        } catch (t: Throwable) {
            //ignoring
        }

        try {
            registerReceiver(btReceiver, intentFilter)
        } catch (t: Throwable) {
            //ignoring
        }

        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = bluetoothManager.adapter

        // With no adapter or a disabled one no scan starts here; btReceiver starts it once the
        // adapter reports STATE_ON.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled) {
            startDevicesScanner()
        }
    }

    private val btReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Only adapter state changes are acted on; every other action in the filter reaches
            // this receiver and is ignored.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra yields ERROR, which matches neither branch below, so nothing
                // happens.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                // Both TURNING_OFF and OFF stop the scan, so it can be called twice for one
                // shutdown; stopDevicesScanner does nothing once the scan is gone.
                if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                    Timber.i("BT OFF")
                    fireNotification(getString(R.string.bluetooth_is_off))
                    stopDevicesScanner()
                }
                if (state == BluetoothAdapter.STATE_ON) {
                    Timber.i("BT ON")
                    // Replaces the "Bluetooth is off" text with the monitoring on/off text taken
                    // from the preference.
                    updateNotificationTitle()
                    startDevicesScanner()
                }
            }
        }
    }

    /**
     * Set only by fireNotification; startForeground posts whatever it last built.
     */
    private var mNotification: Notification? = null

    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
// stop this service when this happens
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true)
            }
            // Ends the service, which leads to onDestroy disposing the work and unregistering the
            // receivers.
            stopSelf()
        }
    }


    private fun updateNotificationTitle() {
        // A missing preference counts as on; onStartCommand and the interval filter read the same
        // key with the same default.
        val measureContinuousOn = sharedPrefs.getBoolean("is_continuous_monitor_on", true)
        if (measureContinuousOn) {
            val msg = getString(R.string.foreground_measure_on)
            fireNotification(msg)
        } else {
            val msg = getString(R.string.foreground_measure_off)
            fireNotification(msg)
        }
    }

    private var mScanDisposable: Disposable? = null

    private fun startDevicesScanner() {
        // A new client is created each time the scan restarts after Bluetooth comes back on.
        val rxBleClient = RxBleClient.create(this)

        // The fourth component of the active device is used as the MAC address filter.
        // firstOrError ends the scan at the first matching advertisement, and the callback only
        // logs that the band was found.
        mScanDisposable = repository.getActiveDevice()
                .subscribeOn(Schedulers.io())
                .flatMapObservable { (_, name, model, hwid) ->
                    rxBleClient.scanBleDevices(
                            ScanSettings.Builder()
                                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                    .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
                                    .build(),
                            ScanFilter.Builder()
                                    .setDeviceAddress(hwid)
                                    .build()
                    ).subscribeOn(Schedulers.io())
                }
                .firstOrError()
                .subscribe { it, e ->
                    it?.let {
                        Timber.i("BT FOUND BAND")
                    }
                }
    }

    private fun stopDevicesScanner() {
        mScanDisposable?.let {
            // Disposes and drops the reference only if the scan is still live; an already-finished
            // scan is left as is.
            if (!it.isDisposed) {
                it.dispose()
                mScanDisposable = null
            }
        }
    }

    /**
     * Runs on every start request; each call clears the previous 5-minute interval and any
     * running measurement before adding a new one, so only one measurement loop runs at a
     * time.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start request rebuilds the notification with the "off" text; the check at the end
        // switches it to "on" when it applies.
        super.onStartCommand(intent, flags, startId)
        Timber.i("KumoService onStartCommand")
        val msg = getString(R.string.foreground_measure_off)
        fireNotification(msg)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above the old foreground notification is removed before startForeground
            // posts the fresh one.
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        }

        startForeground(998, mNotification)

        // Read once for the final notification check; the interval filter reads the preference
        // again on every tick.
        val measureContinuousOn = sharedPrefs.getBoolean("is_continuous_monitor_on", true)

        // Disposes the previous interval and any measurement still running, so a repeated start
        // request never leaves two loops.
        disposable.clear()
        disposable.add(
                Observable.interval(5, TimeUnit.MINUTES)
                        .subscribeOn(Schedulers.computation())
                        .filter {
                            val prefValue = sharedPrefs.getBoolean("is_continuous_monitor_on", true)
                            // A positive force_foreground count lets a logged-in user measure even
                            // with monitoring off. Example: count 2, preference off: tick one
                            // measures and stores 1, tick two measures and stores 0, tick three is
                            // skipped.
                            val forceFgCount = sharedPrefs.getInt("force_foreground")
                            // A logged-out user is never measured, whatever the preference or
                            // counter says.
                            val should = userAuth.isUserLogin && (prefValue || (forceFgCount > 0))
                            if (should) {
                                if (forceFgCount > 0) {
                                    fireNotification(getString(R.string.force_foreground_mode))
                                } else {
                                    fireNotification(getString(R.string.foreground_measure_on))
                                }
                            } else {
                                fireNotification(getString(R.string.foreground_measure_off))
                            }
                            // Decremented on every tick, measured or not, and floored at 0 so it
                            // never goes negative.
                            sharedPrefs.put("force_foreground", Math.max(forceFgCount - 1, 0))
                            should
                        }
                        .flatMapCompletable {
                            // flatMapCompletable starts one measurement per tick that passes the
                            // filter; the emitter completes only when the measurement succeeds.
                            Completable.create { emitter: CompletableEmitter ->
                                val thread = BandMeasureService.measureAndSyncCompletable(this, vsRepository,
                                        mqttService, notificationRepo, sharedPrefs, userAuth, 3)
                                        .subscribeOn(Schedulers.computation())
                                        .timeout(3, TimeUnit.MINUTES)
                                        .subscribe(
                                                {

                                                    emitter.onComplete()

                                                },
                                                {
                                                    // BLE disconnects are logged at debug level and
                                                    // every other failure at error level; neither is
                                                    // passed on to the interval chain.
                                                    if (it is BleDisconnectedException) {
                                                        Timber.d(it, "foreground measure cancelled cause by BleDisconnectedException")
                                                    } else {
                                                        Timber.e(it, "foreground measure cancelled reason")
                                                    }
                                                })

                                // Adding it to the composite lets onStartCommand and onDestroy
                                // dispose a measurement that is still running.
                                disposable.add(thread)

                                // Disposing the interval chain cancels this Completable, which in
                                // turn disposes the running measurement.
                                emitter.setCancellable {
                                    thread.dispose()
                                }
                            }
                        }
                        .subscribe {

                        }
        )


        // Shows the "on" text right away instead of waiting the five minutes for the first tick.
        if (userAuth.isUserLogin && measureContinuousOn) {
            val msg = getString(R.string.foreground_measure_on)
            fireNotification(msg)
        }

        // START_STICKY makes the system restart the service after killing it, calling
        // onStartCommand with a null intent; the intent is never read here.
        val flags = START_STICKY
        return flags
    }

    /**
     * Show an ongoing notification when the service is running in the foreground.
     *
     * @param msg The ongoing service message.
     */
    private fun fireNotification(msg: String) {

        // The PendingIntent to launch our activity if the user selects this notification
        val contentIntent = PendingIntent.getActivity(this,
                0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)

        // The same string serves as channel id and, through TAG, as channel name.
        val CHANNEL_ID = "App foreground service"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = applicationContext.getSystemService(NotificationManager::class.java)
            val name = TAG

            // Low importance with sound, vibration and lights off keeps the repost every five
            // minutes quiet; creating a channel that already exists does not add a second one.
            val mChannel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)
            mChannel.setSound(null, null)
            mChannel.enableVibration(false)
            mChannel.enableLights(false)

            mChannel.setShowBadge(true)
            // On the lock screen only the private form of the notification is shown.
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager?.createNotificationChannel(mChannel)
        }

        // Set the info for the views that show in the notification panel.
        mNotification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(resources.getString(R.string.app_name))  // the label of the entry
                .setContentText(msg)  // the contents of the entry
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(resources.getColor(R.color.primaryColor))
                .setContentIntent(contentIntent)
                .build()


        // Posting under 998 replaces the notification startForeground is showing rather than
        // adding a second one.
        val notificationManager = NotificationManagerCompat.from(applicationContext)

        try {
            // Cancel then notify is tried twice; if the second attempt also throws, the exception
            // leaves fireNotification.
            notificationManager.cancel(998)
            notificationManager.notify(998, mNotification!!)
        } catch (e: Exception) {
            notificationManager.cancel(998)
            notificationManager.notify(998, mNotification!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the interval and any measurement in progress before the receivers are removed.
        disposable.clear()
        stopDevicesScanner()
        // btReceiver and stopReceiver were both registered in onCreate, so both are unregistered
        // here.
        unregisterReceiver(btReceiver)
        unregisterReceiver(stopReceiver)
    }
}
