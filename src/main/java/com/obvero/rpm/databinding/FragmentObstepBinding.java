/*
 * Wraps the view tree of the fragment_obstep layout so callers reach its two buttons and three
 * text views through typed final fields instead of repeated id lookups. Either inflate overload
 * builds the tree and hands its root to bind, which resolves every required view once and builds
 * the holder through the private constructor. bind can also be called directly on a tree that was
 * inflated elsewhere. The fields never change after construction, so a holder stays tied to one
 * inflated tree.
 */
package com.obvero.rpm.databinding;

public final class FragmentObstepBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButton btnSave;
    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButton btnSkip;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvGuide;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvNote;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvThankYou;

    private FragmentObstepBinding(
            @androidx.annotation.NonNull
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull
            com.google.android.material.button.MaterialButton btnSave,
            @androidx.annotation.NonNull
            com.google.android.material.button.MaterialButton btnSkip,
            @androidx.annotation.NonNull
            android.widget.TextView tvGuide,
            @androidx.annotation.NonNull
            android.widget.TextView tvNote,
            @androidx.annotation.NonNull
            android.widget.TextView tvThankYou) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.btnSkip = btnSkip;
        this.tvGuide = tvGuide;
        this.tvNote = tvNote;
        this.tvThankYou = tvThankYou;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, which is the top of the inflated layout.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentObstepBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // A null parent with no attaching means the layout is built without layout parameters from
        // any container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentObstepBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates with attach fixed to false and adds the view by hand below, so root is always
        // the layout's own top view and never the parent.
        android.view.View root = inflater.inflate(com.obvero.rpm.R.layout.fragment_obstep, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentObstepBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = com.obvero.rpm.R.id.btnSave;
            com.google.android.material.button.MaterialButton btnSave = rootView.findViewById(id);
            if (btnSave == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.btnSkip;
            com.google.android.material.button.MaterialButton btnSkip = rootView.findViewById(id);
            if (btnSkip == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvGuide;
            android.widget.TextView tvGuide = rootView.findViewById(id);
            if (tvGuide == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvNote;
            android.widget.TextView tvNote = rootView.findViewById(id);
            if (tvNote == null) {
                break missingId;
            }

            id = com.obvero.rpm.R.id.tvThankYou;
            android.widget.TextView tvThankYou = rootView.findViewById(id);
            if (tvThankYou == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded, because any null breaks out of the
            // block before this point.
            return new FragmentObstepBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, btnSave,
                    btnSkip, tvGuide, tvNote, tvThankYou);
        }
        // id still holds the value from the failed lookup, so the message names that view. For
        // example, if btnSave, btnSkip and tvGuide were found and tvNote was not, the message
        // names tvNote.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
