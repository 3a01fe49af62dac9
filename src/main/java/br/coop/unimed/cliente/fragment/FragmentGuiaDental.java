/*
 * Base for the dental guide search screens, where state, city and neighbourhood filters are picked
 * from lists fetched from the sync service. createEditFiltro turns an EditTextCustom into a
 * tap-only picker, and subclasses supply setFiltro, openFiltrosDialogFragment and initEditFiltro.
 * loadGuiaDental fetches a list by adapterType and fills the adapter. When the activity has an
 * address and nothing is chosen yet, it preselects from that address and chains the next level:
 * type 1 loads cities into mCidade, and type 2 loads neighbourhoods into mBairro. Those fields,
 * their adapters and mGlobals must be set by the subclass before a chain runs.
 */
package br.coop.unimed.cliente.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.GuiaDentalActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.EditTextCustom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class FragmentGuiaDental extends Fragment {
    public EditTextCustom mCidade;
    public EditTextCustom mBairro;
    public AbstractFiltroAdapter mAdapterCidade;
    public AbstractFiltroAdapter mAdapterBairro;
    protected Globals mGlobals;

    public abstract void setFiltro(EditTextCustom edit, GuiaMedicoEntity.Data itemProfissional, String erro);
    public abstract void openFiltrosDialogFragment(final AbstractFiltroAdapter adapterEstado, final String s, GuiaMedicoEntity.Data idItem, String currentIdItem);
    public abstract void initEditFiltro(EditTextCustom editText);


    /**
     * The field cannot be typed into, only tapped. The text and the arrow both carry the adapter
     * under tag_guia_adapter, so either one opens the same picker. The current selection and
     * search text are always read from the edit text, where setFiltro keeps them.
     */
    public EditTextCustom createEditFiltro(View v, int id, AbstractFiltroAdapter adapterEstado){
        final EditTextCustom editCustom = ((EditTextCustom) v.findViewById(id));
        editCustom.setDown();
        editCustom.setEnable(false);
        editCustom.setClickable(true);
        editCustom.getDown().setTag(R.id.tag_guia_adapter, adapterEstado);
        editCustom.getEditText().setTag(R.id.tag_guia_adapter, adapterEstado);
        editCustom.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractFiltroAdapter abstractFiltroAdapter = (AbstractFiltroAdapter)v.getTag(R.id.tag_guia_adapter);
                if(abstractFiltroAdapter != null) {
                    // Here v is the edit text itself, so the selection and search tags are read
                    // straight from it.
                    openFiltrosDialogFragment(abstractFiltroAdapter, abstractFiltroAdapter.getTitulo(),
                            (GuiaMedicoEntity.Data) v.getTag(R.id.tag_abs_filtro), (String) v.getTag(R.id.tag_search_filtro));
                }
            }
        });
        editCustom.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is the arrow, which carries only the adapter tag, so the selection and
                // search text are read from the edit text instead.
                AbstractFiltroAdapter abstractFiltroAdapter = (AbstractFiltroAdapter)v.getTag(R.id.tag_guia_adapter);
                if(abstractFiltroAdapter != null) {
                    openFiltrosDialogFragment(abstractFiltroAdapter, abstractFiltroAdapter.getTitulo(),
                            (GuiaMedicoEntity.Data) editCustom.getEditText().getTag(R.id.tag_abs_filtro), (String) editCustom.getEditText().getTag(R.id.tag_search_filtro));
                }

            }
        });

        return editCustom;
    }

    /**
     * The four wrappers differ only in which uf and city they pass on. The caller chooses
     * adapterType, so the estado and especialidades wrappers send identical requests for the same
     * type.
     */
    public  void loadGuiaDentalEstado(final int adapterType, final Globals globals, final GuiaDentalActivity activity,
                                      final EditTextCustom edtLoad, final AbstractFiltroAdapter adapter) {
        loadGuiaDental(adapterType, globals, activity, edtLoad, null, null, adapter);
    }

    public  void loadGuiaDentalCidades(final int adapterType, final Globals globals, final GuiaDentalActivity activity,
                                       final EditTextCustom edtLoad, final String uf, final AbstractFiltroAdapter adapter) {
        loadGuiaDental(adapterType, globals, activity, edtLoad, uf, null, adapter);
    }

    public  void loadGuiaDentalBairros(final int adapterType, final Globals globals, final GuiaDentalActivity activity,
                                       final EditTextCustom edtLoad, final String uf, final String city, final AbstractFiltroAdapter adapter) {
        loadGuiaDental(adapterType, globals, activity, edtLoad, uf, city, adapter);
    }

    public  void loadGuiaDentalEspecialidades(final int adapterType, final Globals globals, final GuiaDentalActivity activity,
                                              final EditTextCustom edtLoad, final AbstractFiltroAdapter adapter) {
        loadGuiaDental(adapterType, globals, activity, edtLoad, null, null, adapter);
    }

    public  void loadGuiaDental(final int adapterType, final Globals globals, final GuiaDentalActivity activity,
                                      final EditTextCustom edtLoad, final String uf, final String city, final AbstractFiltroAdapter adapter){

        // uf and city are null when no parent level applies; what happens next is decided in the
        // callback from adapterType.
        globals.mSyncService.getGuiaDental(Globals.hashLogin, uf, city, adapterType, new Callback<GuiaMedicoEntity>() {
            @Override
            public void success(GuiaMedicoEntity estadoEntity, Response response) {
                if (estadoEntity.Result == 1) {
                    // Adapter data is replaced before any preselection, because getItemId,
                    // getItemNome and getItemPosition look items up in it.
                    adapter.setData(estadoEntity.Data);
                    if(activity.mEndereco != null){
                        if(adapterType == 1){
                            String idEstado = "";
                            // With no selection tag, the state comes from the activity's address,
                            // and the name returned by getUf is passed on as the uf for the city
                            // request. When a state is already chosen, its id is used instead.
                            // Either way, an empty value stops the chain.
                            if(edtLoad.getEditText().getTag(R.id.tag_abs_filtro) == null){
                                String nomeEstado = activity.mViewModel.getUf(activity.mEndereco);
                                setFiltro(edtLoad, adapter.getItemId(nomeEstado), null);
                                idEstado = nomeEstado;
                            }else{
                                GuiaMedicoEntity.Data item = ((GuiaMedicoEntity.Data)edtLoad.
                                        getEditText().getTag(R.id.tag_abs_filtro));
                                if(item != null){
                                    idEstado = item.id;
                                }
                            }

                            if(!TextUtils.isEmpty(idEstado)) {
                                // Chains with the fields mCidade and mAdapterCidade rather than
                                // the method's parameters, so it is always the subclass's own city
                                // filter that loads.
                                loadGuiaDentalCidades(2, globals, activity, mCidade, idEstado, mAdapterCidade);
                            }
                        }else  if(adapterType == 2){
                            if(edtLoad.getEditText().getTag(R.id.tag_abs_filtro) == null){
                                String nomeCidade = activity.mViewModel.getCidade(activity.mEndereco);
                                String idCidade = null;
                                // The city is matched by name, unlike the state, which is matched
                                // by id. The same name lookup is repeated to get the id for the
                                // neighbourhood request, which starts only when both uf and the
                                // city name are present. If the name is not in the list, the id
                                // passed on is null.
                                setFiltro(edtLoad, adapter.getItemNome(nomeCidade), null);

                                if(!TextUtils.isEmpty(uf) && !TextUtils.isEmpty(nomeCidade)){
                                    idCidade = adapter.getItemNome(nomeCidade) != null ? adapter.getItemNome(nomeCidade).id : null;
                                    loadGuiaDentalBairros(3, mGlobals, activity, mBairro, uf, idCidade, mAdapterBairro);
                                }
                            }
                        }else  if(adapterType == 3){
                            edtLoad.getEditText().getTag(R.id.tag_abs_filtro);
                        }

                    }
                    // This runs after the address preselection, so a list with exactly one entry
                    // always ends with that entry selected and an empty error string.
                    if (estadoEntity.Data.size() == 1) {
                        setFiltro(edtLoad, adapter.getItemPosition(0), "");
                    }
                }

                // Called on every success response, including a Result other than 1. On failure
                // only the error message is shown and initEditFiltro is not called.
                initEditFiltro(edtLoad);
            }

            @Override
            public void failure(RetrofitError error) {
                // Uses the field mGlobals, not the globals parameter, to show the error.
                mGlobals.showMessageService(getActivity(), error);
            }
        });
    }
}
