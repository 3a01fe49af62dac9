package br.coop.unimed.cliente.dialog;

import br.coop.unimed.cliente.R;

/**
 * Asks to confirm cancelling an appointment with the doctor, day and time given. Only the cancel
 * button reports, through respostaDir; "voltar" just closes.
 */
public class CancelarConsultaDialog extends OkDialog {

    private iResponse mCallerCancelar;

    public interface iResponse {
        void respostaDir();
    }

    public static CancelarConsultaDialog newInstance(String medico, String dia, String hora) {
        CancelarConsultaDialog dialog = criar(new CancelarConsultaDialog(), R.string.cancelar_consulta, R.string.cancelar_consulta_mensagem, R.string.voltar, R.string.cancelar_consulta, true);
        dialog.getArguments().putStringArray("mensagemArgs", new String[]{medico, dia, hora});
        return dialog;
    }

    public void setCaller(iResponse caller) {
        mCallerCancelar = caller;
    }

    @Override
    protected void responder(boolean direita) {
        if (direita && mCallerCancelar != null) {
            mCallerCancelar.respostaDir();
        }
    }
}
