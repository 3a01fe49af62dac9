/*
 * Response whose Data reuses LoginEntity.Card entries, next to Result and Message.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class CardEntity {
	public int Result;
	public String Message;
	public List<LoginEntity.Card> Data;
}
