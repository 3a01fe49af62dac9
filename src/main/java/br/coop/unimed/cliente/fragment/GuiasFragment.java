/*
 * Shows a list of guias taken from the hosting ResultadoExamesActivity and opens a detail screen
 * for the one tapped. onCreateView attaches an adapter over an empty list. The data only arrives
 * when loadView copies mActivity.mExamesEntity.Data.guias into it, so loadView must run after the
 * view exists. When there are no guias, the list is hidden and the informacao alert shows the
 * entity's Message instead.
 */
package br.coop.unimed.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.ResultadoExamesActivity;
import br.coop.unimed.cliente.ResultadoExamesGuiaActivity;
import br.coop.unimed.cliente.adapter.GuiasAdapter;
import br.coop.unimed.cliente.adapter.IGuiasCaller;
import br.coop.unimed.cliente.entity.ExamesEntity;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.CustomFragment;

import java.util.ArrayList;

public class GuiasFragment extends CustomFragment implements IGuiasCaller {

    private ResultadoExamesActivity mActivity;
    private ListView mListView;
    private GuiasAdapter mAdapter;
    private AlertScreenCustom mInformacao;

    public static GuiasFragment newInstance()

    {
        GuiasFragment fragment = new GuiasFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_guias, container, false);

        mActivity = (ResultadoExamesActivity) getActivity();
        mInformacao = (AlertScreenCustom) view.findViewById(R.id.informacao);
        // The adapter starts empty and is refilled by loadView. This fragment is passed as the
        // IGuiasCaller, so taps on a row come back to onClick.
        mAdapter = new GuiasAdapter(getActivity(), new ArrayList<ExamesEntity.Data.Guias>(), this);
        mListView = (ListView) view.findViewById(R.id.list_guias);

        mListView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onClick (ExamesEntity.Data.Guias guia) {
        String carteira = mActivity.getCarteira();

        // TextUtils.isEmpty is true for both null and "", so with no carteira the tap does
        // nothing.
        if (!TextUtils.isEmpty(carteira)) {
            Intent intent = new Intent(getActivity(), ResultadoExamesGuiaActivity.class);
            intent.putExtra("Guia", guia);
            intent.putExtra("Carteira", carteira);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void loadView() {

        // The list is shown only when the whole chain is non-null and holds at least one guia. An
        // empty list of size 0 falls to the else branch, the same as a null one.
        if (mActivity != null && mActivity.mExamesEntity != null &&
                mActivity.mExamesEntity.Data != null &&
                mActivity.mExamesEntity.Data.guias != null &&
                mActivity.mExamesEntity.Data.guias.size() > 0) {

            if (mAdapter != null) {
                mAdapter.setData(mActivity.mExamesEntity.Data.guias);
                mInformacao.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

        } else if (mInformacao != null) {
            // Message is set only when an entity came back; otherwise the alert keeps whatever
            // text it already had.
            if (mActivity.mExamesEntity != null) {
                mInformacao.setText(mActivity.mExamesEntity.Message);
            }
            mInformacao.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean pularTela() {
        return false;
    }

    @Override
    public boolean salvarDados(boolean backward) {
        return false;
    }
}
