/*
 * Connects the watch measurement layout to a MeasureWatchViewModel and keeps deviceView in step
 * with that model's health device LiveData. setViewModel sets bit 0x2, a LiveData value change
 * sets bit 0x1 through onFieldChange, and invalidateAll sets bit 0x4. Each of these bits leads
 * executeBindings to re-read the LiveData, re-register it as local field 0 and hand its current
 * value to BindingAdapterUtils.setHealthDevice. The flags are guarded by synchronized(this), and
 * executeBindings clears them before doing the work.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.measure_watch.MeasureWatchViewModel;

public class FragmentMeasureWatchBindingImpl extends FragmentMeasureWatchBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Only the five views with ids are mapped here, to slots 2 to 6; the constructor reads the
    // root layout and deviceView from slots 0 and 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvDeviceStatus, 2);
    sViewsWithIds.put(R.id.linearLayout2, 3);
    sViewsWithIds.put(R.id.progress, 4);
    sViewsWithIds.put(R.id.measureDataRcv, 5);
    sViewsWithIds.put(R.id.button_groups, 6);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public FragmentMeasureWatchBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 7 sizes the slot array to match the highest index, 6, used by the constructor casts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentMeasureWatchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count of 1 reserves the observable slot that executeBindings fills with the
    // health device LiveData.
    super(bindingComponent, root, 1
        , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[6]
        , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[5]
        , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
        , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
        );
    this.deviceView.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // This overwrites the all-ones initial flags with 0x4, so the first pass binds deviceView,
    // with null until a model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A plain assignment is enough because every bit in 0x7 causes the same full rebind.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero flag means a pass is still owed; no included bindings exist to check, since
        // sIncludes is null.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 27 is the only one routed to setViewModel; other ids return false and change
    // nothing.
    if (27 == variableId) {
      setViewModel((MeasureWatchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable MeasureWatchViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 forces the next pass to fetch getHealthDevice from the new model, even if the
      // LiveData has not changed.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Slot 0 is the one filled by updateLiveDataRegistration(0, ...) in executeBindings.
      case 0 :
        return onChangeViewModelHealthDevice((androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelHealthDevice(
      androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> ViewModelHealthDevice,
      int fieldId) {
    switch (fieldId) {
      // Field id 0 marks the health device as dirty with 0x1 and returns true; other field ids are
      // reported as unhandled.
      case 0: {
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
    // Clearing the flags while holding the lock lets a change made during binding set new bits for
    // a later pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> viewModelHealthDeviceGetValue = null;
    com.obvero.rpm.data.local.db.entity.HealthDevice viewModelHealthDeviceValue = null;
    com.obvero.rpm.ui.measure_watch.MeasureWatchViewModel viewModel = mViewModel;

    // For example, a LiveData change leaves only 0x1, and 0x1 & 0x7 = 1, so the value is read
    // again.
    if ((dirtyFlags & 0x7L) != 0) {



      if (viewModel != null) {
        // read viewModel.healthDevice
        viewModelHealthDeviceGetValue = viewModel.getHealthDevice();
      }
      // Registration happens even with a null model, passing null so the old model's LiveData no
      // longer feeds this binding.
      updateLiveDataRegistration(0, viewModelHealthDeviceGetValue);


      if (viewModelHealthDeviceGetValue != null) {
        // read viewModel.healthDevice.getValue()
        viewModelHealthDeviceValue = viewModelHealthDeviceGetValue.getValue();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // setHealthDevice receives null when there is no model, no LiveData or no value yet.
      com.obvero.rpm.helper.BindingAdapterUtils.setHealthDevice(this.deviceView, viewModelHealthDeviceValue);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.healthDevice
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
  flag mapping end*/
}
