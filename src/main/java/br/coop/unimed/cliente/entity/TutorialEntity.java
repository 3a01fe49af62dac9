/*
 * Response listing tutorial Data entries, each with a tutorialId, an int icone and a url.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class TutorialEntity {

    public static class Data implements Serializable{
        public int tutorialId;
        public int icone;
        public String url;

        /**
         * The constructor sets url to null, and it stays null until it is assigned directly.
         */
        public Data(int tutorialId, int icone){
            this.tutorialId = tutorialId;
            this.icone = icone;
            this.url = null;
        }
    }

    public int Result;
    public String Message;

    public List<Data> Data;
}
