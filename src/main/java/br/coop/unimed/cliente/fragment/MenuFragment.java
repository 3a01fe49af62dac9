/*
 * Shows the services menu as groups of rows in a RecyclerView, with a search box that filters the
 * adapter and a custom snackbar pinned to the top for a registration update notice. The groups
 * come from the grouped menus in Globals or, when there are none, from the flat service list,
 * which is sorted into fixed groups by service id. onCreateView must run first, since it sets
 * mActivity, mGlobals, the adapter and the snackbar that onStart uses. Each onStart rebuilds the
 * menu and replaces the adapter data only when validaAlteracaoMenu finds a difference. A tapped
 * row is handed to NavigationDrawerFragment.onClickNavigation.
 */
package br.coop.unimed.cliente.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.MainActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.MenuRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.helper.ActionbarHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.layout.LogoDashboardCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements IMenuCaller so the adapter can report a tapped row back through onClick.
 */
public class MenuFragment extends Fragment implements MenuRecyclerViewAdapter.IMenuCaller {
    /**
     * Holds the CoordinatorLayout found by id, not the inflated root returned by onCreateView; the
     * snackbar is built on it.
     */
    private View view;
    private MainActivity mActivity;
    private Globals mGlobals;
    /**
     * Created once in onCreateView; later menu changes reach it through setData in
     * updataMenuFragment and are never handled by a new adapter.
     */
    private MenuRecyclerViewAdapter mAdapter;

    private LogoDashboardCustom mLogoCustom;

    private EditText mSearch;

    /**
     * Kept as fields so onStart can set the message text and show the snackbar long after
     * onCreateView built it.
     */
    private Snackbar snackbarAtualizacao;
    private View snackViewAtualizacao;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local view shadows the field of the same name; only this.view refers to the
        // coordinator.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        // The cast ties this fragment to MainActivity; any other host throws ClassCastException
        // here. getPageSelected and onBackPressed are used on this reference later.
        mActivity = (MainActivity) getActivity();

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        this.view = (CoordinatorLayout) view.findViewById(R.id.relative_layout);

        // Constrói ActionBar
        ActionbarHelper.setCustomToolbar(this, view, R.id.toolbar, getString(R.string.menu));
        // Must be set before createMenu runs below, because every menu builder reads from
        // mGlobals.
        mGlobals = (Globals) mActivity.getApplicationContext();

        mLogoCustom = view.findViewById(R.id.logo_custom_unimed);

        RecyclerView rvMenu = (RecyclerView) view.findViewById(R.id.rv_menu);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMenu.setLayoutManager(linearLayoutManager);

        // The first menu is built here, so the first onStart normally finds the same data and
        // leaves the adapter untouched.
        mAdapter = new MenuRecyclerViewAdapter(getContext(), createMenu(), this);
        rvMenu.setAdapter(mAdapter);

