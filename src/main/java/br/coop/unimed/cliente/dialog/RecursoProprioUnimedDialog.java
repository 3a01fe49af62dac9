package br.coop.unimed.cliente.dialog;

import br.coop.unimed.cliente.R;

/**
 * Explains the "Unimed's own resource" icon of a provider.
 */
public class RecursoProprioUnimedDialog extends OkDialog {

    public static RecursoProprioUnimedDialog newInstance() {
        return criar(new RecursoProprioUnimedDialog(), R.string.recurso_proprio_unimed, R.string.recurso_proprio_unimed_texto, null, R.string.ok, true);
    }
}
