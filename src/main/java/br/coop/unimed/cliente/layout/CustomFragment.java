/*
 * Abstract fragment base that makes subclasses implement salvarDados, loadView and pularTela.
 */
package br.coop.unimed.cliente.layout;

import androidx.fragment.app.Fragment;

public abstract class CustomFragment extends Fragment {

    public abstract boolean salvarDados(boolean exibirDialogErro);
    public abstract void loadView();
    public abstract boolean pularTela();
}
