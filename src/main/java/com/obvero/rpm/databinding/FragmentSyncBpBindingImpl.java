/*
 * Binds a sync screen's views to a view model whose syncStatus LiveData decides which controls are
 * visible, and forwards taps on the start-sync button to that model. The constructor maps the
 * inflated views into slots, then invalidateAll schedules a first pass. setViewModel,
 * invalidateAll and LiveData changes each set a bit in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits and updates visibility. The flags are shared
 * state guarded by the instance lock, so a change that lands after executeBindings has taken its
 * snapshot is kept for the next pass.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentSyncBpBindingImpl extends FragmentSyncBpBinding implements com.obvero.rpm.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are declared here; the include_layout view is instead bound in the
     * constructor through ItemContour1DeviceBinding.bind on slot 5.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id rather than by binding tag; each id maps to its slot in the bindings
        // array, here 5 and 6, the two highest of the 7 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_layout, 5);
        sViewsWithIds.put(R.id.rcvRecord, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created once in the constructor with source id 1; a tap calls _internalCallbackOnClick on
     * this binding.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentSyncBpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array: tagged views take slots 0 to 4 and the two id-mapped
        // views take 5 and 6; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSyncBpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves one observable slot, index 0, which executeBindings uses for
        // the syncStatus LiveData. If slot 5 is null, includeLayout is passed as null instead of
        // binding.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , bindings[5] != null ? com.obvero.rpm.databinding.ItemContour1DeviceBinding.bind((View) bindings[5]) : null
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to locate these views, so they do not stay on the
        // views.
        this.btnStartSync.setTag(null);
        this.llLoadingText.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvStatus.setTag(null);
        // Links the root view back to this binding so it can be looked up from the root later.
        setRootTag(root);
        // listeners
        mCallback3 = new com.obvero.rpm.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flag value with 0x4, the bit that also makes
        // executeBindings attach the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit: it passes the 0x7 check so every visibility is
                // recomputed, and it is the only bit that attaches mCallback3 to the button.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and again
            // after any setter call or LiveData change.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the same id setViewModel reports through notifyPropertyChanged; any other id
        // leaves the binding unchanged and returns false so the caller knows the variable was not
        // recognized.
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks the view model as replaced; it falls inside the 0x7 mask, so the next pass
            // rereads syncStatus and re-registers its observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, the LiveData registered in executeBindings; any other
        // slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSyncStatus((androidx.lifecycle.MutableLiveData<com.obvero.rpm.ui.sync_bp_history.SyncStatus>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSyncStatus(androidx.lifecycle.MutableLiveData<com.obvero.rpm.ui.sync_bp_history.SyncStatus> ViewModelSyncStatus, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (_all) marks bit 0x1; returning true lets the base class
            // schedule a rebind.
            case com.obvero.rpm.BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a flag set while the rest of this method runs
        // survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSyncStatusSyncBpViewModelSyncStatusSyncingViewModelSyncStatusSyncFail = false;
        androidx.lifecycle.MutableLiveData<com.obvero.rpm.ui.sync_bp_history.SyncStatus> viewModelSyncStatus = null;
        boolean viewModelSyncStatusSyncFail = false;
        int viewModelSyncStatusSyncBpViewModelSyncStatusSyncingToInt = 0;
        int viewModelSyncStatusSyncFailToInt = 0;
        com.obvero.rpm.ui.sync_bp_history.SyncStatus viewModelSyncStatusGetValue = null;
        com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel viewModel = mViewModel;

        // Any of bits 0x1, 0x2 or 0x4 recomputes all four visibilities, since both results come
        // from the same status value.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.syncStatus
                    viewModelSyncStatus = viewModel.getSyncStatus();
                }
                // Runs even when viewModel or syncStatus is null; registering null in slot 0 drops
                // any observer held there, so a replaced view model stops triggering rebinds.
                updateLiveDataRegistration(0, viewModelSyncStatus);


                if (viewModelSyncStatus != null) {
                    // read viewModel.syncStatus.getValue()
                    viewModelSyncStatusGetValue = viewModelSyncStatus.getValue();
                }


                // read viewModel.syncStatus.getValue() == SyncStatus.SYNCING
                viewModelSyncStatusSyncBpViewModelSyncStatusSyncingViewModelSyncStatusSyncFail = (viewModelSyncStatusGetValue) == (com.obvero.rpm.ui.sync_bp_history.SyncStatus.SYNCING);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelSyncStatusSyncBpViewModelSyncStatusSyncingViewModelSyncStatusSyncFail) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read viewModel.syncStatus.getValue() == SyncStatus.SYNC_FAIL
                viewModelSyncStatusSyncFail = (viewModelSyncStatusGetValue) == (com.obvero.rpm.ui.sync_bp_history.SyncStatus.SYNC_FAIL);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelSyncStatusSyncFail) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read viewModel.syncStatus.getValue() == SyncStatus.SYNCING ? View.VISIBLE : View.GONE
                viewModelSyncStatusSyncBpViewModelSyncStatusSyncingToInt = (viewModelSyncStatusSyncBpViewModelSyncStatusSyncingViewModelSyncStatusSyncFail) ? View.VISIBLE : View.GONE;
                // read viewModel.syncStatus.getValue() == SyncStatus.SYNC_FAIL ? View.VISIBLE : View.GONE
                viewModelSyncStatusSyncFailToInt = (viewModelSyncStatusSyncFail) ? View.VISIBLE : View.GONE;
        }

        // Example: status SYNCING makes the loading text and progress bar VISIBLE and the button
        // and status text GONE; SYNC_FAIL gives the reverse; any other value, or a null model,
        // LiveData or value, hides all four.
        if ((dirtyFlags & 0x7L) != 0) {

                this.btnStartSync.setVisibility(viewModelSyncStatusSyncFailToInt);
                this.llLoadingText.setVisibility(viewModelSyncStatusSyncBpViewModelSyncStatusSyncingToInt);
                this.loadingProgressBar.setVisibility(viewModelSyncStatusSyncBpViewModelSyncStatusSyncingToInt);
                this.tvStatus.setVisibility(viewModelSyncStatusSyncFailToInt);
        }
        // The listener is attached only on a full refresh (0x4), which the constructor always
        // triggers; replacing the view model needs no reattach because the callback reads
        // mViewModel at tap time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnStartSync.setOnClickListener(mCallback3);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel viewModel = mViewModel;



        // mViewModel is copied to a local once, so a concurrent setViewModel cannot null it
        // between check and call; taps with no model do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.handleSyncButton();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
