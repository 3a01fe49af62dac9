package br.coop.unimed.cliente.dialog;

/**
 * Question with a left and a right choice, reported as respostaEsq and respostaDir after the
 * dialog closes.
 */
public class DuplaEscolhasDialog extends OkDialog {

    private iResponse mCallerEscolha;

    public interface iResponse {
        void respostaDir();
        void respostaEsq();
    }

    public static DuplaEscolhasDialog newInstance(String titulo, String mensagem, String esquerda, String direita, boolean cancelavel) {
        return criar(new DuplaEscolhasDialog(), titulo, mensagem, esquerda, direita, cancelavel);
    }

    public void setCaller(iResponse caller) {
        mCallerEscolha = caller;
    }

    @Override
    protected void responder(boolean direita) {
        if (mCallerEscolha != null) {
            if (direita) mCallerEscolha.respostaDir();
            else mCallerEscolha.respostaEsq();
        }
    }
}
