/*
 * Sets the visibility of five optional rows from four boolean queries on the profile view model.
 * setVm stores the model and sets flag 0x1L, and invalidateAll sets 0x2L; either one makes the
 * next executeBindings read the queries and apply VISIBLE or GONE. The queries are plain getters
 * rather than LiveData, so a change in their answers reaches the screen only when setVm or
 * invalidateAll runs again.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for fragment_profile: the rows of optional features are shown only when vm reports the
 * feature (programs, phone line, reminders, hub version and fingerprint).
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 5 are missing here; those five rows carry visibility expressions, are found
        // by tag, and have their tags cleared in the constructor. The rest start at 6.
        sViewsWithIds.put(R.id.tvUserName, 6);
        sViewsWithIds.put(R.id.tvUserEmail, 7);
        sViewsWithIds.put(R.id.tvUid, 8);
        sViewsWithIds.put(R.id.tvLogin, 9);
        sViewsWithIds.put(R.id.lnlUpdateInfo, 10);
        sViewsWithIds.put(R.id.lnlChangePassword, 11);
        sViewsWithIds.put(R.id.lnlChangePasswordByOTP, 12);
        sViewsWithIds.put(R.id.lnlMeasureUnit, 13);
        sViewsWithIds.put(R.id.lnlLanguage, 14);
        sViewsWithIds.put(R.id.lnlPermissions, 15);
        sViewsWithIds.put(R.id.lnlSaveContact, 16);
        sViewsWithIds.put(R.id.lnlTutorial, 17);
        sViewsWithIds.put(R.id.lnlReportLog, 18);
        sViewsWithIds.put(R.id.lnlUtilities, 19);
        sViewsWithIds.put(R.id.swRealtimeMonitoring, 20);
        sViewsWithIds.put(R.id.lnlLogin, 21);
        sViewsWithIds.put(R.id.lnlLogout, 22);
        sViewsWithIds.put(R.id.tvVersion, 23);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root at 0, the five tagged rows at 1 to 5, and the id views at 6 to 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing is observed. The base class order differs from index
        // order: for example lnlReminderManager is bindings[1], lnlSetUpPhoneLine [2],
        // lnlNewDmpVersion [3], lnlNewVersion [4] and lnlFingerPrintSetup [5].
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.appcompat.widget.SwitchCompat) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[23]
            );
        // Tags of the five tag-mapped rows are reset to null once mapping is done.
        this.lnlReminderManager.setTag(null);
        this.lnlSetUpPhoneLine.setTag(null);
        this.lnlNewDmpVersion.setTag(null);
        this.lnlNewVersion.setTag(null);
        this.lnlFingerPrintSetup.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the invalidate flag; both it and the vm flag fall in the 0x3L mask, so a
                // full invalidation rereads every query.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28: vm
        if (28 == variableId) {
            setVm((com.obvero.rpm.ui.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.profile.ProfileViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Setting 0x1L is enough to rerun the whole pass, as 0x3L is the only mask tested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The flags are fixed for the build, so nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared together under the lock, so a setVm during the pass
            // sets 0x1L again and is picked up by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.profile.ProfileViewModel vm = mVm;
        boolean vmIsSupportDMP = false;
        boolean vmIsSupportPhoneLine = false;
        boolean vmIsSupportReminder = false;
        boolean vmIsHubProduct = false;
        int vmIsSupportDMPViewVISIBLEViewGONE = 0;
        int vmIsSupportPhoneLineViewVISIBLEViewGONE = 0;
        int vmIsSupportReminderViewVISIBLEViewGONE = 0;
        int vmIsHubProductViewVISIBLEViewGONE = 0;

        // Any set flag recomputes all four values; there is no finer split, since every row
        // depends on the model.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null vm the four booleans keep their false defaults.
                if (vm != null) {
                    // read vm.isSupportDMP
                    vmIsSupportDMP = vm.isSupportDMP();
                    // read vm.isSupportPhoneLine
                    vmIsSupportPhoneLine = vm.isSupportPhoneLine();
                    // read vm.isSupportReminder
                    vmIsSupportReminder = vm.isSupportReminder();
                    // read vm.isHubProduct
                    vmIsHubProduct = vm.isHubProduct();
                }
                // Without a view model every optional row stays hidden.
                vmIsSupportDMPViewVISIBLEViewGONE = vmIsSupportDMP ? android.view.View.VISIBLE : android.view.View.GONE;
                vmIsSupportPhoneLineViewVISIBLEViewGONE = vmIsSupportPhoneLine ? android.view.View.VISIBLE : android.view.View.GONE;
                vmIsSupportReminderViewVISIBLEViewGONE = vmIsSupportReminder ? android.view.View.VISIBLE : android.view.View.GONE;
                vmIsHubProductViewVISIBLEViewGONE = vmIsHubProduct ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The test repeats the mask above, so views are written only in passes that computed their
        // values.
        if ((dirtyFlags & 0x3L) != 0) {

            this.lnlNewDmpVersion.setVisibility(vmIsSupportDMPViewVISIBLEViewGONE);
            this.lnlSetUpPhoneLine.setVisibility(vmIsSupportPhoneLineViewVISIBLEViewGONE);
            this.lnlReminderManager.setVisibility(vmIsSupportReminderViewVISIBLEViewGONE);
            // One query drives two rows. For example, isHubProduct true with the other three false
            // shows lnlNewVersion and lnlFingerPrintSetup and hides lnlNewDmpVersion,
            // lnlSetUpPhoneLine and lnlReminderManager.
            this.lnlNewVersion.setVisibility(vmIsHubProductViewVISIBLEViewGONE);
            this.lnlFingerPrintSetup.setVisibility(vmIsHubProductViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
