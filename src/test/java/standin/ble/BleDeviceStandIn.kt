/*
 * Puts a simulated peripheral into Robolectric's Bluetooth shadows, and the app's real drivers
 * talk to it. advertise must run first: it names the shadow device, installs accept as the GATT
 * connection interceptor and injects a scan result. When the app connects, accept publishes the
 * model's services, keeps the app's callback and wraps it in Relay. Relay records CCCD writes in
 * the subscribed set and queues the model's answers to each write on the single radio thread.
 * Those answers, like the test's own send calls, reach the app through the kept callback. State
 * set by accept is read from the test thread, the radio thread and the callback thread.
 */
package standin.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.os.SystemClock
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.Executors
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner

/**
 * A stand-in for a BLE health device (a host that is not rebuilt): a peripheral inside Robolectric's Bluetooth
 * shadows that lets the app's own drivers run. It advertises under its model's name (the LE scanner's callbacks, so
 * that RxAndroidBle's scan and DeviceModelDetector find it), takes the GATT connection (`BluetoothDevice.connectGatt`),
 * a pairing request when the test accepts it as the user does, offers its model's services, and sends the packets
 * that its [Model] builds from values the test hands it, in that model's wire format, as notifications: on the
 * test's call ([send]) or as the answer to the app's writes ([Model.answer]). The app's drivers decode them; nothing
 * here computes what the app should.
 *
 * One class, plus one small [Model] a device model (ThermoA.kt, AndesfitBpm.kt beside this file).
 */
class BleDeviceStandIn(val model: Model, val address: String = nextAddress()) {

    /** What one device model adds: its advertisement, its GATT table and its answers to the app's writes. */
    interface Model {
        /** The advertised name, as DeviceModelDetector reads it. */
        val name: String

        /** Manufacturer-specific advertising data: company id to payload. */
        val manufacturerData: Map<Int, ByteArray> get() = emptyMap()

        /** The services that the model's driver uses (see [service]). */
        fun services(): List<BluetoothGattService>

        /** The packets (characteristic, bytes) that the device sends back when the app writes [value] to [characteristic]. */
        fun answer(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> = emptyList()
    }

    @Suppress("DEPRECATION")
    private val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * The address must be a valid MAC string for getRemoteDevice; by default nextAddress gives
     * each instance its own, so several devices can advertise in one test.
     */
    val device: BluetoothDevice = adapter.getRemoteDevice(address)
    /**
     * A single thread runs the model's answers one at a time in the order the writes arrived, away
     * from the thread that delivered the write callback.
     */
    private val radio = Executors.newSingleThreadExecutor()
    @Volatile private var gatt: BluetoothGatt? = null
    /**
     * Assigned before gatt in accept, so a non-null gatt implies a non-null app, which send's
     * app!! relies on.
     */
    @Volatile private var app: BluetoothGattCallback? = null
    /**
     * Characteristics whose CCCD the app last wrote with a non-disable value; every access locks
     * the set itself, because Relay updates it on callback threads while tests poll isSubscribed.
     */
    private val subscribed = mutableSetOf<UUID>()

    /** Starts advertising: scans that run, or start later, find this device. */
    fun advertise() {
        shadowOf(device).setName(model.name)
        // Without this interceptor, connectGatt would not reach accept and no services or
        // notifications would exist, so it must be in place before the app connects.
        shadowOf(device).setGattConnectionInterceptor(::accept)
        // Fixed RSSI of -60 and a timestamp of now; the record is parsed from the bytes built by
        // advertisement, so the name the scan sees is model.name.
        val result = ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60, SystemClock.elapsedRealtimeNanos())
        val scanner = Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner as BluetoothLeScanner)
        // addScanResult serves scans started later, while the direct onScanResult calls reach
        // scans already running when advertise is called.
        scanner.addScanResult(result)
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /** The advertising payload: the complete local name (0x09) and each manufacturer's data (0xFF). */
    private fun advertisement(): ByteArray {
        val out = ByteArrayOutputStream()
        val name = model.name.toByteArray()
        // An AD structure's length byte counts its type byte plus the data, and the name is
        // measured in encoded bytes rather than characters; "E80" gives 04 09 45 38 30.
        out.write(name.size + 1); out.write(0x09); out.write(name)
        // The length adds the type byte and the two-byte company id, which goes low byte first; id
        // 0x1234 with two data bytes gives 05 FF 34 12 and the data.
        model.manufacturerData.forEach { (id, data) ->
            out.write(data.size + 3); out.write(0xFF); out.write(id and 0xFF); out.write(id shr 8 and 0xFF); out.write(data)
        }
        return out.toByteArray()
    }

    /** A connection the app opens: offers the model's services and relays the app's callbacks to see its writes. */
    private fun accept(connection: BluetoothGatt) {
        val shadow = Shadow.extract<ShadowBluetoothGatt>(connection)
        // The services are added before notifyConnection, so the app's service discovery finds
        // them, and notification is allowed on every characteristic, so the driver's enabling of
        // notifications can succeed on any of them.
        model.services().forEach { service ->
            shadow.addDiscoverableService(service)
            service.characteristics.forEach(shadow::allowCharacteristicNotification)
        }
        // The app's own callback is kept before it is replaced, because send calls it directly and
        // Relay forwards to it.
        app = shadow.gattCallback
        gatt = connection
        // Each new connection starts with no subscriptions, so the app has to write the CCCDs
        // again after reconnecting before isSubscribed turns true.
        synchronized(subscribed) { subscribed.clear() }
        shadow.setGattCallback(Relay(shadow.gattCallback))
        // This comes last, so the app's connection callback passes through Relay and the services
        // are already discoverable when the app asks for them.
        shadow.notifyConnection(address)
    }

