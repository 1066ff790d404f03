/*
 * Syncs stored measurements from a Bluetooth device into the app for one user profile chosen on
 * that device. The device record is loaded by hwid in onCreate. Each delivery of vm.healthDevice
 * while the fragment is resumed calls onConnect. That scans by device name, connects by MAC
 * address and lists the device's users. Tapping a user runs six sync steps in a fixed order. Each
 * step keeps only records newer than the device's lastSync and adds one history row per record.
 * The view model owns the shared state: loading, mDevice and the compositeDisposable that every
 * subscription joins, so clearing it cancels scanning, connecting and syncing together.
 */
package com.obvero.rpm.ui.sync_holter

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncHolterBinding
import com.obvero.rpm.devices.device_api.holter.HolterEcgFace
import com.obvero.rpm.devices.device_api.holter.HolterEcgRecord
import com.obvero.rpm.devices.device_api.holter.bean.EcgBean
import com.obvero.rpm.devices.device_api.holter.bean.UserBean
import com.obvero.rpm.devices.device_api.holter.format.DailyCheckItem
import com.obvero.rpm.exceptions.AlreadySyncedException
import com.obvero.rpm.exceptions.NullEcgException
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.rxjava.SerializeSubscriberImpl
import com.obvero.rpm.helper.rxjava.SingleItemCallback
import com.obvero.rpm.helper.rxjava.SingleItemHandler
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.adapter.HolterUsersAdapter
import com.obvero.rpm.ui.adapter.ViatomMeasurementHistoryAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.worker.BackgroundSyncWorker
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Hilt injects this fragment through the generated Hilt_SyncHolterFragment superclass, which
 * extends BaseFragment.
 */
@AndroidEntryPoint(BaseFragment::class)
class SyncHolterFragment: Hilt_SyncHolterFragment(), OnItemClickListener<UserBean> {

