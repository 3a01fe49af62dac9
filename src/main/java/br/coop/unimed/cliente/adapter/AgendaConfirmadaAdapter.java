/*
 * Draws appointment rows straight into a LinearLayout instead of through a list view. One row is
 * added per HistoricoAgendamentoEntity.Data whose statusId is 1 or 2, and other statuses are
 * skipped. loadView must be called to draw, and setData refills mData in place and redraws. Each
 * row carries its data as a tag and forwards clicks to the caller.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.HistoricoAgendamentoEntity;

import java.util.List;

public class AgendaConfirmadaAdapter {

    public LayoutInflater mInflater;
    private IAgendaConfirmadaCaller mCaller;
    public List<HistoricoAgendamentoEntity.Data> mData;
    public Context mContext;
    public LinearLayout mContainer;

    public AgendaConfirmadaAdapter(Context c, List<HistoricoAgendamentoEntity.Data> data, LinearLayout container, IAgendaConfirmadaCaller caller) {
        this.mContext = c;
        this.mData = data;
        this.mCaller = caller;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContainer = container;
    }

    public void loadView() {

        // Does nothing when there is no container. With null or empty data, the container is left
        // cleared.
        if (mContainer != null) {
            mContainer.removeAllViews();
            if (mData != null && mData.size() > 0) {
                int index = 0;
                // The first pass counts the rows that will be shown, so the last of them can hide
                // its divider.
                int shownCount = 0;
                for (HistoricoAgendamentoEntity.Data d : mData) {
                    if (d.statusId == 1 || d.statusId == 2) {
                        shownCount++;
                    }
                }
                for (HistoricoAgendamentoEntity.Data data : mData) {
                    if (data.statusId == 1 || data.statusId == 2) {
                        // index++ runs before the comparison, so the comparison sees the
                        // incremented value. With 3 shown rows the checks are 1<3, 2<3 and 3<3, so
                        // only the last row gets no divider.
                        mContainer.addView(addLayout(index++, data, (index < shownCount)));
                    }
                }
            }
        }

    }

    private View addLayout(int index, HistoricoAgendamentoEntity.Data data, boolean showDivider) {
        // With null data the row is still inflated and clickable, and its tag is null.
        View layoutAdd = mInflater.inflate(R.layout.layout_list_agenda_confirmada, null, false);
        if (data != null) {
            TextView txtNome = (TextView) layoutAdd.findViewById(R.id.txt_nome_medico);
            TextView txtData = (TextView) layoutAdd.findViewById(R.id.txt_data_consulta);

            txtNome.setText(data.nome);
            txtData.setText(data.horarioAtendimentoText);

            if (showDivider) {
                layoutAdd.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
            } else {
                layoutAdd.findViewById(R.id.view_divider).setVisibility(View.GONE);
            }
        }

        layoutAdd.setTag(data);
        layoutAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCaller != null) {
                    mCaller.onClickAgenda((HistoricoAgendamentoEntity.Data) v.getTag());
                }
            }
        });

        return layoutAdd;
    }

    public void setData(List<HistoricoAgendamentoEntity.Data> data) {
        // mData must be a non-null, modifiable list, and a null data argument throws.
        this.mData.clear();
        this.mData.addAll(data);
        loadView();
    }

}
