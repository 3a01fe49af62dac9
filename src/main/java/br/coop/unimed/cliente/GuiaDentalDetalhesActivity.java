/*
 * Shows the details of one dental provider received in the launching Intent, building most of the
 * page at run time by inflating small label, value, title and button layouts into LinearLayouts.
 * onCreate reads the provider, wires the star icon to flip the favorite flag and send it through
 * onClickFavorito, then calls init. init fills the fixed fields through setTexto, which adds a
 * label and its values only when there is something to show. It then walks each address, adding
 * its title, fields and call and map buttons. Phone taps dial through startLigacao, open WhatsApp,
 * or open a list dialog whose choice comes back through onShowSelectedIndex.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.app.Activity;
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
import br.coop.unimed.cliente.adapter.IGuiaConsultaResponseCaller;
import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity;
import br.coop.unimed.cliente.entity.PostOkEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowDialogListCaller;
import br.coop.unimed.cliente.helper.Phone;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowDialogListIcon;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import com.devs.vectorchildfinder.VectorChildFinder;
import com.devs.vectorchildfinder.VectorDrawableCompat;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements IShowDialogListCaller so that the ShowDialogListIcon opened for an address with
 * several phones can report the chosen entry back to onShowSelectedIndex.
 */
public class GuiaDentalDetalhesActivity extends ProgressAppCompatActivity implements IShowDialogListCaller
{
    /**
     * Provider read from the extras in onCreate; the favorite toggle changes prestador.favorito on
     * this same object, and the map screen is handed this object, so it carries the current flag.
     */
    private GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador mGuia;
    private boolean dental;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_detalhe, 0);

        // The provider arrives as a Serializable extra under the key "guia", the same key under
        // which it is later passed to GuiaMapaActivity.
        if(getIntent() != null && getIntent().getExtras() != null)
            mGuia = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) getIntent().getExtras().getSerializable("guia");

        final ImageView imageFavorito = (ImageView) findViewById(R.id.image_favorito);
        // Only "S", in any case, counts as a favorite; any other value shows the empty star.
        if(mGuia.prestador.favorito.equalsIgnoreCase("S"))
            imageFavorito.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_on));
        else
            imageFavorito.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_off));

        imageFavorito.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) {
                // The flag is flipped before the request because onClickFavorito chooses add or
                // remove from the new value. For example, a provider at "N" becomes "S", and
                // postDentalAdicionarFavorito is sent.
                if (mGuia.prestador.favorito.equalsIgnoreCase("S"))
                    mGuia.prestador.favorito = "N";
                else
                    mGuia.prestador.favorito = "S";

                // The callback gets true only when the server answers with Result 1. On true the
                // icon is redrawn from the new flag; on false the icon is left alone and the flag
                // is flipped back, so icon and flag stay in step.
                onClickFavorito(mGuia, new IGuiaConsultaResponseCaller.IGuiaConsultaReturnCaller() {
                    @Override public void onReturnFavorito(boolean result) {
                        if (result) {
                            if (mGuia.prestador.favorito.equalsIgnoreCase("S"))
                                imageFavorito.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_on));
                            else
                                imageFavorito.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_off));
                        } else {
                            // Request failed: revert the local toggle
                            if (mGuia.prestador.favorito.equalsIgnoreCase("S"))
                                mGuia.prestador.favorito = "N";
                            else
                                mGuia.prestador.favorito = "S";
                        }
                    }
                });
            }
        });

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
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The extras "unimedId" and "prestadorId" are the keys the plans screen is started with;
        // both come from the provider part of mGuia.
        if(id == R.id.action_planos) {
            Intent intentPlanos = new Intent(this,GuiaPlanosAtendidosActivity.class);
            intentPlanos.putExtra("unimedId", mGuia.prestador.codUnimedOrigem);
            intentPlanos.putExtra("prestadorId", mGuia.prestador.id);
            startActivity(intentPlanos);
            return true;
        }
        if(id == R.id.action_erro) {
            Intent intentErro = new Intent(this,GuiaReportarErroActivity.class);
            // Only the prestador part is sent, under the same "guia" key that this screen uses for
            // the whole GuiaMedicoPrestador, so the two screens read different types under one
            // key.
            intentErro.putExtra("guia", mGuia.prestador);
			startActivity(intentErro);
            return true;
        }
        // Any other item, such as the toolbar's up button, falls through to the superclass.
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
        // Every step below reads mGuia; with null the screen keeps only what the XML layout shows.
        if (mGuia != null)
        {
            LinearLayout linearCampos = (LinearLayout) findViewById(R.id.ll_campos);
            LinearLayout linearEnderecos = (LinearLayout) findViewById(R.id.ll_enderecos);
            TextView txtNome = (TextView) findViewById(R.id.txt_nome);
            txtNome.setText(mGuia.prestador.nomePrestador);
            ImageView imgUnimed = (ImageView) findViewById(R.id.img_unimed);
            ImageView imgUrgEmergencia = (ImageView) findViewById(R.id.img_urg_emergencia);

            // A null flags object hides both icons.
            if (mGuia.prestador.flags != null) {
                // Compared case-sensitively here, so only an uppercase "S" shows this icon, while
                // the urgency check below accepts either case.
                if (mGuia.prestador.flags.iconeRecursoUnimed.equals("S"))
                    imgUnimed.setVisibility(View.VISIBLE);
                else
                    imgUnimed.setVisibility(View.GONE);

                if (mGuia.prestador.flags.iconeUrgenciaEmergencia.equalsIgnoreCase("S")) {
                    // Recolors the vector path named "path" in red before showing the icon. If any
                    // step throws, the exception is dropped and setVisibility is not reached, so
                    // the icon keeps the visibility the layout gives it.
                    try {
                        VectorChildFinder vector = new VectorChildFinder(this, R.drawable.ic_urgencia_emergencia, imgUrgEmergencia);
                        VectorDrawableCompat.VFullPath path1 = vector.findPathByName("path");
                        path1.setFillColor(getResources().getColor(R.color.background_color_red));
                        imgUrgEmergencia.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                    }
                } else
                    imgUrgEmergencia.setVisibility(View.GONE);
            } else {
                imgUrgEmergencia.setVisibility(View.GONE);
                imgUnimed.setVisibility(View.GONE);
            }

            LinearLayout linearQualificacao = (LinearLayout) findViewById(R.id.ll_qualificacao);
            // The qualification list is drawn by the adapter's shared helper into its own
            // container, apart from linearCampos.
            GuiaConsultaResponseAdapter.createListQualificacao(this, mGuia.prestador.qualificacoes, linearQualificacao);
            // Each call appends to linearCampos, so the order of these calls is the order on
            // screen; a field that is null or empty is skipped entirely by setTexto.
            setTexto(getString(R.string.razao_social), null, mGuia.prestador.razaoSocial, linearCampos, true);
            setTexto(getString(R.string.cnpj_), null, mGuia.prestador.cpfCnpj, linearCampos, true);
            setTexto(getString(R.string.cro_), null, mGuia.prestador.matricula, linearCampos, true);
            setTexto(getString(R.string.area_atuacao), null, mGuia.prestador.areaAtuacaoFormatada, linearCampos, true);
            setTexto(getString(R.string.diretor_tecnico), null, mGuia.prestador.diretorTecnico, linearCampos, true);
            setTexto(getString(R.string.unimed_credenciada), null, mGuia.prestador.unimedCredenciada, linearCampos, true);
            setTexto(getString(R.string.dados_atualizados_em), null, mGuia.prestador.dataAtualizacao, linearCampos, true);
            // Titles come as a list with an empty value, so they appear only when the list has
            // entries, one row per entry's nome.
            setTexto(getString(R.string.titulacoes_certificados), mGuia.prestador.titulacoesCertificacoes, "", linearCampos, true);
            setTexto(getString(R.string.especialidade_s), null, mGuia.prestador.especialidadesFormatadas, linearCampos, true);
            // perfilAssistencial and tipoPrestador may be null; passing "" instead makes setTexto
            // skip the field rather than throw.
            setTexto(getString(R.string.perfil_assistencial), null, mGuia.prestador.perfilAssistencial != null ? mGuia.prestador.perfilAssistencial.nome : "", linearCampos, true);
            setTexto(getString(R.string.tipo_prestador), null, mGuia.prestador.tipoPrestador != null ? mGuia.prestador.tipoPrestador.nome : "", linearCampos, true);
            setTexto(getString(R.string.observacao), null, (!TextUtils.isEmpty(mGuia.prestador.observacao)) ? mGuia.prestador.observacao : "", linearCampos, true);

            // Each address appends its own block to linearEnderecos: an optional title, the
            // fields, then the buttons. The provider-level tipo de estabelecimento is repeated
            // inside every block.
            for (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco : mGuia.prestador.enderecos)
            {
                if (endereco.tipoRedeCredenciada != null)
                    createListTitulo(endereco.tipoRedeCredenciada.nome, linearEnderecos);

                if (mGuia.prestador.tipoPrestador != null)
                    setTexto(getString(R.string.tipo_estabelecimento), null, mGuia.prestador.tipoPrestador.nome, linearEnderecos, true);

                if (endereco.gruposServicoFormatados != null)
                    setTexto(getString(R.string.servicos_s), null, endereco.gruposServicoFormatados, linearEnderecos, true);

                setTexto(getString(R.string.endereco_s), null, endereco.enderecoFormatado, linearEnderecos, true);
                setTexto(getString(R.string.distancia), null, endereco.distanciaFormatada, linearEnderecos, true);
                // The email text is built by GuiaConsultaResponseAdapter.getEmail from the
                // address's email list; setTexto drops the label if the result is empty.
                setTexto(getString(R.string.email_s), null, GuiaConsultaResponseAdapter.getEmail(endereco.emails), linearEnderecos, true);
                createBotoes(endereco, linearEnderecos);
            }
        }
    }

    private void setTexto(String label, List<GuiaConsultaResponseEntity.InfoEntity> list, String value, LinearLayout linear, boolean padding) {
        // The label and value are added together only when the value is non-empty or the list has
        // entries, so null or empty fields leave no trace in the layout.
        if (!TextUtils.isEmpty(value) || (list != null && list.size() > 0)) {
            createListLabel(label, linear, padding);
            createList(list, value, linear, padding);
        }
    }

    /**
     * A non-empty valorFinal wins: one value row is added and the list is ignored. Otherwise one
     * row is added per list entry, using its nome. For example, value "" and a list of two titles
     * gives two rows; value "X" with the same list gives one row reading "X".
     */
    private void createList(List<GuiaConsultaResponseEntity.InfoEntity> nome, String valorFinal, LinearLayout linear, boolean padding)
    {
        GuiaConsultaResponseEntity.InfoEntity infoEntity;

        // Layouts are inflated with no parent and then added with addView, so the root view gets
        // the LinearLayout's default layout params rather than those written on the XML root.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (!TextUtils.isEmpty(valorFinal))
        {
            LinearLayout includeValue = (LinearLayout) inflater.inflate(R.layout.layout_value, null, false);
            // Padding is 10 on the sides and 5 at the bottom, with none on top, so each value sits
            // directly under its label.
            if (padding)
                includeValue.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0, getResources().getDimensionPixelOffset(R.dimen.padding_10), getResources().getDimensionPixelOffset(R.dimen.padding_5));

            TextView txtValue = (TextView) includeValue.findViewById(R.id.txt_value);
            RelativeLayout rlEndereco = (RelativeLayout) includeValue.findViewById(R.id.rl_endereco);
            // layout_value also holds an address block, rl_endereco; it is hidden so that only the
            // plain text shows.
            rlEndereco.setVisibility(View.GONE);
            txtValue.setText(valorFinal);
            txtValue.setVisibility(View.VISIBLE);
            linear.addView(includeValue);
        } else if (nome != null && nome.size() > 0) {
            for (int i = 0; i < nome.size(); i++) {
                infoEntity = nome.get(i);

                LinearLayout includeValue = (LinearLayout) inflater.inflate(R.layout.layout_value, null, false);
                if (padding)
                    includeValue.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0, getResources().getDimensionPixelOffset(R.dimen.padding_10), getResources().getDimensionPixelOffset(R.dimen.padding_5));

                TextView txtValue = (TextView) includeValue.findViewById(R.id.txt_value);
                RelativeLayout rlEndereco = (RelativeLayout) includeValue.findViewById(R.id.rl_endereco);
                rlEndereco.setVisibility(View.GONE);
                txtValue.setText(infoEntity.nome);
                txtValue.setVisibility(View.VISIBLE);
                linear.addView(includeValue);
            }
        }
    }

    private void createListLabel(String label, LinearLayout linear, boolean padding)
    {
        // An empty label adds nothing here, but setTexto still goes on to add the value rows.
        if (!TextUtils.isEmpty(label))
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            LinearLayout includeLabel = (LinearLayout) inflater.inflate(R.layout.layout_label, null, false);
            if (padding)
                includeLabel.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0, getResources().getDimensionPixelOffset(R.dimen.padding_10), 0);

            TextView txtLabel = (TextView) includeLabel.findViewById(R.id.txt_label);
            txtLabel.setText(label);
            linear.addView(includeLabel);
        }
    }

    private void createListTitulo(String nome, LinearLayout linear)
    {
        if (!TextUtils.isEmpty(nome))
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            LinearLayout includeTitulo = (LinearLayout) inflater.inflate(R.layout.layout_title, null, false);
            // Titles are always padded, whereas labels and values follow the padding flag passed
            // in.
            includeTitulo.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0, getResources().getDimensionPixelOffset(R.dimen.padding_10), getResources().getDimensionPixelOffset(R.dimen.padding_5));
            TextView txtTitulo = (TextView) includeTitulo.findViewById(R.id.txt_titulo);
            txtTitulo.setText(nome);
            linear.addView(includeTitulo);
        }
    }

    /**
     * Nothing is added when fonesWhatsApp is null or empty, so an address with no phones also gets
     * no map button, since both buttons share this layout.
     */
    private void createBotoes(final GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco, LinearLayout linear)
    {
        if (endereco.fonesWhatsApp != null)
        {
            if (endereco.fonesWhatsApp.size() > 0)
            {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                LinearLayout includeBotoes = (LinearLayout) inflater.inflate(R.layout.layout_guia_botoes, null, false);

                includeBotoes.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.padding_10));

                LinearLayout llTelefone = (LinearLayout) includeBotoes.findViewById(R.id.ll_telefone);
                // The address is stored as the view's tag, and the click handler reads it back
                // from the tag rather than from the captured parameter.
                llTelefone.setTag(endereco);
                TextView txtTelefone = (TextView) includeBotoes.findViewById(R.id.txt_telefone);
                // The row shows only the first number; its icon switches to WhatsApp when that
                // first entry has a whatsApp value.
                txtTelefone.setText(endereco.fonesWhatsApp.get(0).numero);

                if (!TextUtils.isEmpty(endereco.fonesWhatsApp.get(0).whatsApp))
                {
                    ImageView imgTelefone = (ImageView) includeBotoes.findViewById(R.id.img_telefone);
                    imgTelefone.setImageResource(R.drawable.ic_whats_app);
                }

                llTelefone.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos) view.getTag();
                        if (endereco != null && endereco.fonesWhatsApp != null)
                        {
                            // With two or more phones a picker is shown; infos and icones are
                            // parallel arrays filled by the same index, giving each number a phone
                            // icon or a WhatsApp icon. The phone list itself goes to the dialog as
                            // its object, with 0 as the extra index, and comes back in
                            // onShowSelectedIndex.
                            if (endereco.fonesWhatsApp.size() > 1)
                            {
                                CharSequence[] infos = new CharSequence[endereco.fonesWhatsApp.size()];
                                int[] icones = new int[endereco.fonesWhatsApp.size()];
                                int index = 0;
                                for (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone telefone : endereco.fonesWhatsApp)
                                {
                                    infos[index] = telefone.numero;
                                    if (TextUtils.isEmpty(telefone.whatsApp))
                                        icones[index] = R.drawable.ic_maps_local_phone;
                                    else
                                        icones[index] = R.drawable.ic_whats_app;
                                    index += 1;
                                }

                                new ShowDialogListIcon(GuiaDentalDetalhesActivity.this, getString(R.string.telefone_s), GuiaDentalDetalhesActivity.this, infos, icones, endereco.fonesWhatsApp, 0);
                            } else {
                                // With a single phone there is no dialog: it opens WhatsApp when
                                // whatsApp is set, otherwise it dials numero.
                                if (!TextUtils.isEmpty(endereco.fonesWhatsApp.get(0).whatsApp))
                                    Phone.openWhatsApp(GuiaDentalDetalhesActivity.this, endereco.fonesWhatsApp.get(0).whatsApp);
                                else
                                    startLigacao(endereco.fonesWhatsApp.get(0).numero);
                            }
                        }
                    }
                });

                LinearLayout llMapa = (LinearLayout) includeBotoes.findViewById(R.id.ll_mapa);
                llMapa.setTag(endereco);
                llMapa.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos) view.getTag();
                        if (endereco != null) {
                            // The map screen gets the whole provider plus the tapped address.
                            Intent intentMapa = new Intent(GuiaDentalDetalhesActivity.this, GuiaMapaActivity.class);
                            intentMapa.putExtra("guia", mGuia);
                            intentMapa.putExtra("endereco", endereco);
                            startActivity(intentMapa);
                        }
                    }
                });

                linear.addView(includeBotoes);
            }
        }
    }

    @Override
    public void onShowSelectedIndex(int index, String phone, Object object, int indexExtra)
    {
        // object is the phone list that was handed to ShowDialogListIcon. When the list is missing
        // or the index falls outside it, the phone string from the dialog is dialed. Otherwise the
        // entry at that index decides the action: for example, index 1 of a two-entry list whose
        // second entry has a whatsApp value opens WhatsApp with that value formatted.
        List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone> telefones = (List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone>) object;
        if (telefones == null || telefones.size() < 0 || telefones.size() <= index) {
            startLigacao(phone);
        } else  {
            GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone telefone = telefones.get(index);
            if (telefone != null)
            {
                // The double negation reads as "no WhatsApp number", in which case the phone is
                // dialed.
                if (!(!TextUtils.isEmpty(telefone.whatsApp)))
                    startLigacao(phone);
                else
                    Phone.openWhatsApp(this, Phone.format(telefone.whatsApp));
            }
        }
    }

    private void startLigacao(String numero)
    {
        // READ_PHONE_NUMBERS is used from API level 30 (R) upward, and READ_PHONE_STATE below
        // that.
        String permission = Manifest.permission.READ_PHONE_STATE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            permission = Manifest.permission.READ_PHONE_NUMBERS;

        // The permission is consulted only when Phone.openPhone reports failure: if it is not
        // held, it is requested with request code 0; if it is held, a warning is shown instead.
        if (!Phone.openPhone(this, Phone.format(numero)))
        {
            if (!Globals.checkPermission(this, permission))
                Globals.requestPermissions(this, new String[]{permission}, 0);
            else
                new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
        }
    }

    /**
     * Expects the flag to have been flipped already: "S" sends the add request and any other value
     * sends the remove request, both with the provider id and Globals.hashLogin. In both the
     * success and the failure handlers, the progress wheel is hidden before the caller is told the
     * outcome.
     */
    public void onClickFavorito(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador guiaMedicoPrestador, final IGuiaConsultaResponseCaller.IGuiaConsultaReturnCaller caller)
    {
        // FavoritoRequest is an inner, non-static class, so an enclosing
        // GuiaConsultaResponseEntity instance has to be created just to build it.
        GuiaConsultaResponseEntity.FavoritoRequest favoritoRequest = new GuiaConsultaResponseEntity().new FavoritoRequest();
        favoritoRequest.idPrestador = guiaMedicoPrestador.prestador.id;

        if (guiaMedicoPrestador.prestador.favorito.equalsIgnoreCase("S"))
        {
            mGlobals.mSyncService.postDentalAdicionarFavorito(Globals.hashLogin, favoritoRequest, new Callback<PostOkEntity>()
            {
                @Override
                public void success(PostOkEntity postOkEntity, Response response)
                {
                    hideProgressWheel();
                    // Only Result 1 counts as success; any other value reports false, so the
                    // caller reverts the toggle.
                    if (postOkEntity.Result == 1)
                    {
                        caller.onReturnFavorito(true);
                    }
                    else
                        caller.onReturnFavorito(false);
                }

                @Override
                public void failure(RetrofitError error)
                {
                    hideProgressWheel();
                    // On a network or server error the message is shown to the user, and the
                    // caller is then told false so the local flag is reverted.
                    new ShowWarningMessage(GuiaDentalDetalhesActivity.this, error.getMessage());
                    caller.onReturnFavorito(false);
                }
            });
        } else {
            mGlobals.mSyncService.postDentalRemoverFavorito(Globals.hashLogin, favoritoRequest, new Callback<PostOkEntity>()
            {
                @Override
                public void success(PostOkEntity postOkEntity, Response response)
                {
                    hideProgressWheel();
                    // Same rule as the add request: only Result 1 makes the removal count.
                    if (postOkEntity.Result == 1)
                    {
                        caller.onReturnFavorito(true);
                    } else
                        caller.onReturnFavorito(false);
                }

                @Override
                public void failure(RetrofitError error)
                {
                    hideProgressWheel();
                    // As with the add request, the error message is shown and the caller then
                    // reverts the flag back to "S".
                    new ShowWarningMessage(GuiaDentalDetalhesActivity.this, error.getMessage());
                    caller.onReturnFavorito(false);
                }
            });
        }
    }
}
