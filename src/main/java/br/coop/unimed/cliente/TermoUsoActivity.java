/*
 * Shows the terms-of-use text passed in the launching intent and records acceptance through the
 * sync service. Tapping accept opens a yes/no question; its yes callback posts the acceptance with
 * the login hash and, on result 1, restarts MainActivity in a cleared task. Both the system back
 * and the on-screen back button replace the task with the login screen, with loginAutomatico set
 * to false. Without the term extra, the activity starts MainActivity straight away.
 */
package br.coop.unimed.cliente;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.coop.unimed.cliente.entity.AceiteEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowQuestionYesNoCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowQuestionYesNo;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TermoUsoActivity extends ProgressAppCompatActivity implements IShowQuestionYesNoCaller {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termos_uso, 0);

        if(!mGlobals.validaLogin()){ // Se o hash tiver vencido, chamar uma janela explicando o problema
            // e retornar para a  tela inicial.
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }


        Intent mIntent = getIntent();

        if (mIntent.hasExtra("termoAceite")) {
            String sTexto = mIntent.getStringExtra("termoAceite");

            if (!TextUtils.isEmpty(sTexto)) {

                TextView tvTexto = (TextView) findViewById(R.id.texto_termo_uso);

                // Html.fromHtml renders the markup in the text; an empty text leaves the layout's
                // own content in place.
                tvTexto.setText(Html.fromHtml(sTexto));
            }


        } else {
            // The user is sent to the main screen in a fresh task, but onCreate carries on and
            // still wires the buttons below.
            mIntent = new Intent(this, MainActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
        }

        TextView tvAceito = (TextView) findViewById(R.id.aceito);
        tvAceito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sTexto = getString(R.string.eu_li_concordo);
                String sSim = getString(R.string.eu_aceito);
                String sNao = getString(R.string.voltar);

                // Id 0 and a null context are passed, and onShowQuestionYes uses neither.
                new ShowQuestionYesNo(TermoUsoActivity.this, sTexto, 0, null, TermoUsoActivity.this, sSim, sNao);
            }
        });

        TextView tvVoltar = (TextView) findViewById(R.id.voltar);
        tvVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShowQuestionYes(int idServico, Object context){

        // Only a yes answer reaches the service; the result decides between restarting the main
        // screen and showing the server's message.
        mGlobals.mSyncService.aceite(Globals.hashLogin, new Callback<AceiteEntity>() {
            @Override
            public void success(AceiteEntity entity, Response response) {
                if (entity.Result == 1) {
                    Intent mIntent = new Intent(TermoUsoActivity.this, MainActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mIntent);
                } else { // Show the Message from the service
                    new ShowWarningMessage(TermoUsoActivity.this, entity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport failures are reported by the shared Globals helper.
                mGlobals.showMessageService(TermoUsoActivity.this, error);
            }
        });

    }


    @Override
    public void onShowQuestionNo(int idServico, Object context) {

    }

    @Override
    public void onBackPressed() {
        // Does not call super: instead it replaces the whole task with the login screen.
        Intent mIntent = new Intent(this, LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.putExtra("loginAutomatico", false);
        startActivity(mIntent);
    }

    @Override
    public Context getContext() {
        // Returns this activity itself as the dialog context.
        return this;
    }
}
