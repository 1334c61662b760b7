/*
 * Asks a yes or no question about cancelling an order and hands the yes answer to a subclass
 * through onYesClick. Each showDialog call builds and shows a new dialog with the stored context.
 */
package com.renrira.emart.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.renrira.emart.R;

/**
 * Asks whether to cancel the order; only a yes calls onYesClick.
 */
public abstract class DialogConfirmCancelOrder {

    private final Context context;

    public DialogConfirmCancelOrder(Context context) {
        this.context = context;
    }

    public void showDialog() {
        // The No button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(R.string.cancel_order_question)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onYesClick();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Called on the UI thread from the Yes button's click listener.
     */
    protected abstract void onYesClick();
}
