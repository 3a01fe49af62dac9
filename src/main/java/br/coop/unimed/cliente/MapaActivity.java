/*
 * Shows one place, passed in as a MapaEntity extra, on a Google map with a single marker, with its
 * name and address in text views. onCreate fills the text views and asks the MapFragment for the
 * map. onMapReady then checks Google Play services and shows the user's location when both
 * location permissions are held. It then drops the marker at the entity's own latitude and
 * longitude, or geocodes its address first through LocalizacaoCoordenadaViewModel, whose LiveData
 * observer calls initMap when a coordinate arrives. Without fine location, the lookup waits for
 * the permission answer under request code 98.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import br.coop.unimed.cliente.entity.MapaEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.NavegacaoGps;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

// Activity para exibir um local no mapa
public class MapaActivity extends ProgressAppCompatActivity implements OnMapReadyCallback{

    // Informações da Activity
    private static final boolean VERSAO_COM_ROTA = false;
    /**
     * Place to show; stays null when the intent has no "extra_mapa" extra, and most later steps
     * check it before reading it.
     */
    private MapaEntity mMapaEntity;
    private MapFragment mapFragment;
    /**
     * Set in onMapReady; initMap relies on it, so a marker can only be added after the map
     * callback has run.
     */
    private GoogleMap map;

    /**
     * Last coordinate delivered by the geocoding LiveData.
     */
    private LatLng mLatLng;
    private LatLng mPositionUnimed;

    // Metódo para criar a Activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // apontar para o xml correspondente
        setContentView(R.layout.activity_mapa, 0);

        // Sair da conta se o Usuário e hashLogin forem inválidos
        if (!mGlobals.validaLogin()) {
            // An invalid login signs the user out and returns before any view or map setup, so the
            // map is never requested.
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mPositionUnimed = new LatLng(-21.7898678, -48.181092);

        // obter a intent para acessar os parâmetros
        Intent intent = getIntent();

        // verificar a intent se não é nula
        if (intent != null) {
            // A missing extra leaves mMapaEntity null; the labels then keep their layout text and
            // onMapReady draws no marker.
            mMapaEntity = (MapaEntity) intent.getSerializableExtra("extra_mapa");
            // Each empty field hides its own label so no blank line is shown; the city line
            // depends only on the city, so a city "X" with state "SP" reads "X / SP", while a city
            // with an empty state still shows "X / ".
            if (mMapaEntity != null) {
                ((TextView) findViewById(R.id.nome)).setText(mMapaEntity.nome);
                ((TextView) findViewById(R.id.endereco)).setText(mMapaEntity.endereco);
                (findViewById(R.id.endereco)).setVisibility(TextUtils.isEmpty(mMapaEntity.endereco) ? View.GONE : View.VISIBLE);
                ((TextView) findViewById(R.id.bairro)).setText(mMapaEntity.bairro);
                (findViewById(R.id.bairro)).setVisibility(TextUtils.isEmpty(mMapaEntity.bairro) ? View.GONE : View.VISIBLE);
                ((TextView) findViewById(R.id.cidade_uf)).setText(mMapaEntity.cidade + " / " + mMapaEntity.uf);
                (findViewById(R.id.cidade_uf)).setVisibility(TextUtils.isEmpty(mMapaEntity.cidade) ? View.GONE : View.VISIBLE);
            }
        }

        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        // Registers this activity as the OnMapReadyCallback; the marker and camera move all happen
        // from onMapReady once the map is delivered.
        mapFragment.getMapAsync(this);
        mapFragment.onCreate(savedInstanceState);

    }

    // Carrega o mapa
    private void initMap(LatLng latLng) {
        // A null coordinate draws nothing, and a non-null one is only produced when mMapaEntity is
        // set, so the entity fields read below are available.
        if (latLng != null) {
            MarkerOptions markerOptions;
            // A positive icone is used as a drawable resource id for the pin; zero or less keeps
            // the map's default marker.
            if (mMapaEntity.icone > 0) {
                markerOptions = createCheckIn(latLng, mMapaEntity.nome, mMapaEntity.endereco, mMapaEntity.icone);
            }
            else {
                markerOptions = createCheckIn(latLng, mMapaEntity.nome, mMapaEntity.endereco);
            }

            // Centres the camera on the point at zoom level 16 before adding the marker.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            if (markerOptions != null && cameraUpdate != null) {
                map.animateCamera(cameraUpdate);
                map.addMarker(markerOptions);
            }
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    // Cria o pin do mapa
    private MarkerOptions createCheckIn(LatLng latLng, String nomePin, String enderecoPin, int iconPin) {
        // Returns null for a null coordinate; otherwise a marker titled with the name, with the
        // address as its info-window snippet and the drawable resource iconPin as its image.
        if (latLng != null) {
            MarkerOptions marker = new MarkerOptions()
                    .position(latLng);
            marker.title(nomePin);
            marker.snippet(enderecoPin);
            marker.icon(BitmapDescriptorFactory.fromResource(iconPin));
            return marker;
        }

        return null;
    }

    // Cria o pin do mapa sem ícone
    private MarkerOptions createCheckIn(LatLng latLng, String nomePin, String enderecoPin) {
        // Same as the four-argument overload but keeps the map's default marker image.
        if (latLng != null) {
            MarkerOptions marker = new MarkerOptions()
                    .position(latLng);
            marker.title(nomePin);
            marker.snippet(enderecoPin);
            return marker;
        }

        return null;
    }

    // Metódo para criar o menu no App Bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflar / criar o menu no app bar
        getMenuInflater().inflate(R.menu.mapa, menu);
        return true;
    }

    // Metódo para criar eventos quando um item no menu App Bar for clicado
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // obter o ID do item clicado
        int id = item.getItemId();

        // The up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else if(id == R.id.action_mapa && mMapaEntity != null) {
            // The route action only runs when a place was loaded; it hands the address parts to
            // NavegacaoGps with an empty final argument. With no place, the item falls through to
            // the superclass.
            NavegacaoGps.iniciarNavegacaoGps(this, mMapaEntity.endereco, mMapaEntity.bairro, mMapaEntity.cidade, mMapaEntity.uf,
                    "");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Verificar se o serviço de mapa está habilitado
        int api = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS stops here without touching the map; only missing services
        // and an outdated version get a warning dialog, and other codes return silently.
        if (api != ConnectionResult.SUCCESS) {

            if (api == ConnectionResult.SERVICE_MISSING) {
                new ShowWarningMessage(this, getString(R.string.alerta), getString(R.string.ok),
                        R.drawable.ic_alert_warning, getString(R.string.servicos_google_play_faltando));
            } else if (api == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                new ShowWarningMessage(this, getString(R.string.alerta), getString(R.string.ok),
                        R.drawable.ic_alert_warning, getString(R.string.versao_instalada_servicos_google_play_desatualizada));
            }
            return;
        }

        // força uma validação para verificar se a Activity foi carregada corretamente
        if (mapFragment == null)
            return;

        // carregar objeto do mapa
        map = googleMap;

        // desativar o botão de localização do usuário do próprio mapa
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // exibir a localização do usuário se houver permissão
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The location dot needs both fine and coarse permission; the map's own my-location
            // button was turned off above, so only the dot appears.
            map.setMyLocationEnabled(true);
        }

        // Stored coordinates win over the address: latitude "10.5" and longitude "-20.25" go
        // straight to initMap, while empty ones send "street, district, city, state, country" to
        // the geocoder. A missing place or null address calls initMap(null), which leaves the map
        // without a marker.
        if (mMapaEntity != null && mMapaEntity.endereco != null) {

            if (!TextUtils.isEmpty(mMapaEntity.latitude) && !TextUtils.isEmpty(mMapaEntity.longitude)) {
                double latitude = Double.valueOf(mMapaEntity.latitude);
                double longitude = Double.valueOf(mMapaEntity.longitude);
                initMap(new LatLng(latitude, longitude));
            } else {
                initLocalizacao(mMapaEntity.endereco + ", " + mMapaEntity.bairro + ", " + mMapaEntity.cidade + ", " + mMapaEntity.uf + ", " + getString(R.string.brasil));
            }
        } else {
            initMap(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only on request code 98, the one initLocalizacao uses, and only once fine location
        // is granted; a refusal leaves the map without a marker. The lookup runs here because
        // initLocalizacao skipped it while permission was missing.
        if (requestCode == 98 && Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

            if (mMapaEntity != null && mMapaEntity.endereco != null && TextUtils.isEmpty(mMapaEntity.latitude) && TextUtils.isEmpty(mMapaEntity.longitude)) {

                // obter a coordenada geográfica a partir do endereço informado
                if (mViewModel != null) {
                    mViewModel.obterLatLongDeEndereco(this, mMapaEntity.endereco + ", " + mMapaEntity.bairro + ", " + mMapaEntity.cidade + ", " + mMapaEntity.uf + ", " + getString(R.string.brasil));
                }
            }
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the Context.
        return this;
    }

    /**
     * Created in initLocalizacao; stays null when the place already had coordinates.
     */
    private LocalizacaoCoordenadaViewModel mViewModel;

    private void initLocalizacao(String endereco) {

        // The model is scoped to this activity and the observer to its lifecycle, so results are
        // delivered only while the activity is alive. Null coordinates from the lookup are
        // ignored, leaving the map unmarked.
        mViewModel =  new ViewModelProvider(this).get(LocalizacaoCoordenadaViewModel.class);
        mViewModel.getLatlngLiveData().observe(this, new Observer<LatLng>() {
            @Override
            public void onChanged(LatLng latLng) {
                if (latLng != null) {
                    mLatLng = latLng;
                    initMap(mLatLng);
                }
            }
        });

        // Without fine location the lookup is deferred: the request with code 98 is answered in
        // onRequestPermissionsResult, which starts the same lookup.
        if (!Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Globals.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 98);
        } else {
            mViewModel.obterLatLongDeEndereco(this, endereco);
        }
    }


}
