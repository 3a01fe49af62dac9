/*
 * Builds one page of a dynamic form inside a LinearLayout, adding one custom input view for each
 * attrs entry of the FormularioDinamicoEntity.Data passed in the arguments, chosen by its
 * screenComp code. The host FormularioDinamicoNewActivity drives the page: salvarDados validates
 * the views and sends each answer to updateData under mSectionId, loadView refills the views from
 * answers read through getAttrsEntity, and the next button calls moveNext or
 * onClickContinuarInscricao. Validation depends on the container children keeping the order of the
 * attrs that produced them. Drop-downs, date fields and attachments open dialogs or external
 * activities whose results return through the caller interfaces and onActivityResult.
 */
package br.coop.unimed.cliente.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import br.coop.unimed.cliente.FormularioDinamicoNewActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.AbstractFiltroAdapterNew;
import br.coop.unimed.cliente.adapter.IAbstractFiltroNewCaller;
import br.coop.unimed.cliente.dialog.AbstractDialogNewFragment;
import br.coop.unimed.cliente.dialog.OkDialog;
import br.coop.unimed.cliente.entity.CEPAutocompletarEntity;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.GuiaMedicoEntity;
import br.coop.unimed.cliente.helper.DatePickerFragment;
import br.coop.unimed.cliente.helper.FileUtilsHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IDatePickerFragmentCaller;
import br.coop.unimed.cliente.helper.IGetCEPAutocompletarEntity;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.PickerFile;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.TakePicture;
import br.coop.unimed.cliente.helper.Validacao;
import br.coop.unimed.cliente.layout.AnexoCustomAtualizacaoNew;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.ButtonSelectGroupCustom;
import br.coop.unimed.cliente.layout.ButtonSelectIconGroupCustom;
import br.coop.unimed.cliente.layout.CheckBoxGroupCustom;
import br.coop.unimed.cliente.layout.CustomFragment;
import br.coop.unimed.cliente.layout.EditTextCEPAutocompletarCustom;
import br.coop.unimed.cliente.layout.EditTextCustomAtualizacao;
import br.coop.unimed.cliente.layout.EditTextCustomDropDownNew;
import br.coop.unimed.cliente.layout.ICheckBoxCustomCaller;
import br.coop.unimed.cliente.layout.RadioGroupCustom;
import br.coop.unimed.cliente.layout.RatingGroupCustom;
import br.coop.unimed.cliente.layout.RelativeLayoutCustom;
import br.coop.unimed.cliente.layout.SpinnerCustomAtualizacao;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Serves as the caller for the date picker, the checkbox groups, the filter dialog and its
 * adapter, and the attachment views, so each of these reports user actions back into this
 * fragment.
 */
