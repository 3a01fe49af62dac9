/*
 * Collects the plan simulator's filters and sends them to postSimuladorPlano. Continuing turns the
 * four segmentation checkboxes and the five radio groups into short letter codes in a
 * SimuladorPlanoEntity.Request. validaCamposObrigatorios then colours each section title red or
 * grey, and the request goes out only when every section is filled. A Result of 1 hands the
 * response to SimuladorPlanosActivity.openSimuladorPlanoFragment. A Result of 99 opens a warning
 * with this fragment as caller, and acknowledging it signs out through onShowWarningMessage. The
 * host must be SimuladorPlanosActivity and the application object must be Globals.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.SimuladorPlanosActivity;
import br.coop.unimed.cliente.entity.SimuladorPlanoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the warning callback so a dialog opened with code 99 can report back here.
 */
public class SimuladorFragment extends Fragment implements IShowWarningMessageCaller {
    private SimuladorPlanosActivity mActivity;
    private Globals mGlobals;
    /**
     * Section titles, recoloured red or grey by validaCamposObrigatorios.
     */
    private TextView mTxtTipoContratacao;
    private TextView mTxtTipoSegmentacao;
    private TextView mTxtAbrangencia;
    private TextView mTxtAcomodacao;
    private TextView mTxtTipoCoparticipacao;
    private TextView mTxtFormacaoPreco;

    /**
     * Segmentation uses checkboxes, so any combination of the four may be selected.
     */
    private CheckBox mRbAmbulatorial;
    private CheckBox mRbHospComObstetricia;
    private CheckBox mRbHospSemObstetricia;
    private CheckBox mRbOdontologia;

    /**
     * Each of these groups yields one code through its own getter below.
     */
    private RadioGroup mRgTipoContratacao;
    private RadioGroup mRgAbrangencia;
    private RadioGroup mRgAcomodacao;
    private RadioGroup mRgTipoCoparticipacao;
    private RadioGroup mRgFormacaoPreco;

    public static SimuladorFragment newInstance() {
        return new SimuladorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_simulador, container, false);

        mActivity = (SimuladorPlanosActivity) getActivity();
        // The application context is cast to Globals, so the app's Application class must be
        // Globals.
        mGlobals = (Globals) getActivity().getApplicationContext();
        init(view);

        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    //region Métodos Privados

