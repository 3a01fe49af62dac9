/*
 * Value object: the constructor stores a hashLogin, the atributos list, and a sectionId and a
 * questionarioId as longs. Each nested atributos entry pairs a numeric attrId with its attrValue,
 * optionId, respostaExtra and attrCode strings.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class PostQuestionarioBiometricoEntity {

    public String hashLogin;
    public List<atributos> atributos;
    public long sectionId;
    public long questionarioId;

    /**
     * The list reference is stored as passed, so later changes the caller makes to that list show
     * in this object.
     */
    public PostQuestionarioBiometricoEntity(String hashLogin, List<atributos> atributos, long sectionId, long questionarioId) {
        this.hashLogin = hashLogin;
        this.atributos = atributos;
        this.sectionId = sectionId;
        this.questionarioId = questionarioId;
    }

    public static class atributos {
        public long attrId;
        public String attrValue;
        /**
         * optionId is text here, the same form that PerfilSaudeEntity.getIdOptions returns.
         */
        public String optionId;
        public String respostaExtra;
        public String attrCode;

        public atributos(long attrId, String attrValue, String optionId, String respostaExtra, String attrCode) {
            this.attrId = attrId;
            this.attrValue = attrValue;
            this.optionId = optionId;
            this.respostaExtra = respostaExtra;
            this.attrCode = attrCode;
        }
    }
}
