/*
 * Regroups appointment slots by day and orders the groups by date. createListHorarios keys each
 * slot on the text before the first space of horarioDisponivelText and collects one Data per key.
 * sort then orders the groups by parsing dataAgenda with the caller's format through getData. That
 * format must match the day token; otherwise every key parses to 0 and the order is whatever the
 * hash map produced.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HorariosConsultaEntity implements Serializable {

    public List<Data> Data;

    public String Message;

    public int Result;

    public static class Data implements Serializable {

        public String crmMedico;

        public String dataAgenda;

        public String nomeMedico;

        public List<Horarios> horarios;

        public static class Horarios implements Serializable {

            public String agendaId;

            public String codigoConsultorio;

            public String horarioDisponivelText;

            public String horarioDisponivelTicks;

            public String tipoHorario;
        }
    }

    public static List<Data> createListHorarios(final SimpleDateFormat formatDate, final List<Data> data) {
        // The key is the day token, so the map keeps one group per day across all input doctors.
        HashMap<String, Data> values = new HashMap<>();
        for (final Data data1 : data) {
            for (final Data.Horarios h : data1.horarios) {
                String[] horariosConsultaEntity = h.horarioDisponivelText.split(" ");
                // A text with no space gives a single token, and that slot is dropped. For "10/05
                // 08:00" and "10/05 09:00" the key is "10/05", and both slots end up in one group.
                if (horariosConsultaEntity != null && horariosConsultaEntity.length > 1) {
                    if (values.get(horariosConsultaEntity[0]) == null) {
                        // The first slot seen for a day fixes the group's crmMedico and
                        // nomeMedico; later slots of that day from other doctors join this group
                        // under those same values.
                        Data d = new Data();
                        d.crmMedico = data1.crmMedico;
                        d.nomeMedico = data1.nomeMedico;
                        d.dataAgenda = h.horarioDisponivelText.split(" ")[0];
                        d.horarios = new ArrayList<>();
                        d.horarios.add(h);
                        values.put(horariosConsultaEntity[0], d);
                    } else {
                        Data d = values.get(horariosConsultaEntity[0]);
                        d.horarios.add(h);
                        values.put(horariosConsultaEntity[0], d);
                    }
                }
            }
        }
        List<Data> result = new ArrayList<>(values.values());
        sort(formatDate, result);
        return result;
    }

    public static long getData(final SimpleDateFormat format, final String date){
        try {
            Date fDate = format.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(fDate);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            // A failed parse yields 0, the epoch, so such groups sort as if dated then.
            return 0;
        }
    }

    public static void sort(final SimpleDateFormat formatDate, final List<Data> data) {
        Collections.sort(data, new Comparator<Data>() {
            @Override
            public int compare(Data object1, Data object2) {
                return Long.compare(getData(formatDate, object1.dataAgenda), getData(formatDate, object2.dataAgenda));
            }
        });
    }
}