public class FormularioDinamicoNewFragment extends CustomFragment implements IDatePickerFragmentCaller, ICheckBoxCustomCaller,
        AbstractDialogNewFragment.IAbstractDialogFiltroNewCaller, IAbstractFiltroNewCaller, AnexoCustomAtualizacaoNew.IAnexoCustomAtualizacaoCaller {

    private static final String FORMULARIO = "formulario";
    /**
     * Shared formatter whose dd/MM/yyyy pattern is set in onCreateView. It parses a date field's
     * text into the picker's starting day and formats the picked day back into the field, so both
     * directions use the same layout.
     */
    protected SimpleDateFormat mFormat;
    /**
     * Section key read from the ex_selection_id argument; every updateData and getAttrsEntity call
     * to the activity passes it, so answers are stored and read under this page's section.
     */
    private long mSectionId;
    /**
     * Holds the generated field views. validaCampoObrigatorio assumes its children appear in the
     * same order as the attrs entries that init turned into views.
     */
    private LinearLayout mContainerFields;
    /**
     * Page definition taken from the ex_formulario argument; when the arguments are missing it
     * stays null and init adds no fields.
     */
    private FormularioDinamicoEntity.Data mFormularioDinamico;
    /**
     * Its Boolean tag selects the click action: true calls moveNext and false calls
     * onClickContinuarInscricao. setVisibility and setLast switch it to send mode.
     */
    private ButtonCustom mNext;
    private ButtonCustom mCancelar;
    /**
     * Host activity, cast in onCreateView. Answers are read from it and written to it, and
     * navigation and cancelling are delegated to it.
     */
    private FormularioDinamicoNewActivity mActivity;
    private ConstraintLayout mFrameLayout;
    private ScrollView mScrollView;

    /**
     * Created on the first camera choice and then reused, so onActivityResult can read the photo
     * path and name that this same instance prepared.
     */
    private TakePicture mTakePicture;
    /**
     * Created on the first image or PDF choice and then reused; onActivityResult resolves the
     * returned Uri through it and skips the result while it is still null.
     */
    private PickerFile mPickerFile;
    /**
     * Path and name of the file last accepted in onActivityResult, handed on to the attachment
     * view in slot mCurrentIndexFile.
     */
    private String mCurrentFilePath;
    private String mCurrentFileName;
    /**
     * Request codes compared in onActivityResult to tell a camera result from a picked-file
     * result.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_FILE = 3;
    /**
     * Attachment views in creation order. Each view's position in this list is the index it was
     * built with. The list stays null when the page has no attachment field.
     */
    private List<AnexoCustomAtualizacaoNew> mListAnexo;
    /**
     * Attachment slot chosen in onClickSelecionarImagem, kept across the external camera or picker
     * activity so that onActivityResult fills the right view.
     */
    private int mCurrentIndexFile;
    /**
     * Most recently opened filter dialog; the adapter's selection callbacks forward to it or
     * dismiss it.
     */
    private AbstractDialogNewFragment mFiltrosFragment;
    /**
     * Chooser dialog offering camera, image or PDF; its click callback dismisses it after
     * launching the chosen option.
     */
    private CameraFragmentNew mCameraFragment;

    /**
     * Inflates the page, wires the navigation buttons, then reads ex_selection_id, ex_formulario
     * and ultimo from the arguments before calling init, because init builds the fields from
     * mFormularioDinamico. mActivity is assigned first, since both button listeners delegate to
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_formulario_dinamico_new, container, false);
        mActivity = (FormularioDinamicoNewActivity) getActivity();
        mFrameLayout = view.findViewById(R.id.cl_navegacao);
        mFrameLayout.setVisibility(View.VISIBLE);

        mNext = (ButtonCustom) view.findViewById(R.id.btn_next);
        // Starts in next mode; setLast below, or setVisibility later, flips it to send mode.
        mNext.setTag(true);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is a Boolean here because onCreateView, setVisibility and setLast store
                // only true or false on this button.
                final boolean isClickNexyOrSend = (Boolean) v.getTag();

                if (isClickNexyOrSend) {
                    mActivity.moveNext();
                } else {
                    mActivity.onClickContinuarInscricao();
                }
            }
        });

        mCancelar = (ButtonCustom) view.findViewById(R.id.btn_cancelar);
        mCancelar.setTag(true);
        mCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.cancelar();
            }
        });

        // getInstance is declared to return a DateFormat. The cast relies on it being a
        // SimpleDateFormat so that applyPattern can fix the dd/MM/yyyy layout the date fields use.
        mFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormat.applyPattern("dd/MM/yyyy");

        final Bundle bundle = getArguments();
        // Without arguments mFormularioDinamico stays null and init adds no fields to the
        // container.
        if (bundle != null) {
            mSectionId = bundle.getLong("ex_selection_id");
            mFormularioDinamico = (FormularioDinamicoEntity.Data) bundle.getSerializable("ex_formulario");

            // On the final page setLast switches the button to send mode before the page is shown.
            // mNext has already been found at this point, so the change takes effect.
            boolean isLast = bundle.getBoolean("ultimo", false);
            if (isLast) {
                setLast();
            }
        }

        mScrollView = view.findViewById(R.id.pendencia_list);

        init(view);
        KeyboardHelper.hideKeyboard(getActivity());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cria todos os compomentes Views
     */
    private View init(View view) {
        // Nothing is built when no page definition came in with the arguments.
        if (mFormularioDinamico != null) {
            mContainerFields = (LinearLayout) view.findViewById(R.id.container_fields);
            // Clears earlier children so the container holds exactly the views built from this
            // attrs list, in list order.
            mContainerFields.removeAllViews();

            // index counts views added, not attrs read. The first view added gets 0 as its id
            // argument and every later one gets -3, even when the first attrs entries were
            // skipped.
            int index = 0;

            for (FormularioDinamicoEntity.Data.attrs attrs : mFormularioDinamico.attrs) {
                // Codes with no case here, such as 10, 15, 18 to 22 or anything above 23, add no
                // view. isComponenteCriado mirrors this set so that validaCampoObrigatorio stays
                // aligned with the children.
                switch (attrs.screenComp) {
                    case 1: //label
                        mContainerFields.addView(createLabelCustom(attrs, index++ == 0 ? 0 : -3));
                        break;
                    case 2: //texto
                        // Text fields whose code contains FONE or CELULAR get the number-input
                        // variant; isValidFone later matches these same substrings.
                        if (attrs.attrCode.contains("FONE") || attrs.attrCode.contains("CELULAR")) {
                            mContainerFields.addView(createEditCustomFone(attrs, index++ == 0 ? 0 : -3));
                        } else {
                            mContainerFields.addView(createEditCustom(attrs, index++ == 0 ? 0 : -3));
                        }
                        break;
                    case 3: //lista
                        mContainerFields.addView(createEditFiltro(attrs, index++ == 0 ? 0 : -3));
                        break;
                    case 4: //radiogroup
                        mContainerFields.addView(createRadioGroupCustom(attrs, index++ == 0 ? 0 : -3));
                        break;
                    case 5://data
                        mContainerFields.addView(createEditCustomDate(attrs, index++ == 0 ? 0 : -3));
                        break;
                    case 6://valor decimal
                    case 7://valor inteiro
                    case 8://valor monetário
                    case 16://valor numerico
                        // Decimal, integer, money and generic numeric codes share one number-input
                        // field.
                        mContainerFields.addView(createEditCustomNumeric(attrs, index++ == 0 ? 0 : -3));
                        break;
                    case 9:
                        mContainerFields.addView(createEditCustomEmail(attrs, index++ == 0 ? 0 : -3));
                        break;
                    case 23: //CEP
                        mContainerFields.addView(createEditCustomCEP(attrs, index++ == 0 ? 0 : -3));
                        break;
                    case 11: //checkBox
                        mContainerFields.addView(createCheckBoxGroupCustom(attrs, index++ == 0 ? 0 : -3));
                        break;
                    case 13: //botao - select
                        mContainerFields.addView(createButtonGroupCustom(attrs, index++ == 0 ? 0 : -3));
                        break;
                    case 12: //botao - select
                        // Codes 12 and 14 build the same view type; the boolean passed on becomes
                        // the view's icon flag, false for 12 and true for 14.
                        mContainerFields.addView(createButtonIconGroupCustom(attrs, false, index++ == 0 ? 0 : -3));
                        break;
                    case 14: //botao - select
                        mContainerFields.addView(createButtonIconGroupCustom(attrs, true, index++ == 0 ? 0 : -3));
                        break;
                    case 17: // anexo
                        // As the final case of the switch, control leaves it here without a break.
                        mContainerFields.addView(createAnexoCustom(attrs, index++ == 0 ? 0 : -3));

                }
            }
        }

        return view;
    }

    /**
     * Opens a new filter dialog over the given adapter, titled with the field name. The dialog is
     * kept in mFiltrosFragment because the adapter's selection callbacks later forward to it or
     * dismiss it. Opening another dialog replaces that reference.
     */
    public void openFiltrosDialogFragment(FormularioDinamicoEntity.Data.attrs attrs, AbstractFiltroAdapterNew abstractFiltroAdapterNew) {
        mFiltrosFragment = new AbstractDialogNewFragment();
        mFiltrosFragment.mAdapter = abstractFiltroAdapterNew;
        mFiltrosFragment.mTituloNome = attrs.attrName;
        mFiltrosFragment.mHint = getContext().getResources().getString(R.string.informe_texto_filtrar);
        mFiltrosFragment.mCaller = this;
        mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
    }

    /**
     * Builds a searchable drop-down whose entries are the attrs options wrapped as
     * GuiaMedicoEntity.Data. Both the text box and the arrow open the filter dialog for the same
     * adapter, and the picked item returns through onClick into setFiltro.
     */
    public EditTextCustomDropDownNew createEditFiltro(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final EditTextCustomDropDownNew editTextCustomDropDownNew = new EditTextCustomDropDownNew(getActivity(), id, attrs);
        final List<GuiaMedicoEntity.Data> listGuia = createListGuiaMedicoEntity(attrs);
        // The adapter gets this fragment as its caller, which is how a tapped row reaches
        // onClick(EditTextCustomDropDownNew, ...).
        final AbstractFiltroAdapterNew abstractFiltroAdapterNew = new AbstractFiltroAdapterNew(getActivity(), listGuia, 2, getString(R.string.selecione_cidade), editTextCustomDropDownNew, this);
        editTextCustomDropDownNew.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openFiltrosDialogFragment(attrs, abstractFiltroAdapterNew);
            }
        });

        editTextCustomDropDownNew.getDown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The arrow takes its adapter from the tag_guia_adapter tag, set below to the
                // local one.
                AbstractFiltroAdapterNew filtro = (AbstractFiltroAdapterNew) v.getTag(R.id.tag_guia_adapter);
                if (filtro != null) {
                    openFiltrosDialogFragment(attrs, filtro);
                }
            }
        });

        editTextCustomDropDownNew.getDown().setTag(R.id.tag_guia_adapter, abstractFiltroAdapterNew);
        // The attrs is kept as the view tag, and the check below compares the tag against it.
        editTextCustomDropDownNew.setTag(attrs);

        // hidden and readOnly count as on only when they equal 1; any other value leaves the field
        // visible or editable. Every builder below follows the same rule.
        if (attrs.hidden == 1) {
            editTextCustomDropDownNew.setVisibility(View.GONE);
        }
        if (attrs.readOnly == 1) {
            editTextCustomDropDownNew.setEnabled(false);
        }
        // A stored answer here is an option position written as text. For options A, B and C with
        // resposta "2", the box shows C. "-1" means nothing was chosen, and a non-numeric or
        // out-of-range value would throw from valueOf or get.
        if (!TextUtils.isEmpty(attrs.resposta) && !attrs.resposta.equals("-1") && editTextCustomDropDownNew.getTag().equals(attrs)) {
            editTextCustomDropDownNew.setText(listGuia.get(Integer.valueOf(attrs.resposta)).nome);
        }

        return editTextCustomDropDownNew;
    }

    /**
     * Shows the chosen item's nome and stores the item and the search text as tags on the inner
     * EditText. Passing null clears the text and both tags, so the field reads as unselected.
     */
    public void setFiltro(EditTextCustomDropDownNew dropDownNew, GuiaMedicoEntity.Data filtro, String pesquisa) {
        if (filtro != null) {
            dropDownNew.setText(filtro.nome);
            dropDownNew.getEditText().setTag(R.id.tag_abs_filtro, filtro);
            dropDownNew.getEditText().setTag(R.id.tag_search_filtro, pesquisa);
        } else {
            dropDownNew.setText("");
            dropDownNew.getEditText().setTag(R.id.tag_abs_filtro, null);
            dropDownNew.getEditText().setTag(R.id.tag_search_filtro, null);
        }
    }

    /**
     * Builds a spinner whose entries are the option names. The first entry is selected, then
     * replaced by the stored answer read as a position or, when there is no answer, by the index
     * from inicilizaSpinner if that index lies inside the adapter.
     */
    private SpinnerCustomAtualizacao createSpinnerCustom(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final SpinnerCustomAtualizacao spinnerCustomAtualizacao = new SpinnerCustomAtualizacao(getActivity(), id, attrs);
        final List<String> list = createListString(attrs);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCustomAtualizacao.setAdapter(adapter);
        spinnerCustomAtualizacao.setSelection(0);

        if (attrs.hidden == 1) {
            spinnerCustomAtualizacao.setVisibility(View.GONE);
        }
        if (attrs.readOnly == 1) {
            spinnerCustomAtualizacao.setEnabled(false);
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            // resposta must be a numeric position string here, since it is parsed with
            // Integer.valueOf.
            spinnerCustomAtualizacao.setSelection(Integer.valueOf(attrs.resposta));
        } else { //resposta vazia
            // inicilizaSpinner returns 0, so the first entry stays selected; the range check
            // rejects any index outside the adapter.
            int i = inicilizaSpinner(attrs);
            if (i >= 0 && i < spinnerCustomAtualizacao.getAdapter().getCount())
                spinnerCustomAtualizacao.setSelection(i);
        }


        // Each selection passes its position to setTextoComplementar, whose body is empty.
        spinnerCustomAtualizacao.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parentView, final View selectedItemView, final int position, final long id) {
                if (parentView instanceof Spinner)
                    setTextoComplementar(position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parentView) {
            }
        });

        return spinnerCustomAtualizacao;
    }

    /**
     * Adds one radio button per option name. A stored answer is read as the zero-based position of
     * the button to select.
     */
    private RadioGroupCustom createRadioGroupCustom(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final List<String> list = createListString(attrs);
        final RadioGroupCustom radioGroupCustom = new RadioGroupCustom(getActivity(), id, list, attrs);

        if (attrs.hidden == 1) {
            radioGroupCustom.setVisibility(View.GONE);
        }
        if (attrs.readOnly == 1) {
            radioGroupCustom.setEnabled(false);
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            radioGroupCustom.setItemSelected(Integer.valueOf(attrs.resposta));
        }

        return radioGroupCustom;
    }

    /**
     * Unlike the radio group, the stored answer goes to setItemSelected as the raw string, with no
     * parsing here.
     */
    private ButtonSelectGroupCustom createButtonGroupCustom(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final ButtonSelectGroupCustom buttonSelectGroupCustom = new ButtonSelectGroupCustom(getActivity(), false, attrs);

        if (attrs.hidden == 1) {
            buttonSelectGroupCustom.setVisibility(View.GONE);
        }
        if (attrs.readOnly == 1) {
            buttonSelectGroupCustom.setEnabled(false);
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            buttonSelectGroupCustom.setItemSelected(attrs.resposta);
        }

        return buttonSelectGroupCustom;
    }

    /**
     * Shared by screenComp 12 and 14. icon decides which variant the view draws, and the stored
     * answer is passed through as a string.
     */
    private ButtonSelectIconGroupCustom createButtonIconGroupCustom(final FormularioDinamicoEntity.Data.attrs attrs, boolean icon, int id) {
        final ButtonSelectIconGroupCustom buttonSelectIconGroup = new ButtonSelectIconGroupCustom(getActivity(), icon, attrs);

        if (attrs.hidden == 1) {
            buttonSelectIconGroup.setVisibility(View.GONE);
        }
        if (attrs.readOnly == 1) {
            buttonSelectIconGroup.setEnabled(false);
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            buttonSelectIconGroup.setItemSelected(attrs.resposta);
        }

        return buttonSelectIconGroup;
    }

    /**
     * Builds a rating group from attrs. A stored answer is passed on as text to setItemSelected,
     * after the same hidden and readOnly handling as the other builders.
     */
    private RatingGroupCustom createRatingGroupCustom(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final RatingGroupCustom ratingGroupCustom = new RatingGroupCustom(getActivity(), attrs);

        if (attrs.hidden == 1) {
            ratingGroupCustom.setVisibility(View.GONE);
        }
        if (attrs.readOnly == 1) {
            ratingGroupCustom.setEnabled(false);
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            ratingGroupCustom.setItemSelected(attrs.resposta);
        }

        return ratingGroupCustom;
    }

    /**
     * Passes this fragment as the checkbox caller. The stored answer goes to setItemSelected as
     * one string, so how several choices are encoded in it is up to the view.
     */
    private CheckBoxGroupCustom createCheckBoxGroupCustom(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final List<String> list = createListString(attrs);
        final CheckBoxGroupCustom checkBoxGroupCustom = new CheckBoxGroupCustom(getActivity(), id, list, attrs, this);

        if (attrs.hidden == 1) {
            checkBoxGroupCustom.setVisibility(View.GONE);
        }
        if (attrs.readOnly == 1) {
            checkBoxGroupCustom.setEnabled(false);
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            checkBoxGroupCustom.setItemSelected(attrs.resposta);
        }

        return checkBoxGroupCustom;
    }


    /**
     * Labels reuse the text field view in normal mode and show the stored or shared answer.
     * readOnly is not consulted here.
     */
    private EditTextCustomAtualizacao createLabelCustom(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final EditTextCustomAtualizacao view = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        view.setEditTypeNormal();

        setRespostaEdit(attrs, view);

        if (attrs.hidden == 1) {
            view.setVisibility(View.GONE);
        }

        view.setEnable(false);//sempre desabilitado
        return view;

    }

    /**
     * Plain text field: normal input type first, then the stored answer or the shared answer, then
     * visibility and editability from hidden and readOnly.
     */
    private EditTextCustomAtualizacao createEditCustom(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final EditTextCustomAtualizacao view = new EditTextCustomAtualizacao(getActivity(), id, attrs);

        view.setEditTypeNormal();
        setRespostaEdit(attrs, view);

        if (attrs.hidden == 1) {
            view.setVisibility(View.GONE);
        }

        if (attrs.readOnly == 1) {
            view.setEnable(false);
        }

        return view;

    }

    /**
     * Phone field for codes containing FONE or CELULAR: a number input type, otherwise set up like
     * the plain text field.
     */
    private EditTextCustomAtualizacao createEditCustomFone(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final EditTextCustomAtualizacao view = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        view.setEditTypeNumber();

        if (attrs.hidden == 1) {
            view.setVisibility(View.GONE);
        }

        setRespostaEdit(attrs, view);

        if (attrs.readOnly == 1) {
            view.setEnable(false);
        }

        return view;

    }

    /**
     * Builds the CEP autocomplete field with a callback object. When the user says they do not
     * know the CEP, the second callback opens a CEP search page in the browser through an
     * ACTION_VIEW intent.
     */
    private EditTextCEPAutocompletarCustom createEditCustomCEP(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final EditTextCEPAutocompletarCustom view = new EditTextCEPAutocompletarCustom(getActivity(), null, id, attrs,
                new IGetCEPAutocompletarEntity() {
                    @Override
                    public void onGetCEPEntity(CEPAutocompletarEntity entity) {
                        if (entity != null) {
                            int result = entity.Result;
                        }
                    }

                    @Override
                    public void onClickNaoSabeCEP() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.buscacep.correios.com.br/sistemas/buscacep/buscaCepEndereco.cfm"));
                        startActivity(intent);
                    }
                });

        if (attrs.hidden == 1) {
            view.setVisibility(View.GONE);
        }

        // The EditText overload of setRespostaEdit is used because the answer goes into the inner
        // EditText of the autocomplete view.
        setRespostaEdit(attrs, view.getEditText());

        if (attrs.readOnly == 1) {
            view.setEnable(false);
        }

        return view;

    }

    /**
     * Used for decimal, integer, money and generic numeric codes; all of them get the same number
     * input type.
     */
    private EditTextCustomAtualizacao createEditCustomNumeric(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final EditTextCustomAtualizacao view = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        view.setEditTypeNumber();

        if (attrs.hidden == 1) {
            view.setVisibility(View.GONE);
        }
        setRespostaEdit(attrs, view);
        if (attrs.readOnly == 1) {
            view.setEnable(false);
        }

        return view;

    }

    /**
     * Email field. Its format is checked later by isValidEmail, which recognizes it through
     * screenComp 9 as well as through an EMAIL code.
     */
    private EditTextCustomAtualizacao createEditCustomEmail(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final EditTextCustomAtualizacao view = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        view.setEditTypeEmail();

        if (attrs.hidden == 1) {
            view.setVisibility(View.GONE);
        }
        setRespostaEdit(attrs, view);
        if (attrs.readOnly == 1) {
            view.setEnable(false);
        }

        return view;

    }

    /**
     * Date field with a calendar icon. A click on its inner EditText calls onClickDate with the
     * outer view, and the picker later hands that view back as its tag.
     */
    private EditTextCustomAtualizacao createEditCustomDate(final FormularioDinamicoEntity.Data.attrs attrs, int id) {
        final EditTextCustomAtualizacao edt = new EditTextCustomAtualizacao(getActivity(), id, attrs);
        edt.setImage(R.drawable.ic_calendario_p);

        if (attrs.hidden == 1) {
            edt.setVisibility(View.GONE);
        }
        setRespostaEdit(attrs, edt);
        edt.setEnable(false);//somente calendario pode alterar data

        edt.setClickable(true);
        edt.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onClickDate(edt);
            }
        });

        return edt;
    }

    /**
     * Writes the stored answer, or else the result of getRespostaCompartilhada. That method
     * returns an empty string, so a field with no answer ends up empty.
     */
    private void setRespostaEdit(FormularioDinamicoEntity.Data.attrs attrs, final EditTextCustomAtualizacao edt) {
        if (!TextUtils.isEmpty(attrs.resposta)) {
            edt.setText(attrs.resposta);
        } else {
            edt.setText(getRespostaCompartilhada(attrs));
        }
    }

    /**
     * Same rule for a bare EditText, used by the CEP field.
     */
    private void setRespostaEdit(FormularioDinamicoEntity.Data.attrs attrs, final EditText edt) {
        if (!TextUtils.isEmpty(attrs.resposta)) {
            edt.setText(attrs.resposta);
        } else {
            edt.setText(getRespostaCompartilhada(attrs));
        }
    }

    /**
     * Opens the date picker preset to the date already in the field. The text is parsed with
     * mFormat. Text that does not fit dd/MM/yyyy, such as an empty field, raises ParseException
     * and leaves the calendar at the current moment. The clicked view travels as the picker tag.
     */
    public void onClickDate(View view) {
        final EditTextCustomAtualizacao customAtualizacao = (EditTextCustomAtualizacao) view;
        Calendar calendar = Calendar.getInstance();

        try {
            Date date = mFormat.parse(customAtualizacao.getText().toString());
            calendar.setTime(date);
        } catch (ParseException ex) {
        }

        // The 0 is the int tag returned later as tagint, which onDatePickerSelect does not use.
        DatePickerFragment dateFragment = new DatePickerFragment(this, calendar, view, 0);
        dateFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

    }

    /**
     * Writes the picked day back into the field that opened the picker. It uses the same
     * dd/MM/yyyy pattern, so onClickDate can parse the value next time.
     */
    @Override
    public void onDatePickerSelect(final Calendar calendar, final Object tag, final int tagint) {
        EditTextCustomAtualizacao edt = (EditTextCustomAtualizacao) tag;

        if (edt instanceof EditTextCustomAtualizacao) {
            edt.setText(mFormat.format(calendar.getTime()));
        }
    }

    /**
     * Walks attrs and the container children in step, so the child at position i must be the view
     * built from attrs i. Every screenComp that init handles adds exactly one view; a code it
     * skips adds none, so index moves on only for codes init builds. Attrs past the child
     * count are not checked.
     */
    private boolean validaCampoObrigatorio() {
        boolean result = true;
        // verificaTelaObrigatoria returns false, so only each field's own required flag decides. A
        // field that is not VISIBLE is never checked.
        boolean isVerificaTelaObrigatoria = verificaTelaObrigatoria();
        int childView = mContainerFields.getChildCount();
        int index = 0;

        for (FormularioDinamicoEntity.Data.attrs attrs : mFormularioDinamico.attrs) {
            if (index >= 0 && index < childView) {
                // Each case casts the child to the type init builds for that code. Labels (1) and
                // code 10 are passed over, and 14 has no case, so those children are never
                // flagged.
                switch (attrs.screenComp) {
                    case 1: //label

                        break;
                    case 10: //foto
                        break;
                    case 16: //valor numerico
                    case 2: //texto
                        EditTextCustomAtualizacao edit = (EditTextCustomAtualizacao) mContainerFields.getChildAt(index);

                        if ((edit.getAttrReq() && edit.getVisibility() == View.VISIBLE) || (isVerificaTelaObrigatoria && edit.getVisibility() == View.VISIBLE)) {
                            // Emptiness is tested after Validacao.removeCaracteresEspeciais, so
                            // text made only of what that method strips counts as missing.
                            if (TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(edit.getDados()))) {
                                edit.setError(true);
                                result = false;
                            } else
                                edit.setError(false);
                        }

                        break;
                    case 3: //lista
                        EditTextCustomDropDownNew drop = (EditTextCustomDropDownNew) mContainerFields.getChildAt(index);

                        if ((drop.getAttrReq() && drop.getVisibility() == View.VISIBLE) || (isVerificaTelaObrigatoria && drop.getVisibility() == View.VISIBLE)) {
                            if (TextUtils.isEmpty(drop.getDados())) {
                                drop.setError(true);
                                result = false;
                            } else
                                drop.setError(false);
                        }
                        break;
                    case 4: //radiogroup
                        RadioGroupCustom rb = (RadioGroupCustom) mContainerFields.getChildAt(index);

                        if ((rb.getAttrReq() && rb.getVisibility() == View.VISIBLE) || (isVerificaTelaObrigatoria && rb.getVisibility() == View.VISIBLE)) {
                            if (TextUtils.isEmpty(rb.getDados())) {
                                rb.setError(true);
                                result = false;
                            } else
                                rb.setError(false);
                        }
                        break;
                    case 5: //data
                    case 6://valor decimal
                    case 7://valor inteiro
                    case 8://valor monetário
                    case 9: //email
                        EditTextCustomAtualizacao editDate = (EditTextCustomAtualizacao) mContainerFields.getChildAt(index);

                        if ((editDate.getAttrReq() && editDate.getVisibility() == View.VISIBLE) || (isVerificaTelaObrigatoria && editDate.getVisibility() == View.VISIBLE)) {
                            if (TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editDate.getDados()))) {
                                editDate.setError(true);
                                result = false;
                            } else
                                editDate.setError(false);
                        }

                        break;
                    case 17: // anexo
                        AnexoCustomAtualizacaoNew anexo = (AnexoCustomAtualizacaoNew) mContainerFields.getChildAt(index);

                        if ((anexo.getAttrReq() && anexo.getVisibility() == View.VISIBLE) || (isVerificaTelaObrigatoria && anexo.getVisibility() == View.VISIBLE)) {
                            // An attachment counts as filled only when its view holds a file path.
                            if (TextUtils.isEmpty(anexo.getPathFile())) {
                                anexo.setError(true);
                                result = false;
                            } else
                                anexo.setError(false);
                        }
                        break;
                    case 23: //CEP
                        EditTextCEPAutocompletarCustom editCEP = (EditTextCEPAutocompletarCustom) mContainerFields.getChildAt(index);

                        if ((editCEP.getAttrReq() && editCEP.getVisibility() == View.VISIBLE) || (isVerificaTelaObrigatoria && editCEP.getVisibility() == View.VISIBLE)) {
                            if (TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editCEP.getDados()))) {
                                editCEP.setError(true);
                                result = false;
                            } else
                                editCEP.setError(false);

                            // validaPreechimento runs in both branches, so the CEP view always
                            // gets its own check. It can only turn a true result into false; it
                            // never restores a result that is already false.
                            if (result)
                                result = editCEP.validaPreechimento(true);
                            else
                                editCEP.validaPreechimento(true);
                        }

                        break;
                    case 11: //checkBox
                        CheckBoxGroupCustom chk = (CheckBoxGroupCustom) mContainerFields.getChildAt(index);

                        if ((chk.getAttrReq() && chk.getVisibility() == View.VISIBLE) || (isVerificaTelaObrigatoria && chk.getVisibility() == View.VISIBLE)) {
                            if (TextUtils.isEmpty(chk.getDados())) {
                                chk.setError(true);
                                result = false;
                            } else
                                chk.setError(false);
                        }
                        break;
                    case 12: //button-select
                        ButtonSelectIconGroupCustom btn = (ButtonSelectIconGroupCustom) mContainerFields.getChildAt(index);

                        if ((btn.getAttrReq() && btn.getVisibility() == View.VISIBLE) || (isVerificaTelaObrigatoria && btn.getVisibility() == View.VISIBLE)) {
                            if (TextUtils.isEmpty(btn.getDados())) {
                                btn.setError(true);
                                result = false;
                            } else
                                btn.setError(false);
                        }
                        break;
                    case 13: //button-select
                        ButtonSelectGroupCustom btnGroup = (ButtonSelectGroupCustom) mContainerFields.getChildAt(index);

                        if ((btnGroup.getAttrReq() && btnGroup.getVisibility() == View.VISIBLE) || (isVerificaTelaObrigatoria && btnGroup.getVisibility() == View.VISIBLE)) {
                            if (TextUtils.isEmpty(btnGroup.getDados())) {
                                btnGroup.setError(true);
                                result = false;
                            } else
                                btnGroup.setError(false);
                        }
                        break;

                }
            }
            // Example: attrs with codes 2, 10 and 4 give children 0 and 1. After the 10 entry,
            // index stays at 1, so the radio group is still read from child 1.
            if (isComponenteCriado(attrs.screenComp)) index++;
        }

        return result;
    }

    /**
     * Must list exactly the screenComp codes for which init adds a view. A case added to init but
     * not here would shift every later check in validaCampoObrigatorio onto the wrong child.
     */
    private static boolean isComponenteCriado(int screenComp) {
        switch (screenComp) {
            case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 16:
            case 9: case 23: case 11: case 13: case 12: case 14: case 17:
                return true;
            default:
                return false;
        }
    }

    /**
     * Examines every EditTextCustomAtualizacao that is required and visible or holds any text.
     * Among those, fields whose code contains EMAIL or whose screenComp is 9 must pass
     * Validacao.isValidaEmail. Fields outside that set have their error cleared, and non-email
     * fields inside it are left as they are. Every failing field is marked before false is
     * returned.
     */
    private boolean isValidEmail() {
        int childView = mContainerFields.getChildCount();
        boolean result = true;

        for (int index = 0; index < childView; index++) {
            View view = mContainerFields.getChildAt(index);

            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editTextCustomAtualizacao = (EditTextCustomAtualizacao) view;

                if ((editTextCustomAtualizacao.getAttrReq() && editTextCustomAtualizacao.getVisibility() == View.VISIBLE) || (!TextUtils.isEmpty(editTextCustomAtualizacao.getDados()))) {
                    if (editTextCustomAtualizacao.getAttrCode().contains("EMAIL") || editTextCustomAtualizacao.getAttrScreenComp() == 9) {

                        if (!Validacao.isValidaEmail(editTextCustomAtualizacao.getDados())) {
                            editTextCustomAtualizacao.setErro(true, getString(R.string.email_invalido));
                            result = false;
                        } else {
                            editTextCustomAtualizacao.setErro(false, "");
                        }
                    }
                } else {
                    editTextCustomAtualizacao.setErro(false, "");
                }
            }
        }

        return result;
    }

    /**
     * Same pattern for codes containing FONE or CELULAR, tested with Validacao.validaTelefoneDDD.
     * Unlike the email check, a field counts as filled only when text remains after
     * Validacao.removeCaracteresEspeciais.
     */
    private boolean isValidFone() {
        int childView = mContainerFields.getChildCount();
        boolean result = true;

        for (int index = 0; index < childView; index++) {
            View view = mContainerFields.getChildAt(index);

            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editTextCustomAtualizacao = (EditTextCustomAtualizacao) view;

                if ((editTextCustomAtualizacao.getAttrReq() && editTextCustomAtualizacao.getVisibility() == View.VISIBLE) || (!TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editTextCustomAtualizacao.getDados())))) {

                    if (editTextCustomAtualizacao.getAttrCode().contains("FONE") || editTextCustomAtualizacao.getAttrCode().contains("CELULAR")) {
                        if (!Validacao.validaTelefoneDDD(editTextCustomAtualizacao.getDados())) {
                            editTextCustomAtualizacao.setErro(true, getString(R.string.fone_invalido));
                            result = false;
                        } else {
                            editTextCustomAtualizacao.setErro(false, "");
                        }
                    }
                } else {
                    editTextCustomAtualizacao.setErro(false, "");
                }
            }
        }

        return result;
    }

    /**
     * Same pattern for codes containing CEP, tested with Validacao.validaCep. Only views of type
     * EditTextCustomAtualizacao are examined.
     */
    private boolean isValidCep() {
        int childView = mContainerFields.getChildCount();
        boolean result = true;

        for (int index = 0; index < childView; index++) {
            View view = mContainerFields.getChildAt(index);

            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editTextCustomAtualizacao = (EditTextCustomAtualizacao) view;

                if ((editTextCustomAtualizacao.getAttrReq() && editTextCustomAtualizacao.getVisibility() == View.VISIBLE) || (!TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editTextCustomAtualizacao.getDados())))) {
                    if (editTextCustomAtualizacao.getAttrCode().contains("CEP")) {
                        if (!Validacao.validaCep(editTextCustomAtualizacao.getDados())) {
                            editTextCustomAtualizacao.setErro(true, getString(R.string.cep_invalido));
                            result = false;
                        } else {
                            editTextCustomAtualizacao.setErro(false, "");
                        }
                    }
                } else {
                    editTextCustomAtualizacao.setErro(false, "");
                }
            }
        }

        return result;
    }

    /**
     * Codes containing DT_NASC must pass Validacao.validaDataNascimento. As in the email check,
     * emptiness is tested on the raw text.
     */
    private boolean validaDataNascimento() {
        int childView = mContainerFields.getChildCount();
        boolean result = true;

        for (int index = 0; index < childView; index++) {
            View view = mContainerFields.getChildAt(index);

            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editTextCustomAtualizacao = (EditTextCustomAtualizacao) view;

                if ((editTextCustomAtualizacao.getAttrReq() && editTextCustomAtualizacao.getVisibility() == View.VISIBLE) || (!TextUtils.isEmpty(editTextCustomAtualizacao.getDados()))) {
                    if (editTextCustomAtualizacao.getAttrCode().contains("DT_NASC")) {
                        if (!Validacao.validaDataNascimento(editTextCustomAtualizacao.getDados())) {
                            editTextCustomAtualizacao.setErro(true, getString(R.string.data_nascimento_invalida));
                            result = false;
                        } else {
                            editTextCustomAtualizacao.setErro(false, "");
                        }
                    }
                } else {
                    editTextCustomAtualizacao.setErro(false, "");
                }
            }
        }

        return result;
    }

    /**
     * Codes containing CPF must pass Validacao.isCPF. As in the phone check, emptiness is judged
     * after removeCaracteresEspeciais.
     */
    private boolean validaCPF() {
        int childView = mContainerFields.getChildCount();
        boolean result = true;

        for (int index = 0; index < childView; index++) {
            View view = mContainerFields.getChildAt(index);

            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editTextCustomAtualizacao = (EditTextCustomAtualizacao) view;

                if ((editTextCustomAtualizacao.getAttrReq() && editTextCustomAtualizacao.getVisibility() == View.VISIBLE) || (!TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editTextCustomAtualizacao.getDados())))) {
                    if (editTextCustomAtualizacao.getAttrCode().contains("CPF")) {
                        if (!Validacao.isCPF(editTextCustomAtualizacao.getDados())) {
                            editTextCustomAtualizacao.setErro(true, getString(R.string.cpf_invalido));
                            result = false;
                        } else {
                            editTextCustomAtualizacao.setErro(false, "");
                        }
                    }
                } else {
                    editTextCustomAtualizacao.setErro(false, "");
                }
            }
        }

        return result;
    }

    /**
     * Validates when asked, then pushes each view's answer to the activity. With validaCampo false
     * nothing is checked and every answer is saved. Returns true exactly when saving took place.
     */
    @Override
    public boolean salvarDados(boolean validaCampo) {
        boolean result = true;

        if (validaCampo) {
            // Required-field failures stop early: the format checks below run only once every
            // required field is filled.
            result = validaCampoObrigatorio();

            if (result) {
                // Each format check runs even after an earlier one failed, so every invalid field
                // is marked in the same pass.
                if (!validaDataNascimento()) result = false;
                if (!validaCPF()) result = false;
                if (!isValidEmail()) result = false;
                if (!isValidFone()) result = false;
                if (!isValidCep()) result = false;
            } else {

                // The dialog gets two empty strings and the OK label. Its response callback does
                // nothing, so it only informs the user.
                OkDialog dialog = OkDialog.newInstance("", "", getString(R.string.ok), false);
                dialog.setCaller(new OkDialog.iResponse() {
                    @Override
                    public void resposta(boolean opcao) {

                    }
                });
                dialog.show(getFragmentManager(), "AlertDialog");

                // Returning here skips both the format checks and the save.
                return result;
            }
        }

        // Each answer is written under mSectionId at the position of the view's own attrs, so an
        // attrs entry init built no view for does not shift the later answers. The CEP view also
        // passes the extra data it collected.
        if (result) {
            int childView = mContainerFields.getChildCount();

            for (int index = 0; index < childView; index++) {
                View view = mContainerFields.getChildAt(index);
                // Children that are not RelativeLayoutCustom fall back to their child position.
                // indexOf returns -1 when the view's attrs is not in the list.
                int attr = view instanceof RelativeLayoutCustom ? mFormularioDinamico.attrs.indexOf(((RelativeLayoutCustom) view).getAttrs()) : index;

                if (view instanceof EditTextCustomAtualizacao) {
                    mActivity.updateData(mSectionId, attr, ((EditTextCustomAtualizacao) view).getDados());

                } else if (view instanceof RadioGroupCustom) {
                    mActivity.updateData(mSectionId, attr, ((RadioGroupCustom) view).getDados());

                } else if (view instanceof CheckBoxGroupCustom) {
                    mActivity.updateData(mSectionId, attr, ((CheckBoxGroupCustom) view).getDados());

                } else if (view instanceof SpinnerCustomAtualizacao) {
                    String obtainData = ((SpinnerCustomAtualizacao) view).getDados();
                    mActivity.updateData(mSectionId, attr, obtainData);
                } else if (view instanceof ButtonSelectGroupCustom) {
                    mActivity.updateData(mSectionId, attr, ((ButtonSelectGroupCustom) view).getDados());
                } else if (view instanceof ButtonSelectIconGroupCustom) {
                    mActivity.updateData(mSectionId, attr, ((ButtonSelectIconGroupCustom) view).getDados());
                } else if (view instanceof EditTextCustomDropDownNew) {
                    mActivity.updateData(mSectionId, attr, ((EditTextCustomDropDownNew) view).getDados());
                } else if (view instanceof AnexoCustomAtualizacaoNew) {
                    mActivity.updateData(mSectionId, attr, ((AnexoCustomAtualizacaoNew) view).getPathFile());
                } else if (view instanceof EditTextCEPAutocompletarCustom) {
                    mActivity.updateData(mSectionId, attr, ((EditTextCEPAutocompletarCustom) view).getDados(), ((EditTextCEPAutocompletarCustom) view).getDadosExtras());
                }
            }
        }

        return result;
    }

    /**
     * Refills a text field. With no answer in attrs it writes the shared answer, which is an empty
     * string. Otherwise the activity is asked for the stored answer by attrCode; a non-empty
     * result only gates the update, and the text written is attrs.resposta.
     */
    private void setRespostaEditLoad(FormularioDinamicoEntity.Data.attrs attrs, final EditTextCustomAtualizacao edit) {

        if (attrs != null) {
            //se a resposta estiver vazia verifica se possui resposta compartilhada
            if (TextUtils.isEmpty(attrs.resposta)) {
                edit.setText(getRespostaCompartilhada(attrs));
            } else {
                String resposta = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);

                if (!TextUtils.isEmpty(resposta)) {
                    edit.setText(attrs.resposta);
                }
            }
        }
    }

    /**
     * Uses the same gate as the text fields. Both the stored answer and the shared answer are read
     * as the position of the button to select.
     */
    private void setRespostaRadioLoad(FormularioDinamicoEntity.Data.attrs attrs, final RadioGroupCustom radioGroup) {

        if (attrs != null) {
            // se resposta estiver vazia verifica se possui respsota compartilhada
            if (!TextUtils.isEmpty(attrs.resposta)) {
                String resposta = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);

                if (!TextUtils.isEmpty(resposta)) {
                    radioGroup.setItemSelected(Integer.valueOf(attrs.resposta));
                }
            } else {
                String resposta = getRespostaCompartilhada(attrs);

                //adiciona respsta compartilhada
                if (!TextUtils.isEmpty(resposta)) {
                    radioGroup.setItemSelected(Integer.valueOf(resposta));
                }
            }
        }
    }

    /**
     * Reselects the stored position only when both attrs.resposta and the activity's stored answer
     * are non-empty. An empty attrs answer leaves the spinner as it is.
     */
    private void setRespostaSpinnerLoad(FormularioDinamicoEntity.Data.attrs attrs, final SpinnerCustomAtualizacao spinner) {

        if (attrs != null) {
            if (!TextUtils.isEmpty(attrs.resposta)) {
                String resposta = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);

                if (!TextUtils.isEmpty(resposta)) {
                    spinner.setSelection(Integer.valueOf(attrs.resposta));
                }
            }
        }
    }

    /**
     * Same gate as the spinner; the checkbox group receives attrs.resposta as one string.
     */
    private void setRespostaCheckBoxLoad(FormularioDinamicoEntity.Data.attrs attrs, final CheckBoxGroupCustom checkBoxGroupCustom) {

        if (attrs != null) {
            if (!TextUtils.isEmpty(attrs.resposta)) {
                String resposta = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);

                if (!TextUtils.isEmpty(resposta)) {
                    checkBoxGroupCustom.setItemSelected(attrs.resposta);
                }
            }
        }
    }

    /**
     * Same gate as the spinner; the button group receives attrs.resposta as a string.
     */
    private void setRespostaButtonSelectLoad(FormularioDinamicoEntity.Data.attrs attrs,
                                             final ButtonSelectGroupCustom buttonSelectGroupCustom) {

        if (attrs != null) {
            if (!TextUtils.isEmpty(attrs.resposta)) {
                String resposta = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);

                if (!TextUtils.isEmpty(resposta)) {
                    buttonSelectGroupCustom.setItemSelected(attrs.resposta);
                }
            }
        }

    }

    /**
     * Same gate and string handling for the icon button group.
     */
    private void setRespostaButtonSelectIconLoad(FormularioDinamicoEntity.Data.attrs attrs,
                                                 final ButtonSelectIconGroupCustom buttonSelectIconGroupCustom) {

        if (attrs != null) {
            if (!TextUtils.isEmpty(attrs.resposta)) {
                String resposta = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);

                if (!TextUtils.isEmpty(resposta)) {
                    buttonSelectIconGroupCustom.setItemSelected(attrs.resposta);
                }
            }
        }
    }

    /**
     * Unlike the other loaders, this one uses the activity's stored value itself as the file path.
     * Example: "/dir/exame.pdf" gives the name "exame.pdf" and the extension "pdf", from which
     * FileUtilsHelper picks the mime type. A path with no dot yields the whole path as the
     * extension.
     */
    private void setAnexoLoad(FormularioDinamicoEntity.Data.attrs attrs,
                              final AnexoCustomAtualizacaoNew anexoCustomAtualizacaoNew) {

        if (attrs != null) {
            if (!TextUtils.isEmpty(attrs.resposta)) {
                String resposta = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);

                if (!TextUtils.isEmpty(resposta)) {
                    String fileName = resposta.substring(resposta.lastIndexOf("/") + 1);
                    String ext = resposta.substring((resposta.lastIndexOf(".") + 1));
                    String mimetype = FileUtilsHelper.getMimeTypeFromExtension(ext);
                    anexoCustomAtualizacaoNew.setImageImageSelected(resposta, fileName, mimetype);
                }
            }
        }
    }

    /**
     * position ends at the last option whose name (ignoring case) or position matches resposta, and stays 0
     * when none match. When the stored value is empty or "-1", the first option is set. In both
     * branches options must not be empty, since listGuia.get(position) is read.
     */
    private void setEditTextCustomDropDownNewLoad(FormularioDinamicoEntity.Data.attrs attrs,
                                                  final EditTextCustomDropDownNew editTextCustomDropDownNew) {

        if (attrs != null) {
            if (!TextUtils.isEmpty(attrs.resposta)) {
                int position = 0;
                final List<GuiaMedicoEntity.Data> listGuia = createListGuiaMedicoEntity(attrs);

                String resposta = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);

                if (!TextUtils.isEmpty(resposta) && !resposta.equals("-1")) {
                    for (int i = 0; i < attrs.options.size(); i++) {
                        // Example: options A, B and C with resposta "1" match position 1, and
                        // resposta "c" matches position 2 by name. The comparison uses
                        // attrs.resposta; the activity's value only decides which branch runs.
                        if (String.valueOf(i).equals(attrs.resposta) || attrs.options.get(i).optionName.equalsIgnoreCase(attrs.resposta)) {
                            position = i;
                        }
                    }

                    setFiltro(editTextCustomDropDownNew, listGuia.get(position), null);
                } else {
                    setFiltro(editTextCustomDropDownNew, listGuia.get(position), null);
                }
            }
        }
    }


    /**
     * Recarrega nas views as respostas salvas
     */
    @Override
    public void loadView() {
        // Walks the children and hands each one to the loader for its type, taking the attrs from
        // the view itself. Views that match none of these types are left untouched. The cast for
        // getAttrs relies on each tested type being a RelativeLayoutCustom.
        int childView = mContainerFields.getChildCount();

        for (int i = 0; i < childView; i++) {
            View view = mContainerFields.getChildAt(i);

            if (view instanceof EditTextCustomAtualizacao) {
                setRespostaEditLoad(((RelativeLayoutCustom) view).getAttrs(), (EditTextCustomAtualizacao) view);
            } else if (view instanceof RadioGroupCustom) {
                setRespostaRadioLoad(((RelativeLayoutCustom) view).getAttrs(), (RadioGroupCustom) view);
            } else if (view instanceof CheckBoxGroupCustom) {
                setRespostaCheckBoxLoad(((RelativeLayoutCustom) view).getAttrs(), (CheckBoxGroupCustom) view);
            } else if (view instanceof SpinnerCustomAtualizacao) {
                setRespostaSpinnerLoad(((RelativeLayoutCustom) view).getAttrs(), (SpinnerCustomAtualizacao) view);
            } else if (view instanceof ButtonSelectGroupCustom) {
                setRespostaButtonSelectLoad(((RelativeLayoutCustom) view).getAttrs(), (ButtonSelectGroupCustom) view);
            } else if (view instanceof ButtonSelectIconGroupCustom) {
                setRespostaButtonSelectIconLoad(((RelativeLayoutCustom) view).getAttrs(), (ButtonSelectIconGroupCustom) view);
            } else if (view instanceof AnexoCustomAtualizacaoNew) {
                setAnexoLoad(((RelativeLayoutCustom) view).getAttrs(), (AnexoCustomAtualizacaoNew) view);
            } else if (view instanceof EditTextCustomDropDownNew) {
                setEditTextCustomDropDownNewLoad(((RelativeLayoutCustom) view).getAttrs(), (EditTextCustomDropDownNew) view);
            }
        }
    }

    /**
     * Shows or hides the first field whose attrCode equals code, then stops. Only text fields,
     * radio groups, checkbox groups, spinners and the two button groups are searched. code must
     * not be null, since equals is called on it.
     */
    public void setVisibilityAttr(String code, int visibility) {
        int childView = mContainerFields.getChildCount();

        for (int index = 0; index < childView; index++) {
            View view = mContainerFields.getChildAt(index);

            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao view1 = (EditTextCustomAtualizacao) view;

                if (code.equals(view1.getAttrCode())) {
                    view1.setVisibility(visibility);
                    break;
                }
            } else if (view instanceof RadioGroupCustom) {
                RadioGroupCustom view1 = (RadioGroupCustom) view;

                if (code.equals(view1.getAttrCode())) {
                    view1.setVisibility(visibility);
                    break;
                }
            } else if (view instanceof CheckBoxGroupCustom) {
                CheckBoxGroupCustom view1 = (CheckBoxGroupCustom) view;

                if (code.equals(view1.getAttrCode())) {
                    view1.setVisibility(visibility);
                    break;
                }
            } else if (view instanceof SpinnerCustomAtualizacao) {
                SpinnerCustomAtualizacao view1 = (SpinnerCustomAtualizacao) view;

                if (code.equals(view1.getAttrCode())) {
                    view1.setVisibility(visibility);
                    break;
                }
            } else if (view instanceof ButtonSelectGroupCustom) {
                ButtonSelectGroupCustom view1 = (ButtonSelectGroupCustom) view;

                if (code.equals(view1.getAttrCode())) {
                    view1.setVisibility(visibility);
                    break;
                }
            } else if (view instanceof ButtonSelectIconGroupCustom) {

                ButtonSelectIconGroupCustom view1 = (ButtonSelectIconGroupCustom) view;

                if (code.equals(view1.getAttrCode())) {
                    view1.setVisibility(visibility);
                    break;
                }
            }
        }
    }

    /**
     * Retorna vazio caso não exista resposta compartilhada
     */

    public String getRespostaCompartilhada(FormularioDinamicoEntity.Data.attrs attrs) {

        // No shared answer exists on this page, so every caller gets an empty string.
        return "";
    }

    /**
     * Returns the selected ids of the first checkbox group whose attrs code equals attCode, or an
     * empty string when no such group exists.
     */
    public String getIdCheckBoxCustom(String attCode) {
        int childView = mContainerFields.getChildCount();

        for (int i = 0; i < childView; i++) {
            View view = mContainerFields.getChildAt(i);

            if (view instanceof CheckBoxGroupCustom) {
                CheckBoxGroupCustom customAtualizacao = (CheckBoxGroupCustom) view;

                if (customAtualizacao.getAttrs().attrCode.equals(attCode)) {
                    return customAtualizacao.getIdsSelecionado();
                }
            }
        }

        return "";
    }


    /**
     * Same lookup for spinners; returns 0 when no spinner has attCode.
     */
    public long getIdSpinnerCustom(String attCode) {
        int childView = mContainerFields.getChildCount();

        for (int i = 0; i < childView; i++) {
            View view = mContainerFields.getChildAt(i);

            if (view instanceof SpinnerCustomAtualizacao) {
                SpinnerCustomAtualizacao customAtualizacao = (SpinnerCustomAtualizacao) view;

                if (customAtualizacao.getAttrs().attrCode.equals(attCode)) {
                   return customAtualizacao.getIdSelecionado();
                }
            }
        }

        return 0;
    }

    /**
     * Option names in order. A null options list gives an empty list, so the view gets no entries.
     */
    private static List<String> createListString(FormularioDinamicoEntity.Data.attrs attrs) {
        final List<String> list = new ArrayList<String>();

        if (attrs.options != null) {
            for (FormularioDinamicoEntity.Data.attrs.options options : attrs.options) {
                list.add(options.optionName);
            }
        }

        return list;
    }

    /**
     * Wraps each option name as GuiaMedicoEntity.Data, with an empty string as the first
     * constructor argument. Positions match attrs.options, which createEditFiltro relies on when
     * it reads a stored position.
     */
    private static List<GuiaMedicoEntity.Data> createListGuiaMedicoEntity(FormularioDinamicoEntity.Data.attrs attrs) {
        final List<GuiaMedicoEntity.Data> list = new ArrayList<GuiaMedicoEntity.Data>();

        if (attrs.options != null) {
            for (FormularioDinamicoEntity.Data.attrs.options options : attrs.options) {
                list.add(new GuiaMedicoEntity.Data("", options.optionName));
            }
        }

        return list;
    }

    /**
     * Called by the adapter when a row is tapped. A null item is ignored; otherwise the item is
     * shown in the drop-down and the open filter dialog is closed.
     */
    @Override
    public void onClick(EditTextCustomDropDownNew spinner, GuiaMedicoEntity.Data item, String pesquisa, int position) {
        if (item != null) {
            setFiltro(spinner, item, pesquisa);
            if (mFiltrosFragment != null) mFiltrosFragment.dismiss();
        }

    }

    /**
     * Multi-row selections are not handled on this page.
     */
    @Override
    public void onClickList(EditTextCustomDropDownNew spinner, List<GuiaMedicoEntity.Data> item, String pesquisa, int position) {

    }

    /**
     * Forwards a selection to the open filter dialog. openFiltrosDialogFragment must have set
     * mFiltrosFragment first, since the field is read without a null check.
     */
    @Override
    public void onClick(GuiaMedicoEntity.Data item, String pesquisa, int position) {
        mFiltrosFragment.onClick(item, pesquisa, position);
    }

    @Override
    public void onClickList(List<GuiaMedicoEntity.Data> item, String pesquisa, int position) {

    }

    /**
     * Checkbox changes need no action here; the group's answer is read when saving.
     */
    @Override
    public void onClickSelect(int index, FormularioDinamicoEntity.Data.attrs attrs) {

    }

    /**
     * Attaching is allowed only while fewer than 4 files are attached on this page. mListAnexo is
     * null when init built none, and then the limit warning shows. Both camera and storage
     * permissions are needed. If either is missing, all of them are requested with code 98 and no
     * chooser opens.
     */
    @Override
    public void onClickSelecionarImagem(int index) {

        // Example: with three attachment views, two of them holding files, the count is 2, so
        // picking is allowed; with four filled views it is refused.
        if (mListAnexo != null && getQuantidadeAnexos() < 4) {
            // Stored before anything opens, because the result arrives later in onActivityResult,
            // which has no other record of the slot.
            mCurrentIndexFile = index;
            if (Globals.checkPermission(getActivity(), Manifest.permission.CAMERA) &&
                    Globals.checkPermission(getActivity(), Globals.getStoragePermissions())) {
                mCameraFragment = new CameraFragmentNew();
                mCameraFragment.setActivity(mActivity);
                // Runs after the user taps an option in the chooser. Each option launches its
                // external activity, passing this fragment, and the chooser is then dismissed
                // whichever option was taken.
                mCameraFragment.setCameraClick(new CameraFragmentNew.iCameraClick() {
                    @Override
                    public void onClick(int TIPO) {
                        // 0: camera, 1: imagem, 2: pdf
                        if (TIPO == 0) {
                            if (mTakePicture == null) {
                                mTakePicture = new TakePicture(mActivity);
                            }

                            mTakePicture.dispatchTakePictureIntent(FormularioDinamicoNewFragment.this);
                        } else if (TIPO == 1) {
                            if (mPickerFile == null) {
                                mPickerFile = new PickerFile(mActivity);
                            }

                            mPickerFile.pickerFileIntent(FormularioDinamicoNewFragment.this, "image/*");

                        } else if (TIPO == 2) {
                            if (mPickerFile == null) {
                                mPickerFile = new PickerFile(mActivity);
                            }

                            mPickerFile.pickerFileIntent(FormularioDinamicoNewFragment.this, "application/pdf");
                        }

                        mCameraFragment.dismiss();
                    }
                });
                mCameraFragment.show(getFragmentManager(), "CameraFragment");
            } else {
                ArrayList<String> permissions = new ArrayList<>();

                // getStoragePermissions may return null, in which case only the camera permission
                // is requested.
                if (Globals.getStoragePermissions() != null) {
                    Collections.addAll(permissions, Globals.getStoragePermissions());
                }

                permissions.add(Manifest.permission.CAMERA);
                Globals.requestPermissions((ProgressAppCompatActivity) getActivity(),
                        permissions.toArray(new String[]{}), 98);
            }
        } else {
            new ShowWarningMessage(mActivity, getString(R.string.limite_arquivos));
        }

    }

    /**
     * Counts attachment views holding a path; null entries and empty slots are not counted.
     * mListAnexo must be non-null, which the caller checks first.
     */
    private int getQuantidadeAnexos() {
        int quantidade = 0;
        for (AnexoCustomAtualizacaoNew anexo : mListAnexo) {
            if (anexo != null && !TextUtils.isEmpty(anexo.getPathFile())) {
                quantidade++;
            }
        }
        return quantidade;
    }

    /**
     * Handles the camera result and the picked-file result; cancelled results are ignored. In both
     * paths the file is attached only when its path and name are known and getSizeFile reports at
     * most 10000; otherwise a warning appears and the slot stays unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // TakePicture must have prepared both a path and a name when the intent was
            // dispatched; without them there is no file to attach.
            if (mTakePicture == null || TextUtils.isEmpty(mTakePicture.getPhotoPath()) || TextUtils.isEmpty(mTakePicture.getPhotoName())) {
                return;
            }

            // Resizing happens before the size check, so the limit applies to the resized file.
            mTakePicture.resizeImage();

            mCurrentFilePath = mTakePicture.getPhotoPath();
            mCurrentFileName = mTakePicture.getPhotoName();

            double fileSize = FileUtilsHelper.getSizeFile(mCurrentFilePath);

            if (fileSize <= 10000) {
                setImageImageSelected(mCurrentFilePath, mCurrentFileName, mTakePicture.getFileMimeType(), mCurrentIndexFile);
            } else {
                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.tamanho_maximo_do_anexo));

            }
        } else if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            // The returned Uri is resolved to a local path, a name and a mime type through the
            // same PickerFile that launched the picker.
            final Uri uri = data.getData();

            if (mPickerFile != null && uri != null) {
                try {
                    mCurrentFilePath = mPickerFile.getFilePath(uri);
                    mCurrentFileName = mPickerFile.getFileName(uri);
                    String mimetype = mPickerFile.getFileMimeType(mCurrentFilePath);

                    // Any missing piece, like an IOException below, ends with the same
                    // attach-failure warning.
                    if (TextUtils.isEmpty(mCurrentFilePath) ||
                            TextUtils.isEmpty(mCurrentFileName) ||
                            TextUtils.isEmpty(mimetype)) {
                        new ShowWarningMessage(mActivity, getString(R.string.falha_ao_anexar));
                        return;
                    }

                    double fileSize = FileUtilsHelper.getSizeFile(mCurrentFilePath);

                    if (fileSize <= 10000) {
                        setImageImageSelected(mCurrentFilePath, mCurrentFileName, mimetype, mCurrentIndexFile);
                    } else {
                        new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.tamanho_maximo_do_anexo));
                    }
                } catch (IOException e) {
                    new ShowWarningMessage(mActivity, getString(R.string.falha_ao_anexar));
                }
            }
        }
    }

    /**
     * Creates the attachment list on first use. The view is built with its future position in
     * mListAnexo as its index, 0 for the first attachment field and 1 for the next, and is then
     * appended, so the view's index and its list position agree. A hint from attrs is applied when
     * present.
     */
    private AnexoCustomAtualizacaoNew createAnexoCustom(final FormularioDinamicoEntity.Data.attrs attrs, int id) {

        if (mListAnexo == null) {
            mListAnexo = new ArrayList<>();
        }

        final AnexoCustomAtualizacaoNew anexoCustomAtualizacao = new AnexoCustomAtualizacaoNew(getActivity(), mListAnexo.size(), id, attrs, this);

        if (attrs.hidden == 1) {
            anexoCustomAtualizacao.setVisibility(View.GONE);
        }

        if (attrs.readOnly == 1) {
            anexoCustomAtualizacao.setEnable(false);
        }

        if (!TextUtils.isEmpty(attrs.attrHint)) {
            anexoCustomAtualizacao.setHint(attrs.attrHint);
        }

        mListAnexo.add(anexoCustomAtualizacao);

        return anexoCustomAtualizacao;
    }

    /**
     * Places a file into the attachment view at indexFile. An empty path, a missing list or an
     * index outside 0 to size minus 1 is ignored without notice.
     */
    public void setImageImageSelected(String arquivoPath, String arquivoDescricao, String mimetype, int indexFile) {
        if (!TextUtils.isEmpty(arquivoPath) && mListAnexo != null && mListAnexo.size() > 0 && indexFile >= 0 && indexFile < mListAnexo.size()) {
            final AnexoCustomAtualizacaoNew anexo = mListAnexo.get(indexFile);

            if (anexo != null) {
                anexo.setImageImageSelected(arquivoPath, arquivoDescricao, mimetype);
            }
        }
    }

    /**
     * Called on every spinner selection; its body is empty.
     */
    private void setTextoComplementar(int index){}

    /**
     * Default spinner index used when no answer is stored; 0 selects the first entry.
     */
    public int inicilizaSpinner(FormularioDinamicoEntity.Data.attrs attrs){
        return 0;
    }

    /**
     * Switches the next button by pager position. On the last page it shows the send text and sets
     * the tag to false, so a click calls onClickContinuarInscricao. On any other page the tag is
     * true and a click calls moveNext. Example: with 3 pages totalPaginas is 2, and only page
     * index 2 switches to send.
     */
    public void setVisibility() {
        int indice = mActivity.mViewPager.getCurrentItem();
        int totalPaginas = mActivity.mPagerAdapter.getCount() - 1;

        if (mNext != null) {
            if (indice == totalPaginas) {
                mNext.setVisibility(View.VISIBLE);
                mNext.setText(getString(R.string.enviar));
                mNext.setTag(false);
            } else {
                mNext.setVisibility(View.VISIBLE);

                mNext.setTag(true);
            }

            mNext.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the same send mode as the last-page branch of setVisibility. onCreateView calls it when
     * the ultimo argument is true. It does nothing while mNext is still null.
     */
    public void setLast() {
        if (mNext != null) {
            mNext.setVisibility(View.VISIBLE);
            mNext.setText(getString(R.string.enviar));
            mNext.setTag(false);

        }

    }

    /**
     * No page marks every field as required, so validaCampoObrigatorio relies on each field's own
     * flag.
     */
    private boolean verificaTelaObrigatoria(){return false;}

    @Override
    public boolean pularTela(){return false;}
}
