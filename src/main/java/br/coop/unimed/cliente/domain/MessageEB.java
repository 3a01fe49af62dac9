/*
 * Mutable holder for a single android.location.Address, stored in resultMessage and reached
 * through setResultAddress and getResultAddress.
 */
package br.coop.unimed.cliente.domain;

import android.location.Address;

public class MessageEB {
    private Address resultMessage;

    public Address getResultAddress() {
        return resultMessage;
    }

    public void setResultAddress(Address resultAddress) {
        this.resultMessage = resultAddress;
    }
}
