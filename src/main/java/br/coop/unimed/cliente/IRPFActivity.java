/*
 * Lists a member's statement entries for a base year picked from a list sent by the server, shows
 * their summed total, and can share the list as an image. onCreate checks the login and binds the
 * views, then loadAnoBase fetches the years. initPeriodo turns the years into a picker, labels the
 * button with the first one and calls loadIRPF for it; each later pick calls loadIRPF again. Both
 * service callbacks switch between the list and the alert screen, and a Result of 99 goes through
 * ShowWarningMessage to onShowWarningMessage, which logs the user out.
 */
package br.coop.unimed.cliente;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.IRPFAdapter;
import br.coop.unimed.cliente.entity.IRPFAnoBaseEntity;
import br.coop.unimed.cliente.entity.IRPFEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.CustomPickerView;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShareHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.AlertScreenCustom;
import br.coop.unimed.cliente.layout.ButtonCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("All")
public class IRPFActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    /**
     * Starts empty; each successful loadIRPF replaces its rows with that year's items.
     */
    private IRPFAdapter mAdapter;
    private ListView mListView;
    private TextView mTxtTotal;
    private AlertScreenCustom mAlertScreen;
    private ButtonCustom btnAno;
    private CustomPickerView mAnoPickerView;
    /**
     * Index of the last picked row; it starts at 0, so the first year is preselected when the
     * picker is built.
     */
    private int mIndexAnoSelecionado;
    /**
     * Set when the user picks a year and cleared only after a load that returns items, so the
     * analytics event fires once per change that succeeds; an empty or failed load leaves it set
     * for the next load.
     */
    private boolean alterouPeriodo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irpf, 2018);

        // Without a valid login the user leaves through the drawer's logout path, and the return
        // skips all view setup and loading.
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        this.mAdapter = new IRPFAdapter(this, new ArrayList<IRPFEntity.Data.ItensEntity>());

        this.mListView = (ListView) findViewById(R.id.list_extrato_detalhes);
        this.mListView.setAdapter(this.mAdapter);

        this.btnAno = (ButtonCustom) findViewById(R.id.button_ano);

        this.mTxtTotal = (TextView) findViewById(R.id.txt_total);

        this.mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);

        Globals.logEventAnalytics(getResources().getString(R.string.access_page),
                getResources().getString(R.string.page),
                getResources().getString(R.string.irpf),
                false, this);

        // Runs last because its callback uses mListView, mAlertScreen and btnAno, which are bound
        // above.
        loadAnoBase();
    }

    private void loadAnoBase(){
        showProgress();
        mGlobals.mSyncService.IRPFAnoBase(Globals.hashLogin, new Callback<IRPFAnoBaseEntity>() {
            @Override
            public void success(IRPFAnoBaseEntity irpfEntity, Response response) {
                hideProgress();

                // Result 1 with no years shows the server message in place of the list; any Result
                // other than 1 or 99 goes to the default form.
                if(irpfEntity.Result == 1) {
                    if (irpfEntity.Data != null && irpfEntity.Data.size() > 0) {
                        initPeriodo(irpfEntity.Data);

                        mListView.setVisibility(View.VISIBLE);
                        mAlertScreen.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mAlertScreen.setVisibility(View.VISIBLE);
                        mAlertScreen.setText(irpfEntity.Message);
                    }
                }else if(irpfEntity.Result == 99) {
                    mListView.setVisibility(View.GONE);
                    mAlertScreen.setVisibility(View.GONE);
                    // Passing this activity as the caller makes the dialog report code 99 back to
                    // onShowWarningMessage.
                    new ShowWarningMessage(IRPFActivity.this, irpfEntity.Message, 99, IRPFActivity.this);
                }else{
                    encaminhaFormularioPadrao(IRPFActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                encaminhaFormularioPadrao(IRPFActivity.this);
            }
        });
    }

    /**
     * Splits each entry into a label (titulo) for display and a value (ano) sent to the service,
     * kept at the same index in two arrays. With three entries, index 0's label goes on the button
     * and index 0's value is loaded at once, before the user opens the picker.
     */
    private void initPeriodo(List<IRPFAnoBaseEntity.Data> data) {
        if (data != null && data.size() > 0) {
            String[] anosDescricao = new String[data.size()];
            String[] anos = new String[data.size()];
            int i = 0;

            for (IRPFAnoBaseEntity.Data ano : data) {
                anosDescricao[i] = ano.titulo;
                anos[i] = ano.ano;
                i++;
            }

            // Two-line button label, a caption over the year in bold, rendered by Html.fromHtml.
            String textAno = "<font color=#5B5C65>" + getString(R.string.ano_base) + "</font><br/>" +
                    "<font color=#333333><b>" + anosDescricao[0] + "</b></font>";
            this.btnAno.setText(Html.fromHtml(textAno));
            loadIRPF(anos[0]);

            mAnoPickerView = new CustomPickerView(this, anosDescricao, anos, getString(R.string.ano_base));
            // The listener reads the picker's own selected index, label and value, so it relabels
            // the button and reloads without touching the arrays above.
            mAnoPickerView.build(mIndexAnoSelecionado, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mIndexAnoSelecionado = mAnoPickerView.getSelectedParcela();
                    String textAno = "<font color=#5B5C65>" + getString(R.string.ano_base) + "</font><br/>" +
                            "<font color=#333333><b>" + mAnoPickerView.getSelectedDisplayName() + "</b></font>";
                    btnAno.setText(Html.fromHtml(textAno));

                    alterouPeriodo = true;
                    loadIRPF(mAnoPickerView.getSelectedValue());
                }
            }, null);

            // Set here, not in onCreate, because mAnoPickerView stays null until this point.
            btnAno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAnoPickerView.show();
                }
            });
        }
    }

    private void loadIRPF(String anoBase) {
        // An empty year value sends no request and leaves the screen as it is.
        if (!TextUtils.isEmpty(anoBase)) {
            showProgress();
            mGlobals.mSyncService.irpf(Globals.hashLogin, anoBase, new Callback<IRPFEntity>() {
                @Override
                public void success(IRPFEntity irpfEntity, Response response) {
                    // A null body only hides the progress indicator, so the previous list and
                    // total stay on screen.
                    if (irpfEntity != null) {
                        if (irpfEntity.Result == 1) {
                            if (irpfEntity.Data != null && irpfEntity.Data.size() > 0) {
                                if (alterouPeriodo) {
                                    Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                                            getResources().getString(R.string.action),
                                            getResources().getString(R.string.irpf_modificou_ano_base),
                                            true, IRPFActivity.this);
                                    alterouPeriodo = false;
                                }
                                // The total is summed from Data while the rows come from
                                // createList(), so both come from the same response.
                                setTotal(irpfEntity.Data);
                                mAdapter.setData(irpfEntity.createList());

                                mListView.setVisibility(View.VISIBLE);
                                mAlertScreen.setVisibility(View.GONE);
                            } else {
                                mListView.setVisibility(View.GONE);
                                mAlertScreen.setVisibility(View.VISIBLE);
                                mAlertScreen.setText(irpfEntity.Message);
                            }
                        } else if (irpfEntity.Result == 99) {
                            mListView.setVisibility(View.GONE);
                            mAlertScreen.setVisibility(View.GONE);
                            new ShowWarningMessage(IRPFActivity.this, irpfEntity.Message, 99, IRPFActivity.this);
                        } else {
                            encaminhaFormularioPadrao(IRPFActivity.this);
                        }
                    }
                    // Hidden after the views are switched, whereas loadAnoBase hides it before.
                    hideProgress();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgress();
                    encaminhaFormularioPadrao(IRPFActivity.this);
                }
            });
        }
    }

    /**
     * Adds each entry's valor and formats the sum through Globals.formatValor; entries of 100.5
     * and 49.5 give the formatted text of 150.0. It is not reached for an empty year, so the
     * previous total stays shown.
     */
    private void setTotal(List<IRPFEntity.Data> data){
        double valor = 0;
        for(IRPFEntity.Data irpf : data){
            valor += irpf.valor;
        }

        this.mTxtTotal.setText(Globals.formatValor(valor));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compartilhar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            compartilhaImage();
        }

        // After sharing, the item still passes to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    private void compartilhaImage(){
        // Draws all list rows, not just the visible ones, into a single bitmap sized from the
        // full-screen container.
        Bitmap bitmap = ShareHelper.getWholeListViewItemsToBitmap(this, mListView, getWindow(), findViewById(R.id.ll_toda_tela));

        // insertImage returns a content URI string, or null when the image could not be stored,
        // which ends here with a warning.
        String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (imagePath == null) {
            new ShowWarningMessage(this, getString(R.string.falha_ao_salvar_aquivo));
            return;
        }
        Uri imageUri = Uri.parse(imagePath);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Sent as a PNG stream through the system chooser.
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onShowWarningMessage(int code, Object item) {
        // Only code 99, raised by the two service callbacks, triggers logout; other codes are
        // ignored.
        if(code == 99) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
        }
    }

    @Override
    public void onShowWarningCopy(int code, Object item) {

    }

    @Override
    public void onShowWarningShare(int code, Object item) {

    }
}