    companion object {

        const val CODE = "SyncHolterFragment"

        /**
         * The hwid is stored under "device_id". onCreate reads it with !!, so a fragment created
         * without these arguments crashes in onCreate.
         */
        fun newInstance(hwid: String): SyncHolterFragment {
            val args = Bundle()
            args.putString("device_id", hwid)
            val fragment = SyncHolterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through safe calls and
     * does nothing while no view exists.
     */
    private var binding: FragmentSyncHolterBinding? = null
    private lateinit var vm: SyncHolterViewModel
    private lateinit var adapter: HolterUsersAdapter
    private lateinit var ecgAdapter: ViatomMeasurementHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm = ViewModelProvider(this)[SyncHolterViewModel::class.java]
        // hwid must be set before getDevice and before any later call on vm.hwid, such as building
        // HolterEcgRecord.
        vm.hwid = requireArguments().getString("device_id")!!
        // The callback is empty. This class reacts to the loaded device only through
        // vm.healthDevice, which onResume observes.
        vm.getDevice(vm.hwid) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSyncHolterBinding.inflate(inflater, container, false)
        binding?.lifecycleOwner = this
        binding?.vm = vm
        requireActivity().title = getString(R.string.data_sync)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called each time the view is created, so returning from the back stack starts it again.
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
        configUserRecyclerView()
        configEcgRecyclerView()
        vm.users.observe(viewLifecycleOwner) {
            updateRecyclerView(it)
        }
        // An empty message is how the view model signals that there is nothing to toast.
        vm.successFileAlert.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                Toasty.success(requireContext(), it).show()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // LiveData hands its current value to a new observer. So each resume re-runs
        // onRecvDeviceDetail and onConnect, which either starts a new scan or, while loading, asks
        // to stop the running one.
        vm.healthDevice.observe(viewLifecycleOwner) {
            onRecvDeviceDetail(it)
        }
    }

    override fun onPause() {
        super.onPause()
        vm.healthDevice.removeObservers(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Asks the device to stop measuring whenever the view goes away, whether or not a sync was
        // running.
        stopMeasure()
        binding = null
    }

    override fun onItemClick(data: UserBean) {
        // The loading flag keeps two sync runs from overlapping on the same connection.
        if (vm.loading.value == true) {
            Toasty.warning(requireContext(), getString(R.string.already_in_progress)).show()
            return
        }
        if (data == null) return
        // Clears the history list so the rows shown belong only to this run.
        ecgAdapter.resetEmpty()
        val id = data.id
        // Single.just(1).ignoreElement() gives an empty Completable on the io scheduler to start
        // the chain. Each step is wrapped in defer, so its fetch is built only after the previous
        // step completes. The order is ECG, daily check, oxygen, NIBP, temperature, glucose. An
        // error a step does not absorb skips every later step and goes to onSyncFailed.
        val subscribe = Single.just(1)
            .ignoreElement()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { vm.startSyncWithMsg(getString(R.string.do_not_touch_device_desc)) }
            .andThen(Completable.defer { syncEcgRecorderWithFile(id) })
            .andThen(Completable.defer { syncDLCWithFile(id) })
            .andThen(Completable.defer { syncBloodOxygen(id) })
            .andThen(Completable.defer { syncBloodPressureNIBP(id) })
            .andThen(Completable.defer { syncTemperature(id) })
            .andThen(Completable.defer { syncBloodGlucose(id) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSyncComplete() },
                { onSyncFailed(it) })
        // Keeping the disposable here lets onDisConnect and onSyncFailed cancel the whole chain
        // with clear().
        vm.compositeDisposable.add(subscribe)
    }

    /**
     * While a sync is loading, the user must confirm before it is stopped. Otherwise a scan
     * starts, and vm.mDevice must already be set or the !! throws.
     */
    private fun onConnect() {
        if (vm.loading.value == true) {
            SimpleAlertDialog.warning(requireContext(), getString(R.string.stop_process_confirm_desc))
                .setTitle(getString(R.string.stop_process_confirm))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.stop), R.drawable.ic_stop_circle_24) { dialog, _ ->
                    dialog.dismiss()
                    onDisConnect()
                }
                .setNegativeButton(resources.getString(R.string.cancel), R.drawable.ic_close_24) { d, _ ->
                    d.dismiss()
                }.show()
        } else {
            onDeviceClick(vm.mDevice!!)
        }
    }

    private fun onDisConnect() {
        // Clearing disposes every subscription started here, including the inner per-file
        // subscriptions the sync steps added.
        vm.compositeDisposable.clear()
        stopMeasure()
        vm.loading.value = false
    }

