/*
 * Scans for a Bluetooth LE device whose name matches the stored health device, connects to it, and
 * pulls every recorded file dated after the device's last sync, caching and uploading each one and
 * adding it to a history list. Control runs from the device observer in onResume through
 * onConnect, onDeviceClick (scan), syncHistoryFromDevice (connect) and syncVbeatWithFile (file
 * list), which hands each file to syncVbeatFile. Results come back through the SingleItemCallback
 * built by getCallback. Every subscription is put in vm.compositeDisposable, which onDisConnect,
 * onSyncFailed and onDestroyView clear to cancel the work in progress. vm.loading decides whether
 * a new scan starts or a stop prompt is shown.
 */
package com.obvero.rpm.ui.sync_vbeat

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncVbeatBinding
import com.obvero.rpm.devices.device_api.ecg.bean.FileBean
import com.obvero.rpm.devices.device_api.ecg.format.FileInfo
import com.obvero.rpm.devices.device_api.holter.HolterEcgFace
import com.obvero.rpm.devices.device_api.holter.HolterEcgRecord
import com.obvero.rpm.exceptions.AlreadySyncedException
import com.obvero.rpm.exceptions.NullEcgException
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.rxjava.SerializeSubscriberImpl
import com.obvero.rpm.helper.rxjava.SingleItemCallback
import com.obvero.rpm.helper.rxjava.SingleItemHandler
import com.obvero.rpm.ui.adapter.ViatomMeasurementHistoryAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.sync_holter.HolterHistoryItem
import com.obvero.rpm.worker.BackgroundSyncWorker
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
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

