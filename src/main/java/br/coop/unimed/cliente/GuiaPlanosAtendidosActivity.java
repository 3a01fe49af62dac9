/*
 * Shows the health plans accepted by one provider as a paged list loaded from the sync service, 20
 * rows per request. onCreate reads the provider id from the intent extras, attaches an adapter
 * that starts empty, and requests page 1. The adapter receives this activity as its caller. It
 * asks for later pages through newPage, which stores the page number in mPagina and repeats the
 * same request. Tapping a row's link checks storage permission and opens the PDF screen with the
 * row's URL and registry number. An empty first page shows a warning, and dismissing it closes the
 * screen.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.GuiaPlanosAtendidosAdapter;
import br.coop.unimed.cliente.adapter.IGuiaPlanosAtendidosCaller;
import br.coop.unimed.cliente.entity.GuiaPlanosAtendidosEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuiaPlanosAtendidosActivity extends ProgressAppCompatActivity implements IGuiaPlanosAtendidosCaller, IShowWarningMessageCaller {

    private ListView mListView;
    private GuiaPlanosAtendidosAdapter mAdapter;

    private TextView mInformacao;
    private String mUnimedId;
    private String mPrestadorId;
    /**
     * Page number sent with each request. It is set to 1 only when the intent carries extras, and
     * after that it follows the page the adapter last asked for.
     */
    private int mPagina;

    /**
     * Tags the empty-result warning, so onShowWarningMessage closes the screen only for this
     * warning.
     */
    private static final int TAG_RESULTADO_VAZIO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_consulta, 0);

        TitleCustom titleCustom = ((TitleCustom) findViewById(R.id.titleCustom));
        titleCustom.setTitle(getString(R.string.planos_atendidos));

        View sub_titulo = findViewById(R.id.txt_sub_titulo);
        sub_titulo.setVisibility(View.GONE);

        if (getIntent() != null && getIntent().getExtras() != null) {
            mPagina = 1;
            mUnimedId = getIntent().getExtras().getString("unimedId");
            mPrestadorId = getIntent().getExtras().getString("prestadorId");
        }

        mInformacao = (TextView) findViewById(R.id.informacao);
        mAdapter = new GuiaPlanosAtendidosAdapter(this, new ArrayList<GuiaPlanosAtendidosEntity.Data>(), this);

        mListView = (ListView) findViewById(R.id.list_guia_consulta);
        mListView.setAdapter(mAdapter);

        loadPlanosAtendidos();
        KeyboardHelper.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests page mPagina of the provider's plans. A Result other than 1, or a null Data list,
     * replaces the list with the server's Message. The progress wheel is hidden on success,
     * including when the entity is null and nothing else changes, and also on failure.
     */
    private void loadPlanosAtendidos() {
        showProgressWheel();
        mGlobals.mSyncService.getGuiaMedicoPlanosPrestador(mPrestadorId, mPagina, "20", new retrofit.Callback<GuiaPlanosAtendidosEntity>() {

            @Override
            public void success(GuiaPlanosAtendidosEntity entity, retrofit.client.Response response) {
                if (entity != null) {
                    if (entity.Result != 1) {
                        mInformacao.setText(entity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        if (entity.Data != null && entity.Data != null) {
                            if (entity.Data.size() > 0) {
                                // The adapter receives the page number together with the rows,
                                // since this same call serves every page.
                                mAdapter.setData(mPagina, false, entity.Data);
                                mListView.setVisibility(View.VISIBLE);
                                mInformacao.setVisibility(View.GONE);
                            } else {
                                // An empty result on the first page shows this warning, and
                                // dismissing it closes the screen. An empty later page only
                                // drops the loading row, keeping the plans already shown.
                                if (mPagina <= 1) {
                                    new ShowWarningMessage(GuiaPlanosAtendidosActivity.this, getString(R.string.busca_sem_resultado), TAG_RESULTADO_VAZIO, GuiaPlanosAtendidosActivity.this);
                                } else {
                                    mAdapter.setData(mPagina, false, entity.Data);
                                }
                            }
                        } else {
                            mInformacao.setText(entity.Message);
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
                // Network and HTTP errors are turned into a user message by Globals. The list
                // keeps whatever it already showed.
                mGlobals.showMessageService(GuiaPlanosAtendidosActivity.this, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Delegates to the base class's boolean overload rather than the plain back handling.
        super.onBackPressed(true);
    }

    @Override
    public void onClickLink(GuiaPlanosAtendidosEntity.Data data) {
        // Storage permission is required before the PDF screen opens, because that screen saves
        // the file under a local path. Without it, the permission is requested with code 98 and
        // this tap does not open the viewer.
        if (Globals.checkPermission(this, Globals.getStoragePermissions())) {
            Intent intent = new Intent(this, GuiaPlanosAtendidosPdfActivity.class);
            intent.putExtra("link", data.urlPdf);
            // regAns travels as "nome", which the PDF screen turns into the local file path for
            // the download.
            intent.putExtra("nome", data.regAns);
            startActivity(intent);
        } else {
            Globals.requestPermissions(this, Globals.getStoragePermissions(), 98);
        }
    }

    @Override
    public void newPage(int page) {
        // Because mPagina is shared state, the response to this request is handed to the adapter
        // under the newly stored page number.
        mPagina = page;
        loadPlanosAtendidos();
    }

    @Override
    public void onShowWarningMessage(int _tag, Object _data) {
        // Only the empty-result warning (tag 1) leaves the screen. Other warnings leave it open.
        if (_tag == TAG_RESULTADO_VAZIO) {
            onBackPressed();
        }
    }

    @Override
    public void onShowWarningCopy(int _tag, Object _data) {

    }

    @Override
    public void onShowWarningShare(int _tag, Object _data) {

    }
}