    private fun onDeviceClick(item: HealthDevice) {
        // The scan matches by advertised device name. firstOrError takes the first result and
        // disposes the scan, so a second device with the same name is never used. A scan error
        // reaches onSyncFileFailed.
        val subscribe = RxBleClient.create(requireContext())
            .scanBleDevices(
                ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build(),
                ScanFilter.Builder().setDeviceName(item.deviceName).build()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .firstOrError()
            .doOnSubscribe { vm.startAndSetStatus(getString(R.string.connecting_to_device)) }
            .doOnSuccess { vm.loading.postValue(false) }
            .subscribe(
                {
                    // loading was set to false on success just above, and syncHistoryFromDevice
                    // sets it to true again when it subscribes.
                    syncHistoryFromDevice(it.bleDevice)
                }, {
                    onSyncFileFailed(it)
                })
        vm.compositeDisposable.add(subscribe)
    }

    private fun syncHistoryFromDevice(device: RxBleDevice) {
        // connect is a Completable. toSingle { 1 } turns its completion into a value so syncUsers
        // can be chained, and map keeps only the user array from the result.
        val s = vm.device
            .connect(device.macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toSingle { 1 }
            .flatMap { vm.device.syncUsers() }
            .doOnSubscribe { vm.loading.postValue(true) }
            .map { it.user }
            .subscribe { result, throwable ->
                if (throwable != null) {
                    onSyncFailed(throwable)
                } else {
                    vm.updateUsers(result)
                    // Syncing stops here. The data transfer begins only when a user row is tapped,
                    // which calls onItemClick.
                    vm.finishAndSetStatus(getString(R.string.select_your_profile))
                }
            }
        vm.compositeDisposable.add(s)
    }

    private fun stopMeasure() {
        // Fire-and-forget: the disposable is not kept, and a failure is only logged.
        vm.device.stopMeasure().subscribe({ }, { Timber.w(it, "stop measure failed") })
    }

    private fun configUserRecyclerView() {
        adapter = HolterUsersAdapter(this)
        binding?.rcvUsers?.adapter = adapter
    }

    private fun configEcgRecyclerView() {
        ecgAdapter = ViatomMeasurementHistoryAdapter()
        binding?.rcvEcgs?.adapter = ecgAdapter
    }

    private fun updateRecyclerView(users: Array<UserBean>) {
        // Replaces the whole list each time vm.users emits.
        adapter.mList = users.toList()
    }

    private fun onRecvDeviceDetail(device: HealthDevice?) {
        if (device == null) return
        Timber.i("health device receive: %s", device.toString())
        // The tutorial key is DEVICE_DETAIL code + model + SYNCHRONIZATION code, so each device
        // model has its own synchronization tutorial.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(true, TutorialArg(device.model,
                TutorialKey.DEVICE_DETAIL.code + device.model + TutorialKey.SYNCHRONIZATION.code))
        }
        binding?.deviceView?.updateDevice(device, vm.mHardware)
        onConnect()
    }

    /**
     * Only records strictly newer than lastSync pass. With lastSync 1000 and record times 900,
     * 1000 and 1500, only 1500 is kept. An empty result throws AlreadySyncedException, and the
     * last line turns that into a normal completion.
     */
    private fun syncBloodGlucose(deviceUserId: String): Completable {
        return vm.device.fetchBloodGlucoseData(deviceUserId)
            .map { it.filter { item -> vm.mDevice!!.lastSync < item.date.time } }
            .map {
                if (it.isEmpty()) throw AlreadySyncedException()
                it
            }
            .flatMapObservable { Observable.fromIterable(it) }
            .map {
                // The filter ran once before this loop, so each record is published here and may
                // move lastSync forward, and only then is its history row built.
                val log = HolterLogBuilder(vm.mDevice, userAuth)
                    .fromGlucose(it)
                vm.updateLastSyncAndPublish(log)
                HolterHistoryItem(it.date, HolterEcgFace.OTHER, R.drawable.ic_blood_glucose)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onNewHistoryItem(it) }
            .ignoreElements()
            .onErrorComplete { t -> t is Resources.NotFoundException }
            .onErrorComplete { t -> t is AlreadySyncedException }
    }

    private fun syncTemperature(deviceUserId: String): Completable {
        // Same filter and already-synced handling as glucose. Each log is built and published
        // through the view model's own temperature methods, not through HolterLogBuilder.
        return vm.device.fetchTempData(deviceUserId)
            .map { it.filter { item -> vm.mDevice!!.lastSync < item.date.time } }
            .map {
                if (it.isEmpty()) throw AlreadySyncedException()
                it
            }
            .flatMapObservable { Observable.fromIterable(it) }
            .map { tmp ->
                val log = vm.composePatientLogFromTmp(tmp)
                vm.publishPatientLog(log)
                // The row's face comes from the record's face field through HolterEcgFace.from.
                HolterEcgFace.from(tmp.face)
                    .let { HolterHistoryItem(tmp.date, it, R.drawable.temp_l) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onNewHistoryItem(it) }
            .ignoreElements()
            .onErrorComplete { t -> t is AlreadySyncedException }
    }

    private fun syncBloodPressureNIBP(deviceUserId: String): Completable {
        // Blood-pressure records follow the glucose pattern, with a blood-pressure log and the
        // bp_l icon.
        return vm.device.fetchNibpData(deviceUserId)
            .map { it.filter { item -> vm.mDevice!!.lastSync < item.date.time } }
            .map {
                if (it.isEmpty()) throw AlreadySyncedException()
                it
            }
            .flatMapObservable { Observable.fromIterable(it) }
            .map {
                val log = HolterLogBuilder(vm.mDevice, userAuth)
                    .fromBloodPressure(it)
                vm.updateLastSyncAndPublish(log)
                HolterHistoryItem(it.date, HolterEcgFace.OTHER, R.drawable.bp_l)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onNewHistoryItem(it) }
            .ignoreElements()
            .onErrorComplete { t -> t is Resources.NotFoundException }
            .onErrorComplete { t -> t is AlreadySyncedException }
    }

    private fun syncBloodOxygen(deviceUserId: String): Completable {
        // Oxygen records follow the same filter, but only AlreadySyncedException is absorbed.
        return vm.device.fetchOxyData(deviceUserId)
            .map { it.filter { item -> vm.mDevice!!.lastSync < item.date.time } }
            .map {
                if (it.isEmpty()) throw AlreadySyncedException()
                it
            }
            .flatMapObservable { Observable.fromIterable(it) }
            .map {
                val log = HolterLogBuilder(vm.mDevice, userAuth)
                    .fromOxy(it)
                vm.updateLastSyncAndPublish(log)
                // The face shown is derived from the record's imgResult value.
                HolterEcgFace.from(it.imgResult)
                    .let { face -> HolterHistoryItem(it.date, face, R.drawable.spo2_l) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onNewHistoryItem(it) }
            .ignoreElements()
            .onErrorComplete { t -> t is AlreadySyncedException }
    }

    /**
     * Daily-check records are filtered like the other steps. SerializeSubscriberImpl then hands
     * them one by one to handleHolterDlcFile. The returned Completable ends only through
     * getCallback, which calls the emitter.
     */
    private fun syncDLCWithFile(id: String): Completable {
        return Completable.create { emitter ->
            val subscriber = object: SingleItemHandler<DailyCheckItem, HolterHistoryItem> {

                override fun processItem(item: DailyCheckItem): Single<HolterHistoryItem> {
                    return handleHolterDlcFile(item)
                }
            }
            val subscribe = vm.device.fetchDailyCheckRecords(id)
                .map {
                    it.filter { item -> vm.mDevice!!.lastSync < item.date.time }
                }
                .map {
                    if (it.isEmpty()) throw AlreadySyncedException()
                    it
                }
                .flatMapObservable {
                    Observable.fromIterable(it)
                }
                .toFlowable(BackpressureStrategy.BUFFER)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(SerializeSubscriberImpl(
                    subscriber,
                    getCallback(emitter)))
                .also { vm.compositeDisposable.add(it) }
        }
    }

    /**
     * ECG recorder files follow the daily-check pattern. Here fetching and filtering run on the
     * computation scheduler, and no switch to the main thread is made before the subscriber.
     */
    private fun syncEcgRecorderWithFile(target: String): Completable {
        return Completable.create { emitter ->
            val subscriber = object: SingleItemHandler<EcgBean, HolterHistoryItem> {

                override fun processItem(item: EcgBean): Single<HolterHistoryItem> {
                    return syncEcgRecorderFile(item)
                }
            }
            val subscribe = vm.device.fetchEcgRecorderFiles(target)
                .subscribeOn(Schedulers.computation())
                .toObservable()
                .flatMap {
                    // The filter and the empty check sit inside flatMap, so AlreadySyncedException
                    // arrives as an onError that getCallback turns into completion.
                    val list = it.ecg.filter { bean -> vm.mDevice!!.lastSync < bean.date.time }
                    if (list.isEmpty()) throw AlreadySyncedException()
                    Observable.fromIterable(list)
                }
                .toFlowable(BackpressureStrategy.BUFFER)
                .onBackpressureBuffer()
                .subscribeWith(SerializeSubscriberImpl(
                    subscriber,
                    getCallback(emitter)
                ))
                .also { vm.compositeDisposable.add(it) }
        }
    }

    // Nothing new on the device counts as a finished step, not a failure
    private fun getCallback(emitter: CompletableEmitter) = object: SingleItemCallback<HolterHistoryItem> {

        override fun onItem(item: HolterHistoryItem) {
            onNewHistoryItem(item)
        }

        // Any other error is shown to the user before the step fails. tryOnError does not throw if
        // the Completable was already disposed, and the outer chain in onItemClick then also runs
        // onSyncFailed.
        override fun onError(throwable: Throwable) {
            when (throwable) {
                is AlreadySyncedException -> {
                    emitter.onComplete()
                }
                else -> {
                    onSyncFileFailed(throwable)
                    emitter.tryOnError(throwable)
                }
            }
        }

        override fun onComplete() {
            emitter.onComplete()
        }
    }

    /**
     * The daily-check file is fetched by the item's timeString and wrapped with the device hwid
     * into a HolterEcgRecord. It is then uploaded, and only then logged. A null item fails the
     * step with NullEcgException, which getCallback does not absorb.
     */
    fun handleHolterDlcFile(item: DailyCheckItem?): Single<HolterHistoryItem> {
        Timber.i("process dlc item: ${item?.date} hr=${item?.hr} o2=${item?.spo2} " +
                "pi=${item?.pi} sys_or_flag=${item?.bpFlag} dia=${item?.bp}")
        if (item == null) return Single.error(NullEcgException())
        return vm.fetchHolterFile(item.timeString)
            .map {
                HolterEcgRecord(
                    vm.hwid,
                    item,
                    it
                )
            }
            .flatMap { vm.uploadHolterFile(it) }
            .map {
                val log = HolterLogBuilder(vm.mDevice, userAuth)
                    .fromDlc(item)
                // The log is published and lastSync moves forward only after the upload, so if the
                // upload fails this record is offered again on the next sync.
                vm.updateLastSyncAndPublish(log)
                // The row takes its time and face from the upload result, not from the daily-check
                // item.
                HolterHistoryItem(it.time, it.face, R.drawable.dlc_l)
            }
    }

    /**
     * ECG files go through cacheAndUploadHolterFile. Unlike daily-check items, no log is published
     * and lastSync is not moved here, and the row's icon comes from the record's own
     * drawableMeasureType.
     */
    fun syncEcgRecorderFile(ecg: EcgBean?): Single<HolterHistoryItem> {
        if (ecg == null) return Single.error(NullEcgException())
        return vm.fetchHolterFile(ecg.timeString)
            .map {
                HolterEcgRecord(
                    vm.hwid,
                    ecg,
                    it
                )
            }
            .flatMap { vm.cacheAndUploadHolterFile(it) }
            .map {
                HolterHistoryItem(it.time, it.face,
                    it.drawableMeasureType())
            }
    }

    /**
     * Runs only after all six steps complete. checkEmpty pairs with the resetEmpty call made at
     * the start of onItemClick.
     */
    private fun onSyncComplete() {
        stopMeasure()
        SimpleAlertDialog.success(requireContext(), R.string.data_sync_completed).show()
        vm.finishAndSetStatus(getString(R.string.data_sync_completed))
        binding?.tvProgressStatus?.visibility = View.GONE
        ecgAdapter.checkEmpty()
    }

    private fun onSyncFailed(throwable: Throwable?) {
        // A null throwable leaves the state unchanged, with loading untouched.
        if (throwable == null) return
        Timber.e(throwable, "sync holter ecg error")
        stopMeasure()
        val errMsg = ErrorHandler.getMessage(requireContext(), throwable, R.string.unexpected_error)
        vm.finishAndSetStatus(errMsg)
        // Clearing here also cancels any step still running. That includes inner file
        // subscriptions after an error from another step.
        vm.compositeDisposable.clear()
    }

    private fun onNewHistoryItem(item: HolterHistoryItem) {
        // vm.syncSuccess is called once per added row, not once per run.
        ecgAdapter.addRecord(item)
        vm.syncSuccess()
    }

    private fun onSyncFileFailed(throwable: Throwable) {
        // showError comes from BaseFragment. The cleanup after it is the same as for a failed sync
        // chain.
        showError(throwable, R.string.unexpected_error)
        onSyncFailed(throwable)
    }
}
