/*
 * An ArrayAdapter for a pinned-section ListView of appointment history. Each item is either a date
 * header (type 1) or an appointment row (type 0). getView caches a RecordHolder per recycled view
 * and fills a row with name, crm, hour and status. An underlined action link appears only when the
 * appointment time has not passed and statusId is 1 or 2. Whether the link shows is stored as a
 * Boolean tag on info, and a row click reaches the caller only when that tag is true. The helpers
 * share one SimpleDateFormat and switch its pattern, so each sets its own pattern before parsing.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.HistoricoAgendamentoEntity;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AgendamentosAdapter extends ArrayAdapter<HistoricoAgendamentoEntity.Data> implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * A single formatter shared by returnData and isDataValida, each of which sets the pattern it
     * needs first.
     */
    private SimpleDateFormat mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
    private List<HistoricoAgendamentoEntity.Data> mData;
    private IHistoricoAgendamentoAdapterCaller mCaller;

    static class RecordHolder {
        public LinearLayout llHeader;
        public RelativeLayout rlCampos;
        public TextView data;
        public TextView nome;
        public TextView crm;
        public TextView data_hora;
        public TextView status;
        public TextView info;
        public Button confirmar;
        public Button cancelar;
    }


    public AgendamentosAdapter(Context c, List<HistoricoAgendamentoEntity.Data> data, IHistoricoAgendamentoAdapterCaller caller) {
        // super receives the same list, but getCount and getItem are overridden to read mData
        // directly.
        super(c, R.layout.layout_list_historico_agendamento, data);
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
        this.mContext = c;
        this.mData = data;
        this.mCaller = caller;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HistoricoAgendamentoEntity.Data getItem(int position) {
        if (mData != null) {
            // There is no bounds check, so a position out of range throws.
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoricoAgendamentoEntity.Data data = getItem(position);

        RecordHolder holder;
        if (convertView == null) {
            // View lookups happen once per inflated view. Recycled views reuse the holder stored
            // in their tag.
            convertView = mInflater.inflate(R.layout.layout_list_historico_agendamento, parent, false);

            holder = new RecordHolder();

            holder.llHeader = (LinearLayout) convertView.findViewById(R.id.ll_header);
            holder.rlCampos = (RelativeLayout) convertView.findViewById(R.id.rl_campos);
            holder.data = (TextView) convertView.findViewById(R.id.txt_data);
            holder.nome = (TextView) convertView.findViewById(R.id.txt_nome);
            holder.crm = (TextView) convertView.findViewById(R.id.txt_crm);
            holder.data_hora = (TextView) convertView.findViewById(R.id.txt_data_hora);
            holder.status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.info = (TextView) convertView.findViewById(R.id.txt_info);
            holder.confirmar = (Button) convertView.findViewById(R.id.btn_confirmar);
            holder.cancelar = (Button) convertView.findViewById(R.id.btn_cancelar);

            convertView.setTag(holder);

        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // TYPE -> 0=NORMAL, 1=CABEÇALHO
        if (data.type == 1) {
            holder.rlCampos.setVisibility(View.GONE);
            holder.llHeader.setVisibility(View.VISIBLE);

            // Each header bind hides the appointment fields and shows only the date text.
            holder.llHeader.setTag(data);

            holder.data.setText(data.horarioAtendimentoText);

        } else {
            holder.rlCampos.setVisibility(View.VISIBLE);
            holder.rlCampos.setTag(data);
            holder.llHeader.setVisibility(View.GONE);

            // A new listener is set on each bind. It reads the holder from the clicked view, which
            // is the same object the latest bind filled, so it sees that row's data and link
            // state.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordHolder holder = (RecordHolder) v.getTag();
                    if (holder != null) {
                        // Every appointment-row bind sets this tag to a Boolean below, before the
                        // row can be clicked.
                        boolean info = (boolean) holder.info.getTag();
                        if (info) {
                            mCaller.onClick((HistoricoAgendamentoEntity.Data) holder.rlCampos.getTag());
                        }
                    }
                }
            });

            // The link appears only when the appointment time is now or later.
            if (isDataValida(data.horarioAtendimentoText)) {
                holder.info.setVisibility(View.GONE);
                // The tag is reset to false first, so a statusId other than 1 or 2 keeps the link
                // hidden.
                holder.info.setTag(false);
                if (data.statusId == 0) {
                    holder.info.setVisibility(View.GONE);
                    holder.info.setTag(false);
                } else if (data.statusId == 1) {
                    holder.info.setVisibility(View.VISIBLE);
                    holder.info.setTag(true);
                    holder.info.setText(mContext.getString(R.string.confirmar_cancelar));
                } else if (data.statusId == 2) {
                    holder.info.setVisibility(View.VISIBLE);
                    holder.info.setTag(true);
                    holder.info.setText(mContext.getString(R.string._cancelar));
                }

                // ORing the underline flag in again on each rebind leaves it unchanged.
                holder.info.setPaintFlags(holder.info.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
            } else {
                holder.info.setVisibility(View.GONE);
                holder.info.setTag(false);
            }
            // Shows the part after the first space, so text shaped "dd/MM/yyyy HH:mm" gives its
            // "HH:mm" part. Text with no space gives "".
            holder.data_hora.setText(getHora(data.horarioAtendimentoText));
            holder.nome.setText(data.nome);
            holder.crm.setText(mContext.getString(R.string.crm)+" "+data.matricula);
            holder.status.setText(data.statusTexto);
        }

        return convertView;
    }

    private String getHora(String dataHora) {
        String[] split = dataHora.split(" ");
        if (split != null && split.length > 1) {
            return split[1];
        } else {
            return "";
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is used as its view type, so it must be 0 or 1 to fit getViewTypeCount.
        return getItem(position).type;
    }

    /**
     * Parses with a 12-hour hh pattern, then reformats the date part only. A parse failure returns
     * "", and the formatter keeps the "dd/MM/yyyy" pattern afterwards.
     */
    public String returnData(String dataAtendimento) {
        String data = "";
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
        try {
            Date date = mFormatDate.parse(dataAtendimento);
            mFormatDate.applyPattern("dd/MM/yyyy");
            data = mFormatDate.format(date);
        } catch (ParseException e) {
            data = "";
        }
        return data;
    }

    /**
     * Returns true when the parsed time is at or after the current moment, and false on a
     * ParseException.
     */
    public boolean isDataValida(String dataAtendimento) {
        boolean result = false;
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
        try {
            Date data = mFormatDate.parse(dataAtendimento);
            Date hoje = new Date();
            if (data.getTime() >= hoje.getTime()) {
                result = true;
            }
        } catch (ParseException e) {
            result = false;
        }
        return result;
    }

    public String returnHora(String dataAtendimento) {
        String[] split = dataAtendimento.split(" ");
        if (split != null && split.length > 1) {
            return split[1];
        } else {
            return "";
        }
    }

    public List<HistoricoAgendamentoEntity.Data> getData() {
        return mData;
    }

    public void setData(List<HistoricoAgendamentoEntity.Data> data) {
        // Refills mData in place. A null argument is ignored.
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two item types, 0 for an appointment and 1 for a header.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // 1- header, 0 - textview
        return (position == 1);
    }

}
