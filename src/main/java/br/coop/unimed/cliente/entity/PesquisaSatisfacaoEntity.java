package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The survey's secoes use the dynamic form shape: each section holds attrs, answered like form
 * fields (screenComp RATING, RADIOBUTTON, TEXTBOX ...). The answers go back in Post.
 */
public class PesquisaSatisfacaoEntity implements Serializable {

    public int Result;

    public String Message;

    public static class Get implements Serializable {

        public int Result;

        public String Message;

        public Data Data;

        public static class Data implements Serializable {

            public long pesquisaId;

            public String titulo;

            public List<FormularioDinamicoEntity.Data> secoes;
        }
    }

    public static class Post {

        public long pesquisaId;

        public List<AtualizacaoCadastralResponseEntity.atributos> respostas;
    }

}
