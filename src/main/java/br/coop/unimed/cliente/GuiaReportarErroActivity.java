/*
 * Lets the user mark a provider's phone numbers and addresses as wrong and sends the marked items
 * to the server. The provider arrives in either the "guia" extra or the V3 "data" extra, and
 * "guia" wins when both are present. init adds one checkbox row per phone and per address, each
 * tagged with an InfoCorrecoes holding an index and a label. salvar reads back the tags of the
 * checked boxes into the request type that matches the source, posts it, and closes the screen
 * once the success warning is dismissed.
 */
package br.coop.unimed.cliente;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.widget.CompoundButtonCompat;

import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoReportarErroV3Entity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.entity.GuiaReportarErroEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuiaReportarErroActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {

    private LinearLayout mLlCampos;
    private GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador mGuia;
    private GuiaMedicoV3Entity.ResponseV3DetalheEntity.Data mData;
    /**
     * Tags the success warning so its dismissal closes the screen.
     */
    private static final int TAG_END = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_reportar_erro, 0);

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("guia") != null) {
                mGuia = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador) getIntent().getExtras().getSerializable("guia");
            }
            if (getIntent().getExtras().getSerializable("data") != null) {
                mData = (GuiaMedicoV3Entity.ResponseV3DetalheEntity.Data) getIntent().getExtras().getSerializable("data");
            }
        }

        Button btn_enviar = (Button) findViewById(R.id.btn_enviar);
        btn_enviar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                salvar();
            }
        });

        init();
    }

    /**
     * Row order is one address's phones followed by that address's own row. In the "guia" branch
     * the index is the address's position in the list, shared by all its rows. For example, two
     * addresses where the first has two WhatsApp phones give (0,"Telefone atual 1"), (0,"Telefone
     * atual 2"), (0,"Endereco atual"), (1,"Endereco atual").
     */
    private void init() {
        int i = 0;

        if (mGuia != null) {
            mLlCampos = (LinearLayout) findViewById(R.id.ll_reportar_erro);

            for (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos enderecoPrestador : mGuia.enderecos) {
                // The phone counter restarts at 1 for every address, so labels are numbered within
                // one address only.
                int t = 1;
                for (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone fones : enderecoPrestador.fonesWhatsApp) {
                    GuiaReportarErroEntity.InfoCorrecoes reportarErroEntity = new GuiaReportarErroEntity.InfoCorrecoes(i, "Telefone atual " + t);
                    createReportarErro("Telefone incorreto: " + fones.numero, reportarErroEntity, mLlCampos, false);
                    t++;
                }

                GuiaReportarErroEntity.InfoCorrecoes reportarErroEntity = new GuiaReportarErroEntity.InfoCorrecoes(i, "Endereco atual");
                createReportarErro("Endereço incorreto: " + enderecoPrestador.enderecoFormatado, reportarErroEntity, mLlCampos, true);
                i++;
            }

        } else if (mData != null) {
            mLlCampos = (LinearLayout) findViewById(R.id.ll_reportar_erro);

            // In the V3 branch the index is the address's id parsed as an int, and a non-numeric
            // id throws NumberFormatException. Up to three phones are checked in a fixed order:
            // principal, secondary, WhatsApp.
            for (GuiaMedicoV3Entity.Enderecos enderecos : mData.enderecos) {
                int t = 1;
                if (enderecos.fonePrincipal != null && !enderecos.fonePrincipal.isEmpty()) {
                    GuiaReportarErroEntity.InfoCorrecoes reportarErroEntity = new GuiaReportarErroEntity.InfoCorrecoes(Integer.parseInt(enderecos.id), "Telefone atual " + t);
                    createReportarErro("Telefone incorreto: " + enderecos.fonePrincipal, reportarErroEntity, mLlCampos, false);
                    // The counter moves only for phones that are present. With the principal phone
                    // empty, the secondary phone becomes "Telefone atual 1" and the WhatsApp phone
                    // "Telefone atual 2".
                    t++;
                }

                if (enderecos.foneSecundario != null && !enderecos.foneSecundario.isEmpty()) {
                    GuiaReportarErroEntity.InfoCorrecoes reportarErroEntity = new GuiaReportarErroEntity.InfoCorrecoes(Integer.parseInt(enderecos.id), "Telefone atual " + t);
                    createReportarErro("Telefone incorreto: " + enderecos.foneSecundario, reportarErroEntity, mLlCampos, false);
                    t++;
                }

                if (enderecos.foneWhatsapp != null && !enderecos.foneWhatsapp.isEmpty()) {
                    GuiaReportarErroEntity.InfoCorrecoes reportarErroEntity = new GuiaReportarErroEntity.InfoCorrecoes(Integer.parseInt(enderecos.id), "Telefone atual " + t);
                    createReportarErro("Telefone incorreto: " + enderecos.foneWhatsapp, reportarErroEntity, mLlCampos, false);
                }

                GuiaReportarErroEntity.InfoCorrecoes reportarErroEntity = new GuiaReportarErroEntity.InfoCorrecoes(Integer.parseInt(enderecos.id), "Endereco atual");
                // Passing true shows the bottom divider only on the address row, which closes each
                // address's group of rows.
                createReportarErro("Endereço incorreto: " + enderecos.getEderecoFormatado(), reportarErroEntity, mLlCampos, true);

            }
        }
    }

    /**
     * Builds a tint list in which the checked state maps to checkedColor and every other state to
     * uncheckedColor.
     */
    public void setCheckBoxColor(CheckBox checkbox, int checkedColor, int uncheckedColor) {
        // ColorStateList uses the first state set that matches. The empty set matches every state,
        // so it has to stay last or the checked color would never apply.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}  // unchecked
        };

        int blueColor = checkedColor;
        int grayColor = uncheckedColor;
        int[] colors = new int[]{
                blueColor,
                grayColor
        };

        CompoundButtonCompat.setButtonTintList(checkbox, new ColorStateList(states, colors));
    }

    /**
     * Inflates one checkbox row and appends it to llCampos. Text that is null or empty adds no
     * row. The InfoCorrecoes tag is the only link salvar has between a row and what it reports.
     */
    private void createReportarErro(String texto, GuiaReportarErroEntity.InfoCorrecoes checkTag, LinearLayout llCampos, boolean isLast) {
        if (!TextUtils.isEmpty(texto)) {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout view = (LinearLayout) li.inflate(R.layout.layout_reportar_erro, null, false);

            CheckBox checkBox = (CheckBox) view.findViewById(R.id.chk);
            checkBox.setTag(checkTag);
            checkBox.setText(texto);

            View viewDisabled = view.findViewById(R.id.divider_bottom);
            viewDisabled.setVisibility(isLast ? View.VISIBLE : View.GONE);
            llCampos.addView(view);
        }
    }

    private void salvar() {
        // With no rows built, for example when neither extra was present, sending does nothing.
        if (mLlCampos == null || mLlCampos.getChildCount() == 0) {
            return;
        }

        if (mGuia != null) {
            GuiaReportarErroEntity request = new GuiaReportarErroEntity(mGuia);
            CheckBox checkbox;
            for (int i = 0; i < mLlCampos.getChildCount(); i++) {
                View rowView = mLlCampos.getChildAt(i);
                checkbox = (CheckBox) rowView.findViewById(R.id.chk);
                if (checkbox != null && checkbox.isChecked()) {
                    // Each child row holds one checkbox, whose tag is copied into the request only
                    // when it is checked.
                    request.infoCorrecoes.add((GuiaReportarErroEntity.InfoCorrecoes) checkbox.getTag());
                }
            }

            if (request.infoCorrecoes.size() > 0) {
                mGlobals.openProgressDialog(this, null, getString(R.string.wait));
                // The "guia" request is posted together with the login hash held in Globals.
                mGlobals.mSyncService.postGuiaMedicoNacionalReportarErroPrestador(Globals.hashLogin, request, new Callback<PostOkEntity>() {
                    @Override
                    public void success(PostOkEntity entity, Response response) {
                        mGlobals.closeProgressDialog();
                        // Only Result 1 shows the warning with TAG_END and this activity as
                        // callback, so only success closes the screen. Other results show the
                        // server message and keep the selections.
                        if (entity.Result == 1) {
                            new ShowWarningMessage(GuiaReportarErroActivity.this, entity.Message, TAG_END, GuiaReportarErroActivity.this);
                        } else {
                            new ShowWarningMessage(GuiaReportarErroActivity.this, entity.Message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        mGlobals.closeProgressDialog();
                        mGlobals.showMessageService(GuiaReportarErroActivity.this, retrofitError);
                    }
                });

            } else {
                // In the "guia" branch, sending with nothing checked asks the user to select an
                // item.
                new ShowWarningMessage(GuiaReportarErroActivity.this, getString(R.string.selecione_um_item));
            }
        } else {
            GuiaMedicoReportarErroV3Entity request = new GuiaMedicoReportarErroV3Entity(mData);
            // The V3 request also needs the provider id as an int, parsed from the V3 data.
            request.idPrestador = Integer.parseInt(mData.idPrestador);
            CheckBox checkbox;
            for (int i = 0; i < mLlCampos.getChildCount(); i++) {
                View rowView = mLlCampos.getChildAt(i);
                checkbox = (CheckBox) rowView.findViewById(R.id.chk);
                if (checkbox != null && checkbox.isChecked()) {
                    // Each checked tag becomes an EnderecosIncorretos built from its address id
                    // and its label.
                    request.enderecosIncorretos.add(new GuiaMedicoReportarErroV3Entity.EnderecosIncorretos(((GuiaReportarErroEntity.InfoCorrecoes) checkbox.getTag()).indice, ((GuiaReportarErroEntity.InfoCorrecoes) checkbox.getTag()).itemCorrecao));
                }
            }

            // In the V3 branch nothing is sent and no message is shown when no box is checked.
            if (request.enderecosIncorretos.size() > 0) {
                mGlobals.openProgressDialog(this, null, getString(R.string.wait));
                mGlobals.mSyncService.postGuiaMedicoReportarErroPrestador(request, new Callback<PostOkEntity>() {
                    @Override
                    public void success(PostOkEntity entity, Response response) {
                        mGlobals.closeProgressDialog();
                        if (entity.Result == 1) {
                            new ShowWarningMessage(GuiaReportarErroActivity.this, entity.Message, TAG_END, GuiaReportarErroActivity.this);
                        } else {
                            new ShowWarningMessage(GuiaReportarErroActivity.this, entity.Message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        mGlobals.closeProgressDialog();
                        mGlobals.showMessageService(GuiaReportarErroActivity.this, retrofitError);
                    }
                });

            }
        }


    }


    @Override
    public void onShowWarningMessage(int _tag, Object _data) {
        // Only the success warning (TAG_END) leaves the screen.
        if (_tag == TAG_END) {
            onBackPressed();
        }
    }

    @Override
    public void onShowWarningCopy(int _tag, Object _data) {

    }

    @Override
    public void onShowWarningShare(int _tag, Object _data) {

    }

}
