/*
 * Shows a rounded, centered dialog for rating a completed appointment. newInstance stores the
 * appointment in the fragment arguments, and onCreateView reads it back to fill the doctor name
 * and date. The send button hands the typed comment and the star rating to the listener registered
 * through setCaller, so setCaller has to be called before the user taps send. The close icon and
 * the back button only dismiss the dialog.
 */
package br.coop.unimed.cliente.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.Locale;

import org.joda.time.DateTime;

public class SolicitacaoConsultaAvaliacaoAtendimentoDialog extends DialogFragment {
    private RatingBar ratingBar;
    /**
     * Receives the comment and the rating. It is assigned only through setCaller.
     */
    private iResponse iResponse;
    private SolicitacaoConsultaKanbanEntity.Concluida concluida;

    /**
     * Criar uma nova instancia do dialog
     */
    public static SolicitacaoConsultaAvaliacaoAtendimentoDialog newInstance(SolicitacaoConsultaKanbanEntity.Concluida concluida) {
        //Criando uma nova instancia e repassando os dados selecionados para utilização
        SolicitacaoConsultaAvaliacaoAtendimentoDialog dialog = new SolicitacaoConsultaAvaliacaoAtendimentoDialog();
        // Fragment arguments are saved and restored with the fragment, so the entity survives when
        // the system recreates the dialog.
        Bundle bundle = new Bundle();
        bundle.putSerializable("concluida", concluida);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, and that
        // happens only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_dialog_avaliacao_atendimento, container, false);
        Bundle args = getArguments();

        if (args.getSerializable("concluida") != null) {
            concluida = (SolicitacaoConsultaKanbanEntity.Concluida) args.getSerializable("concluida");
        }

        DateTime dataHorario = new DateTime(concluida.horario);
        String diaSemana = dataHorario.dayOfWeek().getAsText(new Locale("pt", "BR"));
        // Produces the date as day/month/year, a space, and the first three letters of the
        // Brazilian Portuguese weekday name as Joda returns it, such as "seg" for "segunda-feira".
        String dataHorarioFormatado = dataHorario.toString("dd/MM/yyyy") + " " + diaSemana.substring(0, 3);

        TextViewCustom tv_medico = view.findViewById(R.id.tv_medico);
        tv_medico.setText(concluida.medico);

        TextViewCustom tv_data = view.findViewById(R.id.tv_data);
        tv_data.setText(dataHorarioFormatado);

        ratingBar = view.findViewById(R.id.rating_bar);

        final EditTextCustom edtcomentario = view.findViewById(R.id.edt_comentario);

        view.findViewById(R.id.iv_fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        view.findViewById(R.id.button_voltar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.button_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRating returns a float, and the cast truncates it, so 3.5 stars is sent as 3.
                // Sending does not dismiss the dialog here.
                iResponse.resposta(edtcomentario.getText(),  (int) ratingBar.getRating());
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the keyboard when the dialog gains focus, ready for the comment field. Touching
        // outside cancels the dialog, and the rounded drawable replaces the default window
        // background.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_corners));
    }

    @Override
    public void onResume() {
        super.onResume();
        Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The width is reset on every resume to 90% of the visible frame: a frame 1080 px wide
        // gives 972 px. The height follows the content.
        window.setLayout((int) (displayRectangle.width() * .9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public interface iResponse {
        /**
         * Carries the comment text and the whole-star rating taken from the send button.
         */
        void resposta(String comentario, int nota);
    }

    public void setCaller(iResponse interfaceResponse) {
        this.iResponse = interfaceResponse;
    }

}
