package com.fenritec.school;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view of the monkey games; it draws as a plain TextView. */
public class ShineTextView extends AppCompatTextView {
    public ShineTextView(Context context) {
        super(context);
    }

    /**
     * This constructor lets layouts declare the view in XML.
     */
    public ShineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
