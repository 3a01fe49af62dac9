/*
 * Shows a protocol search screen backed by the sync service. On creation it loads the list of
 * statuses, fills the status picker with them, selects the first one and runs a search with it.
 * The status field opens a FiltrosDialogFragment. A pick comes back through onClick, which stores
 * the chosen entry as a tag on the field's EditText, and the Buscar button reads that tag. Search
 * results fill the section list or show the alert screen. Tapping an element fetches its details
 * and opens ProtocoloDetalheActivity with them. A response with Result 99 shows a warning whose
 * confirmation reaches onShowWarningMessage, which calls NavigationDrawerFragment.onClickSair.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.adapter.SecaoRecyclerViewAdapter;
import br.coop.unimed.cliente.dialog.FiltrosDialogFragment;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.ProtocoloEntity;
import br.coop.unimed.cliente.entity.Secao;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.TitleNewCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements three caller interfaces so that dialog picks, warning confirmations and
 * section-element taps all come back to this activity.
 */
public class ProtocoloActivity extends ProgressAppCompatActivity implements IAbstractFiltroCaller, IShowWarningMessageCaller, SecaoRecyclerViewAdapter.ISecaoRecyclerViewCaller {

    private SecaoRecyclerViewAdapter mAdapter;
    private RecyclerView mRvSecao;
    private EditTextCustom mStatus;
    private EditTextCustom mNumProtocolo;

    private AlertScreenCustom mAlertScreen;

    /**
     * Holds the statuses from loadProtocoloStatus and is empty until that call succeeds;
     * openFiltrosDialogFragment does nothing while it has no entries.
     */
    private AbstractFiltroAdapter mAdapterStatus;

    /**
     * Keeps the last dialog opened so that onClick can dismiss it after a pick.
     */
    private FiltrosDialogFragment mFiltrosFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same code 2028 is also passed to the title lookup and to the section adapter below.
        setContentView(R.layout.activity_protocolo, 2028);

        TitleNewCustom tc = (TitleNewCustom) findViewById(R.id.titleCustom);
        tc.setTitle(Globals.getDescricaoServico(mGlobals, 2028));

        init();

