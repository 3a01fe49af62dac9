/*
 * Shows a GraficoEntity as a smoothed line chart, with one coloured line per categoria and one
 * point per valor. The entity and service id go from newInstance through the arguments Bundle to
 * onCreateView. onCreateView resets the viewport, styles the axes, labels the x axis from the
 * first categoria and conditionally adds a value marker, then calls setData last. setData gathers
 * each categoria into a LineEntry, turns each into a LineDataSet and redraws the chart. Points sit
 * at x = index, one unit apart, which the label formatter relies on.
 */
package br.coop.unimed.cliente.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.GraficoDinamicoActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.GraficoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.layout.CustomMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class GraficoLinhasFragment extends Fragment implements
        OnChartValueSelectedListener {
    private LineChart chart;
    private GraficoDinamicoActivity mActivity;
    private Globals mGlobals;
    private String mExtServicoId;
    private GraficoEntity mGrafico;

    public static GraficoLinhasFragment newInstance(
            GraficoEntity grafico, String extServicoId) {

        GraficoLinhasFragment f = new GraficoLinhasFragment();

        Bundle args = new Bundle();
        args.putSerializable("grafico", grafico);
        args.putSerializable("extServicoId", extServicoId);
        f.setArguments(args);

        return f;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_grafico_linhas, container, false);

        // The cast throws unless the host is a GraficoDinamicoActivity, which also provides the
        // typeface and configLegend.
        mActivity = (GraficoDinamicoActivity) getActivity();
        mGlobals = (Globals) mActivity.getApplicationContext();

        mGrafico = (GraficoEntity) getArguments().getSerializable("grafico");
        mExtServicoId = getArguments().getString("extServicoId");

        chart = rootView.findViewById(R.id.chart1);
        chart.setNoDataTextColor(Color.BLACK);
        chart.setNoDataText("Carregando gráfico!");

        chart.getDescription().setEnabled(false);

        // Touch, drag and pinch-zoom are enabled here, unlike the bar charts, so the user can
        // scroll and scale the lines.
        chart.setTouchEnabled(true);

        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.WHITE);

        chart.setDrawBorders(true);
        // The border takes the x-axis grid line width and colour, so the frame matches the grid.
        chart.setBorderWidth(chart.getXAxis().getGridLineWidth());
        chart.setBorderColor(chart.getXAxis().getGridColor());

        // fitScreen resets any zoom and drag, so the chart starts fully zoomed out before data
        // arrives.
        chart.fitScreen();
        chart.moveViewToAnimated(0, 0, YAxis.AxisDependency.RIGHT, 0);
        chart.moveViewToX(0);

        chart.animateY(1000);

        chart.zoom(0, 0, 0, 0);

        XAxis x = chart.getXAxis();

        x.setTextSize(12f);
        x.setTextColor(Color.DKGRAY);

        x.setDrawGridLines(true);
        x.setDrawAxisLine(true);

        int paddingTop = chart.getPaddingTop();

        x.setTypeface(mActivity.getTf());

        x.setPosition(XAxis.XAxisPosition.BOTTOM);

        // With granularity enabled, zooming in cannot step the axis finer than its granularity, so
        // labels stay on whole x positions.
        x.setGranularityEnabled(true);

        // Labels come only from the first categoria, so all categorias must list valores in the
        // same order. Empty categorias makes get(0) throw.
        final String mActivities[] = new String[mGrafico.Data.categorias.get(0).valores.size()];
        for (int j = 0; j < mGrafico.Data.categorias.get(0).valores.size(); j++) {
            mActivities[j] = mGrafico.Data.categorias.get(0).valores.get(j).nome;
        }

        x.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Truncation maps x = 1.9 to label 1, and the modulo wraps, so with 3 labels x = 3
                // shows label 0. An empty first categoria makes the modulo divide by zero.
                return mActivities[(int) value % mActivities.length];
            }

        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.DKGRAY);
        leftAxis.setTextSize(12f);
        leftAxis.setTypeface(mActivity.getTf());
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);

        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = chart.getAxisRight();
        // The right axis is hidden, so every dataset in setData is tied to the left axis.
        rightAxis.setEnabled(false);

        // get the legend
        Legend l = chart.getLegend();
        chart.setExtraOffsets(8f, 8f, 8f, 8f);
        mActivity.configLegend(l);

        // The marker is attached only when the service configuration returns true for this key and
        // mExtServicoId.
        if (Globals.getConfigServico(mGlobals, 2032, "exibirBalaoFlutuanteValor", mExtServicoId)) {
            CustomMarkerView mv = new CustomMarkerView(mActivity, R.layout.custom_marker_view);
            mv.setChartView(chart); // For bounds control
            chart.setMarker(mv); // Set the marker to the chart
        }

        // Runs last because it reads mGrafico and mActivity, and its own invalidate redraws the
        // fully configured chart.
        setData();

        return rootView;
    }

    private void setData() {

        List<LineEntry> entries = new ArrayList<LineEntry>();

        // First pass: copies each categoria's name, colour and points into a LineEntry, with point
        // j at x = j, y = valor, and valorFormatado as its data object.
        for (GraficoEntity.Categoria categoria : mGrafico.Data.categorias) {
            LineEntry entry = new LineEntry();
            entry.legenda = categoria.nome;
            entry.color = categoria.cor;
            entry.yVals = new ArrayList<>();

            for (int j = 0; j < categoria.valores.size(); j++) {
                entry.yVals.add(new Entry(j, categoria.valores.get(j).valor, categoria.valores.get(j).valorFormatado));
            }

            entries.add(entry);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        // Second pass: each LineEntry becomes one styled LineDataSet. Each cor must be accepted by
        // Color.parseColor, otherwise it throws IllegalArgumentException.
        for (LineEntry entry : entries) {
            LineDataSet set1 = new LineDataSet(entry.yVals,
                    entry.legenda);

            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.parseColor(entry.color));
            set1.setCircleColor(Color.parseColor(entry.color));
            set1.setLineWidth(2f);
            set1.setCircleRadius(4f);
            // A fill alpha of 65 out of 255 makes any fill under the line mostly transparent.
            set1.setFillAlpha(65);
            set1.setFillColor(Color.parseColor(entry.color));
            set1.setHighLightColor(Color.rgb(0, 0, 0));
            set1.setHighlightEnabled(true);
            set1.setDrawHighlightIndicators(true);
            set1.setDrawCircleHole(true);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            dataSets.add(set1);
        }

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        // The value text colour comes from the first categoria, but setDrawValues(false) below
        // keeps point values from being drawn.
        data.setValueTextColor(Color.parseColor(mGrafico.Data.categorias.get(0).cor));
        data.setValueTextSize(12f);
        data.setDrawValues(false);
        data.setValueTypeface(mActivity.getTf());

        // set data
        chart.setData(data);

        chart.invalidate();
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    /**
     * Carries one categoria's legend text, colour string and points between the two passes of
     * setData.
     */
    public class LineEntry {
        public String legenda;
        public String color;
        public List<Entry> yVals;
    }

}
