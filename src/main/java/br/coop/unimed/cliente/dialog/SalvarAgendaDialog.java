package br.coop.unimed.cliente.dialog;

import br.coop.unimed.cliente.R;

/**
 * Asks whether to save the appointment in the device's calendar: resposta(true) for yes,
 * resposta(false) for no.
 */
public class SalvarAgendaDialog extends OkDialog {

    public interface iResponse extends OkDialog.iResponse {
    }

    public static SalvarAgendaDialog newInstance() {
        return criar(new SalvarAgendaDialog(), R.string.salvar_agenda, R.string.deseja_salvar_agenda, R.string.nao, R.string.sim, false);
    }
}
