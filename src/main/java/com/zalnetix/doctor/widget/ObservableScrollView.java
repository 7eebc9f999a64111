package com.zalnetix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A plain ScrollView; the project uses nothing beyond it. */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
