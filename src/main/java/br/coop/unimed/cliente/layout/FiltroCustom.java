/*
 * Builds a filter field from an inflated layout that holds a title, a value text and a button. The
 * field is configured either from XML attributes or from a GraficoFiltrosEntity.Data filter, and
 * it keeps the filter's type and key for callers. For a "selecao" filter it wraps each offered
 * value in a GuiaMedicoEntity.Data that points back to this view. It builds an
 * AbstractFiltroAdapter over those values and stores it as the view tag R.id.tag_guia_adapter,
 * where other code can fetch it. Every constructor must call init() before applying attributes,
 * because the apply methods write into the views that init() looks up.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.entity.GraficoFiltrosEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;

import java.util.ArrayList;
import java.util.List;

public class FiltroCustom extends RelativeLayout {

	/**
	 * Matched case-insensitively against the filter's tipo to choose how the value text is set up.
	 */
	public static final String FILTRO_TIPO_SELECAO = "selecao";
	public static final String FILTRO_TIPO_CALENDARIO = "calendario";

	private RelativeLayout main;
	private TextViewCustom tvTitulo;
	private TextViewCustom tvTexto;
	private ImageButton imageView;
	private Context context;
	private AbstractFiltroAdapter mAdapterSelecao;
	public List<GuiaMedicoEntity.Data> mListSelecao = new ArrayList<>();
	private String tipo;
	private String chave;

	private GraficoFiltrosEntity.Data filtro;
	private IAbstractFiltroCaller mCaller;

	/**
	 * Used when the view is declared in XML; title, text and type come from the FiltroCustom
	 * styleable.
	 */
	public FiltroCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		applyXmlAttributes(attrs);
	}

	/**
	 * Builds the view from a filter with no caller, so the selection adapter receives a null
	 * IAbstractFiltroCaller.
	 */
	public FiltroCustom(Context context, GraficoFiltrosEntity.Data filtro) {
		super(context);
		this.context = context;
		this.filtro = filtro;
		init();
		applyXmlAttributes(filtro);
	}

	public FiltroCustom(Context context, IAbstractFiltroCaller mCaller, GraficoFiltrosEntity.Data filtro) {
		super(context);
		this.context = context;
		this.filtro = filtro;
		this.mCaller = mCaller;
		init();
		applyXmlAttributes(filtro);
	}

	/**
	 * Inflates layout_filtro into this view with attachToRoot true, then caches the child views
	 * that the other methods update.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_filtro, this, true);

		main = (RelativeLayout) view.findViewById(R.id.main);
		tvTitulo = (TextViewCustom) view.findViewById(R.id.titulo);
		tvTexto = (TextViewCustom) view.findViewById(R.id.texto);
		imageView = (ImageButton) view.findViewById(R.id.selecao);
	}

	/**
	 * Reads index 3 as title, 1 as text and 2 as type. An empty or missing value leaves the
	 * layout's default text or the previous type unchanged. The TypedArray is recycled once
	 * reading is done.
	 */
	private void applyXmlAttributes(AttributeSet attrs) {
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.FiltroCustom);

		boolean selecionado = attributes.getBoolean(0, false);

		String titulo = attributes.getString(3);
		if (!TextUtils.isEmpty(titulo)) {
			tvTitulo.setText(titulo);
		}
		String texto = attributes.getString(1);
		if (!TextUtils.isEmpty(texto)) {
			tvTexto.setText(texto);
		}
		String tipo = attributes.getString(2);
		if (!TextUtils.isEmpty(tipo)) {
			this.tipo = tipo;
		}
		attributes.recycle();
	}

	private void applyXmlAttributes(GraficoFiltrosEntity.Data filtro) {
		// The key is copied as given, even when null, and is returned later by getChave().
		chave = filtro.chave;
		String titulo = filtro.titulo;
		if (!TextUtils.isEmpty(titulo)) {
			tvTitulo.setText(titulo);
		}

		// The initial value comes only from intervalo and stays "" when there is no interval, so
		// the layout's default text is kept.
		String valorInicial = "";
		if (filtro.intervalo != null) {
			valorInicial = filtro.intervalo.valorInicial;
		}
		if (!TextUtils.isEmpty(valorInicial)) {
			// Calendar values have each '-' replaced by '/', so "a-b-c" is shown as "a/b/c".
			if (filtro.tipo.equalsIgnoreCase(FILTRO_TIPO_CALENDARIO)) {
				valorInicial = valorInicial.replaceAll("-", "/");
			}
			tvTexto.setText(valorInicial);
		}
		String tipo = filtro.tipo;
		if (!TextUtils.isEmpty(tipo)) {
			this.tipo = tipo;
		}
		// Selection filters get a start margin of margin_16 and an end margin of margin_40 on the
		// value text. The value text then shows the first value's nome when that name is
		// non-empty, which overrides any initial interval value.
		if (filtro.tipo.equalsIgnoreCase(FILTRO_TIPO_SELECAO)) {
			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvTexto.getLayoutParams();
			params.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin_16),
					0,
					getResources().getDimensionPixelOffset(R.dimen.margin_40),
					0);
			tvTexto.setLayoutParams(params);
			if (filtro.valores != null && filtro.valores.size() > 0) {
				if (filtro.valores.get(0).nome != null && !filtro.valores.get(0).nome.isEmpty()) {
					tvTexto.setText(filtro.valores.get(0).nome);
				}
			}
			// Each Valor becomes a GuiaMedicoEntity.Data built from its valor, its nome and this
			// view. A null valores list yields an empty adapter.
			List<GuiaMedicoEntity.Data> valores = new ArrayList<>();
			if (filtro.valores != null) {
				for (GraficoFiltrosEntity.Data.Valor valor : filtro.valores) {
					valores.add(new GuiaMedicoEntity.Data(valor.valor, valor.nome, this));
				}
			}
			mAdapterSelecao = new AbstractFiltroAdapter(context, valores, 0, titulo, mCaller);
			// Only selection filters set this tag, so reading it on other filter types gives no
			// adapter from this class.
			setTag(R.id.tag_guia_adapter, mAdapterSelecao);
		}
	}

	/**
	 * Returns whatever the value text currently shows: the initial value, the first selection
	 * name, or text set through setText.
	 */
	public String getText() {
		return tvTexto.getText().toString();
	}

	public void setText(String text) {
		tvTexto.setText(text);
	}

	public String getTipo() {
		return tipo;
	}

	public String getChave() {
		return chave;
	}
}
