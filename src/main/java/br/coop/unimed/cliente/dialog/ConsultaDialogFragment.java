/*
 * Dialog for one booked appointment, titled with the provider name, with time and status as its
 * message. The appointment and its caller go into the fragment arguments, so responder reads them
 * back whenever a button is pressed. The left button cancels; the right one confirms and appears
 * only for AGENDADO_ID.
 */
package br.coop.unimed.cliente.dialog;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.HistoricoAgendamentoEntity;

/**
 * A scheduled appointment: provider, time and status. A scheduled one can be confirmed or
 * cancelled, a confirmed one only cancelled.
 */
public class ConsultaDialogFragment extends OkDialog {

    public static ConsultaDialogFragment newInstance(HistoricoAgendamentoEntity.Data data, IConsultaDialogCaller caller) {
        ConsultaDialogFragment dialog = criar(new ConsultaDialogFragment(), data.nome, data.horarioAtendimentoText + "\n" + data.statusTexto,
                R.string.cancelar_consulta, data.statusId == HistoricoAgendamentoEntity.AGENDADO_ID ? R.string.confirmar_consulta : null, true);
        dialog.getArguments().putSerializable("consulta", data);
        // putParcelable needs the caller to be Parcelable; responder reads it back from the
        // arguments.
        dialog.getArguments().putParcelable("caller", caller);
        return dialog;
    }

    @Override
    protected void responder(boolean direita) {
        HistoricoAgendamentoEntity.Data data = (HistoricoAgendamentoEntity.Data) getArguments().getSerializable("consulta");
        IConsultaDialogCaller caller = getArguments().getParcelable("caller");
        // A right-hand answer confirms; any other answer cancels.
        if (direita) caller.onClickConfirmar(data);
        else caller.onClickCancelar(data);
    }
}
