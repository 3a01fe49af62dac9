/*
 * Immutable message pairing an atualizar flag with an AbstractEntity.AlertData. Both values are
 * fixed by the constructor and can only be read afterwards, and alertData is whatever the sender
 * passed, null included.
 */
package br.coop.unimed.cliente.domain;

import br.coop.unimed.cliente.entity.AbstractEntity;

public class ValidaVersaoEventBus {
    private boolean atualizar;
    private AbstractEntity.AlertData alertData;

    public ValidaVersaoEventBus(boolean atualizar, AbstractEntity.AlertData alertData) {
        this.atualizar = atualizar;
        this.alertData = alertData;
    }

    public boolean getAtualizar() {
        return atualizar;
    }

    public AbstractEntity.AlertData getAlertData() {
        return alertData;
    }
}
