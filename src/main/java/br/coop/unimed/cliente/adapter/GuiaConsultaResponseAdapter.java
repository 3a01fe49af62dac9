/*
 * Renders a paged list of providers from a search result, with a progress placeholder row that
 * drives loading of further pages. setData appends each page to the shared list and keeps that
 * placeholder at the end until the page total is reached. When getView binds the placeholder it
 * asks the caller for the next page, so scrolling to the end keeps loading. For real rows getView
 * fills a recycled RecordHolder and shows or hides each section by whether its formatted text is
 * empty. It builds the qualification icons and address rows through the list builders below, and
 * sends clicks to IGuiaConsultaResponseCaller with the row read from the clicked view's tag.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.GuiaConsultaResponseEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoV3Entity;

import com.devs.vectorchildfinder.VectorChildFinder;

import java.util.List;

public class GuiaConsultaResponseAdapter extends ArrayAdapter<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador> {
    /**
     * The list passed to the constructor is kept by reference, and setData adds and removes rows
     * on it in place, so the caller's list changes as well.
     */
    private List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador> mData;
    private IGuiaConsultaResponseCaller mCaller;
    private Context mContext;
    private LayoutInflater mInflater;
    private int mTipoGuia;
    /**
     * Last page passed to setData; getView reads its page number to ask for the next page, so
     * setData must have run before a placeholder row is bound.
     */
    private GuiaConsultaResponseEntity.Page mPage;
    /**
     * When false, the favorite star is hidden on each newly inflated row, and since every row of
     * this adapter shares the flag, recycled rows stay consistent.
     */
    private boolean dental = false;

    public GuiaConsultaResponseAdapter(Context context, int tipoGuia, List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador> data, boolean isDental, IGuiaConsultaResponseCaller caller) {
        super(context, R.layout.layout_list_guia_consulta_response, data);

        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
        this.mTipoGuia = tipoGuia;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dental = isDental;
    }

    @Override
    public int getCount() {
        // Includes the trailing placeholder row whenever one is present.
        return mData.size();
    }

    @Override
    public GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    /**
     * Clears the container on every call, so a recycled row never keeps the icons of the previous
     * provider. A null or empty list hides the container. Tipo values are matched ignoring case,
     * and a tipo that matches none of the branches still adds a row, with the image left as
     * inflated.
     */
    public static void createListQualificacao(Context context, List<GuiaConsultaResponseEntity.Qualificacoes> qualificacoes, LinearLayout containerQualificacao) {
        containerQualificacao.removeAllViews();

        if (qualificacoes != null && qualificacoes.size() > 0) {
            containerQualificacao.setVisibility(View.VISIBLE);

            LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < qualificacoes.size(); i++) {
                GuiaConsultaResponseEntity.Qualificacoes qualificacao = qualificacoes.get(i);

                // Inflated without a parent, so the row gets its layout params from addView rather
                // than from the XML root.
                LinearLayout v2 = (LinearLayout) inflater2.inflate(R.layout.layout_qualificacao, null, false);
                ImageView img = v2.findViewById(R.id.img_qualificacao);

                if (qualificacao.tipo.equalsIgnoreCase("icone_programa_acreditacao")) {
                    img.setImageResource(R.drawable.ic_qualificacao_a);
                } else if (qualificacao.tipo.equalsIgnoreCase("icone_doutorado_posdoutorado")) {
                    img.setImageResource(R.drawable.ic_qualificacao_d);
                } else if (qualificacao.tipo.equalsIgnoreCase("icone_especialista")) {
                    img.setImageResource(R.drawable.ic_qualificacao_e);
                } else if (qualificacao.tipo.equalsIgnoreCase("icone_certificacao_entidades")) {
                    img.setImageResource(R.drawable.ic_qualificacao_g);
                } else if (qualificacao.tipo.equalsIgnoreCase("icone_certificacao_iso")) {
                    img.setImageResource(R.drawable.ic_qualificacao_i);
                } else if (qualificacao.tipo.equalsIgnoreCase("icone_comunicacao_eventos")) {
                    img.setImageResource(R.drawable.ic_qualificacao_n);
                } else if (qualificacao.tipo.equalsIgnoreCase("icone_pos_graducao")) {
                    img.setImageResource(R.drawable.ic_qualificacao_p);
                } else if (qualificacao.tipo.equalsIgnoreCase("icone_qualidade_monitorada")) {
                    img.setImageResource(R.drawable.ic_qualificacao_q);
                } else if (qualificacao.tipo.equalsIgnoreCase("icone_residencia")) {
                    img.setImageResource(R.drawable.ic_qualificacao_r);
                } else if (qualificacao.tipo.equalsIgnoreCase("icone_mestrado")) {
                    img.setImageResource(R.drawable.ic_qualificacao_m);
                }

                containerQualificacao.addView(v2);
            }

        } else {
            containerQualificacao.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the numero of each phone with ", " in list order; for numbers A and B the result is
     * "A, B". A null list gives an empty string.
     */
    public static String getTelefones(List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone> telefones) {
        String result = "";
        if (telefones != null) {

            for (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone t : telefones) {
                // The separator is added only once result is non-empty, so the text never starts
                // with a comma.
                result = result + (TextUtils.isEmpty(result) ? "" : ", ") + t.numero;
            }
        }
        return result;
    }

    /**
     * Joins the principal, secondary and WhatsApp numbers in that order, skipping any that are
     * null or empty; with only principal P and WhatsApp W set the result is "P, W". Null enderecos
     * gives an empty string.
     */
    public static String getTelefones(GuiaMedicoV3Entity.Enderecos enderecos) {
        String result = "";
        if (enderecos != null) {
            if (null != enderecos.fonePrincipal && !enderecos.fonePrincipal.isEmpty())
                result = (TextUtils.isEmpty(result) ? "" : ", ") + enderecos.fonePrincipal;

            if (null != enderecos.foneSecundario && !enderecos.foneSecundario.isEmpty()) {
                result += (TextUtils.isEmpty(result) ? "" : ", ") + enderecos.foneSecundario;
            }

            if (null != enderecos.foneWhatsapp && !enderecos.foneWhatsapp.isEmpty())
                result += (TextUtils.isEmpty(result) ? "" : ", ") + enderecos.foneWhatsapp;
        }
        return result;
    }

    /**
     * Joins the e-mails with ", " in list order; a null list gives an empty string.
     */
    public static String getEmail(List<String> emails) {
        String result = "";

        if (emails != null) {
            for (String e : emails) {
                result = result + (TextUtils.isEmpty(result) ? "" : ", ") + e;
            }
        }

        return result;
    }

    /**
     * Child lookups and most listeners are set up once per inflated view. Each bind then stores
     * the current row in the views' tags, so those shared listeners act on whichever row the view
     * is showing at click time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador data = getItem(position);

        RecordHolder holder;
        // First use of this view: every child is looked up once and the holder is stored as the
        // view's tag for later reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_guia_consulta_response, parent, false);
            holder = new RecordHolder();
            holder.cardPrestador = convertView.findViewById(R.id.card_prestador);
            holder.llTodos = convertView.findViewById(R.id.ll_todos);
            holder.ll_todo_guia_consulta = convertView.findViewById(R.id.ll_todo_guia_consulta);
            holder.llTitulo = convertView.findViewById(R.id.ll_titulo);
            holder.llCampos = convertView.findViewById(R.id.ll_campos);
            holder.clCampos = convertView.findViewById(R.id.cl_campos);
            holder.progressBar = convertView.findViewById(R.id.progress_bar);
            holder.nome = convertView.findViewById(R.id.txt_nome);
            holder.llEspecialidade = convertView.findViewById(R.id.ll_especialidades);
            holder.especialidade = convertView.findViewById(R.id.txt_especialidades);
            holder.lblEspecialidade = convertView.findViewById(R.id.txt_lbl_especialidades);
            holder.llAreaAtuacao = convertView.findViewById(R.id.ll_area_atuacao);
            holder.areaAtuacao = convertView.findViewById(R.id.txt_area_atuacao);
            holder.lblAreaAtuacao = convertView.findViewById(R.id.txt_lbl_area_atuacao);
            holder.containerQualificacao = convertView.findViewById(R.id.ll_qualificacao);
            holder.llEnderecos = convertView.findViewById(R.id.ll_enderecos);
            holder.llServicos = convertView.findViewById(R.id.ll_servicos);
            holder.lblServicos = convertView.findViewById(R.id.txt_lbl_servicos);
            holder.servicos = convertView.findViewById(R.id.txt_servicos);
            holder.img_urg_emergencia = convertView.findViewById(R.id.img_urg_emergencia);
            holder.img_unimed = convertView.findViewById(R.id.img_unimed);
            holder.llObservacao = convertView.findViewById(R.id.ll_observacao);
            holder.observacao = convertView.findViewById(R.id.txt_observacao);
            holder.imageFavorito = convertView.findViewById(R.id.image_favorito);

            // The listener reads the row from the view's tag at click time instead of capturing
            // it, because the same view is rebound to other positions.
            holder.llTitulo.setOnClickListener(new View.OnClickListener() {
                private GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador data;

                @Override
                public void onClick(View v) {
                    data = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();
                    if (data != null) mCaller.onClick(data);
                }
            });

            if (!dental) {
                holder.imageFavorito.setVisibility(View.GONE);
            }

            holder.llCampos.setOnClickListener(new View.OnClickListener() {
                private GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador data;

                @Override
                public void onClick(View v) {
                    data = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();
                    if (data != null) mCaller.onClick(data);
                }
            });

            // Flips favorito before asking the caller to save it. The callback swaps the star
            // image on success or flips the value back on failure, so the model and the icon agree
            // either way.
            holder.imageFavorito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador data = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();
                    if (data != null) {
                        if (data.prestador.favorito.equalsIgnoreCase("S"))
                            data.prestador.favorito = "N";
                        else
                            data.prestador.favorito = "S";
                    }

                    mCaller.onClickFavorito(data, new IGuiaConsultaResponseCaller.IGuiaConsultaReturnCaller() {
                        @Override
                        public void onReturnFavorito(boolean result) {
                            // On failure the earlier toggle is undone and the star keeps its
                            // previous image.
                            if (result) {

                                if (data.prestador.favorito.equalsIgnoreCase("S"))
                                    ((ImageView) v).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_on));
                                else
                                    ((ImageView) v).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_off));

                            } else {
                                if (data.prestador.favorito.equalsIgnoreCase("S"))
                                    data.prestador.favorito = "N";
                                else
                                    data.prestador.favorito = "S";
                            }
                        }
                    });
                }
            });

            // The codes 1, 2 and 3 sent from the specialty, area and service labels tell
            // onClickVerTodos which label was tapped.
            holder.lblEspecialidade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCaller.onClickVerTodos(1, (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag());
                }
            });

            holder.lblAreaAtuacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCaller.onClickVerTodos(2, (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag());
                }
            });

            holder.lblServicos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCaller.onClickVerTodos(3, (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag());
                }
            });

            convertView.setTag(holder);
        } else {
            // Reused view: the holder built when it was first inflated comes back from its tag.
            holder = (RecordHolder) convertView.getTag();
        }

        // Unlike the listeners above, this one is attached on every bind, and it also reads its
        // row from the tag set just below.
        holder.clCampos.setOnClickListener(new View.OnClickListener() {
            private GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador data;

            @Override
            public void onClick(View v) {
                data = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();
                if (data != null) mCaller.onClick(data);
            }
        });

        holder.clCampos.setTag(data);

        // Placeholder row appended by setData: the content is hidden and the next page is
        // requested.
        if (data.progress) {
            holder.llTodos.setVisibility(View.GONE);

            // The request fires only when this view is not already showing the progress bar, so
            // rebinding the same placeholder view does not ask again. With mPage.page at 2 it
            // requests page 3.
            if (holder.progressBar.getVisibility() != View.VISIBLE) {
                mCaller.newPage(mPage.page + 1);
            }

            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            // Tags are refreshed on every bind so the listeners created at inflation act on this
            // row, not on the one the view showed before.
            holder.llTitulo.setTag(data);
            holder.llCampos.setTag(data);
            holder.imageFavorito.setTag(data);
            holder.ll_todo_guia_consulta.setTag(data);

            holder.llTodos.setVisibility(View.VISIBLE);

            holder.progressBar.setVisibility(View.GONE);

            holder.nome.setText(data.prestador.nomePrestador);
            // Each section collapses when its formatted text is null or empty, and its text is set
            // either way so a recycled view drops the old value.
            holder.llEspecialidade.setVisibility(TextUtils.isEmpty(data.prestador.especialidadesFormatadas) ? View.GONE : View.VISIBLE);
            holder.especialidade.setText(data.prestador.especialidadesFormatadas);
            holder.lblEspecialidade.setTag(data);

            holder.llAreaAtuacao.setVisibility(TextUtils.isEmpty(data.prestador.areaAtuacaoFormatada) ? View.GONE : View.VISIBLE);
            holder.areaAtuacao.setText(data.prestador.areaAtuacaoFormatada);
            holder.lblAreaAtuacao.setTag(data);

            holder.llServicos.setVisibility(TextUtils.isEmpty(data.prestador.gruposServicoFormatados) ? View.GONE : View.VISIBLE);
            holder.servicos.setText(data.prestador.gruposServicoFormatados);
            holder.lblServicos.setTag(data);

            holder.llObservacao.setVisibility(TextUtils.isEmpty(data.prestador.observacao) ? View.GONE : View.VISIBLE);
            holder.observacao.setText(TextUtils.isEmpty(data.prestador.observacao) ? "" : data.prestador.observacao);

            // Without flags both badges are hidden, so a recycled row cannot keep badges from a
            // previous provider.
            if (null != data.prestador.flags) {
                if (data.prestador.flags.iconeUrgenciaEmergencia.equalsIgnoreCase("S")) {
                    holder.img_urg_emergencia.setVisibility(View.VISIBLE);

                    // Recolors the vector's element named "path" red. Any exception is ignored, so
                    // the badge stays visible even if the recolor fails.
                    try {
                        VectorChildFinder vector = new VectorChildFinder(mContext, R.drawable.ic_urgencia_emergencia, holder.img_urg_emergencia);
                        vector.findPathByName("path").setFillColor(mContext.getResources().getColor(R.color.background_color_red));
                    } catch (Exception ex) {
                    }
                } else
                    holder.img_urg_emergencia.setVisibility(View.GONE);

                // Compared case-sensitively, so only an upper-case "S" shows this badge, unlike
                // the case-insensitive urgency check above.
                if (data.prestador.flags.iconeRecursoUnimed.equals("S")) {
                    holder.img_unimed.setVisibility(View.VISIBLE);
                } else {
                    holder.img_unimed.setVisibility(View.GONE);
                }
            } else {
                holder.img_urg_emergencia.setVisibility(View.GONE);
                holder.img_unimed.setVisibility(View.GONE);
            }

            // The star image is set on every bind from favorito, since recycled views would
            // otherwise show the previous row's state.
            if (data.prestador.favorito.equalsIgnoreCase("S"))
                holder.imageFavorito.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_on));
            else
                holder.imageFavorito.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_off));

            // Both containers are rebuilt from this provider's lists on every bind.
            createListQualificacao(mContext, data.prestador.qualificacoes, holder.containerQualificacao);
            createListEndereco(data.prestador.enderecos, holder.llEnderecos);
        }

        return convertView;
    }

    /**
     * Appends a page to the list and keeps at most one progress placeholder at the end while more
     * rows remain. Example with total 25 and pages of 10: the list goes 0 → 10+placeholder (11) →
     * 20+placeholder (21) → 25+placeholder (26). Since its 25 real rows reach 25, the placeholder
     * is dropped, leaving 25. A negative total replaces the list wholesale and adds no placeholder.
     */
    public void setData(GuiaConsultaResponseEntity.Page page, List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador> data) {
        if (data != null) {
            mPage = page;

            if (page.total >= 0) {
                // Number of real rows, leaving out a trailing placeholder if the list has one.
                int count = mData.size() > 0 && mData.get(mData.size() - 1).progress ? mData.size() - 1 : mData.size();
                if (count < page.total) {
                    // Drops the trailing row before appending, so the placeholder ends up after
                    // the newly added rows.
                    if (mData.size() > 0)
                        mData.remove(mData.size() - 1);
                    // The placeholder is added to the page list that was passed in, and that list
                    // is then appended to mData.
                    data.add(data.size(), new GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador(true));
                    mData.addAll(data);
                }

                // Once the real rows reach the total, the placeholder just added is removed so no
                // further page is requested.
                if (mData.size() > 0 && mData.get(mData.size() - 1).progress && mData.size() - 1 >= page.total) {
                    mData.remove(mData.size() - 1);
                }
            } else {
                mData.clear();
                mData.addAll(data);
            }

            notifyDataSetChanged();

        }
    }

    /**
     * Clears the container and adds one row per address, showing "bairro - city / UF" and the
     * formatted distance; bairro Centro, city X and UF SP give "Centro - X / SP". A null or empty
     * list hides the container.
     */
    private void createListEndereco(List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos> enderecos, LinearLayout llEnderecos) {
        llEnderecos.removeAllViews();

        if (enderecos != null && enderecos.size() > 0) {
            llEnderecos.setVisibility(View.VISIBLE);

            LayoutInflater inflater2 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < enderecos.size(); i++) {
                GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco = enderecos.get(i);

                LinearLayout v2 = (LinearLayout) inflater2.inflate(R.layout.layout_value, null, false);

                TextView value = v2.findViewById(R.id.txt_endereco);
                TextView value2 = v2.findViewById(R.id.txt_telefone);

                value.setText(endereco.bairro + " - " + endereco.cidade.nmCidade + " / " + endereco.cidade.sgUF);
                value2.setText(endereco.distanciaFormatada);

                llEnderecos.addView(v2);
            }

        } else {
            llEnderecos.setVisibility(View.GONE);
        }
    }

    /**
     * Child views looked up once per inflated row and kept as that row's tag.
     */
    static class RecordHolder {
        private CardView cardPrestador;
        public LinearLayout llCampos, llEnderecos, llTitulo, ll_todo_guia_consulta;
        public LinearLayout llEspecialidade, llAreaAtuacao, llServicos, llObservacao, llTodos;
        public LinearLayout containerQualificacao;
        public ProgressBar progressBar;
        public ConstraintLayout clCampos;
        public TextView nome, especialidade, lblEspecialidade, areaAtuacao, lblAreaAtuacao, servicos, lblServicos, observacao;
        public ImageView img_urg_emergencia, img_unimed;
        public ImageView imageFavorito;
    }
}
