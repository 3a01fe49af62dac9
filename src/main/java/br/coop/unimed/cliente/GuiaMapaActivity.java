package br.coop.unimed.cliente;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.entity.MapaEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.NavegacaoGps;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one address of a provider on the map. The "guia" and "endereco" extras come either from
 * the V3 guide (GuiaMedicoV3Entity) or from the dental and national guides
 * (GuiaConsultaResponseEntity). Unlike MapaActivity it needs no login, as the guides do not.
 */
public class GuiaMapaActivity extends ProgressAppCompatActivity implements OnMapReadyCallback {

    private MapaEntity mMapa;
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa, 0);

        mMapa = criaMapa();
        ((TextView) findViewById(R.id.nome)).setText(mMapa.nome);
        ((TextView) findViewById(R.id.endereco)).setText(mMapa.endereco);
        ((TextView) findViewById(R.id.bairro)).setText(mMapa.bairro);
        findViewById(R.id.bairro).setVisibility(TextUtils.isEmpty(mMapa.bairro) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.cidade_uf)).setText(mMapa.cidade + " / " + mMapa.uf);

        ((MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(this);
    }

    /**
     * Gathers name, address and coordinates from whichever guide family sent the extras.
     */
    private MapaEntity criaMapa() {
        Object guia = getIntent().getSerializableExtra("guia");
        Object endereco = getIntent().getSerializableExtra("endereco");
        MapaEntity mapa = new MapaEntity();

        if (endereco instanceof GuiaMedicoV3Entity.Enderecos) {
            GuiaMedicoV3Entity.Enderecos end = (GuiaMedicoV3Entity.Enderecos) endereco;
            mapa.endereco = TextUtils.isEmpty(end.num) ? end.descricao : end.descricao + ", " + end.num;
            mapa.bairro = end.bairro;
            mapa.cidade = end.cidade;
            mapa.uf = end.sgEstado;
            mapa.latitude = end.latitude != null ? String.valueOf(end.latitude) : null;
            mapa.longitude = end.longitude != null ? String.valueOf(end.longitude) : null;
        } else if (endereco instanceof GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos) {
            GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos end = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos) endereco;
            mapa.endereco = TextUtils.isEmpty(end.numEndereco) ? end.descricaoEndereco : end.descricaoEndereco + ", " + end.numEndereco;
            mapa.bairro = end.bairro;
            if (end.cidade != null) {
                mapa.cidade = end.cidade.nmCidade;
                mapa.uf = end.cidade.sgUF;
            }
            mapa.latitude = end.latitude;
            mapa.longitude = end.longitude;
        }

        if (guia instanceof GuiaMedicoV3Entity.ResponseV3DetalheEntity) {
            GuiaMedicoV3Entity.ResponseV3DetalheEntity detalhe = (GuiaMedicoV3Entity.ResponseV3DetalheEntity) guia;
            if (detalhe.Data != null && detalhe.Data.size() > 0) {
                mapa.nome = detalhe.Data.get(0).nmPrestador;
            }
        } else if (guia instanceof GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) {
            GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador prestador = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) guia;
            if (prestador.prestador != null) {
                mapa.nome = prestador.prestador.nomePrestador;
            }
        }
        return mapa;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (!TextUtils.isEmpty(mMapa.latitude) && !TextUtils.isEmpty(mMapa.longitude)) {
            marcaLocal(new LatLng(Double.valueOf(mMapa.latitude), Double.valueOf(mMapa.longitude)));
        } else if (Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Without coordinates the address is geocoded.
            LocalizacaoCoordenadaViewModel viewModel = new ViewModelProvider(this).get(LocalizacaoCoordenadaViewModel.class);
            viewModel.getLatlngLiveData().observe(this, new Observer<LatLng>() {
                @Override
                public void onChanged(LatLng latLng) {
                    if (latLng != null) {
                        marcaLocal(latLng);
                    }
                }
            });
            viewModel.obterLatLongDeEndereco(this, mMapa.toString() + ", " + getString(R.string.brasil));
        }
    }

    private void marcaLocal(LatLng latLng) {
        mMap.addMarker(new MarkerOptions().position(latLng).title(mMapa.nome).snippet(mMapa.endereco));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mapa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_mapa) {
            NavegacaoGps.iniciarNavegacaoGps(this, mMapa.endereco, mMapa.bairro, mMapa.cidade, mMapa.uf, "");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
