/*
 * Shows one provider's specialties, practice areas or service groups as a plain list in a dialog
 * with a close button. newInstance stores the provider and a type code in the arguments.
 * onCreateView reads them back, picks the title and list by type, and has createList inflate one
 * row per entry.
 */
package br.coop.unimed.cliente.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.ImagePerfilAdapter;
import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity;
import br.coop.unimed.cliente.helper.Globals;

import java.util.List;

public class GuiaDetalhesDialogFragment extends DialogFragment {

    /**
     * Type codes passed to newInstance; they choose the dialog title and which of the provider's
     * lists is shown, with any code other than the first two treated as services.
     */
    public static final int TIPO_ESPECIALIDADE = 1;
    public static final int TIPO_AREA_ATUACAO = 2;
    public static final int TIPO_SERVICOS = 3;

    private Globals mGlobals;
    private GridView mGridView;
    private ImagePerfilAdapter mAdapter;
    private List<Integer> mImagens;
    private GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador mGuia;
    private int mTipo;

    public static GuiaDetalhesDialogFragment newInstance(int tipo, GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador entity) {
        GuiaDetalhesDialogFragment fragment = new GuiaDetalhesDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("guia", entity);
        args.putSerializable("tipo", tipo);
        fragment.setArguments(args);
        return fragment;
    }

    public GuiaDetalhesDialogFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guia_detalhe_dialog, container, false);
        // Without arguments the bare layout is returned, with no title, no list and no close
        // handler set.
        if (getArguments() == null) {
            return v;
        }

        mGuia = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) getArguments().getSerializable("guia");
        mTipo = getArguments().getInt("tipo");

        if (mTipo == TIPO_ESPECIALIDADE) {
            TextView mTxtTitulo = v.findViewById(R.id.txt_lbl_titulo);
            mTxtTitulo.setText(getString(R.string.especialidade_s_));
            LinearLayout ll = v.findViewById(R.id.ll_detalhes);
            createList(mGuia.prestador.especialidades, ll);
        } else if (mTipo == TIPO_AREA_ATUACAO) {
            TextView mTxtTitulo = v.findViewById(R.id.txt_lbl_titulo);
            mTxtTitulo.setText(getString(R.string.area_s_atuacao_));
            LinearLayout ll = v.findViewById(R.id.ll_detalhes);
            createList(mGuia.prestador.areaAtuacao, ll);
        } else { // - TIPO_SERVICOS
            TextView mTxtTitulo = v.findViewById(R.id.txt_lbl_titulo);
            mTxtTitulo.setText(getString(R.string.servicos_s_));
            LinearLayout ll = v.findViewById(R.id.ll_detalhes);
            createList(mGuia.prestador.gruposServico, ll);
        }

        View btClose = v.findViewById(R.id.img_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClose();
            }
        });
 
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onClickClose() {
        dismiss();
    }

    /**
     * Removes earlier rows first, so repeated calls do not duplicate entries. Each entry becomes a
     * layout_value row that shows its name in the address text and hides the phone text. A null or
     * empty list hides the container instead.
     */
    private void createList(List<GuiaConsultaResponseEntity.InfoEntity> list, LinearLayout ll) {
        ll.removeAllViews();
        if (list != null && list.size() > 0) {
            ll.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < list.size(); i++) {
                GuiaConsultaResponseEntity.InfoEntity telefone = list.get(i);
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_value, null, false);
                TextView txtEndereco = view.findViewById(R.id.txt_endereco);
                TextView txtTel = view.findViewById(R.id.txt_telefone);
                txtTel.setVisibility(View.GONE);
                txtEndereco.setText(telefone.nome);
                ll.addView(view);
            }
        } else {
            ll.setVisibility(View.GONE);
        }
    }
}
