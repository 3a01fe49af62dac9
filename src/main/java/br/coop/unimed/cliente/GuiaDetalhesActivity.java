/*
 * Shows the details of one provider from the medical guide. onCreate reads the provider from the
 * launching intent into mGuia, then init builds the screen by appending label and value rows to
 * two vertical layouts: one for general fields, and one that repeats a block per address.
 * setTexto, createListLabel, createList and createListTitulo inflate and add those rows, and
 * createBotoes adds phone and map buttons to each address block. A phone tap opens WhatsApp or
 * starts a call through startLigacao. When an address has several phones, a list dialog is opened
 * with this activity as its caller, and onShowSelectedIndex reads the phone list back from its
 * objData.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.GuiaConsultaResponseAdapter;
import br.coop.unimed.cliente.dialog.UrgenciaEmergenciaDialog;
import br.coop.unimed.cliente.entity.GuiaConsultaEntity;
import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador;
import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos;
import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone;
import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity.InfoEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowDialogListCaller;
import br.coop.unimed.cliente.helper.Phone;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowDialogListIcon;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import com.devs.vectorchildfinder.VectorChildFinder;
import com.devs.vectorchildfinder.VectorDrawableCompat;

import java.util.List;

public class GuiaDetalhesActivity extends ProgressAppCompatActivity implements IShowDialogListCaller {
    /**
     * Provider shown on this screen. It is set once in onCreate and then read by init, by the menu
     * handlers and by the map button.
     */
    private GuiaMedicoPrestador mGuia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_detalhe, 0);
        // The shared detail layout has a favourite star, which is hidden on this screen.
        findViewById(R.id.image_favorito).setVisibility(View.GONE);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The "guia" extra holds a serializable GuiaMedicoPrestador; the favourites hand on a
            // GuiaConsultaEntity.Data under "detalhes" instead. Without extras, mGuia stays null, no
            // analytics event is logged, and init() fills in nothing.
            mGuia = getIntent().hasExtra("detalhes") ? new GuiaMedicoPrestador((GuiaConsultaEntity.Data) getIntent().getSerializableExtra("detalhes"))
                    : (GuiaMedicoPrestador) getIntent().getExtras().getSerializable("guia");
            // Logs a success analytics event each time the screen opens with extras, whichever
            // extra supplied the provider.
            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                    getResources().getString(R.string.action), getResources().getString(R.string.guia_medico_click_nome_prestador), true, GuiaDetalhesActivity.this);
        }
        // init runs even when no extras arrived; its null check then leaves every view unfilled.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action_planos and action_erro items of this menu are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.guia_detalhes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_planos) {
            Intent it = new Intent(this, GuiaPlanosAtendidosActivity.class);
            // The plans screen receives the provider's origin Unimed code and provider id, not the
            // whole object.
            it.putExtra("unimedId", mGuia.prestador.codUnimedOrigem);
            it.putExtra("prestadorId", mGuia.prestador.id);
            startActivity(it);
            return true;
        } else if (id == R.id.action_erro) {
            Intent it = new Intent(this, GuiaReportarErroActivity.class);
            // The error report receives only the prestador part of mGuia, still under the key
            // "guia".
            it.putExtra("guia", mGuia.prestador);
            startActivity(it);
            return true;
        }
        // Any other item, such as the toolbar's up arrow, goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void init() {

        // With no provider, the inflated layout is left as it is.
        if (mGuia != null) {
            LinearLayout llCampos = findViewById(R.id.ll_campos);
            LinearLayout llEnderecos = findViewById(R.id.ll_enderecos);

            TextView txtNome = findViewById(R.id.txt_nome);

            txtNome.setText(mGuia.prestador.nomePrestador);
            ImageView imgUnimed = findViewById(R.id.img_unimed);
            final ImageView imgUrgEmergecia = findViewById(R.id.img_urg_emergencia);

            // The listener is attached whether or not the icon ends up visible.
            imgUrgEmergecia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrgenciaEmergenciaDialog.newInstance().show(getSupportFragmentManager(), "UrgenciaEmergenciaDialog");

                }
            });

            // Without flags, both icons are hidden.
            if (mGuia.prestador.flags != null) {
                // This flag must equal "S" exactly, so "s" hides the Unimed icon, while the
                // emergency flag below is compared ignoring case.
                if (mGuia.prestador.flags.iconeRecursoUnimed.equals("S")) {

                    imgUnimed.setVisibility(View.VISIBLE);
                } else {
                    imgUnimed.setVisibility(View.GONE);
                }

                if (mGuia.prestador.flags.iconeUrgenciaEmergencia.equalsIgnoreCase("S")) {
                    // Tints the vector path named "path" red before showing the icon. Any
                    // exception is swallowed, so the icon then keeps whatever visibility the
                    // layout gave it.
                    try {
                        VectorChildFinder vector = new VectorChildFinder(GuiaDetalhesActivity.this, R.drawable.ic_urgencia_emergencia, imgUrgEmergecia);
                        VectorDrawableCompat.VFullPath path = vector.findPathByName("path");
                        path.setFillColor(getResources().getColor(R.color.background_color_red));
                        imgUrgEmergecia.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {

                    }
                } else {
                    imgUrgEmergecia.setVisibility(View.GONE);
                }
            } else {
                imgUrgEmergecia.setVisibility(View.GONE);
                imgUnimed.setVisibility(View.GONE);
            }
            GuiaConsultaResponseAdapter.createListQualificacao(this, mGuia.prestador.qualificacoes, findViewById(R.id.ll_qualificacao));
            // Each setTexto call below adds nothing when its value is empty, so fields the
            // provider lacks leave no stray label.
            setTexto(getString(R.string.razao_social), null, mGuia.prestador.razaoSocial, llCampos, true);
            // The CNPJ row appears only when cpfCnpj is longer than 12 characters and the provider
            // type is null or has a code other than "1" and "5". For example, an 11-digit value
            // fails the length test, while a 14-digit value with type code "2" is shown.
            if(!TextUtils.isEmpty(mGuia.prestador.cpfCnpj) && mGuia.prestador.cpfCnpj.length() > 12  && (mGuia.prestador.tipoPrestador == null || (!mGuia.prestador.tipoPrestador.codigo.equals("1") &&  !mGuia.prestador.tipoPrestador.codigo.equals("5")))) {
                setTexto(getString(R.string.cnpj_), null, mGuia.prestador.cpfCnpj, llCampos, true);
            }
            setTexto(getString(R.string.area_atuacao), null, mGuia.prestador.areaAtuacaoFormatada, llCampos, true);
            setTexto(getString(R.string.diretor_tecnico), null, mGuia.prestador.diretorTecnico, llCampos, true);
            setTexto(getString(R.string.unimed_credenciada), null, mGuia.prestador.unimedCredenciada, llCampos, true);
            setTexto(getString(R.string.dados_atualizados_em), null, mGuia.prestador.dataAtualizacao, llCampos, true);
            // Passes the list with empty text, so createList renders one row per certificate's
            // nome.
            setTexto(getString(R.string.titulacoes_certificados), mGuia.prestador.titulacoesCertificacoes, "", llCampos, true);
            // A null perfilAssistencial becomes "", which setTexto skips.
            setTexto(getString(R.string.perfil_assistencial), null, mGuia.prestador.perfilAssistencial != null ? mGuia.prestador.perfilAssistencial.nome : "", llCampos, true);

            setTexto(getString(R.string.tipo_prestador), null, mGuia.prestador.tipoPrestador != null ? mGuia.prestador.tipoPrestador.nome : "", llCampos, true);
            setTexto(getString(R.string.observacao), null, !TextUtils.isEmpty(mGuia.prestador.observacao) ? mGuia.prestador.observacao : "", llCampos, true);

            // For each address, appends in order: the network-type title, establishment type,
            // services, specialties, address, distance, email and finally the buttons.
            for (Enderecos enderecos : mGuia.prestador.enderecos) {

                if (enderecos.tipoRedeCredenciada != null)
                    createListTitulo(enderecos.tipoRedeCredenciada.nome, llEnderecos);

                // Establishment type and specialties come from the provider, not the address, so
                // they repeat in every address block.
                if (mGuia.prestador.tipoPrestador != null)
                    setTexto(getString(R.string.tipo_estabelecimento), null, mGuia.prestador.tipoPrestador.nome, llEnderecos, true);

                if (enderecos.gruposServicoFormatados != null)
                    setTexto(getString(R.string.servicos_s), null, enderecos.gruposServicoFormatados, llEnderecos, true);

                setTexto(getString(R.string.especialidade_s), null, mGuia.prestador.especialidadesFormatadas, llEnderecos, true);

                setTexto(getString(R.string.endereco_s), null, enderecos.enderecoFormatado, llEnderecos, true);

                setTexto(getString(R.string.distancia), null, enderecos.distanciaFormatada, llEnderecos, true);
                // getEmail turns the address's e-mail list into one string; an empty result drops
                // the row.
                setTexto(getString(R.string.email_s), null, GuiaConsultaResponseAdapter.getEmail(enderecos.emails), llEnderecos, true);

                createBotoes(enderecos, llEnderecos);
            }
        }
    }

    /**
     * Adds a label followed by its value, but only when texto is non-empty or lista has entries.
     * Otherwise nothing is added, not even the label.
     */
    private void setTexto(String titulo, List<InfoEntity> lista, String texto, LinearLayout llFatherTarget, boolean padding) {
        // When both texto and lista are given, createList shows only texto.
        if (!TextUtils.isEmpty(texto) || (lista != null && lista.size() > 0)) {
            createListLabel(titulo, llFatherTarget, padding);
            createList(lista, texto, llFatherTarget, padding);
        }
    }

    /**
     * Builds value rows: one row for targetString when it is non-empty, otherwise one row per
     * entry's nome. When padding is set, each row gets 10 on the left and right and 5 at the
     * bottom.
     */
    private void createList(List<InfoEntity> lista, String targetString, LinearLayout llTarget, boolean padding) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (!TextUtils.isEmpty(targetString)) {
            LinearLayout llValues = (LinearLayout) inflater.inflate(R.layout.layout_value, null, false);
            if (padding)
                llValues.setPadding(
                        getResources().getDimensionPixelOffset(R.dimen.padding_10),
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.padding_10),
                        getResources().getDimensionPixelOffset(R.dimen.padding_5)

                );
            TextView txtValor = (TextView) llValues.findViewById(R.id.txt_value);
            RelativeLayout rlEndereco = (RelativeLayout) llValues.findViewById(R.id.rl_endereco);
            // The shared value layout also holds an address block, which is hidden because only
            // plain text is shown.
            rlEndereco.setVisibility(View.GONE);
            txtValor.setText(targetString);
            txtValor.setVisibility(View.VISIBLE);
            llTarget.addView(llValues);
        } else {
            if (lista != null && lista.size() > 0) {
                for (int i = 0; i <= lista.size() - 1; i++) {
                    InfoEntity dado = lista.get(i);
                    LinearLayout llValues = (LinearLayout) inflater.inflate(R.layout.layout_value, null, false);
                    if (padding)
                        llValues.setPadding(
                                getResources().getDimensionPixelOffset(R.dimen.padding_10),
                                0,
                                getResources().getDimensionPixelOffset(R.dimen.padding_10),
                                getResources().getDimensionPixelOffset(R.dimen.padding_5)
                        );
                    TextView txtValor = (TextView) llValues.findViewById(R.id.txt_value);
                    RelativeLayout rlEndereco = (RelativeLayout) llValues.findViewById(R.id.rl_endereco);
                    rlEndereco.setVisibility(View.GONE);
                    txtValor.setText(dado.nome);
                    txtValor.setVisibility(View.VISIBLE);
                    llTarget.addView(llValues);
                }
            }
        }
    }

    /**
     * Padding here is horizontal only, so the label sits directly on top of its first value row,
     * which carries the bottom gap.
     */
    private void createListLabel(String label, LinearLayout llTarget, boolean padding) {
        if (!TextUtils.isEmpty(label)) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            LinearLayout llLabel = (LinearLayout) inflater.inflate(R.layout.layout_label, null, false);
            if (padding)
                llLabel.setPadding(
                        getResources().getDimensionPixelOffset(R.dimen.padding_10),
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.padding_10),
                        0
                );
            TextView txtLabel = (TextView) llLabel.findViewById(R.id.txt_label);
            txtLabel.setText(label);

            llTarget.addView(llLabel);
        }
    }

    /**
     * Section title for an address block. It is always padded like a value row, and an empty title
     * adds nothing.
     */
    private void createListTitulo(String titulo, LinearLayout llTarget) {
        if (!TextUtils.isEmpty(titulo)) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            LinearLayout llTitulo = (LinearLayout) inflater.inflate(R.layout.layout_title, null, false);

            llTitulo.setPadding(
                    getResources().getDimensionPixelOffset(R.dimen.padding_10),
                    0,
                    getResources().getDimensionPixelOffset(R.dimen.padding_10),
                    getResources().getDimensionPixelOffset(R.dimen.padding_5)
            );

            TextView txtTitulo = (TextView) llTitulo.findViewById(R.id.txt_titulo);
            txtTitulo.setText(titulo);

            llTarget.addView(llTitulo);
        }
    }

    /**
     * The buttons row is added only when the address has at least one phone, so an address without
     * phones also gets no map button.
     */
    private void createBotoes(Enderecos enderecos, LinearLayout llEnderecos) {
        if (enderecos.fonesWhatsApp != null && enderecos.fonesWhatsApp.size() > 0) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            LinearLayout llBotoes = (LinearLayout) inflater.inflate(R.layout.layout_guia_botoes, null, false);


            llBotoes.setPadding(
                    0,
                    0,
                    0,
                    getResources().getDimensionPixelOffset(R.dimen.padding_10)
            );

            LinearLayout llTelefone = (LinearLayout) llBotoes.findViewById(R.id.ll_telefone);
            // The address is stored as the tag so that the click listener reads it back from the
            // view.
            llTelefone.setTag(enderecos);
            TextView txtTelefone = (TextView) llBotoes.findViewById(R.id.txt_telefone);
            // The button shows the first phone's number, and switches to the WhatsApp icon when
            // that phone has a whatsApp value.
            txtTelefone.setText(enderecos.fonesWhatsApp.get(0).numero);
            if (!TextUtils.isEmpty(enderecos.fonesWhatsApp.get(0).whatsApp)) {
                ImageView imgWhatsapp = (ImageView) llBotoes.findViewById(R.id.img_telefone);
                imgWhatsapp.setImageResource(R.drawable.ic_whats_app);
            }

            llTelefone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Enderecos enderecos = (Enderecos) view.getTag();
                    if (enderecos != null && enderecos.fonesWhatsApp != null) {
                        // With several phones, a dialog lists each number with a WhatsApp or phone
                        // icon. The phone list is passed as data with id 0 for
                        // onShowSelectedIndex.
                        if (enderecos.fonesWhatsApp.size() > 1) {
                            int iIndex = 0;
                            CharSequence[] fonesList = new CharSequence[enderecos.fonesWhatsApp.size()];
                            int[] iconList = new int[enderecos.fonesWhatsApp.size()];

                            for (Telefone fones : enderecos.fonesWhatsApp) {
                                fonesList[iIndex] = fones.numero;
                                iconList[iIndex] = TextUtils.isEmpty(fones.whatsApp) ? R.drawable.ic_maps_local_phone : R.drawable.ic_whats_app;
                                iIndex++;
                            }
                            new ShowDialogListIcon(GuiaDetalhesActivity.this,
                                    getString(R.string.telefone_s),
                                    GuiaDetalhesActivity.this,
                                    fonesList,
                                    iconList,
                                    enderecos.fonesWhatsApp,
                                    0);
                        } else {
                            // With one phone, a non-empty whatsApp value opens WhatsApp; otherwise
                            // the number is called.
                            if (!TextUtils.isEmpty(enderecos.fonesWhatsApp.get(0).whatsApp)) {
                                Phone.openWhatsApp(GuiaDetalhesActivity.this,
                                        enderecos.fonesWhatsApp.get(0).whatsApp);
                            } else {
                                startLigacao(enderecos.fonesWhatsApp.get(0).numero);
                            }
                        }
                    }
                }
            });


            LinearLayout llMapa = (LinearLayout) llBotoes.findViewById(R.id.ll_mapa);
            llMapa.setTag(enderecos);

            llMapa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Enderecos enderecos = (Enderecos) view.getTag();
                    if (enderecos != null) {
                        Intent it = new Intent(GuiaDetalhesActivity.this, GuiaMapaActivity.class);
                        // The map screen receives the whole provider together with the chosen
                        // address.
                        it.putExtra("guia", mGuia);
                        it.putExtra("endereco", enderecos);
                        startActivity(it);
                    }
                }
            });

            // The buttons sit below the rows of the address they belong to.
            llEnderecos.addView(llBotoes);
        }
    }

    /**
     * Handles a pick from the phone dialog. objData is cast to the phone list built in
     * createBotoes. A valid index opens WhatsApp with the formatted whatsApp value, or calls the
     * tapped number when that value is empty. A null list or an index past its end also calls
     * clickedItem.
     */
    @Override
    public void onShowSelectedIndex(int iIndex, String clickedItem, Object objData, int iID) {
        List<Telefone> lstTelefones = (List<Telefone>) objData;

        if (lstTelefones != null && lstTelefones.size() >= 0 && lstTelefones.size() > iIndex) {
            Telefone telefone = lstTelefones.get(iIndex);
            if (null != telefone) {
                if (!TextUtils.isEmpty(telefone.whatsApp)) {
                    Phone.openWhatsApp(GuiaDetalhesActivity.this, Phone.format(telefone.whatsApp));
                } else {
                    startLigacao(clickedItem);
                }
            }
        } else {
            startLigacao(clickedItem);
        }
    }

    /**
     * Tries to dial the formatted number. When Phone.openPhone returns false, it picks the
     * phone-state permission to check: READ_PHONE_NUMBERS from Android 11 (API R) on,
     * READ_PHONE_STATE before that. If the permission is missing it is requested with code 0; if
     * it is already granted, a failure warning is shown.
     */
    private void startLigacao(String numero) {
        if (!Phone.openPhone(this, Phone.format(numero))) {

            String permissao = Manifest.permission.READ_PHONE_STATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                permissao = Manifest.permission.READ_PHONE_NUMBERS;

            if (!Globals.checkPermission(this, permissao))
                Globals.requestPermissions(this, new String[]{permissao}, 0);
            else
                new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
        }
    }
}
