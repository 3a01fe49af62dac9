/*
 * Shows a server-defined chart for the form passed in the intent, with up to four filters that
 * narrow it. onCreate checks the login and calls loadFiltros. Its response feeds criarFiltros,
 * which builds the filter views in rows of two and then calls loadGraficos. loadGraficos sends
 * every filled filter to the service and puts a chart fragment of the configured type into the
 * container. Choosing a date or a list option updates the filter's text and calls loadGraficos
 * again, so the chart is rebuilt from the filters' displayed text each time. configLegend and
 * getTf supply the legend style and font for chart rendering.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;

import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.dialog.FiltrosDialogFragment;
import br.coop.unimed.cliente.entity.DrawerLayoutEntity;
import br.coop.unimed.cliente.entity.GraficoEntity;
import br.coop.unimed.cliente.entity.GraficoFiltrosEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.fragment.GraficoBarrasFragment;
import br.coop.unimed.cliente.fragment.GraficoColunasFragment;
import br.coop.unimed.cliente.fragment.GraficoLinhasFragment;
import br.coop.unimed.cliente.fragment.GraficoPizzaFragment;
import br.coop.unimed.cliente.fragment.GraficoRadarFragment;
import br.coop.unimed.cliente.fragment.GraficoRoscaFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.DatePickerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IDatePickerFragmentCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.FiltroCustom;
import br.coop.unimed.cliente.layout.TextViewCustom;

import com.github.mikephil.charting.components.Legend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GraficoDinamicoActivity extends ProgressAppCompatActivity implements IDatePickerFragmentCaller {

    /**
     * Compared case-insensitively with the "tipo" value of the service configuration in
     * loadGraficos; a value matching none of these draws no chart.
     */
    static final String TIPO_LINHA = "linhas";
    static final String TIPO_BARRAS = "barras";
    static final String TIPO_COLUNAS = "colunas";
    static final String TIPO_ROSCA = "rosca";
    static final String TIPO_PIZZA = "pizza";
    static final String TIPO_RADAR = "radar";
    /**
     * Compared case-insensitively with the "posicaoLegenda" setting in configLegend to place the
     * legend.
     */
    public static final String POSICAO_CATEGORIA_CIMA = "cima";
    public static final String POSICAO_CATEGORIA_BAIXO = "baixo";
    public static final String POSICAO_CATEGORIA_DIREITA = "direita";
    public static final String POSICAO_CATEGORIA_ESQUERDA = "esquerda";

    /**
     * The last filter dialog shown, kept so that picking an option in its list can dismiss it.
     */
    private FiltrosDialogFragment mFiltrosFragment;
    /**
     * Format of the dates shown in calendar filters (dd/MM/yyyy). It is set in onCreate after the
     * login check and used by the date callbacks and onClickDate.
     */
    private SimpleDateFormat mFormatDate;

    private int mTelaId;

    private LinearLayout mFiltros;
    private FragmentContainerView mFragmentContainerView;

    private TextViewCustom mTituloGrafico;
    private TextViewCustom mTituloTela;

    private DatePickerFragment datePickerFragment;
    private static final int TAG_DATA_INICIAL = 1;
    private static final int TAG_DATA_FINAL = 2;

    private Typeface tF;

    /**
     * Filter definitions from the last loadFiltros response, cut to four entries by criarFiltros;
     * onClickDate and getValor search it by chave.
     */
    private GraficoFiltrosEntity filtros;
    /**
     * Last chart response, passed to whichever chart fragment loadGraficos creates.
     */
    private GraficoEntity grafico;
    /**
     * Form row from the intent. Its id and extServicoId key the service calls and configuration
     * lookups, and loadFiltros reads it without a null check, so it must be present.
     */
    private DrawerLayoutEntity.DrawerLayoutRow dadosFormulario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once from assets and handed out through getTf for legend text.
        tF = Typeface.createFromAsset(this.getAssets(), "fonts/UnimedSans-Regular.otf");

        Intent extras = getIntent();
        if (extras != null) {
            mTelaId = extras.getIntExtra("idTela", 0);
            dadosFormulario = (DrawerLayoutEntity.DrawerLayoutRow)extras.getSerializableExtra("dadosFormulario");
        }

        String titulo = "";

        // The screen title falls back to an empty string when the form has no name.
        if (dadosFormulario != null && dadosFormulario.nome != null && !dadosFormulario.nome.isEmpty()) {
            titulo = dadosFormulario.nome;
        }

        // The layout must be set before the findViewById calls below.
        setColorStatusBar(R.layout.activity_grafico_dinamico, 0, R.color.background_color_orange);
        setContentView(R.layout.activity_grafico_dinamico, 0, getResources().getColor(R.color.background_color_orange), false);
        mTituloGrafico = (TextViewCustom) findViewById(R.id.title_grafico);
        mTituloTela = (TextViewCustom) findViewById(R.id.title_custom_title);
        mFiltros = (LinearLayout) findViewById(R.id.ll_filtros);
        mFragmentContainerView = (FragmentContainerView) findViewById(R.id.fragment_container_view);
        mTituloTela.setText(titulo);

        // With an invalid login the user is signed out and onCreate stops here, so no filters or
        // charts are loaded.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, GraficoDinamicoActivity.this, true);
            return;
        }

        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");
        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.grafico_dinamico), false, this);

        // Starts the request chain: filters first, then the chart once the filters exist.
        loadFiltros();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the date picker for a calendar filter, limited to the bounds given in its definition.
     * Bounds come from the filtros entries whose chave matches the view's, parsed as dd-MM-yyyy
     * into epoch milliseconds; a missing bound stays 0. A ParseException ends the bound search but
     * keeps whatever was read before it.
     */
    public void onClickDate(View v, int tag) {

        FiltroCustom filtroCustom = (FiltroCustom) v;

        Calendar myCalendar = Calendar.getInstance();

        long minData = 0;
        long maxData = 0;

        try {
            SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
            dateFormat.applyPattern("dd-MM-yyyy");
            Date dateTemp;

            // If several entries share the chave, the last one that has a given bound sets it.
            for (GraficoFiltrosEntity.Data entity : filtros.Data) {
                if (entity.chave.equalsIgnoreCase(filtroCustom.getChave()) && entity.intervalo != null) {
                    if (entity.intervalo.minimo != null && !entity.intervalo.minimo.isEmpty()) {
                        dateTemp = dateFormat.parse(entity.intervalo.minimo);
                        myCalendar.setTime(dateTemp);
                        minData = dateTemp.getTime();
                    }
                    if (entity.intervalo.maximo != null && !entity.intervalo.maximo.isEmpty()) {
                        dateTemp = dateFormat.parse(entity.intervalo.maximo);
                        myCalendar.setTime(dateTemp);
                        maxData = dateTemp.getTime();
                    }
                }
            }
        } catch (ParseException e) {
        }

        try {
            // This replaces the calendar positions set while reading the bounds. The picker opens
            // on the filter's current date, not on a bound; an empty date leaves the calendar as is.
            myCalendar.setTime(mFormatDate.parse(filtroCustom.getText()));
        } catch (ParseException e) {
        }
        // The view goes along as the picker's object so that onDatePickerSelect can write the
        // chosen date back to the right filter.
        datePickerFragment = new DatePickerFragment(this, myCalendar, v, tag, minData, maxData);
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDatePickerSelect(Calendar calendar, Object objeto, int number) {
        FiltroCustom filtroCustom = (FiltroCustom) objeto;
        if (filtroCustom != null) {
            filtroCustom.setText(mFormatDate.format(calendar.getTime()));
            filtroCustom.setTag(calendar.getTimeInMillis());

            loadGraficos();
        }
    }

    private ArrayAdapter<String> criarAdapter(List<GraficoFiltrosEntity.Data.Valor> lista) {
        ArrayAdapter<String> adapter = null;

        List<String> array = new ArrayList<>();

        for (GraficoFiltrosEntity.Data.Valor item : lista) {
            array.add(item.nome);
        }

        return adapter;
    }

    /**
     * Fetches the filter definitions for this form. A Result of 1 or 99 with data stores them and
     * builds the filter views, any other Result hands off to encaminhaFormularioPadrao, and a
     * network error shows the service message. A success with null Data leaves the screen with no
     * filters and no chart.
     */
    private void loadFiltros() {
        showProgress();

        mGlobals.mSyncService.getGraficoDinamicoFiltros(
                Globals.hashLogin, String.valueOf(dadosFormulario.id), dadosFormulario.extServicoId,
                new Callback<GraficoFiltrosEntity>() {
            @Override
            public void success(GraficoFiltrosEntity resultado, Response response) {
                hideProgress();
                if(resultado.Result == 1 || resultado.Result == 99) {
                    if(resultado.Data != null) {
                        filtros = resultado;
                        criarFiltros();
                    }
                } else {
                    encaminhaFormularioPadrao(GraficoDinamicoActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();

                mGlobals.showMessageService(GraficoDinamicoActivity.this, error);
            }
        });
    }

    /**
     * Requests the chart for the current filter values and shows it, but only when at least one
     * filter definition exists. The request map holds servicoId plus one entry, keyed by chave,
     * for each filter that has text.
     */
    private void loadGraficos() {
        if (filtros != null && filtros.Data != null && filtros.Data.size() > 0) {
            showProgress();
            Map<String, String> map = new HashMap<>();
            map.put("servicoId", dadosFormulario.extServicoId);

            // Casts assume mFiltros holds only the horizontal rows made by criarFiltros, and that
            // each row holds only FiltroCustom views.
            int numViews = mFiltros.getChildCount();
            for (int i = 0; i < numViews; i++) {
                LinearLayout mLayout = (LinearLayout) mFiltros.getChildAt(i);
                int numViews2 = mLayout.getChildCount();
                for (int i2 = 0; i2 < numViews2; i2++) {
                    FiltroCustom filtro = (FiltroCustom) mLayout.getChildAt(i2);
                    if (filtro != null && !filtro.getText().isEmpty()) {
                        if (filtro.getTipo().equalsIgnoreCase("calendario")) {
                            // Calendar text in dd/MM/yyyy is sent as dd-MM-yyyy by swapping the
                            // slashes for dashes; that is also the format onClickDate reads bounds
                            // in.
                            map.put(filtro.getChave(), filtro.getText().replaceAll("/", "-"));
                        } else {
                            // Selection filters display an option name, so the matching option
                            // value is sent instead; an unmatched name sends an empty string.
                            map.put(filtro.getChave(), getValor(filtro.getChave(), filtro.getText()));
                        }
                    }
                }
            }

            mGlobals.mSyncService.getGraficoDinamico(Globals.hashLogin, map, dadosFormulario.extServicoId,
                    new Callback<GraficoEntity>() {
                        @Override
                        public void success(GraficoEntity resultado, Response response) {
                            hideProgress();
                            // Result handling matches loadFiltros: 1 or 99 counts as success,
                            // anything else hands off to encaminhaFormularioPadrao.
                            if(resultado.Result == 1 || resultado.Result == 99) {
                                if(resultado.Data != null) {
                                    grafico = resultado;
                                    // The chart title view is hidden when the response has no
                                    // title.
                                    if (grafico.Data.tituloGrafico != null && !grafico.Data.tituloGrafico.isEmpty()) {
                                        mTituloGrafico.setText(grafico.Data.tituloGrafico);
                                        mTituloGrafico.setVisibility(View.VISIBLE);
                                    } else {
                                        mTituloGrafico.setVisibility(View.GONE);
                                    }
                                    // The container height is set before the fragment is added,
                                    // using the current heights of the filters and titles.
                                    adjustFragmentContainerSize();
                                    // The chart kind comes from the service configuration, not
                                    // from the response; an unknown kind keeps whatever fragment
                                    // was already shown.
                                    String tipo = Globals.getConfigServicoString(mGlobals, 2032, "tipo", dadosFormulario.extServicoId);

                                     if (tipo.equalsIgnoreCase(TIPO_LINHA)) {
                                        criarGraficoLinhas();
                                    } else if (tipo.equalsIgnoreCase(TIPO_BARRAS)) {
                                        criarGraficoBarras();
                                    } else if (tipo.equalsIgnoreCase(TIPO_COLUNAS)) {
                                        criarGraficoColunas();
                                    } else if (tipo.equalsIgnoreCase(TIPO_ROSCA)) {
                                        criarGraficoRosca();
                                    } else if (tipo.equalsIgnoreCase(TIPO_PIZZA)) {
                                        criarGraficoPizza();
                                    } else if (tipo.equalsIgnoreCase(TIPO_RADAR)) {
                                        criarGraficoRadar();
                                    }
                                }
                            } else {
                                encaminhaFormularioPadrao(GraficoDinamicoActivity.this);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            hideProgress();
                            mGlobals.showMessageService(GraficoDinamicoActivity.this, error);
                        }
                    });
        }
    }

    /**
     * Maps a displayed option name back to its value, looking only at the "selecao" filter with
     * the given chave. The match ignores case. Returns an empty string when nothing matches.
     */
    private String getValor(String chave, String texto) {
        for (GraficoFiltrosEntity.Data entity : filtros.Data) {
            if (entity.tipo.equalsIgnoreCase("selecao") && entity.chave.equalsIgnoreCase(chave)) {
                for (GraficoFiltrosEntity.Data.Valor valor : entity.valores) {
                    if (valor.nome.equalsIgnoreCase(texto)) {
                        return valor.valor;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Builds the filter views from filtros, then loads the chart.
     */
    private void criarFiltros() {
        if (filtros != null && filtros.Data != null && filtros.Data.size() > 0) {
            // Only the first four definitions are kept, for example six become the first four.
            // filtros.Data is replaced with the trimmed list so later lookups see the same four.
            if (filtros.Data.size() > 4) {
                List<GraficoFiltrosEntity.Data> dataTemp = new ArrayList<>();
                dataTemp.addAll(filtros.Data);

                for (int i = 0; i < filtros.Data.size(); i++) {
                    if (i >= 4) {
                        dataTemp.remove(filtros.Data.get(i));
                    }
                }

                filtros.Data = new ArrayList<>();
                filtros.Data.addAll(dataTemp);
            }

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            int i;
            // Filters are laid out two per row: after index 1 the row is added and a new one
            // started, and the last row is added after the loop. Four filters give two rows of
            // two; three give a row of two and a row of one.
            for (i = 0; i < filtros.Data.size(); i++) {
                GraficoFiltrosEntity.Data entity = filtros.Data.get(i);

                FiltroCustom filtroCustom;

                // Calendar filters open the date picker; every other type is treated as a list
                // selection.
                if (entity.tipo.equalsIgnoreCase("calendario")) {
                    filtroCustom = new FiltroCustom(this, entity);
                    filtroCustom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickDate(filtroCustom, TAG_DATA_INICIAL);
                        }
                    });
                } else {
                    // Called when an option is chosen in the dialog. The data's object is the
                    // filter view, whose text becomes the chosen name before the dialog closes and
                    // the chart reloads.
                    filtroCustom = new FiltroCustom(this, new IAbstractFiltroCaller() {
                        @Override
                        public void onClick(GuiaMedicoEntity.Data data, String tag, int number) {
                            FiltroCustom filtroCustom = (FiltroCustom)data.object;
                            filtroCustom.setText(data.nome);
                            if (mFiltrosFragment != null) {
                                mFiltrosFragment.dismiss();
                            }
                            loadGraficos();
                        }

                        @Override
                        public void onClickList(List<GuiaMedicoEntity.Data> data, String tag, int number) {

                        }
                    }, entity);
                    filtroCustom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The adapter, current selection and search text are read from the
                            // view tags; without an adapter a click does nothing.
                            AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) v.getTag(R.id.tag_guia_adapter);
                            if (adapter != null) {
                                openFiltrosDialogFragment(v, adapter, adapter.getTitulo(),
                                        (GuiaMedicoEntity.Data) v.getTag(R.id.tag_abs_filtro),
                                        (String) v.getTag(R.id.tag_search_filtro));
                            }
                        }
                    });
                }

                LinearLayout.LayoutParams filtroLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Equal weights split each row's width between its two filters.
                filtroLayout.weight = 0.5f;
                filtroLayout.topMargin = getResources().getDimensionPixelOffset(R.dimen.margin_16);
                filtroLayout.rightMargin = getResources().getDimensionPixelOffset(R.dimen.margin_16);
                filtroCustom.setLayoutParams(filtroLayout);

                linearLayout.addView(filtroCustom);

                if (i == 1) {
                    mFiltros.addView(linearLayout);
                    linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
            }

            if (linearLayout.getChildCount() > 0) {
                mFiltros.addView(linearLayout);
            }
        }

        // Runs even when no filters were built; loadGraficos then returns without a request.
        loadGraficos();
    }

    /**
     * Shows the option list for a selection filter. A selection with an empty name counts as none,
     * and a null or empty adapter shows no dialog. The dialog is kept in mFiltrosFragment so that
     * the option callback can dismiss it.
     */
    public void openFiltrosDialogFragment(View v, AbstractFiltroAdapter adapter, String titulo, GuiaMedicoEntity.Data entity, String filtro) {
        if (entity != null && TextUtils.isEmpty(entity.nome)) {
            entity = null;
        }

        if (adapter != null && adapter.getCount() != 0) {
            mFiltrosFragment = new FiltrosDialogFragment();
            mFiltrosFragment.mAdapter = adapter;
            mFiltrosFragment.mFiltro = filtro;
            mFiltrosFragment.mTituloNome = titulo;
            mFiltrosFragment.mAbsFiltroEntity = entity;
            mFiltrosFragment.show(getSupportFragmentManager(), "FiltrosFragment");
        }
    }

    /**
     * Each criarGrafico method replaces the container's content with a new chart fragment built
     * from grafico. commitAllowingStateLoss lets the commit go ahead when the network callback
     * arrives after the activity state was saved, where a plain commit would throw.
     */
    private void criarGraficoLinhas() {
        GraficoLinhasFragment fragment = GraficoLinhasFragment.newInstance(grafico, dadosFormulario.extServicoId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentTransaction != null) {
            fragmentTransaction.replace(R.id.fragment_container_view, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Same replacement as criarGraficoLinhas, with the bar chart fragment.
     */
    private void criarGraficoBarras() {
        GraficoBarrasFragment fragment = GraficoBarrasFragment.newInstance(grafico, dadosFormulario.extServicoId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentTransaction != null) {
            fragmentTransaction.replace(R.id.fragment_container_view, fragment).commitAllowingStateLoss();
        }
    }

    private void criarGraficoColunas() {
        GraficoColunasFragment fragment = GraficoColunasFragment.newInstance(grafico, dadosFormulario.extServicoId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentTransaction != null) {
            fragmentTransaction.replace(R.id.fragment_container_view, fragment).commitAllowingStateLoss();
        }
    }

    private void criarGraficoRosca() {
        GraficoRoscaFragment fragment = GraficoRoscaFragment.newInstance(grafico, dadosFormulario.extServicoId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentTransaction != null) {
            fragmentTransaction.replace(R.id.fragment_container_view, fragment).commitAllowingStateLoss();
        }
    }

    private void criarGraficoPizza() {
        GraficoPizzaFragment fragment = GraficoPizzaFragment.newInstance(grafico, dadosFormulario.extServicoId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentTransaction != null) {
            fragmentTransaction.replace(R.id.fragment_container_view, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Same replacement as criarGraficoLinhas, with the radar chart fragment.
     */
    private void criarGraficoRadar() {
        GraficoRadarFragment fragment = GraficoRadarFragment.newInstance(grafico, dadosFormulario.extServicoId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentTransaction != null) {
            fragmentTransaction.replace(R.id.fragment_container_view, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Sizes the chart container to the screen height left after the action bar, filters, toolbar,
     * title and the height_130 dimension, and never below height_200. For example, on a 2000-pixel
     * screen with 1300 pixels used, the container gets 700; if 1900 were used, the 100 left would
     * be raised to height_200.
     */
    private void adjustFragmentContainerSize() {
        // Obter o tamanho total da tela
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;

        // Obter a altura da action bar
        int statusBarHeight = 0;
        // statusBarHeight holds the platform action_bar_height dimension when that resource
        // exists, else 0.
        int resourceId = getResources().getIdentifier("action_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Calcular a altura dos outros elementos da tela
        int otherViewsHeight = 0;
        View mToolbar = findViewById(R.id.toolbar);
        View mTituloCustom = findViewById(R.id.clTitleCustom);
        // Heights are read at call time; a view not yet laid out reports 0, which leaves more room
        // for the chart.
        otherViewsHeight += statusBarHeight + mFiltros.getHeight() + mToolbar.getHeight() + mTituloCustom.getHeight() + getResources().getDimensionPixelOffset(R.dimen.height_130);

        // Subtrair a altura dos outros elementos da altura total da tela
        int fragmentContainerHeight = screenHeight - otherViewsHeight;

        fragmentContainerHeight = fragmentContainerHeight < getResources().getDimensionPixelOffset(R.dimen.height_200) ? getResources().getDimensionPixelOffset(R.dimen.height_200) : fragmentContainerHeight;
        // Definir a altura do container
        ViewGroup.LayoutParams layoutParams = mFragmentContainerView.getLayoutParams();
        layoutParams.height = fragmentContainerHeight;
        mFragmentContainerView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the font loaded in onCreate; it is null if called before onCreate has run.
     */
    public Typeface getTf() {
        return tF;
    }

    /**
     * Styles a chart legend from the service configuration. The posicaoLegenda value picks top or
     * bottom (horizontal, centered) or left or right (vertical, centered); any other value leaves
     * the position as the library set it.
     */
    public void configLegend(Legend legend) {
        if (Globals.getConfigServicoString(mGlobals, 2032, "posicaoLegenda", dadosFormulario.extServicoId).equalsIgnoreCase(POSICAO_CATEGORIA_CIMA)) {
            legend.setForm(Legend.LegendForm.LINE);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        } else if (Globals.getConfigServicoString(mGlobals, 2032, "posicaoLegenda", dadosFormulario.extServicoId).equalsIgnoreCase(POSICAO_CATEGORIA_BAIXO)) {
            legend.setForm(Legend.LegendForm.LINE);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        } else if (Globals.getConfigServicoString(mGlobals, 2032, "posicaoLegenda", dadosFormulario.extServicoId).equalsIgnoreCase(POSICAO_CATEGORIA_ESQUERDA)) {
            legend.setForm(Legend.LegendForm.LINE);
            legend.setOrientation(Legend.LegendOrientation.VERTICAL);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        } else if (Globals.getConfigServicoString(mGlobals, 2032, "posicaoLegenda", dadosFormulario.extServicoId).equalsIgnoreCase(POSICAO_CATEGORIA_DIREITA)) {
            legend.setForm(Legend.LegendForm.LINE);
            legend.setOrientation(Legend.LegendOrientation.VERTICAL);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        }

        // Size, font and wrapping apply whichever position branch ran.
        legend.setTextSize(12f);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);
        legend.setFormSize(8f);
        legend.setFormLineWidth(6f);
        legend.setTypeface(getTf());

        // Checked last, so a disabled legend overrides the form and position set above.
        if (!Globals.getConfigServico(mGlobals, 2032, "exibirLegenda", dadosFormulario.extServicoId)) {
            legend.setForm(Legend.LegendForm.NONE);
            legend.setEnabled(false);
        }
    }
}
