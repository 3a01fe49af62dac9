/*
 * Payload pairing a hashLogin with a list of attribute values and a sectionId.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class AtualizacaoCadastralResponseEntity {

    public String hashLogin;
    public long sectionId;
    public List<atributos> atributos;

    /**
     * The two-argument form sets sectionId to 0; the three-argument form sends a specific section.
     */
    public AtualizacaoCadastralResponseEntity(String hashLogin, List<atributos> atributos) {
        this.hashLogin = hashLogin;
        this.atributos = atributos;
        this.sectionId = 0;
    }


    public AtualizacaoCadastralResponseEntity(String hashLogin, List<atributos> atributos, long sectionId) {
        this.hashLogin = hashLogin;
        this.atributos = atributos;
        this.sectionId = sectionId;
    }


    /**
     * Each entry names an attribute by attrId and carries its value, an optionId and an attrCode;
     * the three-argument constructor sets attrCode to an empty string instead of leaving it null.
     */
    public static class atributos {
        public long attrId;
        public String attrValue;
        public String optionId;
        public String attrCode;


        public atributos(long attrId, String attrValue, String optionId) {
            this.attrId = attrId;
            this.attrValue = attrValue;
            this.optionId = optionId;
            this.attrCode = "";
        }


        public atributos(long attrId, String attrValue, String optionId, String attrCode) {
            this.attrId = attrId;
            this.attrValue = attrValue;
            this.optionId = optionId;
            this.attrCode = attrCode;
        }
    }
}
