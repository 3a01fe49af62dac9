/*
 * Response envelope listing carteiras, each with its compartilhamentos (id, cpf, nome, codigo,
 * data), plus a separate carteirasCompartilhadas list holding only carteira and nome. All nested
 * types are inner classes tied to an enclosing instance.
 */
package br.coop.unimed.cliente.entity;

import java.io.Serializable;
import java.util.List;

public class ListaCarteirasEntity {

    public int Result;

    public String Message;

    public Data Data;

    public class Data{

        public List<Carteira> carteiras;

        public List<CarteiraCompartilhada> carteirasCompartilhadas;

    }

    public class CarteiraCompartilhada{

        public String carteira;

        public String nome;

    }

    public class Carteira{

        public String carteira;

        public String nome;

        public List<Compartilhamento> compartilhamentos;

    }

    public class Compartilhamento implements Serializable{

        public long id;

        public String cpf;

        public String nome;

        public String codigo;

        public String data;

    }




}
