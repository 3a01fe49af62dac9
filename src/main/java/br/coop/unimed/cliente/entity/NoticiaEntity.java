/*
 * News shapes: ListNoticias wraps a list of Data and Noticia wraps one, both as Result, Message
 * and Data envelopes. Data holds a news item with its comments, likes and files. Both wrappers are
 * inner classes that need an enclosing NoticiaEntity, while Data and its nested types are static.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class NoticiaEntity implements Serializable {

    public class ListNoticias implements Serializable{

        public int Result;

        public String Message;

        public List<Data> Data;

    }

    /**
     * Separate from LoginEntity.Noticias, which has the same core fields plus arquivoOriginal and
     * arquivoTemp; values cannot be assigned between the two types.
     */
    public static class Data implements Serializable{

        public static class Curtidas implements Serializable{

            public long pessoaId;

            public String dtCurtida;

            public String nome;

        }

        public static class Arquivos implements Serializable{

            public int arquivoId;

            public String contentType;

            public String nomeOriginal;

            public String url;

        }

        public static class Comentarios implements Serializable{

            public long comentarioId;

            public long pessoaId;

            public String dtComentario;

            public String comentario;

            public String nome;

        }

        public long noticiaId;

        public String titulo;

        public String descricao;

        public String dtNoticia;

        public List<Comentarios> comentarios;

        public List<Curtidas> curtidas;

        public List<Arquivos> arquivos;

    }

    public class Noticia  implements Serializable{

        public int Result;

        public String Message;

        public Data Data;

    }

}
