/*
 * Holds typed references to twenty-one named views of the fragment_permissions layout, whose root
 * is a LinearLayout. The fields follow a naming pattern. Battery, Bluetooth, camera, internet,
 * location and NFC each have a LinearLayout field plus a Guide and a Status TextView, and there
 * are also two MaterialButtons and lnlNote. inflate builds the layout and passes its root to bind.
 * bind looks every view up in a fixed order and either returns a fully populated holder or throws
 * for the first absent id. All fields are final and are set only once, in the constructor.
 */
package com.obvero.rpm.databinding;

public final class FragmentPermissionsBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;
    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButton btnAcceptAll;
    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButton btnFinish;
    /**
     * findViewById is generic, so a view that has the right id but a different class fails with
     * ClassCastException at its assignment in bind rather than coming back as null.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout lnlBatteryOptimize;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout lnlBluetoothPermission;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout lnlCamera;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout lnlInternetOptimization;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout lnlLocationPermission;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout lnlNFC;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout lnlNote;
    /**
     * The Guide and Status text views pair up by name, for example tvBatteryGuide and
     * tvBatteryStatus, and bind treats every one of them as required.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBatteryGuide;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBatteryStatus;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBluetoothGuide;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvBluetoothStatus;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvCameraGuide;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvCameraStatus;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvInternetGuide;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvInternetStatus;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvLocationGuide;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvLocationStatus;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvNFCGuide;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvNFCStatus;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentPermissionsBinding(
            @androidx.annotation.NonNull
            android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull
            com.google.android.material.button.MaterialButton btnAcceptAll,
            @androidx.annotation.NonNull
            com.google.android.material.button.MaterialButton btnFinish,
            @androidx.annotation.NonNull
            android.widget.LinearLayout lnlBatteryOptimize,
            @androidx.annotation.NonNull
            android.widget.LinearLayout lnlBluetoothPermission,
            @androidx.annotation.NonNull
            android.widget.LinearLayout lnlCamera,
            @androidx.annotation.NonNull
            android.widget.LinearLayout lnlInternetOptimization,
            @androidx.annotation.NonNull
            android.widget.LinearLayout lnlLocationPermission,
            @androidx.annotation.NonNull
            android.widget.LinearLayout lnlNFC,
            @androidx.annotation.NonNull
            android.widget.LinearLayout lnlNote,
            @androidx.annotation.NonNull
            android.widget.TextView tvBatteryGuide,
            @androidx.annotation.NonNull
            android.widget.TextView tvBatteryStatus,
            @androidx.annotation.NonNull
            android.widget.TextView tvBluetoothGuide,
            @androidx.annotation.NonNull
            android.widget.TextView tvBluetoothStatus,
            @androidx.annotation.NonNull
            android.widget.TextView tvCameraGuide,
            @androidx.annotation.NonNull
            android.widget.TextView tvCameraStatus,
            @androidx.annotation.NonNull
            android.widget.TextView tvInternetGuide,
            @androidx.annotation.NonNull
            android.widget.TextView tvInternetStatus,
            @androidx.annotation.NonNull
            android.widget.TextView tvLocationGuide,
            @androidx.annotation.NonNull
            android.widget.TextView tvLocationStatus,
            @androidx.annotation.NonNull
            android.widget.TextView tvNFCGuide,
            @androidx.annotation.NonNull
            android.widget.TextView tvNFCStatus) {
        // Plain assignments that do not touch or configure any view, so text and listeners are set
        // by whoever receives the holder.
        this.rootView = rootView;
        this.btnAcceptAll = btnAcceptAll;
        this.btnFinish = btnFinish;
        this.lnlBatteryOptimize = lnlBatteryOptimize;
        this.lnlBluetoothPermission = lnlBluetoothPermission;
        this.lnlCamera = lnlCamera;
        this.lnlInternetOptimization = lnlInternetOptimization;
        this.lnlLocationPermission = lnlLocationPermission;
        this.lnlNFC = lnlNFC;
        this.lnlNote = lnlNote;
        this.tvBatteryGuide = tvBatteryGuide;
        this.tvBatteryStatus = tvBatteryStatus;
        this.tvBluetoothGuide = tvBluetoothGuide;
        this.tvBluetoothStatus = tvBluetoothStatus;
        this.tvCameraGuide = tvCameraGuide;
        this.tvCameraStatus = tvCameraStatus;
        this.tvInternetGuide = tvInternetGuide;
        this.tvInternetStatus = tvInternetStatus;
        this.tvLocationGuide = tvLocationGuide;
        this.tvLocationStatus = tvLocationStatus;
        this.tvNFCGuide = tvNFCGuide;
        this.tvNFCStatus = tvNFCStatus;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        // The same object bind received, now typed as LinearLayout.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentPermissionsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // With no container given, the inflater has no parent from which to build layout
        // parameters for the root's own layout_ attributes.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentPermissionsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attach false lets the inflater create layout parameters
        // that suit parent without adding the view. The call therefore returns the layout itself,
        // and that is what bind needs to receive.
        android.view.View root = inflater.inflate(com.obvero.rpm.R.layout.fragment_permissions, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call throws NullPointerException,
            // because parent may be null only in the detached case.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentPermissionsBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // The labeled block lets each failed check jump straight to the error path below. On
        // success the method leaves through the return inside the block.
        missingId: {
            id = com.obvero.rpm.R.id.btnAcceptAll;
            // findViewById searches rootView and all its descendants, so the views may sit at any
            // depth of the layout.
            com.google.android.material.button.MaterialButton btnAcceptAll = rootView.findViewById(id);
            if (btnAcceptAll == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.btnFinish;
            com.google.android.material.button.MaterialButton btnFinish = rootView.findViewById(id);
            if (btnFinish == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.lnlBatteryOptimize;
            // Each lookup runs only after all earlier ones succeeded, so when two views are
            // missing the error names the one that comes earlier in this sequence, for example
            // lnlBatteryOptimize before lnlNFC.
            android.widget.LinearLayout lnlBatteryOptimize = rootView.findViewById(id);
            if (lnlBatteryOptimize == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.lnlBluetoothPermission;
            android.widget.LinearLayout lnlBluetoothPermission = rootView.findViewById(id);
            if (lnlBluetoothPermission == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.lnlCamera;
            android.widget.LinearLayout lnlCamera = rootView.findViewById(id);
            if (lnlCamera == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.lnlInternetOptimization;
            android.widget.LinearLayout lnlInternetOptimization = rootView.findViewById(id);
            if (lnlInternetOptimization == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.lnlLocationPermission;
            android.widget.LinearLayout lnlLocationPermission = rootView.findViewById(id);
            if (lnlLocationPermission == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.lnlNFC;
            android.widget.LinearLayout lnlNFC = rootView.findViewById(id);
            if (lnlNFC == null) {
                break missingId;
            }

            // lnlNote is required like the rest, although no Guide or Status text view is paired
            // with it.
            id = com.obvero.rpm.R.id.lnlNote;
            android.widget.LinearLayout lnlNote = rootView.findViewById(id);
            if (lnlNote == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvBatteryGuide;
            android.widget.TextView tvBatteryGuide = rootView.findViewById(id);
            if (tvBatteryGuide == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvBatteryStatus;
            android.widget.TextView tvBatteryStatus = rootView.findViewById(id);
            if (tvBatteryStatus == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvBluetoothGuide;
            android.widget.TextView tvBluetoothGuide = rootView.findViewById(id);
            if (tvBluetoothGuide == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvBluetoothStatus;
            android.widget.TextView tvBluetoothStatus = rootView.findViewById(id);
            if (tvBluetoothStatus == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvCameraGuide;
            android.widget.TextView tvCameraGuide = rootView.findViewById(id);
            if (tvCameraGuide == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvCameraStatus;
            android.widget.TextView tvCameraStatus = rootView.findViewById(id);
            if (tvCameraStatus == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvInternetGuide;
            android.widget.TextView tvInternetGuide = rootView.findViewById(id);
            if (tvInternetGuide == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvInternetStatus;
            android.widget.TextView tvInternetStatus = rootView.findViewById(id);
            if (tvInternetStatus == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvLocationGuide;
            android.widget.TextView tvLocationGuide = rootView.findViewById(id);
            if (tvLocationGuide == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvLocationStatus;
            android.widget.TextView tvLocationStatus = rootView.findViewById(id);
            if (tvLocationStatus == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvNFCGuide;
            android.widget.TextView tvNFCGuide = rootView.findViewById(id);
            if (tvNFCGuide == null) {
                break missingId;
            }

            // This is the final lookup, so if only tvNFCStatus is missing, twenty lookups succeed
            // before the error names it.
            id = com.obvero.rpm.R.id.tvNFCStatus;
            android.widget.TextView tvNFCStatus = rootView.findViewById(id);
            if (tvNFCStatus == null) {
                break missingId;
            }

            // All twenty-one views were found. The cast of rootView can still throw
            // ClassCastException here if the layout root is not a LinearLayout.
            return new FragmentPermissionsBinding((android.widget.LinearLayout) rootView, btnAcceptAll, btnFinish,
                    lnlBatteryOptimize, lnlBluetoothPermission, lnlCamera, lnlInternetOptimization,
                    lnlLocationPermission, lnlNFC, lnlNote, tvBatteryGuide, tvBatteryStatus, tvBluetoothGuide,
                    tvBluetoothStatus, tvCameraGuide, tvCameraStatus, tvInternetGuide, tvInternetStatus,
                    tvLocationGuide, tvLocationStatus, tvNFCGuide, tvNFCStatus);
        }
        // getResourceName turns the numeric id left in id into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing rather than by passing null on, so no holder ever
        // carries a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
