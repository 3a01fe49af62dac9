/*
 * Ends a chat attendance by posting a star rating and a comment. onCreate checks the login, reads
 * the attendance id, links the rating bar to a text label and the send button to onClickEnvio.
 * onClickEnvio posts the entity, closes the screen when Result is 1, and otherwise shows the
 * server or network message.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import br.coop.unimed.cliente.entity.PostEncerrarChatEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.EditTextCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EncerrarChatActivity extends ProgressAppCompatActivity {

    public static final int FALHA = 0;
    public static final int SUCESSO = 1;

    /**
     * Read from the "idAtendimento" extra, with 0 when it is absent; sent to the service as a
     * string.
     */
    private long mAtendimentoId;
    private RatingBar ratingBar;
    private TextView txtRatingValue;
    private EditTextCustom edtComentario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_encerrar_chat, 0);
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        } else {
            mAtendimentoId = getIntent().getLongExtra("idAtendimento", 0);

            ratingBar = (RatingBar) findViewById(R.id.rating_bar);
            txtRatingValue = (TextView) findViewById(R.id.rating_bar_texto);
            edtComentario = (EditTextCustom) findViewById(R.id.edt_mensagem);

            // The label follows every rating change, using the rating truncated to whole stars.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    txtRatingValue.setText(getValueRating((int) rating));
                }
            });

            Button btnEnviar = (Button) findViewById(R.id.enviar);

            btnEnviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickEnvio();
                }
            });
        }
    }

    /**
     * A progress dialog opens here and is closed in both callbacks. The rating is truncated before
     * it is sent, so 3.5 stars is posted as "3". Result 1 leaves the screen through onBackPressed;
     * any other result shows the server message, and a network failure goes to showMessageService.
     */
    protected void onClickEnvio() {
        mGlobals.openProgressDialog(this, null, getString(R.string.wait));
        Integer rating = (int) ratingBar.getRating();
        String comentario = edtComentario.getText();

        PostEncerrarChatEntity encerrarChatEntity = new PostEncerrarChatEntity(Globals.hashLogin, String.valueOf(mAtendimentoId), String.valueOf(rating), comentario);

        mGlobals.mSyncService.encerrarChat(encerrarChatEntity, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity postOkEntity, Response response) {
                mGlobals.closeProgressDialog();
                if (postOkEntity.Result == 1) {
                    onBackPressed();
                } else {
                    new ShowWarningMessage(EncerrarChatActivity.this, postOkEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.closeProgressDialog();
                mGlobals.showMessageService(EncerrarChatActivity.this, error);
            }
        });
    }

    /**
     * Maps 1 to 5 stars to labels, with 5 the best; 0 or any other value gives an empty string, so
     * a cleared rating blanks the label.
     */
    private String getValueRating(int position)
    {
        String value = "";
        switch(position)
        {
            case 5:
                value = getString(R.string.otimo);
                break;

            case 4:
                value = getString(R.string.bom);
                break;

            case 3:
                value = getString(R.string.regular);
                break;

            case 2:
                value = getString(R.string.ruim);
                break;

            case 1:
                value = getString(R.string.pessimo);
                break;

            default:
                break;
        }
        return value;
    }
}
