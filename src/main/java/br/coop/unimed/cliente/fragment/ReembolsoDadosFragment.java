/*
 * Collects the data of a reimbursement request for one beneficiary: the date, amount, reason and
 * place fields, plus up to a configured number of proof images taken with the camera or picked
 * from the gallery. Images flow from the add button or a tap on a thumbnail, through a choice
 * dialog (onShowSelectedIndex), to a camera or picker launch and back through onActivityResult
 * into setImageTakePhoto, which copies each file into the album directory and adds or replaces it
 * in mListFotos. Form values and images are written to the host activity's mReembolso in onStop
 * and read back in onStart. salvaCamposPreenchidos also zips the images into a Base64 string for
 * sending.
 */
package br.coop.unimed.cliente.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.SolicitacaoAutorizacaoActivity;
import br.coop.unimed.cliente.SolicitacaoReembolsoActivity;
import br.coop.unimed.cliente.adapter.FotoAdapterV2;
import br.coop.unimed.cliente.adapter.IFotoCaller;
import br.coop.unimed.cliente.entity.LoginEntity;
import br.coop.unimed.cliente.helper.AlbumStorageDirFactory;
import br.coop.unimed.cliente.helper.Compress;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.FileUtilsHelper;
import br.coop.unimed.cliente.helper.FroyoAlbumDirFactory;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowDialogListCaller;
import br.coop.unimed.cliente.helper.KeyboardHelper;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowDialogListIcon;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.DataEditTextCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;
import br.coop.unimed.cliente.layout.ValorEditTextCustom;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ReembolsoDadosFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class ReembolsoDadosFragment extends Fragment implements IFotoCaller, IShowDialogListCaller {

	/**
	 * The capture file name is this prefix, a timestamp and the random part that
	 * File.createTempFile inserts before the suffix.
	 */
	private static final String  JPEG_FILE_PREFIX = "unimed_doc_";
	private static final String  JPEG_FILE_SUFFIX = ".jpg";
	/**
	 * The zip is always written under this fixed name in the cache directory, so each call to
	 * formataAnexosZip overwrites the previous archive.
	 */
	private static final String  FILE_ZIP = "unimed_doc.zip";

	public Globals             mGlobals;
	private SolicitacaoReembolsoActivity mActivity;
	public LoginEntity.Dependentes mDependente;
	/**
	 * Path and name of the image being added, shared between a launch and its onActivityResult.
	 * The camera launch sets them and the gallery launch clears them, which is how the result
	 * tells the two sources apart.
	 */
	private              String              mCurrentPhotoPath;
	/**
	 * Size limit per image in megabytes (bytes / 1,000,000). Zero means no limit.
	 */
	private              float               mMaxFileSize  = 0;
	private              int                 mMaxFiles     = 3;
	private              String              mCurrentPhotoName;
	private 			 EditTextCustom mEdtNome;
	private 			 EditTextCustom mEdtCarteira;
	private              DataEditTextCustom mData;
	private 			 ValorEditTextCustom mValor;
	private 			 EditTextCustom mMotivo;
	private 			 EditTextCustom mLocal;
	private 			 HorizontalScrollView mScrollFoto;
	private 			 LinearLayout mDescricaoAnexo;
	private 			 ButtonCustom mBtnAnexar;
	/**
	 * Slot chosen in the dialog: an index below the list size replaces that image, and any other
	 * value appends a new one.
	 */
	private 			 int mPositionPhoto;
	private AlbumStorageDirFactory mAlbumStorageDirFactory    = null;
	private FotoAdapterV2 mAdapter;
	private List<SolicitacaoAutorizacaoActivity.FotoHolder> mListFotos;
	private SimpleDateFormat mFormat;


	public ReembolsoDadosFragment() {
		// Required empty public constructor
	}

	/**
	 * The beneficiary is stored in the arguments under "beneficiario". init reads its name and
	 * card number, so the fragment must be created through this factory.
	 */
	static public ReembolsoDadosFragment newInstance(LoginEntity.Dependentes dependente) {
		ReembolsoDadosFragment fragment = new ReembolsoDadosFragment();
		Bundle                args     = new Bundle();
		args.putSerializable("beneficiario", dependente);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_reembolso_dados, container, false);

		// Both casts assume the host is a SolicitacaoReembolsoActivity and the application is
		// Globals. A different host throws ClassCastException here.
		mActivity = (SolicitacaoReembolsoActivity) getActivity();
		mGlobals = (Globals) getActivity().getApplicationContext();
		Bundle args = getArguments();
		if (args != null)
			mDependente = (LoginEntity.Dependentes) args.getSerializable("beneficiario");
		mFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
		mFormat.applyPattern("dd/MM/yyyy");
		this.init(view);

		return view;
	}

	private void init(View view) {
		mScrollFoto = view.findViewById(R.id.scroll_fotos);
		mListFotos = new ArrayList<SolicitacaoAutorizacaoActivity.FotoHolder>();
		// The adapter starts with its own empty list, not mListFotos. It sees the fragment's
		// images only after each setData call.
		mAdapter = new FotoAdapterV2(getActivity(), new ArrayList<SolicitacaoAutorizacaoActivity.FotoHolder>(), view.findViewById(R.id.container_fotos), ReembolsoDadosFragment.this);
		mAdapter.loadView();

		mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		try {
			// Limits come from config service 2007. A missing value (requireNonNull) or one that
			// does not parse falls back to 3 files and an unlimited size.
			mMaxFiles = Integer.parseInt(Objects.requireNonNull(Globals.getConfigServicoValor(2007, "max_files")));
		} catch (Exception e) {
			mMaxFiles = 3;
		}
		try {
			mMaxFileSize = Float.parseFloat(Objects.requireNonNull(Globals.getConfigServicoValor(2007, "max_file_size")));
		} catch (Exception e) {
			mMaxFileSize = 0;
		}
		// Clamped so at least one file is allowed and a negative size counts as unlimited.
		if (mMaxFiles < 1)
			mMaxFiles = 1;
		if (mMaxFileSize < 0)
			mMaxFileSize = 0;
		((TextView) view.findViewById(R.id.maximo_arquivos)).setText(getString(R.string.maximo_de_x_arquivos, mMaxFiles));
		if (mMaxFileSize > 0)
			((TextView) view.findViewById(R.id.maximo_tamanho_arquivos)).setText(getString(R.string.com_limite_de_x_mb_para_o_envio, mMaxFileSize));
		else
			((TextView) view.findViewById(R.id.maximo_tamanho_arquivos)).setText(getString(R.string.com_tamanho_ilimitado_para_o_envio));

		mEdtNome = view.findViewById(R.id.edt_nome_beneficiario);
		mEdtNome.setEnable(false);
		mEdtNome.setText(mDependente.nome);
		mEdtCarteira = view.findViewById(R.id.edt_carteira);
		mEdtCarteira.setEnable(false);
		mEdtCarteira.setText(mDependente.carteira);
		mData = view.findViewById(R.id.edt_data_atendimento);
		mValor = view.findViewById(R.id.edt_valor);
		mMotivo = view.findViewById(R.id.edt_motivo);
		mLocal = view.findViewById(R.id.edt_local);
		mDescricaoAnexo = view.findViewById(R.id.descricao_anexo);
		mBtnAnexar = view.findViewById(R.id.btn_anexar);
		mBtnAnexar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The add button opens the source dialog only while below the limit. It passes no
				// image and index size + 1, which setImageTakePhoto treats as an append.
				if (mListFotos.size() < mMaxFiles) {
					if (Globals.checkPermission(getActivity(), Manifest.permission.CAMERA)
							&& Globals.checkPermission(getActivity(), Globals.getStoragePermissions())) {
						CharSequence[] items = new CharSequence[]{
								getString(R.string.take_picture),
								getString(R.string.select_picture)
						};
						int[] icons = new int[]{
								R.drawable.ic_image_photo_camera,
								R.drawable.ic_image_photo
						};
						new ShowDialogListIcon(getActivity(), null, ReembolsoDadosFragment.this, items, icons, null, mListFotos.size() + 1);
					} else {
						// Requests storage permissions, when the platform helper returns any,
						// together with the camera permission under request code 98. The user must
						// tap again once they are granted.
						List<String> permissionsGroupList = new ArrayList<>();
						if (Globals.getStoragePermissions() != null)
							Collections.addAll(permissionsGroupList, Globals.getStoragePermissions());
						permissionsGroupList.add(Manifest.permission.CAMERA);
						Globals.requestPermissions((ProgressAppCompatActivity) getActivity(), permissionsGroupList.toArray(new String[0]), 98);
					}
				} else {
					new ShowWarningMessage(mActivity, getString(R.string.limite_arquivos));
				}
			}
		});

		KeyboardHelper.hideKeyboard(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs again whenever the fragment becomes visible, such as after the camera or picker
		// returns. Fields are filled only when the activity already holds saved data, and images
		// replace the list only when the saved list is non-empty.
		if (mActivity.mReembolso != null) {
			mEdtNome.setText(mDependente.nome);
			mEdtCarteira.setText(mDependente.carteira);
			mData.setText(mActivity.mReembolso.data);
			mValor.setText(mActivity.mReembolso.valor);
			mMotivo.setText(mActivity.mReembolso.motivo);
			mLocal.setText(mActivity.mReembolso.local);
			if (mActivity.mReembolso.listFotos != null && mActivity.mReembolso.listFotos.size() > 0) {
				// A copy, so later edits to mListFotos do not change the saved list until onStop
				// or salvaCamposPreenchidos writes it back.
				mListFotos = new ArrayList<>(mActivity.mReembolso.listFotos);
				if (mAdapter != null) {
					mAdapter.setData(mListFotos);
					mAdapter.loadView();
				}
			}
		}
	}

	@Override
	public void onStop() {
		// Keeps what was typed and the current photos, so the next onStart (for example after the
		// camera or the gallery returns) does not put older saved values back.
		if (mActivity != null && mActivity.mReembolso != null) {
			mActivity.mReembolso.data = mData.getText();
			mActivity.mReembolso.valor = mValor.getText();
			mActivity.mReembolso.motivo = mMotivo.getText();
			mActivity.mReembolso.local = mLocal.getText();
			mActivity.mReembolso.listFotos = new ArrayList<>(mListFotos);
		}
		super.onStop();
	}

	private void onChangePhotoList() {
		// Reads the adapter's data rather than mListFotos, so it must run after setData to show or
		// hide the attachment hint correctly.
		if (mAdapter.mData.size() > 0) {
			mDescricaoAnexo.setVisibility(View.GONE);
		} else {
			mDescricaoAnexo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickFoto(int index, SolicitacaoAutorizacaoActivity.FotoHolder foto) {
		// A tap on an existing thumbnail opens the same source dialog, passing the tapped image
		// and its index so the result replaces that slot.
		if (Globals.checkPermission(getActivity(), Manifest.permission.CAMERA)
				&& Globals.checkPermission(getActivity(), Globals.getStoragePermissions())) {
			CharSequence[] items = new CharSequence[]{
					getString(R.string.take_picture),
					getString(R.string.select_picture)
			};
			int[] icons = new int[]{
					R.drawable.ic_image_photo_camera,
					R.drawable.ic_image_photo
			};
			new ShowDialogListIcon(getActivity(), null, ReembolsoDadosFragment.this, items, icons, foto, index);
		} else {
			List<String> permissionsGroupList = new ArrayList<>();
			if (Globals.getStoragePermissions() != null)
				Collections.addAll(permissionsGroupList, Globals.getStoragePermissions());
			permissionsGroupList.add(Manifest.permission.CAMERA);
			Globals.requestPermissions((ProgressAppCompatActivity) getActivity(), permissionsGroupList.toArray(new String[0]), 98);
		}
	}

	@Override
	public void onClickExcluir(int index, SolicitacaoAutorizacaoActivity.FotoHolder foto) {
		// Deletes the image file from disk before dropping the entry at index. The adapter and
		// hint are then refreshed from the shortened list.
		if (mListFotos != null && foto != null) {
			File file = new File(foto.pathFoto);
			file.delete();
			mListFotos.remove(index);
			mAdapter.setData(mListFotos);
			mAdapter.loadView();
			onChangePhotoList();
		}
	}

	// Launches the camera, saving the picture into a new file in the album directory
	private void startActivityImageCapture(int request_code) {
		try {
			// Sets the current path and name before the camera starts, so the result is handled as
			// a camera capture. The camera writes to this file through a FileProvider content URI.
			// On IOException nothing is launched and the error is only printed.
			File photoFile = setUpPhotoFile();
			mCurrentPhotoPath = photoFile.getAbsolutePath();
			Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.authorities_file_provider), photoFile);

			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(i, request_code);
		} catch(final IOException e) {
			e.printStackTrace();
		}
	}

	/* Creates an empty unique image file */
	private File createImageFile() throws IOException {
		SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
		dateFormat.applyPattern("yyyyMMdd_HHmmss");
		String timeStamp = dateFormat.format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp;
		// getAlbumDir may return null, in which case createTempFile uses the system default
		// temporary directory.
		return File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, getAlbumDir());
	}

	/* Creates the image file and keeps its path and name */
	private File setUpPhotoFile() throws IOException {
		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();
		mCurrentPhotoName = f.getName();
		return f;
	}

	/* Returns the storage directory of the app */
	@SuppressLint("LogNotTimber")
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getString(R.string.album_name));
			// mkdirs returns false when the directory already exists, so exists() separates that
			// case from a real failure, which returns null.
			if (storageDir != null && !storageDir.mkdirs()) {
				if (!storageDir.exists()) {
					Log.d("CameraSample", "failed to create directory");
					return null;
				}
			}
		} else {
			Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only results whose request code equals the current image count are handled. Every launch
		// uses the count at launch time, so a result counts only if the list has not changed size
		// since then.
		if (resultCode == Activity.RESULT_OK && requestCode >= 0 && requestCode == mListFotos.size()) {
			// A non-empty name and path mean the camera branch. The gallery launch cleared both,
			// so in that case the name, extension and path are resolved from the returned URI.
			if (!TextUtils.isEmpty(mCurrentPhotoName) && !TextUtils.isEmpty(mCurrentPhotoPath)) {
				setImageTakePhoto(mPositionPhoto);
			} else {
				Uri uri = intent.getData();
				if (uri != null) {
					mCurrentPhotoName = nomeArquivo(FileUtilsHelper.getNameColumn(getContext(), uri));
					String extension = FileUtilsHelper.getExtension(mCurrentPhotoName);
					String mimeType = FileUtilsHelper.getColumnMimeType(getContext(), uri);
					// When the display name has no extension, one is derived from the MIME type,
					// for example name "scan" with type image/png becomes "scan.png" if the helper
					// maps that type to "png".
					if (TextUtils.isEmpty(extension)) {
						extension = "." + FileUtilsHelper.getExtensionFromMimeType(mimeType);
						mCurrentPhotoName += extension;
						mCurrentPhotoName = nomeArquivo(mCurrentPhotoName);
					}
					mCurrentPhotoPath = FileUtilsHelper.getPath(getActivity(), uri);
					// Falls back to resolving the path with the fragment's context when the
					// activity-based lookup returns an empty path.
					if (TextUtils.isEmpty(mCurrentPhotoPath))
						mCurrentPhotoPath = FileUtilsHelper.getPath(getContext(), uri);
					setImageTakePhoto(mPositionPhoto);
				}
			}
			onChangePhotoList();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/* Keeps only the last component of a file name */
	private static String nomeArquivo(String nome) {
		if (nome == null)
			return null;
		// Cuts at whichever separator, '/' or '\\', comes last. For example, "a/b\\c.jpg" has '/'
		// at 1 and '\\' at 3, so the result is "c.jpg". With no separator, max(-1, -1) + 1 = 0
		// keeps the whole name.
		String base = nome.substring(Math.max(nome.lastIndexOf('/'), nome.lastIndexOf('\\')) + 1);
		// The bare "." and ".." components become an empty name, so they cannot be joined onto the
		// album path as directory references.
		if (base.equals(".") || base.equals(".."))
			return "";
		return base;
	}

	@SuppressLint("LogNotTimber")
	private void setImageTakePhoto(int positionPhoto) {
		// An out-of-range position means append. For example, with two images, the add button
		// passes index 3 and takes this branch, while tapping the first thumbnail passes 0 and
		// replaces it.
		if (positionPhoto < 0 || positionPhoto >= mListFotos.size()) {
			try {
				// Files outside the album directory, such as gallery picks, are copied in first,
				// so every listed image has a path under the album directory.
				if (!mCurrentPhotoPath.equalsIgnoreCase(getAlbumDir() + "/" + mCurrentPhotoName)) {
					FileHelper.copy(mCurrentPhotoPath, getAlbumDir() + "/" + mCurrentPhotoName);
					mCurrentPhotoPath = getAlbumDir() + "/" + mCurrentPhotoName;
				}
				// A duplicate is detected through FotoHolder equality on the new name and path,
				// and only a warning is shown.
				if (!mListFotos.contains(new SolicitacaoAutorizacaoActivity.FotoHolder(mCurrentPhotoName, mCurrentPhotoPath))) {
					// Size in megabytes. For example, 2,500,000 bytes gives 2.5, which is accepted
					// with a limit of 3 and rejected with a limit of 2.
					float size = (new File(mCurrentPhotoPath).length() / 1E06F);
					if (size < mMaxFileSize || mMaxFileSize <= 0) {
						mListFotos.add(new SolicitacaoAutorizacaoActivity.FotoHolder(mCurrentPhotoName, mCurrentPhotoPath));
					} else {
						new ShowWarningMessage(getActivity(), getString(R.string.a_imagem_excede_o_tamanho_limite));
					}
				} else {
					new ShowWarningMessage(getActivity(), getString(R.string.arquivo_ja_incluido));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			SolicitacaoAutorizacaoActivity.FotoHolder foto = mListFotos.get(positionPhoto);
			if (foto != null) {
				try {
					if (!mCurrentPhotoPath.equalsIgnoreCase(getAlbumDir() + "/" + mCurrentPhotoName)) {
						FileHelper.copy(mCurrentPhotoPath, getAlbumDir() + "/" + mCurrentPhotoName);
						mCurrentPhotoPath = getAlbumDir() + "/" + mCurrentPhotoName;
					}
					float size = (new File(mCurrentPhotoPath).length() / 1E06F);
					if (size < mMaxFileSize || mMaxFileSize <= 0) {
						// The old file is deleted only after the new one passes the size check,
						// and only when it is a different path, so replacing an image with itself
						// keeps the file.
						if (!foto.pathFoto.equalsIgnoreCase(mCurrentPhotoPath))
							(new File(foto.pathFoto)).delete();
						mListFotos.set(positionPhoto, new SolicitacaoAutorizacaoActivity.FotoHolder(mCurrentPhotoName, mCurrentPhotoPath));
					} else {
						new ShowWarningMessage(getActivity(), getString(R.string.a_imagem_excede_o_tamanho_limite));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		mAdapter.setData(mListFotos);
		mAdapter.loadView();
		// Scrolls to the right end so the newly appended thumbnail is visible.
		mScrollFoto.fullScroll(View.FOCUS_RIGHT);
	}

	/* Opens the picker to choose an image from the gallery */
	public void startActivityGallery(int request_code) {
		mCurrentPhotoName = null;
		mCurrentPhotoPath = null;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), request_code);
	}

	@Override
	public void onShowSelectedIndex(int which, String title, Object image, int index) {
		SolicitacaoAutorizacaoActivity.FotoHolder foto = (SolicitacaoAutorizacaoActivity.FotoHolder) image;
		if (mListFotos == null)
			return;
		if (foto == null) {
			mPositionPhoto = index;
			if (which == 0)
				startActivityImageCapture(mListFotos.size());
			else
				startActivityGallery(mListFotos.size());
		} else {
			mPositionPhoto = index;
			if (which == 0)
				startActivityImageCapture(mListFotos.size());
			else
				startActivityGallery(mListFotos.size());

		}
	}

	public boolean validaCamposPreenchidos() {
		boolean flag = true;

		// Every check runs, rather than stopping at the first failure, so all invalid fields are
		// marked at once. The date is compared with the current date only when its digits are
		// valid.
		if (!mActivity.validaCampo(mData.getEditText(), getString(R.string.informe_data_atendimento)))
			flag = false;
		if (!mActivity.validaDigitosData(mData.getEditText(), getString(R.string.erro_data_atendimento)))
			flag = false;
		else if (!SolicitacaoReembolsoActivity.validaData(mData.getEditText(), getString(R.string.data_atendimento_menor_data_atual)))
			flag = false;
		if (!mActivity.validaValor(mValor.getEditText(), getString(R.string.informe_valor_atendimento)))
			flag = false;
		if (!mActivity.validaCampo(mMotivo.getEditText(), getString(R.string.informe_motivo_reembolso)))
			flag = false;
		if (!mActivity.validaCampo(mLocal.getEditText(), getString(R.string.informe_local_atendimento)))
			flag = false;
		// At least one image is required, but this is checked only when every field is valid, so
		// the warning dialog does not appear alongside field errors.
		if (flag) {
			if (mListFotos == null || mListFotos.size() == 0) {
				new ShowWarningMessage(mActivity, getString(R.string.obrigatorio_uma_foto_comprovate));
				flag = false;
			}
		}

		return flag;
	}

	public void salvaCamposPreenchidos() {
		if (mActivity != null) {
			// Creates the activity's reimbursement object on first save. It overwrites every
			// field, including the encoded attachment, which is null when there are no images.
			if (mActivity.mReembolso == null)
				mActivity.mReembolso = new SolicitacaoReembolsoActivity.Reembolso();
			mActivity.mReembolso.carteira = mDependente.carteira;
			mActivity.mReembolso.data = mData.getText();
			mActivity.mReembolso.valor = mValor.getText();
			mActivity.mReembolso.motivo = mMotivo.getText();
			mActivity.mReembolso.local = mLocal.getText();
			mActivity.mReembolso.arquivo = formataAnexosZip();
			mActivity.mReembolso.listFotos = new ArrayList<>(mListFotos);
		}
	}

	/**
	 * Zips every listed image path into the cache file and returns its contents as Base64. It
	 * returns null for an empty list or when encoding throws IOException.
	 */
	private String formataAnexosZip() {
		if (mListFotos != null && mListFotos.size() > 0) {
			String[] files = new String[mListFotos.size()];
			int idx = 0;
			for(SolicitacaoAutorizacaoActivity.FotoHolder foto : mListFotos)
				files[idx++] = foto.pathFoto;
			File file = mActivity.getCacheDir();
			File zipFile = new File(file, FILE_ZIP);
			// Any archive left from a previous call is removed before compressing.
			if (zipFile.exists())
				zipFile.delete();
			Compress compress = new Compress(files, zipFile.getAbsolutePath());
			compress.zip();
			try {
				return FileHelper.encodeFileToBase64Binary(zipFile.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