@AndroidEntryPoint(BaseFragment::class)
class SyncVBeatFragment : Hilt_SyncVBeatFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView so the views are not held after the view is
     * gone, which is why later code reaches views through binding?.
     */
    private var binding: FragmentSyncVbeatBinding? = null
    private lateinit var ecgAdapter: ViatomMeasurementHistoryAdapter
    private lateinit var vm: SyncVBeatViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Init viewModel and args
        vm = ViewModelProvider(this).get(SyncVBeatViewModel::class.java)
        // newInstance stores the id under this key; if the argument is missing, the !! throws and
        // the fragment fails to create.
        vm.hwid = requireArguments().getString("device_id")!!
        // The empty callback does nothing with the result here; the fragment reacts to the device
        // later through vm.healthDevice.
        vm.getDevice(vm.hwid) { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSyncVbeatBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@SyncVBeatFragment
            vm = this@SyncVBeatFragment.vm
        }
        requireActivity().setTitle(getString(R.string.data_sync))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
        configEcgRecyclerView()
        // An empty message is ignored, so no blank toast is shown.
        vm.successFileAlert.observe(viewLifecycleOwner) {
            if (it.isNotEmpty())
                Toasty.success(requireContext(), it).show()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The observer is added on each resume and removed in onPause, so every resume delivers
        // the current device again and, through onConnect, can start a new scan.
        vm.healthDevice.observe(viewLifecycleOwner) { onRecvDeviceDetail(it) }
    }

    override fun onPause() {
        super.onPause()
        vm.healthDevice.removeObservers(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The measurement is stopped and the subscriptions cleared when the view goes, so no scan,
        // connection or sync callback touches a null binding.
        stopMeasure()
        binding = null
        vm.compositeDisposable.clear()
    }

    private fun onConnect() {
        // True means a sync is already running, so the user is asked whether to stop it rather
        // than starting a second scan; otherwise mDevice must already be loaded or the !! throws.
        if (vm.loading.value == true) {
            SimpleAlertDialog.warning(requireActivity(), getString(R.string.stop_process_confirm_desc))
                    .setTitle(getString(R.string.stop_process_confirm)).setCancelable(false).setPositiveButton(
                            getString(R.string.stop),
                            R.drawable.ic_stop_circle_24
                    ) { dialogInterface: DialogInterface, _: Int ->
                        dialogInterface.dismiss()
                        onDisConnect()
                    }.setNegativeButton(resources.getString(R.string.cancel), R.drawable.ic_close_24) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }.build().show()
        } else onDeviceClick(vm.mDevice!!)
    }

    private fun onDisConnect() {
        // Subscriptions are cleared before stopping, so the cancelled chains deliver no further
        // callbacks.
        vm.compositeDisposable.clear()
        stopMeasure()
        vm.loading.value = false
    }


    @SuppressLint("CheckResult")
    private fun onDeviceClick(device: HealthDevice) {
        // firstOrError takes the first scan result that matches the device name and then ends the
        // scan; a scan error goes to onSyncFileFailed. loading is reset on success, and
        // syncHistoryFromDevice sets it true again when it subscribes.
        val disposable = RxBleClient.create(requireContext())
                .scanBleDevices(
                        ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                .build(),
                        ScanFilter.Builder()
                                .setDeviceName(device.deviceName)
                                .build()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .doOnSubscribe { vm.startAndSetStatus(getString(R.string.connecting_to_device)) }
                .doOnSuccess { vm.loading.postValue(false) }
                .subscribe({ rxBleScanResult: ScanResult ->
                    syncHistoryFromDevice(rxBleScanResult.bleDevice)
                }, { e: Throwable ->
                    onSyncFileFailed(e)
                })
        vm.compositeDisposable.add(disposable)

    }

    private fun syncHistoryFromDevice(device: RxBleDevice) {
        ecgAdapter.resetEmpty()
        // Connects by the MAC address found in the scan; the file sync is deferred, so it is built
        // only after the connection completes.
        val disposable = vm.getDevice().connect(device.macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { vm.loading.postValue(true) }
                .doOnSubscribe { vm.startSyncWithMsg(getString(R.string.do_not_touch_device_desc)) }
                .andThen(Completable.defer { syncVbeatWithFile() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSyncComplete() }, { this.onSyncFailed(it) })
        vm.compositeDisposable.add(disposable)
    }

    private fun stopMeasure() {
        // Fire-and-forget: called after a successful sync, after a failure, and when the view is
        // destroyed.
        vm.getDevice().stopMeasureECG().subscribe { }
    }

    private fun configEcgRecyclerView() {
        ecgAdapter = ViatomMeasurementHistoryAdapter()
        binding?.rcvEcgs?.adapter = ecgAdapter
    }


    private fun onRecvDeviceDetail(device: HealthDevice?) {
        device ?: return
        (requireActivity() as? BaseActivity)?.showTutorial(true, TutorialArg(device.model,TutorialKey.DEVICE_DETAIL.code + device.model + TutorialKey.SYNCHRONIZATION.code))
        binding?.deviceView?.updateDevice(device, vm.mHardware)
        onConnect()
    }


    @SuppressLint("CheckResult")
    private fun syncVbeatWithFile(): Completable {
        // The emitter finishes only when the callback from getCallback reports completion or an
        // error, not when the file request is subscribed.
        return Completable.create { subscriber: CompletableEmitter ->
            val holterFileRxHandler: SingleItemHandler<FileBean, HolterHistoryItem> = object : SingleItemHandler<FileBean, HolterHistoryItem> {
                override fun processItem(item: FileBean): Single<HolterHistoryItem> {
                    return syncVbeatFile(item)
                }
            }
            val subscriberWithCallBack = vm.getDevice().fetchFileList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .toObservable()
                    .flatMap { fileInfo: FileInfo ->
                        val filterFiles: List<FileBean> = fileInfo.files.filter { vm.mDevice!!.lastSync < it.date.time }
                        // No new files is signalled as an exception, which getCallback turns into
                        // a normal completion.
                        if (filterFiles.isEmpty()) throw AlreadySyncedException()
                        Observable.fromIterable(filterFiles)
                    }
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .onBackpressureBuffer()
                    .subscribeWith(SerializeSubscriberImpl(holterFileRxHandler, getCallback(subscriber)))
            // Registered so that onDisConnect, onSyncFailed and onDestroyView can cancel the
            // download in progress.
            vm.compositeDisposable.add(subscriberWithCallBack)

        }
    }

    private fun getCallback(subscriber: CompletableEmitter): SingleItemCallback<HolterHistoryItem> {
        return object : SingleItemCallback<HolterHistoryItem> {
            override fun onItem(item: HolterHistoryItem) {
                onNewHistoryItem(item)
            }

            override fun onError(throwable: Throwable) {
                // An already-synced device therefore ends with the success path in onSyncComplete
                // instead of an error message.
                if (throwable is AlreadySyncedException) subscriber.onComplete()
                else {
                    onSyncFileFailed(throwable)
                    // tryOnError does not throw or call the global error handler if the emitter
                    // has already been disposed, for example after onSyncFileFailed has cleared
                    // the subscriptions.
                    subscriber.tryOnError(throwable)
                }
            }
            override fun onComplete() {
                subscriber.onComplete()
            }
        }
    }

    @SuppressLint("CheckResult")
    internal fun syncVbeatFile(fileInfo: FileBean?): Single<HolterHistoryItem> {
        if (fileInfo == null)
            // A null file entry fails this item with NullEcgException instead of throwing.
            return Single.error(NullEcgException())
        Timber.i("Files %s", fileInfo.timeString)
        // The file is fetched by its time string, wrapped with the hardware id into a
        // HolterEcgRecord, cached and uploaded, and the time of the uploaded result becomes the
        // list entry.
        return vm.fetchHolterFile(fileInfo.timeString)
                .map { HolterEcgRecord(vm.hwid, fileInfo, it) }
                .flatMap { holterEcgRecord -> vm.cacheAndUploadHolterFile(holterEcgRecord) }
                .map { HolterHistoryItem(it.time, HolterEcgFace.OTHER, R.drawable.ecg_l) }
    }

    private fun onSyncComplete() {
        stopMeasure()
        SimpleAlertDialog.success(requireContext(), R.string.data_sync_completed).show()
        // The status text is set to the completion message while the progress text view is hidden.
        vm.finishAndSetStatus(getString(R.string.data_sync_completed))
        binding?.tvProgressStatus?.visibility = View.GONE
        ecgAdapter.checkEmpty()
    }

    private fun onSyncFailed(throwable: Throwable?) {
        // A null error is ignored, with no status change or cleanup.
        throwable ?: return
        Timber.e(throwable, "sync holter ecg error")
        stopMeasure()
        val errorMessage: String = ErrorHandler.getMessage(requireContext(), throwable, R.string.unexpected_error)
        vm.finishAndSetStatus(errorMessage)
        // Cancels any remaining scan, connection or file transfer after the failure has been
        // reported.
        vm.compositeDisposable.clear()
    }

    private fun onNewHistoryItem(item: HolterHistoryItem) {
        ecgAdapter.addRecord(item)
        // Runs once for each file that is fetched and uploaded, after its row is added.
        vm.syncSuccess()
    }

    private fun onSyncFileFailed(throwable: Throwable) {
        // Shows the error to the user first, then does the same cleanup as any other sync failure.
        showError(throwable, R.string.unexpected_error)
        onSyncFailed(throwable)
    }

    companion object {
        const val CODE = "SyncVBeatFragment"

        /**
         * Stores the hardware id under the "device_id" key that onCreate reads.
         */
        fun newInstance(hwid: String): SyncVBeatFragment {
            val args = Bundle().apply { putString("device_id", hwid) }
            return SyncVBeatFragment().apply { arguments = args }
        }
    }

}
