/*
 * Hosts the dental guide fragment and keeps the device's latest coordinates and address in public
 * fields. onCreate reads an optional request, forwards requests that carry a CD_UNIMED filter to
 * GuiaConsultaActivity, adds GuiaDentalFragment on a fresh start and begins the location lookup.
 * initLocalizacao observes a LocalizacaoCoordenadaViewModel and asks it for coordinates only once
 * the fine-location permission is held. If the permission is missing, it requests it with code 98,
 * and onRequestPermissionsResult runs initLocalizacao again after a grant.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import br.coop.unimed.cliente.entity.GuiaDentalRequestEntity;
import br.coop.unimed.cliente.fragment.GuiaDentalFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.LocalizacaoCoordenadaViewModel;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

import com.google.android.gms.maps.model.LatLng;

public class GuiaDentalActivity extends ProgressAppCompatActivity {
    public Address mEndereco;
    public LatLng mLatLng;
    /**
     * Set to true only when a request arrived in the Intent.
     */
    public boolean mGuiaRapido;
    public GuiaDentalRequestEntity mGuiaRequest;
    public LocalizacaoCoordenadaViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_dental, 2601);

        mGuiaRapido = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("request")) {
                mGuiaRequest = (GuiaDentalRequestEntity) getIntent().getSerializableExtra("request");
                mGuiaRapido = true;

                // With a CD_UNIMED filter, the same request is forwarded to the national list.
                // This activity still finishes its own setup below and is not closed.
                if (!TextUtils.isEmpty(mGuiaRequest.getFilter("CD_UNIMED"))) {
                    Intent it = new Intent(this, GuiaConsultaActivity.class);
                    it.putExtra("request", mGuiaRequest);
                    startActivity(it);
                }
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragment = fragmentManager.beginTransaction();
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            fragment.add(R.id.ll_guia_dental, GuiaDentalFragment.newInstance());
        }
        fragment.commitAllowingStateLoss();

        initLocalizacao();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    @Override
    public void onRequestPermissionsResult(int permReqCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant for request 98 restarts the lookup; a denial leaves mLatLng and mEndereco
        // unset.
        if (permReqCode == 98) {
            if (Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                initLocalizacao();
            }
        }
    }

    private void initLocalizacao() {
        // The ViewModel is scoped to this activity, so the rerun after a permission grant gets the
        // same instance.
        mViewModel = new ViewModelProvider(this).get(LocalizacaoCoordenadaViewModel.class);
        mViewModel.getLatlngLiveData().observe(this,
            new Observer<LatLng>() {
                @Override
                public void onChanged(@Nullable LatLng latLng) {
                    // Null values are skipped, so the field keeps the last known position.
                    if (latLng != null)
                        mLatLng = latLng;
                }
            });

        mViewModel.getEnderecoLiveData().observe(this, new Observer<Address>() {
            @Override
            public void onChanged(@Nullable Address endereco) {
                if (endereco != null)
                    mEndereco = endereco;
            }
        });

        // Without the permission the lookup is deferred; code 98 routes the user's answer back to
        // onRequestPermissionsResult.
        if (!Globals.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Globals.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 98);
            return;
        }

        mViewModel.obterCoordenadas(this);
    }
}
