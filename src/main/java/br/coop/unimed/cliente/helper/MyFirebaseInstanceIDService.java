/*
 * Declares an empty class that holds no fields or methods.
 */
package br.coop.unimed.cliente.helper;

public class MyFirebaseInstanceIDService
{
}
