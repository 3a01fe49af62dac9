/*
 * Shows the details of one billing slip (a TituloEntity.Data.Titulo) that arrives as a
 * serializable intent extra, along with an optional "idTela" screen id. onCreate builds the screen
 * title from the slip id or a reformatted due date, checks the login and fills the line-item list.
 * loadTituloDetalhes then fills in the due date, the total, the status colours and the
 * updated-values block. Screen id 2002, which the settled-slips list sends, hides the digitable
 * line and the second-copy button. Taps either copy the digitable line to the clipboard or open
 * the slip, through an external viewer or BoletoPDFActivity.
 */
package br.coop.unimed.cliente;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.entity.TituloEntity;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.layout.TextViewCustom;
import br.coop.unimed.cliente.layout.TitleCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TitulosDetalheActivity extends ProgressAppCompatActivity {

    /**
     * Slip read from the "Titulo" extra. When the extra is absent it is null: the title keeps its
     * default text, the list is hidden and loadTituloDetalhes fills nothing.
     */
    private TituloEntity.Data.Titulo titulo;
    /**
     * Id of the calling screen, 0 when the extra is missing. The value 2002 suppresses the
     * digitable line and the second-copy button.
     */
    private int mIdTela;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titulo = (TituloEntity.Data.Titulo) getIntent().getSerializableExtra("Titulo");
        mIdTela = getIntent().getIntExtra("idTela", 0);

        String title = getString(R.string.situacao_financeira);

        if (titulo != null) {
            // The title suffix prefers tituloId. When that is empty it uses
            // dtVencimentoAtualizado, or dtVencimento if that is also empty, rewritten from
            // dd/MM/yyyy to yyyyMMdd by desformataData. onClickSegundaViaBoleto sends the same key
            // as "NumTitulo".
            title = getString(R.string.boleto) + " " + (!TextUtils.isEmpty(titulo.tituloId) ? titulo.tituloId : desformataData(!TextUtils.isEmpty(titulo.dtVencimentoAtualizado) ? titulo.dtVencimentoAtualizado : titulo.dtVencimento));
        }

        // Base-class overload that also receives the computed title.
        setContentView(R.layout.activity_titulo_detalhes, title);

        // With an invalid login the session is closed through onClickSair, and the return stops
        // before any view is looked up or filled.
        if (!mGlobals.validaLogin()) {

            NavigationDrawerFragment.onClickSair(mGlobals, this, true);

            return;

        }

        ((TitleCustom) findViewById(R.id.title_custom)).setTitle(title);

        final ListView listView = (ListView) findViewById(R.id.list_view_detalhes);

        // The list and its header are hidden when there is no slip or it has no detail lines.
        // loadTituloDetalhes still runs afterwards.
        if (titulo == null || titulo.detalhamento == null || titulo.detalhamento.size() <= 0) {

            listView.setVisibility(View.GONE);

            findViewById(R.id.title_detalhes).setVisibility(View.GONE);
        } else {
            listView.setAdapter(new DetalhamentoAdapter(this,
                    titulo.detalhamento));
        }
        loadTituloDetalhes();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    private void loadTituloDetalhes() {

        // Everything comes from the intent extra with no request made, so the progress indicator
        // is shown and hidden within this one call.
        showProgress();

        if (titulo != null) {

            ((TextView) findViewById(R.id.titulo_detalhes_data_vencimento)).setText(titulo.dtVencimento);

            final TextView txtValorTotal = ((TextView) findViewById(R.id.titulo_detalhes_valor_total));

            txtValorTotal.setText(titulo.valorFormatado);

            final TextView txtSituacao = ((TextView) findViewById(R.id.titulo_detalhes_situacao));

            txtSituacao.setText(titulo.status);

            ImageButton imgCopy = (ImageButton) findViewById(R.id.img_copy);

            // The listener checks titulo again at tap time before copying its digitable line.
            imgCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (titulo != null) {

                        onClickCopiar(titulo);

                    }

                }
            });

            // Colour rule applied to both the status and the total: statusId 3 is red, 1 is green,
            // 2 is orange, and any other value is light grey.
            if (titulo.statusId == 3) {

                txtSituacao.setTextColor(getResources().getColor(R.color.text_color_red));

                txtValorTotal.setTextColor(getResources().getColor(R.color.text_color_red));

            } else if (titulo.statusId == 1) {

                txtSituacao.setTextColor(getResources().getColor(R.color.text_color_green));

                txtValorTotal.setTextColor(getResources().getColor(R.color.text_color_green));

            } else if (titulo.statusId == 2) {

                txtSituacao.setTextColor(getResources().getColor(R.color.text_color_orange));

                txtValorTotal.setTextColor(getResources().getColor(R.color.text_color_orange));

            } else {

                txtSituacao.setTextColor(getResources().getColor(R.color.text_color_grey_light));

                txtValorTotal.setTextColor(getResources().getColor(R.color.text_color_grey_light));

            }

            /**
             * **********************************************************
             * *******************VALORES ATUALIZADOS************************
             * **********************************************************
             */

            if (!TextUtils.isEmpty(titulo.valorAtualizadoFormatado) ||
                    !TextUtils.isEmpty(titulo.dtVencimentoAtualizado) ||
                    !TextUtils.isEmpty(titulo.linhaDigitavel) ||
                    titulo.exibirBotaoSegundaVia == 1) {

                ((TextView) findViewById(R.id.valor_atualizado)).setText(!TextUtils.isEmpty(titulo.valorAtualizadoFormatado) ? titulo.valorAtualizadoFormatado : "");
                ((TextView) findViewById(R.id.data_vencimento_atualizada)).setText(!TextUtils.isEmpty(titulo.dtVencimentoAtualizado) ? titulo.dtVencimentoAtualizado : "");

                // This block runs when at least one of these is present: the updated value, the
                // updated due date, the digitable line, or the second-copy flag equal to 1.
                // Otherwise the whole updated-values container and its title are hidden. Here the
                // digitable-line row is hidden when the line is empty or when the screen id is
                // 2002.
                if (
                        TextUtils.isEmpty(titulo.linhaDigitavel) ||
                                mIdTela == 2002) {

                    ((RelativeLayout) findViewById(R.id.container_linha_digitavel)).setVisibility(View.GONE);

                    ((TextViewCustom) findViewById(R.id.titulo_detalhes_linha_digitavel)).setVisibility(View.GONE);

                } else {

                    // Linha digitável

                    ((TextView) findViewById(R.id.titulo_detalhes_linha_digitavel)).setText(titulo.linhaDigitavel);

                }

                // Botão Segunda Via do Boleto

                final Button btnBoleto = (Button) findViewById(R.id.button_segunda_via_boleto);

                // The button is visible only when both conditions hold. For example,
                // exibirBotaoSegundaVia 1 coming from screen 2002 still leaves it hidden.
                btnBoleto.setVisibility(mIdTela != 2002 && titulo.exibirBotaoSegundaVia == 1 ? View.VISIBLE : View.GONE);

                btnBoleto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickSegundaViaBoleto();
                    }
                });

            } else {

                ((RelativeLayout) findViewById(R.id.container_valores)).setVisibility(View.GONE);

                ((TitleCustom) findViewById(R.id.title_boleto_atualizado)).setVisibility(View.GONE);

            }

        }

        hideProgress();
    }

    /**
     * Parses a dd/MM/yyyy string and returns it as yyyyMMdd. An empty or null input is returned as
     * is, and text that does not match the pattern also comes back unchanged, because the
     * ParseException is caught.
     */
    private String desformataData(String dataBr) {

        if (!TextUtils.isEmpty(dataBr)) {

            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();

            simpleDateFormat.applyPattern("dd/MM/yyyy");

            try {

                Date data = simpleDateFormat.parse(dataBr);

                // The same formatter is reused for output by switching its pattern after parsing.
                simpleDateFormat.applyPattern("yyyyMMdd");

                dataBr = simpleDateFormat.format(data);

            } catch (ParseException e) {

            }

        }

        return dataBr;
    }

    protected void onClickSegundaViaBoleto() {

        // Without storage permission it only requests the permissions with request code 98, and
        // nothing is opened on this tap.
        if (!Globals.checkPermission(this,
                Globals.getStoragePermissions())) {

            Globals.requestPermissions(this,
                    Globals.getStoragePermissions(), 98);

        } else {

            if (titulo != null) {

                // The match is case-insensitive because the URL is lowercased with Locale.ROOT.
                // Matching URLs go to whatever app handles ACTION_VIEW; every other URL, including
                // null, goes to BoletoPDFActivity with the slip key and the link.
                if (titulo.urlBoleto != null &&
                        titulo.urlBoleto.toLowerCase(Locale.ROOT).contains("consultaboletoitau")) {

                    startActivity(
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(titulo.urlBoleto)));

                } else {

                    Intent intentDownloadBoleto = new Intent(this, BoletoPDFActivity.class);

                    intentDownloadBoleto.putExtra("NumTitulo", (!TextUtils.isEmpty(titulo.tituloId) ? titulo.tituloId : desformataData(!TextUtils.isEmpty(titulo.dtVencimentoAtualizado) ? titulo.dtVencimentoAtualizado : titulo.dtVencimento)));

                    intentDownloadBoleto.putExtra("link", titulo.urlBoleto);

                    startActivity(intentDownloadBoleto);

                }

            }

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    /**
     * Lists the slip's detail lines. Each row shows the description, the quantity after a label
     * and the formatted value, on alternating backgrounds.
     */
    public class DetalhamentoAdapter extends ArrayAdapter<TituloEntity.Data.Titulo.Detalhamento> {

        private List<TituloEntity.Data.Titulo.Detalhamento> mData;
        private Context mContext;
        private LayoutInflater mInflater;

        public DetalhamentoAdapter(Context c, List<TituloEntity.Data.Titulo.Detalhamento> data) {
            super(c, R.layout.layout_list_detalhamento, data);
            mData = data;
            mContext = c;
            mInflater = ((LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public TituloEntity.Data.Titulo.Detalhamento getItem(int position) {
            if (mData != null)
                return mData.get(position);
            else
                return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RecordHolder holder;
            TituloEntity.Data.Titulo.Detalhamento item = getItem(position);

            // Rows are inflated once and their views are cached in a RecordHolder stored as the
            // view's tag. Recycled rows reuse those views, so every field must be set again on
            // each call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_list_detalhamento, parent, false);

                holder = new RecordHolder();

                holder.txt_descricao = (TextView) convertView.findViewById(R.id.txt_descricao);
                holder.txt_quantidade = (TextView) convertView.findViewById(R.id.txt_quantidade);
                holder.txt_valor = (TextView) convertView.findViewById(R.id.txt_valor);

                convertView.setTag(holder);

            } else {
                holder = (RecordHolder) convertView.getTag();
            }

            holder.txt_descricao.setText(item.descricao);

            holder.txt_quantidade.setText(getString(R.string.quantidade__) + " " + item.quantidade);

            holder.txt_valor.setText(item.valorFormatado);

            // Even positions get white and odd positions get the secondary colour: position 0 is
            // white, 1 is secondary, 2 is white.
            convertView.setBackgroundColor(mContext.getResources().getColor(
                    (position % 2 == 0 ? android.R.color.white : R.color.background_list_secondary)));

            return convertView;
        }

        public class RecordHolder {
            public TextView txt_descricao;
            public TextView txt_quantidade;
            public TextView txt_valor;
        }
    }

    /**
     * Copies linhaDigitavel to the clipboard as plain text under the digitable-line label,
     * confirms it with a toast and logs an analytics action event.
     */
    public void onClickCopiar(final TituloEntity.Data.Titulo titulo) {

        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText(getString(R.string.linha_digitavel_), titulo.linhaDigitavel);

        clipboard.setPrimaryClip(clip);

        Globals.toastError(this, getString(R.string.codigo_copiado));

        Globals.logEventAnalytics(
                getResources().getString(R.string.action_sucess),
                getResources().getString(R.string.action),
                getResources().getString(R.string.segunda_via_boleto_copiou_codigo),
                true, this);

    }

}
