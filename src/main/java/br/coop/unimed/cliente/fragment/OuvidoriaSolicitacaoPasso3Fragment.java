/*
 * Fills the fields from the first entry of Globals.mLogin.Data. On send it requires some contact,
 * writes a Contato and the consent as "S" or "N" into the activity's shared solicitacao, and then
 * calls enviar. The activity's solicitacao must therefore be set before this step's button is
 * used.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.OuvidoriaSolicitacaoActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.OuvidoriaEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;

/**
 * Last step of the ouvidoria request: the contact data and the display consent, then the request
 * is sent through the activity.
 */
public class OuvidoriaSolicitacaoPasso3Fragment extends Fragment {

    private OuvidoriaSolicitacaoActivity mActivity;
    private EditText mEdtDddFixo, mEdtFoneFixo, mEdtDddCelular, mEdtCelular, mEdtEmail;
    private CheckBox mChkAutorizo;

    public static OuvidoriaSolicitacaoPasso3Fragment newInstance() {
        return new OuvidoriaSolicitacaoPasso3Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ouvidoria_solicitacao_passo_3, container, false);
        // The host must be OuvidoriaSolicitacaoActivity, whose solicitacao object this fragment
        // fills and whose enviar it calls.
        mActivity = (OuvidoriaSolicitacaoActivity) getActivity();

        mEdtDddFixo = view.findViewById(R.id.edt_ddd_fixo);
        mEdtFoneFixo = view.findViewById(R.id.edt_fone_fixo);
        mEdtDddCelular = view.findViewById(R.id.edt_ddd_celular);
        mEdtCelular = view.findViewById(R.id.edt_celular);
        mEdtEmail = view.findViewById(R.id.edt_email);
        mChkAutorizo = view.findViewById(R.id.chk_autorizo);

        // The fields start with the logged-in holder's contacts (the activity requires a login).
        LoginEntity.Data login = Globals.mLogin.Data.get(0);
        // Each stored number is split into its DDD field and number field; a value of two
        // characters or fewer leaves both fields empty.
        setFone(login.fone, mEdtDddFixo, mEdtFoneFixo);
        setFone(login.celular, mEdtDddCelular, mEdtCelular);
        mEdtEmail.setText(login.email);

        view.findViewById(R.id.button_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEnviar();
            }
        });

        return view;
    }

    /**
     * Splits a number such as "(51) 99999-0000" into its two-digit area code and the rest.
     */
    private void setFone(String fone, EditText edtDdd, EditText edtNumero) {
        // A null or empty fone becomes "" here, so no text is set and the fields keep their layout
        // defaults.
        String digitos = TextUtils.isEmpty(fone) ? "" : Validacao.removeCaracteresEspeciais(fone);
        // More than two characters are needed so the number part is never empty. With "51" alone,
        // neither field is set; with "51999990000", the DDD is "51" and the number is "999990000".
        if (digitos.length() > 2) {
            edtDdd.setText(digitos.substring(0, 2));
            edtNumero.setText(digitos.substring(2));
        }
    }

    private void onClickEnviar() {
        KeyboardHelper.hideKeyboardNew(mActivity);

        // Only the two numbers and the e-mail count toward the check below; a DDD typed on its own
        // is not a contact.
        String foneFixo = mEdtFoneFixo.getText().toString().trim();
        String celular = mEdtCelular.getText().toString().trim();
        String email = mEdtEmail.getText().toString().trim();
        // At least one way to reach the beneficiary is required.
        if (TextUtils.isEmpty(foneFixo) && TextUtils.isEmpty(celular) && TextUtils.isEmpty(email)) {
            // Returns before solicitacao is touched, so nothing is sent and the user stays on this
            // step.
            new ShowWarningMessage(mActivity, getString(R.string.informe_o_telefone_ou_email_contato));
            return;
        }

        OuvidoriaEntity.Contato contato = new OuvidoriaEntity.Contato();
        contato.foneFixo = new OuvidoriaEntity.Fone();
        // Both Fone objects are built even when their numero is empty, so unused phones reach the
        // activity as empty strings, not null.
        contato.foneFixo.ddd = mEdtDddFixo.getText().toString().trim();
        contato.foneFixo.numero = foneFixo;
        contato.celular = new OuvidoriaEntity.Fone();
        contato.celular.ddd = mEdtDddCelular.getText().toString().trim();
        contato.celular.numero = celular;
        contato.email = email;

        mActivity.solicitacao.contato = contato;
        // A checked box becomes the text "S"; an unchecked one becomes "N".
        mActivity.solicitacao.autorizaExibicao = mChkAutorizo.isChecked() ? "S" : "N";
        // This call must come last: contato and autorizaExibicao are written to the shared
        // solicitacao first, so enviar sees them.
        mActivity.enviar();
    }
}
