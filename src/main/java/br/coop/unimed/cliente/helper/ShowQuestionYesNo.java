/*
 * Shows a two-button question dialog as soon as an instance is constructed, and reports the user's
 * choice back to an IShowQuestionYesNoCaller. Every constructor passes its values to
 * createShowQuestionYesNo, which stores the caller and builds an AlertDialog. The positive button
 * calls onShowQuestionYes and the negative one calls onShowQuestionNo. Each call passes back the
 * tag and data given at construction, so one caller can tell several questions apart.
 */
package br.coop.unimed.cliente.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import br.coop.unimed.cliente.R;

public class ShowQuestionYesNo {
    /**
     * Kept as a field so the button listeners, which run after the constructor has returned, can
     * still reach the caller.
     */
    private IShowQuestionYesNoCaller caller;

    public ShowQuestionYesNo(Context context, String text, final int tag, final Object data, IShowQuestionYesNoCaller callerValor) {

        // Default captions come from the sim and nao string resources, and the message stays
        // left-aligned.
        createShowQuestionYesNo(context, text, tag, data, callerValor,context.getString(R.string.sim), context.getString(R.string.nao), false);
    }

    public ShowQuestionYesNo(Context context, String text, final int tag, final Object data, IShowQuestionYesNoCaller callerValor, String caption1, String caption2) {
        createShowQuestionYesNo(context, text, tag, data, callerValor, caption1, caption2, false);
    }

    public ShowQuestionYesNo(Context context, String text, final int tag, final Object data, IShowQuestionYesNoCaller callerValor, String caption1, String caption2, boolean ajustarTextoCentro) {
        createShowQuestionYesNo(context, text, tag, data, callerValor, caption1, caption2, ajustarTextoCentro);
    }

    /**
     * Takes the same values in a different order, with explicit captions and no centering.
     */
    public ShowQuestionYesNo(Context context, String title, String caption1, String caption2, String text, IShowQuestionYesNoCaller callerValor, final int tag, final Object data) {
        createShowQuestionYesNo(context, text, tag, data, callerValor, caption1, caption2, false);
    }

    private void createShowQuestionYesNo(Context context, String text, final int tag, final Object data, IShowQuestionYesNoCaller callerValor, String caption1, String caption2, boolean ajustarTextoCentro) {
        caller = callerValor;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With false the builder's standard message area is used. With true it is replaced by a
        // custom TextView, centered horizontally and padded 30 px on every side, sized from
        // text_size_titulo as raw pixels because getDimension already returns pixels.
        if (!ajustarTextoCentro) {
            builder.setMessage(text);
        } else {
            TextView dialogTitleTextView = new TextView(context);
            dialogTitleTextView.setText(text);
            dialogTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            dialogTitleTextView.setPadding(30, 30, 30, 30);
            dialogTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_titulo));
            builder.setView(dialogTitleTextView);
        }
        builder.setPositiveButton(caption1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onShowQuestionYes(tag, data);
            }
        });
        builder.setNegativeButton(caption2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onShowQuestionNo(tag, data);
            }
        });
        // No cancel listener is set, so closing the dialog with back or an outside touch calls
        // neither callback.
        builder.show();
    }

    private void onShowQuestionYes(int tag, Object data) {
        caller.onShowQuestionYes(tag, data);
    }

    private void onShowQuestionNo(int tag, Object data) {
        caller.onShowQuestionNo(tag, data);
    }
}
