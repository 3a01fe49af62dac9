/*
 * Builds the dialog from the request stored in its arguments and sets the checkbox and radius
 * buttons from that request's fields. The request's runtime type decides which fields are read and
 * which slot of resposta receives it. "Aplicar" writes the choices back into that same request
 * object before reporting it. setCaller must run before either button is tapped, because both
 * listeners call mCaller without a null check.
 */
package br.coop.unimed.cliente.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity.RequestDetalhadoV3Entity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity.RequestSimplesV3Entity;

/**
 * Filters a guide result list by urgency and search radius. Filtering reports the request it was
 * opened with (the other one null) holding the chosen urgencia and raio; the second button asks
 * for the detailed search.
 */
public class GuiaMedicoFiltroDialog extends DialogFragment {

    /**
     * Radius choices in km. Each value is also used as its RadioButton's id, so the checked id
     * read back is the radius itself: picking 25 gives id 25 and raio "25". All values are
     * positive, so they never clash with the -1 that RadioGroup returns when nothing is checked.
     */
    private static final int[] RAIOS = {5, 10, 25, 50, 100};
    /**
     * Not stored in the arguments, so it stays null until setCaller is called.
     */
    private iResponse mCaller;

    public interface iResponse {
        void resposta(RequestSimplesV3Entity simples, RequestDetalhadoV3Entity detalhado);
        void goBuscaDetalhada();
    }

    public static GuiaMedicoFiltroDialog newInstance(RequestSimplesV3Entity request) {
        return criar(request);
    }

    public static GuiaMedicoFiltroDialog newInstance(RequestDetalhadoV3Entity request) {
        return criar(request);
    }

    /**
     * Both overloads end here. The request is saved as Serializable under "request", and
     * onCreateView recovers its type with instanceof.
     */
    private static GuiaMedicoFiltroDialog criar(java.io.Serializable request) {
        GuiaMedicoFiltroDialog dialog = new GuiaMedicoFiltroDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("request", request);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setCaller(iResponse caller) {
        mCaller = caller;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_guia_medico_filtro, container, false);
        final Object request = getArguments().getSerializable("request");
        // Any request that is not a RequestSimplesV3Entity is cast as a detailed one.
        final boolean simples = request instanceof RequestSimplesV3Entity;
        String raio = simples ? ((RequestSimplesV3Entity) request).raio : ((RequestDetalhadoV3Entity) request).raio;

        final CheckBox urgencia = view.findViewById(R.id.chk_urgencia);
        urgencia.setChecked(simples ? ((RequestSimplesV3Entity) request).urgencia : ((RequestDetalhadoV3Entity) request).urgencia);

        final RadioGroup rgRaio = view.findViewById(R.id.rg_raio);
        for (int km : RAIOS) {
            RadioButton botao = new RadioButton(getContext());
            botao.setId(km);
            botao.setText(getString(R.string.distancia_km, km));
            rgRaio.addView(botao);
            // The button whose km text equals the request's raio starts checked. A null raio or a
            // value not in RAIOS, such as "30", leaves every button unchecked.
            if (String.valueOf(km).equals(raio)) botao.setChecked(true);
        }

        view.findViewById(R.id.btn_aplicar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the id is -1, so this gives null and the request keeps its
                // previous raio.
                String raioEscolhido = rgRaio.getCheckedRadioButtonId() > 0 ? String.valueOf(rgRaio.getCheckedRadioButtonId()) : null;
                dismiss();
                if (simples) {
                    // The choices are written into the request object read from the arguments, and
                    // that same object is what the caller receives.
                    RequestSimplesV3Entity filtro = (RequestSimplesV3Entity) request;
                    filtro.urgencia = urgencia.isChecked();
                    if (raioEscolhido != null) filtro.raio = raioEscolhido;
                    mCaller.resposta(filtro, null);
                } else {
                    RequestDetalhadoV3Entity filtro = (RequestDetalhadoV3Entity) request;
                    filtro.urgencia = urgencia.isChecked();
                    if (raioEscolhido != null) filtro.raio = raioEscolhido;
                    mCaller.resposta(null, filtro);
                }
            }
        });
        // Ignores the checkbox and radius choices and only hands control to the detailed search.
        view.findViewById(R.id.btn_busca_detalhada).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCaller.goBuscaDetalhada();
            }
        });
        return view;
    }
}
