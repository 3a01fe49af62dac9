/*
 * Lists the logged-in user's appointment history in a ListView, grouped by day, and lets the user
 * confirm or cancel an appointment or open the screen that adds a new one. onCreate checks the
 * login and attaches an empty adapter. onResume then fetches the history on every return to the
 * screen, and createListHorarios sorts the entries newest first and inserts a header row before
 * the first entry of each date. A successful confirm or cancel reloads the list through the same
 * call. One SimpleDateFormat is shared by all of these: confirm and cancel switch it to an ISO
 * pattern, and sort switches it back before any display text is parsed.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.AgendamentosAdapter;
import br.coop.unimed.cliente.adapter.IHistoricoAgendamentoAdapterCaller;
import br.coop.unimed.cliente.dialog.ConsultaDialogFragment;
import br.coop.unimed.cliente.dialog.IConsultaDialogCaller;
import br.coop.unimed.cliente.entity.HistoricoAgendamentoEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.entity.PostCancelarConsultaEntity;
import br.coop.unimed.cliente.entity.PostConfirmarConsultaEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The adapter calls onClick, a dialog created with this as its caller hands back the user's
 * choice, and ShowWarningMessage reports its result codes through onShowWarningMessage.
 */
public class AgendamentosActivity extends ProgressAppCompatActivity implements IHistoricoAgendamentoAdapterCaller,
        IConsultaDialogCaller, IShowWarningMessageCaller {
    private AgendamentosAdapter mAdapter;
    private ListView mListView;
    private TextView mInformacao;

    /**
     * Formatador de Datas
     */
    private SimpleDateFormat mFormatDate;

    /**
     * Comes from the caller's "Dependente" extra and is forwarded unchanged to
     * AddAgendamentosActivity. It is null if the extra was not supplied.
     */
    private LoginEntity.Dependentes mDependente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agendamentos, 2020);

        // The cast assumes the platform's default DateFormat instance is a SimpleDateFormat, which
        // lets its pattern be replaced.
        mFormatDate = (SimpleDateFormat) DateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

        // Without a valid login the user is sent through onClickSair, and the rest of the screen
        // setup is skipped.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // recupera dados passados por parâmetro
        mDependente = (LoginEntity.Dependentes) getIntent().getSerializableExtra("Dependente");

        mInformacao = (TextView) findViewById(R.id.informacao);

        // popula lista de histórico de agendamentos
        mAdapter = new AgendamentosAdapter(this, new ArrayList<HistoricoAgendamentoEntity.Data>(), this);
        mListView = (ListView) findViewById(R.id.list_autorizacoes);
        mListView.setAdapter(mAdapter);

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page), getResources().getString(R.string.agendamento_1_0),
                false, this);
    }

    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate means the list reflects changes made elsewhere,
        // such as in AddAgendamentosActivity, once the user comes back.
        super.onResume();

        //recarrega lista de agendamentos
        loadHistoricoAgendamentos();
    }

    /**
     * Carregar agendamentos
     */
    private void loadHistoricoAgendamentos() {
        showProgress();
        // Result 1 with entries fills the list. Result 1 with no entries shows the server message
        // in place of the list. Result 99 shows a warning tagged 99, whose callback signs the user
        // out, and also puts the message in place of the list. Any other result goes to
        // encaminhaFormularioPadrao. A null entity changes nothing except hiding the progress
        // indicator.
        mGlobals.mSyncService.getHistoricoAgendamentos(Globals.hashLogin, new Callback<HistoricoAgendamentoEntity>() {
            @Override
            public void success(HistoricoAgendamentoEntity entity, Response response) {

                if (entity != null) {
                    if (entity.Result == 1) {

                        if (entity.Data != null && entity.Data.size() > 0) {
                            // The returned list is a new one that mixes header rows with the
                            // sorted entries.
                            List<HistoricoAgendamentoEntity.Data> list = createListHorarios(entity.Data);

                            // popula lista de agendamentos
                            mAdapter.setData(list);
                            mInformacao.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            // informa ao usuário que não há agendamentos
                            mInformacao.setText(entity.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else if (entity.Result == 99) {
                        new ShowWarningMessage(AgendamentosActivity.this, entity.Message,
                                99, AgendamentosActivity.this);

                        // exibe a mensagem retornada no lugar da lista
                        mInformacao.setText(entity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        encaminhaFormularioPadrao(AgendamentosActivity.this);
                    }
                }
                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                encaminhaFormularioPadrao(AgendamentosActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    /**
     * Selecionar adicionar novo agendamento
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(this, AddAgendamentosActivity.class);
            intent.putExtra("Dependente", mDependente);
            startActivity(intent);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Chama serviço para alterar o status da consulta para CONFIRMADO
     */
    @Override
    public void onClickConfirmar(HistoricoAgendamentoEntity.Data data) {
        // Leaves mFormatDate on the ISO pattern; sort reapplies "dd/MM/yyyy HH:mm" before the next
        // parse.
        mFormatDate.applyPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
        mFormatDate.format(new Date());

        // The request identifies the appointment only by its ticks value and agendaId.
        PostConfirmarConsultaEntity entity = new PostConfirmarConsultaEntity(data.horarioAtendimentoTicks, data.agendaId);
        mGlobals.openProgressDialog(this, null, getString(R.string.wait));
        // Result 1 logs an analytics event and reloads the history, 99 signs the user out, and any
        // other result shows the server message. A null body only closes the progress dialog.
        mGlobals.mSyncService.postConfirmarConsulta(Globals.hashLogin, entity, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity data, Response response) {
                mGlobals.closeProgressDialog();
                if (data != null) {
                    if (data.Result == 1) {
                        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                                getResources().getString(R.string.action), getResources().getString(R.string.agendamento_1_0_confirmou_consulta),
                                true, AgendamentosActivity.this);
                        // recarrega histórico de agendamentos
                        loadHistoricoAgendamentos();
                    } else if (data.Result == 99) {
                        NavigationDrawerFragment.onClickSair(mGlobals, AgendamentosActivity.this, true);
                    } else {
                        new ShowWarningMessage(AgendamentosActivity.this, data.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService(AgendamentosActivity.this, error);
            }
        });
    }

    /**
     * Chama serviço para alterar o status da consulta para CANCELADO
     */
    @Override
    public void onClickCancelar(HistoricoAgendamentoEntity.Data data) {
        mFormatDate.applyPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
        mFormatDate.format(new Date());

        // Same request shape and result handling as confirmation, except that no analytics event
        // is logged.
        PostCancelarConsultaEntity entity = new PostCancelarConsultaEntity(data.horarioAtendimentoTicks, data.agendaId);
        mGlobals.openProgressDialog(this, null, getString(R.string.wait));
        mGlobals.mSyncService.postCancelarConsulta(Globals.hashLogin, entity, new Callback<PostOkEntity>() {
            @Override
            public void success(PostOkEntity data, Response response) {
                mGlobals.closeProgressDialog();
                if (data != null) {
                    if (data.Result == 1) {
                        // recarrega histórico de agendamentos
                        loadHistoricoAgendamentos();
                    } else if (data.Result == 99) {
                        NavigationDrawerFragment.onClickSair(mGlobals, AgendamentosActivity.this, true);
                    } else {
                        new ShowWarningMessage(AgendamentosActivity.this, data.Message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.showMessageService(AgendamentosActivity.this, error);
            }
        });
    }

    /**
     * Retorna uma data no formato Calendar (Long)
     */
    public long getData(String data) {
        // Parses with whatever pattern mFormatDate currently holds and interprets the result in
        // the device's default time zone. Text that fails to parse gives 0, so in the descending
        // sort such entries end up after all valid ones.
        try {
            // transforma texto em data
            Date dateFormat = mFormatDate.parse(data);

            // transforma data em calendar
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat);

            // retorna data em milliseconds
            return cal.getTimeInMillis();
        } catch (ParseException e) {
            return 0;
        }

    }

    public long getHora(String data) {
        // Uses the same parsing and failure rule as getData, but keeps only the clock time.
        try {
            // transforma texto em data
            Date dateFormat = mFormatDate.parse(data);

            // transforma data em calendar
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat);

            // retorna hora e minuto concatenados
            return cal.get(Calendar.HOUR_OF_DAY) * 100L + cal.get(Calendar.MINUTE);
        } catch (ParseException e) {
            return 0;
        }

    }

    /**
     * Ordena lista de agendamentos por data, do mais recente ao mais antigo
     */
    private void sort(List<HistoricoAgendamentoEntity.Data> list) {
        // Must run before the comparator parses anything, because confirm or cancel may have left
        // the ISO pattern in place. Under that pattern, every display text would fail to parse and
        // map to 0.
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

        Collections.sort(list, new Comparator<HistoricoAgendamentoEntity.Data>() {
            @Override
            public int compare(final HistoricoAgendamentoEntity.Data object1, final HistoricoAgendamentoEntity.Data object2) {
                // object2 and object1 are swapped to get newest-first order, and Long.compare
                // gives the sign without overflowing a subtraction of millisecond values.
                return Long.compare(getData(object2.horarioAtendimentoText), getData(object1.horarioAtendimentoText));
            }
        });
    }

    /**
     * Separar por seções
     */
    private List<HistoricoAgendamentoEntity.Data> createListHorarios(List<HistoricoAgendamentoEntity.Data> dataList) {
        // Sorts the caller's list in place, so entity.Data itself is reordered.
        sort(dataList);

        Map<String, String> map = new HashMap<>();
        List<HistoricoAgendamentoEntity.Data> listReturn = new ArrayList<>();

        for (HistoricoAgendamentoEntity.Data item : dataList) {
            // The date key is the text before the first space. For example, "D1 09:00", "D1
            // 14:00", "D2 08:00" become header D1, entry, entry, header D2, entry. Text with no
            // space uses the whole string as its key.
            String[] items = item.horarioAtendimentoText.split(" ");
            if (map.get(items[0]) != null) {
                item.type = 0;
                listReturn.add(item);
                continue;
            }

            // Header rows are fresh Data objects carrying only the date text and type 1. Real
            // entries are always marked type 0.
            HistoricoAgendamentoEntity.Data itemHeader = new HistoricoAgendamentoEntity.Data();
            itemHeader.horarioAtendimentoText = items[0];
            itemHeader.type = 1;
            listReturn.add(itemHeader);

            item.type = 0;
            listReturn.add(item);

            // Recording the date here ensures later entries with the same date get no second
            // header.
            map.put(items[0], item.horarioAtendimentoText);
        }

        return listReturn;
    }

    /**
     * Abre o diálogo da consulta selecionada
     */
    @Override
    public void onClick(HistoricoAgendamentoEntity.Data data) {
        // Tapping an entry whose statusId is 0 does nothing, so no dialog opens for it.
        if (data.statusId != 0) {
            // Create an instance of the dialog fragment and show it
            ConsultaDialogFragment dialog = ConsultaDialogFragment.newInstance(data, this);
            // The dialog receives this activity as its caller and shows the selected entry.
            dialog.show(getSupportFragmentManager(), "ConsultaFragment");
        }
    }

    /**
     * Parcelable members required by an implemented interface. writeToParcel writes nothing, so no
     * activity state is carried in a Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void onShowWarningMessage(int result, Object obj) {
        // Only code 99, raised when the history load returns 99, signs the user out. Other codes
        // are ignored.
        switch (result) {
            case 99:
                NavigationDrawerFragment.onClickSair(mGlobals, this, true);
                break;
        }
    }

    /**
     * Share and copy actions from a warning have no effect on this screen.
     */
    @Override
    public void onShowWarningShare(int result, Object obj) {
    }

    @Override
    public void onShowWarningCopy(int result, Object obj) {
    }
}
