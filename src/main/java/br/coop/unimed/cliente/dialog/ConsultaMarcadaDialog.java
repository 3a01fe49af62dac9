package br.coop.unimed.cliente.dialog;

import br.coop.unimed.cliente.R;

/**
 * Tells that the appointment was booked, with the server's message. OK reports resposta(true).
 */
public class ConsultaMarcadaDialog extends OkDialog {

    public interface iResponse extends OkDialog.iResponse {
    }

    public static ConsultaMarcadaDialog newInstance(String mensagem) {
        return criar(new ConsultaMarcadaDialog(), R.string.consulta_marcada, mensagem, null, R.string.ok, false);
    }
}
