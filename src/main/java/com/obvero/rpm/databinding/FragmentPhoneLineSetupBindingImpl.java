/*
 * Drives the phone line setup screen from its view model. setVm stores the model and flags it, and
 * executeBindings reads two Boolean LiveData values and registers observers on them. Each observed
 * change sets its own flag and triggers another pass. Sections run only when their flag bits are
 * set, so a change to one LiveData leaves the other's views untouched, and the click listener is a
 * cached wrapper reused across passes.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for fragment_phone_line_setup: the switch shows vm.phoneLineEnabled, both buttons are
 * enabled by vm.configValid, and the test button calls vm.testConnection.
 */
public class FragmentPhoneLineSetupBindingImpl extends FragmentPhoneLineSetupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 0 to 2, the root, the switch and the save button, have no entry here; they carry
        // expressions and are found through the tags the constructor later clears.
        sViewsWithIds.put(R.id.cvOverview, 3);
        sViewsWithIds.put(R.id.tvConnectionStatus, 4);
        sViewsWithIds.put(R.id.kfiPhoneNumber, 5);
        sViewsWithIds.put(R.id.spnConnectionMode, 6);
        sViewsWithIds.put(R.id.cvDevices, 7);
        sViewsWithIds.put(R.id.imbRefresh, 8);
        sViewsWithIds.put(R.id.rcvDevices, 9);
        sViewsWithIds.put(R.id.btnTestConnection, 10);
    }
    // listeners
    private OnClickListenerImpl mVmTestConnectionAndroidViewViewOnClickListener;

    public FragmentPhoneLineSetupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentPhoneLineSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 observes vm.phoneLineEnabled and slot 1 vm.configValid,
        // matching the ids used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageButton) bindings[8]
            , (com.obvero.kforminput.KFormInput) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.Spinner) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // These three views were matched by tag rather than id, so their tags are reset to null
        // once mapping is done.
        this.swEnableWiredConnection.setTag(null);
        this.btnSave.setTag(null);
        this.ctrRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8L is set in every mask executeBindings tests (0xd, 0xe, 0xc), so a full
                // invalidation reruns all three sections.
                mDirtyFlags = 0x8L;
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
            setVm((com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel) variable);
        }
        else {
            // Any other id is rejected, so callers can tell the variable does not belong to this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel Vm) {
        // The model is stored before the flag is set, so a pass that sees 0x4L reads the new
        // model.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; unknown slots return false
        // and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPhoneLineEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmConfigValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPhoneLineEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> VmPhoneLineEnabled, int fieldId) {
        // Only fieldId 0 dirties the view; returning true makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmConfigValid(androidx.lifecycle.LiveData<java.lang.Boolean> VmConfigValid, int fieldId) {
        // Same rule as above, but the bit is 0x2L, so only the configValid section and its views
        // rerun.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under one lock means a change that arrives during the
        // pass sets fresh bits and is handled by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel vm = mVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmPhoneLineEnabled = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmConfigValid = null;
        java.lang.Boolean vmPhoneLineEnabledGetValue = null;
        java.lang.Boolean vmConfigValidGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmPhoneLineEnabledGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmConfigValidGetValue = false;
        OnClickListenerImpl vmTestConnectionAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xdL is phoneLineEnabled, vm and invalidate. For example, a configValid change alone
            // sets 0x2L, and 0x2 & 0xd is 0, so the switch is not reread.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (vm != null) {
                        // read vm.phoneLineEnabled
                        vmPhoneLineEnabled = vm.getPhoneLineEnabled();
                    }
                    // Called even when the LiveData is null, which moves slot 0's observer to the
                    // new source or drops it when vm is gone.
                    updateLiveDataRegistration(0, vmPhoneLineEnabled);
                    if (vmPhoneLineEnabled != null) {
                        // read vm.phoneLineEnabled.getValue()
                        vmPhoneLineEnabledGetValue = vmPhoneLineEnabled.getValue();
                    }
                    // safeUnbox turns a null value, or a missing vm, into false, so the switch is
                    // unchecked.
                    androidxDatabindingViewDataBindingSafeUnboxVmPhoneLineEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmPhoneLineEnabledGetValue);
            }
            // 0xeL is configValid, vm and invalidate; a phoneLineEnabled change (0x1L) skips it.
            if ((dirtyFlags & 0xeL) != 0) {
                    if (vm != null) {
                        // read vm.configValid
                        vmConfigValid = vm.getConfigValid();
                    }
                    updateLiveDataRegistration(1, vmConfigValid);
                    if (vmConfigValid != null) {
                        // read vm.configValid.getValue()
                        vmConfigValidGetValue = vmConfigValid.getValue();
                    }
                    androidxDatabindingViewDataBindingSafeUnboxVmConfigValidGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmConfigValidGetValue);
            }
            // 0xcL covers only vm and invalidate, because the listener depends on nothing the
            // LiveData values change.
            if ((dirtyFlags & 0xcL) != 0) {
                    // With no vm the local stays null, so the button's click listener is removed
                    // below.
                    if (vm != null) {
                        // read vm::testConnection
                        vmTestConnectionAndroidViewViewOnClickListener = (((mVmTestConnectionAndroidViewViewOnClickListener == null) ? (mVmTestConnectionAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mVmTestConnectionAndroidViewViewOnClickListener).setValue(vm));
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Both buttons take the same unboxed validity, so they are always enabled or disabled
            // together.
            this.btnSave.setEnabled(androidxDatabindingViewDataBindingSafeUnboxVmConfigValidGetValue);
            this.btnTestConnection.setEnabled(androidxDatabindingViewDataBindingSafeUnboxVmConfigValidGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.btnTestConnection.setOnClickListener(vmTestConnectionAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swEnableWiredConnection, androidxDatabindingViewDataBindingSafeUnboxVmPhoneLineEnabledGetValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model captured at the last pass that had one; clicks go to it.
         */
        private com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel value;
        public OnClickListenerImpl setValue(com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass null to setOnClickListener
            // instead of a listener with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.testConnection(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.phoneLineEnabled
        flag 1 (0x2L): vm.configValid
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
