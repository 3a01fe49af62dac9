/*
 * Fills a LinearLayout with indicator rows built from a list of
 * IndicadoresBeneficiarioEntity.Data. loadIndicadoresBeneficiario empties the container once. For
 * each entry it then adds a header row with title, subtitle and summary unless the entry's tipo is
 * 3, followed by one value row per item built by the static addLayoutBiometria. The entry's tipo
 * decides which item fields fill each value row and how that row is laid out.
 */
package br.coop.unimed.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.IndicadoresBeneficiarioEntity;
import br.coop.unimed.cliente.layout.TextViewCustom;

import java.util.List;

public class IndicadoresBeneficiarioAdapter {
	private LinearLayout mLinearLayout;
	private List<IndicadoresBeneficiarioEntity.Data> mList;
	private Context mContext;

	public IndicadoresBeneficiarioAdapter(Context context, LinearLayout linearLayout, List<IndicadoresBeneficiarioEntity.Data> list) {
		mContext = context;
		mLinearLayout = linearLayout;
		mList = list;
	}

	/**
	 * Inflates one value row and appends it to linearLayout. Empty texts hide their views: label
	 * and valor become INVISIBLE so they keep their space, and the other texts become GONE. tipo 3
	 * picks the large-font value view, and tipo 4 hides the table_valores block.
	 */
	public static void addLayoutBiometria(LayoutInflater inflater, String txt_label, String valor, String unidade, String txt_valor_valor, String unidade_unidade, LinearLayout linearLayout, boolean limpar_itens, boolean view_divider, int tipo) {
		// Clears the container first only when asked; loadIndicadoresBeneficiario passes false
		// because it appends many rows after its own single clear.
		if (limpar_itens) {
			linearLayout.removeAllViews();
		}

		View rowView = inflater.inflate(R.layout.layout_list_biometria, null, false);

		TextView txtValorValor = rowView.findViewById(R.id.txt_valor_valor);
		TextView txtUnidadeUnidade = rowView.findViewById(R.id.txt_unidade_unidade);
		TextView txtLabel = rowView.findViewById(R.id.txt_label);

		// tipo 3 mostra o valor em fonte grande
		TextView txtValor;
		if (tipo == 3) {
			txtValor = rowView.findViewById(R.id.txt_valor_g);
		} else {
			txtValor = rowView.findViewById(R.id.txt_valor_p);
		}

		TextView txtUnidade = rowView.findViewById(R.id.txt_unidade);

		if (!TextUtils.isEmpty(txt_valor_valor)) {
			txtValorValor.setText(txt_valor_valor);
			txtValorValor.setVisibility(View.VISIBLE);
		} else {
			txtValorValor.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(unidade_unidade)) {
			txtUnidadeUnidade.setText(unidade_unidade);
			txtUnidadeUnidade.setVisibility(View.VISIBLE);
		} else {
			txtUnidadeUnidade.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(txt_label)) {
			txtLabel.setText(txt_label);
		} else {
			txtLabel.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(valor)) {
			txtValor.setVisibility(View.VISIBLE);

			txtValor.setText(valor);
		} else {
			txtValor.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(unidade)) {
			txtUnidade.setText(unidade);
		} else {
			txtUnidade.setVisibility(View.GONE);

			// With no unit shown, the value view is anchored to the parent's right edge in the
			// unit's place; the cast requires the value view's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txtValor.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			txtValor.setLayoutParams(lp);
		}

		if (view_divider) {
			rowView.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
		} else {
			rowView.findViewById(R.id.view_divider).setVisibility(View.GONE);
		}

		if (tipo == 4) {
			RelativeLayout relativeLayout = rowView.findViewById(R.id.table_valores);
			relativeLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
					txtValorValor.getLayoutParams();
			// setMargins takes pixels, so this gives a 10 px bottom margin under the secondary
			// value text.
			params.setMargins(0, 0, 0, 10);
		}

		linearLayout.addView(rowView);
	}

	public void loadIndicadoresBeneficiario() {
		mLinearLayout.removeAllViews();
		// A null or empty list leaves the container empty after the clear above.
		if (mList != null && mList.size() > 0) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (IndicadoresBeneficiarioEntity.Data item : mList) {
				if (item.tipo != 3) {
					LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.layout_list_biometria_completo, null, false);

					rowView.setTag(item);

					TextViewCustom txt_titulo = rowView.findViewById(R.id.txt_titulo);
					TextViewCustom txt_sub_titulo = rowView.findViewById(R.id.txt_sub_titulo);
					TextViewCustom txt_resumo = rowView.findViewById(R.id.txt_resumo);

					setText(txt_titulo, item.titulo);
					setText(txt_sub_titulo, item.subtitulo);
					setText(txt_resumo, item.resumo);

					mLinearLayout.addView(rowView);
				}

				// Counts the value rows drawn for this entry so the last one gets no divider; with
				// three itens the divider flags run true, true, false.
				int size = 0;
				for (IndicadoresBeneficiarioEntity.Data.Itens itens : item.itens) {
					String txt_label = itens.label;

					// Field choice per tipo: tipo 3 shows valor with unidade; tipo 2 shows
					// resultado with unidade plus valor as secondary text; tipo 4 shows resultado
					// with no main unit, plus valor and unidade as the secondary pair; other types
					// show resultado with unidade only.
					String txt_valor;
					if (item.tipo == 3) {
						txt_valor = itens.valor;
					} else {
						txt_valor = itens.resultado;
					}

					String txt_valor_unidade = "";
					if (item.tipo != 4) {
						txt_valor_unidade = itens.unidade;
					}

					String txt_valor_valor = "";
					if (item.tipo == 2 || item.tipo == 4) {
						txt_valor_valor = itens.valor;
					}

					String txt_resultado_unidade = "";
					if (item.tipo == 4) {
						txt_resultado_unidade = itens.unidade;
					}

					size++;
					boolean adiciona_divisor = true;
					if (size == item.itens.size()) {
						adiciona_divisor = false;
					}

					IndicadoresBeneficiarioAdapter.addLayoutBiometria(inflater, txt_label, txt_valor, txt_valor_unidade, txt_valor_valor, txt_resultado_unidade, mLinearLayout, false, adiciona_divisor, item.tipo);
				}
			}
		}
	}

	/**
	 * Shows the text when it is non-empty; otherwise GONE removes the view from the layout.
	 */
	private void setText(TextViewCustom txtView, String text) {
		if (!TextUtils.isEmpty(text)) {
			txtView.setText(text);
			txtView.setVisibility(View.VISIBLE);
		} else {
			txtView.setVisibility(View.GONE);
		}
	}
}
