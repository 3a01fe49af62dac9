/*
 * City picker that fetches its options from the server while the user types. The view from
 * criarView already filters the adapter on every change; this class adds a second watcher to the
 * same search box which, once the text has three or more characters, asks mSyncService for IBGE
 * cities by that text and replaces the adapter's data. The chosen city goes from the adapter to
 * the adapter's own caller.
 */
package br.coop.unimed.cliente.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.entity.CidadeIBGEEntity;
import br.coop.unimed.cliente.helper.Globals;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * City search: from three typed letters the IBGE cities matching the name are fetched into the
 * adapter, which reports the chosen city to its caller.
 */
public class CidadeIBGEDialogFragment extends DialogFragment {

    public AbstractFiltroAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = FiltrosDialogFragment.criarView(this, inflater, container, getString(R.string.selecione_cidade),
                getString(R.string.informe_texto_filtrar), null, mAdapter);
        // Read once from the application object; every search below uses its mSyncService.
        final Globals globals = (Globals) getActivity().getApplicationContext();
        ((EditText) view.findViewById(R.id.edt_busca)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // One or two characters send nothing; typing a three-letter name sends a request
                // on the third letter, and every further change sends another.
                if (s.length() < 3) return;
                globals.mSyncService.getCidadesIBGE(Globals.hashLogin, s.toString(), null, null, new Callback<CidadeIBGEEntity>() {
                    @Override
                    public void success(CidadeIBGEEntity entity, Response response) {
                        // Only a non-null entity with Result 1 replaces the options; other results
                        // and failures leave the current list as it is.
                        if (entity != null && entity.Result == 1) {
                            mAdapter.setData(entity.create());
                            // Keeps the list narrowed to the current text, which is also the
                            // search text the adapter reports.
                            mAdapter.getFilter().filter(s);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }
}
