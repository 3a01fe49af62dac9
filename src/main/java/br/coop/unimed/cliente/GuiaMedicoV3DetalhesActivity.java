/*
 * Shows the details of one provider from a medical guide, taken from the serialized "guia" extra.
 * onCreate stores that entity in mGuia and calls init, which fills three containers with rows it
 * inflates at run time. Those rows come from setTexto (a label and a value), createListTitulo
 * (section headings), createBotoes (contact buttons for each address) and createListQualificacao
 * (badge icons). Every section reads only the first entry of mGuia.Data. The options menu shares a
 * text summary, opens the list of accepted plans or opens an error report, and phone buttons go
 * through startLigacao.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import br.coop.unimed.cliente.dialog.RecursoProprioUnimedDialog;
import br.coop.unimed.cliente.dialog.UrgenciaEmergenciaDialog;
import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowDialogListCaller;
import br.coop.unimed.cliente.helper.Phone;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShareHelper;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import com.devs.vectorchildfinder.VectorChildFinder;

import java.util.List;

/**
 * Also implements IShowDialogListCaller, but its only callback is empty, so list-dialog selections
 * change nothing on this screen.
 */
public class GuiaMedicoV3DetalhesActivity extends ProgressAppCompatActivity implements IShowDialogListCaller {
    /**
     * The provider response read from the intent. It stays null when the intent has no extras, and
     * init then leaves the layout unfilled. The map button passes the whole object on to
     * GuiaMapaActivity.
     */
    private GuiaMedicoV3Entity.ResponseV3DetalheEntity mGuia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // This two-argument setContentView is the ProgressAppCompatActivity overload, not the
        // framework one.
        setContentView(R.layout.activity_guia_medico_v3_detalhe, 0);

