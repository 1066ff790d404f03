/*
 * Binds a user entry and a click handler onto a card item holding an image and two text views, and
 * updates only what changed. Each setter stores its value, sets its own bit in mDirtyFlags and
 * asks for a rebind; invalidateAll sets a third bit meaning "everything". executeBindings takes
 * and clears the flags under the lock, then applies the click listener when bit 0x1 or 0x4 is set
 * and the image and texts when bit 0x2 or 0x4 is set. Every read and write of mDirtyFlags goes
 * through synchronized(this), so setters may race with a binding pass.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemVitomUserBindingImpl extends ItemVitomUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    @Nullable
    private OnClickListenerImpl mHandlerOnItemClickAndroidViewViewOnClickListener;

    public ItemVitomUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five views into the array: index 0 the card root, 1 the inner
        // linear layout, 2 the image, 3 the name text and 4 the birthday text, matching the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemVitomUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Each mapped view's tag is reset to null once the views have been collected.
        this.imvUser.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvBirthday.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // The field initializer leaves every flag bit set, and this call replaces that with 0x4
        // only, so the first binding pass still applies both the listener and the user values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here because 0x4 alone falls inside both masks, 0x5
                // and 0x6, used in executeBindings.
                mDirtyFlags = 0x4L;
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
        // The ids 11 and 23 are the same ones passed to notifyPropertyChanged by setHandler and
        // setUser; any other id leaves the binding untouched and returns false.
        if (11 == variableId) {
            setHandler((com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler) variable);
        }
        else if (23 == variableId) {
            setUser((com.obvero.rpm.devices.device_api.holter.bean.UserBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 only selects the listener block: 0x1 & 0x5 is nonzero, while 0x1 & 0x6 is 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.obvero.rpm.devices.device_api.holter.bean.UserBean User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x2 only selects the user block: 0x2 & 0x6 is nonzero, while 0x2 & 0x5 is 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never forces a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called while this pass runs sets a
        // fresh bit and triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userName = null;
        com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler handler = mHandler;
        java.lang.String userDobDisplay = null;
        int userDrawableIcon = 0;
        com.obvero.rpm.devices.device_api.holter.bean.UserBean user = mUser;
        OnClickListenerImpl handlerOnItemClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // One listener instance is created lazily and reused; when the handler is null the
                // local stays null, so the click listener on the inner layout is cleared.
                if (handler != null) {
                    // read handler::onItemClick
                    handlerOnItemClickAndroidViewViewOnClickListener = (((mHandlerOnItemClickAndroidViewViewOnClickListener == null) ? (mHandlerOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnItemClickAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null user the texts are set to null and the icon to 0, so the views are
                // blanked rather than left showing a previous user.
                if (user != null) {
                    // read user.name
                    userName = user.getName();
                    // read user.dobDisplay
                    userDobDisplay = user.getDobDisplay();
                    // read user.drawableIcon
                    userDrawableIcon = user.getDrawableIcon();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setOnClickListener(handlerOnItemClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.obvero.rpm.helper.BindingAdapterUtils.setImageResource(this.imvUser, userDrawableIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBirthday, userDobDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, userName);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the current handler; onClick forwards the clicked view to its onItemClick.
         */
        private com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler value;
        public OnClickListenerImpl setValue(com.obvero.rpm.ui.adapter.HolterUsersAdapter.ClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller set no listener at all instead of
            // one that would fail on click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): user
        flag 2 (0x4L): null
    flag mapping end*/
}
