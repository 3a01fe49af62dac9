/*
 * Shows a GraficoEntity as a vertical column chart, with one coloured series per categoria and one
 * column slot per valor. The entity and service id travel through the arguments Bundle from
 * newInstance to onCreateView. onCreateView styles the axes and builds shortened labels from the
 * first categoria, then calls setData to lay out grouped columns. Columns sit at x = 10·index, and
 * the label formatter divides by 10, so the two must keep the same spacing. A floating value
 * marker is attached only when the service configuration enables it.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class GraficoColunasFragment extends Fragment {
    private BarChart chart;
    private GraficoDinamicoActivity mActivity;
    private Globals mGlobals;
    private String mExtServicoId;
    private GraficoEntity mGrafico;

    public static GraficoColunasFragment newInstance(
            GraficoEntity grafico, String extServicoId) {

        GraficoColunasFragment f = new GraficoColunasFragment();

        Bundle args = new Bundle();
        args.putSerializable("grafico", grafico);
        args.putSerializable("extServicoId", extServicoId);
        f.setArguments(args);

        return f;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_grafico_colunas, container, false);

        // The cast throws unless the host is a GraficoDinamicoActivity, which provides the
        // typeface and configLegend used below.
        mActivity = (GraficoDinamicoActivity) getActivity();
        mGlobals = (Globals) mActivity.getApplicationContext();

        mGrafico = (GraficoEntity) getArguments().getSerializable("grafico");
        mExtServicoId = getArguments().getString("extServicoId");

        chart = (BarChart) rootView.findViewById(R.id.chart1);
        chart.setNoDataTextColor(Color.BLACK);
        chart.setNoDataText("Carregando gráfico!");

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);

        chart.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mActivity.getTf());
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);
        // A granularity of 10 equals the column spacing, so labels appear only at column
        // positions.
        xAxis.setGranularity(10f);

        final String mActivities[] = new String[mGrafico.Data.categorias.get(0).valores.size()];

        // density·160 gives the screen's dots per inch, so density 3.0 gives 480, which passes the
        // 450 threshold.
        int dpHeight = (int) (getResources().getDisplayMetrics().density * 160.0f);

        // long labels are shortened on high-density screens
        for (int i = 0; i < mGrafico.Data.categorias.get(0).valores.size(); i++) {
            String nome = mGrafico.Data.categorias.get(0).valores.get(i).nome;
            // When the screen qualifies, a name of 10 or more characters keeps its first 7
            // characters plus "...", so a 12-character name becomes 10 characters. nome must not
            // be null, because length() is called on it.
            if (nome.length() >= 10 & dpHeight >= 450) {
                nome = nome.substring(0, 7) + "...";
            }

            mActivities[i] = nome;
        }

        // The rounded slot is taken modulo the label count, so x = 20 gives label 2, and with 2
        // labels it wraps to 0. An empty first categoria makes the modulo divide by zero.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // entries are placed every 10 units on the x axis
                return mActivities[Math.round(value / 10f) % mActivities.length];
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(mActivity.getTf());
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTypeface(mActivity.getTf());
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        chart.setFitBars(true);
        chart.animateY(2500);

        // setData needs mGrafico and mActivity, which are assigned above.
        setData();

        // get the legend
        Legend l = chart.getLegend();
        chart.setExtraOffsets(8f, 8f, 8f, 8f);
        mActivity.configLegend(l);

        // The marker is attached only when the configuration returns true for this key and
        // mExtServicoId.
        if (Globals.getConfigServico(mGlobals, 2032, "exibirBalaoFlutuanteValor", mExtServicoId)) {
            CustomMarkerView mv = new CustomMarkerView(mActivity, R.layout.custom_marker_view);
            mv.setChartView(chart); // For bounds control
            chart.setMarker(mv); // Set the marker to the chart
        }

        chart.setFitBars(true);
        chart.invalidate();

        return rootView;
    }

    /**
     * Holds a legend label, a colour string and a list of bar entries for one series.
     */
    public class Entry {
        public String legenda;
        public String color;
        public List<BarEntry> yVals;
    }

    /**
     * Creates one BarDataSet per categoria, placing entry j at x = j·10 with valor as its height
     * and valorFormatado as the entry's data object.
     */
    private void setData() {

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        for (int i = 0; i < mGrafico.Data.categorias.size(); i++) {

            ArrayList<BarEntry> values = new ArrayList<>();

            for (int j = 0; j < mGrafico.Data.categorias.get(i).valores.size(); j++) {
                values.add(new BarEntry(j * 10f, mGrafico.Data.categorias.get(i).valores.get(j).valor, mGrafico.Data.categorias.get(i).valores.get(j).valorFormatado));
            }

            BarDataSet set = new BarDataSet(values, mGrafico.Data.categorias.get(i).nome);
            // cor must be parseable by Color.parseColor, otherwise an IllegalArgumentException is
            // thrown.
            set.setColor(Color.parseColor(mGrafico.Data.categorias.get(i).cor));
            set.setDrawIcons(false);
            dataSets.add(set);
        }

        BarData data = new BarData(dataSets);
        data.setValueTextSize(12f);
        data.setValueTypeface(mActivity.getTf());

        // Width 9 in each 10-unit slot leaves a 1-unit gap. The categorias share that width and
        // are grouped side by side, each group centred on its slot.
        data.setBarWidth(9f / dataSets.size());
        // The group width is 1 + n·(9/n) = 10 starting at -5, so the columns for slot j fill 10j−5
        // to 10j+5. With a single categoria no grouping runs, and the one column of width 9 stays
        // centred on x = 10j.
        if (dataSets.size() > 1) {
            data.groupBars(-5f, 1f, 0f);
        }

        chart.setData(data);
    }

}