        // The favourite icon from the shared detail layout is always hidden on this screen.
        findViewById(R.id.image_favorito).setVisibility(View.GONE);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The cast expects a ResponseV3DetalheEntity under the key "guia". A missing key gives
            // null, and init then skips all population.
            mGuia = (GuiaMedicoV3Entity.ResponseV3DetalheEntity) getIntent().getExtras().getSerializable("guia");
            // The analytics event fires only when extras were present, before the screen is
            // filled.
            Globals.logEventAnalytics(
                    getResources().getString(R.string.action_sucess),
                    getResources().getString(R.string.action),
                    getResources().getString(R.string.guia_medico_click_nome_prestador),
                    true,
                    this);
        }
        // Called even without extras; the mGuia null check inside init guards that case.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Uses the boolean overload that ProgressAppCompatActivity provides rather than the
        // framework's no-argument method.
        super.onBackPressed(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guia_detalhes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Shares the text built by getShareText, with the app name as the third argument.
        if (id == R.id.action_share) {
            ShareHelper.share(this, getShareText(), getString(R.string.app_name));
            return true;
        } else if (id == R.id.action_planos) {
            // The plans screen gets the origin Unimed code and the provider id of the first data
            // entry, under the keys "unimedId" and "prestadorId".
            Intent intent = new Intent(this, GuiaPlanosAtendidosActivity.class);
            intent.putExtra("unimedId",  mGuia.Data.get(0).cdUnimedOrigem);
            intent.putExtra("prestadorId",  mGuia.Data.get(0).idPrestador);
            startActivity(intent);
            return true;
        }  else if (id == R.id.action_erro) {
            Intent intent = new Intent(this, GuiaReportarErroActivity.class);
            // The error report gets the whole first data entry under "data", so that entry must
            // stay serializable for the extra.
            intent.putExtra("data",  mGuia.Data.get(0));
            startActivity(intent);
            return true;
        }
        // Menu ids not handled here, such as the toolbar home button, fall through to the
        // superclass.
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

    /**
     * Builds every dynamic section in a fixed order: name and badges, then the general fields,
     * then network changes, then one block per address. Rows are appended and never cleared, so
     * calling this twice would duplicate them.
     */
    private void init(){

        if (mGuia != null) {
            LinearLayout llCampos = (LinearLayout) findViewById(R.id.ll_campos);
            LinearLayout llEnderecos = (LinearLayout) findViewById(R.id.ll_enderecos);
            LinearLayout llMudancas = (LinearLayout) findViewById(R.id.ll_mudancas);

            TextView txtNome = (TextView) findViewById(R.id.txt_nome);
            txtNome.setText(mGuia.Data.get(0).nmPrestador);

            ImageView imgUnimed = (ImageView) findViewById(R.id.img_unimed);
            ImageView imgUrgEmergencia = (ImageView) findViewById(R.id.img_urg_emergencia);

            // Both icons open an explanatory dialog. The listeners are set whatever the flags say,
            // but they only matter once an icon is visible.
            imgUnimed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecursoProprioUnimedDialog.newInstance().show(getSupportFragmentManager(), "RecursoProprioUnimedDialog");
                }
            });
            imgUrgEmergencia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrgenciaEmergenciaDialog.newInstance().show(getSupportFragmentManager(), "UrgenciaEmergenciaDialog");
                }
            });
            // Without a flags object, both status icons are hidden. With one, each icon follows
            // its own flag.
            if(mGuia.Data.get(0).flags != null) {
                if (mGuia.Data.get(0).flags.flRecursoUnimed) {
                    imgUnimed.setVisibility(View.VISIBLE);
                } else {
                    imgUnimed.setVisibility(View.GONE);
                }
                if (mGuia.Data.get(0).flags.flUrgEmerg) {
                    try {
                        // Tints the vector path named "path" red before showing the icon. If
                        // VectorChildFinder throws, the exception is swallowed, the VISIBLE call
                        // is skipped and the icon keeps the visibility set in the layout.
                        VectorChildFinder vector = new VectorChildFinder(this, R.drawable.ic_main_new_urgencia_emergencia, imgUrgEmergencia);
                        vector.findPathByName("path").setFillColor(getResources().getColor(R.color.background_color_red));
                        imgUrgEmergencia.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                } else {
                    imgUrgEmergencia.setVisibility(View.GONE);
                }
            } else {
                imgUrgEmergencia.setVisibility(View.GONE);
                imgUnimed.setVisibility(View.GONE);
            }

            // Reuses the public static badge builder, which copes with null flags by hiding the
            // container.
            GuiaMedicoV3DetalhesActivity.createListQualificacao(this, mGuia.Data.get(0).flags, (LinearLayout) findViewById(R.id.ll_qualificacao));

            // Every setTexto call here passes a null list, so a row shows up only when its value
            // is non-empty. A null or empty razaoSocial adds nothing.
            setTexto(getString(R.string.razao_social), null, mGuia.Data.get(0).razaoSocial, llCampos, true, true);
            // The CNPJ row depends on razaoSocial being non-null, not on its own value. An empty
            // razaoSocial still lets a non-empty cpfCnpj through.
            if(mGuia.Data.get(0).razaoSocial != null)
                setTexto(getString(R.string.cnpj_), null,  mGuia.Data.get(0).cpfCnpj, llCampos, true, true);

            // The technical director row appears only with a non-empty name. conselhoProf, when
            // present, is appended straight after the name with no separator added here.
            if (mGuia.Data.get(0).diretorTecnico != null && mGuia.Data.get(0).diretorTecnico.length() > 0) {
                String texto = mGuia.Data.get(0).diretorTecnico;
                String texto1 = "";
                if (mGuia.Data.get(0).conselhoProf != null && mGuia.Data.get(0).conselhoProf.length() > 0) {
                    texto1 = texto + mGuia.Data.get(0).conselhoProf;
                } else {
                    texto1 = texto;
                }
                setTexto(getString(R.string.diretor_tecnico), null, texto1, llCampos, true, true);
            }
            setTexto(getString(R.string.unimed_credenciada), null,  mGuia.Data.get(0).unimedCredenciada, llCampos, true, true);
            setTexto(getString(R.string.dados_atualizados_em), null,  mGuia.Data.get(0).dtUltimaAtualizacao, llCampos, true, true);
            // A null type name becomes "", and setTexto then skips the row, just as it would skip
            // null.
            setTexto(getString(R.string.tipo_prestador), null,  mGuia.Data.get(0).tipoPrestadorNome != null ? mGuia.Data.get(0).tipoPrestadorNome : "", llCampos, true, true);
            setTexto(getString(R.string.observacao), null,  !TextUtils.isEmpty(mGuia.Data.get(0).observacao)? mGuia.Data.get(0).observacao : "", llCampos, true, true);

            // A null list hides the whole changes section. An empty but non-null list leaves the
            // container visible with no rows added.
            if(mGuia.Data.get(0).mudancaRede == null) {
                llMudancas.setVisibility(View.GONE);
            } else {
                for(GuiaMedicoV3Entity.MudancaRede mudanca : mGuia.Data.get(0).mudancaRede) {

                    // createListTitulo ignores an empty title. The detail row needs both subTitulo
                    // and detalhe, and its label uses the multi-line layout (labelSingleLine
                    // false).
                    createListTitulo(mudanca.titulo, llMudancas);
                    if(mudanca.subTitulo != null && mudanca.detalhe != null)
                        setTexto(mudanca.subTitulo, null, mudanca.detalhe, llMudancas, true, false);
                }
            }

            // Each address gets the same heading (the provider's tipoRede) and the same
            // provider-level type, specialties and areas. After those come its own services,
            // address, complement, distance and contact buttons. Two addresses therefore repeat
            // the provider rows twice.
            if(mGuia.Data.get(0).enderecos != null) {
                for (GuiaMedicoV3Entity.Enderecos endereco : mGuia.Data.get(0).enderecos) {
                    createListTitulo(mGuia.Data.get(0).tipoRede, llEnderecos);

                    if(mGuia.Data.get(0).tipoPrestadorNome != null){
                        setTexto(getString(R.string.tipo_estabelecimento), null, mGuia.Data.get(0).tipoPrestadorNome, llEnderecos, true, true);
                    }

                    if (endereco.getServicosFormatados() != null && endereco.getServicosFormatados().length() > 0) {
                        setTexto(getString(R.string.servicos_s), null, endereco.getServicosFormatados(), llEnderecos, true, true);
                    }
                    // getEspecialidadesFormatadas and getAreasFormatadas are called without a null
                    // check, so they are expected to return a string. An empty string suppresses
                    // the row.
                    if (mGuia.Data.get(0).getEspecialidadesFormatadas().length() > 0) {
                        setTexto(getString(R.string.especialidade_s), null, mGuia.Data.get(0).getEspecialidadesFormatadas(), llEnderecos, true, true);
                    }
                    if (mGuia.Data.get(0).getAreasFormatadas().length() > 0) {
                        setTexto(getString(R.string.area_s_atuacao), null, mGuia.Data.get(0).getAreasFormatadas(), llEnderecos, true, true);
                    }
                    setTexto(getString(R.string.endereco_s), null, endereco.getEderecoFormatado(), llEnderecos, true, true);

                    if(!TextUtils.isEmpty(endereco.complemento)){
                        setTexto(getString(R.string.complemento_dois_pontos), null, endereco.complemento, llEnderecos, true, true);
                    }
                    // The distance row is skipped by setTexto when the formatted value is empty.
                    setTexto(getString(R.string.distancia), null, endereco.getDistanciaFormatada(), llEnderecos, true, true);

                    createBotoes(endereco, llEnderecos);
                }
            }
        }
    }


    /**
     * Adds a label and then its value, but only when valor is non-empty. An empty valor drops the
     * label too, so no section ever shows a label without a value. listTextos is handed on
     * unchanged to createList.
     */
    private void setTexto(String label, List<GuiaConsultaResponseEntity.InfoEntity> listTextos, String valor, LinearLayout vgAdd, boolean paddingOnCreateLayout, boolean labelSingleLine){
        if (!TextUtils.isEmpty(valor)) {
            createListLabel(label, vgAdd, paddingOnCreateLayout, labelSingleLine);
            createList(listTextos, valor, vgAdd, paddingOnCreateLayout);
        }
    }

    /**
     * Inflates one layout_value row per value. A non-empty valor gives a single row. Otherwise
     * each entry of listInfo gives one row showing its nome, and a null or empty list adds
     * nothing.
     */
    private void createList(List<GuiaConsultaResponseEntity.InfoEntity> listInfo, String valor, LinearLayout vgAdd, boolean paddingOnCreateLayout){
        LayoutInflater layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        LinearLayout layout = null;
        TextView txtValue = null;
        RelativeLayout rlEndereco = null;

        if (!TextUtils.isEmpty(valor)) {
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_value, null, false);
            // With padding on, the row is inset by padding_10 on both sides and padding_5 below,
            // to line up with labels, which use the same side inset.
            if (paddingOnCreateLayout) {
                layout.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10),
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.padding_10),
                        getResources().getDimensionPixelOffset(R.dimen.padding_5));
            }
            txtValue = (TextView) layout.findViewById(R.id.txt_value);
            rlEndereco = (RelativeLayout) layout.findViewById(R.id.rl_endereco);
            // layout_value also holds an address block. It is hidden here so that only the plain
            // text value shows.
            rlEndereco.setVisibility(View.GONE);
            txtValue.setText(valor);
            txtValue.setVisibility(View.VISIBLE);

            vgAdd.addView(layout);
        } else {
            if (listInfo != null && listInfo.size() > 0) {

                for (int x = 0; x < listInfo.size(); x++) {

                    GuiaConsultaResponseEntity.InfoEntity info = listInfo.get(x);
                    layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_value, null, false);
                    if (paddingOnCreateLayout) {
                        layout.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10),
                                0,
                                getResources().getDimensionPixelOffset(R.dimen.padding_10),
                                getResources().getDimensionPixelOffset(R.dimen.padding_5));
                    }
                    txtValue = (TextView) layout.findViewById(R.id.txt_value);
                    rlEndereco = (RelativeLayout) layout.findViewById(R.id.rl_endereco);
                    rlEndereco.setVisibility(View.GONE);
                    txtValue.setText(info.nome);
                    txtValue.setVisibility(View.VISIBLE);

                    vgAdd.addView(layout);
                }
            }
        }
    }

    /**
     * Adds one label row and skips empty text. labelSingleLine picks between layout_label and
     * layout_label_multi, and only the change-history rows pass false.
     */
    private void createListLabel(String textoValor, LinearLayout vgAdd, boolean paddingOnCreateLayout, boolean labelSingleLine){
        LayoutInflater layoutInflater = null;
        LinearLayout layout = null;
        TextView txtLabel = null;
        if(!TextUtils.isEmpty(textoValor)) {
            layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            if(labelSingleLine) {
                layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_label, null, false);
            } else {
                layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_label_multi, null, false);
            }
            if (paddingOnCreateLayout) {
                // Labels get side padding only and no bottom padding, so the value row added next
                // sits directly under them.
                layout.setPadding(
                        getResources().getDimensionPixelOffset(R.dimen.padding_10),
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.padding_10),
                        0);
            }
            txtLabel = (TextView)layout.findViewById(R.id.txt_label);
            txtLabel.setText(textoValor);

            vgAdd.addView(layout);
        }
    }

    /**
     * Adds a section heading and skips empty titles. Unlike labels and values, headings always get
     * side padding and a bottom gap of padding_5.
     */
    private void createListTitulo(String textoTitulo, LinearLayout vgAdd){
        LayoutInflater layoutInflater = null;
        LinearLayout layout = null;
        TextView txtTitulo = null;
        if(!TextUtils.isEmpty(textoTitulo)) {
            layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_title, null, false);
            layout.setPadding(
                    getResources().getDimensionPixelOffset(R.dimen.padding_10),
                    0,
                    getResources().getDimensionPixelOffset(R.dimen.padding_10),
                    getResources().getDimensionPixelOffset(R.dimen.padding_5));
            txtTitulo = (TextView)layout.findViewById(R.id.txt_titulo);
            txtTitulo.setText(textoTitulo);
            vgAdd.addView(layout);
        }
    }

    /**
     * Adds one layout_guia_botoes row for an address, filling its slots (phone, secondary,
     * WhatsApp, site) according to which contacts exist, plus the map button. Each listener reads
     * the address back from its view's tag.
     */
    private void createBotoes(GuiaMedicoV3Entity.Enderecos endereco, LinearLayout vgAdd){
        // Returns before inflating anything when all three phone fields are null or empty. In that
        // case no site or map button is added, even if a site exists.
        if((endereco.fonePrincipal == null || endereco.fonePrincipal.isEmpty()) &&
                (endereco.foneSecundario == null || endereco.foneSecundario.isEmpty()) &&
                (endereco.foneWhatsapp == null || endereco.foneWhatsapp.isEmpty())) return;

        LayoutInflater layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_guia_botoes, null, false);
        LinearLayout ll = null;
        TextView txt = null;
        ImageView img = null;

        // Each contact takes the first button slot not used by the previous ones
        if(endereco.fonePrincipal != null && !endereco.fonePrincipal.isEmpty()) {
            // Any contact present adds a padding_10 bottom gap to the row. Later branches set the
            // same value again, so the order of these calls does not matter.
            layout.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.padding_10));
            ll = (LinearLayout) layout.findViewById(R.id.ll_telefone);
            ll.setTag(endereco);
            ll.setVisibility(View.VISIBLE);
            txt = (TextView) layout.findViewById(R.id.txt_telefone);
            txt.setText(endereco.fonePrincipal);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuiaMedicoV3Entity.Enderecos endereco = (GuiaMedicoV3Entity.Enderecos) v.getTag();
                    if (endereco != null && !endereco.fonePrincipal.isEmpty()) {
                        startLigacao(endereco.fonePrincipal);
                    }
                }
            });
        }
        if(endereco.foneSecundario != null && !endereco.foneSecundario.isEmpty()) {
            layout.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.padding_10));
            // The secondary number moves into the first slot when there is no main number. For
            // example, only foneSecundario set gives ll_telefone with that number, and
            // ll_telefone_secundario stays as the layout has it.
            if(endereco.fonePrincipal != null && !endereco.fonePrincipal.isEmpty()) {
                ll = (LinearLayout) layout.findViewById(R.id.ll_telefone_secundario);
                txt = (TextView) layout.findViewById(R.id.txt_telefone_secundario);
            } else {
                ll = (LinearLayout) layout.findViewById(R.id.ll_telefone);
                txt = (TextView) layout.findViewById(R.id.txt_telefone);
            }

            ll.setTag(endereco);
            ll.setVisibility(View.VISIBLE);
            txt.setText(endereco.foneSecundario);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuiaMedicoV3Entity.Enderecos endereco = (GuiaMedicoV3Entity.Enderecos) v.getTag();
                    if (endereco != null && !endereco.foneSecundario.isEmpty()) {
                        startLigacao(endereco.foneSecundario);
                    }
                }
            });
        }
        if(endereco.foneWhatsapp != null && !endereco.foneWhatsapp.isEmpty()) {
            layout.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.padding_10));
            // The WhatsApp slot depends on the phones already placed. With a secondary number it
            // goes in ll_telefone_whats. With only a main number it goes in
            // ll_telefone_secundario. With no phone at all it goes in ll_telefone. Its icon is
            // replaced by the WhatsApp drawable in every case.
            if((endereco.fonePrincipal != null && !endereco.fonePrincipal.isEmpty()) ||
                    (endereco.foneSecundario != null && !endereco.foneSecundario.isEmpty())) {
                if(endereco.foneSecundario != null && !endereco.foneSecundario.isEmpty()) {
                    ll = (LinearLayout) layout.findViewById(R.id.ll_telefone_whats);
                    txt = (TextView) layout.findViewById(R.id.txt_telefone_whats);
                    img = (ImageView)layout.findViewById(R.id.img_telefone_whats);
                } else {
                    ll = (LinearLayout) layout.findViewById(R.id.ll_telefone_secundario);
                    txt = (TextView) layout.findViewById(R.id.txt_telefone_secundario);
                    img = (ImageView)layout.findViewById(R.id.img_telefone_secundario);
                }
            } else {
                ll = (LinearLayout) layout.findViewById(R.id.ll_telefone);
                txt = (TextView) layout.findViewById(R.id.txt_telefone);
                img = (ImageView)layout.findViewById(R.id.img_telefone);
            }
            ll.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.ic_whats_app);
            ll.setTag(endereco);
            txt.setText(endereco.foneWhatsapp);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuiaMedicoV3Entity.Enderecos endereco = (GuiaMedicoV3Entity.Enderecos) v.getTag();
                    if (endereco != null && !endereco.foneWhatsapp.isEmpty()) {
                        Phone.openWhatsApp(GuiaMedicoV3DetalhesActivity.this, endereco.foneWhatsapp);
                    }
                }
            });
        }
        // The site slot depends on which phones were placed. For example, main plus WhatsApp with
        // no secondary sends the site to ll_telefone_whats, and all three numbers send it to
        // ll_site. Its text is the fixed "open site" string, not the URL.
        if(endereco.site != null && !endereco.site.isEmpty()) {
            layout.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.padding_10));
            if((endereco.fonePrincipal != null && !endereco.fonePrincipal.isEmpty()) ||
                    (endereco.foneSecundario != null && !endereco.foneSecundario.isEmpty())) {
                if(endereco.foneSecundario != null && !endereco.foneSecundario.isEmpty()) {
                    if(endereco.foneWhatsapp != null && !endereco.foneWhatsapp.isEmpty()){
                        ll = (LinearLayout) layout.findViewById(R.id.ll_site);
                        txt = (TextView) layout.findViewById(R.id.txt_site);
                        img = (ImageView)layout.findViewById(R.id.img_site);
                    } else {
                        ll = (LinearLayout) layout.findViewById(R.id.ll_telefone_whats);
                        txt = (TextView) layout.findViewById(R.id.txt_telefone_whats);
                        img = (ImageView)layout.findViewById(R.id.img_telefone_whats);
                    }
                } else if(endereco.foneWhatsapp != null && !endereco.foneWhatsapp.isEmpty()) {
                    ll = (LinearLayout) layout.findViewById(R.id.ll_telefone_whats);
                    txt = (TextView) layout.findViewById(R.id.txt_telefone_whats);
                    img = (ImageView)layout.findViewById(R.id.img_telefone_whats);
                } else {
                    ll = (LinearLayout) layout.findViewById(R.id.ll_telefone_secundario);
                    txt = (TextView) layout.findViewById(R.id.txt_telefone_secundario);
                    img = (ImageView)layout.findViewById(R.id.img_telefone_secundario);
                }
            } else if(endereco.foneWhatsapp != null && !endereco.foneWhatsapp.isEmpty()) {
                ll = (LinearLayout) layout.findViewById(R.id.ll_telefone_secundario);
                txt = (TextView) layout.findViewById(R.id.txt_telefone_secundario);
                img = (ImageView)layout.findViewById(R.id.img_telefone_secundario);
            } else {
                ll = (LinearLayout) layout.findViewById(R.id.ll_telefone);
                txt = (TextView) layout.findViewById(R.id.txt_telefone);
                img = (ImageView)layout.findViewById(R.id.img_telefone);
            }
            ll.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.ic_informacoes);
            ll.setTag(endereco);
            txt.setText(getString(R.string.abrir_site));
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuiaMedicoV3Entity.Enderecos endereco = (GuiaMedicoV3Entity.Enderecos) v.getTag();
                    if (endereco != null && !endereco.site.isEmpty()) {
                        if(!(endereco.site.startsWith("http://") || endereco.site.startsWith("https://"))) {
                            endereco.site = "http://" + endereco.site;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(endereco.site));
                        startActivity(intent);
                    }
                }
            });
        }

        // The map slot is always wired, but its visibility is never changed here, so whether it
        // shows depends on the layout. It opens GuiaMapaActivity with the whole provider and the
        // address that was tapped.
        ll = (LinearLayout) layout.findViewById(R.id.ll_mapa);
        ll.setTag(endereco);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuiaMedicoV3Entity.Enderecos endereco = (GuiaMedicoV3Entity.Enderecos) v.getTag();
                if (endereco != null) {
                    Intent intent = new Intent(GuiaMedicoV3DetalhesActivity.this, GuiaMapaActivity.class);
                    intent.putExtra("guia", mGuia);
                    intent.putExtra("endereco", endereco);
                    startActivity(intent);
                }
            }
        });
        // The button row is appended last, after the address's text rows in the same container.
        vgAdd.addView(layout);
    }

    /**
     * Tries to dial the formatted number. Phone.openPhone reports through its boolean whether a
     * phone app was opened.
     */
    private void startLigacao(String numero) {
        boolean isPhoneOpen = Phone.openPhone(this, Phone.format(numero));

        if (!isPhoneOpen) {
            // On API level 30 (R) and later, READ_PHONE_NUMBERS is checked; on older versions,
            // READ_PHONE_STATE is.
            String readService = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? Manifest.permission.READ_PHONE_NUMBERS
                    : Manifest.permission.READ_PHONE_STATE;

            // When the permission is missing, it is requested with request code 0 and the warning
            // is skipped. The warning appears only when the call failed even though the permission
            // is granted.
            if (!Globals.checkPermission(this, readService)) {
                Globals.requestPermissions(this, new String[]{readService}, 0);
                return;
            }

            new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
        }
    }


    @Override
    public void onShowSelectedIndex(int position, String text, Object item, int code) {

    }

    /**
     * Builds the share text from the fixed guide title, the provider name, the primary specialty
     * and each address numbered from 1. A phone line is added only when that address has a main
     * number. The council and specialty register are appended right after the name or specialty
     * they follow, with no separator, and blocks are split by blank lines.
     */
    private String getShareText() {
        String text = getResources().getString(R.string.guia_medico_nacional_unimed);
        if(mGuia.Data.get(0).nmPrestador != null && mGuia.Data.get(0).nmPrestador.length() > 0) {
            text += "\n\n" + getResources().getString(R.string.prestador) + ": " + mGuia.Data.get(0).nmPrestador;
            if (mGuia.Data.get(0).conselhoProf != null && mGuia.Data.get(0).conselhoProf.length() > 0) {
                text += mGuia.Data.get(0).conselhoProf;
            }
        }
        if(mGuia.Data.get(0).espPrim != null && mGuia.Data.get(0).espPrim.length() > 0) {
            text += "\n\n" + getResources().getString(R.string.especialidade) + ": " + mGuia.Data.get(0).espPrim;
            if (mGuia.Data.get(0).rceEspecPrim != null && mGuia.Data.get(0).rceEspecPrim.length() > 0) {
                text += mGuia.Data.get(0).rceEspecPrim;
            }
        }
        // The counter numbers addresses in list order. Three addresses produce labels ending in 1,
        // 2 and 3.
        int x = 1;
        if (mGuia.Data.get(0).enderecos != null) {
            for (GuiaMedicoV3Entity.Enderecos endereco : mGuia.Data.get(0).enderecos) {
                text += "\n\n" + getResources().getString(R.string.endereco_sem_dois_pontos) + " " + x + ": " + endereco.getEderecoFormatado();
                if (endereco.fonePrincipal != null && endereco.fonePrincipal.length() > 0) {
                    text += "\n\n" + getResources().getString(R.string.telefone) + ": " + endereco.fonePrincipal;
                }
                x++;
            }
        }

        return text;
    }

    /**
     * Rebuilds a badge row from the ten qualification flags in a fixed order, adding one
     * layout_qualificacao icon per true flag. Views are removed first, so repeated calls replace
     * badges instead of piling them up. Null flags, or all ten false, leave the container hidden.
     */
    public static void createListQualificacao(Context context, GuiaMedicoV3Entity.Flags flags, LinearLayout vgAdd){
        LayoutInflater layoutInflater = null;
        LinearLayout layout = null;
        ImageView img = null;

        vgAdd.removeAllViews();

        if(flags == null) {
            vgAdd.setVisibility(View.GONE);
            return;
        }

        vgAdd.setVisibility(View.VISIBLE);
        layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Set by any true flag. It lets the container be hidden again after being made visible
        // above when no badge was added.
        boolean isQualificado = false;

        if(flags.flProgAcreditacao) {
            isQualificado = true;
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
            img = (ImageView)layout.findViewById(R.id.img_qualificacao);
            img.setImageResource(R.drawable.ic_qualificacao_a);
            vgAdd.addView(layout);
        }
        if(flags.flDoutoradoPosDoutorado) {
            isQualificado = true;
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
            img = (ImageView)layout.findViewById(R.id.img_qualificacao);
            img.setImageResource(R.drawable.ic_qualificacao_d);
            vgAdd.addView(layout);
        }
        if(flags.flEspecialista) {
            isQualificado = true;
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
            img = (ImageView)layout.findViewById(R.id.img_qualificacao);
            img.setImageResource(R.drawable.ic_qualificacao_e);
            vgAdd.addView(layout);
        }
        if(flags.flCertEntidades) {
            isQualificado = true;
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
            img = (ImageView)layout.findViewById(R.id.img_qualificacao);
            img.setImageResource(R.drawable.ic_qualificacao_g);
            vgAdd.addView(layout);
        }
        if(flags.flCertIso) {
            isQualificado = true;
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
            img = (ImageView)layout.findViewById(R.id.img_qualificacao);
            img.setImageResource(R.drawable.ic_qualificacao_i);
            vgAdd.addView(layout);
        }
        if(flags.flComunicEventos) {
            isQualificado = true;
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
            img = (ImageView)layout.findViewById(R.id.img_qualificacao);
            img.setImageResource(R.drawable.ic_qualificacao_n);
            vgAdd.addView(layout);
        }
        if(flags.flPosGraduacao) {
            isQualificado = true;
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
            img = (ImageView)layout.findViewById(R.id.img_qualificacao);
            img.setImageResource(R.drawable.ic_qualificacao_p);
            vgAdd.addView(layout);
        }
        if(flags.flQualiMonitorada) {
            isQualificado = true;
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
            img = (ImageView)layout.findViewById(R.id.img_qualificacao);
            img.setImageResource(R.drawable.ic_qualificacao_q);
            vgAdd.addView(layout);
        }
        if(flags.flResidencia) {
            isQualificado = true;
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
            img = (ImageView)layout.findViewById(R.id.img_qualificacao);
            img.setImageResource(R.drawable.ic_qualificacao_r);
            vgAdd.addView(layout);
        }
        if(flags.flMestrado) {
            isQualificado = true;
            layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
            img = (ImageView)layout.findViewById(R.id.img_qualificacao);
            img.setImageResource(R.drawable.ic_qualificacao_m);
            vgAdd.addView(layout);
        }

        if(!isQualificado) {
            vgAdd.setVisibility(View.GONE);
        }
    }
}
