/*
 * Gathers a contact phone, the place of care and one or more guide photos, then sends them as a
 * single zip. Photos come from the camera through TakePicture, or from the gallery as a copy in
 * the app's pictures folder. They are kept in mListFotos, which FotoAdapterV2 redraws after each
 * change. The slot picked in the dialog, mPosicaoFoto, decides whether a new photo is appended or
 * replaces an existing one, whose file is then deleted. Sending zips the photo files into the
 * cache, Base64-encodes the zip and hands it to PostAutorizacaoThread, whose callbacks hide the
 * progress wheel. Photo files are deleted only after a successful post.
 */
package br.coop.unimed.cliente;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import br.coop.unimed.cliente.adapter.FotoAdapterV2;
import br.coop.unimed.cliente.adapter.IFotoCaller;
import br.coop.unimed.cliente.fragment.NavigationDrawerFragment;
import br.coop.unimed.cliente.helper.Compress;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowDialogListCaller;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowDialogListIcon;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.TakePicture;
import br.coop.unimed.cliente.thread.IPostAutorizacaoCaller;
import br.coop.unimed.cliente.thread.PostAutorizacaoThread;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends photos of a medical guide for authorization (service 2022), with a contact phone and the
 * place of care. The photos travel zipped and Base64-encoded.
 */
public class SolicitacaoAutorizacaoActivity extends ProgressAppCompatActivity implements IFotoCaller, IShowDialogListCaller, IPostAutorizacaoCaller, IShowWarningMessageCaller {

    /**
     * Request code for the gallery chooser; the camera uses TakePicture.REQUEST_IMAGE_CAPTURE.
     */
    private static final int REQUEST_GALERIA = 2;
    private static final int TAG_ENVIADO = 1;
    /**
     * Name of the zip in the cache directory, overwritten on each send.
     */
    private static final String FILE_ZIP = "unimed_guia.zip";

    /**
     * A photo of the request: its file name and full path. Two holders are equal when they point
     * to the same file.
     */
    public static class FotoHolder {
        public String nomeFoto;
        public String pathFoto;

        public FotoHolder(String nomeFoto, String pathFoto) {
            this.nomeFoto = nomeFoto;
            this.pathFoto = pathFoto;
        }

        @Override
        public boolean equals(Object obj) {
            // Both equals and hashCode use only pathFoto, so equal holders share a hash code, and
            // two null paths count as equal.
            return obj instanceof FotoHolder && TextUtils.equals(pathFoto, ((FotoHolder) obj).pathFoto);
        }

        @Override
        public int hashCode() {
            return pathFoto == null ? 0 : pathFoto.hashCode();
        }
    }

