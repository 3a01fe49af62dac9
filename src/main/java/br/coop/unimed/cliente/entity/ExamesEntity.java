/*
 * Holds a response made of a result code, a message and a payload with two lists: exams and
 * guides. Each entry has its own status text and an optional status color. Exames and Guias work
 * out their display color with the same rule: corStatus first, then the status text, then green. A
 * change to that rule has to be made in both getCorStatus methods. The fixed serialVersionUID
 * values keep the serialized form's identity when fields change, and changing an id makes earlier
 * serialized instances unreadable.
 */
package br.coop.unimed.cliente.entity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import br.coop.unimed.cliente.R;

import java.io.Serializable;
import java.util.List;

public class ExamesEntity implements Serializable {

    private static final long serialVersionUID = -2107861878014114786L;
    public int Result;
    public String Message;
    public Data Data;

    /**
     * Stores the three parts as given, with no null checks.
     */
    public ExamesEntity(int result, String message, Data data) {
        super();
        Result = result;
        Message = message;
        Data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 388180361785527780L;
        /**
         * Neither list is initialized here, so either stays null unless it is assigned.
         */
        public List<Exames> exames;
        public List<Guias> guias;

        public static class Exames implements Serializable {

            private static final long serialVersionUID = -2870387273063859572L;

            /**
             * Assigns all six fields directly; style is an int and the rest are strings.
             */
            public Exames(String codigo, String descricao, String tipo, int style, String status, String corStatus) {
                super();
                this.codigo = codigo;
                this.descricao = descricao;
                this.tipo = tipo;
                this.style = style;
                this.status = status;
                this.corStatus = corStatus;
            }

            public String codigo;
            public String descricao;
            public String tipo;
            public int style;
            public String status;
            public String corStatus;

            /**
             * Returns an ARGB color int. A non-empty corStatus wins and goes through
             * Color.parseColor, so "#FF0000" gives red and an unparseable value throws
             * IllegalArgumentException. Otherwise status is compared, ignoring case, with the
             * localized liberado and aguardando_liberacao strings. Only the second one maps to the
             * orange resource, and every other status, including an empty one, maps to green. A
             * null context returns Color.GREEN without reading either field.
             */
            public int getCorStatus(Context context) {
                if (context != null) {
                    if (!TextUtils.isEmpty(corStatus))
                        return Color.parseColor(corStatus);
                    if (!TextUtils.isEmpty(status)) {
                        // The comparison uses strings from the current locale, so status text in
                        // another language falls through to the default green.
                        if (status.equalsIgnoreCase(context.getString(R.string.liberado)))
                            return context.getResources().getColor(R.color.background_color_green);
                        else if (status.equalsIgnoreCase(context.getString(R.string.aguardando_liberacao)))
                            return context.getResources().getColor(R.color.background_color_orange);
                        else
                            return context.getResources().getColor(R.color.background_color_green);
                    } else
                        return context.getResources().getColor(R.color.background_color_green);
                }else
                    return Color.GREEN;
            }
        }

        /**
         * Has only the default constructor, so its fields are filled by direct assignment.
         */
        public static class Guias implements Serializable {

            private static final long serialVersionUID = 4274578714709020296L;

            public String guia;
            public String dtAtendimento;
            public String solicitante;
            public String status;
            public String corStatus;

            /**
             * Uses the same decision chain as Exames.getCorStatus: an explicit corStatus, then the
             * status text, then green; a null context gives Color.GREEN.
             */
            public int getCorStatus(Context context) {
                if (context != null) {
                    if (!TextUtils.isEmpty(corStatus))
                        return Color.parseColor(corStatus);
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equalsIgnoreCase(context.getString(R.string.liberado)))
                            return context.getResources().getColor(R.color.background_color_green);
                        else if (status.equalsIgnoreCase(context.getString(R.string.aguardando_liberacao)))
                            return context.getResources().getColor(R.color.background_color_orange);
                        else
                            return context.getResources().getColor(R.color.background_color_green);
                    } else
                        return context.getResources().getColor(R.color.background_color_green);
                }else
                    return Color.GREEN;
            }
        }
    }
}
