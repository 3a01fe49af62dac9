/*
 * Describes a form split into sections, each holding attributes with a component type, int flags,
 * an answer and selectable options. Static helpers turn option selections into positions or ids,
 * looked up by option id, by checked state or by option name. getOptionIdAnexo maps a file MIME
 * type to an attachment code. The int constants name the component type codes.
 */
package br.coop.unimed.cliente.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class FormularioDinamicoEntity implements Serializable {

	public static final String EXTRA_FORMULARIO_DINAMICO = "ex_formulario";
	public static final String EXTRA_SECTION_ID = "ex_selection_id";
	// Field component types
	public static final int LABEL = 1;
	public static final int TEXTBOX = 2;
	public static final int DROPDOWN = 3;
	public static final int RADIOBUTTON = 4;
	public static final int DATE = 5;
	public static final int CEP = 6;
	public static final int CPF = 7;
	public static final int CNPJ = 8;
	public static final int EMAIL = 9;
	public static final int CHECKBOX = 10;
	public static final int MULTIPLECHECKBOX = 11;
	public static final int SINGLE_SELECTION_ICONIZED_BUTTONS = 12;
	public static final int SINGLE_SELECTION_BUTTONS = 13;
	public static final int RATING = 14;
	public static final int MULTIPLE_SELECTION_BUTTONS_TEXT = 15;
	public static final int TEXTBOX_NUMERICO = 16;
	public static final int ANEXO = 17;
	/**
	 * The codes jump from 17 to 23, and 18 through 22 have no constant here.
	 */
	public static final int CEP_AUTOCOMPLETAR = 23;
	private static final long serialVersionUID = 8820432880087076724L;
	public int Result;
	public String Message;
	public List<Data> Data;

	public static class Data implements Serializable {

		private static final long serialVersionUID = -5186252447838170480L;

		public long sectionId;
		public String sectionName;
		public List<attrs> attrs;

		public static class attrs implements Serializable {

			private static final long serialVersionUID = -7947699681909621994L;

			public long attrId;
			public String attrName;
			public String attrCode;
			public String attrHint;
			public int attrReq;
			public int readOnly;
			public String attrValue;
			public int screenComp;
			public int screenOrder;
			public String resposta;
			/**
			 * Starts as an empty string rather than null, unlike resposta.
			 */
			public String respostaExtra = "";
			public int hidden;

			public List<options> options;

			public static class options implements Serializable {

				private static final long serialVersionUID = -3205871339526699455L;

				/**
				 * By default an option has id -1, an empty name and order 0, and is unchecked.
				 */
				public long optionId = -1;
				public String optionName = "";
				public int order = 0;
				public boolean optionChecked = false;
				public int type = 0;
			}

		}
	}

	public static class Request implements Serializable {

		public String servicoId;
	}

	/**
	 * Returns the position of the first option whose optionId matches. Returns -1 when none
	 * matches or when item or its options are null.
	 */
	public static int getIndexOptions(Data.attrs item, long optionId) {
		if (item != null && item.options != null) {
			for (int i = 0; i < item.options.size(); i++) {
				if (item.options.get(i).optionId == optionId) {
					return i;
				}

			}
		}
		return -1;
	}

	/**
	 * Joins the positions of every checked option with ";" in list order; options checked at 0, 2
	 * and 3 give "0;2;3". If none is checked the result is "".
	 */
	public static String getIndexOptionsMultiple(Data.attrs item) {
		String indexArray = "";
		if (item != null && item.options != null) {
			for (int i = 0; i < item.options.size(); i++) {
				if (item.options.get(i).optionChecked) {
					// Adds the separator only before the second and later indexes.
					indexArray += TextUtils.isEmpty(indexArray) ? "" : ";";
					indexArray += i;
				}
			}
		}
		return indexArray;
	}

	/**
	 * Returns only the position of the first checked option as text, such as "1". The separator
	 * step always sees an empty string here, so no ";" is ever added. Returns "" when nothing is
	 * checked.
	 */
	public static String getIndexOptions(Data.attrs item) {
		String indexArray = "";
		if (item != null && item.options != null) {
			for (int i = 0; i < item.options.size(); i++) {
				if (item.options.get(i).optionChecked) {
					indexArray += TextUtils.isEmpty(indexArray) ? "" : ";";
					indexArray += i;
					return indexArray;
				}

			}
		}
		return "";
	}

	public static class OptionID {
		public String index;
		public String id;
	}

	/**
	 * Finds the first option whose name equals optionName, ignoring case, and returns its position
	 * and id as strings. Both stay "-1" when nothing matches. item, its options and every
	 * optionName checked before a match must be non-null, or a NullPointerException is thrown.
	 */
	public static OptionID getIdOptions(Data.attrs item, String optionName) {
		OptionID optionID = new OptionID();
		optionID.index = "-1";
		optionID.id = "-1";
		for (int i = 0; i < item.options.size(); i++) {
			if (item.options.get(i).optionName.equalsIgnoreCase(optionName)) {
				long optionId = item.options.get(i).optionId;
				optionID.index = String.valueOf(i);
				optionID.id = String.valueOf(optionId);
				return optionID;
			}
		}
		return optionID;
	}

	/**
	 * Treats id as a page position: returns it unchanged when 0 <= id < Data.size(), otherwise -1.
	 * With three sections, id 2 gives 2 and id 3 gives -1.
	 */
	public int getIndexPagina(long id) {
		if (Data != null && Data.size() > 0) {
			for (int i = 0; i < Data.size(); i++) {
				FormularioDinamicoEntity.Data d = Data.get(i);
				if (i == id) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Maps a MIME type to an attachment code: Word .doc "1", .docx "2", PDF "3", JPEG "4", TIFF
	 * "5", PNG "6", BMP "7". Any other type gives "". Matching is exact and case-sensitive, and a
	 * null argument throws NullPointerException.
	 */
	public static String getOptionIdAnexo(String formattype) {

		String id = "";
		if (formattype.equals("application/msword")) {
			id = "1";
		} else if (formattype.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
			id = "2";
		} else if (formattype.equals("application/pdf")) {
			id = "3";
		} else if (formattype.equals("image/jpeg")) {
			id = "4";
		} else if (formattype.equals("image/tiff")) {
			id = "5";
		} else if (formattype.equals("image/png")) {
			id = "6";
		} else if (formattype.equals("image/bmp")) {
			id = "7";
		}

		return id;
	}
}
