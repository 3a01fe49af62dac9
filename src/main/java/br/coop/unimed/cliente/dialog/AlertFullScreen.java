/*
 * Builds a full-screen message with an optional image, a title, a text and one right-hand button,
 * shows it at once, and keeps it in mAlertDialog where the opener can still reach it. tag and data
 * pass through unchanged, so one caller can tell several alerts apart.
 */
package br.coop.unimed.cliente.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

/**
 * Full-screen alert built and shown by the constructor. Its button reports the tag and data to the
 * caller. A blocking alert (bloqueio) cannot be cancelled and stays after the button; otherwise
 * the button also closes it.
 */
public class AlertFullScreen {
    public Dialog mAlertDialog;

    public AlertFullScreen(ProgressAppCompatActivity context, String titulo, String mensagem, String botao, int imagem,
                           final int tag, final Object data, final boolean bloqueio, final IAlertFullScreenCaller caller) {
        mAlertDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mAlertDialog.setContentView(R.layout.dialog_mensagem_escolha);
        // A blocking alert cannot be closed with back or by touching outside, and its button
        // leaves it open too, so it stays until code dismisses mAlertDialog.
        mAlertDialog.setCancelable(!bloqueio);

        // Zero or a negative value means no image; the image view then keeps the visibility set in
        // the layout.
        if (imagem > 0) {
            ImageView img = mAlertDialog.findViewById(R.id.img_alerta);
            img.setImageResource(imagem);
            img.setVisibility(View.VISIBLE);
        }
        ((TextView) mAlertDialog.findViewById(R.id.txt_titulo)).setText(titulo);
        ((TextView) mAlertDialog.findViewById(R.id.txt_mensagem)).setText(mensagem);
        // Only the right button is used; the left one of the shared layout is hidden.
        mAlertDialog.findViewById(R.id.btn_esquerda).setVisibility(View.GONE);

        Button ok = mAlertDialog.findViewById(R.id.btn_direita);
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(botao)) {
            ok.setText(botao);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the alert is already closing when the
                // caller runs.
                if (!bloqueio) {
                    mAlertDialog.dismiss();
                }
                if (caller != null) {
                    caller.onDialogSuccessMessage(tag, data);
                }
            }
        });

        mAlertDialog.show();
    }

    public interface IAlertFullScreenCaller {
        void onDialogSuccessMessage(int tag, Object data);
    }
}
