/*
 * Builds a dialog in the loading_dialog style that shows a layout with one message text. The
 * builder holds the message, a fixed default unless setLoadMessage replaces it, and each create
 * call applies it to a new dialog.
 */
package com.zalnetix.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnetix.doctor.R;

/** A small dialog with a spinner and a message, shown while a request runs. */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    public static class Builder {
        private Context context;
        private String message = "加载中...";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLoadMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
            ((TextView) view.findViewById(R.id.tipTextView)).setText(message);
            dialog.setContentView(view);
            // Touches outside the dialog don't close it while the request runs; this call does not
            // change whether the back key can cancel it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
