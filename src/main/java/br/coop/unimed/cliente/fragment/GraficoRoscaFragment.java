/*
 * Builds a ring chart from a GraficoEntity passed through the fragment arguments, with one slice
 * per category taken from that category's first value. newInstance packs the entity and the
 * service id into a Bundle, and onCreateView reads them back and configures the PieChart with a
 * hole. It calls setData only after mGrafico, chart and mActivity are set. The host must be a
 * GraficoDinamicoActivity, which supplies the typeface and the legend setup, and a value marker is
 * added only when the service configuration enables it.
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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class GraficoRoscaFragment extends Fragment {

    private Globals mGlobals;
    private GraficoEntity mGrafico;
    private GraficoDinamicoActivity mActivity;
    private String mExtServicoId;

    private PieChart chart;

    public GraficoRoscaFragment() {
    }

    /**
     * Both argument keys must be set through this factory, since onCreateView reads them without
     * checks.
     */
    public static GraficoRoscaFragment newInstance(GraficoEntity grafico, String extServicoId) {
        GraficoRoscaFragment fragment = new GraficoRoscaFragment();
        Bundle args = new Bundle();
        args.putSerializable("grafico", grafico);
        args.putSerializable("extServicoId", extServicoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_grafico_rosca, container, false);

        mActivity = (GraficoDinamicoActivity) getActivity();
        mGlobals = (Globals) mActivity.getApplicationContext();

        mGrafico = (GraficoEntity)getArguments().getSerializable("grafico");
        mExtServicoId = getArguments().getString("extServicoId");

        chart = rootView.findViewById(R.id.chart1);

        // Slice labels show each category's share of the total, so values 30 and 10 read 75 % and
        // 25 %.
        chart.setUsePercentValues(true);

        chart.getDescription().setEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        // The hole covers 41 % of the radius and the translucent ring around it reaches 48 %,
        // which leaves the slices as a band; GraficoPizzaFragment sets both to zero for a full
        // pie.
        chart.setHoleRadius(41f);
        chart.setTransparentCircleRadius(48f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        chart.animateY(1400, Easing.EaseInOutQuad);

        setData();

        Legend l = chart.getLegend();
        mActivity.configLegend(l);

        // The floating value balloon appears only when Globals.getConfigServico returns true for
        // this key and service id.
        if(Globals.getConfigServico(mGlobals, 2032, "exibirBalaoFlutuanteValor", mExtServicoId)) {

            CustomMarkerView mv = new CustomMarkerView(mActivity,
                    R.layout.custom_marker_view);
            mv.setChartView(chart); // For bounds control
            chart.setMarker(mv); // Set the marker to the chart
        }

        chart.invalidate();

        return rootView;
    }

    /**
     * Only valores.get(0) of each category is used, so a category with no values throws. The nome
     * labels the slice and valorFormatado travels as the entry's data. Colors are added in the
     * same order, so slice i gets category i's cor.
     */
    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> cores = new ArrayList<>();

        for (int i = 0; i < mGrafico.Data.categorias.size(); i++) {
            PieEntry pe = new PieEntry(mGrafico.Data.categorias.get(i).valores.get(0).valor, mGrafico.Data.categorias.get(i).nome, mGrafico.Data.categorias.get(i).valores.get(0).valorFormatado);
            entries.add(pe);
            cores.add(Color.parseColor(mGrafico.Data.categorias.get(i).cor));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setValueTextSize(12f);

        dataSet.setColors(cores);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.WHITE);
        data.setDrawValues(true);
        data.setValueTypeface(mActivity.getTf());

        chart.setData(data);
        // Clears any earlier highlight so no slice starts out selected.
        chart.highlightValues(null);
        chart.invalidate();
    }

    public class Entry {
        public String legenda;
        public String color;
        public List<BarEntry> yVals;
    }
}
