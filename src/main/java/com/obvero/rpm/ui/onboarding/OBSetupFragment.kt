/*
 * Onboarding step that saves the company contact into the device's contacts. A save click checks
 * or requests the write-contacts permission, then fetches the remote contact version and the
 * contact itself. It deletes any raw contact saved earlier and inserts a fresh one in a single
 * provider batch. On success the new raw contact id and the version are stored in the repository;
 * if the batch throws, only the version is stored and the system insert-or-edit screen opens
 * instead. A successful save, the result of that screen and the skip button all end by calling the
 * listener or, with no listener, a back press.
 */
package com.obvero.rpm.ui.onboarding

import android.Manifest
import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.OperationApplicationException
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.CompanyContact
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.data.repository.RemoteVersionRepository
import com.obvero.rpm.databinding.FragmentObstepBinding
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class OBSetupFragment : Hilt_OBSetupFragment {

    @Inject
    lateinit var remoteVersionRepository: RemoteVersionRepository

    @Inject
    lateinit var versionRepo: AppRepository

    private lateinit var rxPermissions: RxPermissions

    private var binding: FragmentObstepBinding? = null
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * -1 means no contact has been saved; both values are loaded from the repository in
     * onViewCreated, and saveContact deletes the old raw contact only when the id is not -1L.
     */
    private var contactVersion = -1
    private var contactRawId = -1L

    /**
     * Set only by the listener constructor; when it is null the skip button is hidden and
     * finishing falls back to a back press.
     */
    private var cb: DiagnosticListener? = null

    constructor(listener: DiagnosticListener) {
        cb = listener
    }

    /**
     * The framework uses this no-argument form when it re-creates the fragment, which leaves cb
     * null.
     */
    constructor() {
        cb = null
    }

    private lateinit var saveObveRoContactIntent: ActivityResultLauncher<Intent>

    /**
     * Registered during construction, before the fragment is created, as the result API requires;
     * every result, saved or cancelled, ends the step.
     */
    init {
        saveObveRoContactIntent =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                saveContactResult()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentObstepBinding.inflate(inflater, container, false)
        // Created here so that rxPermissions is ready before any click can reach
        // checkWriteContactPermission.
        rxPermissions = RxPermissions(this)

        return binding!!.root
    }

    private fun checkWriteContactPermission(): Boolean {
        return rxPermissions.isGranted(Manifest.permission.WRITE_CONTACTS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contactRawId = versionRepo.contactRawId
        contactVersion = versionRepo.contactVersion

        binding!!.btnSave.setOnClickListener { clickSaveContact() }
        binding!!.btnSkip.setOnClickListener { saveContactResult() }

        // Skipping is offered only when a listener was given.
        if (cb == null) binding!!.btnSkip.visibility = View.GONE
    }

    private fun clickSaveContact() {
        // When the permission is already granted, no request is made. Otherwise a denial shows a
        // dialog that leads to the app's settings, and a request error shows a toast.
        if (!checkWriteContactPermission()) {

            compositeDisposable.add(
                rxPermissions.request(Manifest.permission.WRITE_CONTACTS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ granted ->
                        if (granted)
                            doSaveContactEvent()
                        else
                            showPermissionRequiredDialog(
                                requireContext(),
                                getString(R.string.write_contact_permission_required_desc)
                            )
                    }, {
                        Toasty.error(
                            requireContext(),
                            R.string.write_contact_permission_required_desc
                        ).show()
                    })
            )
        } else {
            doSaveContactEvent()
        }
    }

    private fun doSaveContactEvent() {
        // Chains the version check and the contact fetch on the io scheduler and delivers the pair
        // on the main thread; a failure in either step only shows a request-failed toast.
        compositeDisposable.add(
            remoteVersionRepository.checkNewVersion(DeviceHelper.getVersionName(requireContext()))
                .subscribeOn(Schedulers.io())
                .map {
                    // Example: a response whose currentContactVersion is null yields version 1, so
                    // the pair becomes (1, contact).
                    it.currentContactVersion
                        ?: 1 // fall back to version 1 if it's null.
                }
                .flatMap { version ->
                    remoteVersionRepository.fetchObveRoContact()
                        .map { contact ->
                            Pair(first = version, second = contact)
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    saveContact(info)
                }, { t ->
                    Toasty.error(requireContext(), R.string.request_failed).show()
                })
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes pending requests so their callbacks cannot touch a destroyed view, and it
        // keeps the container usable when the view is created again.
        compositeDisposable.clear()
        binding = null
    }

    private fun saveContact(info: Pair<Int, CompanyContact>) {
        // deleteContact only prints errors of the kinds it catches, so the insert still runs after
        // them.
        if (contactRawId != -1L) {
            // Delete the original contact and save another.
            deleteContact(contactRawId)
        }

        saveContactDirectly(info)
    }

    private fun saveContactResult() {
        // When cb is null the expression is null, and the back press runs instead.
        cb?.onFinish() ?: requireActivity().onBackPressed()
    }

    private fun saveContactDirectly(info: Pair<Int, CompanyContact>) {
        val (version, contact) = info
        val displayName = contact.companyName
        // mobilePhone holds contact.email and fills the email row below.
        val mobilePhone = contact.email
        val context = requireContext()
        val ops = ArrayList<ContentProviderOperation>()
        // Creating a new raw contact
        val rawContactInsertIndex = ops.size
        // rawContactInsertIndex is taken while ops is empty, so it is 0; every back reference
        // below points at this insert, and the provider substitutes the new raw contact id. A null
        // account type and name make a local contact that is not tied to any sync account.
        ops.add(
            ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build()
        )

        // Name
        ops.add(
            ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(
                    Data.MIMETYPE,
                    StructuredName.CONTENT_ITEM_TYPE
                )
                .withValue(
                    StructuredName.DISPLAY_NAME,
                    displayName
                )
                .build()
        )

        // Adds one work phone row per number; an empty list adds none, and the batch still holds
        // the raw contact, the name and the email.
        for (i in contact.phoneNumbers.indices) {
            ops.add(
                ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(
                        Data.MIMETYPE,
                        Phone.CONTENT_ITEM_TYPE
                    )
                    .withValue(
                        Phone.NUMBER,
                        contact.phoneNumbers[i]
                    )
                    .withValue(
                        Phone.TYPE,
                        Phone.TYPE_WORK
                    )
                    .build()
            )
        }
        // Email
        ops.add(
            ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(
                    Data.MIMETYPE,
                    Email.CONTENT_ITEM_TYPE
                )
                .withValue(
                    Email.DATA,
                    mobilePhone
                )
                .withValue(
                    Email.TYPE,
                    Email.TYPE_WORK
                )
                .withYieldAllowed(true).build()
        )

        Timber.d("Creating contact: $displayName")

        // Asking the Contact provider to create a new contact
        try {
            // The whole list is applied as one batch, so the results line up with ops and
            // results[0] belongs to the raw contact insert.
            val results =
                context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
            // The id is the last path segment of the inserted URI; for example, a URI ending in
            // /raw_contacts/42 gives 42.
            contactRawId = results[0].uri!!.lastPathSegment!!.toLong()
            Timber.i("contactRawId = %d", contactRawId)

            // Stored so that a later save deletes this contact before inserting its replacement.
            versionRepo.contactRawId = contactRawId
            versionRepo.contactVersion = version

            Toast.makeText(context, R.string.add_contact_success, Toast.LENGTH_SHORT).show()
            saveContactResult()
        } catch (e: Exception) {
            Timber.e(e, "Exception encountered while inserting contact --> Move to original way to save")
            // Any exception lands here; the version is stored but the raw contact id is not
            // updated, and the user finishes the save on the system screen.
            versionRepo.contactVersion = version
            saveContactViaIntent(contact)
        }
    }

    private fun saveContactViaIntent(contact: CompanyContact) {
        // Insert-or-edit lets the user put the data into a new contact or an existing one; the
        // launcher's result then finishes the step.
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT).apply {
            type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
        }

        val contactData = ArrayList<ContentValues>()

        // Add phone numbers
        for (i in contact.phoneNumbers.indices) {
            // Each phone number becomes its own work-phone data row, passed through the DATA
            // extra.
            val row = ContentValues()
            row.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            )
            row.put(
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                contact.phoneNumbers[i]
            )
            row.put(ContactsContract.CommonDataKinds.Phone.TYPE, Phone.TYPE_WORK)
            contactData.add(row)
        }

        // Company name as the contact name
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.companyName)
        // Data (phone numbers)
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData)
        // Email
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact.email)

        saveObveRoContactIntent.launch(intent)
    }

    /**
     * Shows a warning that cannot be cancelled; its positive button closes the dialog and opens
     * this app's details page in the system settings.
     */
    private fun showPermissionRequiredDialog(context: Context, msg: String) {
        SimpleAlertDialog.warning(context, msg)
            .setTitle(getString(R.string.application_message_dialog_title))
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.grant_permission),
                null
            ) { dialog, _ ->
                dialog.dismiss()
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // A package URI built from the context's package name selects this app's details
                // page.
                val uri: Uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                startActivity(intent)
            }.show()
    }

    private fun deleteContact(rawContactId: Long) {
        val ops = java.util.ArrayList<ContentProviderOperation>()

        // With the caller-is-sync-adapter flag, the provider removes the raw contact outright
        // instead of only marking it deleted.
        ops.add(
            ContentProviderOperation.newDelete(
                ContentUris.withAppendedId(
                    ContactsContract.RawContacts.CONTENT_URI,
                    rawContactId
                )
                    .buildUpon()
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                    .build()
            ).build()
        )

        // Only RemoteException and OperationApplicationException are caught and printed; other
        // exceptions propagate to saveContact.
        try {
            requireContext().contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
        } catch (e: RemoteException) {
            e.printStackTrace()
        } catch (e: OperationApplicationException) {
            e.printStackTrace()
        }
    }
}
