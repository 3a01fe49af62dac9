/*
 * Dialog with three buttons that reports the chosen source, as an int code, to a listener set with
 * setCameraClick. onCreateView wires all three buttons to this fragment's onClick.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import br.coop.unimed.cliente.R;

/**
 * Chooser for an attachment: 0 camera, 1 image from the gallery, 2 PDF document. The caller
 * dismisses the dialog after its choice.
 */
public class CameraFragment extends DialogFragment implements View.OnClickListener {

    public interface iCameraClick {
        void onClick(int tipo);
    }

    /**
     * The listener is not saved with the fragment state, so after recreation it stays null until
     * setCameraClick is called again.
     */
    private iCameraClick mCameraClick;

    public void setCameraClick(iCameraClick cameraClick) {
        mCameraClick = cameraClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        view.findViewById(R.id.btn_camera).setOnClickListener(this);
        view.findViewById(R.id.btn_galeria).setOnClickListener(this);
        view.findViewById(R.id.btn_pdf).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing and the dialog stays open.
        if (mCameraClick == null) {
            return;
        }
        if (v.getId() == R.id.btn_camera) {
            mCameraClick.onClick(0);
        } else if (v.getId() == R.id.btn_galeria) {
            mCameraClick.onClick(1);
        } else {
            // Any click that is not from btn_camera or btn_galeria maps to 2; only the three
            // buttons are wired to this listener.
            mCameraClick.onClick(2);
        }
    }
}
