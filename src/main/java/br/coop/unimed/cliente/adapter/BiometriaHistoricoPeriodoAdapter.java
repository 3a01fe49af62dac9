/*
 * Drives a list that shows one biometric measurement's history: row 0 is a header with filter
 * buttons, previous/next arrows, a title and a line or pie chart built from mData.resultados, and
 * every later row shows one mData.historico entry. Each row's entry is the one before it in the
 * list, because the header takes position 0. getView inflates a fresh row each time, fills the
 * header itself and hands other rows to layoutTipo1, layoutTipo2 or layoutTipo3 by the entry's
 * tipo. Clicks, long clicks, filter changes and arrow taps are all passed to mCaller rather than
 * handled here. setData replaces mData and redraws, and its cache flag makes both chart builders
 * skip drawing real data.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.AutocuidadoBiometricosEntity;
import br.coop.unimed.cliente.entity.HistoricoBiometriaPeriodoEntity;
import br.coop.unimed.cliente.layout.CustomMarkerView;
import br.coop.unimed.cliente.layout.TitleCustom;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * getCount and getItem read mData directly, not the list given to the ArrayAdapter constructor, so
 * a list replaced through setData is what the rows show.
 */
public class BiometriaHistoricoPeriodoAdapter extends ArrayAdapter<HistoricoBiometriaPeriodoEntity.Data.Historico> implements Filterable {
    private final Context mContext;
    private LayoutInflater mInflater;
    /**
     * Source for both the header (titulo, filtros, tipoGrafico, resultados, rotulos) and the rows
     * (historico); replaced only by a non-null argument to setData.
     */
    private HistoricoBiometriaPeriodoEntity.Data mData;
    private IBiometriaHistoricoPeriodoAdapterCaller mCaller;
    /**
     * Text shown in place of the header and charts when mData.resultados is null or empty.
     */
    private String mMensagem;
    /**
     * Shared formatter whose pattern each date method sets before parsing, so whatever pattern an
     * earlier call left behind never affects the next call.
     */
    private SimpleDateFormat mFormatDate;
    /**
     * When true, setChartLine shows a loading text and setChartPie returns before giving the chart
     * any data.
     */
    private boolean mCache;
    /**
     * tipo of the filter whose button starts checked; only that filter's dtAnterior and dtProxima
     * configure the navigation arrows.
     */
    private int mTipoFiltroSelecionado;
    /**
     * Supplies the name in the header title, so it must be non-null whenever row 0 is drawn.
     */
    private AutocuidadoBiometricosEntity.Data mBiometria = null;

    public static final String COLOR_GREEN  = "#00995D";
    public static final String COLOR_PURPLE = "#A3238E";

    /**
     * Views of one inflated row; layoutTipoN stores it as the row's tag so the click listeners can
     * recover the position and the entry when the row is tapped.
     */
    static class RecordHolder {
        public SegmentedGroup segmented_group;
        public ImageView img_left;
        public ImageView img_right;
        public RelativeLayout rl_navegacao;
        public TextView txt_titulo_grafico;
        public LineChart chart_line;
        public PieChart chart_pie;
        public TitleCustom title_custom;
        public RelativeLayout rl_header;
        public TextView txt_mensagem;

        public RelativeLayout rl_tipo_1;
        public TextView txt_data_tipo_1;
        public TextView txt_valor_tipo_1;
        public TextView txt_unidade_tipo_1;

        public RelativeLayout rl_tipo_2;
        public LinearLayout ll_valores_tipo_2;
        public TextView txt_label_tipo_2;
        public TextView txt_data_tipo_2;

        /**
         * Adapter position including the header offset, so the first entry reports 1; passed as is
         * to mCaller.onClick.
         */
        public int position;

    }

    /**
     * One line series before conversion to a chart data set: colour string, legend text, and
     * entries whose x is the point's index within its resultado.
     */
    public class LineEntry{
        public String color;
        public String legenda;
        public List<Entry> yVals;
    }

