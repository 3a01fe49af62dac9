/*
 * Builds a form for one health-profile section when the view is created, and later copies the
 * answers back to the activity. onCreateView adds a label and a field for each attribute. Plain
 * labels and the IMC line get no field. Each field, or null, goes into mCampos at its attribute's
 * index. salvarDados walks that list, turns each field into text with getValor and passes it to
 * PerfilSaudeActivity.updateData with the section id and that index. The arguments "ex_formulario"
 * and "ex_selection_id" must be set before the view is created, and salvarDados needs the view to
 * exist.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.PerfilSaudeActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.FormularioDinamicoEntity;
import br.coop.unimed.cliente.entity.PerfilSaudeEntity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the health profile. Each attribute gets a field; option answers are kept as the
 * option positions ("2", or "0;3" for several), the form in which PerfilSaudeActivity posts them.
 */
public class PerfilSaudeFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView; salvarDados reports every answer to it, so it must
     * already be set when that method runs.
     */
    private PerfilSaudeActivity mActivity;
    private PerfilSaudeEntity.Sections mSecao;
    private long mSectionId;
    /**
     * Holds one entry per attribute, null where no field was built, so entry i always belongs to
     * mSecao.attrs entry i.
     */
    private final List<View> mCampos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfil_saude, container, false);
        mActivity = (PerfilSaudeActivity) getActivity();
        // Arguments are read without a null check, so the fragment must be given a Bundle with the
        // section and its id.
        mSecao = (PerfilSaudeEntity.Sections) getArguments().getSerializable("ex_formulario");
        mSectionId = getArguments().getLong("ex_selection_id");

        LinearLayout campos = view.findViewById(R.id.container_fields);
        for (FormularioDinamicoEntity.Data.attrs attr : mSecao.attrs) {
            TextView label = new TextView(getActivity());
            label.setText(attr.attrName);
            campos.addView(label);

            View campo = criaCampo(attr);
            if (campo != null) {
                // An attribute with readOnly 1 is disabled. Disabling a ViewGroup does not disable
                // its children, so the radio buttons and check boxes inside a group are switched
                // one by one.
                campo.setEnabled(attr.readOnly != 1);
                if (campo instanceof ViewGroup) {
                    for (int j = 0; j < ((ViewGroup) campo).getChildCount(); j++) {
                        ((ViewGroup) campo).getChildAt(j).setEnabled(attr.readOnly != 1);
                    }
                }
                campos.addView(campo);
            }
            // A hidden attribute still gets its field and its entry, so its loaded answer goes
            // back through salvarDados; it is only exempt from the required check there.
            if (attr.hidden == 1) {
                label.setVisibility(View.GONE);
                if (campo != null) campo.setVisibility(View.GONE);
            }
            // Kept by attribute position, which is the position updateData expects.
            mCampos.add(campo);
        }
        return view;
    }

    private View criaCampo(FormularioDinamicoEntity.Data.attrs attr) {
        // A single-choice component becomes a RadioGroup, a multiple-choice one becomes a vertical
        // list of CheckBoxes, and any other component becomes a text field.
        switch (attr.screenComp) {
            case FormularioDinamicoEntity.LABEL:
                return null;
            case FormularioDinamicoEntity.DROPDOWN:
            case FormularioDinamicoEntity.RADIOBUTTON:
            case FormularioDinamicoEntity.SINGLE_SELECTION_ICONIZED_BUTTONS:
            case FormularioDinamicoEntity.SINGLE_SELECTION_BUTTONS:
            case FormularioDinamicoEntity.RATING:
                RadioGroup group = new RadioGroup(getActivity());
                for (int i = 0; attr.options != null && i < attr.options.size(); i++) {
                    RadioButton radio = new RadioButton(getActivity());
                    // Button ids are the option position plus 1, so resposta "2" checks the button
                    // with id 3, the third option; getValor subtracts the 1 again.
                    radio.setId(i + 1);
                    radio.setText(attr.options.get(i).optionName);
                    group.addView(radio);
                    if (String.valueOf(i).equals(attr.resposta)) {
                        group.check(i + 1);
                    }
                }
                return group;
            case FormularioDinamicoEntity.CHECKBOX:
            case FormularioDinamicoEntity.MULTIPLECHECKBOX:
            case FormularioDinamicoEntity.MULTIPLE_SELECTION_BUTTONS_TEXT:
                LinearLayout checks = new LinearLayout(getActivity());
                checks.setOrientation(LinearLayout.VERTICAL);
                // Wrapping the answer in ";" makes each position match whole. With resposta
                // "1;12", marcadas is ";1;12;", so options 1 and 12 are checked, while ";2;" is
                // not found and option 2 stays unchecked.
                String marcadas = ";" + (attr.resposta == null ? "" : attr.resposta) + ";";
                for (int i = 0; attr.options != null && i < attr.options.size(); i++) {
                    CheckBox check = new CheckBox(getActivity());
                    check.setText(attr.options.get(i).optionName);
                    check.setChecked(marcadas.contains(";" + i + ";"));
                    checks.addView(check);
                }
                return checks;
            default:
                // The IMC line added by the activity is information only.
                if ("INFO_IMC_NAO_ENVIA".equals(attr.attrCode)) {
                    return null;
                }
                EditText edit = new EditText(getActivity());
                edit.setHint(attr.attrHint);
                edit.setText(attr.resposta);
                // Numeric text boxes accept digits with a decimal point; every other text box
                // takes free text.
                if (attr.screenComp == FormularioDinamicoEntity.TEXTBOX_NUMERICO) {
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                return edit;
        }
    }

    /**
     * Copies every answer to the activity. With proximaActivity, a required answer left empty
     * stops the move and returns false.
     */
    public boolean salvarDados(boolean proximaActivity) {
        // Every field is copied to the activity even when validation fails, so what was typed is
        // kept either way.
        boolean valido = true;
        for (int i = 0; i < mCampos.size(); i++) {
            View campo = mCampos.get(i);
            if (campo == null) {
                continue;
            }
            String valor = getValor(campo);
            mActivity.updateData(mSectionId, i, valor);

            FormularioDinamicoEntity.Data.attrs attr = mSecao.attrs.get(i);
            // An empty value, or "-1" from a radio group with nothing checked, counts as missing.
            // Only text fields can show an inline error; option fields rely on the warning below.
            if (proximaActivity && attr.attrReq == 1 && attr.hidden != 1 && (TextUtils.isEmpty(valor) || valor.equals("-1"))) {
                valido = false;
                if (campo instanceof EditText) {
                    ((EditText) campo).setError(getString(R.string.preencha_campos_sinalizados_vermelho));
                }
            }
        }
        // One warning is shown for the whole section, however many answers are missing.
        if (!valido) {
            new ShowWarningMessage(mActivity, getString(R.string.preencha_campos_sinalizados_vermelho));
        }
        return valido;
    }

    /**
     * Turns a field back into stored text: a text field gives its trimmed text, and a radio group
     * gives one position. Any other view is read as the check-box list, whose checked positions
     * are joined in order, so boxes 0 and 3 give "0;3" and no box gives "".
     */
    private String getValor(View campo) {
        if (campo instanceof EditText) {
            return ((EditText) campo).getText().toString().trim();
        } else if (campo instanceof RadioGroup) {
            // Button ids are position + 1, and -1 stays -1 when nothing is checked.
            int id = ((RadioGroup) campo).getCheckedRadioButtonId();
            return String.valueOf(id == -1 ? -1 : id - 1);
        }
        String valor = "";
        LinearLayout checks = (LinearLayout) campo;
        for (int i = 0; i < checks.getChildCount(); i++) {
            if (((CheckBox) checks.getChildAt(i)).isChecked()) {
                valor += (valor.isEmpty() ? "" : ";") + i;
            }
        }
        return valor;
    }
}
