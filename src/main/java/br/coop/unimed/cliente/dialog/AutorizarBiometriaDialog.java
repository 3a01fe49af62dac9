/*
 * Shows a small untitled dialog about biometric access on the two-button message layout. In
 * question mode both buttons share one listener that tells them apart by view id; in notice mode
 * the left button is hidden and the right one reads OK. The answer is written through
 * context.mGlobals.setAcessoBiometrico before the dialog closes and the caller is told, so
 * onAutorizarBiometria can already read the stored choice.
 */
package br.coop.unimed.cliente.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.Biometria;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

/**
 * Built and shown by the constructor. With perguntar it asks whether to use biometric access and
 * stores the answer (autorizado or nao_autorizado); otherwise it only tells that biometric access
 * is on. Either way, closing it through a button calls onAutorizarBiometria.
 */
public class AutorizarBiometriaDialog {
    public Dialog mAlertDialog;

    public AutorizarBiometriaDialog(final ProgressAppCompatActivity context, final boolean perguntar, final IAutorizarBiometriaCaller caller) {
        mAlertDialog = new Dialog(context);
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setContentView(R.layout.dialog_mensagem_escolha);
        // Back and outside taps do not close it; the buttons are the way out, and each of them
        // reaches the caller.
        mAlertDialog.setCancelable(false);

        ((TextView) mAlertDialog.findViewById(R.id.txt_titulo)).setText(R.string.acesso_biometrico);
        ((TextView) mAlertDialog.findViewById(R.id.txt_mensagem)).setText(perguntar ? R.string.deseja_habilitar_acesso_biometrico : R.string.acesso_biometrico_habilitado);

        Button nao = mAlertDialog.findViewById(R.id.btn_esquerda);
        Button sim = mAlertDialog.findViewById(R.id.btn_direita);
        nao.setText(R.string.nao);
        nao.setVisibility(perguntar ? View.VISIBLE : View.GONE);
        sim.setText(perguntar ? R.string.sim : R.string.ok);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (perguntar) {
                    // The right button stores Biometria.autorizado and the left one
                    // Biometria.nao_autorizado, both as their String.valueOf text; in notice mode
                    // nothing is written.
                    context.mGlobals.setAcessoBiometrico(String.valueOf(v.getId() == R.id.btn_direita ? Biometria.autorizado : Biometria.nao_autorizado));
                }
                mAlertDialog.dismiss();
                caller.onAutorizarBiometria();
            }
        };
        nao.setOnClickListener(listener);
        sim.setOnClickListener(listener);

        mAlertDialog.show();
    }

    public interface IAutorizarBiometriaCaller {
        void onAutorizarBiometria();
    }
}
