package br.coop.unimed.cliente;

/**
 * Password check of the electronic health record, opened by NavigationDrawerFragment.abreRES when
 * biometrics are not used. It is RESValidarActivity: the password is validated on the server and
 * the consent term or the RES menu follows.
 */
public class ValidaSenhaRESActivity extends RESValidarActivity {
}
