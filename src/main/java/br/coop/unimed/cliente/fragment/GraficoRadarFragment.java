/*
 * Draws a radar chart with one filled polygon per category and one axis per value position, from a
 * GraficoEntity passed through the fragment arguments. onCreateView reads the arguments, styles
 * the web and then calls setData. setData first pads every category's valores list in place to the
 * same length, then builds the data sets. The axis labels and the y-axis maximum are computed
 * after setData, so they see the padded lists. The host must be a GraficoDinamicoActivity, which
 * supplies the typeface and the legend setup, and a value marker is added only when the service
 * configuration enables it.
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
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

public class GraficoRadarFragment extends Fragment {

    private Globals mGlobals;
    private GraficoEntity mGrafico;
    private GraficoDinamicoActivity mActivity;
    private String mExtServicoId;

    private RadarChart chart;

    public GraficoRadarFragment() {
    }

    public static GraficoRadarFragment newInstance(GraficoEntity grafico, String extServicoId) {
        GraficoRadarFragment fragment = new GraficoRadarFragment();
        Bundle args = new Bundle();
        args.putSerializable("grafico", grafico);
        args.putSerializable("extServicoId", extServicoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_grafico_radar, container, false);
        mActivity = (GraficoDinamicoActivity) getActivity();
        mGlobals = (Globals) mActivity.getApplicationContext();

        mGrafico = (GraficoEntity)getArguments().getSerializable("grafico");
        mExtServicoId = getArguments().getString("extServicoId");

        chart = root.findViewById(R.id.chart1);

        chart.setNoDataTextColor(Color.BLACK);
        // This text appears while the chart still has no data.
        chart.setNoDataText("Carregando gráfico!");
        chart.setBackgroundColor(Color.WHITE);

        chart.getDescription().setEnabled(false);

        chart.setWebLineWidth(1f);
        chart.setWebColor(Color.DKGRAY);
        chart.setWebLineWidthInner(1f);
        chart.setWebColorInner(Color.DKGRAY);
        chart.setWebAlpha(100);

        setData();

        chart.animateXY(1400, 1400, Easing.EaseInOutQuad);

        // Axis labels come from the first category's value names, so at least one category is
        // required. Any position that category lacked before padding now has an empty name.
        String[] mActivities = new String[mGrafico.Data.categorias.get(0).valores.size()];
        for(int i = 0; i < mGrafico.Data.categorias.get(0).valores.size(); i++){
            mActivities[i] = mGrafico.Data.categorias.get(0).valores.get(i).nome;
        }

        // maxY is the largest valor in any category and becomes the top of the y-axis, so the
        // biggest value reaches the outer web; for categories {3, 8} and {5, 0} it is 8. Using the
        // first category's length as the bound for every category works because setData has
        // already made all the lengths equal. If every value is zero or negative, maxY stays 0.
        float maxY = 0;
        for(int i = 0; i < mGrafico.Data.categorias.size(); i++){
            for(int y = 0; y < mGrafico.Data.categorias.get(0).valores.size(); y++){
                if(maxY < mGrafico.Data.categorias.get(i).valores.get(y).valor){
                    maxY = mGrafico.Data.categorias.get(i).valores.get(y).valor;
                }
            }
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(mActivity.getTf());
        xAxis.setTextColor(Color.DKGRAY);
        xAxis.setTextSize(12f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The modulo keeps the index inside the label array for whatever value the axis
                // asks for; with 5 labels, a value of 6 maps to label 1.
                return mActivities[(int) value % mActivities.length];
            }
        });

        YAxis yAxis = chart.getYAxis();
        yAxis.setTypeface(mActivity.getTf());
        // One label step is set per axis, although the labels themselves are hidden below.
        yAxis.setLabelCount(mGrafico.Data.categorias.get(0).valores.size(), false);
        yAxis.setTextColor(Color.DKGRAY);
        yAxis.setTextSize(12f);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(maxY);
        yAxis.setDrawLabels(false);

        Legend l = chart.getLegend();

        chart.setExtraOffsets(0,0,0,0);

        mActivity.configLegend(l);

        if(Globals.getConfigServico(mGlobals, 2032, "exibirBalaoFlutuanteValor", mExtServicoId)) {

            CustomMarkerView mv = new CustomMarkerView(mActivity,
                    R.layout.custom_marker_view);
            mv.setChartView(chart); // For bounds control
            chart.setMarker(mv); // Set the marker to the chart
        }

        return root;
    }

    private void setData() {

        // _contCategoria ends up as the length of the longest valores list across all categories,
        // which is the length every data set is brought to.
        int _contCategoria = mGrafico.Data.categorias.get(0).valores.size();
        for (int i = 0; i < mGrafico.Data.categorias.size(); i++) {

            if(_contCategoria < mGrafico.Data.categorias.get(i).valores.size()){
                _contCategoria = mGrafico.Data.categorias.get(i).valores.size();
            }
        }

        // pad shorter categories with empty values so every data set has the same length
        for (int i = 0; i < mGrafico.Data.categorias.size(); i++) {

            // Padding appends Valor("", 0, "0") to the entity's own lists, so those lists must be
            // mutable; a later call adds nothing because the lengths already match. For lengths 4
            // and 2, the second category gets two zero values.
            if(mGrafico.Data.categorias.get(i).valores.size() < _contCategoria){
                int dif = _contCategoria - mGrafico.Data.categorias.get(i).valores.size();

                for(int y = 0; y < dif; y++){
                    mGrafico.Data.categorias.get(i).valores.add(new GraficoEntity.Categoria.Valor("", 0, "0"));
                }
            }
        }

        ArrayList<IRadarDataSet> sets = new ArrayList<>();

        for (int i = 0; i < mGrafico.Data.categorias.size(); i++) {
            List<RadarEntry> entries = new ArrayList<>();

            for (int entry = 0; entry < mGrafico.Data.categorias.get(i).valores.size(); entry++) {
                // Each value becomes one point on its axis and carries valorFormatado as the
                // entry's data.
                entries.add(new RadarEntry(mGrafico.Data.categorias.get(i).valores.get(entry).valor, mGrafico.Data.categorias.get(i).valores.get(entry).valorFormatado));
            }


            RadarDataSet dataSet = new RadarDataSet(entries, mGrafico.Data.categorias.get(i).nome);
            // The line and the fill share the category's cor, and an unparseable string makes
            // Color.parseColor throw.
            dataSet.setColor(Color.parseColor(mGrafico.Data.categorias.get(i).cor));
            dataSet.setFillColor(Color.parseColor(mGrafico.Data.categorias.get(i).cor));
            dataSet.setDrawFilled(true);
            // A fill alpha of 180 out of 255 keeps overlapping polygons partly see-through.
            dataSet.setFillAlpha(180);
            dataSet.setLineWidth(2f);
            dataSet.setDrawHighlightCircleEnabled(true);

            dataSet.setDrawHighlightIndicators(false);
            sets.add(dataSet);
        }

        RadarData data = new RadarData(sets);
        data.setValueTypeface(mActivity.getTf());
        data.setValueTextSize(12f);
        // Values are not printed next to the points.
        data.setDrawValues(false);
        data.setValueTextColor(Color.GRAY);
        chart.setData(data);
        chart.invalidate();
    }
}
