/*
 * Shows a searchable, paged list of providers returned by the national guide service for a request
 * received in the Intent. onCreate wires the list to a GuiaConsultaResponseAdapter and the search
 * field to that adapter's filter, then runs the first load. loadGuiaConsulta calls the sync
 * service and, on reply, either fills the adapter or shows the server's message in place of the
 * list. The adapter calls back through IGuiaConsultaResponseCaller to open a provider, show its
 * details dialog or ask for another page; paging reuses the same request object with a new page
 * number. An empty result raises a warning tagged TAG_RESULTADO_VAZIO, and onShowWarningMessage
 * closes the screen for that tag.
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
import br.coop.unimed.cliente.fragment.GuiaDetalhesDialogFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.EditTextCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuiaConsultaActivity extends ProgressAppCompatActivity implements IGuiaConsultaResponseCaller, IShowWarningMessageCaller {
    /**
     * Passed both to the adapter and to the empty-result warning; onShowWarningMessage matches
     * this value to leave the screen.
     */
    private static final int TAG_RESULTADO_VAZIO = 1;
    private ListView mListView;
    private TextView mInformacao;
    private GuiaConsultaResponseAdapter mAdapter;
    /**
     * Sent on every load; newPage changes its page field in place, so later loads keep the filters
     * that came with the Intent.
     */
    private GuiaConsultaRequestEntity mGuiaRequest;
    private EditTextCustom mSearch;
    private SimpleDateFormat mFormatDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_consulta, 0);

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        if (getIntent() != null && getIntent().getExtras() != null) {
            mGuiaRequest = (GuiaConsultaRequestEntity) getIntent().getSerializableExtra("request");
            // When the request already carries a PLANO filter, the subtitle view is hidden.
            if (!TextUtils.isEmpty(mGuiaRequest.getFilter("PLANO"))) {
                TextView sub_titulo = (TextView) findViewById(R.id.txt_sub_titulo);
                sub_titulo.setVisibility(View.GONE);
            }
        }

        mInformacao = (TextView) findViewById(R.id.informacao);

        // The adapter starts with an empty list and is filled by setData after each successful
        // load; the fourth argument is false for this screen.
        mAdapter = new GuiaConsultaResponseAdapter(this, TAG_RESULTADO_VAZIO, new ArrayList<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador>(), false, this);
        mListView = (ListView) findViewById(R.id.list_guia_consulta);
        mListView.setAdapter(mAdapter);

        mSearch = (EditTextCustom) findViewById(R.id.edt_filtro);
        // The field's tag keeps the last typed text so it can be written back after a reload; an
        // empty tag means no filter.
        mSearch.setTag("");
        mSearch.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed; returning false for other actions leaves them
                // to the default handling.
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
                // Each change both records the text in the tag and refilters, so the list follows
                // typing without waiting for the search key.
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

        // The first load uses the request from the Intent; later loads come only from newPage.
        loadGuiaConsulta(mGuiaRequest);

        KeyboardHelper.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadGuiaConsulta(final GuiaConsultaRequestEntity request) {
        // The wheel is hidden in both callbacks; a null body reaches only the final
        // hideProgressWheel and leaves the screen as it was.
        showProgressWheel();
        mGlobals.mSyncService.getGuiaMedicoNacionalPrestadores(Globals.hashLogin, request, new Callback<GuiaConsultaResponseEntity>() {
            @Override
            public void success(GuiaConsultaResponseEntity responseEntity, Response response) {
                if (responseEntity != null) {
                    // Any Result other than 1 is treated as an error reply, and its Message
                    // replaces the list.
                    if (responseEntity.Result != 1) {
                        mInformacao.setText(responseEntity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        if (responseEntity.Data != null && responseEntity.Data.guiaMedicoPrestador != null) {
                            // A successful reply with zero items opens the empty-result warning
                            // instead of an inline message.
                            if (responseEntity.Data.guiaMedicoPrestador.size() > 0) {
                                mAdapter.setData(responseEntity.Data.page, responseEntity.Data.guiaMedicoPrestador);
                                mListView.setVisibility(View.VISIBLE);
                                mInformacao.setVisibility(View.GONE);

                                // Writing the saved text back into the field reapplies the user's
                                // filter to the newly set items.
                                String tag = (String)mSearch.getTag();
                                if (!TextUtils.isEmpty(tag)) {
                                    mSearch.setText(tag);
                                }
                            } else
                                new ShowWarningMessage(GuiaConsultaActivity.this, getString(R.string.busca_sem_resultado), TAG_RESULTADO_VAZIO, GuiaConsultaActivity.this);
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
                // Network or HTTP failures are reported through the shared Globals helper rather
                // than the information view.
                mGlobals.showMessageService(GuiaConsultaActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClick(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item) {
        Intent intent = new Intent(GuiaConsultaActivity.this, GuiaDetalhesActivity.class);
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
        // The page number is written into the shared request and the whole load runs again,
        // handing the new page and items to setData.
        mGuiaRequest.page = page;
        loadGuiaConsulta(mGuiaRequest);
    }

    @Override
    public void onClickFavorito(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item, IGuiaConsultaReturnCaller caller) {
        // Nacional não implementou
    }
}
