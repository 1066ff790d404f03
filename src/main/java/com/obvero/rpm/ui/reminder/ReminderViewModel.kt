/*
 * Loads the user's DMP records and an optional reminder to edit, then stores, updates, toggles,
 * deletes and lists local and remote reminders through the repositories on the IO scheduler. Each
 * operation posts loading true on subscribe and false when it ends, and any error goes to error.
 * Results are kept in mutable lists that are changed in place, and the same list object is
 * reposted to its LiveData. The reminder loaded by loadData decides whether addReminder updates or
 * inserts, so loadData must run with the edit id before a submit. All subscriptions share one
 * CompositeDisposable that is cleared in onCleared.
 */
package com.obvero.rpm.ui.reminder

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.rpm.data.local.db.entity.DmpRecord
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.helper.DateTimeHelper
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import javax.inject.Inject

@HiltViewModel
class ReminderViewModel
@Inject constructor(
        private val userAuth: UserAuth,
        private val repository: LocalReminderRepository,
        private val dmpUserRepository: DmpUserRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    // Holds the same list instance as dmpDatas, so later changes to dmpDatas are visible through
    // it.
    val dmpDatasLive: MutableLiveData<ArrayList<DmpRecord>> = MutableLiveData()
    val dmpDatas: ArrayList<DmpRecord> = ArrayList()
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    val submitReminderSuccess = SingleLiveEvent<Boolean>()
    val currentLocalReminders: ArrayList<LocalReminderRecord> = ArrayList()
    val currentLocalRemindersLive: MutableLiveData<ArrayList<LocalReminderRecord>> = MutableLiveData()
    val currentRemoteReminders: ArrayList<LocalReminderRecord> = ArrayList()
    val currentRemoteRemindersLive: MutableLiveData<ArrayList<LocalReminderRecord>> = MutableLiveData()

    // Single event carrying the reminder loaded for editing; localReminderRecord keeps the same
    // value for later submits.
    var localReminderRecordLive = SingleLiveEvent<LocalReminderRecord>()
    var localReminderRecord: LocalReminderRecord? = null

    // Clears dmpDatas on the calling thread, fetches and appends the user's DMP records, and only
    // then loads the reminder to edit; loading stays true until both steps finish.
    fun loadData(reminderEditId: Long? = -1) {
        dmpDatas.clear()
        val dmpObservable = dmpUserRepository.getAllDmp(userAuth.userId())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe{loading.postValue(true)}
                .map { datas ->
                    if (!datas.isNullOrEmpty()) {
                        dmpDatas.addAll(datas)
                    }
                    // Posted even when the query returns nothing, so observers receive an empty
                    // list.
                    dmpDatasLive.postValue(dmpDatas)
                    datas
                }.ignoreElement()

        // defer builds the edit query only after the DMP step completes, keeping the two loads in
        // order.
        val disposable = dmpObservable.andThen(Completable.defer {
            loadDetailEditReminder(reminderEditId)
        })
                .doFinally { loading.postValue(false) }
                .subscribe({}, { e -> error.postValue(e) })

        disposables.addAll(disposable)
    }

    // An id of -1 (or null) means a new reminder, so there is nothing to load for editing
    private fun loadDetailEditReminder(reminderEditId: Long?): Completable {
        return if (reminderEditId != null && reminderEditId != -1L) {
            repository.getReminder(reminderEditId)
                    .subscribeOn(Schedulers.io())
                    .map {
                        // Setting this field switches addReminder from inserting to updating.
                        localReminderRecord = it
                        localReminderRecordLive.postValue(localReminderRecord)
                        localReminderRecord
                    }.ignoreElement()
        } else {
            Completable.complete()
        }
    }

    // Updates the row, then reloads all local reminders before signalling success, so the list
    // shows the edited values.
    private fun editReminder(record: LocalReminderRecord) {
        val disposable = repository.updateRecord(record)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.postValue(true) }
                .ignoreElement()
                .andThen(Completable.defer { loadLocalReminders() })
                .doFinally { loading.postValue(false) }
                .subscribe({ submitReminderSuccess.postValue(true) }, { e -> error.postValue(e) })
        disposables.addAll(disposable)
    }

    fun addReminder(record: LocalReminderRecord) {
        // When a reminder is being edited, update it instead of storing a new one
        if (localReminderRecord != null) {
            // The submitted record takes the loaded reminder's id so the update targets that row.
            record.id = localReminderRecord?.id!!
            editReminder(record)
            return
        }

        // A new record is appended to the in-memory list from the stored result instead of
        // reloading everything.
        val disposable = repository.storeRecord(record)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribe({
                    currentLocalReminders.add(it!!)
                    currentLocalRemindersLive.postValue(currentLocalReminders)
                    submitReminderSuccess.postValue(true)
                }, { e -> error.postValue(e) })

        disposables.addAll(disposable)
    }

    // doOnTerminate sits before andThen, so loading turns false when the local query ends and the
    // remote query runs without a loading state.
    fun loadReminders() {
        val localReminders = loadLocalReminders()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.postValue(true) }
                .doOnTerminate { loading.postValue(false) }
                .andThen(Completable.defer {
                    loadRemoteReminders()
                })
                .subscribe({}, { e -> error.postValue(e) })

        disposables.addAll(localReminders)
    }

    // The list is cleared when this Completable is built, not when it is subscribed; editReminder
    // defers building it until the update is done.
    private fun loadLocalReminders(): Completable {
        currentLocalReminders.clear()
        return repository.getAllLocalReminders()
                .subscribeOn(Schedulers.io())
                .map {
                    currentLocalReminders.addAll(it)
                    currentLocalRemindersLive.postValue(currentLocalReminders)
                }.ignoreElement()
    }

    private fun loadRemoteReminders(): Completable {
        currentRemoteReminders.clear()
        // Remote reminders are queried with the current date and time as formatted by
        // DateTimeHelper.
        val c = Calendar.getInstance()
        val dt = DateTimeHelper.convertToDateString(c)
        return repository.getAllRemoteReminders(dt)
                .subscribeOn(Schedulers.io())
                .map {
                    currentRemoteReminders.addAll(it)
                    currentRemoteRemindersLive.postValue(currentRemoteReminders)
                }.ignoreElement()
    }

    fun onItemSwitched(data: LocalReminderRecord, enable: Boolean) {
        // The flag is stored as 1 or 0, keyed by id and type; for example, enable false writes 0.
        val active = if (enable) 1 else 0
        val updateReminderEnable = repository.updateReminder(data.id, active, data.type)
                .doOnSubscribe { loading.postValue(true) }
                .doOnTerminate { loading.postValue(false) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Mirrors the stored flag on the in-memory item and reposts the same list so
                    // the switch state matches.
                    data.enable = if (enable) 1 else 0
                    currentLocalRemindersLive.postValue(currentLocalReminders)
                }, { e -> error.postValue(e) })
        disposables.addAll(updateReminderEnable)
    }

    fun onDelete(data: LocalReminderRecord) {
        val updateReminderEnable = repository.delete(data)
                .doOnSubscribe { loading.postValue(true) }
                .doOnTerminate { loading.postValue(false) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // The item leaves the in-memory list only after the repository delete
                    // succeeds.
                    currentLocalReminders.remove(data)
                    currentLocalRemindersLive.postValue(currentLocalReminders)
                }, { e -> error.postValue(e) })
        disposables.addAll(updateReminderEnable)
    }

    override fun onCleared() {
        super.onCleared()


        // Disposes every pending subscription so no results are posted after the ViewModel is
        // gone.
        disposables.clear()
    }
}
