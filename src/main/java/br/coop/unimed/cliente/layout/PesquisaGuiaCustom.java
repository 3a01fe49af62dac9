/*
 * Composite search field that inflates its layout and binds the text box, clear button, icon and
 * suggestion list. It hands all of them out through getters, so the owning screen attaches its own
 * listeners and fills the list. The image field mirrors the icon's drawable id, so the screen can
 * read which icon it last set.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.GuiaMedicoFiltroAdapter;

/**
 * Search box of the home page: the text field, a clear button, the microphone/search icon and
 * the list of suggestions under them.
 */
public class PesquisaGuiaCustom extends LinearLayout {

    private EditText editText;
    private ImageButton btnLimpar;
    private ImageView imgMicrofone;
    private ConstraintLayout viewList;
    private RecyclerView listView;
    private GuiaMedicoFiltroAdapter adapter;
    /**
     * Holds the drawable id last applied through setImage. Until setImage is called it reports
     * ic_microfone, whatever the layout itself shows.
     */
    private int image = R.drawable.ic_microfone;

    public PesquisaGuiaCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_pesquisa_guia_custom, this, true);
        editText = view.findViewById(R.id.edt_pesquisa_guia);
        btnLimpar = view.findViewById(R.id.btn_limpar);
        imgMicrofone = view.findViewById(R.id.img_microfone);
        viewList = view.findViewById(R.id.cl_lista);
        listView = view.findViewById(R.id.rv_pesquisa_guia);
        // The adapter starts with an empty list and a null caller. It shows nothing until the
        // screen fills it through getAdapter, and setCaller provides the caller later.
        adapter = new GuiaMedicoFiltroAdapter(context, new ArrayList<>(), null);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        btnLimpar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, so any TextWatcher the screen added through
                // getEditText also sees the empty text.
                editText.setText("");
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageButton getButton() {
        return btnLimpar;
    }

    public ImageView getMicrofone() {
        return imgMicrofone;
    }

    public ConstraintLayout getViewList() {
        return viewList;
    }

    public RecyclerView getListView() {
        return listView;
    }

    public GuiaMedicoFiltroAdapter getAdapter() {
        return adapter;
    }

    public void setCaller(GuiaMedicoFiltroAdapter.IGuiaMedicoFiltroAdapterCaller caller) {
        adapter.mCaller = caller;
    }

    /**
     * The drawable id last set on the icon, so the caller can tell which role it has.
     */
    public int getImage() {
        return image;
    }

    /**
     * Keeps the field and the ImageView in step. Setting the icon directly through getMicrofone
     * would leave getImage stale.
     */
    public void setImage(int image) {
        this.image = image;
        imgMicrofone.setImageResource(image);
    }
}