    /** True while the app is connected and has enabled notifications of [characteristic]. */
    fun isSubscribed(characteristic: UUID): Boolean =
        gatt?.let { Shadow.extract<ShadowBluetoothGatt>(it).isConnected } == true && synchronized(subscribed) { characteristic in subscribed }

    /** Sends [bytes] as a notification of [characteristic] to the connected app. */
    fun send(characteristic: UUID, bytes: ByteArray) {
        // Calling send before the app has connected, or after the test has made none, throws
        // rather than dropping the packet.
        val connection = gatt ?: throw IllegalStateException("${model.name} is not connected")
        // It searches the connection's discovered services; first throws NoSuchElementException
        // when no characteristic there has that UUID, for example one the model never offered.
        val target = connection.services.flatMap { it.characteristics }.first { it.uuid == characteristic }
        // The deprecated value setter is the one whose contents the two-argument
        // onCharacteristicChanged delivers to the app.
        @Suppress("DEPRECATION")
        target.value = bytes
        // This bypasses Relay and goes straight to the app's callback, so a notification is
        // delivered whether or not the app subscribed.
        @Suppress("DEPRECATION")
        app!!.onCharacteristicChanged(connection, target)
    }

    /**
     * True once the app has asked to pair ([BluetoothDevice.createBond]) and the pairing waits for the user: Robolectric's
     * device, let pair, takes the request as bonded at once, without the broadcast that the user's accepting sends.
     */
    val isPairingRequested: Boolean get() = device.bondState != BluetoothDevice.BOND_NONE

    /** Lets the device pair when asked to, and completes a pairing the app asked for as the user accepts it. */
    fun acceptPairing() {
        // setCreatedBond comes before the check, so acceptPairing can run before the app's request
        // (the later createBond succeeds) or after it (the pairing is completed now).
        shadowOf(device).setCreatedBond(true)
        if (!isPairingRequested) return
        // The state is set before the broadcast, so a receiver that reads device.bondState on
        // ACTION_BOND_STATE_CHANGED sees BOND_BONDED.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
    }

    /** Hands each callback on to the app's, and has the model answer what the app writes. */
    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    private inner class Relay(private val to: BluetoothGattCallback) : BluetoothGattCallback() {
        /**
         * These callbacks go to the app unchanged; only descriptor and characteristic writes below
         * add the device's behaviour.
         */
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = to.onConnectionStateChange(gatt, status, newState)
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = to.onServicesDiscovered(gatt, status)
        override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = to.onCharacteristicRead(gatt, c, status)
        override fun onDescriptorRead(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = to.onDescriptorRead(gatt, d, status)
        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) = to.onReliableWriteCompleted(gatt, status)
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = to.onReadRemoteRssi(gatt, rssi, status)
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = to.onMtuChanged(gatt, mtu, status)

        override fun onDescriptorWrite(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
            // Only CCCD writes change the set: a value other than the disable value (notify or
            // indicate) adds the characteristic, while the disable value or a null value removes
            // it, since null == false is false.
            if (d.uuid == CCCD) synchronized(subscribed) {
                if (d.value?.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) == false) subscribed += d.characteristic.uuid
                else subscribed -= d.characteristic.uuid
            }
            // The set is updated before the write is forwarded, so by the time the app learns the
            // subscription is done, isSubscribed already reports it.
            to.onDescriptorWrite(gatt, d, status)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            // The bytes are copied now because the queued answer runs later, when the
            // characteristic's shared value may already hold the next write; a null value counts
            // as empty.
            val written = c.value?.copyOf() ?: ByteArray(0)
            to.onCharacteristicWrite(gatt, c, status)
            // The device answers after the write is acknowledged, from its own radio.
            radio.execute { model.answer(c.uuid, written).forEach { (uuid, bytes) -> send(uuid, bytes) } }
        }
    }

    companion object {
        /** The client characteristic configuration descriptor, which turns notifications on. */
        val CCCD: UUID = uuid16("2902")
        /**
         * Counter shared by every instance in the process and changed only inside the synchronized
         * nextAddress: the first call gives C0:26:DA:00:00:01, and the 256th gives
         * C0:26:DA:00:01:00.
         */
        private var lastAddress = 0

        /** A 16-bit GATT UUID in full form. */
        fun uuid16(short: String): UUID = UUID.fromString("0000$short-0000-1000-8000-00805F9B34FB")

        /** A service of [uuid] with readable and writable characteristics that notify, each with its CCCD. */
        fun service(uuid: UUID, vararg characteristics: UUID): BluetoothGattService =
            BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                // Every characteristic gets all four properties and a CCCD, so a driver can read,
                // write or subscribe to any of them whatever it expects.
                characteristics.forEach { c ->
                    addCharacteristic(BluetoothGattCharacteristic(c,
                        BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or
                            BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_INDICATE,
                        BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
                        addDescriptor(BluetoothGattDescriptor(CCCD,
                            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
                    })
                }
            }

        /** A new device address for each stand-in. */
        @Synchronized
        fun nextAddress(): String = String.format("C0:26:DA:00:%02X:%02X", ++lastAddress shr 8 and 0xFF, lastAddress and 0xFF)
    }
}
