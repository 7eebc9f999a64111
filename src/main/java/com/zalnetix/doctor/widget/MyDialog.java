/*
 * Builds a CustomDialog from the dialog_normal_layout layout, passing the base builder's build the
 * ids of that layout's positive and negative buttons; every create call inflates a new layout and
 * makes a new dialog.
 */
package com.zalnetix.doctor.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.zalnetix.doctor.R;

/** The CustomDialog builder on the dialog_normal_layout layout (used with a content view). */
public class MyDialog extends CustomDialog {

    MyDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MyDialog create() {
            return build(new MyDialog(context),
                    LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null),
                    R.id.positiveButton, R.id.negativeButton);
        }
    }
}
