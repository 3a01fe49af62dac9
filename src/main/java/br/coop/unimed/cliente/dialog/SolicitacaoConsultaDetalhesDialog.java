/*
 * Shows the details of a scheduled appointment slot in a centered, rounded dialog. newInstance
 * stores the entity in the fragment arguments, and onCreateView reads it back to fill the title,
 * time, date, address, specialty and provider lines. The map icon starts navigation to the slot's
 * coordinates. That navigation goes straight to Google Maps, or to a chooser that also offers Waze
 * when Waze can be launched. The close icon dismisses the dialog, and the window is sized and
 * styled in onViewCreated and onResume.
 */
package br.coop.unimed.cliente.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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
import br.coop.unimed.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.coop.unimed.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.Locale;

import org.joda.time.DateTime;

public class SolicitacaoConsultaDetalhesDialog extends DialogFragment {
    private RatingBar ratingBar;
    private iResponse iResponse;
    private SolicitacaoConsultaKanbanEntity.Concluida concluida;

    /**
     * Criar uma nova instancia do dialog
     */
    public static SolicitacaoConsultaDetalhesDialog newInstance(SolicitacaoConsultaHorarioEntity solicitacao) {
        //Criando uma nova instancia e repassando os dados selecionados para utilização
        SolicitacaoConsultaDetalhesDialog dialog = new SolicitacaoConsultaDetalhesDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("solicitacao", solicitacao);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_solicitacao_detalhes, container, false);
        Bundle args = getArguments();

        // With no entity in the arguments, the content views keep their layout defaults and the
        // map icon gets no listener. The close icon is still wired below.
        SolicitacaoConsultaHorarioEntity solicitacao = null;
        if (args.getSerializable("solicitacao") != null) {
            solicitacao = (SolicitacaoConsultaHorarioEntity) args.getSerializable("solicitacao");
        }

        if (solicitacao != null) {
            TextViewCustom tv_titulo = view.findViewById(R.id.tv_titulo);
            tv_titulo.setText(solicitacao.nomeCooperado);

            DateTime dataHorario = new DateTime(solicitacao.dataHorario);
            String diaSemana = dataHorario.dayOfWeek().getAsText(new Locale("pt", "BR"));
            // Capitalizes only the first letter of the three-letter weekday, so "segunda-feira"
            // becomes "Seg".
            String dataHorarioFormatado = dataHorario.toString("dd/MM/yyyy") + " " + diaSemana.substring(0, 1).toUpperCase() + diaSemana.substring(1, 3);

            TextViewCustom tv_horario = view.findViewById(R.id.tv_horario);
            tv_horario.setText(dataHorario.toString("HH:mm"));

            TextViewCustom tv_data = view.findViewById(R.id.tv_data);
            tv_data.setText(dataHorarioFormatado);

            // The label is bolded with a <b> tag rendered by Html.fromHtml. The entity value
            // appended after it goes through the same parser, so any markup it holds is rendered
            // too.
            String strEndereco = "<b>" + getResources().getString(R.string.endereco) + "</b> ";
            strEndereco += solicitacao.descricaoEndereco;

            TextViewCustom tv_endereco = view.findViewById(R.id.tv_endereco);
            tv_endereco.setText(Html.fromHtml(strEndereco));

            String strEspecialidades = "<b>" + getResources().getString(R.string.especialidade_s) + "</b> ";
            strEspecialidades += solicitacao.nomeEspecialidade;

            TextViewCustom tv_especialidades = view.findViewById(R.id.tv_especialidades);
            tv_especialidades.setText(Html.fromHtml(strEspecialidades));

            String strPrestador = "<b>" + getResources().getString(R.string.prestador_dois_pontos) + "</b> ";
            strPrestador += solicitacao.nomePrestador;

            TextViewCustom tv_prestative = view.findViewById(R.id.tv_prestador);
            tv_prestative.setText(Html.fromHtml(strPrestador));

            // The anonymous listener below can capture only effectively final locals, and
            // solicitacao is reassigned above, hence this copy.
            final SolicitacaoConsultaHorarioEntity finalSolicitacao = solicitacao;

            view.findViewById(R.id.iv_mapa).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Coordinates with a comma decimal separator, such as "-23,55", become
                    // "-23.55" so the URIs below carry a dot-decimal number.
                    String latitude = finalSolicitacao.latitude.replace(",", ".");
                    String longitude = finalSolicitacao.longitude.replace(",", ".");

                    // A google.navigation URI with q=lat,lng asks for turn-by-turn navigation to
                    // that point. setPackage limits the intent to the Google Maps app.
                    String stringMap = "google.navigation:q=" + latitude + "," + longitude;
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringMap));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    PackageManager packageManager = getActivity().getPackageManager();
                    // A launch intent for the Waze package serves as the test that Waze is
                    // installed and launchable. When the result is null, Google Maps is opened
                    // directly.
                    if (packageManager.getLaunchIntentForPackage("com.waze") != null) {
                        String stringWaze = "waze://?ll=" + latitude + ", " + longitude + "&navigate=yes";
                        Intent wazeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringWaze));
                        wazeIntent.setPackage("com.waze");
                        // The chooser's main target is the Google Maps intent.
                        // EXTRA_INITIAL_INTENTS adds the Waze intent as an extra option in the
                        // same list.
                        Intent intent = Intent.createChooser(mapIntent, getString(R.string.deseja_tracar_rota_com));
                        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{wazeIntent});
                        startActivity(intent);
                    } else {
                        startActivity(mapIntent);
                    }
                }
            });
        }

        view.findViewById(R.id.iv_fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Building the Dialog here lets the no-title feature be requested before any content
        // exists, using the theme getTheme returns.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same window setup as the rating dialog: the keyboard is shown on focus, an outside touch
        // cancels, and the background is rounded.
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
        // Recomputed on every resume to 90% of the visible frame width, for example 972 px when
        // the frame is 1080 px wide. The height wraps the content.
        window.setLayout((int) (displayRectangle.width() * .9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public interface iResponse {
        void resposta(String comentario, int nota);
    }

    /**
     * Stores the callback in the iResponse field.
     */
    public void setCaller(iResponse interfaceResponse) {
        this.iResponse = interfaceResponse;
    }

}
