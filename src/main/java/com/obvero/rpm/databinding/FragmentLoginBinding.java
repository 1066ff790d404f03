package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.obvero.kforminput.KFormInput;
import com.obvero.kforminput.KFormInputAutoComplete;
import com.obvero.rpm.R;

/**
 * Generated binding class for the login fragment layout.
 *
 * Provides direct access to all views declared in fragment_login.xml.
 */
public final class FragmentLoginBinding implements ViewBinding {
    /** Root nested scroll container for the login form. */
    public final NestedScrollView container;
    /** Logo image view. */
    public final ImageView imvIdlogiqLogo;
    /** Password input field. */
    public final KFormInput kfiPassword;
    /** Username input with autocomplete. */
    public final KFormInputAutoComplete kfiUserName;
    /** Constraint container holding the login controls. */
    public final ConstraintLayout linearLayout;
    /** Primary login button. */
    public final Button login;
    /** One-time password button. */
    public final Button otp;
    /** Account activation link. */
    public final TextView tvActiveAccount;
    /** App information text. */
    public final TextView tvAppInfo;
    /** Forgot password link. */
    public final TextView tvForgotPassword;
    /** Password generator link. */
    public final TextView tvPasswordGenerator;

    /**
     * Same object as container; bind passes the one cast root for both, so the layout root must
     * itself be a NestedScrollView.
     */
    private final NestedScrollView rootView;

    private FragmentLoginBinding(
            NestedScrollView rootView,
            NestedScrollView container,
            ImageView imvIdlogiqLogo,
            KFormInput kfiPassword,
            KFormInputAutoComplete kfiUserName,
            ConstraintLayout linearLayout,
            Button login,
            Button otp,
            TextView tvActiveAccount,
            TextView tvAppInfo,
            TextView tvForgotPassword,
            TextView tvPasswordGenerator
    ) {
        this.rootView = rootView;
        this.container = container;
        this.imvIdlogiqLogo = imvIdlogiqLogo;
        this.kfiPassword = kfiPassword;
        this.kfiUserName = kfiUserName;
        this.linearLayout = linearLayout;
        this.login = login;
        this.otp = otp;
        this.tvActiveAccount = tvActiveAccount;
        this.tvAppInfo = tvAppInfo;
        this.tvForgotPassword = tvForgotPassword;
        this.tvPasswordGenerator = tvPasswordGenerator;
    }

    /**
     * Returns the root view of this binding.
     *
     * @return the nested scroll view
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates the binding from the provided layout inflater.
     *
     * @param inflater the layout inflater
     * @return the binding instance
     */
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the binding and optionally attaches it to the supplied parent.
     *
     * @param inflater the layout inflater
     * @param parent the parent container, or null to create detached
     * @param attachToParent whether to add the inflated view to {@code parent}
     * @return the binding instance
     */
    @NonNull
    public static FragmentLoginBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Always inflated with attach false so bind receives the layout root itself rather than
        // the parent that inflate would return when attaching.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true; a null parent with attachToParent true
            // throws here, since nothing checks for it.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an existing view tree to the fragment login binding.
     *
     * @param rootView the root view from fragment_login.xml
     * @return the binding instance with all declared views wired
     */
    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so the failure path can name the exact view that was
        // absent.
        int id;

        // The cast fails with ClassCastException if the root of the given tree is not a
        // NestedScrollView, before any id lookup runs.
        NestedScrollView nestedScroll = (NestedScrollView) rootView;
        id = R.id.imvIdlogiqLogo;
        ImageView imv_idlogiq_logo = rootView.findViewById(id);
        // Each view is required; the first missing one stops binding and throws, so later ids are
        // not checked.
        if (imv_idlogiq_logo == null) {
            return missingId(rootView, id);
        }

        id = R.id.kfiPassword;
        KFormInput kfi_password = rootView.findViewById(id);
        if (kfi_password == null) {
            return missingId(rootView, id);
        }

        id = R.id.kfiUserName;
        KFormInputAutoComplete kfi_user_name = rootView.findViewById(id);
        if (kfi_user_name == null) {
            return missingId(rootView, id);
        }

        id = R.id.linearLayout;
        ConstraintLayout constraint_container = rootView.findViewById(id);
        if (constraint_container == null) {
            return missingId(rootView, id);
        }

        id = R.id.login;
        Button login = rootView.findViewById(id);
        if (login == null) {
            return missingId(rootView, id);
        }

        id = R.id.otp;
        Button otp = rootView.findViewById(id);
        if (otp == null) {
            return missingId(rootView, id);
        }

        id = R.id.tvActiveAccount;
        TextView tv_active_account = rootView.findViewById(id);
        if (tv_active_account == null) {
            return missingId(rootView, id);
        }

        id = R.id.tvAppInfo;
        TextView tv_app_info = rootView.findViewById(id);
        if (tv_app_info == null) {
            return missingId(rootView, id);
        }

        id = R.id.tvForgotPassword;
        TextView tv_forgot_password = rootView.findViewById(id);
        if (tv_forgot_password == null) {
            return missingId(rootView, id);
        }

        id = R.id.tvPasswordGenerator;
        TextView tv_password_generator = rootView.findViewById(id);
        if (tv_password_generator == null) {
            return missingId(rootView, id);
        }

        // The root is passed twice: once as the binding root and once as the public container
        // field.
        return new FragmentLoginBinding(
                nestedScroll,
                nestedScroll,
                imv_idlogiq_logo,
                kfi_password,
                kfi_user_name,
                constraint_container,
                login,
                otp,
                tv_active_account,
                tv_app_info,
                tv_forgot_password,
                tv_password_generator
        );
    }

    @NonNull
    private static FragmentLoginBinding missingId(@NonNull View rootView, int missingId) {
        // Resolves the numeric id to its resource name so the error names the view;
        // getResourceName itself throws if the id is unknown to the resources.
        String missingIdName = rootView.getResources().getResourceName(missingId);
        // Always throws; the declared return type only lets callers write "return missingId(...)"
        // inside bind.
        throw new NullPointerException("Missing required view with ID: " + missingIdName);
    }
}
