/*
 * Shows urgency contacts and providers for the user's current location. onCreate checks the login
 * first, then starts location through the view model. When the view model publishes an address,
 * buscaCidadeId extracts city, state and coordinates, and loadUrgencia queries the urgency
 * service. A successful reply is flattened into one list of Prestadores rows. Synthetic rows with
 * an option value mark what each entry is, and the list goes to the adapter. Row callbacks open
 * the map, dial a number (directly or from a chooser dialog), or start GPS navigation.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import br.coop.unimed.cliente.adapter.IUrgenciaAdapterCaller;
import br.coop.unimed.cliente.adapter.UrgenciaAdapter;
import br.coop.unimed.cliente.entity.MapaEntity;
import br.coop.unimed.cliente.entity.UrgenciaEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowDialogListCaller;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.MyLocationBusiness;
import br.coop.unimed.cliente.helper.NavegacaoGps;
import br.coop.unimed.cliente.helper.Phone;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowDialogListIcon;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.StatusGps;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UrgenciaActivity extends ProgressAppCompatActivity implements IUrgenciaAdapterCaller {

    private LocalizacaoCoordenadaViewModel mViewModel;

    private UrgenciaAdapter mAdapter;

    private TextView mInformacao;

    private ListView mListView;

    /**
     * Funcao que inicializa as variaveis e layouts
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgencia, 2004);

        // An invalid login logs the user out and returns before any view or location setup, so
        // mViewModel stays null.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, UrgenciaActivity.this, true);
            return;
        }

        mInformacao = (TextView) findViewById(R.id.informacao);
        // Utiliza o Adapter para compor o layout da lista
        mAdapter = new UrgenciaAdapter(this, new ArrayList<>(), this);

        // Aplica o adaptador na lista
        mListView = (ListView) findViewById(R.id.list_urgencia);
        mListView.setAdapter(mAdapter);

        initLocalizacao();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses showProgress and hideProgress. A null entity changes nothing on screen apart from
     * hiding the progress indicator.
     */
    private void loadUrgencia(String cidade, String uF, String latitude, String logitude) {
        showProgress();
		mGlobals.mSyncService.urgencia(Globals.hashLogin, cidade , uF, latitude, logitude, new Callback<UrgenciaEntity>() {

			@Override
			public void failure(RetrofitError e) {
                hideProgress();
                mGlobals.showMessageService(UrgenciaActivity.this, e);
			}

			@Override
			public void success(UrgenciaEntity entity, Response response) {
				if (entity != null) {
					// Any non-1 Result replaces the list with the server message.
					if (entity.Result != 1) {
                        mInformacao.setText(entity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
					} else if (entity.Data != null) {
                        // Rows are added in a fixed order: SOS (option 0), AloDr (1), then
                        // providers, then SAMU (3). The provider part is a header (option 4)
                        // followed by the server's providers when any exist. With no providers, it
                        // is option 5 if GPS is off, otherwise option 6. For example, SOS and SAMU
                        // on, AloDr off and two providers give the rows 0, 4, p1, p2, 3.
                        List<UrgenciaEntity.Data.Prestadores> prestadores = new ArrayList<>();
                        if (entity.Data.SOS) {
                            UrgenciaEntity.Data.Prestadores prestador = new UrgenciaEntity.Data.Prestadores();
                            prestador.option = 0;
                            // Only the SOS row carries the server's out-of-coverage flag; every
                            // other synthetic row sets it false.
                            prestador.foraArea = entity.Data.SOSForaAreaCobertura;
                            prestador.fones = entity.Data.FonesSOS;
                            prestadores.add(prestador);
                        }
                        if (entity.Data.AloDr) {
                            UrgenciaEntity.Data.Prestadores prestador = new UrgenciaEntity.Data.Prestadores();
                            prestador.option = 1;
                            prestador.foraArea = false;
                            prestador.fones = entity.Data.FonesAloDr;
                            prestadores.add(prestador);
                        }
                        if(entity.Data.prestadores.size() > 0) {
                            UrgenciaEntity.Data.Prestadores prestador = new UrgenciaEntity.Data.Prestadores();
                            prestador.option = 4;
                            prestador.foraArea = false;
                            prestadores.add(prestador);
                            // The server's providers are appended as received, after the header
                            // row.
                            prestadores.addAll(entity.Data.prestadores);
                        } else if (!StatusGps.getStatusGps(UrgenciaActivity.this)) {
                            UrgenciaEntity.Data.Prestadores prestador = new UrgenciaEntity.Data.Prestadores();
                            prestador.option = 5;
                            prestador.foraArea = false;
                            prestadores.add(prestador);
                        } else {
                            UrgenciaEntity.Data.Prestadores prestador = new UrgenciaEntity.Data.Prestadores();
                            prestador.option = 6;
                            prestador.foraArea = false;
                            prestadores.add(prestador);
                        }
                        if(entity.Data.SAMU) {
                            UrgenciaEntity.Data.Prestadores prestador = new UrgenciaEntity.Data.Prestadores();
                            prestador.option = 3;
                            prestador.foraArea = false;
                            prestador.fones = entity.Data.FonesSAMU;
                            prestadores.add(prestador);
                        }

                        mAdapter.setData(prestadores);
                        mListView.setVisibility(View.VISIBLE);
                        mInformacao.setVisibility(View.GONE);
					} else {
                        mInformacao.setText(entity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
					}
				}
                hideProgress();
			}
		});
    }

    /**
     * Funcao que retorna para a activity anterior
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public Context getContext() {
        // The adapter gets mGlobals as its Context rather than this activity.
        return mGlobals;
    }

    @Override
    public void onClickMapa(UrgenciaEntity.Data.Prestadores data) {
        // The street and number are joined with a space; for example, "Rua A" and "100" become
        // "Rua A 100".
        MapaEntity mapa = new MapaEntity(data.nomeFantasia, data.logradouro + " " + data.numero, data.bairro, data.municipio, data.uf, R.drawable.ic_maps_place, data.latitude, data.longitude);


        Intent intent = new Intent(this, MapaActivity.class);
        intent.putExtra("extra_mapa", mapa);
        startActivity(intent);
    }

    @Override
    public void onClickPhone(UrgenciaEntity.Data.Prestadores data) {
        // Option 2 rows dial ddd plus telefone. Every other option dials from the fones list. A
        // failed call requests the phone-number permission with code 0, which
        // onRequestPermissionsResult here does not handle, or shows a warning if the permission is
        // already held.
        if (data.option == 2) {
            if (!Phone.openPhone(this, Phone.format(data.ddd + data.telefone))) {
                final String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?  Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
                if (!Globals.checkPermission(this, PERMISSION)) {
                    Globals.requestPermissions(this, new String[]{PERMISSION}, 0);
                    return;
                } else {
                    new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
                }
            }
        } else {
            // With more than one number, a dialog lists them, each with a phone icon. The chosen
            // number is then dialed by onShowSelectedIndex, which has the same failure handling.
            if (data.fones.size() > 1) {
                final IShowDialogListCaller urgenciaActivity = new IShowDialogListCaller() {
                    @Override
                    public void onShowSelectedIndex(int index, String fone, Object item, int which) {
                        if (!Phone.openPhone(UrgenciaActivity.this, Phone.format(fone))) {
                            final String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?  Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
                            if (!Globals.checkPermission(UrgenciaActivity.this, PERMISSION)) {
                                Globals.requestPermissions(UrgenciaActivity.this, new String[]{PERMISSION}, 0);
                                return;
                            } else {
                                new ShowWarningMessage(UrgenciaActivity.this, getString(R.string.falhar_ao_realizar_ligacao));
                            }
                        }
                    }

                    @Override
                    public Context getContext() {
                        return UrgenciaActivity.this.mGlobals;
                    }

                };

                CharSequence[] fones = data.fones.toArray(new CharSequence[data.fones.size()]);
                int[] icones = new int[fones.length];
                // The icon array is parallel to the numbers, one phone icon per entry.
                for (int i = 0; i < fones.length; i++) icones[i] = R.drawable.ic_maps_local_phone;

                new ShowDialogListIcon(this, null, urgenciaActivity, fones, icones, data, data.option);
            } else {
                if (!Phone.openPhone(this, Phone.format(data.fones.get(0)))) {
                    final String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?  Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
                    if (!Globals.checkPermission(this, PERMISSION)) {
                        Globals.requestPermissions(this, new String[]{PERMISSION}, 0);
                        return;
                    } else {
                        new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
                    }
                }
            }
        }
    }

    @Override
    public void onClickDistancia(UrgenciaEntity.Data.Prestadores data) {
        MapaEntity mapaEntity = new MapaEntity(data.nomeFantasia, data.logradouro + " " + data.numero, data.bairro, data.municipio, data.uf, R.drawable.ic_maps_place, data.latitude, data.longitude);

        // Navigation uses the same street, district, city and state as the map screen, plus an
        // empty final argument.
        NavegacaoGps.iniciarNavegacaoGps(this, mapaEntity.endereco, mapaEntity.bairro, mapaEntity.cidade, mapaEntity.uf, "");
    }

    /**
     * The state name from the Address is turned into its abbreviation by MyLocationBusiness. A
     * null address queries with all parameters empty. The observer in initLocalizacao never passes
     * null.
     */
    public void buscaCidadeId(Address endereco) {
        if (endereco != null) {
            String uF = MyLocationBusiness.getUfSigla(endereco.getAdminArea());
            String cidade = endereco.getLocality();
            LatLng mLatLng = new LatLng(endereco.getLatitude(), endereco.getLongitude());
            loadUrgencia(cidade, uF, String.valueOf(mLatLng.latitude), String.valueOf(mLatLng.longitude));
        } else {
            loadUrgencia("", "", "", "");
        }
    }

    private void initLocalizacao() {
        mViewModel = new ViewModelProvider(this).get(LocalizacaoCoordenadaViewModel.class);
        // Observes the resolved address rather than raw coordinates, because the service needs
        // city and state.
        mViewModel.getEnderecoLiveData().observe(this, endereco -> {
            if (endereco != null) buscaCidadeId(endereco);
        });

        // Without fine-location permission, it only requests it with code 98, and coordinates are
        // fetched once onRequestPermissionsResult sees the permission granted.
        if (!Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
            Globals.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 98);
        else mViewModel.obterCoordenadas(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes location only for request code 98 and a granted permission. The mViewModel null
        // check covers the early return in onCreate. The observer is already registered, so only
        // the coordinate fetch is repeated.
        if (requestCode == 98 && mViewModel != null && Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
            mViewModel.obterCoordenadas(this);
    }
}
