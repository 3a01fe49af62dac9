/*
 * Subclass of AbstractEntity that declares no members of its own.
 */
package br.coop.unimed.cliente.entity;

public class ValidaVersaoEntity extends AbstractEntity {

}
