/*
 * Shows a titled, selectable list of service locations and passes the chosen one, together with
 * mGuia, to mCaller. There is no factory or arguments bundle: the host sets the public fields
 * mListUnidades, mGuia, mTitulo and mCaller, which onCreateView reads when the view is built.
 * Because the fields are not in the arguments, they are not restored if the system recreates the
 * fragment. The class implements IUnidadeCaller itself so the adapter's onClick reaches it.
 */
package br.coop.unimed.cliente.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.IUnidadeCaller;
import br.coop.unimed.cliente.adapter.UnidadesAdapter;
import br.coop.unimed.cliente.entity.AgendamentoPrestador;
import br.coop.unimed.cliente.entity.LocaisAtendimentoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

public class UnidadesDialogFragment extends DialogFragment implements IUnidadeCaller {

    private Globals mGlobals;
    private UnidadesAdapter mAdapter;
    private ListView mListView;

    /**
     * Read once in onCreateView; a list set after the view exists is not shown.
     */
    public List<LocaisAtendimentoEntity.Data> mListUnidades;
    public AgendamentoPrestador.Data mGuia;
    public String mTitulo;
    public IUnidadeCaller mCaller;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_unidades, container, false);

        mGlobals = (Globals) getActivity().getApplicationContext();

        // A null list becomes an empty list, so the adapter shows no rows instead of getting null.
        mAdapter = new UnidadesAdapter(getActivity(), mListUnidades != null ? mListUnidades : new ArrayList<LocaisAtendimentoEntity.Data>(), this);

        TextView txtTitulo = (TextView) view.findViewById(R.id.txt_titulo);
        // A null or empty mTitulo falls back to the selecione_unidade string resource.
        txtTitulo.setText(!TextUtils.isEmpty(mTitulo) ? mTitulo : getString(R.string.selecione_unidade));

        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Required by IUnidadeCaller; in this dialog, taps arrive only through onClick.
     */
    @Override
    public void onClickHorarios(AgendamentoPrestador.Data guia, LocaisAtendimentoEntity.Data unidade) {

    }

    /**
     * Forwards the chosen location with the stored mGuia and does not close the dialog itself.
     */
    @Override
    public void onClick(LocaisAtendimentoEntity.Data unidade) {
        mCaller.onClickHorarios(mGuia, unidade);
    }
}
