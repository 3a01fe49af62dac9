/*
 * Response holder for the dashboard: a Data with image entries keyed by codigo, Gamification
 * entries (int tipo, label, valor) and indicator Data reused from IndicadoresBeneficiarioEntity.
 * getImage looks up an image url by its code.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class PerfilSaudeDashboardEntity implements Serializable {

    public int Result;

    public String Message;

    public Data Data;

    public static class Data implements Serializable {

        public List<Imagem> imagens;

        public List<Gamification> gamification;

        public List<IndicadoresBeneficiarioEntity.Data> indicadoresBeneficiario;

        public static class Imagem implements Serializable {
            public String codigo;
            public String url;
        }

        public static class Gamification implements Serializable {
            public int tipo;
            public String label;
            public String valor;
        }

        /**
         * Returns the url of the image with the given codigo, or null when there is none.
         */
        public String getImage(String codigo) {
            if (imagens != null) {
                for (Imagem imagem : imagens) {
                    // The call is made on codigo, so codigo must be non-null once imagens has
                    // entries; a null imagem.codigo just fails to match. The first match wins, so
                    // with duplicate codes the earliest url is returned.
                    if (codigo.equalsIgnoreCase(imagem.codigo)) {
                        return imagem.url;
                    }
                }
            }
            return null;
        }
    }

}