        mSearch = view.findViewById(R.id.edt_pesquisa);

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtra a partir de 3 caracteres ou limpa o filtro quando o texto fica vazio
                if (s != null && s.length() >= 3) {
                    mAdapter.getFilter().filter(s == null ? "" : s);
                } else if (s != null && s.length() == 0) {
                    mAdapter.getFilter().filter(s == null ? "" : s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ImageView imgBack = view.findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow in the toolbar uses the activity's own back handling instead of
                // popping the fragment here.
                mActivity.onBackPressed();
            }
        });

        /*
        * Snackbar de aviso de atualização cadastral
        * */
        snackbarAtualizacao = Snackbar.make(this.view, "", Snackbar.LENGTH_LONG);

        // The snackbar's default layout is reused as a container: its background is made
        // transparent and its text hidden so that only the custom view added below is seen.
        Snackbar.SnackbarLayout layoutExame = (Snackbar.SnackbarLayout) snackbarAtualizacao
                .getView();

        layoutExame.setBackgroundColor(Color.TRANSPARENT);

        TextView textView = layoutExame
                .findViewById(R.id.snackbar_text);

        textView.setVisibility(View.INVISIBLE);
        // Inflated with no parent, then placed at index 0 of the snackbar layout, so it sits
        // before the hidden default content.
        snackViewAtualizacao = inflater.inflate(R.layout.layout_snackbar_atualizacao, null);

        ImageView imgClose = snackViewAtualizacao.findViewById(R.id.img_close);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user close the notice before the LENGTH_LONG timeout ends.
                snackbarAtualizacao.dismiss();
            }
        });

        // The cast holds because Snackbar.make attaches its view to the CoordinatorLayout passed
        // to it; gravity TOP then moves the notice from the bottom to the top of the screen.
        CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams) layoutExame.getLayoutParams();
        params1.gravity = Gravity.TOP;
        layoutExame.addView(snackViewAtualizacao, 0);

        // Hides any keyboard left open from the previous screen, along with the hidden soft input
        // mode set above.
        KeyboardHelper.hideKeyboard(mActivity);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The notice shows only while the static flag is set and the activity reports page 1. If
        // the page differs, the flag stays set and a later onStart can still show it.
        if (Globals.atualizacao_cadastral && mActivity.getPageSelected() == 1) {
            // An empty message keeps whatever text the snackbar layout already has instead of
            // blanking it.
            if (mGlobals.atualizacao_cadastral_texto.length() > 0) {
                TextViewCustom textViewCustom = snackViewAtualizacao.findViewById(R.id.snackbar_masage);
                textViewCustom.setText(mGlobals.atualizacao_cadastral_texto);
            }

            snackbarAtualizacao.show();
            // Clearing the flag after showing means the notice appears once each time some other
            // code raises it again.
            Globals.atualizacao_cadastral = false;
        }

        // Runs on every start so that changes made to the menus in Globals while this screen was
        // hidden are picked up.
        updataMenuFragment();
    }

    /**
     * Rebuilds the menu only when validaAlteracaoMenu reports a change. A change that keeps the
     * same groups with the same row ids and forms in the same order leaves the shown menu as it
     * is.
     */
    public void updataMenuFragment() {
        // A fresh list is built each time and compared with the one the adapter holds.
        List<DrawerLayoutEntity> mDrawerLayoutEntity = createMenu();

        if (validaAlteracaoMenu(mDrawerLayoutEntity)) {
            mAdapter.setData(mDrawerLayoutEntity);
            // Clearing the search box makes the watcher filter with an empty text, so a query
            // typed earlier is not left applied to the new rows.
            mSearch.setText("");

            // The logo is refreshed only when the menu changed, together with the new data.
            mLogoCustom.setNomeUnimed();
        }
    }

    /**
     * Compara o menu informado com o exibido no adapter; retorna true se a quantidade
     * de grupos ou de itens de algum grupo, ou o id ou formulário de algum item, for diferente.
     */
    private boolean validaAlteracaoMenu(List<DrawerLayoutEntity> listFirstDrawerLayoutEntity) {

        // A null adapter, a null new list or null adapter data all fall through to false, so
        // nothing is rebuilt.
        if (mAdapter != null) {
            List<DrawerLayoutEntity> listSecondDrawerLayoutEntity = mAdapter.getData();

            if (listFirstDrawerLayoutEntity != null && listSecondDrawerLayoutEntity != null) {
                int itensFirstListCount = listFirstDrawerLayoutEntity.size();
                int itensSecondListCount = listSecondDrawerLayoutEntity.size();

                if (itensFirstListCount != itensSecondListCount) {
                    return true;
                } else {
                    // Sizes, then row ids and forms, are compared, never names. For example, groups
                    // of 3 and 2 rows against groups of 3 and 4 rows return true at index 1.
                    for(int r = 0; r < listFirstDrawerLayoutEntity.size(); r++) {

                        if (r >= 0 && r < listFirstDrawerLayoutEntity.size() && r < listSecondDrawerLayoutEntity.size()) {
                            DrawerLayoutEntity menuItensFirst = listFirstDrawerLayoutEntity.get(r);
                            DrawerLayoutEntity menuItensSecond = listSecondDrawerLayoutEntity.get(r);

                            int itensFirstCount = menuItensFirst.listRow.size();
                            int itensSecondCount = menuItensSecond.listRow.size();

                            if (itensFirstCount != itensSecondCount) {
                                return true;
                            }

                            for (int i = 0; i < itensFirstCount; i++) {
                                DrawerLayoutEntity.DrawerLayoutRow rowFirst = menuItensFirst.listRow.get(i);
                                DrawerLayoutEntity.DrawerLayoutRow rowSecond = menuItensSecond.listRow.get(i);

                                // Objects.equals makes two null ids or two null forms count as
                                // equal instead of throwing.
                                if (!Objects.equals(rowFirst.id, rowSecond.id)
                                        || !Objects.equals(rowFirst.formularioDefault, rowSecond.formularioDefault)) {
                                    return true;
                                }
                            }
                        }
                    }
                }

            }
        }

        return false;
    }
    /**
     * Grouped menus take precedence; the flat service list is read only when they are null or
     * empty. If both are empty the result is an empty list and the menu shows no groups.
     */
    private List<DrawerLayoutEntity> createMenu() {
        List<DrawerLayoutEntity> mDrawerLayoutEntity = new ArrayList<>();

        List<LoginEntity.MenuAgrupado> mMenusAgrupados = Globals.getMenusAgrupados(mGlobals);

        if (mMenusAgrupados == null || mMenusAgrupados.size() <= 0) {
            List<LoginEntity.Servicos> mServicos = Globals.getServicosMenu(mGlobals);

            if (mServicos != null && mServicos.size() > 0) {
                // The call order sets the order of the groups on screen; a builder that finds none
                // of its ids adds no group.
                createMinhasFinancas(mServicos, mDrawerLayoutEntity);
                createGuiaMedico(mServicos, mDrawerLayoutEntity);
                createGuiaDental(mServicos, mDrawerLayoutEntity);
                createConsultasExames(mServicos, mDrawerLayoutEntity);
                createMinhaUnimed(mServicos, mDrawerLayoutEntity);
                createServicosAdicionais(mServicos, mDrawerLayoutEntity);
                createNoticiasArtigos(mServicos, mDrawerLayoutEntity);
                createFaleConosco(mServicos, mDrawerLayoutEntity);
            }
        } else {
            createMenus(mMenusAgrupados, mDrawerLayoutEntity);
        }

        return mDrawerLayoutEntity;
    }

    /**
     * Each grouped menu becomes one group whose header uses the title and subtitle of the grouped
     * menu, icon -1 and an empty form.
     */
    private void createMenus(List<LoginEntity.MenuAgrupado> mMenusAgrupados, List<DrawerLayoutEntity> mDrawerLayoutEntity) {
        DrawerLayoutEntity.DrawerLayoutRow mDrawerLayoutRow = null;

        for (LoginEntity.MenuAgrupado menuAgrupado : mMenusAgrupados) {
            List<DrawerLayoutEntity.DrawerLayoutRow> listDrawerLayoutRow = new ArrayList<>();
            // The header id is the grupoId of the last menu in the group, since each loop pass
            // overwrites it; for menus with grupoId 7 and 7 the header id is 7.
            int idGrupo = 0;

            for (LoginEntity.MenuAgrupado.Menus menu: menuAgrupado.menus) {
                int idIcon = DrawerLayoutEntity.getIconeServicos(menu.iconeId, 2);
                mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(menu.id,  menu.nome, idIcon, menu.formularioDefault, menu.extServicoId);
                listDrawerLayoutRow.add(mDrawerLayoutRow);
                idGrupo = menu.grupoId;
            }

            // A grouped menu whose menus list is empty adds no group.
            if (listDrawerLayoutRow.size() > 0) {
                mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(
                        idGrupo,
                        menuAgrupado.titulo, menuAgrupado.subTitulo, -1, "");
                mDrawerLayoutEntity.add(new DrawerLayoutEntity(mDrawerLayoutRow, listDrawerLayoutRow));
            }
        }
    }

    /**
     * Keeps only services whose id is one of the nine listed, in the order they come in mServicos,
     * not the order of the list. For ids 2003, 2001 and 2014 the group gets rows 2001 then 2014,
     * and 2003 goes to createGuiaMedico instead.
     */
    private void createMinhasFinancas(List<LoginEntity.Servicos> mServicos, List<DrawerLayoutEntity> mDrawerLayoutEntity) {
        DrawerLayoutEntity.DrawerLayoutRow mDrawerLayoutRow = null;
        List<DrawerLayoutEntity.DrawerLayoutRow> listDrawerLayoutRow = new ArrayList<>();

        for (LoginEntity.Servicos servico: mServicos) {
            if(servico.id != 2001 && servico.id != 2014
                    && servico.id != 2011 && servico.id != 2018
                    && servico.id != 2029 && servico.id != 2007
                    && servico.id != 2002 && servico.id != 2021
                    && servico.id != 2026)
                continue;

            int idIcon = DrawerLayoutEntity.getIconeServicos(servico.id, 2);
            // Every row keeps the form and the external service id of its service, since onClick
            // uses the form for navigation.
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, idIcon, servico.formularioDefault, servico.extServicoId);
            listDrawerLayoutRow.add(mDrawerLayoutRow);
        }

        // The header row with id 2002 is added only when at least one service matched, so empty
        // groups never appear.
        if (listDrawerLayoutRow.size() > 0) {
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(2002, getString(R.string.minhas_financas),
                    getString(R.string.minhas_financas_sub_titulo), -1, "");
            mDrawerLayoutEntity.add(new DrawerLayoutEntity(mDrawerLayoutRow, listDrawerLayoutRow));
        }
    }


    /**
     * Same pattern as createMinhasFinancas with five other ids and a header id of 2004; a service
     * id in no builder's list appears in no group.
     */
    private void createGuiaMedico(List<LoginEntity.Servicos> mServicos, List<DrawerLayoutEntity> mDrawerLayoutEntity) {
        DrawerLayoutEntity.DrawerLayoutRow mDrawerLayoutRow = null;
        List<DrawerLayoutEntity.DrawerLayoutRow> listDrawerLayoutRow = new ArrayList<>();

        for (LoginEntity.Servicos servico: mServicos) {
            if(servico.id != 2003 && servico.id != 2005
                    && servico.id != 2025 && servico.id != 2020
                    && servico.id != 2004)
                continue;

            int idIcon = DrawerLayoutEntity.getIconeServicos(servico.id, 2);
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, idIcon, servico.formularioDefault, servico.extServicoId);
            listDrawerLayoutRow.add(mDrawerLayoutRow);
        }

        if (listDrawerLayoutRow.size() > 0) {
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(2004, getString(R.string.encontre_medicos),
                    getString(R.string.guia_medico_sub_titulo), -1, "");
            mDrawerLayoutEntity.add(new DrawerLayoutEntity(mDrawerLayoutRow, listDrawerLayoutRow));
        }
    }

    /**
     * Groups the three listed ids under a header with id 2008; repeated ids in mServicos give
     * repeated rows.
     */
    private void createGuiaDental(List<LoginEntity.Servicos> mServicos, List<DrawerLayoutEntity> mDrawerLayoutEntity) {
        DrawerLayoutEntity.DrawerLayoutRow mDrawerLayoutRow = null;
        List<DrawerLayoutEntity.DrawerLayoutRow> listDrawerLayoutRow = new ArrayList<>();

        for (LoginEntity.Servicos servico: mServicos) {
            if(servico.id != 2601 && servico.id != 2603 && servico.id != 2602)
                continue;

            int idIcon = DrawerLayoutEntity.getIconeServicos(servico.id, 2);
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(servico.id, servico.nome, idIcon, servico.formularioDefault, servico.extServicoId);
            listDrawerLayoutRow.add(mDrawerLayoutRow);
        }

        if (listDrawerLayoutRow.size() > 0) {
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(2008, getString(R.string.unimed_dental),
                    getString(R.string.guia_dental_sub_titulo), -1, "");
            mDrawerLayoutEntity.add(new DrawerLayoutEntity(mDrawerLayoutRow, listDrawerLayoutRow));
        }
    }

    /**
     * Groups four listed ids under a header with id 2003, added only when any of them is present.
     */
    private void createConsultasExames(List<LoginEntity.Servicos> mServicos, List<DrawerLayoutEntity> mDrawerLayoutEntity) {
        DrawerLayoutEntity.DrawerLayoutRow mDrawerLayoutRow = null;
        List<DrawerLayoutEntity.DrawerLayoutRow> listDrawerLayoutRow = new ArrayList<>();

        for (LoginEntity.Servicos servico: mServicos) {
            if(servico.id != 2006 && servico.id != 2022
                    && servico.id != 2008 && servico.id != 2802)
                continue;

            int idIcon = DrawerLayoutEntity.getIconeServicos(servico.id, 2);
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(servico.id,  servico.nome, idIcon, servico.formularioDefault, servico.extServicoId);
            listDrawerLayoutRow.add(mDrawerLayoutRow);
        }

        if (listDrawerLayoutRow.size() > 0) {
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(2003, getString(R.string.consultas_exames),
                    getString(R.string.consulta_exames_sub_titulo), -1, "");
            mDrawerLayoutEntity.add(new DrawerLayoutEntity(mDrawerLayoutRow, listDrawerLayoutRow));
        }
    }

    /**
     * Groups seven listed ids under a header with id 2001.
     */
    private void createMinhaUnimed(List<LoginEntity.Servicos> mServicos, List<DrawerLayoutEntity> mDrawerLayoutEntity) {
        DrawerLayoutEntity.DrawerLayoutRow mDrawerLayoutRow = null;
        List<DrawerLayoutEntity.DrawerLayoutRow> listDrawerLayoutRow = new ArrayList<>();

        for (LoginEntity.Servicos servico: mServicos) {
            if(servico.id != 2019 && servico.id != 2009
                    && servico.id != 2010 && servico.id != 2012
                    && servico.id != 2013 && servico.id != 2028
                    && servico.id != 2508)
                continue;

            int idIcon = DrawerLayoutEntity.getIconeServicos(servico.id, 2);
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(servico.id,  servico.nome, idIcon, servico.formularioDefault, servico.extServicoId);
            listDrawerLayoutRow.add(mDrawerLayoutRow);
        }

        if (listDrawerLayoutRow.size() > 0) {
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(2001, getString(R.string.minha_unimed),
                    getString(R.string.minha_unimed_sub_titulo), -1, "");
            mDrawerLayoutEntity.add(new DrawerLayoutEntity(mDrawerLayoutRow, listDrawerLayoutRow));
        }
    }

    /**
     * Matches a single id, 2027, so the group holds at most as many rows as services with that id.
     */
    private void createServicosAdicionais(List<LoginEntity.Servicos> mServicos, List<DrawerLayoutEntity> mDrawerLayoutEntity) {
        DrawerLayoutEntity.DrawerLayoutRow mDrawerLayoutRow = null;
        List<DrawerLayoutEntity.DrawerLayoutRow> listDrawerLayoutRow = new ArrayList<>();

        for (LoginEntity.Servicos servico: mServicos) {
            if(servico.id != 2027)
                continue;

            int idIcon = DrawerLayoutEntity.getIconeServicos(servico.id, 2);
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(servico.id,  servico.nome, idIcon, servico.formularioDefault, servico.extServicoId);
            listDrawerLayoutRow.add(mDrawerLayoutRow);
        }

        if (listDrawerLayoutRow.size() > 0) {
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(2007, getString(R.string.servicos_adicionais),
                    getString(R.string.servicos_adicionais_sub_titulo), -1, "");
            mDrawerLayoutEntity.add(new DrawerLayoutEntity(mDrawerLayoutRow, listDrawerLayoutRow));
        }
    }

    /**
     * Groups three listed ids under a header with id 2005.
     */
    private void createNoticiasArtigos(List<LoginEntity.Servicos> mServicos, List<DrawerLayoutEntity> mDrawerLayoutEntity) {
        DrawerLayoutEntity.DrawerLayoutRow mDrawerLayoutRow = null;
        List<DrawerLayoutEntity.DrawerLayoutRow> listDrawerLayoutRow = new ArrayList<>();

        for (LoginEntity.Servicos servico: mServicos) {
            if(servico.id != 2801 && servico.id != 2017 && servico.id != 2505)
                continue;

            int idIcon = DrawerLayoutEntity.getIconeServicos(servico.id, 2);
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(servico.id,  servico.nome, idIcon, servico.formularioDefault, servico.extServicoId);
            listDrawerLayoutRow.add(mDrawerLayoutRow);
        }

        if (listDrawerLayoutRow.size() > 0) {
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(2005, getString(R.string.noticias_artigos),
                    getString(R.string.noticias_artigos_sub_titulo), -1, "");
            mDrawerLayoutEntity.add(new DrawerLayoutEntity(mDrawerLayoutRow, listDrawerLayoutRow));
        }
    }

    /**
     * Groups five listed ids under a header with id 2006; this group comes last in the fallback
     * menu.
     */
    private void createFaleConosco(List<LoginEntity.Servicos> mServicos, List<DrawerLayoutEntity> mDrawerLayoutEntity) {
        DrawerLayoutEntity.DrawerLayoutRow mDrawerLayoutRow = null;
        List<DrawerLayoutEntity.DrawerLayoutRow> listDrawerLayoutRow = new ArrayList<>();

        for (LoginEntity.Servicos servico: mServicos) {
            if(servico.id != 2015 && servico.id != 2016 && servico.id != 2024
                    && servico.id != 2023 && servico.id != 2030)
                continue;

            int idIcon = DrawerLayoutEntity.getIconeServicos(servico.id, 2);
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(servico.id,  servico.nome, idIcon, servico.formularioDefault, servico.extServicoId);
            listDrawerLayoutRow.add(mDrawerLayoutRow);
        }

        if (listDrawerLayoutRow.size() > 0) {
            mDrawerLayoutRow = new DrawerLayoutEntity.DrawerLayoutRow(2006, getString(R.string.fale_conosco),
                    getString(R.string.fale_conosco_sub_titulo), -1, "");
            mDrawerLayoutEntity.add(new DrawerLayoutEntity(mDrawerLayoutRow, listDrawerLayoutRow));
        }
    }

    @Override
    public void onClick(DrawerLayoutEntity.DrawerLayoutRow menu) {
        // Passes the tapped row's id, its form and the row itself, together with mGlobals,
        // mActivity, the key "dadosFormulario" and the value 1, so navigation is decided in
        // NavigationDrawerFragment.
        NavigationDrawerFragment.onClickNavigation(menu.id, mGlobals, mActivity, "dadosFormulario", menu, 1, menu.formularioDefault);
    }
}
