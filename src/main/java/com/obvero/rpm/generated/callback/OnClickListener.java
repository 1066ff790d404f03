/*
 * A View.OnClickListener that tags every click with the sourceId given at construction and hands
 * both to one Listener.
 */
package com.obvero.rpm.generated.callback;

/**
 * Click listener that data-binding layouts set for a lambda click expression: it hands the click
 * to the owning binding together with the expression's id, so one binding serves several views.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The same Listener gets clicks from every instance, and only sourceId tells which one
        // fired.
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
