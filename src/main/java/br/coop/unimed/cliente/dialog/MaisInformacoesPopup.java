/*
 * Builds the whole popup once, in the constructor: one inflated row per item, added in list order
 * to a container that is wrapped in a focusable PopupWindow sized to its content. show can then be
 * called later to place it against an anchor. The acima flag chosen at construction fixes on which
 * side of the anchor every show call opens it.
 */
package br.coop.unimed.cliente.dialog;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import br.coop.unimed.cliente.R;

import java.util.List;

/**
 * Popup with the card's extra information, one row per ViewHolder holding up to two label/value
 * pairs. show opens it below the anchor, or above it when acima is set.
 */
public class MaisInformacoesPopup {

    private PopupWindow mPopup;
    private boolean mAcima;

    public static class ViewHolder {
        public String valor1;
        public String label1;
        public String valor2;
        public String label2;

        public ViewHolder(String valor1, String label1, String valor2, String label2) {
            this.valor1 = valor1;
            this.label1 = label1;
            this.valor2 = valor2;
            this.label2 = label2;
        }
    }

    public MaisInformacoesPopup(FragmentActivity activity, List<ViewHolder> itens, boolean acima) {
        mAcima = acima;
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout container = (LinearLayout) inflater.inflate(R.layout.popup_mais_informacoes, null, false);
        for (ViewHolder item : itens) {
            View linha = inflater.inflate(R.layout.layout_list_mais_informacoes, container, false);
            ((TextView) linha.findViewById(R.id.txt_valor1)).setText(item.valor1);
            ((TextView) linha.findViewById(R.id.txt_label1)).setText(item.label1);
            ((TextView) linha.findViewById(R.id.txt_valor2)).setText(item.valor2);
            ((TextView) linha.findViewById(R.id.txt_label2)).setText(item.label2);
            // A null or empty label2 removes the second column, so an item with one pair shows
            // only the first.
            linha.findViewById(R.id.ll_coluna2).setVisibility(TextUtils.isEmpty(item.label2) ? View.GONE : View.VISIBLE);
            container.addView(linha);
        }
        // The last argument makes the popup focusable. Width and height follow the content.
        mPopup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside close the popup.
        mPopup.setBackgroundDrawable(new ColorDrawable());
        mPopup.setOutsideTouchable(true);
    }

    public void show(ImageView anchor) {
        if (mAcima) {
            // The content is measured first because its height is needed before the popup has been
            // drawn.
            mPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // showAsDropDown places the popup's top at the anchor's bottom. This offset lifts it
            // by the anchor's height plus its own: with a 48px anchor and a 200px popup, yoff is
            // -248, so the popup's bottom lines up with the anchor's top.
            mPopup.showAsDropDown(anchor, 0, -(anchor.getHeight() + mPopup.getContentView().getMeasuredHeight()));
        } else {
            // Opens below the anchor, with no offset.
            mPopup.showAsDropDown(anchor);
        }
    }
}
