/*
 * Serializable holders for the ouvidoria exchanges: the list of past requests, request types, a
 * new request with its contact and attached files, the protocol returned for it, its detail and a
 * file response. Responses share the Result, Message, Data shape. TipoSolicitacao can turn its
 * types into GuiaMedicoEntity.Data pairs.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OuvidoriaEntity implements Serializable {

    public static class Lista implements Serializable {
        public int Result;
        public String Message;
        public List<Data> Data;

        public static class Data implements Serializable {
            public String protocolo;
            public String data;
            public String status;
            public String beneficiario;
        }
    }

    public static class TipoSolicitacao implements Serializable {
        public int Result;
        public String Message;
        public List<Data> Data;

        public static class Data implements Serializable {
            public String tipoSolicitacaoId;
            public String descricao;
        }

        /**
         * A null Data gives an empty list. Order is kept, with tipoSolicitacaoId as each entry's
         * id and descricao as its name.
         */
        public List<GuiaMedicoEntity.Data> createGuiaMedico() {
            List<GuiaMedicoEntity.Data> list = new ArrayList<>();
            if (Data != null) {
                for (Data data : Data) {
                    list.add(new GuiaMedicoEntity.Data(data.tipoSolicitacaoId, data.descricao));
                }
            }
            return list;
        }
    }

    /**
     * The area code and the number are kept in separate fields.
     */
    public static class Fone implements Serializable {
        public String ddd;
        public String numero;
    }

    public static class Contato implements Serializable {
        public Fone foneFixo;
        public Fone celular;
        public String email;
    }

    public static class Solicitacao implements Serializable {
        public String carteira;
        public String tipoSolicitacaoId;
        public String contatoAnterior;
        public String protocolo;
        public String interlocutor;
        public String descricao;
        public Contato contato;
        public String autorizaExibicao;
        public List<ArquivoEntity> arquivos;
    }

    public static class SolicitacaoResponse implements Serializable {
        public int Result;
        public String Message;
        public Data Data;

        public static class Data implements Serializable {
            public String protocolo;
        }
    }

    public static class SolicitacaoDetalhe implements Serializable {
        public int Result;
        public String Message;
        public Data Data;

        /**
         * Extends Solicitacao, so a detail carries every request field plus the type's
         * description.
         */
        public static class Data extends Solicitacao {
            public String tipoSolicitacaoDescicao;
        }
    }

    public static class ArquivoResponse implements Serializable {
        public int Result;
        public String Message;
        public ArquivoEntity Data;
    }

    public static class MaisInformacoes implements Serializable {
        public String titulo;
        /**
         * Inside MaisInformacoes, Lista refers to the nested class below, which holds a message,
         * not to OuvidoriaEntity.Lista.
         */
        public List<Lista> listaDescricao;
        public boolean isExpanable;

        public static class Lista implements Serializable {
            public String message;
        }
    }

}
