package br.coop.unimed.cliente.dialog;

/**
 * Biometric question with a confirm and a cancel button: resposta(true) for confirm,
 * resposta(false) for cancel.
 */
public class ErroBiometriaDialog extends OkDialog {

    public interface iResponse extends OkDialog.iResponse {
    }

    public static ErroBiometriaDialog newInstance(String titulo, String mensagem, String sim, String nao, iResponse caller) {
        ErroBiometriaDialog dialog = criar(new ErroBiometriaDialog(), titulo, mensagem, nao, sim, false);
        dialog.setCaller(caller);
        return dialog;
    }
}
