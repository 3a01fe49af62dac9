package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.entity.PlanoEntity;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

/**
 * Lists the waiting periods of the plan received as the "Carencia" extra, one coverage per row.
 */
public class CarenciaActivity extends ProgressAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carencia, getString(R.string.carencias));

        PlanoEntity.Data plano = (PlanoEntity.Data) getIntent().getSerializableExtra("Carencia");
        LinearLayout llCarencias = (LinearLayout) findViewById(R.id.ll_carencias);

        if (plano != null && plano.carencias != null) {
            for (PlanoEntity.Data.Carencias carencia : plano.carencias) {
                View view = getLayoutInflater().inflate(R.layout.layout_item_carteira_virtual_carencia, llCarencias, false);
                ((TextView) view.findViewById(R.id.txt_valor)).setText(carencia.cobertura);
                ((TextView) view.findViewById(R.id.txt_lbl)).setText(carencia.carencia);
                llCarencias.addView(view);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