    public BiometriaHistoricoPeriodoAdapter(Context context, int tipoFiltroSelecionado, String mensagem, HistoricoBiometriaPeriodoEntity.Data data, AutocuidadoBiometricosEntity.Data biometria , IBiometriaHistoricoPeriodoAdapterCaller caller) {
        // data.historico is read here, so data must be non-null at construction.
        super(context, R.layout.layout_list_historico_biometrico_periodo, data.historico);
        mData = data;
        mCaller = caller;
        mContext = context;
        mMensagem = mensagem;
        mBiometria = biometria;
        mTipoFiltroSelecionado = tipoFiltroSelecionado;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getInstance is declared to return a DateFormat; the cast is what makes applyPattern
        // available to returnData and getData(String).
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mCache = false;
    }

    @Override
    public int getCount() {
        // One extra row for the header. Example: 3 entries give 4 rows, positions 1 to 3 map to
        // indices 0 to 2. A null list gives 0 rows, so not even the header is drawn.
        return mData.historico != null ? mData.historico.size()+1 : 0;
    }


    @Override
    public HistoricoBiometriaPeriodoEntity.Data.Historico getItem(int position) {
        // Position 0 is the header and has no entry; any other position p reads index p - 1. With
        // an empty list every position returns null.
        if(mData != null && mData.historico.size() > 0) {
            if (position == 0) {
                return null;
            }
            return mData.historico.get(position - 1);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Null for the header row; only dereferenced in the branch for positions above 0.
        final HistoricoBiometriaPeriodoEntity.Data.Historico item = getItem(position);

        RecordHolder holder;

        // convertView is never reused: each call inflates a new row, so the holder is always new
        // and createFiltros always finds an empty SegmentedGroup.
        holder = new RecordHolder();

        convertView = mInflater.inflate(R.layout.layout_list_historico_biometrico_periodo, parent, false);

        holder.segmented_group = (SegmentedGroup) convertView.findViewById(R.id.segmented_group);

        holder.img_left = (ImageView) convertView.findViewById(R.id.img_left);
        holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
        holder.rl_navegacao = (RelativeLayout) convertView.findViewById(R.id.rl_navegacao);
        holder.txt_titulo_grafico = (TextView) convertView.findViewById(R.id.txt_titulo_grafico);

        holder.chart_line = (LineChart) convertView.findViewById(R.id.chart_line);
        holder.chart_pie = (PieChart) convertView.findViewById(R.id.chart_pie);

        holder.rl_header = (RelativeLayout) convertView.findViewById(R.id.rl_header);
        holder.title_custom = (TitleCustom) convertView.findViewById(R.id.title_custom);

        holder.txt_mensagem = (TextView) convertView.findViewById(R.id.txt_mensagem);

        holder.rl_tipo_1 = (RelativeLayout) convertView.findViewById(R.id.rl_tipo_1);
        holder.txt_data_tipo_1 = (TextView) convertView.findViewById(R.id.txt_data_tipo_1);
        holder.txt_valor_tipo_1 = (TextView) convertView.findViewById(R.id.txt_valor_tipo_1);
        holder.txt_unidade_tipo_1 = (TextView) convertView.findViewById(R.id.txt_unidade_tipo_1);

        holder.rl_tipo_2 = (RelativeLayout) convertView.findViewById(R.id.rl_tipo_2);
        holder.ll_valores_tipo_2 = (LinearLayout) convertView.findViewById(R.id.ll_valores_tipo_2);
        holder.txt_label_tipo_2 = (TextView) convertView.findViewById(R.id.txt_label_tipo_2);
        holder.txt_data_tipo_2 = (TextView) convertView.findViewById(R.id.txt_data_tipo_2);

        if(position == 0) {

            holder.txt_titulo_grafico.setText(mData.titulo);

            createFiltros(mData.filtros, holder.segmented_group, holder.img_left, holder.img_right);

            holder.rl_header.setVisibility(View.VISIBLE);
            holder.title_custom.setTitle(mContext.getString(R.string.historico) + " de " + mBiometria.nome);
            holder.rl_navegacao.setVisibility(View.VISIBLE);

            // tipoGrafico 1 builds a line chart and 2 a pie chart; any other value leaves both
            // charts as the layout defines them.
            if(mData.resultados != null && mData.tipoGrafico == 1) {
                holder.chart_line.setVisibility(View.VISIBLE);
                holder.chart_pie.setVisibility(View.GONE);

                setChartLine(holder.chart_line, mData);
            }else if(mData.resultados != null && mData.tipoGrafico == 2) {
                holder.chart_line.setVisibility(View.GONE);
                holder.chart_pie.setVisibility(View.VISIBLE);

                setChartPie(holder.chart_pie, mData);
            }

            // An empty or missing result set replaces the header with the message. INVISIBLE,
            // unlike GONE, keeps the space the charts take up.
            if(mData.resultados == null || mData.resultados.size() <= 0) {

                holder.txt_mensagem.setText(mMensagem);
                holder.txt_mensagem.setVisibility(View.VISIBLE);
                holder.rl_header.setVisibility(View.GONE);

                holder.chart_line.setVisibility(View.INVISIBLE);
                holder.chart_pie.setVisibility(View.INVISIBLE);

            }else{
                // OCULTA A MENSAGEM
                holder.txt_mensagem.setVisibility(View.GONE);
            }


        }else{

            // Entry rows inflate the same layout as the header, so the header parts are hidden
            // here.
            holder.segmented_group.setVisibility(View.GONE);
            holder.txt_titulo_grafico.setVisibility(View.GONE);
            holder.rl_navegacao.setVisibility(View.GONE);
            holder.rl_header.setVisibility(View.GONE);

            // tipo 1 shows a single value, tipo 3 shows the first value with a details button, and
            // any other tipo, including 2, lists every value. isClick is always true, so every
            // entry row gets click and long-click listeners.
            if(item.tipo == 1){

                convertView = layoutTipo1(  position,  convertView,  holder,  true,  item);

            }else if(item.tipo == 3){

                convertView = layoutTipo3(  position,  convertView,  holder,  true,  item);

            }else{

                convertView = layoutTipo2(  position,  convertView,  holder,  true,  item);

            }

        }

        return convertView;
    }

    /**
     * Adds one RadioButton per filter, whose id is the filter's tipo, so the checkedId passed to
     * onClickFiltros is that tipo. The child-count guard keeps a second call on the same group
     * from adding duplicate buttons.
     */
    private void createFiltros(List<HistoricoBiometriaPeriodoEntity.Data.Filtros> filtros, SegmentedGroup segmented_group, final ImageView img_left, final ImageView img_right){

        if(segmented_group.getChildCount() == 0) {

            for (HistoricoBiometriaPeriodoEntity.Data.Filtros filtro : filtros) {

                RadioButton button = (RadioButton) mInflater.inflate(R.layout.layout_list_radio_button, null);
                button.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                button.setText(filtro.nome);
                button.setTag(filtro);
                button.setId(filtro.tipo);

                // Only the selected filter sets up the arrows; if no filter's tipo matches, the
                // arrows keep the visibility the layout gives them.
                if(filtro.tipo == mTipoFiltroSelecionado){
                    // The button is checked before the group's listener is attached further down,
                    // so the starting selection does not call onClickFiltros.
                    button.setChecked(true);

                    img_left.setVisibility(View.VISIBLE);
                    img_right.setVisibility(View.VISIBLE);

                    // The date string is kept in the arrow's tag and passed to onClickPrevious on
                    // tap; with no date, the arrow is drawn greyed and gets no listener.
                    if(!TextUtils.isEmpty(filtro.dtAnterior)) {
                        img_left.setImageResource(R.drawable.ic_left_green);
                        img_left.setTag(filtro.dtAnterior);

                        img_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCaller.onClickPrevious((String) v.getTag());
                            }
                        });
                    }else{
                        img_left.setImageResource(R.drawable.ic_arrow_left);
                        img_left.setColorFilter(getContext().getResources().getColor(R.color.divider_color));
                    }

                    // Same rule as the left arrow: a non-empty dtProxima makes the arrow active
                    // and is passed to onClickNext, otherwise it is greyed with no listener.
                    if(!TextUtils.isEmpty(filtro.dtProxima)) {
                        img_right.setImageResource(R.drawable.ic_right_green);
                        img_right.setTag(filtro.dtProxima);

                        img_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCaller.onClickNext((String) v.getTag());
                            }
                        });
                    }else{
                        img_right.setImageResource(R.drawable.ic_navigate_next);
                        img_right.setColorFilter(getContext().getResources().getColor(R.color.divider_color));
                    }
                }

                segmented_group.addView(button);
            }

            // Called after every button has been added, so the segment shapes reflect the final
            // number of buttons.
            segmented_group.updateBackground();

            segmented_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    mCaller.onClickFiltros(checkedId);
                }
            });
        }
    }

    /**
     * The listeners read the holder from the clicked view's tag at click time and take the entry
     * from txt_data_tipo_1's tag, not from the item argument.
     */
    private View layoutTipo1(int position, View convertView, RecordHolder holder, boolean isClick, HistoricoBiometriaPeriodoEntity.Data.Historico item) {

        if(isClick) {

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Verifica se o objeto ainda contem dados válidos
                    RecordHolder holder = (RecordHolder) v.getTag();
                    if (holder != null) {
                        mCaller.onClick(holder.position, (HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_data_tipo_1.getTag());
                    }

                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RecordHolder holder = (RecordHolder) v.getTag();
                    if (holder != null) {

                        mCaller.onClickDelete((HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_data_tipo_1.getTag());
                    }
                    return true;
                }
            });

            // Must follow the listener setup and precede any click; without the tag, both
            // listeners find a null holder and do nothing.
            convertView.setTag(holder);
        }

        // Position 0 never reaches here from getView, but if it did, both value blocks would be
        // hidden.
        if(position > 0){

            holder.rl_tipo_2.setVisibility(View.GONE);
            holder.rl_tipo_1.setVisibility(View.VISIBLE);

            holder.position = position;

            HistoricoBiometriaPeriodoEntity.Data.Historico.Valores valores;

            // With no values, the texts keep their layout content and txt_data_tipo_1 gets no tag,
            // so a click or long click passes a null entry to mCaller.
            if(item.valores != null && item.valores.size() > 0) {
                valores = item.valores.get(0);
                holder.txt_valor_tipo_1.setText(valores.valor);
                holder.txt_data_tipo_1.setText(item.data);
                holder.txt_data_tipo_1.setTag(item);
                holder.txt_unidade_tipo_1.setText(valores.unidade);
            }
        }else{
            holder.rl_tipo_1.setVisibility(View.GONE);
            holder.rl_tipo_2.setVisibility(View.GONE);
        }

        return convertView;

    }

    /**
     * Lists every value of the entry in ll_valores_tipo_2; the entry is kept in txt_label_tipo_2's
     * tag for the click listeners.
     */
    private View layoutTipo2(int position, View convertView, RecordHolder holder, boolean isClick, HistoricoBiometriaPeriodoEntity.Data.Historico item){

        if(isClick) {

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Verifica se o objeto ainda contem dados válidos
                    RecordHolder holder = (RecordHolder) v.getTag();
                    if (holder != null) {
                        mCaller.onClick(holder.position, (HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_label_tipo_2.getTag());
                    }

                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RecordHolder holder = (RecordHolder) v.getTag();
                    if (holder != null) {

                        mCaller.onClickDelete((HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_label_tipo_2.getTag());
                    }
                    return true;
                }
            });

            convertView.setTag(holder);
        }

        if(position > 0){

            holder.rl_tipo_1.setVisibility(View.GONE);
            holder.rl_tipo_2.setVisibility(View.VISIBLE);

            holder.position = position;
            holder.txt_data_tipo_2.setText(item.data);
            holder.txt_label_tipo_2.setText(item.subTitulo);
            holder.txt_label_tipo_2.setTag(item);

            // Clears any value rows already in the container before this entry's values are added.
            holder.ll_valores_tipo_2.removeAllViews();

            if(item.valores != null && item.valores.size() > 0) {

                // One-based counter compared with the list size to find the last value. Example
                // with 3 values: the counter is 1, 2 and then 3, so only the third row hides its
                // divider.
                int size = 1;

                for(HistoricoBiometriaPeriodoEntity.Data.Historico.Valores valores : item.valores){

                    LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.layout_list_historico_biometrico_periodo_valor, null, false);
                    TextView txt_valor = (TextView) ll.findViewById(R.id.txt_valor);
                    TextView txt_unidade = (TextView) ll.findViewById(R.id.txt_unidade);
                    View divider = (View) ll.findViewById(R.id.divider);

                    // setText hides a value or unit that is null or empty instead of showing a
                    // blank.
                    setText(txt_valor, valores.valor);
                    setText(txt_unidade, valores.unidade);

                    // no divider after the last value
                    if(size == item.valores.size()){
                        divider.setVisibility(View.GONE);
                    }else{
                        divider.setVisibility(View.VISIBLE);
                    }
                    size++;

                    holder.ll_valores_tipo_2.addView(ll);
                }

            }
        }else{
            holder.rl_tipo_1.setVisibility(View.GONE);
            holder.rl_tipo_2.setVisibility(View.GONE);
        }

        return convertView;

    }


    /**
     * Same row handling as layoutTipo2, but only the first value is shown, and its details button
     * sends the entry to onClickValorReferencia.
     */
    private View layoutTipo3(int position, View convertView, RecordHolder holder, boolean isClick, HistoricoBiometriaPeriodoEntity.Data.Historico item){

        if(isClick) {

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Verifica se o objeto ainda contem dados válidos
                    RecordHolder holder = (RecordHolder) v.getTag();
                    if (holder != null) {
                        mCaller.onClick(holder.position, (HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_label_tipo_2.getTag());
                    }

                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RecordHolder holder = (RecordHolder) v.getTag();
                    if (holder != null) {

                        mCaller.onClickDelete((HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_label_tipo_2.getTag());
                    }
                    return true;
                }
            });

            convertView.setTag(holder);
        }

        if(position > 0){

            holder.rl_tipo_1.setVisibility(View.GONE);
            holder.rl_tipo_2.setVisibility(View.VISIBLE);

            holder.position = position;
            holder.txt_data_tipo_2.setText(item.data);
            holder.txt_label_tipo_2.setText(item.subTitulo);
            holder.txt_label_tipo_2.setTag(item);

            holder.ll_valores_tipo_2.removeAllViews();

            if(item.valores != null && item.valores.size() > 0) {

                for(HistoricoBiometriaPeriodoEntity.Data.Historico.Valores valores : item.valores){

                    RelativeLayout ll = (RelativeLayout) mInflater.inflate(R.layout.layout_list_historico_biometrico_periodo_tipo_3, null, false);
                    TextView txt_valor = (TextView) ll.findViewById(R.id.txt_valor);
                    TextView txt_unidade = (TextView) ll.findViewById(R.id.txt_unidade);
                    Button button_detalhes = (Button) ll.findViewById(R.id.button_detalhes);

                    // The entry travels in the button's tag, so the listener reads it from the
                    // clicked view.
                    button_detalhes.setTag(item);

                    button_detalhes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Verifica se o objeto ainda contem dados válidos
                            HistoricoBiometriaPeriodoEntity.Data.Historico historico = (HistoricoBiometriaPeriodoEntity.Data.Historico) v.getTag();
                            if (historico != null) {
                                mCaller.onClickValorReferencia(historico);
                            }
                        }
                    });

                    setText(txt_valor, valores.valor);
                    setText(txt_unidade, valores.unidade);

                    holder.ll_valores_tipo_2.addView(ll);

                    // Leaves the loop after the first value, so at most one value row is added.
                    break;

                }

            }

        }else{
            holder.rl_tipo_1.setVisibility(View.GONE);
            holder.rl_tipo_2.setVisibility(View.GONE);
        }

        return convertView;

    }

    /**
     * Null or empty text hides the view; any other text shows it and sets it.
     */
    public void setText(TextView view, String text){

        if(TextUtils.isEmpty(text)){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * cache, filter and message are updated even when data is null, but only non-null data
     * triggers a redraw, so in that case the new values show on the next redraw.
     */
    public void setData(HistoricoBiometriaPeriodoEntity.Data data, int tipoFiltro, String mensagem, boolean cache) {
        mCache = cache;
        mTipoFiltroSelecionado = tipoFiltro;
        mMensagem = mensagem;
        if(data != null) {
            mData = data;
                notifyDataSetChanged();
        }
    }

    /**
     * Parses with a 12-hour "dd/MM/yyyy hh:mm" pattern and formats only the day part; input that
     * cannot be parsed yields an empty string.
     */
    public String returnData(String date){
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
        try {
            Date d = mFormatDate.parse(date);
            mFormatDate.applyPattern("dd/MM/yyyy");
            return mFormatDate.format(d);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Returns the second space-separated token, e.g. "dia 08:15" gives "08:15"; with no space it
     * returns an empty string. hora must be non-null, because split is called on it.
     */
    public String returnHora(String hora){

        String[] hr = hora.split(" ");

        if(hr != null && hr.length > 1){

            return hr[1];
        }

        return "";
    }


    /**
     * Returns the current mData's list itself, so after setData it reflects the new data.
     */
    public List<HistoricoBiometriaPeriodoEntity.Data.Historico> getData(){
        return mData.historico;
    }

    /**
     * Parses with a 24-hour "dd/MM/yyyy HH:mm" pattern and returns epoch milliseconds in the
     * default time zone, or 0 when parsing fails.
     */
    public long getData(String data){
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
        try {
            Date d = mFormatDate.parse(data);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            long date = cal.getTimeInMillis();
            return date;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * In cache mode the method returns before setData, so the chart stays empty and shows its
     * no-data text.
     */
    private void setChartLine(LineChart mChart, final HistoricoBiometriaPeriodoEntity.Data data){

        if(mCache) {
            mChart.setNoDataTextColor(Color.BLACK);
            mChart.setNoDataText("Carregando gráfico!");
            return;
        }

        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        mChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        // set an alternative background color
        mChart.setBackgroundColor(Color.WHITE);

        mChart.setDrawBorders(true);
        // The border takes the x-axis grid's width and colour so it matches the grid lines.
        mChart.setBorderWidth(mChart.getXAxis().getGridLineWidth());
        mChart.setBorderColor(mChart.getXAxis().getGridColor());

        XAxis xAxis = mChart.getXAxis();

        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.DKGRAY);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);

        int paddingTop = mChart.getPaddingTop();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.isAxisMaxCustom();

        Legend l = mChart.getLegend();

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(8f);
        l.setTextColor(Color.DKGRAY);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setEnabled(true);
        l.setWordWrapEnabled(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.DKGRAY);
        leftAxis.setTextSize(8f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        List<LineEntry> listLine = new ArrayList<>();

        float max = 0;
        float min = 999999;


        // Each resultado becomes one series. The x value is the point index, which the axis
        // formatter below uses to pick a label from rotulos.
        for(HistoricoBiometriaPeriodoEntity.Data.Resultados resultado : data.resultados){

            LineEntry lineEntry = new LineEntry();

            // Every series gets the same purple colour, whereas the pie chart uses each
            // resultado's own cor.
            lineEntry.color = COLOR_PURPLE;
            lineEntry.legenda = resultado.legenda;
            lineEntry.yVals = new ArrayList<>();

            for(int i=0; i< resultado.pontos.size(); i++) {
                float val = mCache ? 0 : resultado.pontos.get(i);

                if(max < val){
                    max = val;
                }

                if(min > val){
                    min = val;
                }

                lineEntry.yVals.add(new Entry(i, val));
            }

            listLine.add(lineEntry);
        }

        ArrayList<ILineDataSet> sets = new ArrayList<>();

        LineDataSet set;

        for(LineEntry lineEntry : listLine){

            set = new LineDataSet(lineEntry.yVals, lineEntry.legenda);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(Color.parseColor(lineEntry.color));
            set.setCircleColor(Color.parseColor(lineEntry.color));
            set.setLineWidth(2f);
            set.setCircleRadius(3f);
            set.setFillAlpha(65);
            set.setFillColor(Color.parseColor(lineEntry.color));
            set.setHighLightColor(Color.rgb(0, 0, 0));
            set.setHighlightEnabled(true);
            set.setDrawHighlightIndicators(true);
            set.setDrawCircleHole(true);
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            sets.add(set);
        }

        LineData lineData = new LineData(sets);

        lineData.setValueTextColor(Color.parseColor(COLOR_PURPLE));
        lineData.setValueTextSize(8f);

        // Point values are not drawn; the marker set below shows a value when a point is
        // highlighted.
        lineData.setDrawValues(false);

        mChart.setData(lineData);

        mChart.setExtraTopOffset(-5);

        // Turns an x index into its label: an index between 0 and rotulos.size() - 1 gives that
        // label, and anything else, or a null rotulos, gives a single space. Example: with 4
        // labels, x 0 to 3 are labelled and x 4 is blank.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int index = (int) value;

                if(data.rotulos != null && index >= 0 && index < data.rotulos.size()){
                    return data.rotulos.get(index);
                }

                return " ";
            }
        });


        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        CustomMarkerView mv = new CustomMarkerView (mContext, R.layout.custom_marker_view);
        // The marker is given the chart so it can keep itself within the chart's bounds.
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        // dont forget to refresh the drawing
        mChart.fitScreen();
        mChart.moveViewToAnimated(0, 0, YAxis.AxisDependency.RIGHT, 0);
        mChart.moveViewToX(0f);
        mChart.animateY(1000);
        mChart.zoom(0,0,0,0);
        mChart.invalidate();
    }

    /**
     * In cache mode returns before any setup, so the pie chart shows nothing from this call.
     * setUsePercentValues makes the slices show shares of the total rather than raw points.
     */
    private void setChartPie(PieChart mChart, HistoricoBiometriaPeriodoEntity.Data data){

        if(mCache) {
            return;
        }

        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);

        mChart.setExtraOffsets(0, 0, 0, -10);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        // rotulos must be non-null here; the center text lists one label per line.
        mChart.setCenterText(generateCenterSpannableText(data.rotulos));

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(35f);
        mChart.setTransparentCircleRadius(38f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // More than five slices turn the legend on and the slice labels off; five or fewer do the
        // reverse. Example: 6 results give a legend with no labels on the slices.
        l.setEnabled( data.resultados.size() > 5 ? true : false);

        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(8f);
        mChart.setDrawEntryLabels(data.resultados.size() <= 5);

        Integer min = 0;
        Integer max = 0;

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        ArrayList<Integer> colors = new ArrayList<Integer>();

        int size = data.resultados.size();

        //Preenche todas as entradas para PIE
        for (HistoricoBiometriaPeriodoEntity.Data.Resultados resultado : data.resultados) {

            // Each slice takes its colour from resultado.cor, which Color.parseColor must accept
            // or it throws, and its size from the first point only.
            colors.add(Color.parseColor(resultado.cor));

            entries.add( new PieEntry(resultado.pontos.get(0), resultado.legenda));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(12f);

        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(true);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        // The formatter is bound to the chart so values are shown as percentages, matching
        // setUsePercentValues above.
        pieData.setValueFormatter(new PercentFormatter(mChart));
        pieData.setValueTextSize(8f);
        pieData.setValueTextColor(Color.WHITE);

        mChart.setData(pieData);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.animateY(1500, Easing.EaseInOutQuad);

        // update pie chart
        mChart.invalidate();

        mChart.setVisibility(View.VISIBLE);

    }

    /**
     * Returns the labels joined by line breaks, e.g. ["A", "B", "C"] gives "A\nB\nC"; an empty
     * list gives an empty string. rotulos must be non-null.
     */
    private String generateCenterSpannableText(List<String> rotulos) {

        String text1 = "";

        for(String s : rotulos){
            text1 += (text1.length() == 0 ? "" : "\n") + s;
        }

        String html = "";

        if(rotulos.size() >= 3) {
            html = "";

            html = "<div style=\"text-align:center;font-size:14px;\">" +
                    "<span>" + rotulos.get(0);

            html += "<span>" +
                    "<div style=\"color:#ccc;font-size:18px;\">" +
                    "<b>";

            html += rotulos.get(1);

            html += "</b>" +
                    "</div><span>";

            html += rotulos.get(2);

            html += "</span>" +
                    "</div>";
        }

        SpannableString s = new SpannableString(Html.fromHtml(html));

        return text1;
    }
}
