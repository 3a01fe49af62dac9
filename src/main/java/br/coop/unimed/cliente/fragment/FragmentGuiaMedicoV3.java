/*
 * Abstract base for a search screen whose filter fields are pickers: each EditTextCustom is made
 * tap-only, tagged with its adapter, and opens a dialog that subclasses supply through the
 * abstract methods. Lists come from globals.mSyncService; each success callback fills the adapter
 * and, when the activity has a device location, cascades further loads: a tipo 1 result loads tipo
 * 2 into mCidade, a tipo 2 result loads tipo 10 into mBairro and may load plans and networks, and
 * a tipo 4 result may load plans. Callbacks read and write shared state in mActivity (cached
 * lists, location, client data, chosen unimed), so mActivity, mGlobals and the m* fields and
 * adapters must be assigned before loads run.
 */
package br.coop.unimed.cliente.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.GuiaMedicoV3Activity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.entity.UnimedMaisProximaEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.EditTextCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class FragmentGuiaMedicoV3 extends Fragment
{

    public EditTextCustom mRede;
    public EditTextCustom mPlano;
    public EditTextCustom mUnimed;
    public EditTextCustom mBairro;
    public EditTextCustom mCidade;
    public EditTextCustom mEstado;
    public EditTextCustom mCpfCarteira;
    /**
     * Set only when a tipo 2 load auto-selects a city from the device location, then reused as the
     * city filter for plan and network loads; a tipo 4 cascade that runs before any such match
     * sends the initial "".
     */
    public String cidadeSelecionadaId = "";

    /**
     * Callbacks use mAdapterCidade, mAdapterBairro, mAdapterPlano and mAdapterRede, with their
     * matching edit fields, as cascade targets regardless of which load started the chain.
     */
    public AbstractFiltroAdapter mAdapterRede;
    public AbstractFiltroAdapter mAdapterPlano;
    public AbstractFiltroAdapter mAdapterUnimed;
    public AbstractFiltroAdapter mAdapterBairro;
    public AbstractFiltroAdapter mAdapterCidade;
    public AbstractFiltroAdapter mAdapterEstado;


    /**
     * Only the failure callbacks read this field, not the globals argument passed to the loaders,
     * so it must be assigned before any request can fail.
     */
    protected Globals mGlobals;
    /**
     * Success callbacks store loaded lists and the chosen unimed here and read mLatLng, mEndereco
     * and cliente from it.
     */
    public GuiaMedicoV3Activity mActivity;

    /**
     * Called with an item that can be null when a name lookup finds no match, and with a hint of
     * null or "".
     */
    public abstract void setFiltro(EditTextCustom edtFiltro, GuiaMedicoEntity.Data item, String textoHint);

    /**
     * Called at the end of every success callback, whether or not data arrived, but not on
     * failure.
     */
    public abstract void initEditFiltro(EditTextCustom edtFiltro);

    /**
     * The filter and search arguments come from the edit text's tags and are null while nothing
     * has been chosen.
     */
    public abstract void openFiltrosDialogFragment(AbstractFiltroAdapter adapter, String title, GuiaMedicoEntity.Data filtro, String edtSearch);

    /**
     * Empty by default; a subclass overrides it if it needs the value.
     */
    public void setCpfCarteira(String cpf)
    {

    }

    /**
     * Turns a layout field into a picker: typing is disabled, and taps on the text or the arrow
     * open the dialog for the adapter stored in the tapped view's tag. Tags are read at click
     * time, so re-tagging a view changes which adapter opens. The current selection and search
     * text are read from the edit text's tags, where setFiltro keeps them, and may be null.
     */
    public EditTextCustom createEditFiltro(View view, int id, AbstractFiltroAdapter adapter)
    {
        final EditTextCustom edt = (EditTextCustom) view.findViewById(id);
        // The arrow view comes from setDown, so it must run before getDown() is tagged and given a
        // listener.
        edt.setDown();
        edt.setEnable(false);
        edt.setClickable(true);
        // Both the arrow and the text carry the adapter, so each can resolve it from its own tag
        // when clicked.
        edt.getDown().setTag(R.id.tag_guia_adapter, adapter);
        edt.getEditText().setTag(R.id.tag_guia_adapter, adapter);
        edt.getEditText().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AbstractFiltroAdapter adapter_ = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
                if(adapter_ != null)
                    openFiltrosDialogFragment(adapter_, adapter_.getTitulo(), (GuiaMedicoEntity.Data) view.getTag(R.id.tag_abs_filtro), (String) view.getTag(R.id.tag_search_filtro));
            }
        });
        edt.getDown().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The adapter comes from the arrow's own tag, but the selection and search text
                // always come from the edit text's tags.
                AbstractFiltroAdapter adapter_ = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
                if(adapter_ != null)
                    openFiltrosDialogFragment(adapter_, adapter_.getTitulo(), (GuiaMedicoEntity.Data) edt.getEditText().getTag(R.id.tag_abs_filtro), (String) edt.getEditText().getTag(R.id.tag_search_filtro));
            }
        });
        edt.getLayout().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The layout itself carries no tag, so the adapter is read from the edit text.
                AbstractFiltroAdapter adapter_ = (AbstractFiltroAdapter) edt.getEditText().getTag(R.id.tag_guia_adapter);
                if(adapter_ != null)
                    openFiltrosDialogFragment(adapter_, adapter_.getTitulo(), (GuiaMedicoEntity.Data) edt.getEditText().getTag(R.id.tag_abs_filtro), (String) edt.getEditText().getTag(R.id.tag_search_filtro));
            }
        });

        return edt;
    }

    /**
     * Each of these four wrappers sends every location filter as null, so the list returned
     * depends only on the tipo the caller passes.
     */
    public void loadGuiaMedicoEspecialidades(int tipo, Globals globals, EditTextCustom edt, AbstractFiltroAdapter adapter)
    {
        loadGuiaMedico(tipo, globals, edt, null, null, null, null, null, adapter);
    }

    public void loadGuiaMedicoQualificacoes(int tipo, Globals globals, EditTextCustom edt, AbstractFiltroAdapter adapter)
    {
        loadGuiaMedico(tipo, globals, edt, null, null, null, null, null, adapter);
    }

    public void loadGuiaMedicoEstado(int tipo, Globals globals, EditTextCustom edt, AbstractFiltroAdapter adapter)
    {
        loadGuiaMedico(tipo, globals, edt, null, null, null, null, null, adapter);
    }

    public void loadGuiaMedicoServicos(int tipo, Globals globals, EditTextCustom edt, AbstractFiltroAdapter adapter) {
        loadGuiaMedico(tipo, globals, edt, null, null, null, null, null, adapter);
    }

    /**
     * The cascade calls this with tipo 2 and the chosen state's id, or the address admin-area text
     * when it auto-selects.
     */
    public void loadGuiaMedicoCidades(int tipo, Globals globals, EditTextCustom edt, String estado, AbstractFiltroAdapter adapter)
    {
        loadGuiaMedico(tipo, globals, edt, estado, null, null, null, null, adapter);
    }

    /**
     * The cascade calls this with tipo 10 and cidadeSelecionadaId as the city.
     */
    public void loadGuiaMedicoBairros(int tipo, Globals globals, EditTextCustom edt, String cidade, AbstractFiltroAdapter adapter)
    {
        loadGuiaMedico(tipo, globals, edt, null, cidade, null, null, null, adapter);
    }

    /**
     * tipoUnimed_ goes into the unimed slot of the request.
     */
    public void loadGuiaMedicoRecursos(int tipo, Globals globals, EditTextCustom edt, String tipoUnimed_,AbstractFiltroAdapter adapter)
    {
        loadGuiaMedico(tipo, globals, edt, null, null, tipoUnimed_, null, null, adapter);
    }

    /**
     * tipo is not used. Null cidade or plano becomes "", because the callback calls
     * cidade.isEmpty(); a null cidade therefore leads to the result being returned without any
     * auto-selection.
     */
    public void loadGuiaMedicoUnimeds(int tipo, Globals globals, EditTextCustom edt, String estado, String cidade, String plano, AbstractFiltroAdapter adapter, final RetornoUnimed retornoUnimed)
    {
        loadGuiaMedicoUnimed(globals, edt, estado, cidade != null ? cidade : "", plano != null ? plano : "", adapter, retornoUnimed);
    }

    /**
     * Returns "" rather than null when there is no activity, no client or no code, so callers can
     * pass it straight into a request.
     */
    public String getCodigoUnimed()
    {
        if(mActivity != null && mActivity.cliente != null && mActivity.cliente.cdUnimed != null && !mActivity.cliente.cdUnimed.isEmpty())
            return mActivity.cliente.cdUnimed;
        else
            return "";
    }

    /**
     * Unlike getCodigoUnimed, this reads mActivity without checking it; it returns "" when the
     * client or redeId is missing or empty.
     */
    public String getRedeId()
    {
        if(mActivity.cliente != null && mActivity.cliente.redeId != null && !mActivity.cliente.redeId.isEmpty())
            return mActivity.cliente.redeId;
        else
            return "";
    }

    public String getPlanoId()
    {
        if(mActivity.cliente != null && mActivity.cliente.planoId != null && !mActivity.cliente.planoId.isEmpty())
            return mActivity.cliente.planoId;
        else
            return "";
    }


    /**
     * The method parameters and the request slots are ordered differently: redeId filters the
     * plans and the plan slot stays null.
     */
    public void loadGuiaMedicoPlanos(int tipo, Globals globals, EditTextCustom edt, String unimed, String cidade, String redeId, AbstractFiltroAdapter adapter)
    {
        loadGuiaMedico(tipo, globals, edt, null, cidade, unimed, redeId, null, adapter);
    }

    /**
     * The plan filters the networks and the rede slot stays null.
     */
    public void loadGuiaMedicoRedes(int tipo, Globals globals, EditTextCustom edt, String unimed, String cidade, String plano, AbstractFiltroAdapter adapter)
    {
        loadGuiaMedico(tipo, globals, edt, null, cidade, unimed, null, plano, adapter);
    }

    /**
     * The request takes its filters in the order estado, cidade, unimed, plano, rede, which
     * differs from this method's order of rede then plan; any null argument is passed through as
     * is.
     */
    public void loadGuiaMedico(final int tipo, final Globals globals, final EditTextCustom edtLoad, final String estado, final String cidade, final String unimed, String rede, String plano, final AbstractFiltroAdapter adpter)
    {
        globals.mSyncService.getGuiaMedico(Globals.hashLogin, estado, cidade, unimed, plano, rede, tipo, new Callback<GuiaMedicoEntity>()
        {
            @Override
            public void success(GuiaMedicoEntity guiaMedicoEntity, Response response)
            {
                // Anything other than Result 1 with non-null Data leaves the adapter unchanged,
                // and only initEditFiltro runs.
                if (guiaMedicoEntity.Result == 1 && guiaMedicoEntity.Data != null)
                {
                    // With no adapter, nothing is stored, not even the activity's cached lists.
                    if (adpter != null)
                    {
                        adpter.setData(guiaMedicoEntity.Data);
                        if(tipo == 1) mActivity.mListEstado = guiaMedicoEntity.Data;
                        if(tipo == 2) mActivity.mListCidade = guiaMedicoEntity.Data;

                        // Auto-selection from the device address happens only when a location is
                        // known.
                        if(mActivity.mLatLng != null)
                        {
                            if(tipo == 1)
                            {
                                String findId = "";
                                // With no state chosen yet, the state whose id matches the address
                                // admin area is selected, and that admin-area text, not an item
                                // id, becomes the filter for the city load.
                                if(edtLoad.getEditText().getTag(R.id.tag_abs_filtro) == null)
                                {
                                    final String estado = mActivity.mEndereco.getAdminArea();
                                    setFiltro(edtLoad, adpter.getItemId(estado), null);
                                    findId = estado;
                                }
                                else
                                {
                                    GuiaMedicoEntity.Data estadoObj = null;
                                    estadoObj = (GuiaMedicoEntity.Data) edtLoad.getEditText().getTag(R.id.tag_abs_filtro);
                                    if (estadoObj != null) findId = estadoObj.id;
                                }

                                // An empty findId, meaning no admin area and no chosen id, skips
                                // the city load.
                                if(!TextUtils.isEmpty(findId))
                                    loadGuiaMedicoCidades(2, globals, mCidade, findId, mAdapterCidade);
                            }
                            else if(tipo == 2)
                            {
                                // Auto-selection happens only when no city is chosen; locality
                                // falls back to sub-admin area when it is null.
                                if(edtLoad.getEditText().getTag(R.id.tag_abs_filtro) == null)
                                {
                                    String cidade = mActivity.mEndereco.getLocality();
                                    if (cidade == null)
                                        cidade = mActivity.mEndereco.getSubAdminArea();

                                    GuiaMedicoEntity.Data item = adpter.getItemNome(cidade);
                                     setFiltro(edtLoad, item, null);
                                    if(item != null && item.id != null)
                                    {
                                        cidadeSelecionadaId = item.id;
                                        loadGuiaMedicoBairros(10, globals, mBairro, cidadeSelecionadaId, mAdapterBairro);
                                        // Plans and networks are preloaded only when there is no
                                        // login, the login has no data, or the first entry's
                                        // carteira is empty.
                                        if(Globals.mLogin == null || Globals.mLogin.Data == null || Globals.mLogin.Data.size() <= 0 || Globals.mLogin.Data.get(0).carteira.isEmpty())
                                        {
                                            // Both loads share the same city; the plan query is
                                            // filtered by the client's network and the network
                                            // query by the client's plan.
                                            loadGuiaMedicoPlanos(3, globals, mPlano, getCodigoUnimed(), cidadeSelecionadaId, getRedeId(), mAdapterPlano);
                                            loadGuiaMedicoRedes(4, globals, mRede, getCodigoUnimed(), cidadeSelecionadaId, getPlanoId(), mAdapterRede);
                                        }
                                    }
                                }
                            }
                            else if(tipo == 4)
                            {
                                if(edtLoad.getEditText().getTag(R.id.tag_abs_filtro) == null)
                                {
                                     // textoRede stays empty unless the client has a non-empty
                                     // planoId, in which case it takes cliente.rede, and the name
                                     // lookup runs only when that text is non-empty.
                                     String textoRede = "";
                                    if (mActivity.cliente != null && mActivity.cliente.planoId != null && !mActivity.cliente.planoId.isEmpty())
                                        textoRede = mActivity.cliente.rede;

                                    if (!textoRede.isEmpty())
                                    {
                                        GuiaMedicoEntity.Data item = adpter.getItemNome(textoRede);
                                        setFiltro(edtLoad, item, null);
                                        if (item != null)
                                            loadGuiaMedicoPlanos(3, globals, mPlano, getCodigoUnimed(), cidadeSelecionadaId, item.id, mAdapterPlano);
                                    }
                                }
                            }
                        }

                        // This runs with or without a location, after the branches above, so a
                        // one-item result is always selected with a "" hint and replaces any
                        // earlier setFiltro in this callback.
                        if(guiaMedicoEntity.Data.size() == 1)
                            setFiltro(edtLoad, adpter.getItemPosition(0), "");
                    }
                }

                initEditFiltro(edtLoad);
            }

            @Override
            public void failure(RetrofitError error)
            {
                // On failure, initEditFiltro is not called and no adapter is touched.
                mGlobals.showMessageService(getActivity(), error);
            }
        });
    }

    /**
     * Unlike loadGuiaMedico, this dereferences adpter and cidade without null checks, so both must
     * be non-null; loadGuiaMedicoUnimeds guarantees the non-null cidade.
     */
    public void loadGuiaMedicoUnimed(final Globals globals, final EditTextCustom edtLoad, final String estado, final String cidade, final String plano, final AbstractFiltroAdapter adpter, final RetornoUnimed retornoUnimed)
    {
        globals.mSyncService.guiaMedicoUnimeds(estado, cidade, plano, new Callback<UnimedMaisProximaEntity>()
        {
            @Override
            public void success(UnimedMaisProximaEntity guiaMedicoEntity, Response response)
            {
                if (guiaMedicoEntity.Result == 1 && guiaMedicoEntity.Data != null)
                {
                    List<GuiaMedicoEntity.Data> lista = new ArrayList<GuiaMedicoEntity.Data>();
                    for(UnimedMaisProximaEntity.Data item : guiaMedicoEntity.Data)
                    {
                        // Each item is rebuilt as a GuiaMedicoEntity.Data from its code, name and
                        // coordinates, so the same adapter type can show it.
                        lista.add(new GuiaMedicoEntity.Data(item.cdUnimed, item.nmUnimed, item.latitude, item.longitude));
                    }
                    adpter.setData(lista);
                    mActivity.mListUnimed = lista;

                    // With no city, the whole result goes to the caller without a selection; with
                    // a city, only exactly one match is auto-selected, stored as mActivity.unimed
                    // with coopId -1, and reported, while zero or several matches produce no
                    // callback.
                    if(cidade.isEmpty())
                    {
                        retornoUnimed.OnRetornoUnimed(guiaMedicoEntity);
                    }
                    else
                    {
                        if(guiaMedicoEntity.Data.size() == 1)
                        {
                            setFiltro(edtLoad, adpter.getItemPosition(0), "");
                            mActivity.unimed = adpter.getItemPosition(0);
                            mActivity.coopId = -1;
                            retornoUnimed.OnRetornoUnimed(guiaMedicoEntity);
                        }
                    }
                }
                else
                {
                    // Any result other than 1 with data shows the server's Message, and the
                    // adapter keeps its old data.
                    new ShowWarningMessage(getActivity(), guiaMedicoEntity.Message);
                }

                initEditFiltro(edtLoad);
            }

            @Override
            public void failure(RetrofitError error)
            {
                mGlobals.showMessageService(getActivity(), error);
            }
        });
    }

    /**
     * Receives the raw response so the caller can read every unimed returned, not just the adapter
     * items.
     */
    public interface RetornoUnimed
    {
        public void OnRetornoUnimed(UnimedMaisProximaEntity guiaMedicoEntity);
    }

}
