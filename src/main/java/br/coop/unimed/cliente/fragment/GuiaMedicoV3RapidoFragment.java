/*
 * Quick search tab that reads the preset filtro, the last known mLatLng and the cliente from its
 * host GuiaMedicoV3Activity. A search, started from the keyboard action or the button, builds a
 * RequestSimplesV3Entity and opens GuiaMedicoV3ListaPrestadoresActivity for a result; a RESULT_OK
 * reply moves the host to page 1. Two panels show whether location can be used, and coming back
 * from the location settings checks again. The three filter hooks inherited from
 * FragmentGuiaMedicoV3 are empty here.
 */
package br.coop.unimed.cliente.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.coop.unimed.cliente.GuiaMedicoV3Activity;
import br.coop.unimed.cliente.GuiaMedicoV3ListaPrestadoresActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.StatusGps;
import br.coop.unimed.cliente.layout.EditTextCustom;

/**
 * Quick search tab of the medical guide: one free text (name, specialty or service) searched
 * around the device position, or within the beneficiary's Unimed when no position is known.
 */
public class GuiaMedicoV3RapidoFragment extends FragmentGuiaMedicoV3 {

    private EditText mEdtBusca;
    private View mClLocalizacaoAtiva, mClLocalizacaoDesativada;

    public static GuiaMedicoV3RapidoFragment newInstance() {
        return new GuiaMedicoV3RapidoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guia_medico_v3_rapido, container, false);

        // These assign inherited fields. The casts require the application context to be Globals
        // and the host to be GuiaMedicoV3Activity, otherwise a ClassCastException is thrown.
        mGlobals = (Globals) getActivity().getApplicationContext();
        mActivity = (GuiaMedicoV3Activity) getActivity();

        mClLocalizacaoAtiva = view.findViewById(R.id.cl_localizacao_ativa);
        mClLocalizacaoDesativada = view.findViewById(R.id.cl_localizacao_desativada);
        mClLocalizacaoDesativada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system location settings. When the user returns, onActivityResult
                // matches REQEST_CODE_ACTIVITY_GPS and runs verificaGps whatever the result code.
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GuiaMedicoV3Activity.REQEST_CODE_ACTIVITY_GPS);
            }
        });

        mEdtBusca = view.findViewById(R.id.edt_busca);
        // A text brought from the home search box starts the tab filled in.
        if (!TextUtils.isEmpty(mActivity.filtro)) {
            mEdtBusca.setText(mActivity.filtro);
        }
        // Only the keyboard's search action runs the search and consumes the event; other actions
        // return false, so the default handling goes on.
        mEdtBusca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pesquisar();
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.btn_buscar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pesquisar();
            }
        });

        // Runs after both panels are found, because verificaGps does nothing while
        // mClLocalizacaoAtiva is null.
        verificaGps();

        return view;
    }

    private void pesquisar() {
        // Hides the keyboard before leaving for the result list.
        KeyboardHelper.hideKeyboardNew(mActivity);

        GuiaMedicoV3Entity.RequestSimplesV3Entity request = new GuiaMedicoV3Entity.RequestSimplesV3Entity();
        // Fixed paging and radius: the first page, 20 records, raio 100, all sent as strings.
        request.raio = "100";
        request.pagina = "1";
        request.qtdRegistros = "20";
        request.filtro = mEdtBusca.getText().toString().trim();
        // Without a known position both coordinates go as empty strings rather than null; with
        // mLatLng set, a latitude of -30.03 becomes the text "-30.03".
        request.latitude = "";
        request.longitude = "";
        if (mActivity.mLatLng != null) {
            request.latitude = String.valueOf(mActivity.mLatLng.latitude);
            request.longitude = String.valueOf(mActivity.mLatLng.longitude);
        }
        // The Unimed code is filled in whether or not coordinates are present, so the request
        // carries both.
        request.codUnimed = getCodigoUnimed();
        // Without a cliente, plano, rede and carteirinha stay unset in the request.
        if (mActivity.cliente != null) {
            request.plano = mActivity.cliente.planoId;
            request.rede = mActivity.cliente.redeId;
            request.carteirinha = mActivity.cliente.carteira;
        }

        Intent intent = new Intent(getActivity(), GuiaMedicoV3ListaPrestadoresActivity.class);
        intent.putExtra("request", request);
        // identificado is true only for a cliente that has a carteira; a cliente whose carteira is
        // null counts as not identified.
        intent.putExtra("identificado", mActivity.cliente != null && mActivity.cliente.carteira != null);
        // 123 comes back with RESULT_OK when the list asks for the detailed search.
        startActivityForResult(intent, GuiaMedicoV3Activity.REQEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GuiaMedicoV3Activity.REQEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK for REQEST_CODE switches the host to page index 1; any other reply
            // from the list leaves this tab showing.
            mActivity.setCurrentPage(1);
        } else if (requestCode == GuiaMedicoV3Activity.REQEST_CODE_ACTIVITY_GPS) {
            verificaGps();
        }
    }

    /**
     * Shows the panel that matches the location state; the disabled panel opens the location
     * settings.
     */
    public void verificaGps() {
        // Public and callable from outside, so it skips all work until onCreateView has set the
        // host and the panels.
        if (mActivity != null && mClLocalizacaoAtiva != null) {
            // Location counts as active only when StatusGps reports it on and fine or coarse
            // permission is granted. With GPS on and only coarse permission, the active panel
            // shows; with GPS off, the disabled panel shows whatever the permissions.
            boolean ativa = StatusGps.getStatusGps(mActivity)
                    && (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            // The two visibilities are always opposite, so exactly one panel is shown at a time.
            mClLocalizacaoAtiva.setVisibility(ativa ? View.VISIBLE : View.GONE);
            mClLocalizacaoDesativada.setVisibility(ativa ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * This and the two hooks below have empty bodies, so the parent's filter calls do nothing on
     * this tab.
     */
    @Override
    public void setFiltro(EditTextCustom edtFiltro, GuiaMedicoEntity.Data item, String textoHint) {
    }

    @Override
    public void initEditFiltro(EditTextCustom edtFiltro) {
    }

    @Override
    public void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String title, GuiaMedicoEntity.Data filtro, String edtSearch) {
    }
}
