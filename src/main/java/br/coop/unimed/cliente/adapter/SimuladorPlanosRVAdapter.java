/*
 * Renders plan simulation results as cards. Each card shows the plan name and a label for each
 * coverage segment whose field is "S". It also shows label/value rows built in code, an optional
 * price and a button. onBindViewHolder rebuilds the rows on every bind through fillLayoutUmaColuna
 * and fillLayoutDuasColunas, which inflate and style each row. The plan travels to the button as
 * its view tag, and ViewHolder.onClick hands it to ISimuladorPlanosRVCaller.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.SimuladorPlanoEntity;
import br.coop.unimed.cliente.layout.EditTextCustom;

import java.util.List;

public class SimuladorPlanosRVAdapter
        extends RecyclerView.Adapter<SimuladorPlanosRVAdapter.ViewHolder> {

    private List<SimuladorPlanoEntity.Response.Data> mData;
    private LayoutInflater mInflater;
    private ISimuladorPlanosRVCaller mCaller;

    private Context mContext;
    private LinearLayout mLlDependentes;
    private EditTextCustom mEdtIdadeTitular;

    public SimuladorPlanosRVAdapter(Context context, List<SimuladorPlanoEntity.Response.Data> data, ISimuladorPlanosRVCaller caller){

        // LayoutInflater.from gives the same inflater as the LAYOUT_INFLATER_SERVICE lookup.
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.layout_list_simulador_planos, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        SimuladorPlanoEntity.Response.Data data = mData.get(position);

        // Each segment label shows only for an exact "S"; any other value, including "s", hides
        // it. The field is on the left of equals, so it must be non-null.
        holder.cvPlano.setVisibility(View.VISIBLE);
        holder.titulo.setText(data.nomePlano);
        holder.txtAmbulatorial.setVisibility(data.ambulatorial.equals("S")? View.VISIBLE : View.GONE);
        holder.txtComObstetricia.setVisibility(data.hospitalarComObstetricia.equals("S")? View.VISIBLE : View.GONE);
        holder.txtSemObstetricia.setVisibility(data.hospitalarSemObstetricia.equals("S")? View.VISIBLE : View.GONE);
        holder.odontologia.setVisibility(data.odontologia.equals("S")? View.VISIBLE : View.GONE);

        // Recycled holders still hold the rows from their last binding. Without this clear, a card
        // bound twice would show six rows instead of three.
        holder.llCampos.removeAllViews();

        // Every card gets three rows: contract type alone, then coverage area with accommodation,
        // then the pricing row chosen below.
        fillLayoutUmaColuna(
                holder.llCampos,
                mContext.getString(R.string.tipo_contratacao),
                SimuladorPlanoEntity.getTipoContratacao(mContext, data.tipoContratacao));

        fillLayoutDuasColunas(
                holder.llCampos,
                mContext.getString(R.string.abrangencia),
                SimuladorPlanoEntity.getAbrangencia(mContext, data.abrangencia),
                mContext.getString(R.string.acomodacao),
                SimuladorPlanoEntity.getAcomodacao(mContext, data.acomodacao));

        // TextUtils.isEmpty treats null and "" alike. With a coparticipacao value, it shares a
        // two-column row with the price formation. Otherwise the price formation sits alone on a
        // one-column row.
        if(!TextUtils.isEmpty(data.coparticipacao)) {
            fillLayoutDuasColunas(
                    holder.llCampos,
                    mContext.getString(R.string.coparticipacao),
                    data.coparticipacao,
                    mContext.getString(R.string.formacao_preco),
                    SimuladorPlanoEntity.getFormacaoPreco(mContext, data.formacaoPreco));
        } else{
            fillLayoutUmaColuna(
                    holder.llCampos,
                    mContext.getString(R.string.formacao_preco),
                    SimuladorPlanoEntity.getFormacaoPreco(mContext, data.formacaoPreco));
        }

        // The price block is hidden explicitly when valor is empty, so a recycled card does not
        // keep the previous plan's price.
        if(!TextUtils.isEmpty(data.valor)) {
            holder.txtValor.setText(data.valor);
            holder.llValor.setVisibility(View.VISIBLE);
        } else{
            holder.llValor.setVisibility(View.GONE);
        }

        // ViewHolder.onClick reads this tag back to know which plan was tapped.
        holder.btnSimular.setTag(data);
    }

    /**
     * Inflates one two-column row and gives all four text views the same size and grey colour. The
     * txt_valor views get the regular font and the txt_lbl views the bold one. The first string of
     * each pair goes to txt_valor_n and the second to txt_lbl_n. onBindViewHolder passes the label
     * string first, so labels show in the regular font and values in bold.
     */
    public void fillLayoutDuasColunas(LinearLayout layout, String strValor1, String strLbl1,
                                      String strValor2, String strLbl2) {
        // With a null parent, the row root's layout attributes are not turned into LayoutParams,
        // and addView supplies LinearLayout's default params instead.
        View view = mInflater.inflate(R.layout.layout_item_carteira_virtual_duas_colunas, null, false);

        TextView mTxtValor1 = view.findViewById(R.id.txt_valor_1);
        // getDimension already returns scaled pixels, so the unit must be COMPLEX_UNIT_PX; a dp or
        // sp unit would apply density twice.
        mTxtValor1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        mTxtValor1.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        mTxtValor1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf"));

        TextView mTxtLbl1 = view.findViewById(R.id.txt_lbl_1);
        mTxtLbl1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        mTxtLbl1.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        mTxtLbl1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Bold.otf"));


        TextView mTxtValor2 = view.findViewById(R.id.txt_valor_2);
        mTxtValor2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        mTxtValor2.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        mTxtValor2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf"));

        TextView mTxtLbl2 = view.findViewById(R.id.txt_lbl_2);
        mTxtLbl2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        mTxtLbl2.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        mTxtLbl2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Bold.otf"));

        mTxtValor1.setText(strValor1);
        mTxtLbl1.setText(strLbl1);
        mTxtValor2.setText(strValor2);
        mTxtLbl2.setText(strLbl2);

        layout.addView(view);
    }

    /**
     * This is the single-pair variant of fillLayoutDuasColunas, with the same styling and the same
     * argument-to-view mapping.
     */
    public void fillLayoutUmaColuna(LinearLayout layout,
                                    String strValor1,
                                    String strLbl1) {
        View view = mInflater.inflate(R.layout.layout_item_carteira_virtual_uma_coluna, null, false);

        TextView mTxtValor1 = view.findViewById(R.id.txt_valor);
        mTxtValor1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        mTxtValor1.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        mTxtValor1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf"));

        TextView mTxtLbl1 = view.findViewById(R.id.txt_lbl);
        mTxtLbl1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.TEXT_SIZE_VALOR));
        mTxtLbl1.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        mTxtLbl1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Bold.otf"));

        mTxtValor1.setText(strValor1);
        mTxtLbl1.setText(strLbl1);

        layout.addView(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * There is no bounds check, so an out-of-range index throws IndexOutOfBoundsException from
     * List.get.
     */
    SimuladorPlanoEntity.Response.Data getItem(int ii) {
        return mData.get(ii);
    }

    /**
     * A null list is ignored, and the current list is cleared and refilled in place.
     */
    public void setData(List<SimuladorPlanoEntity.Response.Data> data) {

        if(data !=null){
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    // ***************************************************************************************
    // Classes
    // ***************************************************************************************

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cvPlano;
        TextView titulo;
        TextView txtAmbulatorial;
        TextView txtComObstetricia;
        TextView txtSemObstetricia;
        TextView odontologia;
        LinearLayout llCampos;
        LinearLayout llValor;
        TextView txtValor;
        Button btnSimular;

        ViewHolder(View view) {
            super(view);

            cvPlano = view.findViewById(R.id.cv_plano);
            titulo = view.findViewById(R.id.txt_nome_plano);
            txtAmbulatorial = view.findViewById(R.id.txt_ambulatorial);
            txtComObstetricia = view.findViewById(R.id.txt_hospital_com_obstetricia);
            txtSemObstetricia = view.findViewById(R.id.txt_hospital_sem_obstetricia);
            odontologia = view.findViewById(R.id.txt_odontologia);
            llCampos = view.findViewById(R.id.ll_campos);
            llValor = view.findViewById(R.id.ll_valor);
            // This lookup runs before onBindViewHolder adds any one-column row, whose layout also
            // uses a txt_valor id, so it finds the card's own price view.
            txtValor = view.findViewById(R.id.txt_valor);
            btnSimular = view.findViewById(R.id.btn_simular);

            // Only the simulate button listens; taps elsewhere on the card are not handled.
            btnSimular.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when there is no caller or the button has no plan tag yet.
            if (null != mCaller) {
                final SimuladorPlanoEntity.Response.Data item = (SimuladorPlanoEntity.Response.Data) v.getTag();

                if (null != item) {
                    mCaller.onClick(item);
                }
            }
        }
    }

    // ***************************************************************************************
    // Interfaces
    // ***************************************************************************************

    public interface ISimuladorPlanosRVCaller {
        /**
         * Receives the plan that was bound to the tapped simulate button.
         */
        void onClick(SimuladorPlanoEntity.Response.Data data);
    }
}
