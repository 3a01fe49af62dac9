/*
 * Carries a login outcome: setResult stores a success flag and a LoginEntity together. getMensagem
 * reads login.Message, so setResult must first have been called with a non-null login.
 */
package br.coop.unimed.cliente.domain;

import br.coop.unimed.cliente.entity.LoginEntity;

public class LoginEB {

    private boolean sucesso;
    private LoginEntity login;

    public boolean getSucesso() {
        return sucesso;
    }

    public LoginEntity getLogin() {
        return login;
    }

    public String getMensagem() {
        return login.Message;
    }

    public void setResult(boolean sucesso, LoginEntity login ){
        this.sucesso = sucesso;
        this.login = login;
    }
}
