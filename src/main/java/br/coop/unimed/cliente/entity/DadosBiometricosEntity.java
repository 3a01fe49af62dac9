/*
 * Defines code strings for biometric and activity attributes, and holds string values for height,
 * weight, calories, steps, heart rate, active energy and distance, some of which are looked up by
 * code through getDadoBiometrico.
 */
package br.coop.unimed.cliente.entity;

public class DadosBiometricosEntity {

    /**
     * Codes are compared with String.equals, so they are case-sensitive: "alt" matches nothing.
     */
    public static final String ATTR_CODE_ALTURA                 = "ALT";
    public static final String ATTR_CODE_PESO                   = "PES";
    public static final String ATTR_CODE_CALORIAS               = "CAL";
    public static final String ATTR_CODE_PASSOS                 = "PAS";
    public static final String ATTR_CODE_FREQUENCIA_CARDIACA    = "FRE_CAR";
    public static final String ATTR_CODE_PA_CYS                 = "PA_CYS";    //Pressão sanguínea Sistolica
    public static final String ATTR_CODE_PA_DIS                 = "PA_DIS";    //Pressão sanguínea Diastolica
    public static final String ATTR_CODE_DIA_ANO_DIAG           = "DIA_ANO_DIAG";
    public static final String ATTR_CODE_HEMOGLOBINA            = "HG";
    public static final String ATTR_CODE_HEMOGLOBINA_GLICADA    = "A1C";
    public static final String ATTR_CODE_GLICEMIA               = "GLI";
    public static final String ATTR_CODE_GLICEMIA_CAPILAR       = "HGT";
    public static final String ATTR_CODE_ENERGIA_ATIVA          = "ENE_ATI";
    public static final String ATTR_CODE_ATIVIDADE_FIS_TEMPO    = "ATI_FIS_TEMPO"; //relacionado a atividade fisica, feixo de tempo
    public static final String ATTR_CODE_ALIMENTACAO_CIRCUNFERENCIA_ABDOMINAL       = "ALI_CIRCUN_ABDO"; //circunferência abdominal
    public static final String ATTR_CODE_ALIMENTACAO_IMAGEM_CIRCUNFERENCIA_ABDOMINAL       = "IMG_ALI_CIRCUN_ABDO";
    public static final String ATTR_CODE_AGUA                   = "AGUA";
    public static final String ATTR_CODE_DISTANCIA              = "DISTANCIA";
    public static final String ATTR_CODE_ATIVIDADE_REG_TMP      = "ATV_REG_TMP"; //Registro de tempo de atividade
    public static final String ATTR_CODE_ATIVIDADE_REG_TIPO     = "ATV_REG_TIP"; //Registro do tipo de atividade
    public static final String ATTR_CODE_ATIVIDADE_REG_CALORIA  = "ATV_REG_CAL"; //Registro de calorias durante a atividade
    public static final String ATTR_CODE_QUANTIDADE_AGUA        = "QUANTIDADE_AGUA";

    /**
     * Values are strings and start as null; the getter hands them back as stored.
     */
    public String altura;
    public String peso;
    public String calorias;
    public String passos;
    public String frequenciaCardiaca;
    public String energiaAtiva;
    public String distancia;

    /**
     * Walks an if-else chain over five codes (ALT, PES, CAL, PAS, FRE_CAR) and returns the
     * matching field, which may be null if never set; any other code, such as ENE_ATI or AGUA,
     * gets an empty string. A null code throws NullPointerException because equals is called on
     * it.
     */
    public String getDadoBiometrico(String code) {
        if (code.equals(ATTR_CODE_ALTURA)) {
            return altura;

        } else if (code.equals(ATTR_CODE_PESO)) {
            return peso;

        } else if (code.equals(ATTR_CODE_CALORIAS)) {
            return calorias;

        } else if (code.equals(ATTR_CODE_PASSOS)) {
            return passos;

        } else if (code.equals(ATTR_CODE_FREQUENCIA_CARDIACA)) {
            return frequenciaCardiaca;
        }
        // An empty string, not null, marks a code with no match.
        return "";
    }
}