    private View init(View v) {

        mTxtTipoContratacao = v.findViewById(R.id.txt_tipo_contratacao);
        mRgTipoContratacao = v.findViewById(R.id.rg_tipo_contratacao);

        mTxtTipoSegmentacao = v.findViewById(R.id.txt_tipo_segmentacao);
        mRbAmbulatorial = v.findViewById(R.id.rb_ambulatorial);
        mRbHospComObstetricia = v.findViewById(R.id.rb_hospital_com_obstetricia);
        mRbHospSemObstetricia = v.findViewById(R.id.rb_hospital_sem_obstetricia);
        mRbOdontologia = v.findViewById(R.id.rb_odontologia);

        mTxtAbrangencia = v.findViewById(R.id.txt_abrangencia);
        mRgAbrangencia = v.findViewById(R.id.rg_abrangencia);

        mTxtAcomodacao = v.findViewById(R.id.txt_acomodacao);
        mRgAcomodacao = v.findViewById(R.id.rg_acomodacao);

        mTxtTipoCoparticipacao = v.findViewById(R.id.txt_tipo_coparticipacao);
        mRgTipoCoparticipacao = v.findViewById(R.id.rg_tipo_coparticipacao);

        mTxtFormacaoPreco = v.findViewById(R.id.txt_formacao_preco);
        mRgFormacaoPreco = v.findViewById(R.id.rg_formacao_preco);

        Button btnContinuar = v.findViewById(R.id.btn_continuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh request is built on each tap from the current selections.
                SimuladorPlanoEntity.Request request = new SimuladorPlanoEntity.Request();
                // Each segment becomes "S" or "N"; for example, ticking only ambulatorial and
                // odontologia gives S, N, N, S.
                request.ambulatorial = mRbAmbulatorial.isChecked() ? "S" : "N";
                request.hospitalarComObstetricia = mRbHospComObstetricia.isChecked() ? "S" : "N";
                request.hospitalarSemObstetricia = mRbHospSemObstetricia.isChecked() ? "S" : "N";
                request.odontologia = mRbOdontologia.isChecked() ? "S" : "N";
                request.tipoContratacao = getTipoContratacao();
                request.abrangencia = getAbrangencia();
                request.acomodacao = getAcomodacao();
                request.tipoCoparticipacao = getTipoCoparticipacao();
                request.formacaoPreco = getFormacaoPreco();

                // Validation runs before any network call; when it fails, the titles are already
                // recoloured and only a warning is shown.
                if (!validaCamposObrigatorios(request)) {
                    new ShowWarningMessage(getActivity(), getString(R.string.selecione_campos_obrigatorios));
                    return;
                }
                loadPlanos(request);
            }
        });

        return v;
    }

    /**
     * Maps the checked radio to "I", "E" or "A"; with nothing checked the id is -1, matches no
     * case and yields "", which validation treats as missing.
     */
    private String getTipoContratacao() {
        String tipoContratacao = "";
        switch (mRgTipoContratacao.getCheckedRadioButtonId()) {
            case R.id.rb_individual_familiar:
                tipoContratacao = "I";
                break;
            case R.id.rb_coletivo_empresarial:
                tipoContratacao = "E";
                break;
            case R.id.rb_coletivo_por_adesao:
                tipoContratacao = "A";
                break;
        }
        return tipoContratacao;
    }

    /**
     * Maps the scope radios to "M", "E" or "N"; no selection gives "".
     */
    private String getAbrangencia() {
        String abrangencia = "";
        switch (mRgAbrangencia.getCheckedRadioButtonId()) {
            case R.id.rb_municipal:
                abrangencia = "M";
                break;
            case R.id.rb_estadual:
                abrangencia = "E";
                break;
            case R.id.rb_nacional:
                abrangencia = "N";
                break;
        }
        return abrangencia;
    }

    /**
     * Four accommodation choices map to "P", "C", "S" or "X"; no selection gives "".
     */
    private String getAcomodacao() {
        String acomodacao = "";
        switch (mRgAcomodacao.getCheckedRadioButtonId()) {
            case R.id.rb_privativo:
                acomodacao = "P";
                break;
            case R.id.rb_coletivo:
                acomodacao = "C";
                break;
            case R.id.rb_standart:
                acomodacao = "S";
                break;
            case R.id.rb_sem_acomodacao:
                acomodacao = "X";
                break;
        }
        return acomodacao;
    }

    /**
     * Co-participation maps to "C" (with) or "S" (without); no selection gives "".
     */
    private String getTipoCoparticipacao() {
        String tipoCoparticipacao = "";
        switch (mRgTipoCoparticipacao.getCheckedRadioButtonId()) {
            case R.id.rb_com_coparticipacao:
                tipoCoparticipacao = "C";
                break;
            case R.id.rb_sem_coparticipacao:
                tipoCoparticipacao = "S";
                break;
        }
        return tipoCoparticipacao;
    }

    /**
     * Price formation uses two-letter codes, "CO" or "VD"; no selection gives "".
     */
    private String getFormacaoPreco() {
        String formacaoPreco = "";
        switch (mRgFormacaoPreco.getCheckedRadioButtonId()) {
            case R.id.rb_custo_operacional:
                formacaoPreco = "CO";
                break;
            case R.id.rb_pre_estabelecido:
                formacaoPreco = "VD";
                break;
        }
        return formacaoPreco;
    }

    /**
     * Every section is checked without stopping at the first gap, so all missing sections turn red
     * in one pass and corrected ones go back to grey.
     */
    private boolean validaCamposObrigatorios(SimuladorPlanoEntity.Request request) {
        boolean valido = true;

        // Because && binds tighter than ||, all four segments being "N" counts as one failing
        // case; for example, nothing ticked turns the segmentation title red.
        if (TextUtils.isEmpty(request.ambulatorial) || TextUtils.isEmpty(request.hospitalarComObstetricia) || TextUtils.isEmpty(request.hospitalarSemObstetricia) || TextUtils.isEmpty(request.odontologia)
                || request.ambulatorial.equals("N") && request.hospitalarComObstetricia.equals("N") && request.hospitalarSemObstetricia.equals("N") && request.odontologia.equals("N")) {
            mTxtTipoSegmentacao.setTextColor(getResources().getColor(R.color.text_color_red));
            valido = false;
        } else {
            mTxtTipoSegmentacao.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        if (TextUtils.isEmpty(request.tipoContratacao)) {
            mTxtTipoContratacao.setTextColor(getResources().getColor(R.color.text_color_red));
            valido = false;
        } else {
            mTxtTipoContratacao.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        if (TextUtils.isEmpty(request.abrangencia)) {
            mTxtAbrangencia.setTextColor(getResources().getColor(R.color.text_color_red));
            valido = false;
        } else {
            mTxtAbrangencia.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        if (TextUtils.isEmpty(request.acomodacao)) {
            mTxtAcomodacao.setTextColor(getResources().getColor(R.color.text_color_red));
            valido = false;
        } else {
            mTxtAcomodacao.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        if (TextUtils.isEmpty(request.tipoCoparticipacao)) {
            mTxtTipoCoparticipacao.setTextColor(getResources().getColor(R.color.text_color_red));
            valido = false;
        } else {
            mTxtTipoCoparticipacao.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        if (TextUtils.isEmpty(request.formacaoPreco)) {
            mTxtFormacaoPreco.setTextColor(getResources().getColor(R.color.text_color_red));
            valido = false;
        } else {
            mTxtFormacaoPreco.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        return valido;
    }

    @Override
    public void onShowWarningMessage(int caller, Object sender) {
        // Only the code 99 warning signs out; acknowledgements from other callers are ignored.
        if (caller == 99)
            NavigationDrawerFragment.onClickSair(mGlobals, (ProgressAppCompatActivity) getActivity(), true);
    }

    /**
     * Copy and share actions from the warning dialog do nothing on this screen.
     */
    @Override
    public void onShowWarningCopy(int caller, Object sender) {

    }

    @Override
    public void onShowWarningShare(int caller, Object sender) {

    }

    /**
     * Shows the activity's progress, posts the request with the static hashLogin, and hides the
     * progress in both callbacks.
     */
    private void loadPlanos(SimuladorPlanoEntity.Request request) {

        mActivity.showProgress();

        mGlobals.mSyncService.postSimuladorPlano(Globals.hashLogin, request, new Callback<SimuladorPlanoEntity.Response>() {
            @Override
            public void success(SimuladorPlanoEntity.Response response, Response response2) {
                mActivity.hideProgress();
                // Nothing is shown once the user has left the screen.
                if (!isAdded()) {
                    return;
                }
                // Result 1 opens the results screen; 99 opens a warning that signs out once
                // acknowledged; any other Result shows the message in a plain warning.
                if (response.Result == 1) {
                    mActivity.openSimuladorPlanoFragment(response);
                } else if (response.Result == 99) {
                    // Passing 99 and this fragment routes the dialog's acknowledgement to
                    // onShowWarningMessage.
                    new ShowWarningMessage(getActivity(), response.Message, 99, SimuladorFragment.this);
                } else {
                    new ShowWarningMessage(getActivity(), response.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.hideProgress();
                // Transport and HTTP errors are turned into a user message by Globals.
                mGlobals.showMessageService(mActivity, error);
            }
        });
    }

    //endregion
}
