/*
 * Lists the time slots of one doctor from HorariosConsultaEntity.Data in ascending time order and
 * passes taps on a slot's agendar button to an IHorariosConsultaAdapterCaller. The constructor and
 * setData sort the list in place by parsing each horarioDisponivelText with one shared
 * SimpleDateFormat. getView shows only the time part of that text beside the doctor's name and
 * CRM, which are the same on every row.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.HorariosConsultaEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HorariosConsultaAdapter extends ArrayAdapter<HorariosConsultaEntity.Data.Horarios> implements Filterable {
    /**
     * Shared by getData and returnData; returnData swaps its pattern, so getData parses with
     * whichever pattern was applied last.
     */
    private SimpleDateFormat mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
    private List<HorariosConsultaEntity.Data.Horarios> mData;
    private LayoutInflater mInflater;
    private IHorariosConsultaAdapterCaller mCaller;
    private HorariosConsultaEntity.Data mMedico;
    private Context mContext;

    public HorariosConsultaAdapter(Context context, HorariosConsultaEntity.Data medico, List<HorariosConsultaEntity.Data.Horarios> data, IHorariosConsultaAdapterCaller caller) {
        super(context, R.layout.layout_list_horarios_consulta, data);
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
        mData = data;
        // Sorts the caller's list object itself, the same one handed to the superclass, so rows
        // appear in time order from the first draw.
        sort(data);
        mCaller = caller;
        mMedico = medico;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Turns slot text into epoch milliseconds for sorting; text that fails to parse is compared as
     * time 0.
     */
    public long getData(String data){
        try {
            Date d = mFormatDate.parse(data);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c.getTimeInMillis();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private void sort(List<HorariosConsultaEntity.Data.Horarios> data){
        Collections.sort(data, new Comparator<HorariosConsultaEntity.Data.Horarios>() {
            @Override
            public int compare(HorariosConsultaEntity.Data.Horarios lhs, HorariosConsultaEntity.Data.Horarios rhs) {
                // Each comparison parses both texts again; for two slots on the same day, the one
                // at 09:00 gets the smaller millisecond value and comes before the one at 14:30.
                return Long.compare(getData(lhs.horarioDisponivelText), getData(rhs.horarioDisponivelText));
            }
        });
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HorariosConsultaEntity.Data.Horarios getItem(int position) {
        if(mData != null){
            return mData.get(position);
        }else{
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HorariosConsultaEntity.Data.Horarios item = getItem(position);
        RecordHolder holder = null;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_list_horarios_consulta, parent, false);

            holder = new RecordHolder();
            holder.hora = (TextView) convertView.findViewById(R.id.txt_hora);
            holder.nome = (TextView) convertView.findViewById(R.id.txt_nome);
            holder.crm = (TextView) convertView.findViewById(R.id.txt_crm);
            holder.tipo = (TextView) convertView.findViewById(R.id.txt_tipo);
            holder.agendar = (Button) convertView.findViewById(R.id.btn_agendar);

            holder.agendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    HorariosConsultaEntity.Data.Horarios n = (HorariosConsultaEntity.Data.Horarios) b.getTag();
                    if (n != null) {
                        mCaller.onClick(n);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // Splitting "dd/MM/yyyy HH:mm" text on its space puts the time in element 1.
        String[] hora = item.horarioDisponivelText.split(" ");

        holder.hora.setText(hora[1]);
        holder.nome.setText(mMedico.nomeMedico);
        holder.crm.setText(mContext.getString(R.string.crm) + " " + mMedico.crmMedico);
        holder.tipo.setText(item.tipoHorario);
        // The slot is tagged again on every bind because the agendar listener is attached once per
        // inflated row and reads the tag at tap time.
        holder.agendar.setTag(item);

        return convertView;
    }

    /**
     * Parses with "dd/MM/yyyy hh:mm" and formats as "dd/MM/yyyy", returning "" when parsing fails;
     * the pattern left on the shared formatter is the one later getData calls use.
     */
    public String returnData(String data){
        String retorno = "";
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
        try {
            Date d = mFormatDate.parse(data);
            mFormatDate.applyPattern("dd/MM/yyyy");
            retorno = mFormatDate.format(d);
        } catch (java.text.ParseException e) {
            return retorno;
        }
        return retorno;
    }

    /**
     * Returns the second space-separated token, such as the HH:mm of slot text, or "" when there
     * is none.
     */
    public String returnHora(String data){
        String[] hora = data.split(" ");
        return hora != null && hora.length > 1 ? hora[1] : "";
    }

    /**
     * Returns the live list, so changes made by the caller affect the adapter directly.
     */
    public List<HorariosConsultaEntity.Data.Horarios> getData(){
        return mData;
    }

    /**
     * Refills the existing list and sorts it again before notifying, so new data keeps time order;
     * null input leaves the list unchanged.
     */
    public void setData(List<HorariosConsultaEntity.Data.Horarios> data){
        if(data != null){
            mData.clear();
            mData.addAll(data);
            sort(mData);
            notifyDataSetChanged();
        }
    }

    static class RecordHolder {
        TextView hora;
        TextView nome;
        TextView crm;
        TextView tipo;
        Button agendar;
    }
}
