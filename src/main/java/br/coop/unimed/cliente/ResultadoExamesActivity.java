/*
 * Lets the user pick a card and a date range and shows two pages of results for that card: guides
 * and exam history. onCreate checks the login and builds the card spinner from the logged-in
 * holder and their dependents. It then sets default dates and loads. Each spinner selection and
 * each valid date pick calls loadExames, which sends the selected card and the dates shown on the
 * two buttons to the sync service. On a Result of 1, the response goes into the public
 * mExamesEntity and both pager pages are asked to reload their views. Each date button holds
 * "label\ndate" text plus a millisecond tag, and onDatePickerSelect updates both together.
 */
package br.coop.unimed.cliente;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.entity.ExamesEntity;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.fragment.ExamesFragment;
import br.coop.unimed.cliente.fragment.GuiasFragment;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.DatePickerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IDatePickerFragmentCaller;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.CustomFragment;
import br.coop.unimed.cliente.layout.SpinnerCustom;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResultadoExamesActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller, IDatePickerFragmentCaller {

    /**
     * Page indexes used in two places: the pager adapter uses them to choose the fragment and
     * title, and loadExames uses them to look up the registered pages to reload.
     */
    private static final int VIEW_PAGER_GUIAS = 0;
    private static final int VIEW_PAGER_EXAMES = 1;

    /**
     * Passed to the date picker as the index of the button being edited, and compared against the
     * tag in onShowWarningMessage to pick which button text to rewrite.
     */
    private static final int TAG_DATA_INICIAL = 1;
    private static final int TAG_DATA_FINAL = 2;

    private ResultadoExamesPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private PagerTabsIndicator mTabs;

    private TextView mMsg;
    private SpinnerCustom mSpinner;
    private ArrayAdapter<String> mAdapterSpinner;
    private LoginEntity.Dependentes mDependente;
    private ButtonCustom btnDataInicial;
    private ButtonCustom btnDataFinal;
    private SimpleDateFormat mFormatDate;
    /**
     * Card numbers kept in the same order as the spinner entries, so a spinner position indexes
     * straight into this list; it is filled only by criarAdapter when login data exists and stays
     * null otherwise.
     */
    private List<String> mCarteiras;
    /**
     * Holds the last response whose Result was 1; a failed or rejected load leaves the earlier
     * value in place.
     */
    public ExamesEntity mExamesEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resultado_exames, 2006);

        // When the login check fails, the user is signed out and onCreate returns before any view
        // or listener is set up.
        if(mGlobals.validaLogin() == false) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // The default formatter is cast and given the dd/MM/yyyy pattern; this same instance
        // formats the button dates and parses them back in onClickDate.
        mFormatDate = (SimpleDateFormat)DateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy");

        mDependente = (LoginEntity.Dependentes)getIntent().getSerializableExtra("Dependente");

        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        mTabs = (PagerTabsIndicator)findViewById(R.id.tabs);
        mMsg = (TextView)findViewById(R.id.msg_resultado_exames);

        mPagerAdapter = new ResultadoExamesPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive whichever page is showing.
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setViewPager(mViewPager);

        mSpinner = (SpinnerCustom)findViewById(R.id.spinner_beneficiario);
        mAdapterSpinner = criarAdapter();
        mSpinner.setAdapter(mAdapterSpinner);
        // Choosing a different card reloads the results for it; the position itself is read again
        // inside loadExames.
        mSpinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onClickBeneficiario(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The separate arrow view opens the same dropdown as tapping the spinner.
        mSpinner.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpinner.getSpinner().performClick();
            }
        });

        btnDataInicial = (ButtonCustom)findViewById(R.id.button_data_inicial);
        btnDataFinal = (ButtonCustom)findViewById(R.id.button_data_final);

        btnDataInicial.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickDate(btnDataInicial, TAG_DATA_INICIAL);
            }
        });

        btnDataFinal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickDate(btnDataFinal, TAG_DATA_FINAL);
            }
        });

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),getResources().getString(R.string.page),getResources().getString(R.string.resultado_exames),false, ResultadoExamesActivity.this);

        // The dates must be set before loadExames, because the request reads its dates from the
        // button texts.
        initDefaultBusca();

        loadExames();
    }

    protected void onClickBeneficiario(int position) {
        loadExames();
    }

    private void loadExames() {
        // Nothing is sent while no entry is selected (position -1) or when the position falls
        // outside the card list, so no progress is shown in those cases.
        int index = mSpinner.getSpinner().getSelectedItemPosition();
        if(index >= 0 && index < mCarteiras.size()) {
            showProgress();

            // Each date argument is the text after the first "\n", which is the dd/MM/yyyy part of
            // "label\ndate"; if there were no newline, indexOf gives -1, so the whole text would
            // be sent.
            mGlobals.mSyncService.exames(Globals.hashLogin, getCarteira(),
                    btnDataInicial.getText().toString().substring(btnDataInicial.getText().toString().indexOf("\n")+1, btnDataInicial.getText().toString().length()),
                    btnDataFinal.getText().toString().substring(btnDataFinal.getText().toString().indexOf("\n")+1, btnDataFinal.getText().toString().length()),
                    new Callback<ExamesEntity>() {
                        @Override
                        public void success(ExamesEntity exames, Response response) {
                            // A null body skips all handling and goes straight to hiding the
                            // progress.
                            if(exames != null) {
                                if(exames.Result == 1) {
                                    mExamesEntity = exames;

                                    // Each page is reloaded only if the adapter has a registered
                                    // fragment for it that is a CustomFragment; other pages are
                                    // skipped.
                                    Fragment registeredFragment = mPagerAdapter.getRegisteredFragment(VIEW_PAGER_GUIAS);
                                    if(registeredFragment != null && registeredFragment instanceof CustomFragment) {
                                        ((CustomFragment)registeredFragment).loadView();
                                    }

                                    registeredFragment = mPagerAdapter.getRegisteredFragment(VIEW_PAGER_EXAMES);
                                    if(registeredFragment != null && registeredFragment instanceof CustomFragment) {
                                        ((CustomFragment)registeredFragment).loadView();
                                    }
                                }
                                else {
                                    // Any Result other than 1 shows the server message and leaves
                                    // mExamesEntity unchanged.
                                    new ShowWarningMessage(ResultadoExamesActivity.this, exames.Message);
                                }
                            }
                            hideProgress();
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            hideProgress();
                            mGlobals.showMessageService(ResultadoExamesActivity.this, error);
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The first entry is the holder from the first element of the login data, followed by each
     * dependent in order, each labeled "carteira - nome"; mCarteiras is filled in the same order.
     * Returns null when there is no login data.
     */
    private ArrayAdapter<String> criarAdapter() {
        List<String> lista = null;

        if(Globals.mLogin != null && Globals.mLogin.Data != null) {
            mCarteiras = new ArrayList<String>();
            lista = new ArrayList<String>();
            lista.add(Globals.mLogin.Data.get(0).carteira + " - " + Globals.mLogin.Data.get(0).nome);
            mCarteiras.add(Globals.mLogin.Data.get(0).carteira);

            for (LoginEntity.Dependentes dep : Globals.mLogin.Data.get(0).dependentes) {
                lista.add(dep.carteira + " - " + dep.nome);
                mCarteiras.add(dep.carteira);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ResultadoExamesActivity.this,
                    R.layout.layout_spinner_item, lista);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            return adapter;
        }

        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the card number for the spinner's current position, or null when nothing valid is
     * selected.
     */
    public String getCarteira() {
        int index = mSpinner.getSpinner().getSelectedItemPosition();
        if(index >= 0 && index < mCarteiras.size()) {
            return mCarteiras.get(index);
        }

        return null;
    }

    /**
     * Page 0 creates the guides fragment and page 1 the exam history fragment. Titles use the same
     * constants, and any other position gives a null fragment and an empty title.
     */
    public class ResultadoExamesPagerAdapter extends ViewPagerAdapter {

        public ResultadoExamesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch(position) {
                case VIEW_PAGER_GUIAS:

                    return GuiasFragment.newInstance();
                case VIEW_PAGER_EXAMES:

                    return ExamesFragment.newInstance();
            }

            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch(position) {
                case VIEW_PAGER_EXAMES:

                    return getString(R.string.historico_exames_);
                case VIEW_PAGER_GUIAS:

                    return getString(R.string.guias_);
            }

            return "";
        }
    }

    /**
     * The start date is the first day of the month six months back and the end date is now. For
     * example, running on the 20th of month M makes the start the 1st of month M-6. Both tags keep
     * the current time of day.
     */
    private void initDefaultBusca() {
        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -6);
        cal.set(Calendar.DATE, 1);

        btnDataInicial.setText(getString(R.string.data_inicial_text) + "\n" + mFormatDate.format(cal.getTime()));
        btnDataInicial.setTag(Long.valueOf(cal.getTimeInMillis()));

        cal.setTime(new Date());
        btnDataFinal.setText(getString(R.string.data_final_text) + "\n" + mFormatDate.format(cal.getTime()));
        btnDataFinal.setTag(Long.valueOf(cal.getTimeInMillis()));
    }

    /**
     * Returns false only when the start day is later than the end day. The millisecond tags also
     * hold the time of day they were set at, so only their dates are compared.
     */
    private boolean validaData() {
        // The fields are zero-padded and run from year to day, so comparing these strings gives
        // the same order as comparing the days.
        SimpleDateFormat dia = new SimpleDateFormat("yyyyMMdd");
        // Both tags are Longs, whether set in initDefaultBusca or autoboxed from getTimeInMillis
        // in onDatePickerSelect, so the casts hold.
        String dtIni = dia.format(new Date((Long)btnDataInicial.getTag()));
        String dtFim = dia.format(new Date((Long)btnDataFinal.getTag()));

        if(dtIni.compareTo(dtFim) > 0) {
            return false;
        }

        return true;
    }

    /**
     * Opens a date picker preset to the date shown on the tapped button; if that text fails to
     * parse, the calendar stays at the current moment.
     */
    public void onClickDate(View view, int index) {
        TextView text = (TextView)view;
        Calendar calendar = Calendar.getInstance();

        try {
            // The button text is "label\ndate"; only the date part is parsed
            calendar.setTime(mFormatDate.parse(text.getText().toString().substring(text.getText().toString().indexOf("\n") + 1)));
        }
        catch(ParseException ex) {

        }

        // The view and index go to the dialog so the selection can be routed back to the right
        // button.
        DatePickerFragment dialog = new DatePickerFragment(ResultadoExamesActivity.this, calendar, view, index);
        dialog.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDatePickerSelect(Calendar calendar, Object view, int index) {
        TextView text = (TextView)view;

        if(text != null) {
            // The label before "\n" is kept and only the date after it is replaced. The tag is
            // updated as well, and then the list reloads when the range is valid.
            text.setText(text.getText().toString().substring(0, text.getText().toString().indexOf("\n")) + "\n" + mFormatDate.format(calendar.getTime()));

            text.setTag(calendar.getTimeInMillis());

            // When the range is invalid, the new date still stays on the button and in its tag,
            // but no load is made until a valid range is picked.
            if(validaData()) {
                loadExames();
            }
            else {
                new ShowWarningMessage(ResultadoExamesActivity.this, getString(R.string.data_inicial_nao_pode_ser_maior_que_a_final));
            }
        }
    }

    @Override
    public void onShowWarningShare(int tag, Object object) {

    }

    /**
     * Rewrites only the visible date text of the matching button and leaves its millisecond tag as
     * it was; a null object or any other tag changes nothing.
     */
    @Override
    public void onShowWarningMessage(int tag, Object object) {
        if(object != null) {
            if(tag == TAG_DATA_INICIAL) {
                btnDataInicial.setText(getString(R.string.data_inicial_text) + "\n" + object);
            }
            else if(tag == TAG_DATA_FINAL) {
                btnDataFinal.setText(getString(R.string.data_final_text) + "\n" + object);
            }
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object object) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
