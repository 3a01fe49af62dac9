/*
 * Builds one section of a dynamic form from a FormularioDinamicoEntity.Data passed in the fragment
 * arguments, adding one custom field view per attribute to a vertical container according to the
 * attribute's screenComp code. The container's children follow the order of the attrs list,
 * leaving out codes that build nothing, and every validation, save, reload and lookup method walks
 * that container. salvarDados checks the fields and then sends each answer to the hosting
 * FormularioDinamicoActivity through updateData, keyed by the section id. loadView writes stored
 * answers back into the existing views. Side flows cover a filter dialog for dropdown fields, a
 * date picker, CEP lookups that fill street fields, and camera attachments tracked through shared
 * file-path fields.
 */
package br.coop.unimed.cliente.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import br.coop.unimed.cliente.FormularioDinamicoActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapter;
import br.coop.unimed.cliente.adapter.IAbstractFiltroCaller;
import br.coop.unimed.cliente.dialog.AbstractDialogFragment;
import br.coop.unimed.cliente.entity.CEPAutocompletarEntity;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.helper.DatePickerFragment;
import br.coop.unimed.cliente.helper.FileUtilsHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IDatePickerFragmentCaller;
import br.coop.unimed.cliente.helper.IGetCEPAutocompletarEntity;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.AnexoCustomAtualizacao;
import br.coop.unimed.cliente.layout.ButtonSelectGroupCustom;
import br.coop.unimed.cliente.layout.ButtonSelectIconGroupCustom;
import br.coop.unimed.cliente.layout.CheckBoxGroupCustom;
import br.coop.unimed.cliente.layout.CustomFragment;
import br.coop.unimed.cliente.layout.EditTextCEPAutocompletarCustom;
import br.coop.unimed.cliente.layout.EditTextCustomAtualizacao;
import br.coop.unimed.cliente.layout.EditTextCustomDropDown;
import br.coop.unimed.cliente.layout.ICheckBoxCustomCaller;
import br.coop.unimed.cliente.layout.RadioGroupCustom;
import br.coop.unimed.cliente.layout.RatingGroupCustom;
import br.coop.unimed.cliente.layout.RelativeLayoutCustom;
import br.coop.unimed.cliente.layout.SpinnerCustomAtualizacao;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FormularioDinamicoFragment extends CustomFragment implements  IDatePickerFragmentCaller, ICheckBoxCustomCaller, AbstractDialogFragment.IAbstractDialogFiltroCaller, IAbstractFiltroCaller, AnexoCustomAtualizacao.IAnexoCustomAtualizacaoCaller {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * which picker returned.
     */
    private final static int REQUEST_TAKE_PHOTO = 1;
    private final static int REQUEST_GALLERY = 2;
    private final static int REQUEST_FILE = 3;
    private final static String FORMULARIO = "formulario";
    /**
     * Passed to every AbstractFiltroAdapter built by createEditFiltro as its tag.
     */
    public static final int TAG_CIDADES = 2;
    /**
     * Set in onCreateView to a day/month/four-digit-year pattern. onClickDate parses with it and
     * onDatePickerSelect formats with it, so date fields read back what they wrote.
     */
    protected SimpleDateFormat mFormat;

    /**
     * Read from the "ex_selection_id" argument and passed as the section key to every updateData
     * and getAttrsEntity call on the host activity.
     */
    private long mSectionId;
    /**
     * Read from the "ex_formulario" argument. Its attrs list drives init, the required-field check
     * and the index lookup in salvarDados. When it is null, no fields are built.
     */
    private FormularioDinamicoEntity.Data mFormularioDinamico;
    private ScrollView mScrollView;
    /**
     * Assigned only inside init, and only when the form data is present. Its children hold the
     * field views in attrs order, minus attributes whose code builds no view.
     */
    private LinearLayout mContainerFields;
    /**
     * Cast from getActivity in onCreateView, so this fragment can only be hosted by a
     * FormularioDinamicoActivity. Any other host throws ClassCastException.
     */
    private FormularioDinamicoActivity mActivity;
    /**
     * Holds the most recently opened filter dialog. onClick dismisses it after a selection, and
     * the three-argument onClick forwards to it, so it must be non-null before that callback
     * arrives.
     */
    private AbstractDialogFragment mFiltrosFragment;
    /**
     * mCurrentFilePath, mCurrentFileName and mCurrentIndexFile record the pending capture: the
     * file written by createImageFile and the attachment slot that asked for it. onActivityResult
     * reads them back, so only one pending capture is tracked at a time.
     */
    private String mCurrentFilePath;
    private String mCurrentFileName;
    private int mCurrentIndexFile;
    private CameraFragment mCameraFragment;
    /**
     * Created lazily by createAnexoCustom. An attachment's index in this list equals the position
     * handed to its constructor, and setImageImageSelected looks slots up by that same index.
     */
    private List<AnexoCustomAtualizacao> mListAnexo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_formulario_dinamico, container, false);
        this.mActivity = (FormularioDinamicoActivity) getActivity();
        // The cast relies on the default DateFormat instance being a SimpleDateFormat.
        // applyPattern then replaces the locale's default pattern with a two-digit day, two-digit
        // month and four-digit year.
        this.mFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        this.mFormat.applyPattern("dd/MM/yyyy");

        // Without arguments, mSectionId stays 0 and mFormularioDinamico stays null. init then
        // builds nothing and leaves mContainerFields unassigned, so the validation, save and
        // reload methods must not be called in that case.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mSectionId = bundle.getLong("ex_selection_id");
            this.mFormularioDinamico = (FormularioDinamicoEntity.Data) bundle.getSerializable("ex_formulario");
        }

        this.mScrollView = (ScrollView) view.findViewById(R.id.pendencia_list);

        // Fields are built before the host is asked to update its visibility, so the view returned
        // already holds every field.
        init(view);

        mActivity.setVisibility( );
        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    /**
     * Builds one field view per attribute; the first added field gets id 0, the others -3.
     */
    private View init(View view) {

        // With no form data this returns the inflated layout untouched and mContainerFields
        // remains null.
        if (this.mFormularioDinamico != null) {


                this.mContainerFields = (LinearLayout) view.findViewById(R.id.container_fields);
                // Clearing first keeps a second pass from adding duplicate fields, so the child
                // order matches the attrs order again.
                this.mContainerFields.removeAllViews();

                // count++ == 0 compares before incrementing. The first attribute that builds a
                // view sees 0 and gets id 0. Every later one sees at least 1 and gets -3. Codes
                // that reach the default branch never touch count.
                int count = 0;
                for (FormularioDinamicoEntity.Data.attrs attrs : this.mFormularioDinamico.attrs) {

                    // Mapping of screenComp codes: 1 label, 2 text (phone style when attrCode
                    // contains FONE or CELULAR), 3 filter dropdown, 4 radio group, 5 date,
                    // 6/7/8/16 numeric, 9 email, 11 check boxes, 12 and 14 icon button groups
                    // (icon side false and true), 13 button group, 17 attachment, 23 CEP with
                    // autocompletion.
                    switch (attrs.screenComp) {

                        case 1:
                            this.mContainerFields.addView(createLabelCustom(attrs, (count++ == 0) ? 0 : -3));
                            break;
                        case 2:
                            // attrCode must be non-null for code 2, since contains is called on it
                            // directly. Example: "NR_CELULAR" gets the number keyboard through
                            // createEditCustomFone.
                            if (attrs.attrCode.contains("FONE") || attrs.attrCode.contains("CELULAR")) {
                                this.mContainerFields.addView(createEditCustomFone(attrs, (count++ == 0) ? 0 : -3));
                            } else {
                                this.mContainerFields.addView(createEditCustom(attrs, (count++ == 0) ? 0 : -3));
                            }
                            break;
                        case 6:
                        case 7:
                        case 8:
                        case 16:
                            this.mContainerFields.addView(createEditCustomNumeric(attrs, (count++ == 0) ? 0 : -3));
                            break;
                        case 9:
                            this.mContainerFields.addView(createEditCustomEmail(attrs, (count++ == 0) ? 0 : -3));
                            break;
                        case 5:
                            this.mContainerFields.addView(createEditCustomDate(attrs, (count++ == 0) ? 0 : -3));
                            break;
                        case 3:
                            this.mContainerFields.addView(createEditFiltro(attrs, (count++ == 0) ? 0 : -3));
                            break;
                        case 13:
                            this.mContainerFields.addView(createButtonGroupCustom(attrs, (count++ == 0) ? 0 : -3));
                            break;
                        case 12:
                            this.mContainerFields.addView(createButtonIconGroupCustom(attrs, false, (count++ == 0) ? 0 : -3));
                            break;
                        case 14:
                            this.mContainerFields.addView(createButtonIconGroupCustom(attrs, true, (count++ == 0) ? 0 : -3));
                            break;
                        case 4:
                            this.mContainerFields.addView(createRadioGroupCustom(attrs, (count++ == 0) ? 0 : -3));
                            break;
                        case 11:
                            this.mContainerFields.addView(createCheckBoxGroupCustom(attrs, (count++ == 0) ? 0 : -3));
                            break;
                        case 17:
                            this.mContainerFields.addView(createAnexoCustom(attrs, (count++ == 0) ? 0 : -3));
                            break;
                        case 23:
                            this.mContainerFields.addView(createEditCustomCEP(attrs, (count++ == 0) ? 0 : -3));
                            break;
                        // Unknown codes add no child, so the container can hold fewer children
                        // than attrs. validaCampoObrigatorio skips the same codes with continue to
                        // keep its position counter in step.
                        default:

                            break;
                    }

                }

        }
        return view;
    }

    /**
     * Opens a new filter dialog titled with the attribute name and registers this fragment as its
     * caller. The dialog is kept in mFiltrosFragment, so the onClick callbacks act on the most
     * recently opened dialog.
     */
    public void openFiltrosDialogFragment(FormularioDinamicoEntity.Data.attrs attrs, AbstractFiltroAdapter abstractFiltroAdapter) {

        this.mFiltrosFragment = new AbstractDialogFragment();
        this.mFiltrosFragment.mAdapter = abstractFiltroAdapter;
        this.mFiltrosFragment.mTituloNome = attrs.attrName;
        this.mFiltrosFragment.mHint = getContext().getResources().getString(R.string.informe_texto_filtrar);
        this.mFiltrosFragment.mCaller = this;
        this.mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
    }

    /**
     * Builds a dropdown whose choices are the attribute's option names wrapped as
     * GuiaMedicoEntity.Data, in option order. A stored resposta is an index into that list.
     */
    public EditTextCustomDropDown createEditFiltro(final FormularioDinamicoEntity.Data.attrs attrs, int id) {

        final EditTextCustomDropDown editTxtCustom = new EditTextCustomDropDown(getActivity(), id, attrs);
        List<GuiaMedicoEntity.Data> dados = createListGuiaMedicoEntity(attrs);
        AbstractFiltroAdapter abstractFiltroAdapter = new AbstractFiltroAdapter(getActivity(), dados, TAG_CIDADES, getString(R.string.selecione_cidade), editTxtCustom, this);

        // Tapping the text and tapping the arrow both open the same filter dialog. The text
        // listener captures the adapter directly, while the arrow reads it from its view tag.
        editTxtCustom.getEditText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) { openFiltrosDialogFragment(attrs, abstractFiltroAdapter); }
        });

        editTxtCustom.getDown().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The arrow reads its adapter from the R.id.tag_guia_adapter tag, set below to the
                // one created above.
                AbstractFiltroAdapter abstractFiltroAdapter = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
                if (abstractFiltroAdapter != null)
                    openFiltrosDialogFragment(attrs, abstractFiltroAdapter);

            }
        });

        // The arrow's listener returns without opening anything if this tag is absent, so the tag
        // must be set for the arrow to work.
        editTxtCustom.getDown().setTag(R.id.tag_guia_adapter, abstractFiltroAdapter);
        // Tagging the view with its attrs lets the check below compare against the same object.
        editTxtCustom.setTag(attrs);


        if (attrs.hidden == 1) {
            editTxtCustom.setVisibility(View.GONE);
        }

        if (attrs.readOnly == 1) {
            editTxtCustom.setEnabled(false);
        }

        // An empty resposta or "-1" means no choice. Any other value is parsed as a list index:
        // with options A, B, C and resposta "2", the field shows C. A non-numeric value throws
        // NumberFormatException, and an index at or past the option count throws
        // IndexOutOfBoundsException.
        if (!TextUtils.isEmpty(attrs.resposta) && !attrs.resposta.equals("-1")) {
            // Compares against the tag assigned just above, so this holds whenever this point is
            // reached.
            if (editTxtCustom.getTag().equals(attrs) == true) {
                editTxtCustom.setText(dados.get(Integer.valueOf(attrs.resposta)).nome);
            }
        }

        return editTxtCustom;
    }

    /**
     * Shows the chosen item's nome and stores the item and its search tag on the inner EditText
     * under tag_abs_filtro and tag_search_filtro. A null item clears the text and both tags, so no
     * earlier choice is left behind.
     */
    public void setFiltro(EditTextCustomDropDown spinnerCustomAtualizacao, GuiaMedicoEntity.Data data, String tag) {
        if (data != null) {
            spinnerCustomAtualizacao.setText(data.nome);
            spinnerCustomAtualizacao.getEditText().setTag(R.id.tag_abs_filtro, data);
            spinnerCustomAtualizacao.getEditText().setTag(R.id.tag_search_filtro, tag);
        } else {
            spinnerCustomAtualizacao.setText("");
            spinnerCustomAtualizacao.getEditText().setTag(R.id.tag_abs_filtro, null);
            spinnerCustomAtualizacao.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    /**
     * Builds a plain spinner from the option names. The first item is selected first. A stored
     * resposta is then parsed as an item index; without one, the index from inicilizaSpinner is
     * applied only if it lies within the adapter. Example: with 3 items, an index of 5 is ignored
     * and item 0 stays selected.
     */
    private SpinnerCustomAtualizacao createSpinnerCustom(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        SpinnerCustomAtualizacao spinnerCustomAtualizacao = new SpinnerCustomAtualizacao(getActivity(), id, attrs);
        List<String> stringList = createListString(attrs);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stringList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCustomAtualizacao.setAdapter(dataAdapter);
        spinnerCustomAtualizacao.setSelection(0);

        if (attrs.hidden == 1) {
            spinnerCustomAtualizacao.setVisibility(View.GONE);
        }

        if (attrs.readOnly == 1) {
            spinnerCustomAtualizacao.setEnabled(false);
        }

        if (!TextUtils.isEmpty(attrs.resposta)) {
            spinnerCustomAtualizacao.setSelection(Integer.valueOf(attrs.resposta));
        } else {
            int index = inicilizaSpinner( attrs);
            if ((index >= 0) && (index < spinnerCustomAtualizacao.getAdapter().getCount())) {
                spinnerCustomAtualizacao.setSelection( index );
            }
        }

        spinnerCustomAtualizacao.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (adapterView instanceof Spinner) {
                    setTextoComplementar(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return spinnerCustomAtualizacao;
    }

    private void setTextoComplementar( int position ) {

    }

    /**
     * Radio buttons are built from the option names in order, and a stored resposta is parsed as
     * the index of the button to select. A non-numeric resposta throws NumberFormatException.
     */
    private RadioGroupCustom createRadioGroupCustom(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        List<String> stringList = createListString(attrs);
        RadioGroupCustom customAtualizacao = new RadioGroupCustom(getActivity(), id, stringList, attrs);

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnabled(false);
        }

        if (!TextUtils.isEmpty(attrs.resposta)) {
            customAtualizacao.setItemSelected(Integer.valueOf(attrs.resposta));
        }

        return customAtualizacao;
    }

    /**
     * Unlike the radio group, the stored resposta is handed to setItemSelected as the raw string.
     * The id argument is not passed to this view.
     */
    private ButtonSelectGroupCustom createButtonGroupCustom(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        ButtonSelectGroupCustom customAtualizacao = new ButtonSelectGroupCustom(getActivity(), false, attrs);

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnabled(false);
        }

        if (!TextUtils.isEmpty(attrs.resposta)) {
            customAtualizacao.setItemSelected(attrs.resposta);
        }

        return customAtualizacao;
    }

    /**
     * iconSide comes from init: false for screenComp 12 and true for 14. As with the plain button
     * group, resposta is passed as a string.
     */
    private ButtonSelectIconGroupCustom createButtonIconGroupCustom(FormularioDinamicoEntity.Data.attrs attrs, boolean iconSide, int id) {

        ButtonSelectIconGroupCustom customAtualizacao = new ButtonSelectIconGroupCustom(getActivity(), iconSide, attrs);

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnabled(false);
        }

        if (!TextUtils.isEmpty(attrs.resposta)) {
            customAtualizacao.setItemSelected(attrs.resposta);
        }

        return customAtualizacao;
    }

    private RatingGroupCustom createRatingGroupCustom(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        RatingGroupCustom customAtualizacao = new RatingGroupCustom(getActivity(), attrs);

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnabled(false);
        }

        if (!TextUtils.isEmpty(attrs.resposta)) {
            customAtualizacao.setItemSelected(attrs.resposta);
        }

        return customAtualizacao;
    }

    /**
     * This fragment is passed as the group's ICheckBoxCustomCaller. The stored resposta is handed
     * over as the raw string, and getIdCheckBoxCustom reads the selected ids back later.
     */
    private CheckBoxGroupCustom createCheckBoxGroupCustom(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        List<String> stringList = createListString(attrs);
        CheckBoxGroupCustom customAtualizacao = new CheckBoxGroupCustom(getActivity(), id, stringList, attrs, this);

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnabled(false);
        }

        if (!TextUtils.isEmpty(attrs.resposta)) {
            customAtualizacao.setItemSelected(attrs.resposta);
        }

        return customAtualizacao;
    }

    /**
     * Labels are disabled unconditionally, whatever readOnly says. Their text comes from the
     * stored answer through setRespostaEdit.
     */
    private EditTextCustomAtualizacao createLabelCustom(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        EditTextCustomAtualizacao customAtualizacao = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        customAtualizacao.setEditTypeNormal();

        setRespostaEdit(attrs, customAtualizacao);

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        customAtualizacao.setEnable(false);

        return customAtualizacao;
    }

    private EditTextCustomAtualizacao createEditCustom(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        EditTextCustomAtualizacao customAtualizacao = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        customAtualizacao.setEditTypeNormal();

        setRespostaEdit(attrs, customAtualizacao);

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }


        if (attrs.readOnly == 1) {
            customAtualizacao.setEnable(false);
        }

        return customAtualizacao;
    }

    /**
     * Used for code 2 attributes whose attrCode contains FONE or CELULAR. isValidFone later checks
     * the same attrCode test with Validacao.validaTelefoneDDD.
     */
    private EditTextCustomAtualizacao createEditCustomFone(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        EditTextCustomAtualizacao customAtualizacao = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        customAtualizacao.setEditTypeNumber();

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        setRespostaEdit(attrs, customAtualizacao);

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnable(false);
        }

        return customAtualizacao;
    }

    /**
     * The callback runs when a CEP lookup result arrives. It writes the street name into every
     * plain text field (screenComp 2) whose attrHint is "logradouro", ignoring case. A null result
     * or null Data changes nothing.
     */
    private EditTextCEPAutocompletarCustom createEditCustomCEP(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        EditTextCEPAutocompletarCustom customAtualizacao = new EditTextCEPAutocompletarCustom(getActivity(), null, id, attrs, new IGetCEPAutocompletarEntity() {

            @Override
            public void onGetCEPEntity(CEPAutocompletarEntity cepAutocompletarEntity) {

                // The search covers the whole container, so matching fields anywhere in the
                // section are filled, and all of them if several match.
                int childCount = mContainerFields.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = mContainerFields.getChildAt(i);
                    if (view instanceof EditTextCustomAtualizacao) {
                        EditTextCustomAtualizacao childView = (EditTextCustomAtualizacao) view;
                        if (   (childView.getAttrs() != null)
                            && (childView.getAttrs().screenComp == 2)
                            && ("logradouro".equalsIgnoreCase(childView.getAttrs().attrHint))
                            && (cepAutocompletarEntity != null)
                            && (cepAutocompletarEntity.Data != null)) {
                            childView.setText(cepAutocompletarEntity.Data.logradouro);
                        }
                    }
                }
            }

            @Override
            public void onClickNaoSabeCEP() {

                // Opens the public postal-code search page in an external app through ACTION_VIEW,
                // for users who do not know their CEP.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.buscacep.correios.com.br/sistemas/buscacep/buscaCepEndereco.cfm"));
                startActivity(intent);
            }
        });

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        // Uses the EditText overload because this custom view exposes its inner EditText rather
        // than being an EditTextCustomAtualizacao.
        setRespostaEdit(attrs, customAtualizacao.getEditText());

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnable(false);
        }

        return customAtualizacao;
    }

    private EditTextCustomAtualizacao createEditCustomNumeric(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        EditTextCustomAtualizacao customAtualizacao = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        customAtualizacao.setEditTypeNumber();


        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        setRespostaEdit(attrs, customAtualizacao);

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnable(false);
        }

        return customAtualizacao;
    }

    private EditTextCustomAtualizacao createEditCustomEmail(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        EditTextCustomAtualizacao customAtualizacao = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        customAtualizacao.setEditTypeEmail();

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        setRespostaEdit(attrs, customAtualizacao);

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnable(false);
        }

        return customAtualizacao;
    }


    /**
     * Date fields get a calendar icon. Their text is expected in the dd/MM/yyyy form that
     * onClickDate parses and onDatePickerSelect writes.
     */
    private EditTextCustomAtualizacao createEditCustomDate(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        EditTextCustomAtualizacao customAtualizacao = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        customAtualizacao.setImage(R.drawable.ic_calendario);

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        setRespostaEdit(attrs, customAtualizacao);

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnable(false);
        }

        return customAtualizacao;
    }

    /**
     * A stored resposta wins. Otherwise the field is filled from getRespostaCompartilhada, which
     * clears any earlier text.
     */
    private void setRespostaEdit(FormularioDinamicoEntity.Data.attrs attrs, EditTextCustomAtualizacao customAtualizacao) {

        if (!TextUtils.isEmpty(attrs.resposta)) {
            customAtualizacao.setText(attrs.resposta);
        } else {
            customAtualizacao.setText(getRespostaCompartilhada(attrs));
        }
    }

    /**
     * Returns an empty string for every attribute, so fields without a stored answer start blank
     * and radio reloads with no answer select nothing.
     */
    public String getRespostaCompartilhada(FormularioDinamicoEntity.Data.attrs attrs) {
        return "";
    }

    /**
     * Same rule as the custom-view overload, applied to a bare EditText such as the one inside the
     * CEP field.
     */
    private void setRespostaEdit(FormularioDinamicoEntity.Data.attrs attrs, EditText editText) {

        if (!TextUtils.isEmpty(attrs.resposta)) {
            editText.setText(attrs.resposta);
        } else {
            editText.setText(getRespostaCompartilhada(attrs));
        }
    }

    /**
     * The field's current text seeds the picker. If it does not parse, for example when empty, the
     * Calendar keeps the current time. The view itself travels as the picker's payload so the
     * chosen date goes back into the same field.
     */
    public void onClickDate(View v) {

        EditText editText = (EditText) v;
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(mFormat.parse(editText.getText().toString()));
        } catch (ParseException e) {

        }

        DatePickerFragment datePickerFragment = new DatePickerFragment(this, c, v, 0);
        datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * The object is the view onClickDate passed in. The cast already requires an EditText, so the
     * instanceof test only filters out null.
     */
    @Override
    public void onDatePickerSelect(Calendar calendar, Object object, int posicao) {

        EditText editText = (EditText) object;

        if (editText instanceof EditText) {
            editText.setText(mFormat.format(calendar.getTime()));
        }
    }

    /**
     * Walks attrs alongside the container children, advancing position only for codes that init
     * turns into views. Example: codes 1, 99, 2 give children label and edit; the label is child
     * 0, 99 is skipped, and the edit is checked as child 1. A field is flagged when required and
     * visible and its value is empty. verificaTelaObrigatoria returns false, so in practice only
     * required fields are checked.
     */
    private boolean validaCampoObrigatorio() {

        boolean isEmValidaCampo = verificaTelaObrigatoria();
        boolean isValid = true;

        int position = 0;
        int size = this.mContainerFields.getChildCount();

        for (FormularioDinamicoEntity.Data.attrs attrs : this.mFormularioDinamico.attrs) {

            // Once position reaches the child count, every remaining attribute is skipped, because
            // continue does not advance position.
            if (!((position >= 0) && (position < size))) {
                continue;
            }

            switch (attrs.screenComp) {

                case 13:
                    // Each cast relies on the child at this position having been built for this
                    // same code. If the two orders drift apart, the cast throws
                    // ClassCastException.
                    ButtonSelectGroupCustom buttonSelectGroupCustom = (ButtonSelectGroupCustom)this.mContainerFields.getChildAt(position);
                    // Only VISIBLE fields are checked, so fields hidden by attrs.hidden or
                    // setVisibilityAttr, GONE or INVISIBLE, are never flagged. A passing field has
                    // its error cleared, so a second save removes earlier red marks.
                    if ((buttonSelectGroupCustom.getAttrReq() && (buttonSelectGroupCustom.getVisibility() == View.VISIBLE)) ||
                            (isEmValidaCampo && (buttonSelectGroupCustom.getVisibility() == View.VISIBLE))) {
                        if (TextUtils.isEmpty(buttonSelectGroupCustom.getDados())) {
                            buttonSelectGroupCustom.setError(true);
                            isValid = false;
                        } else {
                            buttonSelectGroupCustom.setError(false);
                        }
                    }
                    break;
                case 12:
                    ButtonSelectIconGroupCustom buttonSelectIconGroupCustom = (ButtonSelectIconGroupCustom)this.mContainerFields.getChildAt(position);
                    if ((buttonSelectIconGroupCustom.getAttrReq() && (buttonSelectIconGroupCustom.getVisibility() == View.VISIBLE)) ||
                            (isEmValidaCampo && (buttonSelectIconGroupCustom.getVisibility() == View.VISIBLE))) {
                        if (TextUtils.isEmpty(buttonSelectIconGroupCustom.getDados())) {
                            buttonSelectIconGroupCustom.setError(true);
                            isValid = false;
                        } else {
                            buttonSelectIconGroupCustom.setError(false);
                        }
                    }
                    break;
                case 4:
                    RadioGroupCustom radioGroupCustom = (RadioGroupCustom)this.mContainerFields.getChildAt(position);
                    if ((radioGroupCustom.getAttrReq() && (radioGroupCustom.getVisibility() == View.VISIBLE)) ||
                            (isEmValidaCampo &&  (radioGroupCustom.getVisibility() == View.VISIBLE))) {
                        if (TextUtils.isEmpty(radioGroupCustom.getDados())) {
                            radioGroupCustom.setError(true);
                            isValid = false;
                        } else {
                            radioGroupCustom.setError(false);
                        }
                    }
                    break;
                case 11:
                    CheckBoxGroupCustom checkBoxGroupCustom = (CheckBoxGroupCustom)this.mContainerFields.getChildAt(position);
                    if ((checkBoxGroupCustom.getAttrReq() && (checkBoxGroupCustom.getVisibility() == View.VISIBLE)) ||
                            (isEmValidaCampo && (checkBoxGroupCustom.getVisibility() == View.VISIBLE))) {
                        if (TextUtils.isEmpty(checkBoxGroupCustom.getDados())) {
                            checkBoxGroupCustom.setError(true);
                            isValid = false;
                        } else {
                            checkBoxGroupCustom.setError(false);
                        }
                    }
                    break;
                case 3:
                    EditTextCustomDropDown editTextCustomDropDown = (EditTextCustomDropDown)this.mContainerFields.getChildAt(position);
                    if ((editTextCustomDropDown.getAttrReq() && (editTextCustomDropDown.getVisibility() == View.VISIBLE)) ||
                            (isEmValidaCampo && (editTextCustomDropDown.getVisibility() == View.VISIBLE))) {
                        if (TextUtils.isEmpty(editTextCustomDropDown.getDados())) {
                            editTextCustomDropDown.setError(true);
                            isValid = false;
                        } else {
                            editTextCustomDropDown.setError(false);
                        }
                    }
                    break;
                case 2:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 16:
                    EditTextCustomAtualizacao editCustomAtualizacao = (EditTextCustomAtualizacao)this.mContainerFields.getChildAt(position);
                    if ((editCustomAtualizacao.getAttrReq() && (editCustomAtualizacao.getVisibility() == View.VISIBLE)) ||
                            (isEmValidaCampo && (editCustomAtualizacao.getVisibility() == View.VISIBLE))) {
                        // The value goes through Validacao.removeCaracteresEspeciais before the
                        // emptiness test, so a field counts as empty when nothing is left after
                        // that helper.
                        if (TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editCustomAtualizacao.getDados()))) {
                            editCustomAtualizacao.setError(true);
                            isValid = false;
                        } else {
                            editCustomAtualizacao.setError(false);
                        }
                    }
                    break;
                case 23:
                    EditTextCEPAutocompletarCustom cepAutocompletarCustom = (EditTextCEPAutocompletarCustom) this.mContainerFields.getChildAt(position);
                    if ((cepAutocompletarCustom.getAttrReq() && (cepAutocompletarCustom.getVisibility() == View.VISIBLE)) ||
                            (isEmValidaCampo && (cepAutocompletarCustom.getVisibility() == View.VISIBLE))) {
                        if (TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(cepAutocompletarCustom.getDados()))) {
                            cepAutocompletarCustom.setError(true);
                            isValid = false;
                        } else {
                            cepAutocompletarCustom.setError(false);
                        }
                    }
                    break;
                case 17:
                    AnexoCustomAtualizacao anexoCustomAtualizacao = (AnexoCustomAtualizacao) this.mContainerFields.getChildAt(position);
                    if ((anexoCustomAtualizacao.getAttrReq() && (anexoCustomAtualizacao.getVisibility() == View.VISIBLE)) ||
                            (isEmValidaCampo && (anexoCustomAtualizacao.getVisibility() == View.VISIBLE))) {
                        // Attachments count as filled only when a file path has been set on them
                        // by setImageImageSelected.
                        if (TextUtils.isEmpty(anexoCustomAtualizacao.getPathFile())) {
                            anexoCustomAtualizacao.setError(true);
                            isValid = false;
                        } else {
                            anexoCustomAtualizacao.setError(false);
                        }
                    }
                    break;
                // Labels and code 14 icon groups are not checked here but still occupy a child, so
                // position must advance for them.
                case 1:
                case 14:
                    break;
                default:
                    continue;
            }

            position++;		// proxima posicao
        }


        return isValid;
    }

    /**
     * Looks at every plain text child that is required and visible, or that holds any text. Those
     * whose attrCode contains EMAIL or whose screenComp is 9 are checked with
     * Validacao.isValidaEmail. Empty optional fields, and required ones that are hidden, have
     * their error cleared.
     */
    private boolean isValidEmail() {

        boolean isValida = true;
        int size = this.mContainerFields.getChildCount();

        for (int position = 0; position < size; position++) {

            View vi = this.mContainerFields.getChildAt(position);

            if (vi instanceof EditTextCustomAtualizacao) {

                EditTextCustomAtualizacao editTextCustomAtualizacao = (EditTextCustomAtualizacao)vi;
                if ((editTextCustomAtualizacao.getAttrReq() && (editTextCustomAtualizacao.getVisibility() == View.VISIBLE)) ||
                    (!TextUtils.isEmpty(editTextCustomAtualizacao.getDados()))) {
                    // getAttrCode must be non-null for every EditTextCustomAtualizacao child here.
                    // A field that passes the outer test but is not an email field keeps whatever
                    // error state it already had.
                    if (editTextCustomAtualizacao.getAttrCode().contains("EMAIL") || editTextCustomAtualizacao.getAttrScreenComp() == 9) {
                        if (!Validacao.isValidaEmail(editTextCustomAtualizacao.getDados())) {
                            editTextCustomAtualizacao.setError(true);
                            isValida = false;
                        } else {
                            editTextCustomAtualizacao.setError(false);
                        }
                    }

                } else {
                    editTextCustomAtualizacao.setError(false);
                }
            }
        }

        return isValida;
    }

    /**
     * Same pattern as isValidEmail for attrCode containing FONE or CELULAR. Presence is judged on
     * the value after removeCaracteresEspeciais, while validaTelefoneDDD receives the value as
     * typed.
     */
    private boolean isValidFone() {

        boolean isValida = true;
        int size = this.mContainerFields.getChildCount();

        for (int position = 0; position < size; position++) {

            View vi = this.mContainerFields.getChildAt(position);

            if (vi instanceof EditTextCustomAtualizacao) {

                EditTextCustomAtualizacao editTextCustomAtualizacao = (EditTextCustomAtualizacao)vi;
                if ((editTextCustomAtualizacao.getAttrReq() && (editTextCustomAtualizacao.getVisibility() == View.VISIBLE)) ||
                        (!TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editTextCustomAtualizacao.getDados())))) {
                    if (editTextCustomAtualizacao.getAttrCode().contains("FONE") || editTextCustomAtualizacao.getAttrCode().contains("CELULAR")) {
                        if (!Validacao.validaTelefoneDDD(editTextCustomAtualizacao.getDados())) {
                            editTextCustomAtualizacao.setError(true);
                            isValida = false;
                        } else {
                            editTextCustomAtualizacao.setError(false);
                        }
                    }

                } else {
                    editTextCustomAtualizacao.setError(false);
                }
            }
        }

        return isValida;
    }

    /**
     * Same pattern for attrCode containing CEP, checked with Validacao.validaCep. Only children
     * that are EditTextCustomAtualizacao are examined.
     */
    private boolean isValidCep() {

        boolean isValida = true;
        int size = this.mContainerFields.getChildCount();

        for (int position = 0; position < size; position++) {

            View vi = this.mContainerFields.getChildAt(position);

            if (vi instanceof EditTextCustomAtualizacao) {

                EditTextCustomAtualizacao editTextCustomAtualizacao = (EditTextCustomAtualizacao)vi;
                if ((editTextCustomAtualizacao.getAttrReq() && (editTextCustomAtualizacao.getVisibility() == View.VISIBLE)) ||
                        (!TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editTextCustomAtualizacao.getDados())))) {
                    if (editTextCustomAtualizacao.getAttrCode().contains("CEP")) {
                        if (!Validacao.validaCep(editTextCustomAtualizacao.getDados())) {
                            editTextCustomAtualizacao.setError(true);
                            isValida = false;
                        } else {
                            editTextCustomAtualizacao.setError(false);
                        }
                    }

                } else {
                    editTextCustomAtualizacao.setError(false);
                }
            }
        }

        return isValida;
    }

    /**
     * Same pattern for attrCode containing DT_NASC, checked with Validacao.validaDataNascimento.
     * Unlike the CPF and phone checks, presence here is judged on the raw text.
     */
    private boolean validaDataNascimento() {

        int size = this.mContainerFields.getChildCount();
        boolean isValida = true;

        for (int i = 0; i < size; i++) {

            View vi = this.mContainerFields.getChildAt(i);

            if (vi instanceof EditTextCustomAtualizacao) {

                EditTextCustomAtualizacao editTextCustomAtualizacao = (EditTextCustomAtualizacao)vi;
                if ((editTextCustomAtualizacao.getAttrReq() && (editTextCustomAtualizacao.getVisibility() == View.VISIBLE)) ||
                        (!TextUtils.isEmpty(editTextCustomAtualizacao.getDados()))) {
                    if (editTextCustomAtualizacao.getAttrCode().contains("DT_NASC")) {
                        if (!Validacao.validaDataNascimento(editTextCustomAtualizacao.getDados())) {
                            editTextCustomAtualizacao.setError(true);
                            isValida = false;
                        } else {
                            editTextCustomAtualizacao.setError(false);
                        }
                    }
                } else {
                    editTextCustomAtualizacao.setError(false);
                }
            }
        }

        return isValida;
    }

    /**
     * Same pattern for attrCode containing CPF, checked with Validacao.isCPF on the value as
     * typed.
     */
    private boolean validaCPF() {

        int size = this.mContainerFields.getChildCount();
        boolean isValida = true;

        for (int i = 0; i < size; i++) {

            View vi = this.mContainerFields.getChildAt(i);

            if (vi instanceof EditTextCustomAtualizacao) {

                EditTextCustomAtualizacao editTextCustomAtualizacao = (EditTextCustomAtualizacao)vi;
                if ((editTextCustomAtualizacao.getAttrReq() && (editTextCustomAtualizacao.getVisibility() == View.VISIBLE)) ||
                        (!TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editTextCustomAtualizacao.getDados())))) {
                    if (editTextCustomAtualizacao.getAttrCode().contains("CPF")) {
                        if (!Validacao.isCPF(editTextCustomAtualizacao.getDados())) {
                            editTextCustomAtualizacao.setError(true);
                            isValida = false;
                        } else {
                            editTextCustomAtualizacao.setError(false);
                        }
                    }

                } else {
                    editTextCustomAtualizacao.setError(false);
                }
            }
        }

        return isValida;
    }

    /**
     * When isSalvaECompleta is set, the checks run in a fixed order and the first failure shows
     * its warning and returns false before anything is saved. The user therefore sees one category
     * of problem at a time, required fields first. Without the flag, every answer is saved
     * unchecked.
     */
    @Override
    public boolean salvarDados(boolean isSalvaECompleta) {

        if (isSalvaECompleta) {

            if (!validaCampoObrigatorio()) {
                new ShowWarningMessage(getActivity(), getString(R.string.preencha_campos_sinalizados_vermelho));
                return false;
            }

            if (!validaDataNascimento()) {
                new ShowWarningMessage(getActivity(), getString(R.string.data_nascimento_invalida));
                return false;
            }

            if (!validaCPF()) {
                new ShowWarningMessage(getActivity(), getString(R.string.cpf_invalido));
                return false;
            }

            if (!isValidEmail()) {
                new ShowWarningMessage(getActivity(), getString(R.string.email_invalido));
                return false;
            }

            if (!isValidFone()) {
                new ShowWarningMessage(getActivity(), getString(R.string.fone_invalido));
                return false;
            }

            if (!isValidCep()) {
                new ShowWarningMessage(getActivity(), getString(R.string.cep_invalido));
                return false;
            }
        }

        int position = 0;
        int size = this.mContainerFields.getChildCount();

        // position is the child index in mContainerFields; updateData receives the index of the
        // view's own attrs, so an attrs entry init built no view for does not shift the later
        // answers. Hidden fields are saved too. Views of a type not listed below are skipped, and
        // the method returns true after saving.
        for (; position < size; position++) {

            View view = this.mContainerFields.getChildAt(position);
            // indexOf compares with equals and returns the first matching entry, or -1 if none
            // matches. Example: attrs with codes 99 then 2 give the code 2 edit as child 0, but
            // indexOf reports 1. Other view types fall back to their child position.
            int attr = view instanceof RelativeLayoutCustom ? this.mFormularioDinamico.attrs.indexOf(((RelativeLayoutCustom) view).getAttrs()) : position;

            // The instanceof chain picks the first matching branch, so if one of these view
            // classes extends another listed above it, the earlier branch handles it.
            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editCustomAtualizacao = (EditTextCustomAtualizacao) view;
                this.mActivity.updateData(this.mSectionId, attr, editCustomAtualizacao.getDados());
            } else if (view instanceof RadioGroupCustom) {
                RadioGroupCustom radioGroupCustom = (RadioGroupCustom) view;
                this.mActivity.updateData(this.mSectionId, attr, radioGroupCustom.getDados());
            } else if (view instanceof CheckBoxGroupCustom) {
                CheckBoxGroupCustom checkBoxGroupCustom = (CheckBoxGroupCustom) view;
                this.mActivity.updateData(this.mSectionId, attr, checkBoxGroupCustom.getDados());
            } else if (view instanceof SpinnerCustomAtualizacao) {
                SpinnerCustomAtualizacao spinnerCustomAtualizacao = (SpinnerCustomAtualizacao) view;
                String dados = spinnerCustomAtualizacao.getDados();
                this.mActivity.updateData(this.mSectionId, attr, dados);
            } else if (view instanceof ButtonSelectGroupCustom) {
                ButtonSelectGroupCustom buttonSelectGroupCustom = (ButtonSelectGroupCustom) view;
                this.mActivity.updateData(this.mSectionId, attr, buttonSelectGroupCustom.getDados());
            } else if (view instanceof ButtonSelectIconGroupCustom) {
                ButtonSelectIconGroupCustom buttonSelectIconGroupCustom = (ButtonSelectIconGroupCustom) view;
                this.mActivity.updateData(this.mSectionId, attr, buttonSelectIconGroupCustom.getDados());
            } else if (view instanceof EditTextCustomDropDown) {
                EditTextCustomDropDown editTextCustomDropDown = (EditTextCustomDropDown) view;
                this.mActivity.updateData(this.mSectionId, attr, editTextCustomDropDown.getDados());
            } else if (view instanceof AnexoCustomAtualizacao) {
                AnexoCustomAtualizacao anexoCustomAtualizacao = (AnexoCustomAtualizacao) view;
                this.mActivity.updateData(this.mSectionId, attr, anexoCustomAtualizacao.getPathFile());
            }

        }



        return true;
    }

    /**
     * With no resposta, the field is reset from getRespostaCompartilhada. With one, the host's
     * stored value for this attrCode only decides whether to rewrite the field; the text written
     * is attrs.resposta, not the host's value.
     */
    private void setRespostaEditLoad(FormularioDinamicoEntity.Data.attrs attrs, EditTextCustomAtualizacao customAtualizacao) {

        if (attrs != null) {
            if (TextUtils.isEmpty(attrs.resposta)) {
                customAtualizacao.setText(getRespostaCompartilhada(attrs));
            } else {
                String value = this.mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
                if (!TextUtils.isEmpty(value)) {
                    customAtualizacao.setText(attrs.resposta);
                }
            }
        }
    }

    /**
     * With no resposta, the shared value is parsed as an index when it is non-empty. Otherwise
     * attrs.resposta is applied as an index only when the host holds a non-empty value for the
     * attrCode. A non-numeric string throws NumberFormatException.
     */
    private void setRespostaRadioLoad(FormularioDinamicoEntity.Data.attrs attrs, RadioGroupCustom radioGroupCustom) {

        String value;
        if (attrs != null) {
            if (TextUtils.isEmpty(attrs.resposta)) {
                value = getRespostaCompartilhada(attrs);
                if (!TextUtils.isEmpty(value)) {
                    radioGroupCustom.setItemSelected(Integer.valueOf(value));
                }
            } else {
                value = this.mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
                if (!TextUtils.isEmpty(value)) {
                    radioGroupCustom.setItemSelected(Integer.valueOf(attrs.resposta));
                }
            }
        }
    }

    /**
     * The spinner, check box and button group loaders share one rule: they act only when
     * attrs.resposta is non-empty and the host has a non-empty stored value for the attrCode.
     * Otherwise the view is left as it is.
     */
    private void setRespostaSpinnerLoad(FormularioDinamicoEntity.Data.attrs attrs, SpinnerCustomAtualizacao spinnerCustomAtualizacao) {

        if (attrs != null) {
            if (!TextUtils.isEmpty(attrs.resposta)) {
                String value = this.mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
                if (!TextUtils.isEmpty(value)) {
                    spinnerCustomAtualizacao.setSelection(Integer.valueOf(attrs.resposta));
                }
            }
        }
    }

    private void setRespostaCheckBoxLoad(FormularioDinamicoEntity.Data.attrs attrs, CheckBoxGroupCustom checkBoxGroupCustom) {

        if (attrs != null) {
            if (!TextUtils.isEmpty(attrs.resposta)) {
                String value = this.mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
                if (!TextUtils.isEmpty(value)) {
                    checkBoxGroupCustom.setItemSelected(attrs.resposta);
                }
            }
        }
    }

    private void setRespostaButtonSelectLoad(FormularioDinamicoEntity.Data.attrs attrs, ButtonSelectGroupCustom buttonSelectGroupCustom) {

        if (attrs != null) {
            if (!TextUtils.isEmpty(attrs.resposta)) {
                String value = this.mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
                if (!TextUtils.isEmpty(value)) {
                    buttonSelectGroupCustom.setItemSelected(attrs.resposta);
                }
            }
        }
    }

    private void setRespostaButtonSelectIconLoad(FormularioDinamicoEntity.Data.attrs attrs, ButtonSelectIconGroupCustom buttonSelectIconGroupCustom) {

        if (attrs != null) {
            if (!TextUtils.isEmpty(attrs.resposta)) {
                String value = this.mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
                if (!TextUtils.isEmpty(value)) {
                    buttonSelectIconGroupCustom.setItemSelected(attrs.resposta);
                }
            }
        }
    }

    /**
     * Writes stored answers into the views that already exist, without rebuilding them. Children
     * of types not tested here, such as dropdowns and attachments, are left unchanged.
     */
    @Override
    public void loadView() {

        int position = 0;
        int size = this.mContainerFields.getChildCount();

        for (; position < size; position++) {

            View view = this.mContainerFields.getChildAt(position);

            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editCustomAtualizacao = (EditTextCustomAtualizacao) view;
                setRespostaEditLoad(editCustomAtualizacao.getAttrs(), (EditTextCustomAtualizacao) view);
            } else if (view instanceof RadioGroupCustom) {
                RadioGroupCustom radioGroupCustom = (RadioGroupCustom) view;
                setRespostaRadioLoad(radioGroupCustom.getAttrs(), (RadioGroupCustom) view);
            } else if (view instanceof CheckBoxGroupCustom) {
                CheckBoxGroupCustom checkBoxGroupCustom = (CheckBoxGroupCustom) view;
                setRespostaCheckBoxLoad(checkBoxGroupCustom.getAttrs(), (CheckBoxGroupCustom) view);
            } else if (view instanceof SpinnerCustomAtualizacao) {
                SpinnerCustomAtualizacao spinnerCustomAtualizacao  = (SpinnerCustomAtualizacao) view;
                setRespostaSpinnerLoad(spinnerCustomAtualizacao.getAttrs(), (SpinnerCustomAtualizacao) view);
            } else if (view instanceof ButtonSelectGroupCustom) {
                ButtonSelectGroupCustom buttonSelectGroupCustom = (ButtonSelectGroupCustom) view;
                setRespostaButtonSelectLoad(buttonSelectGroupCustom.getAttrs(), (ButtonSelectGroupCustom) view);
            } else if (view instanceof ButtonSelectIconGroupCustom) {
                ButtonSelectIconGroupCustom buttonSelectIconGroupCustom = (ButtonSelectIconGroupCustom) view;
                setRespostaButtonSelectIconLoad(buttonSelectIconGroupCustom.getAttrs(), (ButtonSelectIconGroupCustom) view);
            }

        }
    }

    /**
     * Changes only the first child whose attrCode equals the given code, then stops, so a
     * duplicate code affects one field. Any state other than View.VISIBLE also removes the field
     * from the required-field check. attrCode must be non-null.
     */
    public void setVisibilityAttr(String attrCode, int visibility) {

        int position = 0;
        int size = this.mContainerFields.getChildCount();

        for (; position < size; position++) {

            View view = this.mContainerFields.getChildAt(position);

            if (view instanceof EditTextCustomAtualizacao) {

                EditTextCustomAtualizacao editCustomAtualizacao = (EditTextCustomAtualizacao) view;
                if (attrCode.equals(editCustomAtualizacao.getAttrCode())) {
                    editCustomAtualizacao.setVisibility(visibility);
                    break;
                }
            } else if (view instanceof RadioGroupCustom) {

                RadioGroupCustom radioGroupCustom = (RadioGroupCustom) view;
                if (attrCode.equals(radioGroupCustom.getAttrCode())) {
                    radioGroupCustom.setVisibility(visibility);
                    break;
                }
            } else if (view instanceof CheckBoxGroupCustom) {

                CheckBoxGroupCustom checkBoxGroupCustom = (CheckBoxGroupCustom) view;
                if (attrCode.equals(checkBoxGroupCustom.getAttrCode())) {
                    checkBoxGroupCustom.setVisibility(visibility);
                    break;
                }
            } else if (view instanceof SpinnerCustomAtualizacao) {
                SpinnerCustomAtualizacao spinnerCustomAtualizacao  = (SpinnerCustomAtualizacao) view;
                if (attrCode.equals(spinnerCustomAtualizacao.getAttrCode())) {
                    spinnerCustomAtualizacao.setVisibility(visibility);
                    break;
                }
            } else if (view instanceof ButtonSelectGroupCustom) {
                ButtonSelectGroupCustom buttonSelectGroupCustom = (ButtonSelectGroupCustom) view;
                if (attrCode.equals(buttonSelectGroupCustom.getAttrCode())) {
                    buttonSelectGroupCustom.setVisibility(visibility);
                    break;
                }
            } else if (view instanceof ButtonSelectIconGroupCustom) {
                ButtonSelectIconGroupCustom buttonSelectGroupCustom = (ButtonSelectIconGroupCustom) view;
                if (attrCode.equals(buttonSelectGroupCustom.getAttrCode())) {
                    buttonSelectGroupCustom.setVisibility(visibility);
                    break;
                }
            }

        }
    }

    /**
     * Returns the selected ids of the first check box group whose attrs.attrCode matches, or an
     * empty string when no group matches. Each check box group must have non-null attrs.
     */
    public String getIdCheckBoxCustom(String attrCode) {
        int position = 0;
        int size = this.mContainerFields.getChildCount();

        for (; position < size; position++) {

            View view = this.mContainerFields.getChildAt(position);

            if (view instanceof CheckBoxGroupCustom) {

                CheckBoxGroupCustom checkBoxGroupCustom = (CheckBoxGroupCustom) view;
                if (checkBoxGroupCustom.getAttrs().attrCode.equals(attrCode)) {
                    return checkBoxGroupCustom.getIdsSelecionado();
                }
            }
        }
        return "";
    }

    /**
     * Returns the selected id of the first matching spinner. 0 is also what comes back when no
     * spinner matches.
     */
    public long getIdSpinnerCustom(String attrCode) {

        int position = 0;
        int size = this.mContainerFields.getChildCount();

        for (; position < size; position++) {

            View view = this.mContainerFields.getChildAt(position);

            if (view instanceof SpinnerCustomAtualizacao) {

                SpinnerCustomAtualizacao idSpinerCustom = (SpinnerCustomAtualizacao) view;
                if (idSpinerCustom.getAttrs().attrCode.equals(attrCode)) {
                    return idSpinerCustom.getIdSelecionado();
                }
            }
        }
        return 0;
    }

    /**
     * Option names are returned in option order, so a position in this list is the index a stored
     * resposta refers to. Null options give an empty list.
     */
    private List<String> createListString(FormularioDinamicoEntity.Data.attrs attrs) {

        List<String> listReturn = new ArrayList<>();

        if (attrs.options != null) {

            for (FormularioDinamicoEntity.Data.attrs.options options : attrs.options) {

                listReturn.add(options.optionName);
            }
        }

        return (listReturn);
    }

    /**
     * Builds one GuiaMedicoEntity.Data per option name, in option order, for the dropdown adapter.
     * Null options give an empty list.
     */
    private List<GuiaMedicoEntity.Data> createListGuiaMedicoEntity(FormularioDinamicoEntity.Data.attrs attrs) {

        List<GuiaMedicoEntity.Data> listReturn = new ArrayList<>();

        if (attrs.options != null) {

            for (FormularioDinamicoEntity.Data.attrs.options options : attrs.options) {

                listReturn.add(new GuiaMedicoEntity.Data("", options.optionName));
            }
        }

        return (listReturn);
    }

    /**
     * These list callbacks are left empty; this fragment reacts only to the onClick selection
     * callbacks below.
     */
    @Override
    public void onClickList(EditTextCustomDropDown spinnerCustomAtualizacao, List<GuiaMedicoEntity.Data> dados, String constraint, int tag) {}

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> dados, String constraint, int tag) {}

    @Override
    public void onClickSelect(int pos, FormularioDinamicoEntity.Data.attrs attrs) {}

    /**
     * A null selection does nothing and leaves the dialog open. Otherwise the choice is shown in
     * the field and the dialog is closed.
     */
    @Override
    public void onClick(EditTextCustomDropDown spinnerCustomAtualizacao, GuiaMedicoEntity.Data data, String tag, int position) {

        if (data != null) {
            setFiltro(spinnerCustomAtualizacao, data, tag);
            if (this.mFiltrosFragment != null) {
                this.mFiltrosFragment.dismiss();
            }
        }
    }

    /**
     * Forwards the choice to the open dialog. A dialog must have been opened through
     * openFiltrosDialogFragment first, or mFiltrosFragment is null.
     */
    @Override
    public void onClick(GuiaMedicoEntity.Data data, String tag, int position) {

        this.mFiltrosFragment.onClick(data, tag, position);
    }

    @Override
    public boolean pularTela( ) {
        return false;
    }

    /**
     * Always false, so the isEmValidaCampo branch in validaCampoObrigatorio never applies and only
     * fields marked required are checked.
     */
    private boolean verificaTelaObrigatoria( ) {
        return false;
    }

    /**
     * Returns 0 for every attribute, so a spinner without a stored answer keeps its first item
     * selected.
     */
    public int inicilizaSpinner( FormularioDinamicoEntity.Data.attrs attrs ) {
        return 0;
    }

    /**
     * The slot index is the list size before adding, so the first attachment field gets 0, the
     * next 1, and so on. That index matches the field's place in mListAnexo, which
     * setImageImageSelected relies on.
     */
    private AnexoCustomAtualizacao createAnexoCustom(FormularioDinamicoEntity.Data.attrs attrs, int id) {

        AnexoCustomAtualizacao customAtualizacao;
        if (this.mListAnexo == null) {
            this.mListAnexo = new ArrayList<>();
        }

        customAtualizacao = new AnexoCustomAtualizacao(getActivity(), this.mListAnexo.size(), id, attrs, this);

        if (attrs.hidden == 1) {
            customAtualizacao.setVisibility(View.GONE);
        }

        if (attrs.readOnly == 1) {
            customAtualizacao.setEnable(false);
        }

        // The hint is set only when attrHint is non-empty, so an empty hint keeps the view's own
        // default.
        if (!TextUtils.isEmpty(attrs.attrHint)) {
            customAtualizacao.setHint( attrs.attrHint );
        }

        this.mListAnexo.add(customAtualizacao);

        return customAtualizacao;
    }

    /**
     * Silently ignores an empty path, an empty or missing list, and a position outside the list.
     * Otherwise it passes the file to the attachment field in that slot.
     */
    public void setImageImageSelected(String path, String name, String type, int position) {

        if (!TextUtils.isEmpty(path)) {

            AnexoCustomAtualizacao anexo;

            if (this.mListAnexo != null && this.mListAnexo.size() > 0 ) {

                if (position >= 0 && position < this.mListAnexo.size()) {

                    anexo = this.mListAnexo.get(position);
                    if (anexo != null) {
                        anexo.setImageImageSelected(path, name, type);
                    }
                }
            }
        }
    }

    @Override
    public void onClickSelecionarImagem(final int position) {


        // mListAnexo holds one entry per attachment field built by createAnexoCustom. This
        // compares the number of files chosen in those fields with 4.
        if (this.mListAnexo != null && getQuantidadeAnexos() < 4) {

            // The chooser opens only when both the camera permission and the storage permissions
            // are granted. Choice 0 starts a camera capture, 1 and 2 go to onPickPhoto and
            // onPickDoc, and any choice closes the dialog.
            if (Globals.checkPermission(getActivity(), Manifest.permission.CAMERA) && Globals.checkPermission(getActivity(), Globals.getStoragePermissions())) {
                this.mCameraFragment = new CameraFragment();
                this.mCameraFragment.setCameraClick(new CameraFragment.iCameraClick() {
                    @Override
                    public void onClick(int value) {
                        if (value == 0) {
                            dispatchTakePictureIntent(position);
                        } else if (value == 1) {
                            onPickPhoto(position);
                        } else if (value == 2) {
                            onPickDoc(position);
                        }
                        mCameraFragment.dismiss();
                    }
                });
                this.mCameraFragment.show(getFragmentManager(), "CameraFragment");
            } else {

                // When a permission is missing, all needed permissions are requested together
                // under request code 98 through the host activity. This call does not reopen the
                // chooser afterwards; the user taps again once granted.
                List<String> permissions = new ArrayList<String>();
                // getStoragePermissions can return null, in which case only the camera permission
                // is requested.
                if (Globals.getStoragePermissions() != null) {
                    Collections.addAll(permissions, Globals.getStoragePermissions());
                }
                permissions.add(Manifest.permission.CAMERA);

                Globals.requestPermissions((ProgressAppCompatActivity) getActivity(), permissions.toArray(new String[0]), 98);
            }

        } else {
            new ShowWarningMessage(this.mActivity, getString(R.string.limite_arquivos));
        }
    }

    /**
     * Counts the attachment slots that already hold a file path. mListAnexo must be non-null,
     * which the only caller checks first.
     */
    private int getQuantidadeAnexos() {
        int quantidade = 0;
        for (AnexoCustomAtualizacao anexo : this.mListAnexo) {
            if (anexo != null && !TextUtils.isEmpty(anexo.getPathFile())) {
                quantidade++;
            }
        }
        return quantidade;
    }

    /**
     * Does nothing unless some app handles ACTION_IMAGE_CAPTURE. The slot is recorded before
     * launching so onActivityResult knows where the photo belongs. If the file cannot be created,
     * the error is printed and no camera app is started.
     */
    private void dispatchTakePictureIntent(int position) {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(this.mActivity.getPackageManager()) != null) {
            this.mCurrentIndexFile = position;
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // FileProvider builds a content URI for the file under the authority named in the
                // string resource. That authority must match a provider declared in the manifest,
                // or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this.mActivity,
                        getString(R.string.authorities_file_provider),
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * createTempFile puts random characters between prefix and suffix, so the real file name
     * differs from mCurrentFileName, which keeps the bare "JPEG_<timestamp>_.jpg" prefix.
     * mCurrentFilePath holds the actual path. If getExternalFilesDir returns null, Java falls back
     * to its default temporary directory.
     */
    private File createImageFile() throws IOException {

        // The timestamp uses the default locale and second resolution, so two captures within one
        // second share a prefix. createTempFile still keeps their files apart.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_.jpg";
        this.mCurrentFileName = imageFileName;
        File storageDir = this.mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        this.mCurrentFilePath = image.getAbsolutePath();
        return image;
    }

    private void onPickPhoto(int position) {

        File storageDir = null;

        try {
            storageDir = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<Uri> image = new ArrayList<>();
        if (storageDir != null) {
            image.add(Uri.parse(storageDir.getAbsolutePath()));
        }
        this.mCurrentIndexFile = position;
    }

    private void onPickDoc(int position) {

        String[] documentos = new String[]{".pdf"};
        String[] ebook = new String[]{".doc",".docx"};
        final String[] imagens = new String[]{".jpg",".jpeg", ".png" ,".bmp" ,".TIFF"};
        List<String> permitidos = new ArrayList<>();

        this.mCurrentIndexFile = position;
    }

    /**
     * For a camera result, only RESULT_OK proceeds. The file recorded by createImageFile is
     * attached to the slot saved in mCurrentIndexFile when the size from
     * FileUtilsHelper.getSizeFile is at most 10000. A larger file shows the size warning and the
     * slot keeps its earlier content.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> imagens;

        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    if (FileUtilsHelper.getSizeFile(this.mCurrentFilePath) <= 10000) {
                        // The type is always derived from the "jpg" extension, matching the suffix
                        // createImageFile gives every capture.
                        setImageImageSelected(this.mCurrentFilePath, this.mCurrentFileName, FileUtilsHelper.getMimeTypeFromExtension("jpg"), this.mCurrentIndexFile);
                    } else {
                        new ShowWarningMessage(getActivity(), getString(R.string.tamanho_maximo_do_anexo));
                    }
                }
                break;
            case REQUEST_GALLERY:

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {

                        imagens = new ArrayList<>();
                        if (imagens.size() > 0) {
                            this.mCurrentFilePath = imagens.get(0);
                            this.mCurrentFileName = this.mCurrentFilePath.substring(this.mCurrentFilePath.lastIndexOf("/") + 1);
                            if (FileUtilsHelper.getSizeFile(this.mCurrentFilePath) <= 10000) {
                                setImageImageSelected(this.mCurrentFilePath, this.mCurrentFileName, FileUtilsHelper.getMimeTypeFromExtension(this.mCurrentFilePath.substring(this.mCurrentFilePath.lastIndexOf(".") + 1)), this.mCurrentIndexFile);
                            } else {
                                new ShowWarningMessage(getActivity(), getString(R.string.tamanho_maximo_do_anexo));
                            }
                        }
                    }
                }
                break;
            case REQUEST_FILE:

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {

                        imagens = new ArrayList<>();
                        if (imagens.size() > 0) {
                            this.mCurrentFilePath = imagens.get(0);
                            this.mCurrentFileName = this.mCurrentFilePath.substring(this.mCurrentFilePath.lastIndexOf("/") + 1);
                            if (FileUtilsHelper.getSizeFile(this.mCurrentFilePath) <= 10000) {
                                setImageImageSelected(this.mCurrentFilePath, this.mCurrentFileName, FileUtilsHelper.getMimeTypeFromExtension(this.mCurrentFilePath.substring(this.mCurrentFilePath.lastIndexOf(".") + 1)), this.mCurrentIndexFile);
                            } else {
                                new ShowWarningMessage(getActivity(), getString(R.string.tamanho_maximo_do_anexo));
                            }
                        }
                    }
                }
                break;
        }
    }


}
