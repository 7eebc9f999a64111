/*
 * Builds a CustomDialog whose content is the edit_dialog layout with its text field prefilled. A
 * click on the positive button reads the field, passes the text to the callback set by setEditText
 * and dismisses the dialog. setEditText must come before create, because create reads the initial
 * text when it runs.
 */
package com.zalnetix.doctor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zalnetix.doctor.R;

/**
 * A dialog with a text field. The positive button hands the edited text to the
 * EditEndCallback and closes; the listener given with it is not used.
 */
public class EditDialog extends CustomDialog {

    public interface EditEndCallback {
        void onConfirmClick(String text);
    }

    EditDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private String text;
        private EditEndCallback callback;

        public Builder(Context context) {
            super(context);
        }

        public Builder setEditText(String text, EditEndCallback callback) {
            this.text = text;
            this.callback = callback;
            return this;
        }

        @Override
        public EditDialog create() {
            View layout = LayoutInflater.from(context).inflate(R.layout.edit_dialog, null);
            final EditText edit = (EditText) layout.findViewById(R.id.dialogEdt);
            edit.setText(text);
            // Assigned inside create, so it overrides whatever positive listener was stored
            // earlier. The field is read on click, so the callback gets what the user typed rather
            // than the initial text.
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onConfirmClick(edit.getText().toString());
                    dialog.dismiss();
                }
            };
            return build(new EditDialog(context), layout, R.id.positiveButton, R.id.negativeButton);
        }
    }
}
