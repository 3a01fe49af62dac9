/*
 * Reads the survey from the arguments and clears Globals.exibePesquisa before building any view.
 * It then walks every section's attrs, adding a label and an input view for each one. Each attr
 * and its input view are added to mPerguntas and mCampos at the same index, and getRespostas pairs
 * them back up by that index when "Enviar" builds the post. The post's response callback is empty,
 * and the dialog is dismissed right after the post call returns, so nothing from the response
 * reaches the screen.
 */
package br.coop.unimed.cliente.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.AtualizacaoCadastralResponseEntity;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.PesquisaSatisfacaoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IGetPesquisaSatisfacao;

import java.util.ArrayList;
import java.util.List;

/**
 * The satisfaction survey held in Globals.exibePesquisa. Each question of its sections gets stars
 * (RATING), one choice among its options, or a text box. "Enviar" posts the answers through
 * Globals.postPesquisaSatisfacao. The survey is taken off Globals once shown, so it opens once.
 */
public class PesquisaSatisfacaoDialog extends DialogFragment {

    /**
     * Parallel to mCampos: entry i is the question whose answer lives in mCampos.get(i).
     */
    private final List<FormularioDinamicoEntity.Data.attrs> mPerguntas = new ArrayList<>();
    /**
     * Input views, each a RatingBar, RadioGroup or EditText. Their class is what getRespostas uses
     * to decide how to read the answer.
     */
    private final List<View> mCampos = new ArrayList<>();

    /**
     * The survey travels serialized in the arguments under "pesquisa".
     */
    public static PesquisaSatisfacaoDialog newInstance(PesquisaSatisfacaoEntity.Get pesquisa) {
        PesquisaSatisfacaoDialog dialog = new PesquisaSatisfacaoDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pesquisa", pesquisa);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_pesquisa_satisfacao, container, false);
        final PesquisaSatisfacaoEntity.Get pesquisa = (PesquisaSatisfacaoEntity.Get) getArguments().getSerializable("pesquisa");
        Globals.exibePesquisa = null;

        // When titulo is null, the title keeps whatever text the layout gives it.
        if (pesquisa.Data.titulo != null) {
            ((TextView) view.findViewById(R.id.txt_titulo)).setText(pesquisa.Data.titulo);
        }
        LinearLayout llPerguntas = view.findViewById(R.id.ll_perguntas);
        // pesquisa.Data.secoes must be non-null. Sections whose attrs is null are skipped and add
        // no questions.
        for (FormularioDinamicoEntity.Data secao : pesquisa.Data.secoes) {
            if (secao.attrs == null) continue;
            for (FormularioDinamicoEntity.Data.attrs attr : secao.attrs) {
                TextView pergunta = new TextView(getContext());
                pergunta.setText(attr.attrName);
                // setPadding takes pixels, so this spacing does not scale with screen density.
                pergunta.setPadding(0, 24, 0, 8);
                llPerguntas.addView(pergunta);

                View campo;
                // RATING is checked first, so a rating question gets stars even if it also has
                // options.
                if (attr.screenComp == FormularioDinamicoEntity.RATING) {
                    RatingBar rating = new RatingBar(getContext());
                    rating.setNumStars(5);
                    // Step 1 limits the rating to whole stars, from 0 to 5.
                    rating.setStepSize(1);
                    campo = rating;
                } else if (attr.options != null && attr.options.size() > 0) {
                    RadioGroup grupo = new RadioGroup(getContext());
                    for (int i = 0; i < attr.options.size(); i++) {
                        RadioButton opcao = new RadioButton(getContext());
                        // Ids start at 1 because RadioGroup uses -1 for "none checked".
                        opcao.setId(i + 1);
                        opcao.setText(attr.options.get(i).optionName);
                        grupo.addView(opcao);
                    }
                    campo = grupo;
                } else {
                    campo = new EditText(getContext());
                }
                // The RatingBar wraps its width so that only the five stars set on it are drawn.
                // Choice groups and text boxes span the full width.
                llPerguntas.addView(campo, new LinearLayout.LayoutParams(attr.screenComp == FormularioDinamicoEntity.RATING
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Both lists grow together, which keeps their indices aligned for getRespostas.
                mPerguntas.add(attr);
                mCampos.add(campo);
            }
        }

        view.findViewById(R.id.btn_fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesquisaSatisfacaoEntity.Post post = new PesquisaSatisfacaoEntity.Post();
                // The answers are read from the inputs at the moment of the tap.
                post.pesquisaId = pesquisa.Data.pesquisaId;
                post.respostas = getRespostas();
                ((Globals) getActivity().getApplicationContext()).postPesquisaSatisfacao(post, new IGetPesquisaSatisfacao() {
                    @Override
                    public void onGetPesquisaSatisfacao(PesquisaSatisfacaoEntity.Get resposta) {
                    }
                });
                // Runs right after postPesquisaSatisfacao returns, without waiting for its
                // callback.
                dismiss();
            }
        });
        return view;
    }

    /**
     * Stars go as their count, a choice as its option's name and id, text as typed. Unanswered
     * questions go with an empty value.
     */
    private List<AtualizacaoCadastralResponseEntity.atributos> getRespostas() {
        List<AtualizacaoCadastralResponseEntity.atributos> respostas = new ArrayList<>();
        // One answer per question, in the order the questions were built.
        for (int i = 0; i < mPerguntas.size(); i++) {
            FormularioDinamicoEntity.Data.attrs attr = mPerguntas.get(i);
            View campo = mCampos.get(i);
            String valor = "";
            String optionId = "";
            if (campo instanceof RatingBar) {
                // The float rating is truncated to a whole number. An untouched bar gives "0", and
                // four stars give "4".
                valor = String.valueOf((int) ((RatingBar) campo).getRating());
            } else if (campo instanceof RadioGroup) {
                int marcado = ((RadioGroup) campo).getCheckedRadioButtonId();
                // Option ids start at 1, so marcado - 1 is the index into options: checking the
                // third option (id 3) reads options.get(2). With nothing checked, marcado is -1
                // and both values stay "".
                if (marcado > 0) {
                    valor = attr.options.get(marcado - 1).optionName;
                    optionId = String.valueOf(attr.options.get(marcado - 1).optionId);
                }
            } else {
                // The text is taken as typed, so an untouched box sends "".
                valor = ((EditText) campo).getText().toString();
            }
            // Constructor order is attrId, value, optionId, attrCode.
            respostas.add(new AtualizacaoCadastralResponseEntity.atributos(attr.attrId, valor, optionId, attr.attrCode));
        }
        return respostas;
    }
}
