/*
 * Builds and shows a custom dialog from the dialog_warning layout, with an optional icon, title,
 * button label and message, then reports user actions to an IShowWarningMessageCaller. Every
 * constructor passes its arguments to createWarningMessage and fills the rest with defaults: no
 * title or label, icon 0, tag -1, null caller and data, and copy and share hidden. The tag and
 * data are stored in fields so each listener hands the same pair back. The OK button and
 * cancelling both call onShowWarningMessage, while the copy and share icons call their own
 * callbacks and leave the dialog open.
 */
package br.coop.unimed.cliente.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.layout.ButtonCustom;

public class ShowWarningMessage {

    /**
     * Public so callers can dismiss the dialog later; it is already showing when the constructor
     * returns.
     */
    public Dialog mAlertDialog;
    /**
     * -1 marks a warning without a tag; constructors that take no tag pass -1 as well.
     */
    private int mTag = -1;
    private Object mData = null;
    private IShowWarningMessageCaller mCaller = null;

    public ShowWarningMessage(final Context contexto, final String sMessageBody) {
        createWarningMessage(contexto, null, null, 0, sMessageBody, null, -1, null, false, false);
    }

    public ShowWarningMessage(final Context contexto, final String sMessageBody, final int tag, final IShowWarningMessageCaller caller) {
        createWarningMessage(contexto, null, null, 0, sMessageBody, caller, tag, null, false, false);
    }

    public ShowWarningMessage(final Context contexto, final String sMessageBody, final int tag, final String buttonLabel, final IShowWarningMessageCaller caller) {
        createWarningMessage(contexto, null, buttonLabel, 0, sMessageBody, caller, tag, null, false, false);
    }

    public ShowWarningMessage(final Context contexto, final String title, final String sMessageBody) {
        createWarningMessage(contexto, title, null, 0, sMessageBody, null, -1, null, false, false);
    }

    public ShowWarningMessage(final Context context, final String title, final String bodyText, final int tag,
                              final IShowWarningMessageCaller caller, final Object data, final boolean exibirCopiar,
                              final boolean exibirCompartilhar) {
        createWarningMessage(context, title, null, 0, bodyText, caller, tag, data, exibirCopiar, exibirCompartilhar);
    }

    public ShowWarningMessage(final Context context, final String title, final String buttonLabel, final int icon,
                              final String message) {
        createWarningMessage(context, title, buttonLabel, icon, message, null, -1, null, false, false);
    }

    public ShowWarningMessage(final Context context, final String title, final String buttonLabel, final int icon,
                              final String message, final IShowWarningMessageCaller caller, final int tag, final Object data) {
        createWarningMessage(context, title, buttonLabel, icon, message, caller, tag, data, false, false);
    }

    public ShowWarningMessage(final Context context, final String title, final String buttonLabel, final int icon,
                              final String message, final IShowWarningMessageCaller caller, final int tag,
                              final Object data, final boolean exibirCopiar, final boolean exibirCompartilhar) {
        createWarningMessage(context, title, buttonLabel, icon, message, caller, tag, data, exibirCopiar, exibirCompartilhar);
    }

    private void createWarningMessage(final Context contexto, final String title, final String buttonLabel, final int icon, final String sMessageBody
            , final IShowWarningMessageCaller caller, final int tag, final Object data, final boolean exibirCopiar, final boolean exibirCompartilhar) {
        mTag = tag;
        mData = data;
        mCaller = caller;
        mAlertDialog = new Dialog(contexto);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setContentView(R.layout.dialog_warning);
        // With a null label the button keeps the text defined in the layout.
        if (buttonLabel != null) {
            ButtonCustom btAlert = mAlertDialog.findViewById(R.id.warning_ok);
            btAlert.setText(buttonLabel);
        }
        // Resource ids are positive, so 0 means no icon; the ImageView is then set to GONE so it
        // takes no space.
        if (icon > 0) {
            ImageView ivIcon = mAlertDialog.findViewById(R.id.warning_icon);
            ivIcon.setImageResource(icon);
        } else {
            ImageView ivIcon = mAlertDialog.findViewById(R.id.warning_icon);
            ivIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = mAlertDialog.findViewById(R.id.warning_title);
            tvTitle.setText(title);
        } else {
            TextView tvTitle = mAlertDialog.findViewById(R.id.warning_title);
            tvTitle.setVisibility(View.GONE);
        }
        // The whole title row is hidden only when there is neither an icon nor a title; a title
        // alone or an icon alone keeps the row visible.
        if (icon == 0 && TextUtils.isEmpty(title)) {
            LinearLayout llTitle = mAlertDialog.findViewById(R.id.warning_container_title);
            llTitle.setVisibility(View.GONE);
        }
        // An empty or null body leaves the message view with whatever text the layout defines.
        if (!TextUtils.isEmpty(sMessageBody)) {
            TextView tvMessage = mAlertDialog.findViewById(R.id.warning_message);
            // A simple test for markup: "<b>x</b>" is rendered as a bold x, while "a < b" has no
            // '>' and is shown literally.
            if (sMessageBody.contains("<") && sMessageBody.contains(">")) {
                tvMessage.setText(Html.fromHtml(sMessageBody));
            } else {
                tvMessage.setText(sMessageBody);
            }
        }
        ImageView ivCopy = mAlertDialog.findViewById(R.id.warning_copy);
        // Tints the copy icon black whatever colors the drawable has.
        ivCopy.setColorFilter(ContextCompat.getColor(contexto, android.R.color.black), PorterDuff.Mode.SRC_IN);
        ivCopy.setVisibility(exibirCopiar ? View.VISIBLE : View.GONE);
        // The listener is attached even when the icon is hidden; a GONE view cannot be tapped, and
        // neither copy nor share dismisses the dialog.
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCaller != null) {
                    mCaller.onShowWarningCopy(mTag, mData);
                }
            }
        });
        ImageView ivShare = mAlertDialog.findViewById(R.id.warning_share);
        ivShare.setVisibility(exibirCompartilhar ? View.VISIBLE : View.GONE);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCaller != null) {
                    mCaller.onShowWarningShare(mTag, mData);
                }
            }
        });
        // Covers back presses and outside touches, so the caller still hears that the dialog
        // closed even when OK was not pressed.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (mCaller != null) {
                    mCaller.onShowWarningMessage(mTag, mData);
                }
            }
        });
        final Button btAlert = mAlertDialog.findViewById(R.id.warning_ok);
        btAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so pressing OK produces a single
                // onShowWarningMessage call.
                mAlertDialog.dismiss();
                if (mCaller != null) {
                    mCaller.onShowWarningMessage(mTag, mData);
                }
            }
        });
        mAlertDialog.show();
    }
}
