/*
 * Shows the favourites list returned by the sync service's favoritos call and lets the user open
 * an item or toggle its favourite flag. The list is fetched again in onResume, with
 * GuiaFavoritosActivity's progress shown during the request. Taps from GuiaConsultaAdapter come
 * back through IGuiaConsultaCaller. onClick opens GuiaDetalhesActivity, and onClickFavorito posts
 * the change and drops the item from the adapter when the server accepts it.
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

public class MedicoFavoritosFragment extends Fragment implements IGuiaConsultaCaller {

    private GuiaFavoritosActivity mActivity;
    private ListView mListView;
    private GuiaConsultaAdapter mAdapter;
    private Globals mGlobals;
    private TextView mInformacao;

    public static MedicoFavoritosFragment newInstance(){

        MedicoFavoritosFragment fragment = new MedicoFavoritosFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favoritos, container, false);

        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity = (GuiaFavoritosActivity) getActivity();
        mInformacao = (TextView) view.findViewById(R.id.informacao);
        // Starts with an empty list, which loadFavoritos replaces with the server data through
        // setData.
        mAdapter = new GuiaConsultaAdapter(getActivity(), 0, new ArrayList<GuiaConsultaEntity.Data>(), this);
        mListView = (ListView) view.findViewById(R.id.list_favoritos);

        mListView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here rather than in onCreateView means the list is fetched again every time the
        // fragment resumes, not only when its view is built.
        loadFavoritos();
    }

    private void loadFavoritos() {

        mActivity.showProgress();
        mGlobals.mSyncService.favoritos(0, Globals.hashLogin, "", new Callback<GuiaConsultaEntity>(){

            @Override
            public void success(GuiaConsultaEntity guiaEntity, Response response) {

                // A null body only hides the progress. Result 1 with Data shows the list. Result 1
                // with null Data, or any other Result, hides the list and shows Message in
                // informacao.
                if (guiaEntity != null) {
                    if (guiaEntity.Result == 1) {
                        if (guiaEntity.Data != null) {
                            mAdapter.setData(guiaEntity.Data);
                            mListView.setVisibility(View.VISIBLE);
                            mInformacao.setVisibility(View.GONE);
                        } else {
                            mInformacao.setText(guiaEntity.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        mInformacao.setText(guiaEntity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
                // The progress is hidden on the success path here and on the failure path below,
                // matching the showProgress call at the start of loadFavoritos.
                mActivity.hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgress();
                mGlobals.showMessageService(getActivity(), error);
            }
        });
    }

    @Override
    public void onClick(GuiaConsultaEntity.Data dataItem) {
        // abre os detalhes do item selecionado
        Intent intent = new Intent(getActivity(), GuiaDetalhesActivity.class);
        intent.putExtra("tipoPrestador", 0);
        intent.putExtra("detalhes", dataItem);

        startActivity(intent);
    }

    @Override
    public void onClickFavorito(final GuiaConsultaEntity.Data data) {

        // Toggles the flag: a current value of "S" sends "E", and any other value, such as "N",
        // sends "I". favorito must be non-null because equals is called on it.
        String favorito = data.favorito.equals("S") ? "E" : "I";

        mGlobals.mSyncService.postFavorito(0, Globals.hashLogin, data.id, favorito, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity postOkEntity, Response response) {
                // On Result 1 the item is removed from the adapter whichever flag was sent, and
                // notifyDataSetChanged redraws the list. Other codes show the server Message, and
                // a null body does nothing.
                if (postOkEntity != null && postOkEntity.Result == 1) {
                    mAdapter.remove(data);
                    mAdapter.notifyDataSetChanged();
                } else if (postOkEntity != null) {
                    new ShowWarningMessage(getActivity(), postOkEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService(getActivity(), error);
            }
        });
    }

    @Override
    public void onClickAgenda(GuiaConsultaEntity.Data dataItem) {

    }

    @Override
    public void newPage(int offset) {

    }
}
