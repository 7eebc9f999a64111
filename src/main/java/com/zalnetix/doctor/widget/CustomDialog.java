/*
 * Builder collects the title, the message or a content view, and the button texts and listeners;
 * create inflates custom_dialog and build fills it into a CustomDialog with the R.style.Dialog
 * theme. build is generic over the dialog type and button ids, so another layout with the same
 * title, message and dialogContent ids can reuse it.
 */
package com.zalnetix.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalnetix.doctor.R;

/**
 * Dialog with a title, a message (or a custom content view) and up to two buttons. A button
 * whose listener is null just closes the dialog; a button never set is hidden.
 */
public class CustomDialog extends Dialog {

    /**
     * Package-private, so code outside the package gets instances only through Builder.create.
     */
    CustomDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        Context context;
        String title, message, positiveText, negativeText;
        View contentView;
        DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A content view takes the message's place: build clears dialogContent and adds this view,
         * and the message text is then never set.
         */
        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        /**
         * Resolves the string resource through the builder's context before storing it, as does
         * the negative overload.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Inflates with no parent, so the layout is attached only when build calls setContentView.
         */
        public CustomDialog create() {
            return build(new CustomDialog(context),
                    LayoutInflater.from(context).inflate(R.layout.custom_dialog, null),
                    R.id.confirm_btn, R.id.cancel_btn);
        }

        /** Fills the inflated layout (ids title, message, dialogContent and the two buttons). */
        <T extends Dialog> T build(T dialog, View layout, int positiveId, int negativeId) {
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            if (contentView != null) {
                ViewGroup content = (ViewGroup) layout.findViewById(R.id.dialogContent);
                // Emptying dialogContent first drops whatever the layout placed there before the
                // given view goes in.
                content.removeAllViews();
                content.addView(contentView);
            } else {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            // Each button's click handler holds the dialog itself, not the builder, so later
            // builder changes don't affect a dialog already built.
            button(dialog, (Button) layout.findViewById(positiveId), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            button(dialog, (Button) layout.findViewById(negativeId), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private static void button(final Dialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button with GONE, so it takes no space, even when a listener
            // was given.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless that listener dismisses it;
                    // without one the click only closes it.
                    if (listener != null) {
                        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve
                        // both buttons.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
