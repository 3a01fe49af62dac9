/*
 * Lists the logged-in user's authorizations for a date range chosen with two buttons, and opens
 * the detail screen for a tapped item. Each date button shows its label and date as text in the
 * form label, line break, dd/MM/yyyy, and stores the same date as epoch millis in its tag. The
 * text is sent to the service, while the tags are compared to check the range. onCreate fills both
 * buttons with a default range and loads once; picking a date rewrites one button and reloads.
 * Results, empty lists, session loss and failures each switch what is shown.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.AutorizacoesAdapter;
import br.coop.unimed.cliente.adapter.IAutorizacoesCaller;
import br.coop.unimed.cliente.entity.AutorizacaoEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.DatePickerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IDatePickerFragmentCaller;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.ButtonCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutorizacoesActivity extends ProgressAppCompatActivity implements IAutorizacoesCaller,
        IShowWarningMessageCaller, IDatePickerFragmentCaller {

    /**
     * Codes that tell which date button a picker selection or range warning belongs to; they are
     * also compared against whichButton in onShowWarningMessage.
     */
    private static final int TAG_DATA_INICIAL = 1;
    private static final int TAG_DATA_FINAL = 2;

    private AlertScreenCustom mAlertScreen;
    private AutorizacoesAdapter mAdapter;

    private ListView mListView;
    private ButtonCustom btnDataInicial, btnDataFinal;

    /**
     * Shared dd/MM/yyyy formatter, used both to write dates into the buttons and to parse them
     * back in onClickDate.
     */
    private SimpleDateFormat mFormatDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_autorizacao, 2008);

        // Without a valid login the user is signed out and setup stops before any view is bound.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // The formatter must exist before initDefaultBusca, which formats the default dates with
        // it.
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);

        mAdapter = new AutorizacoesAdapter(AutorizacoesActivity.this,
                new ArrayList<>(), this);

        mListView = (ListView) findViewById(R.id.list_autorizacoes);
        mListView.setAdapter(mAdapter);

        btnDataInicial = (ButtonCustom) findViewById(R.id.button_data_inicial);
        btnDataFinal = (ButtonCustom) findViewById(R.id.button_data_final);

        btnDataInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDate(btnDataInicial, TAG_DATA_INICIAL);
            }
        });

        btnDataFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDate(btnDataFinal, TAG_DATA_FINAL);
            }
        });


        //inserindo ação de log no analytics
        Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page),
                getResources().getString(R.string.autorizacoes), false, this);

        // Sets the button tags that validaData unboxes, so it has to run before the first load.
        initDefaultBusca();

        // Code 3 loads without a range warning; the default range cannot be inverted anyway.
        loadAutorizacoes(3);

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /*
    valor = 1 --> data inicial
    valor = 2 --> data final
    valor = 3 --> não refaz avaliação das datas
     */

    private void loadAutorizacoes(int valor) {
        // Queries the service only when the tagged range is in order. The date sent is the text
        // after the first line break; if a button held no line break, indexOf gives -1, the
        // substring starts at 0 and the whole text would be sent. For example, tags of 10/03 and
        // 05/03 fail the check, and with valor 1 the user is warned that the start is after the
        // end, with the start date text handed along as the warning's type.
        if (validaData()){
            showProgress();

            mGlobals.mSyncService.getAutorizacoesPeriodo(Globals.hashLogin,
                    btnDataInicial.getText().toString().substring(btnDataInicial.getText().toString().indexOf("\n") + 1),
                    btnDataFinal.getText().toString().substring(btnDataFinal.getText().toString().indexOf("\n") + 1),
                    new Callback<AutorizacaoEntity>() {
                        @Override
                        public void success(AutorizacaoEntity data, Response response) {
                            // A null body only hides the progress indicator.
                            if (data != null) {
                                if (data.Result == 1) {

                                    // Result 1 with rows shows the list; Result 1 with no rows
                                    // shows the server's message in the alert screen instead.
                                    if (data.Data != null && data.Data.size() > 0) {
                                        mAdapter.setData(data.Data);

                                        mListView.setVisibility(View.VISIBLE);
                                        mAlertScreen.setVisibility(View.GONE);

                                    } else {
                                        mAlertScreen.setText(data.Message);
                                        mAlertScreen.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                } else if (data.Result == 99){
                                    mListView.setVisibility(View.GONE);
                                    mAlertScreen.setVisibility(View.GONE);

                                    new ShowWarningMessage(AutorizacoesActivity.this, data.Message,99,AutorizacoesActivity.this);
                                } else {
                                    encaminhaFormularioPadrao(AutorizacoesActivity.this);
                                }
                            }

                            hideProgress();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            hideProgress();

                            encaminhaFormularioPadrao(AutorizacoesActivity.this);
                        }
                    });

        }else {
            //data inicial maior que a data final
            if (valor == TAG_DATA_INICIAL) {
                new ShowWarningMessage(this,
                        getString(R.string.alerta),
                        getString(R.string.ok),
                        R.drawable.ic_alert_warning,
                        getString(R.string.data_inicial_nao_pode_ser_maior_que_a_final),
                        this,
                        TAG_DATA_INICIAL,
                        btnDataInicial.getText().toString().substring(btnDataInicial.getText().toString().indexOf("\n") + 1));

            } else if (valor == TAG_DATA_FINAL){

                new ShowWarningMessage(this,
                        getString(R.string.alerta),
                        getString(R.string.ok),
                        R.drawable.ic_alert_warning,
                        getString(R.string.data_final_nao_pode_ser_menor_que_a_inicial),
                        this,
                        TAG_DATA_FINAL,
                        btnDataFinal.getText().toString().substring(btnDataFinal.getText().toString().indexOf("\n") + 1));
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onClick(AutorizacaoEntity.Data data) {
        // Approved items, matched in either word ending and ignoring case, are logged as an
        // analytics success before the detail screen opens.
        if (data.status.equalsIgnoreCase("APROVADA") || data.status.equalsIgnoreCase("APROVADO")){
            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                    getResources().getString(R.string.action),
                    getResources().getString(R.string.autorizacoes_visualizou_aprovado),
                    true, this);
        }

        Intent intent = new Intent(this, AutorizacoesDetalhesActivity.class);
        // The detail screen reads this extra back with getSerializableExtra under the same key.
        intent.putExtra("Autorizacao", data);
        startActivity(intent);
    }

    @Override
    public void onShowWarningCopy(int whichButton, Object type) { }

    @Override
    public void onShowWarningShare(int whichButton, Object type) { }

    /**
     * Defaults the range to the first day of the current month through today. Both dates keep the
     * current time of day, so on the 15th at 10:00 the tags hold the 1st at 10:00 and the 15th at
     * 10:00, and the start is never after the end. The HTML line break becomes the newline that
     * the other methods split on.
     */
    private void initDefaultBusca() {

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.DAY_OF_MONTH, 1);

        String strInicial = "<font color=#5B5C65>" + getString(R.string.data_inicial_text) + "</font>"
                + "<br/><font color=#333333><b>" + mFormatDate.format(c.getTime()) + "</b></font>";

        btnDataInicial.setText(Html.fromHtml(strInicial));
        btnDataInicial.setTag(c.getTimeInMillis());

        c.setTime(new Date());
        String strFinal = "<font color=#5B5C65>" + getString(R.string.data_final_text) + "</font>"
                + "<br/><font color=#333333><b>" + mFormatDate.format(c.getTime()) + "</b></font>";
        btnDataFinal.setText(Html.fromHtml(strFinal));
        btnDataFinal.setTag(c.getTimeInMillis());
    }

    /**
     * Compares the stored millis rather than the button text; both tags must already be set, since
     * a null tag cannot be unboxed.
     */
    private boolean validaData() {
        Long mDate1 = (Long) btnDataInicial.getTag();
        Long mDate2 = (Long) btnDataFinal.getTag();

        //verifica se a primeira data não é maior do que a segunda.
        return mDate1 <= mDate2;

    }

    /**
     * Opens a date picker preset to the button's current date. If the text after the line break
     * does not parse, the calendar stays at the current date and time.
     */
    public void onClickDate(View view, int tipo) {
        TextView textView = (TextView) view;
        Calendar c = Calendar.getInstance();

        if (TextUtils.isEmpty(textView.getText()) == false) {
            try {
                //filtra a data_inicial que estará em "data_inicial\nDD/MM/yyyy" para ter a data em DD/MM/yyyy
                String data = textView.getText().toString().substring(textView.getText().toString().indexOf("\n") + 1);
                c.setTime(mFormatDate.parse(data));
            } catch (ParseException e) {
            }
        }

        // The button and its code go to the picker along with the calendar, so the selection can
        // be routed back to this button through onDatePickerSelect.
        DatePickerFragment mDatePicker = new DatePickerFragment(this, c, view, tipo);

        mDatePicker.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Rewrites one button after a pick. The label before the first line break is kept, the new
     * date replaces the rest, and the tag takes the new millis before reloading, so validaData
     * sees the new value. The text must contain a line break, since the label is cut at its index.
     * Passing tipo lets an inverted range warn about the button that was just changed.
     */
    @Override
    public void onDatePickerSelect(Calendar c, Object view, int tipo) {
        TextView textView = (TextView) view;

        if (textView != null) {

            String inicioData = textView.getText().toString().substring(0, textView.getText().toString().indexOf("\n"));
            textView.setText(inicioData +
                    "\n" + mFormatDate.format(c.getTime()));
            textView.setTag(c.getTimeInMillis());

            loadAutorizacoes(tipo);
        }

    }

    /**
     * Handles warning callbacks. With a type, the range warnings rewrite their button with the
     * date text carried as type, keeping the styled label. With no type and button 99, the
     * session-loss warning signs the user out.
     */
    @Override
    public void onShowWarningMessage(int whichButton, Object type) {
        if (type != null) {
            if (whichButton == TAG_DATA_INICIAL) {
                String strInicial = "<font color=#5B5C65>" + getString(R.string.data_inicial_text) + "</font>"
                        + "<br/><font color=#333333><b>" + type + "</b></font>";

                btnDataInicial.setText(Html.fromHtml(strInicial));

            } else if (whichButton == TAG_DATA_FINAL) {
                String strFinal = "<font color=#5B5C65>" + getString(R.string.data_final_text) + "</font>"
                        + "<br/><font color=#333333><b>" + type + "</b></font>";
                btnDataFinal.setText(Html.fromHtml(strFinal));
            }
        } else if (whichButton == 99){
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }

    }
}
