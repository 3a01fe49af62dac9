/*
 * Shows a GraficoEntity as a horizontal bar chart, with one coloured series per categoria and one
 * bar slot per valor. newInstance stores the entity and a service id in the arguments Bundle.
 * onCreateView reads them back, styles the chart and axes, labels the category axis from the first
 * categoria, then calls setData to build the series. Bars sit at x = 10·index, and the axis
 * formatter divides by 10 to find the label, so both must keep that spacing.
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

import com.github.mikephil.charting.charts.HorizontalBarChart;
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

public class GraficoBarrasFragment extends Fragment {
    private HorizontalBarChart chart;
    private GraficoDinamicoActivity mActivity;
    private Globals mGlobals;
    private String mExtServicoId;
    private GraficoEntity mGrafico;

    /**
     * Both values go into the arguments Bundle so they survive fragment re-creation, and
     * onCreateView reads them back under the same keys.
     */
    public static GraficoBarrasFragment newInstance(
            GraficoEntity grafico, String extServicoId) {

        GraficoBarrasFragment f = new GraficoBarrasFragment();

        Bundle args = new Bundle();
        args.putSerializable("grafico", grafico);
        args.putSerializable("extServicoId", extServicoId);
        f.setArguments(args);

        return f;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_grafico_barras, container, false);

        // The cast throws ClassCastException unless the host is a GraficoDinamicoActivity, which
        // also supplies the typeface and legend styling; the next cast needs Globals as the
        // application class.
        mActivity = (GraficoDinamicoActivity) getActivity();
        mGlobals = (Globals) mActivity.getApplicationContext();

        mGrafico = (GraficoEntity) getArguments().getSerializable("grafico");
        mExtServicoId = getArguments().getString("extServicoId");

        chart = rootView.findViewById(R.id.chart1);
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
        // A granularity of 10 matches the bar spacing, so no label falls between two bars.
        xAxis.setGranularity(10f);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.DKGRAY);

        // Labels come only from the first categoria, so every categoria must list its valores in
        // the same order. An empty categorias list makes get(0) throw.
        final String mActivities[] = new String[mGrafico.Data.categorias.get(0).valores.size()];
        for(int j=0; j<mGrafico.Data.categorias.get(0).valores.size(); j++) {
            mActivities[j] = mGrafico.Data.categorias.get(0).valores.get(j).nome;
        }

        // Rounding picks the nearest slot, so x = 19.6 gives index 2. The modulo wraps positions
        // past the end: with 3 labels, x = 30 shows label 0. An empty first categoria makes the
        // modulo divide by zero.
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
        leftAxis.setTextColor(Color.DKGRAY);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTypeface(mActivity.getTf());
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        chart.setFitBars(true);
        chart.animateY(2500);

        // setData reads mGrafico and mActivity, so it must run after both are assigned above.
        setData();

        // get the legend
        Legend l = chart.getLegend();
        chart.setExtraOffsets(8f, 8f, 8f, 8f);
        mActivity.configLegend(l);

        // The value marker is attached only when the service configuration returns true for this
        // key and mExtServicoId.
        if (Globals.getConfigServico(mGlobals, 2032, "exibirBalaoFlutuanteValor", mExtServicoId)) {
            CustomMarkerView mv = new CustomMarkerView(mActivity, R.layout.custom_marker_view);
            mv.setChartView(chart); // For bounds control
            chart.setMarker(mv); // Set the marker to the chart
        }

        chart.invalidate();

        return rootView;
    }

    /**
     * Builds one BarDataSet per categoria. Entry j sits at x = j·10 with valor as its length and
     * valorFormatado attached as the entry's data object.
     */
    private void setData() {

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        for (int i = 0; i < mGrafico.Data.categorias.size(); i++) {

            ArrayList<BarEntry> values = new ArrayList<>();

            for (int j = 0; j < mGrafico.Data.categorias.get(i).valores.size(); j++) {
                values.add(new BarEntry(j * 10f, mGrafico.Data.categorias.get(i).valores.get(j).valor, mGrafico.Data.categorias.get(i).valores.get(j).valorFormatado));
            }

            BarDataSet set = new BarDataSet(values, mGrafico.Data.categorias.get(i).nome);
            // cor must be a string that Color.parseColor accepts, such as #RRGGBB, otherwise it
            // throws IllegalArgumentException.
            set.setColor(Color.parseColor(mGrafico.Data.categorias.get(i).cor));
            set.setDrawIcons(false);
            dataSets.add(set);
        }

        BarData data = new BarData(dataSets);
        data.setValueTextSize(12f);
        data.setValueTypeface(mActivity.getTf());

        // A width of 9 inside each 10-unit slot leaves a 1-unit gap between bars. The categorias
        // share that width and are grouped side by side, each group centred on its slot.
        data.setBarWidth(9f / dataSets.size());
        // The group width is 1 + n·(9/n) = 10 and grouping starts at -5, so slot j's group spans
        // 10j−5 to 10j+5. With one categoria no grouping runs, and a bar of width 9 is centred on
        // x = 10j.
        if (dataSets.size() > 1) {
            data.groupBars(-5f, 1f, 0f);
        }

        chart.setData(data);
    }

    /**
     * Truncates the axis value to an int index, so 2.7 gives 2 and -0.5 gives 0; any index outside
     * the list yields an empty label.
     */
    public class CategoryBarChartXaxisFormatter  extends ValueFormatter {

        ArrayList<String> mValues;

        public CategoryBarChartXaxisFormatter(ArrayList<String> values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            int val = (int) value;
            String label = "";

            if (val >= 0 && val < mValues.size()) {
                label = mValues.get(val);
            } else {
                label = "";
            }

            return label;

        }
    }

}
