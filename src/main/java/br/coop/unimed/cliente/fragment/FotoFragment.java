/*
 * A tap on btn_foto asks TakePicture to start the camera for this fragment. The result reaches
 * onActivityResult, which loads the stored photo file into the image view with Glide.
 */
package br.coop.unimed.cliente.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.TakePicture;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Photo tab of SelecionarImagemActivity: takes a picture with the camera and shows it.
 */
public class FotoFragment extends Fragment {

    private ImageView mImgFoto;
    private TakePicture mTakePicture;

    public static FotoFragment newInstance() {
        return new FotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foto, container, false);
        mImgFoto = view.findViewById(R.id.img_foto);
        // The cast requires the host activity to be a ProgressAppCompatActivity; any other host
        // throws ClassCastException here.
        mTakePicture = new TakePicture((ProgressAppCompatActivity) getActivity());
        view.findViewById(R.id.btn_foto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment itself is passed in, and the result is handled in onActivityResult
                // below by matching TakePicture.REQUEST_IMAGE_CAPTURE.
                mTakePicture.dispatchTakePictureIntent(FotoFragment.this);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes leave the current image unchanged.
        if (requestCode == TakePicture.REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The path comes from the same mTakePicture that started the capture. A new
            // onCreateView builds a new TakePicture, so the path must still be held by this
            // instance when the result arrives.
            Glide.with(this).load(new File(mTakePicture.getPhotoPath())).into(mImgFoto);
        }
    }
}
