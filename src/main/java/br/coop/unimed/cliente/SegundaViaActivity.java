/*
 * Lists the logged-in holder and then each dependent, all taken from the cached login data, and
 * opens the reasons screen for the entry the user taps. onCreate checks the login and binds an
 * empty adapter. onResume refills it each time. The adapter calls back into onClick, which passes
 * the chosen entry on as the "Dependente" extra.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import br.coop.unimed.cliente.adapter.ISegundaViaCaller;
import br.coop.unimed.cliente.adapter.SegundaViaAdapter;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SegundaViaActivity extends ProgressAppCompatActivity implements ISegundaViaCaller {
    private ListView mListView;
    private SegundaViaAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segunda_via, 2013);
        // A failed session check signs the user out and returns before the adapter and list are
        // set up.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }


        mAdapter = new SegundaViaAdapter(this, new ArrayList<LoginEntity.Dependentes>(), this);
        mListView = (ListView) findViewById(R.id.list_segunda_via);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSegundaVia();
    }

    private void loadSegundaVia() {
        showProgress();

        List<LoginEntity.Dependentes> dependentes;

        if (Globals.mLogin != null && Globals.mLogin.Data != null) {

            // The holder is rebuilt as a Dependentes entry from the first login record, so it sits
            // at the top of the list ahead of that record's dependents.
            LoginEntity.Dependentes titular = new LoginEntity.Dependentes(Globals.mLogin.Data.get(0).carteira,
                    Globals.mLogin.Data.get(0).nome, false);

            dependentes = new ArrayList<>();
            dependentes.add(titular);

            for (LoginEntity.Dependentes dependente : Globals.mLogin.Data.get(0).dependentes) {
                dependentes.add(dependente);
            }

            // The adapter is refilled only when login data exists; otherwise it keeps its current
            // contents.
            mAdapter.setData(dependentes);
        }

        hideProgress();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClick(LoginEntity.Dependentes dependente) {
        Intent intent = new Intent(this, SegundaViaMotivosActivity.class);
        intent.putExtra("Dependente", dependente);
        startActivity(intent);
    }

}
