/*
 * Lists healthcare providers returned by a simple or detailed guide search whose request arrives
 * serialized in the launching Intent. The one request object whose raio is non-null sets the mode,
 * and that choice drives the first load, paging through newPage and the filter dialog, each ending
 * in the same adapter. A text field filters the loaded list locally. Its last query is kept in the
 * field's tag and typed back in after every reload so the filter is applied again. Tapping a card
 * fetches the provider's detail, copies distances from the list item's addresses into it, and
 * opens the details screen.
 */
package br.coop.unimed.cliente;

import android.app.Activity;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import br.coop.unimed.cliente.adapter.GuiaMedicoV3PrestadoresAdapter;
import br.coop.unimed.cliente.adapter.IGuiaMedicoV3ResponseCaller;
import br.coop.unimed.cliente.dialog.GuiaMedicoFiltroDialog;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity.RequestDetalhadoV3Entity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity.RequestSimplesV3Entity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity.ResponseV3DetalheEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity.ResponseV3Entity;
import br.coop.unimed.cliente.helper.IGetGuiaMedicoPrestadorV3Response;
import br.coop.unimed.cliente.helper.IGetGuiaMedicoV3Response;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GuiaMedicoV3ListaPrestadoresActivity extends ProgressAppCompatActivity implements IGuiaMedicoV3ResponseCaller, IShowWarningMessageCaller {

    /**
     * Only one of these two requests is normally filled from the Intent; the mode checks test
     * mGuiaSimplesRequest.raio first. Both are final and changed in place (pagina, urgencia,
     * raio), so every reload or filter reuses the same object.
     */
    private final GuiaMedicoV3Entity.RequestSimplesV3Entity mGuiaSimplesRequest = new GuiaMedicoV3Entity.RequestSimplesV3Entity();
    private final GuiaMedicoV3Entity.RequestDetalhadoV3Entity mGuiaDetalhadoRequest = new GuiaMedicoV3Entity.RequestDetalhadoV3Entity();
    private SimpleDateFormat mFormatDate;
    private ListView mListView;
    private GuiaMedicoV3PrestadoresAdapter mAdapter;
    private TextView mInformacao;
    private ConstraintLayout clFiltrar;
    private EditTextCustom mSearch;
    private TextViewCustom mSubtitle;
    /**
     * Both default to false when the extras are missing; identificado hides the subtitle, and
     * dashboard changes where back navigation and the detailed-search jump lead.
     */
    private boolean identificado = false;
    private boolean dashboard = false;

    public int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guia_medico_lista_prestadores, 0);

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        // The "request" extra wins: when it is present, "requestDetalhado" is not read at all.
        // Each one is handed to add on the matching member request.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (((RequestSimplesV3Entity) getIntent().getSerializableExtra("request")) != null) {
                this.mGuiaSimplesRequest.add( (GuiaMedicoV3Entity.RequestSimplesV3Entity) getIntent().getSerializableExtra("request"));
            } else if (((RequestDetalhadoV3Entity) getIntent().getSerializableExtra("requestDetalhado")) != null) {
                this.mGuiaDetalhadoRequest.add( (GuiaMedicoV3Entity.RequestDetalhadoV3Entity) getIntent().getSerializableExtra("requestDetalhado"));
            }
            identificado = getIntent().getBooleanExtra("identificado", false);
            dashboard = getIntent().getBooleanExtra("dashboard", false);
        }
        clFiltrar = findViewById(R.id.cl_filtrar);
        mInformacao = findViewById(R.id.informacao);
        mSubtitle = findViewById(R.id.txt_sub_titulo);
        // The subtitle is shown only for a user who is not identified, and tapping it acts like
        // the back button.
        if (identificado != true) {
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);

        }
        mSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter starts with an empty list and gets this activity as its caller, so it
        // reports card taps through onClick and page changes through newPage.
        mAdapter = new GuiaMedicoV3PrestadoresAdapter(this, 1, new ArrayList<GuiaMedicoV3Entity.ResponseV3Entity.Data.Prestador>(), false, GuiaMedicoV3ListaPrestadoresActivity.this);

        mListView = findViewById(R.id.list_guia_consulta);
        mListView.setAdapter(mAdapter);

        mSearch = findViewById(R.id.edt_filtro);
        // The tag holds the current search text. It starts as "" so the (String) getTag() reads in
        // the load callbacks get a non-null value before the user types anything.
        mSearch.setTag("");
        mSearch.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here: it filters and returns true
                // to consume the event. Any other action returns false so the default handling
                // still runs.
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
                // Every edit stores the text in the tag and refilters at once, so the list follows
                // the query as it is typed.
                mSearch.setTag(s != null ? s.toString() : "");
                mAdapter.getFilter().filter(s == null ? "" : s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ImageButton clearSearch = findViewById(R.id.clear_filtro);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the field and filters with an empty string.
                mSearch.setText("");
                mAdapter.getFilter().filter("");
            }
        });

        clFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuiaMedicoFiltroDialog mGuiaFiltroDialog = null;
                // The dialog is built from whichever request is active, with the simple one
                // checked first, the same order used in onCreate and newPage.
                if (mGuiaSimplesRequest.raio != null) {
                    mGuiaFiltroDialog = GuiaMedicoFiltroDialog.newInstance(mGuiaSimplesRequest);
                } else if (mGuiaDetalhadoRequest.raio != null) {
                    mGuiaFiltroDialog = GuiaMedicoFiltroDialog.newInstance(mGuiaDetalhadoRequest);
                }

                mGuiaFiltroDialog.show(getSupportFragmentManager(), "GuiaMedicoFiltro");
                mGuiaFiltroDialog.setCaller(new GuiaMedicoFiltroDialog.iResponse() {
                    @Override
                    public void resposta(RequestSimplesV3Entity mGuiaRequest, RequestDetalhadoV3Entity mGuiaDetalhadoRequest) {
                        // From the dialog's result only urgencia and raio are copied into the
                        // activity's own request. pagina is reset to "1" so the filtered search
                        // starts over, and the list is hidden until the response arrives.
                        // filtro=true is passed on to the adapter's setData.
                        if (mGuiaRequest != null) {
                            GuiaMedicoV3ListaPrestadoresActivity.this.mGuiaSimplesRequest.urgencia = mGuiaRequest.urgencia;
                            GuiaMedicoV3ListaPrestadoresActivity.this.mGuiaSimplesRequest.raio = mGuiaRequest.raio;
                            GuiaMedicoV3ListaPrestadoresActivity.this.mGuiaSimplesRequest.pagina = "1";
                            GuiaMedicoV3ListaPrestadoresActivity.this.mListView.setVisibility(View.GONE);
                            loadGuiaMedicoSimples(mGuiaSimplesRequest, true);
                        } else if (mGuiaDetalhadoRequest != null) {
                            GuiaMedicoV3ListaPrestadoresActivity.this.mGuiaDetalhadoRequest.urgencia = mGuiaDetalhadoRequest.urgencia;
                            GuiaMedicoV3ListaPrestadoresActivity.this.mGuiaDetalhadoRequest.raio = mGuiaDetalhadoRequest.raio;
                            GuiaMedicoV3ListaPrestadoresActivity.this.mGuiaDetalhadoRequest.pagina = "1";
                            GuiaMedicoV3ListaPrestadoresActivity.this.mListView.setVisibility(View.GONE);
                            loadGuiaMedicoDetalhada(GuiaMedicoV3ListaPrestadoresActivity.this.mGuiaDetalhadoRequest, true);
                        }
                    }

                    @Override
                    public void goBuscaDetalhada() {
                        // When the screen was not opened from the dashboard, RESULT_OK goes back
                        // to the caller. Otherwise GuiaMedicoV3Activity is started with CLEAR_TOP
                        // and "detalhado" set to true. This screen finishes in both cases.
                        if (dashboard != true) {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                        } else {
                            Intent intent = new Intent(GuiaMedicoV3ListaPrestadoresActivity.this, GuiaMedicoV3Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("detalhado", true);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
            }
        });

        // The first load passes filtro=false. If neither request has a raio, nothing is requested
        // and the list stays empty.
        if (mGuiaSimplesRequest.raio != null) {
            loadGuiaMedicoSimples(mGuiaSimplesRequest, false);
        } else if (mGuiaDetalhadoRequest.raio != null) {
            loadGuiaMedicoDetalhada(mGuiaDetalhadoRequest, false);
        }

        KeyboardHelper.hideKeyboard(this);
    }

    /**
     * Passed as the code to ShowWarningMessage for empty results and failed requests;
     * onShowWarningMessage goes back when this code returns.
     */
    private static final int TAG_RESULTADO_VAZIO = 1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Simples -> Lista Prestador
    private void loadGuiaMedicoSimples(GuiaMedicoV3Entity.RequestSimplesV3Entity mGuiaRequest, final boolean filtro) {
        // The wheel is hidden first in the callback, whatever the outcome. Result 1 with a
        // non-empty list fills the adapter. An empty list raises a warning that leads back. A null
        // list, null Data or a Result other than 1 shows Message in mInformacao. A null response
        // with a non-empty error raises a warning, and an empty error shows nothing.
        showProgressWheel();

        mGlobals.getGuiaMedicoBuscaSimples(this, mGuiaRequest, new IGetGuiaMedicoV3Response() {
            @Override
            public void onGetGuiaMedicoV3Response(ResponseV3Entity mGuiaMedicoResponse, String error) {
                hideProgressWheel();

                if (mGuiaMedicoResponse != null) {
                    if (mGuiaMedicoResponse.Result == 1) {
                        if (mGuiaMedicoResponse.Data != null) {
                            if (mGuiaMedicoResponse.Data.prestadores != null) {
                                // Here the filter button appears as soon as a list is present,
                                // even an empty one; the detailed load shows it only for a
                                // non-empty list.
                                clFiltrar.setVisibility(View.VISIBLE);
                                if (mGuiaMedicoResponse.Data.prestadores.size() > 0) {
                                    // The requested page is stamped onto the response for the
                                    // adapter: pagina "3" becomes Data.page 3.
                                    mGuiaMedicoResponse.Data.page = Integer.parseInt(mGuiaRequest.pagina);
                                    mAdapter.setData(mGuiaMedicoResponse.Data, mGuiaMedicoResponse.Data.prestadores, filtro);
                                    mListView.setVisibility(View.VISIBLE);
                                    mInformacao.setVisibility(View.GONE);
                                    // Writing the saved query back into the field fires the
                                    // TextWatcher, which filters the newly loaded data with the
                                    // previous text.
                                    String tag = (String) mSearch.getTag();
                                    if (!TextUtils.isEmpty(tag)) {
                                        mSearch.setText(tag);
                                    }
                                } else {
                                    String errorMessage = getString(R.string.busca_sem_resultado);
                                    new ShowWarningMessage(GuiaMedicoV3ListaPrestadoresActivity.this, errorMessage, TAG_RESULTADO_VAZIO, GuiaMedicoV3ListaPrestadoresActivity.this);
                                }
                            } else {
                                mInformacao.setText(mGuiaMedicoResponse.Message);
                                mInformacao.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        } else {
                            mInformacao.setText(mGuiaMedicoResponse.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        //Erro
                        mInformacao.setText(mGuiaMedicoResponse.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else if (!error.isEmpty()) {
                    // No response came back, so the error text is shown with the empty-result code
                    // and dismissing it goes back.
                    new ShowWarningMessage(GuiaMedicoV3ListaPrestadoresActivity.this, error, TAG_RESULTADO_VAZIO, GuiaMedicoV3ListaPrestadoresActivity.this);
                }
            }
        });
    }

    // Detalhada -> Lista Prestador
    private void loadGuiaMedicoDetalhada(final GuiaMedicoV3Entity.RequestDetalhadoV3Entity mGuiaDetalhadoRequest, final boolean filtro) {
        showProgressWheel();
        mGlobals.getGuiaMedicoBuscaDetalhada(this, mGuiaDetalhadoRequest, new IGetGuiaMedicoV3Response() {
            @Override
            public void onGetGuiaMedicoV3Response(ResponseV3Entity mGuiaMedicoResponse, String error) {
                hideProgressWheel();

                if (mGuiaMedicoResponse != null) {
                    if (mGuiaMedicoResponse.Data != null) {
                        // Unlike the simple load, the page number is stamped before Result is
                        // checked, so it is set on error responses too.
                        mGuiaMedicoResponse.Data.page = Integer.parseInt(mGuiaDetalhadoRequest.pagina);
                    }
                    if (mGuiaMedicoResponse.Result == 1) {
                        if (mGuiaMedicoResponse.Data != null) {
                            if (mGuiaMedicoResponse.Data.prestadores != null) {
                                if (mGuiaMedicoResponse.Data.prestadores.size() > 0) {
                                    // The filter button is shown only when at least one provider
                                    // came back.
                                    clFiltrar.setVisibility(View.VISIBLE);
                                    mAdapter.setData(mGuiaMedicoResponse.Data, mGuiaMedicoResponse.Data.prestadores, filtro);
                                    mListView.setVisibility(View.VISIBLE);
                                    mInformacao.setVisibility(View.GONE);
                                    // As in the simple load, restoring the query through setText
                                    // refilters the fresh data.
                                    String tag = (String) mSearch.getTag();
                                    if (!TextUtils.isEmpty(tag)) {
                                        mSearch.setText(tag);
                                    }
                                } else {
                                    String errorMessage = getString(R.string.busca_sem_resultado);
                                    new ShowWarningMessage(GuiaMedicoV3ListaPrestadoresActivity.this, errorMessage, TAG_RESULTADO_VAZIO, GuiaMedicoV3ListaPrestadoresActivity.this);
                                }
                            } else {
                                mInformacao.setText(mGuiaMedicoResponse.Message);
                                mInformacao.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        } else {
                            mInformacao.setText(mGuiaMedicoResponse.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        //Erro
                        mInformacao.setText(mGuiaMedicoResponse.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else if (!error.isEmpty()) {
                    new ShowWarningMessage(GuiaMedicoV3ListaPrestadoresActivity.this, error, TAG_RESULTADO_VAZIO, GuiaMedicoV3ListaPrestadoresActivity.this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the base back handling, a dashboard-launched screen restarts GuiaMedicoV3Activity
        // with CLEAR_TOP. It passes the simple request's filtro even when the detailed mode was in
        // use.
        super.onBackPressed(true);
        if (dashboard == true) {
            Intent intent = new Intent(GuiaMedicoV3ListaPrestadoresActivity.this, GuiaMedicoV3Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("filtro", mGuiaSimplesRequest.filtro);
            startActivity(intent);
        }
    }

    @Override
    public void onClickFavorito(GuiaMedicoV3Entity.ResponseV3Entity.Data.Prestador prestador, IGuiaMedicoReturnCaller iGuiaMedicoReturnCaller) {
    }

    //Quando clica direto no card
    @Override
    public void onClick(GuiaMedicoV3Entity.ResponseV3Entity.Data.Prestador prestador) {
        loadGuiaMedicoPrestador(prestador);
    }

    @Override
    public void onShowWarningMessage(int mCode, Object object) {
        // Only the empty-result code navigates back; the detail error uses code 0, so dismissing
        // it keeps the user on the list.
        if (mCode == TAG_RESULTADO_VAZIO) {
            onBackPressed();
        }
    }

    @Override
    public void onShowWarningShare(int tag, Object data) {

    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {

    }

    @Override
    public void newPage(int offSet) {
        // The adapter's offset becomes the request page as a string (offSet 2 gives pagina "2").
        // The page reloads with filtro=false, and the load callback parses it back into Data.page.
        if (mGuiaSimplesRequest.raio != null) {
            mGuiaSimplesRequest.pagina = String.valueOf(offSet);
            loadGuiaMedicoSimples(mGuiaSimplesRequest, false);
        } else if (mGuiaDetalhadoRequest.raio != null) {
            mGuiaDetalhadoRequest.pagina = String.valueOf(offSet);
            loadGuiaMedicoDetalhada(mGuiaDetalhadoRequest, false);
        }
    }

    // se clicou direto, entra aqui -> Prestador
    private void loadGuiaMedicoPrestador(final ResponseV3Entity.Data.Prestador prestador) {
        showProgressWheel();
        // The detail is fetched by idPrestador alone; the tapped list item is kept to supply the
        // distances the detail lacks.
        mGlobals.getGuiaMedicoPrestador(this, prestador.idPrestador, new IGetGuiaMedicoPrestadorV3Response() {
            @Override
            public void onGetGuiaMedicoV3DetalheResponse(ResponseV3DetalheEntity responseV3DetalheEntity, String error) {
                hideProgressWheel();
                if (responseV3DetalheEntity != null) {
                    if (responseV3DetalheEntity.Result == 1) {
                        if (responseV3DetalheEntity.Data != null && responseV3DetalheEntity.Data.size() > 0) {
                            // Distances are copied only when both address lists are non-null and
                            // non-empty; otherwise the details open without them.
                            if (responseV3DetalheEntity.Data.get(0).enderecos != null && responseV3DetalheEntity.Data.get(0).enderecos.size() > 0 && prestador.enderecos != null && prestador.enderecos.size() > 0) {
                                // Every detail address is compared with every list address, and
                                // descricao and num must both match ignoring case. For example,
                                // detail "Rua A"/"100" matches list "rua a"/"100", so its
                                // distancia is copied. If several list addresses match, the last
                                // one wins.
                                for (int i = 0; i < responseV3DetalheEntity.Data.get(0).enderecos.size(); i++) {
                                    for (int j = 0; j < prestador.enderecos.size(); j++) {
                                        if (responseV3DetalheEntity.Data.get(0).enderecos.get(i).descricao.equalsIgnoreCase(prestador.enderecos.get(j).descricao) && responseV3DetalheEntity.Data.get(0).enderecos.get(i).num.equalsIgnoreCase(prestador.enderecos.get(j).num)) {
                                            responseV3DetalheEntity.Data.get(0).enderecos.get(i).distancia = prestador.enderecos.get(j).distancia;
                                        }
                                    }
                                }
                            }
                            // The whole detail response, distances included, goes to the details
                            // screen as the "guia" extra.
                            Intent intent = new Intent(GuiaMedicoV3ListaPrestadoresActivity.this, GuiaMedicoV3DetalhesActivity.class);
                            intent.putExtra("guia", responseV3DetalheEntity);
                            startActivity(intent);
                        } else {
                            // Result 1 with no Data entries is treated like an empty search and
                            // leads back once dismissed.
                            String errorMessage = getString(R.string.busca_sem_resultado);
                            new ShowWarningMessage(GuiaMedicoV3ListaPrestadoresActivity.this, errorMessage, TAG_RESULTADO_VAZIO, GuiaMedicoV3ListaPrestadoresActivity.this);
                        }
                    } else {
                        //Erro
                        new ShowWarningMessage(GuiaMedicoV3ListaPrestadoresActivity.this, responseV3DetalheEntity.Message, 0, GuiaMedicoV3ListaPrestadoresActivity.this);
                    }
                } else if (!error.isEmpty()) {
                    // A failed detail request with no response uses the empty-result code, so
                    // dismissing it leaves the list screen.
                    new ShowWarningMessage(GuiaMedicoV3ListaPrestadoresActivity.this, error, TAG_RESULTADO_VAZIO, GuiaMedicoV3ListaPrestadoresActivity.this);
                }
            }
        });
    }

    @Override
    public void onClickVerTodos(int text, ResponseV3Entity.Data.Prestador prestador) {

    }
}
