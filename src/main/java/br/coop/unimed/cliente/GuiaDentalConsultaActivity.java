/*
 * Lists dental providers in one of two modes chosen by the "favoritos" extra. One mode shows the
 * user's saved favorites, fetched without any request; the other runs a paged search for the
 * request from the Intent. The search field filters a GuiaConsultaResponseAdapter.
 * loadGuiaConsulta picks the service call by mode and either fills the adapter or shows the
 * server's message. The adapter calls back to open a provider, show its details dialog, change
 * page or toggle a favorite. A favorite toggle sends an add or remove call and reports the outcome
 * back to the caller object the adapter supplied.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.GuiaConsultaResponseAdapter;
import br.coop.unimed.cliente.adapter.IGuiaConsultaResponseCaller;
import br.coop.unimed.cliente.entity.GuiaConsultaRequestEntity;
import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.fragment.GuiaDetalhesDialogFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuiaDentalConsultaActivity extends ProgressAppCompatActivity implements IGuiaConsultaResponseCaller, IShowWarningMessageCaller {
    private static final int TAG_RESULTADO_VAZIO = 1;
    private ListView mListView;
    private GuiaConsultaResponseAdapter mAdapter;
    private EditTextCustom mSearch;
    private TextView mInformacao;
    /**
     * May be null in favorites mode, where the load never sends it.
     */
    private GuiaConsultaRequestEntity mGuiaRequest;
    private SimpleDateFormat mFormatDate;
    /**
     * Read once in onCreate; it decides which service call loadGuiaConsulta makes for the life of
     * the screen.
     */
    private boolean favoritos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_dental_consulta, 0);

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        if (getIntent() != null && getIntent().getExtras() != null) {
            mGuiaRequest = (GuiaConsultaRequestEntity) getIntent().getSerializableExtra("request");

            // The PLANO check is guarded because the request extra can be absent, for example in
            // favorites mode.
            if (mGuiaRequest != null) {
                if (!TextUtils.isEmpty(mGuiaRequest.getFilter("PLANO"))) {
                    TextView sub_titulo = (TextView) findViewById(R.id.txt_sub_titulo);
                    sub_titulo.setVisibility(View.GONE);
                }
            }

            favoritos = getIntent().getBooleanExtra("favoritos", false);

            // Favorites mode only swaps the title text; the rest of the layout is shared with
            // search mode.
            if (favoritos) {
                TextViewCustom titulo = (TextViewCustom) findViewById(R.id.titleCustom);
                titulo.setText(R.string.favoritos);
            }
        }

        mInformacao = (TextView) findViewById(R.id.informacao);

        // Starts empty and is filled by setData; the fourth argument is true for this screen.
        mAdapter = new GuiaConsultaResponseAdapter(this, TAG_RESULTADO_VAZIO, new ArrayList<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador>(), true, this);
        mListView = (ListView) findViewById(R.id.list_guia_consulta);
        mListView.setAdapter(mAdapter);

        mSearch = (EditTextCustom) findViewById(R.id.edt_filtro);
        // The tag keeps the last typed text so it can be restored into the field after each
        // reload.
        mSearch.setTag("");
        mSearch.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = v.getText().toString();
                    v.setTag(text);
                    mAdapter.getFilter().filter(text == null ? "" : text);
                    return true;
                }
                return false;
            }
        });
        mSearch.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change records the text and refilters, so filtering follows typing without
                // the search key.
                mSearch.setTag(s != null ? s.toString() : "");
                mAdapter.getFilter().filter(s == null ? "" : s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ImageButton clear = (ImageButton) findViewById(R.id.clear_filtro);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setText("");
                mAdapter.getFilter().filter("");
            }
        });

        KeyboardHelper.hideKeyboard(this);

        // Runs after favoritos is known, since that flag picks the service call.
        loadGuiaConsulta(mGuiaRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadGuiaConsulta(final GuiaConsultaRequestEntity request) {
        showProgressWheel();
        // Favorites are requested with the login hash only; the request object and its page are
        // not sent.
        if (favoritos) {
            mGlobals.mSyncService.getDentalFavoritos(Globals.hashLogin, new Callback<GuiaConsultaResponseEntity>() {
                @Override
                public void success(GuiaConsultaResponseEntity responseEntity, Response response) {
                    if (responseEntity != null) {
                        if (responseEntity.Result != 1) {
                            // In favorites mode any error reply raises the empty-result warning,
                            // so acknowledging a server error also leaves the screen.
                            new ShowWarningMessage(GuiaDentalConsultaActivity.this, responseEntity.Message, TAG_RESULTADO_VAZIO, GuiaDentalConsultaActivity.this);
                        } else {
                            if (responseEntity.Data != null && responseEntity.Data.guiaMedicoPrestador != null) {
                                if (responseEntity.Data.guiaMedicoPrestador.size() > 0) {
                                    // The reply's page total is overwritten with
                                    // ListView.INVALID_POSITION (-1) before the adapter sees it,
                                    // so favorites are handed over with a total of -1 instead of
                                    // the server's count.
                                    responseEntity.Data.page.total = ListView.INVALID_POSITION;
                                    mAdapter.setData(responseEntity.Data.page, responseEntity.Data.guiaMedicoPrestador);
                                    mListView.setVisibility(View.VISIBLE);
                                    mInformacao.setVisibility(View.GONE);

                                    String tag = (String)mSearch.getTag();
                                    if (!TextUtils.isEmpty(tag)) {
                                        mSearch.setText(tag);
                                    }
                                } else {
                                    // An empty favorites list stays on screen with the no-result
                                    // text, whereas an empty search result opens a warning and
                                    // leaves.
                                    mInformacao.setText(getString(R.string.busca_sem_resultado));
                                    mInformacao.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }
                            } else {
                                mInformacao.setText(responseEntity.Message);
                                mInformacao.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        }
                    }

                    hideProgressWheel();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(GuiaDentalConsultaActivity.this, error);
                }
            });
        } else {
            // Search mode sends the full request, including any page number set by newPage.
            mGlobals.mSyncService.getDentalPrestadores(Globals.hashLogin, request, new Callback<GuiaConsultaResponseEntity>() {
                @Override
                public void success(GuiaConsultaResponseEntity responseEntity, Response response) {
                    if (responseEntity != null) {
                        if (responseEntity.Result != 1) {
                            mInformacao.setText(responseEntity.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            if (responseEntity.Data != null && responseEntity.Data.guiaMedicoPrestador != null) {
                                // Zero items in search mode open the empty-result warning rather
                                // than an inline message.
                                if (responseEntity.Data.guiaMedicoPrestador.size() > 0) {
                                    mAdapter.setData(responseEntity.Data.page, responseEntity.Data.guiaMedicoPrestador);
                                    mListView.setVisibility(View.VISIBLE);
                                    mInformacao.setVisibility(View.GONE);

                                    // Writing the saved text back reapplies the user's filter to
                                    // the new items.
                                    String tag = (String)mSearch.getTag();
                                    if (!TextUtils.isEmpty(tag)) {
                                        mSearch.setText(tag);
                                    }
                                } else
                                    new ShowWarningMessage(GuiaDentalConsultaActivity.this, getString(R.string.busca_sem_resultado), TAG_RESULTADO_VAZIO, GuiaDentalConsultaActivity.this);
                            } else {
                                mInformacao.setText(responseEntity.Message);
                                mInformacao.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        }
                    }
                    hideProgressWheel();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    // Failures are reported through the shared Globals helper, and the current
                    // list is left unchanged.
                    mGlobals.showMessageService(GuiaDentalConsultaActivity.this, error);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClick(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item) {
        // Dental providers open GuiaDentalDetalhesActivity, with the item carried in the "guia"
        // extra.
        Intent intent = new Intent(GuiaDentalConsultaActivity.this, GuiaDentalDetalhesActivity.class);
        intent.putExtra("guia", item);
        startActivity(intent);
    }

    @Override
    public void onClickVerTodos(int position, GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador guia) {
        GuiaDetalhesDialogFragment details = GuiaDetalhesDialogFragment.newInstance(position, guia);
        details.show(getSupportFragmentManager(), "guiaDetalhes");
    }

    @Override
    public void onShowWarningCopy(int tag, Object item) {

    }

    @Override
    public void onShowWarningShare(int tag, Object item) {

    }

    @Override
    public void onShowWarningMessage(int tag, Object item) {
        // Only the empty-result warning closes the screen; other tags are ignored.
        if (tag == TAG_RESULTADO_VAZIO)
            onBackPressed();
    }

    @Override
    public void newPage(int page) {
        // Sets the page on the request from the Intent and reloads through the same mode check in
        // loadGuiaConsulta.
        mGuiaRequest.page = page;
        loadGuiaConsulta(mGuiaRequest);
    }

    @Override
    public void onClickFavorito(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item, final IGuiaConsultaReturnCaller caller) {
        GuiaConsultaResponseEntity entity = new GuiaConsultaResponseEntity();
        // FavoritoRequest is a non-static inner class, so it needs an enclosing
        // GuiaConsultaResponseEntity; this new entity exists only for that.
        GuiaConsultaResponseEntity.FavoritoRequest request = entity.new FavoritoRequest();
        request.idPrestador = item.prestador.id;
        // The call follows the item's favorito flag at the moment of the call: "S" in any case
        // sends the add request, and any other value sends the remove request.
        if (item.prestador.favorito.equalsIgnoreCase("S")) {
            mGlobals.mSyncService.postDentalAdicionarFavorito(Globals.hashLogin, request, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    hideProgressWheel();
                    // Result 1 reports success to the caller; any other value reports failure.
                    if (postOkEntity.Result == 1)
                        caller.onReturnFavorito(true);
                    else
                        caller.onReturnFavorito(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    // On a network failure the error text is shown and the caller undoes its
                    // local toggle, in either branch.
                    new ShowWarningMessage(GuiaDentalConsultaActivity.this, error.getMessage());
                    caller.onReturnFavorito(false);
                }
            });
        } else {
            mGlobals.mSyncService.postDentalRemoverFavorito(Globals.hashLogin, request, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity postOkEntity, Response response) {
                    hideProgressWheel();
                    // Same reporting as the add branch: true only when Result is 1.
                    if (postOkEntity.Result == 1)
                        caller.onReturnFavorito(true);
                    else
                        caller.onReturnFavorito(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    new ShowWarningMessage(GuiaDentalConsultaActivity.this, error.getMessage());
                    caller.onReturnFavorito(false);
                }
            });
        }
    }
}
