package com.obvero.rpm.helper

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.net.ConnectivityManagerCompat
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.AppPlatform
import com.tbruyelle.rxpermissions2.RxPermissions
import timber.log.Timber

object DeviceHelper {
    /**
     * Get device id, only run first time then save on database or SharePreferences
     *
     * @param resolver ContentResolver
     * @return deviceId
     */
    @JvmStatic
    fun getUuid(resolver: ContentResolver?): String {
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * check if mobile is connected to internet or not
     *
     * @param context Context
     * @return connected or not
     */
    @JvmStatic
    fun hasConnection(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (cm == null) {
            return false
        }

        // From API 23 only the active network's transports are checked, not whether it actually
        // reaches the internet; older versions use activeNetworkInfo.isConnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork ?: return false

            val networkCapabilities = cm.getNetworkCapabilities(network) ?: return false

            // Any transport not listed here counts as not connected.
            return (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
        } else {
            val networkInfo = cm.activeNetworkInfo
            return networkInfo?.isConnected ?: false
        }
    }


    /**
     * score device based on [HealthDevice.status] and [HealthDevice.type]
     *
     * @return result
     */
    @JvmStatic
    fun calculateDeviceStore(o1: HealthDevice): Int {
        // Scores range 0..2: inactive 0, active 1, active "band" 2. The type only counts when the
        // status is "active".
        var result = 0
        if (o1.status == "active") {
            result++
            if (o1.type == "band") {
                result++
            }
        }
        return result
    }

    @JvmStatic
    fun getAppInfo(context: Context): String {
        return getVersionName(context)
    }

    /**
     * check if GPS or network location of mobile is enabled or not,
     * using [LocationManager.isProviderEnabled] by name of provider
     *
     * @param context Context
     */
    @JvmStatic
    fun isGPSEnabled(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        var gpsEnabled = false
        var networkEnabled = false
        // With no LocationManager, both flags stay false and the result is false.
        if (locationManager != null) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
        Timber.i("gps enabled=%s network=%s", gpsEnabled, networkEnabled)
        return gpsEnabled || networkEnabled
    }

    /**
     * check if internet settings is turn off mode or not
     *
     * @param context Context
     * @return true if the active network is not metered, else false below android 7 or when background data is restricted
     */
    @JvmStatic
    fun isInternetOptimizeOff(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // An unmetered network counts as "off" whatever the Data Saver state is.
        if (!ConnectivityManagerCompat.isActiveNetworkMetered(cm)) {
            return true
        }
        // getRestrictBackgroundStatus exists from API 24, so older metered networks report false.
        if (Build.VERSION.SDK_INT < 24) {
            return false
        }
        val restrictBackgroundStatus =
            ConnectivityManagerCompat.getRestrictBackgroundStatus(cm)
        if (restrictBackgroundStatus == ConnectivityManagerCompat.RESTRICT_BACKGROUND_STATUS_DISABLED) {
            // Data Saver is off for this app
            return true
        } else if (restrictBackgroundStatus == ConnectivityManagerCompat.RESTRICT_BACKGROUND_STATUS_WHITELISTED) {
            // Data Saver is on and this app is whitelisted
            return true
        } else if (restrictBackgroundStatus == ConnectivityManagerCompat.RESTRICT_BACKGROUND_STATUS_ENABLED) {
            // Data Saver is on and this app is not whitelisted
            return false
        }
        // Any status value not matched above is treated as not restricted.
        return true
    }


    /**
     * Get information for battery optimization permission
     *
     * @param context Context
     * @return true if is disable battery optimize, else false
     */
    @JvmStatic
    fun isBatteryOptimizeOff(context: Context): Boolean {
        val packageName = context.packageName
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager != null) {
            powerManager.isIgnoringBatteryOptimizations(packageName)
        } else {
            true
        }
    }

    @JvmStatic
    fun getVersionName(context: Context): String {
        // "1.0.0" is returned when the package can't be found.
        var versionName = "1.0.0"
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pInfo.versionName ?: versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // ignore error
        }
        return versionName
    }

    /**
     * Any single match on these Build fields is enough to report an emulator.
     */
    @JvmStatic
    fun isEmulator(): Boolean = (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                ) || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk" == Build.PRODUCT


    /**
     * check if access bluetooth permissions are granted
     *
     * @param rxPermissions RxPermissions
     * @return Has access bluetooth permissions or not
     */
    @JvmStatic
    fun blePermissionGranted(rxPermissions: RxPermissions): Boolean {
        // Only BLUETOOTH_ADMIN is checked, matching the single entry in bluetoothPermissions.
        return rxPermissions.isGranted(Manifest.permission.BLUETOOTH_ADMIN)
    }

    @JvmStatic
    val bluetoothPermissions: List<String>
        get() {
            val permission: MutableList<String> = ArrayList()
            permission.add(Manifest.permission.BLUETOOTH_ADMIN)
            return permission
        }

    // product flags of this build ("gova")
    @JvmStatic
    fun isVaProduct(): Boolean = ("gova" == "hub"
                || "gova" == "va")

    @JvmStatic
    fun isHubProduct(): Boolean = ("gova" == "hub")

    @JvmStatic
    fun isGoVaProduct(): Boolean = ("gova" == "gova")

    @JvmStatic
    fun isSupportDMP(): Boolean = isVaProduct() || isGoVaProduct()

    @JvmStatic
    fun isSupportReminder(): Boolean = isVaProduct() || isGoVaProduct()

    @JvmStatic
    fun isSupportPhoneLine(): Boolean = isVaProduct()

    @JvmStatic
    fun isSupportBYOD(): Boolean = isVaProduct() || isGoVaProduct()

    @JvmStatic
    fun isSupportScanNearBy(): Boolean = !isVaProduct()

    @JvmStatic
    fun currentPlatform(): AppPlatform {
        // With the literal "gova", this returns MOBILE.
        return if ("gova" == "hub") AppPlatform.HUB else AppPlatform.MOBILE
    }

    /**
     * compare device
     *
     * @return 0 if equal, -1 if more power, 1 if less power
     */
    @JvmStatic
    fun sortDevice(): Comparator<HealthDevice> {
        // Sorts higher scores first (2, then 1, then 0); equal scores put the larger pairedAt
        // first.
        return Comparator<HealthDevice> { o1, o2 ->
            val point1 = calculateDeviceStore(o1)
            val point2 = calculateDeviceStore(o2)
            if (point1 > point2) {
                -1
            } else if (point1 < point2) {
                1
            } else if (o1.pairedAt > o2.pairedAt) {
                -1
            } else if (o1.pairedAt < o2.pairedAt) {
                1
            } else {
                0
            }
        }
    }
}