        KeyboardHelper.hideKeyboard(this);
    }

    private void init() {

        mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);

        // Secao
        mRvSecao = (RecyclerView) findViewById(R.id.rv_secoes);
        mRvSecao.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty and is filled only by onClickBuscarProtocolo results.
        mAdapter = new SecaoRecyclerViewAdapter(this, new ArrayList<Secao>(), 2028, this);
        mRvSecao.setAdapter(mAdapter);

        // FILTROS
        mAdapterStatus = new AbstractFiltroAdapter(this, new ArrayList(), 0, getString(R.string.informe_status), this);
        // The 0 given here matches the id that onClick checks to route a pick into mStatus;
        // loadProtocoloStatus also passes 0 directly.
        mStatus = createEditFiltro(R.id.edt_status, mAdapterStatus);

        mNumProtocolo = (EditTextCustom) findViewById(R.id.edt_numero_protocolo);
        // Button Buscar
        Button btnBuscar = (Button) findViewById(R.id.button_buscar);
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the entry setFiltro stored on the EditText; it is null when no status has
                // been chosen or the field was cleared.
                GuiaMedicoEntity.Data status = (GuiaMedicoEntity.Data) mStatus.getEditText().getTag(R.id.tag_abs_filtro);
                onClickBuscarProtocolo(status, mNumProtocolo.getText());
            }
        });

        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.consulta_protocolo), false, this);

        loadProtocoloStatus();
    }


    private void onClickBuscarProtocolo(GuiaMedicoEntity.Data status, String numeroProtocolo) {
        // A search needs a status, a number or both; for example, a null status with number "123"
        // still searches, sending an empty status id.
        if(status == null && TextUtils.isEmpty(numeroProtocolo))
            return;

        showProgressWheel();
        // The status id is sent as an empty string when no status is selected, so the number alone
        // drives the search.
        mGlobals.mSyncService.getProtocoloConsulta(Globals.hashLogin, status != null ? status.id : "", numeroProtocolo, new Callback<ProtocoloEntity>() {
            @Override
            public void success(ProtocoloEntity protocolo, Response response) {
                hideProgressWheel();
                if(protocolo.Result == 1){
                    if(protocolo.Data != null && protocolo.Data.size() > 0){
                        // A single section with null or empty elementos counts as no results, so
                        // the alert shows the server message or the default no-protocols text
                        // instead of an empty list.
                        if(protocolo.Data.size() == 1 && ((protocolo.Data.get(0).elementos == null) || (protocolo.Data.get(0).elementos.size() == 0))){
                            // EVENT
                            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.consulta_protocolo_visualizou_protocolo), false, ProtocoloActivity.this);

                            mAdapter.setData(new ArrayList<Secao>());
                            mRvSecao.setVisibility(View.GONE);

                            mAlertScreen.setVisibility(View.VISIBLE);
                            mAlertScreen.setText(!(TextUtils.isEmpty(protocolo.Message)) ? protocolo.Message : getString(R.string.nao_exitem_protocolos_disponiveis));

                            return;
                        }

                        // The list only becomes visible here, with the alert screen hidden so that
                        // only one of the two views shows at a time.
                        mAdapter.setData(protocolo.Data);
                        mRvSecao.setVisibility(View.VISIBLE);

                        mAlertScreen.setVisibility(View.GONE);
                    }else{
                        // Null or empty Data clears the list and shows the server message as it
                        // stands.
                        mAdapter.setData(new ArrayList<Secao>());
                        mRvSecao.setVisibility(View.GONE);

                        mAlertScreen.setVisibility(View.VISIBLE);
                        mAlertScreen.setText(protocolo.Message);
                    }
                }else {
                    // Only code 99 passes this activity as the caller with key 99, so a
                    // confirmation reaches onShowWarningMessage; any other code uses key 0, which
                    // onShowWarningMessage ignores.
                    if(protocolo.Result == 99){
                        new ShowWarningMessage(ProtocoloActivity.this, protocolo.Message, 99, ProtocoloActivity.this);
                    }else{
                        new ShowWarningMessage(ProtocoloActivity.this, protocolo.Message, 0, ProtocoloActivity.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                // Network or HTTP failures go to the shared service-message handler after the
                // progress wheel is hidden.
                mGlobals.showMessageService(ProtocoloActivity.this, error);
            }
        });
    }

    /**
     * Fills the status picker and, when statuses exist, preselects the first and runs a search
     * with it and the current number text, so results appear without user action. A Result of 0
     * shows a plain warning; codes other than 1, 0 and 99 show nothing.
     */
    private void loadProtocoloStatus() {

        showProgressWheel();
        mGlobals.mSyncService.getProtocoloStatus(Globals.hashLogin, new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity status, Response response) {
                hideProgressWheel();
                if(status.Result == 1){
                    if(status.Data != null && status.Data.size() > 0){
                        mAdapterStatus.setData(status.Data);
                        // Goes through onClick with id 0, so the first status is written into
                        // mStatus with its tags before the search reads it.
                        onClick(status.Data.get(0), "", 0);

                        onClickBuscarProtocolo(status.Data.get(0), mNumProtocolo.getText());
                    }else {
                        mAdapterStatus.setData(new ArrayList<GuiaMedicoEntity.Data>());
                        // With no statuses the field is cleared; the picker will then refuse to
                        // open because the adapter is empty.
                        onClick(null, "", 0);
                    }
                }else {
                    if(status.Result == 99){
                        new ShowWarningMessage(ProtocoloActivity.this, status.Message, 99, ProtocoloActivity.this);
                    }else if(status.Result == 0)
                        new ShowWarningMessage(ProtocoloActivity.this, status.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressWheel();
                mGlobals.showMessageService(ProtocoloActivity.this, error);
            }
        });
    }

    // FILTROS
    public EditTextCustom createEditFiltro(int resId, AbstractFiltroAdapter adapter) {
        // Both the EditText and the drop-down view get the adapter as a tag, so each click
        // listener can find the adapter from the view it receives.
        final EditTextCustom item = (EditTextCustom) findViewById(resId);
        item.setDown();
        item.setEnable(false);
        item.setClickable(true);
        item.getDown().setTag(R.id.tag_guia_adapter, adapter);
        item.getEditText().setTag(R.id.tag_guia_adapter, adapter);
        item.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener reads the selection tags from the clicked EditText itself.
                AbstractFiltroAdapter filtro = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
                if (filtro != null)
                    openFiltrosDialogFragment(filtro, filtro.getTitulo(), (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro), (String) view.getTag(R.id.tag_search_filtro));

            }
        });
        item.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drop-down view carries only the adapter tag, so the current selection is
                // read from the item's EditText instead.
                AbstractFiltroAdapter filtro = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
                if (filtro != null)
                    openFiltrosDialogFragment(filtro, filtro.getTitulo(), (GuiaMedicoEntity.Data) item.getEditText().getTag(R.id.tag_abs_filtro), (String) item.getEditText().getTag(R.id.tag_search_filtro));

            }
        });
        return item;
    }

    public void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, final String titulo, GuiaMedicoEntity.Data absFiltroSelecionado, String filtro) {
        // An entry with an empty nome is treated as no selection, so the dialog opens with nothing
        // preselected.
        if (absFiltroSelecionado != null && TextUtils.isEmpty(absFiltroSelecionado.nome))
            absFiltroSelecionado = null;

        // Nothing to pick before the statuses load or when the list came back empty.
        if (adapter == null || adapter.getCount() == 0)
            return;

        // A new dialog is built on every open; the reference replaces the previous one and is used
        // by onClick to dismiss it.
        mFiltrosFragment = new FiltrosDialogFragment();
        mFiltrosFragment.mAdapter = adapter;
        mFiltrosFragment.mFiltro = filtro;
        mFiltrosFragment.mTituloNome = titulo;
        mFiltrosFragment.mAbsFiltroEntity = absFiltroSelecionado;
        mFiltrosFragment.show(getSupportFragmentManager(), "FiltrosFragment");
    }

    /**
     * Writes or clears the visible text and both tags together, so the Buscar button and the next
     * dialog see the same selection.
     */
    public void setFiltro(EditTextCustom item, GuiaMedicoEntity.Data absFiltro, String filtro) {
        if (absFiltro != null) {
            item.setText(absFiltro.nome);

            item.getEditText().setTag(R.id.tag_abs_filtro, absFiltro);
            item.getEditText().setTag(R.id.tag_search_filtro, filtro);

        } else {
            item.setText("");
            item.getEditText().setTag(R.id.tag_abs_filtro, null);
            item.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> list, String filtro, int id) {

    }

    @Override
    public void onClick(GuiaMedicoEntity.Data entity, String filtro, int id) {
        // Only id 0 maps to the status field; any other id just dismisses the dialog.
        if(id == 0)
            setFiltro(mStatus, entity, filtro);

        if (mFiltrosFragment != null)
            mFiltrosFragment.dismiss();
    }

    @Override
    public void onShowWarningMessage(int key, Object obj) {
        // Only key 99, set for session-error responses, acts; other keys are ignored.
        if (key == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningCopy(int key, Object obj) {

    }

    @Override
    public void onShowWarningShare(int key, Object obj) {

    }

    @Override
    public void onClickSecao(Secao.Elemento entity) {
        loadProtocoloDetalhes(entity.protocoloId);
    }

    private void loadProtocoloDetalhes(String protocoloId) {

        // An empty or null id sends no request and shows no progress wheel.
        if(!TextUtils.isEmpty(protocoloId)) {
            showProgressWheel();
            mGlobals.mSyncService.getProtocoloDetalhes(Globals.hashLogin, protocoloId, new Callback<ProtocoloEntity>() {
                @Override
                public void success(ProtocoloEntity protocolo, Response response) {
                    hideProgressWheel();
                    if (protocolo.Result == 1) {
                        if (protocolo.Data != null && protocolo.Data.size() > 0){
                            Intent intent = new Intent(ProtocoloActivity.this, ProtocoloDetalheActivity.class);
                            // The key "protocolo" must match the one ProtocoloDetalheActivity
                            // reads with getSerializableExtra.
                            intent.putExtra("protocolo", protocolo);
                            startActivity(intent);
                        }else {
                            new ShowWarningMessage(ProtocoloActivity.this, protocolo.Message);
                        }
                    } else {
                        if (protocolo.Result == 99) {
                            new ShowWarningMessage(ProtocoloActivity.this, protocolo.Message, 99, ProtocoloActivity.this);
                        } else if (protocolo.Result == 0){
                            // Only Result 0 shows a warning here; codes other than 1, 0 and 99
                            // show nothing.
                            new ShowWarningMessage(ProtocoloActivity.this, protocolo.Message);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    mGlobals.showMessageService(ProtocoloActivity.this, error);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

}
