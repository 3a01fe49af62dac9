/*
 * Asks the logged-in user for a password to open the RES service and validates it with the server.
 * A successful reply decides the next screen: the consent term screen when the term is not yet
 * accepted, otherwise the RES menu. Server code 99 signs the user out, and other failures close
 * the screen once the warning is dismissed.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.coop.unimed.cliente.entity.RESValidarEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RESValidarActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {
    private EditText mEdtSenha;
    private static final int TAG_HASHLOGIN = 99;
    private static final int TAG_MESAGEM = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same 2802 value is passed to the layout setup and to getDescricaoServico for the
        // title, so both must change together; the title is filled before the login check.
        setContentView(R.layout.activity_res_validar, 2802);

        TextView tv = (TextView) findViewById(R.id.txt_titulo);
        tv.setText(Globals.getDescricaoServico(mGlobals, 2802));

        if(!mGlobals.validaLogin()){
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.res_), false, this);

        init();

        KeyboardHelper.hideKeyboard(this);
    }

    private void init(){
        mEdtSenha = (EditText) findViewById(R.id.edt_senha);

        // The keyboard's send action submits just as the button does; other editor actions return
        // false and keep their default handling.
        mEdtSenha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onClickAcessar();

                    return true;
                }
                return false;
            }
        });

        Button btnLogin = (Button) findViewById(R.id.button_login);
        btnLogin.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAcessar();
            }
        }));
    }

    private void onClickAcessar(){
        // An empty password shows a field error and sends nothing; otherwise the keyboard is
        // hidden, any earlier error is cleared and the request goes out with the current login
        // hash.
        if(!TextUtils.isEmpty(mEdtSenha.getText())) {

            KeyboardHelper.hideKeyboardNew(this);

            showProgressWheel();
            mEdtSenha.setError(null);

            RESValidarEntity.Request request = new RESValidarEntity.Request(mEdtSenha.getText().toString());

            mGlobals.mSyncService.RESPostValidar(Globals.hashLogin, request, new Callback<RESValidarEntity.Response>() {
                @Override
                public void success(RESValidarEntity.Response result, Response response) {
                    hideProgressWheel();

                    if (result.Result == 1) {
                        start(result.Data);

                    } else {
                        if (result.Result == 99) {
                            new ShowWarningMessage(RESValidarActivity.this, result.Message, TAG_HASHLOGIN, RESValidarActivity.this);
                        } else {
                            // Tag 1 makes onShowWarningMessage close this screen once the user
                            // dismisses the warning.
                            new ShowWarningMessage(RESValidarActivity.this, result.Message, 1, RESValidarActivity.this);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(RESValidarActivity.this, error);
                }
            });
        } else {
            mEdtSenha.setError(getString(R.string.informe_senha));
        }
    }

    private void start(RESValidarEntity.Response.Data data) {
        // Only the exact value "N" leads to the term screen, which gets the term HTML under the
        // "termo" key RESTermoAceiteActivity reads; any other value, such as "S", goes straight to
        // the menu.
        if (data.termoAceito.equals("N")) {
            Intent intent = new Intent(this, RESTermoAceiteActivity.class);
            intent.putExtra("termo", data.termo );

            startActivity(intent);

        }else{
            startRESItens();
        }
    }

    private void startRESItens(){
        Intent intent = new Intent(this, RESMenuActivity.class);
        startActivity(intent);
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {

    }

    @Override
    public void onShowWarningShare(int tag, Object data) {

    }

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        // 99 signs out and tag 1 goes back; any other tag does nothing.
        if (tag == TAG_HASHLOGIN) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }else if(tag == 1){
            this.onBackPressed();
        }
    }

}
