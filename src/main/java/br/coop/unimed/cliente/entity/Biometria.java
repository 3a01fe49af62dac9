/*
 * Three states of a biometric authorization: autorizar, autorizado and nao_autorizado.
 */
package br.coop.unimed.cliente.entity;

public enum Biometria {
	autorizar,autorizado,nao_autorizado;
}