    private EditText mEdtContato;
    private EditText mEdtLocal;
    /**
     * The photo list of record; the adapter receives this same list on each refresh.
     */
    private final List<FotoHolder> mListFotos = new ArrayList<>();
    private FotoAdapterV2 mAdapter;
    private TakePicture mTakePicture;
    /**
     * Slot for the next photo: equal to the list size to append, lower to replace. It is set when
     * an option is chosen in the dialog.
     */
    private int mPosicaoFoto;
    /**
     * Created on the first send and reused for later ones.
     */
    private PostAutorizacaoThread mPostThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_autorizacao, 2022);

        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        mEdtContato = (EditText) findViewById(R.id.edt_contato);
        // Prefilled with the phone from the first login record, and the user can edit it.
        mEdtContato.setText(Globals.mLogin.Data.get(0).celular);
        mEdtLocal = (EditText) findViewById(R.id.edt_local);
        mAdapter = new FotoAdapterV2(this, new ArrayList<FotoHolder>(), findViewById(R.id.container_fotos), this);
        mTakePicture = new TakePicture(this);

        findViewById(R.id.btn_adicionar_foto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the list size as the position marks the tap as an addition; for example,
                // with 2 photos, position 2 appends a third.
                onClickFoto(mListFotos.size(), null);
            }
        });
        findViewById(R.id.button_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEnviar();
            }
        });
    }

    // region Fotos

    /**
     * A position past the end adds a photo; an existing one is replaced by the new picture.
     */
    @Override
    public void onClickFoto(int position, FotoHolder item) {
        // The dialog opens only with both camera and storage permissions granted. Otherwise they
        // are requested, and this tap does nothing more.
        if (Globals.checkPermission(this, Manifest.permission.CAMERA) && Globals.checkPermission(this, Globals.getStoragePermissions())) {
            new ShowDialogListIcon(this, null, this,
                    new CharSequence[]{getString(R.string.take_picture), getString(R.string.select_picture)},
                    new int[]{R.drawable.ic_image_photo_camera, R.drawable.ic_image_photo}, item, position);
        } else {
            List<String> permissoes = new ArrayList<>();
            permissoes.add(Manifest.permission.CAMERA);
            // When getStoragePermissions returns null, only the camera is requested; the request
            // code is 98.
            if (Globals.getStoragePermissions() != null) {
                for (String permissao : Globals.getStoragePermissions()) {
                    permissoes.add(permissao);
                }
            }
            Globals.requestPermissions(this, permissoes.toArray(new String[0]), 98);
        }
    }

    @Override
    public void onClickExcluir(int position, FotoHolder item) {
        // The file on disk is deleted together with its entry, so a removed photo leaves no copy
        // behind.
        new File(item.pathFoto).delete();
        mListFotos.remove(position);
        atualizaFotos();
    }

    @Override
    public void onShowSelectedIndex(int code, String caption, Object selectedObject, int selectedIndex) {
        // selectedIndex is kept as the slot for incluiFoto. Code 0, the first option, takes a
        // picture, and any other code opens the gallery.
        mPosicaoFoto = selectedIndex;
        if (code == 0) {
            mTakePicture.dispatchTakePictureIntent(this);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), REQUEST_GALERIA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go to the base class untouched.
        if (requestCode != TakePicture.REQUEST_IMAGE_CAPTURE && requestCode != REQUEST_GALERIA) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled camera or gallery leaves the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == TakePicture.REQUEST_IMAGE_CAPTURE) {
            incluiFoto(new FotoHolder(mTakePicture.getPhotoName(), mTakePicture.getPhotoPath()));
        } else if (data != null && data.getData() != null) {
            // The picked image is copied into the app's pictures, so it can be zipped and deleted
            // like a camera photo.
            File foto = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "GALERIA_" + System.currentTimeMillis() + ".jpg");
            // The copy's name includes the current time, so repeated picks do not overwrite one
            // another.
            try {
                FileHelper.copy(getContentResolver().openInputStream(data.getData()), new FileOutputStream(foto));
                incluiFoto(new FotoHolder(foto.getName(), foto.getAbsolutePath()));
            } catch (Exception e) {
                // Any failure to open or copy the picked image shows a warning and adds nothing.
                new ShowWarningMessage(this, getString(R.string.falha_ao_anexar));
            }
        }
    }

    private void incluiFoto(FotoHolder foto) {
        // Example: with 3 photos, slot 1 deletes that photo's file and puts the new photo in its
        // place, while slot 3 appends.
        if (mPosicaoFoto < mListFotos.size()) {
            new File(mListFotos.get(mPosicaoFoto).pathFoto).delete();
            mListFotos.set(mPosicaoFoto, foto);
        } else {
            mListFotos.add(foto);
        }
        atualizaFotos();
    }

    private void atualizaFotos() {
        // setData followed by loadView redraws the container from the current list.
        mAdapter.setData(mListFotos);
        mAdapter.loadView();
    }

    // endregion

    private void onClickEnviar() {
        // The checks run in order (contact, place, photos), and the first one that fails stops the
        // send.
        KeyboardHelper.hideKeyboardNew(this);
        String contato = mEdtContato.getText().toString().trim();
        String local = mEdtLocal.getText().toString().trim();
        if (TextUtils.isEmpty(contato)) {
            mEdtContato.setError(getString(R.string.informe_telefone));
            return;
        }
        if (TextUtils.isEmpty(local)) {
            mEdtLocal.setError(getString(R.string.informe_local_atendimento));
            return;
        }
        if (mListFotos.isEmpty()) {
            new ShowWarningMessage(this, getString(R.string.inclua_fotografia_enviar));
            return;
        }

        // Only file paths go into the zip list, in the order shown on screen.
        String[] files = new String[mListFotos.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = mListFotos.get(i).pathFoto;
        }
        File zip = new File(getCacheDir(), FILE_ZIP);
        // The old zip is removed first so Compress writes a fresh archive for this send.
        zip.delete();
        new Compress(files, zip.getAbsolutePath()).zip();

        try {
            // Encoding happens before the wheel shows, so an encoding failure only shows the
            // attach warning.
            String fileStr64 = FileHelper.encodeFileToBase64Binary(zip.getAbsolutePath());
            showProgressWheel();
            if (mPostThread == null) {
                mPostThread = new PostAutorizacaoThread();
            }
            // The result comes back through the IPostAutorizacaoCaller methods below, and each of
            // them hides the wheel.
            mPostThread.postAutorizacao(this, Globals.hashLogin, contato, local, fileStr64);
        } catch (Exception e) {
            new ShowWarningMessage(this, getString(R.string.falha_ao_anexar));
        }
    }

    // region IPostAutorizacaoCaller

    @Override
    public void postAutorizacaoOK(String numeroAutorizacao, String message) {
        hideProgressWheel();
        // The photos are no longer needed once the server has them.
        for (FotoHolder foto : mListFotos) {
            new File(foto.pathFoto).delete();
        }
        // The dialog shows the authorization number and is tagged, so dismissing it closes the
        // screen through onShowWarningMessage.
        new ShowWarningMessage(this, numeroAutorizacao, TAG_ENVIADO, this);
    }

    @Override
    public void postAutorizacaoError(String msgError) {
        hideProgressWheel();
        // On error, the photos and their files are kept, so the user can send again.
        new ShowWarningMessage(this, msgError);
    }

    @Override
    public void postAutorizacaoCanceled() {
        // A cancelled post only hides the wheel and keeps the form as it is.
        hideProgressWheel();
    }

    @Override
    public void onSessionExpired() {
        hideProgressWheel();
        // An expired session logs the user out through the drawer's exit routine.
        NavigationDrawerFragment.onClickSair(mGlobals, this, true);
    }

    // endregion

    @Override
    public void onShowWarningMessage(int tag, Object data) {
        if (tag == TAG_ENVIADO) {
            // Only the success dialog's tag closes the screen; untagged warnings leave it open.
            finish();
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object data) {
    }

    @Override
    public void onShowWarningShare(int tag, Object data) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
