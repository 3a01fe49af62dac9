/*
 * Shows the contact groups returned by the sync service, ordered by how close their contacts are
 * to the device, and lets the user call or map a contact. After the login check, onCreate sets up
 * the views and initLocalizacao. That method observes the view model's location LiveData and
 * either fetches coordinates or asks for location permission. Every location it receives is stored
 * in the static localizacao and triggers loadContato. If permission is denied, the list is loaded
 * at once without a new location. loadContato sorts the result through ordenaListContatos, which
 * turns the coordinates of each contact into whole kilometres with getDistance.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import br.coop.unimed.cliente.adapter.ContatoExpanableAdapter;
import br.coop.unimed.cliente.adapter.IContatoAdapterCaller;
import br.coop.unimed.cliente.entity.ContatoEntity;
import br.coop.unimed.cliente.entity.MapaEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.Phone;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContatoActivity extends ProgressAppCompatActivity implements IContatoAdapterCaller {

    private TextView mTelefone;
    private TextView mInformacao;
    private ExpandableListView mListView;
    private ContatoExpanableAdapter mAdapter;
    public static final int PERMISSIONS_REQUEST = 98;
    /**
     * The field is static and written by the location observer, so a value from an earlier visit
     * can still be used. While it is null, getDistance returns -1 for every contact.
     */
    private static Location localizacao;
    private LocalizacaoCoordenadaViewModel mViewModel;

    /**
     * Returns the distance from the stored location in whole kilometres, or -1 when either
     * coordinate is empty or no location is known. A coordinate that is not numeric makes
     * Double.valueOf throw NumberFormatException.
     */
    public static int getDistance(String latitudeContato, String longitudeContato) {

        int distancia = -1;

        if (!TextUtils.isEmpty(latitudeContato) && !TextUtils.isEmpty(longitudeContato) && localizacao != null) {


            double lat2 = Double.valueOf(latitudeContato);
            double lng2 = Double.valueOf(longitudeContato);

            if (localizacao != null) {
                Location locationB = new Location("point B");

                locationB.setLatitude(lat2);
                locationB.setLongitude(lng2);

                double distance = -1;
                distance = localizacao.distanceTo(locationB);
                // The cast applies before the division, so 2500.7 m becomes 2500 and then 2 km;
                // any distance under 1000 m gives 0.
                distancia = (int) distance / 1000; //converte metros em Km
            }

        }

        return distancia;


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato, 2015);

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        } else {

            mTelefone = findViewById(R.id.telefone_contato);
            mInformacao = findViewById(R.id.informacao);
            mAdapter = new ContatoExpanableAdapter(ContatoActivity.this, new ArrayList<>(), this);
            mListView = findViewById(R.id.list_contato);
            mListView.setAdapter(mAdapter);

            LinearLayout layoutPhone = findViewById(R.id.container_telefone);

            layoutPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the call cannot be opened and the phone permission is missing, the code
                    // asks for it and returns without showing a warning. READ_PHONE_NUMBERS is
                    // used from Android 11 (R) on, and READ_PHONE_STATE before. Request code 0 is
                    // not PERMISSIONS_REQUEST, so onRequestPermissionsResult ignores the answer.
                    if (!Phone.openPhone(ContatoActivity.this, Phone.format(mTelefone.getText().toString()))) {
                        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                                Manifest.permission.READ_PHONE_NUMBERS :
                                Manifest.permission.READ_PHONE_STATE;
                        if (!Globals.checkPermission(ContatoActivity.this, permission)) {
                            Globals.requestPermissions(ContatoActivity.this, new String[]{permission}, 0);
                            return;
                        }

                        new ShowWarningMessage(ContatoActivity.this, getString(R.string.falhar_ao_realizar_ligacao));
                    }
                }
            });


            // The contact list is loaded from the location observer, or directly when the location
            // permission is denied.
            initLocalizacao();

            Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                    getResources().getString(R.string.page),
                    getResources().getString(R.string.contatos),
                    false, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadContato() {

        showProgress();
        // Only a Result of 1 with non-null Data fills the list. Any other reply shows Message in
        // place of the list. A null entity only hides the progress indicator and changes nothing
        // else.
        mGlobals.mSyncService.contatos(Globals.hashLogin, "", new Callback<ContatoEntity>() {

            @Override
            public void success(ContatoEntity contatoEntity, Response response) {

                if (contatoEntity != null) {

                    if (contatoEntity.Result != 1) {
                        mInformacao.setText(contatoEntity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {

                        if (contatoEntity.Data != null) {
                            // On success the Message field holds the number shown in the header
                            // and dialled by the header tap.
                            mTelefone.setText(contatoEntity.Message);
                            mAdapter.setData(ordenaListContatos(contatoEntity.Data));

                            // This runs after setData so that getGroupCount reflects the new
                            // groups, and every group starts expanded.
                            for (int i = 0; i < mAdapter.getGroupCount(); i++)
                                mListView.expandGroup(i);

                            mListView.setVisibility(View.VISIBLE);
                            mInformacao.setVisibility(View.GONE);
                        } else {
                            mInformacao.setText(contatoEntity.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    }
                }

                hideProgress();
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                hideProgress();
                mGlobals.showMessageService(ContatoActivity.this, retrofitError);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }


    @Override
    public Context getContext() {
        // Supplies mGlobals, not the activity, as the context of the IContatoAdapterCaller
        // interface.
        return mGlobals;
    }

    @Override
    public void onClickMapa(ContatoEntity.Data.CONTATOS contato, String cidade) {

        // The map screen gets the contact's SETOR and ENDERECO, the group's city and the fixed
        // state "RS" in the "extra_mapa" extra.
        MapaEntity mapaEntity = new MapaEntity(contato.SETOR, contato.ENDERECO, "", cidade, "RS", R.drawable.ic_maps_place, "", "");
		
        Intent callMapa = new Intent(this, MapaActivity.class);
        callMapa.putExtra("extra_mapa", mapaEntity);
        startActivity(callMapa);

    }

    @Override
    public void onClickPhone(ContatoEntity.Data.CONTATOS contato) {

        // The event is logged before the call is tried, so it is recorded even when the call
        // fails.
        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                getResources().getString(R.string.action),
                getResources().getString(R.string.contatos_ligou_contato),
                false, this);

        if (!Phone.openPhone(this, Phone.format(contato.TELEFONES))) {
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                    Manifest.permission.READ_PHONE_NUMBERS :
                    Manifest.permission.READ_PHONE_STATE;
            if (!Globals.checkPermission(this, permission)) {
                Globals.requestPermissions(this, new String[]{permission}, 0);
                return;
            }

            new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
        }

    }

    /**
     * Gives each group the smallest known distance among its contacts, then sorts the groups in
     * place in ascending order and returns the same list. For contacts at 5, -1 and 3 km, the
     * group gets 3. A group with no known distance keeps 99999 and sorts after the groups with a
     * known distance.
     */
    public List<ContatoEntity.Data> ordenaListContatos(List<ContatoEntity.Data> retornoContato) {

        for (int i = 0; i < retornoContato.size(); i++) {

            ContatoEntity.Data data = retornoContato.get(i);

            if (data != null) {

                int menor = 99999;

                for (ContatoEntity.Data.CONTATOS contato : data.CONTATOS) {

                    int distancia = getDistance(contato.latitude, contato.longitude);

                    if (distancia >= 0 && menor > distancia)
                        menor = distancia;
                }

                data.distancia = menor;
                retornoContato.set(i, data);
            }

        }

        // Collections.sort is stable, so groups with equal distances, such as all groups at 99999
        // when no location is known, keep the order the server sent.
        Collections.sort(retornoContato, new Comparator<ContatoEntity.Data>() {
            @Override
            public int compare(ContatoEntity.Data o1, ContatoEntity.Data o2) {

                if (o1.distancia > o2.distancia) {
                    return 1;
                } else {
                    if (o1.distancia < o2.distancia) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        });
        return retornoContato;
    }

    @Override
    public void onClickExpanable(int positionList) {

        // The position comes from the adapter when a group is expanded, and the list scrolls so
        // that the group is visible.
        mListView.smoothScrollToPosition(positionList);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request is handled here. When permission is granted, fetching
        // coordinates leads to loadContato through the observer. When it is denied, the list loads
        // immediately using whatever location is already stored.
        if (requestCode == PERMISSIONS_REQUEST) {
            if (Globals.checkPermission(ContatoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (mViewModel != null) {
                    mViewModel.obterCoordenadas(ContatoActivity.this);
                }

            } else {
                loadContato();
            }
        }
    }

    private void initLocalizacao() {
        mViewModel = new ViewModelProvider(this).get(LocalizacaoCoordenadaViewModel.class);
        LiveData<Location> locationLiveData = mViewModel.getLocationLiveData();
        // The observer is bound to this activity's lifecycle. Every location it emits calls the
        // service again, so several emissions cause several loads. The lambda parameter shadows
        // the static field, which is why the assignment names the class.
        locationLiveData.observe(this, localizacao -> {
            ContatoActivity.localizacao = localizacao;
            loadContato();
        });

        // Without permission, the answer arrives in onRequestPermissionsResult under
        // PERMISSIONS_REQUEST. With permission, coordinates are fetched directly.
        if (!Globals.checkPermission(ContatoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Globals.requestPermissions(ContatoActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST);
        } else {
            mViewModel.obterCoordenadas(this);
        }
    }
}
