/*
 * Extends the AppCompat autocomplete field so that choosing a suggestion keeps whatever the user
 * typed before the first at sign.
 */
package com.obvero.kforminput;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class KAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public KAutoCompleteTextView(Context context) {
        super(context);
    }

    public KAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void replaceText(CharSequence text) {
        String[] array;
        if (!TextUtils.isEmpty(getText()) &&
                (array = getText().toString().split("@")) != null && array.length >= 2) {
            text = array[0] + "@" + text;
        }
        super.replaceText(text);
    }
}
