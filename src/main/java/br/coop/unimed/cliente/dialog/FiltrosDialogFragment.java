/*
 * Searchable option list for the guide's filter fields, plus the criarView helper that
 * AbstractDialogFragment, AbstractDialogNewFragment, BancoDialogFragment and
 * CidadeIBGEDialogFragment also build their views with. onCreateView marks the current option in
 * the adapter and then delegates. criarView inflates the list layout, attaches the adapter, and
 * adds a search box where every change filters that adapter.
 */
package br.coop.unimed.cliente.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;

/**
 * Searchable list of a filter field's options. Callers set the public fields before show(); the
 * adapter reports the choice to its own caller, which dismisses this dialog.
 */
public class FiltrosDialogFragment extends DialogFragment {

    public AbstractFiltroAdapter mAdapter;
    public String mFiltro;
    public String mTituloNome;
    public GuiaMedicoEntity.Data mAbsFiltroEntity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Marking the selection first lets the list's first bind show it.
        mAdapter.setSelecionado(mAbsFiltroEntity);
        return criarView(this, inflater, container, mTituloNome, null, mFiltro, mAdapter);
    }

    /**
     * The view shared by the filter dialogs: title, search box and list. Typing filters the
     * adapter; the search starts from filtro.
     */
    static <T extends ListAdapter & Filterable> View criarView(DialogFragment dialog, LayoutInflater inflater, ViewGroup container,
                                                              String titulo, String hint, String filtro, final T adapter) {
        // Window features must be requested before content is set; onCreateView runs before the
        // dialog receives this view, so the title bar is dropped in time. It needs getDialog to
        // return a dialog, which holds when the fragment is shown as one.
        dialog.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_filtro_lista, container, false);

        TextView txtTitulo = view.findViewById(R.id.txt_titulo);
        txtTitulo.setText(titulo);
        // A null or empty title hides its row instead of leaving a blank line.
        txtTitulo.setVisibility(TextUtils.isEmpty(titulo) ? View.GONE : View.VISIBLE);

        ((ListView) view.findViewById(R.id.list_filtros)).setAdapter(adapter);

        EditText busca = view.findViewById(R.id.edt_busca);
        busca.setHint(hint);
        // The text is set before the watcher is added, so the starting filter is applied only by
        // the explicit call below.
        busca.setText(filtro);
        // A null filter is replaced by an empty string before filtering.
        adapter.getFilter().filter(filtro == null ? "" : filtro);
        busca.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }
}
