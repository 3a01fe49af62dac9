/*
 * Shows one tutorial page. Its arguments carry the page data, a last-page flag and the parent
 * ITutorialDialogCaller. The image is loaded with Glide from the item's url when one is present;
 * otherwise a positive icone is used as a drawable resource. A tap on the image asks the caller to
 * advance, and either skip control asks it to end the tutorial.
 */
package br.coop.unimed.cliente.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.entity.TutorialEntity;
import br.coop.unimed.cliente.helper.Globals;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

public class TutorialImageFragment extends DialogFragment {

    private Globals mGlobals;
    private SimpleDraweeView mImgTutorial;
    private TutorialEntity.Data mTutorial;
    private ITutorialDialogCaller mCaller;
    private static final String TAG = "debugTutorial";

    /**
     * The page data must be Serializable and the caller Parcelable, because the arguments Bundle
     * stores them that way.
     */
    public static TutorialImageFragment newInstance(TutorialEntity.Data tutorial, boolean isLast, ITutorialDialogCaller caller) {
        TutorialImageFragment fragment = new TutorialImageFragment();

        Bundle args = new Bundle();
        args.putSerializable("tutorial", tutorial);
        args.putParcelable("caller", caller);
        args.putBoolean("ultimo", isLast);
        fragment.setArguments(args);
        return fragment;
    }

    public TutorialImageFragment() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_imagem, container, false);

        // Without arguments the bare layout is returned, with no image and no click listeners.
        if (getArguments() == null) {
            return view;
        }

        mCaller = (ITutorialDialogCaller) getArguments().getParcelable("caller");
        mTutorial = (TutorialEntity.Data) getArguments().getSerializable("tutorial");

        boolean ultimo = getArguments().getBoolean("ultimo");
        mImgTutorial = view.findViewById(R.id.img_tutorial);

        // On the last page only cl_pular is hidden; tv_pular still gets its skip listener below.
        if (ultimo) view.findViewById(R.id.cl_pular).setVisibility(View.GONE);

        // A non-empty url takes priority over icone, and an icone of 0 or less leaves the image
        // view unset.
        if (!TextUtils.isEmpty(mTutorial.url)) {
            Uri uri = Uri.parse(mTutorial.url);

            Glide.with(this)
                    .load(mTutorial.url)
                    .into(mImgTutorial);
        } else if (mTutorial.icone > 0){
            mImgTutorial.setImageResource(mTutorial.icone);
        }

        view.findViewById(R.id.cl_pular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCaller.pularTutorial();
            }
        });

        view.findViewById(R.id.tv_pular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mCaller.pularTutorial();
            }
        });

        // Tapping the image calls movePageTutorial, which on the last page ends the tutorial.
        mImgTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCaller.movePageTutorial();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
