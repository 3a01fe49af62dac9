/*
 * Three callbacks, each passed an int code and an object, for message, copy and share actions.
 */
package br.coop.unimed.cliente.helper;

public interface IShowWarningMessageCaller {
    void onShowWarningMessage(int code, Object obj);
    void onShowWarningCopy(int code, Object obj);
    void onShowWarningShare(int code, Object obj);
}
