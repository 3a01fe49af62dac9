/*
 * Lists the user's favorite providers, fetched from the server each time the fragment resumes, and
 * shows either the list or the server's message in its place. Tapping a row opens
 * GuiaDetalhesActivity for that provider. Tapping the favorite mark sends a change to the server
 * and, on success, drops the row from the list. Every service call and the detail screen get type
 * 1.
 */
package br.coop.unimed.cliente.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.GuiaDetalhesActivity;
import br.coop.unimed.cliente.GuiaFavoritosActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.GuiaConsultaAdapter;
import br.coop.unimed.cliente.adapter.IGuiaConsultaCaller;
import br.coop.unimed.cliente.entity.GuiaConsultaEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedeCredenciadaFavoritosFragment extends Fragment implements IGuiaConsultaCaller {

    public static RedeCredenciadaFavoritosFragment newInstance() {
        return new RedeCredenciadaFavoritosFragment();
    }

    private GuiaConsultaAdapter mAdapter;
    private ListView mListView;
    private TextView mInformacao;
    private Globals mGlobals;
    private GuiaFavoritosActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favoritos, container, false);

        // The application must be Globals and the host GuiaFavoritosActivity; the host provides
        // the progress display around loading.
        mGlobals = (Globals) getActivity().getApplicationContext();

        mActivity = (GuiaFavoritosActivity) getActivity();

        mInformacao = view.findViewById(R.id.informacao);

        //Favoritos
        mAdapter = new GuiaConsultaAdapter(getActivity(), 1, new ArrayList<>(), this);
        mListView = view.findViewById(R.id.list_favoritos);
        mListView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so changes made on the details screen show up when the user
        // returns.
        loadFavoritos();
    }

    private void loadFavoritos() {
        // The progress shown here is hidden in both success and failure.
        mActivity.showProgress();
        mGlobals.mSyncService.favoritos(1, Globals.hashLogin, "", new Callback<GuiaConsultaEntity>() {

            @Override
            public void success(GuiaConsultaEntity guiaConsultaEntity, Response response) {

                // A null body only hides the progress, leaving the list and message as they were.
                if (guiaConsultaEntity != null) {

                    if (guiaConsultaEntity.Result == 1) {
                        // A successful response without Data shows the server message instead of
                        // the list, as an error result does.
                        if (guiaConsultaEntity.Data != null) {
                            mAdapter.setData(guiaConsultaEntity.Data);
                            mListView.setVisibility(View.VISIBLE);
                            mInformacao.setVisibility(View.GONE);
                        } else {
                            mInformacao.setText(guiaConsultaEntity.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        mInformacao.setText(guiaConsultaEntity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
                mActivity.hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgress();
                mGlobals.showMessageService(getActivity(), error);
            }
        });
    }

    /**
     * Paging is not used; the whole favorites list comes in one request.
     */
    @Override
    public void newPage(int page) {
    }

    @Override
    public void onClick(GuiaConsultaEntity.Data tag) {
        Intent intentConsulta = new Intent(getActivity(), GuiaDetalhesActivity.class);
        // The provider goes as the "detalhes" extra, so the entity must be Serializable or
        // Parcelable for putExtra to accept it.
        intentConsulta.putExtra("tipoConsulta", 1);
        intentConsulta.putExtra("detalhes", tag);
        startActivity(intentConsulta);
    }

    @Override
    public void onClickFavorito(final GuiaConsultaEntity.Data tag) {

        // Sends "E" when the item is currently marked "S" and "I" otherwise; only a Result of 1
        // changes the list.
        mGlobals.mSyncService.postFavorito(1, Globals.hashLogin, tag.id, tag.favorito.equals("S") ? "E" : "I", new Callback<PostOkEntity>() {

            @Override
            public void success(PostOkEntity postOKEntity, Response response) {

                if (postOKEntity != null && postOKEntity.Result == 1) {
                    // The row is removed locally without reloading, whichever action was sent.
                    mAdapter.remove(tag);
                    mAdapter.notifyDataSetChanged();
                } else if (postOKEntity != null) {
                    new ShowWarningMessage(getActivity(), postOKEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService(getActivity(), error);
            }
        });
    }

    @Override
    public void onClickAgenda(GuiaConsultaEntity.Data tag) {

    }
}
