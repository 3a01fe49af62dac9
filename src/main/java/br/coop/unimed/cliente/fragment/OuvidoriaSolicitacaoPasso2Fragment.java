/*
 * Runs one step of a multi-step request form: the user types a description and may attach up to
 * four items in total. A photo from the camera goes into the host activity's solicitacao.arquivos,
 * and a picker result that arrives with REQUEST_GALLERY goes into its solicitacaoArquivos. All
 * state lives on the host OuvidoriaSolicitacaoActivity, so onCreateView rebuilds the screen from
 * it, and the next button writes the description back before calling setPasso3. Attaching runs
 * from onClickFoto to the CameraFragment choice, then to a camera or picker intent, then to
 * onActivityResult, and finally to setImageTakePhoto or setArquivo. Those two copy the source into
 * the cache directory through caminhoNoCache and refresh the adapters, and the adapters call
 * onExcluiImagem or onExcluiArquivo to remove items.
 */
package br.coop.unimed.cliente.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.coop.unimed.cliente.OuvidoriaSolicitacaoActivity;
import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.adapter.ArquivosRecyclerViewAdapter;
import br.coop.unimed.cliente.adapter.ImagensRecyclerViewAdapter;
import br.coop.unimed.cliente.entity.ArquivoEntity;
import br.coop.unimed.cliente.helper.FileHelper;
import br.coop.unimed.cliente.helper.FileUtilsHelper;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.PickerFile;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.TakePicture;
import br.coop.unimed.cliente.layout.ButtonCustom;
import br.coop.unimed.cliente.layout.EditTextCustom;

import com.github.florent37.viewtooltip.ViewTooltip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class OuvidoriaSolicitacaoPasso2Fragment extends Fragment implements ImagensRecyclerViewAdapter.IImagensRecyclerViewAdapter, ArquivosRecyclerViewAdapter.IArquivosRecyclerViewAdapter {
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_FILE = 3;
	public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
	private static final int REQUEST_TAKE_PHOTO = 11;
	/**
	 * Set by casting getActivity(), so the host must be an OuvidoriaSolicitacaoActivity or the
	 * cast throws ClassCastException when the view is created.
	 */
	private OuvidoriaSolicitacaoActivity mActivity;

	private EditTextCustom mDescricao;
	private ImageView mImgMaisInformacoes;
	private RecyclerView mRvArquivos;
	private RecyclerView mRvFotos;

	private ArrayList<Uri> docPaths = new ArrayList<>();
	private ArrayList<String> photoPaths = new ArrayList<>();

	private ArquivosRecyclerViewAdapter mArquivosAdapter;
	private ImagensRecyclerViewAdapter mFotosAdapter;

	private ButtonCustom mBtnProximo;
	private AppCompatImageButton btnFoto;
	/**
	 * Created on first use and then kept, because onActivityResult reads the photo path and name
	 * from the same instance that launched the camera.
	 */
	private TakePicture mTakePicture;
	/**
	 * Kept for the same reason as mTakePicture: onActivityResult needs it to turn the returned Uri
	 * into a path, name and MIME type.
	 */
	private PickerFile mPickerFile;
	private CameraFragment mCameraFragment;

	public static OuvidoriaSolicitacaoPasso2Fragment newInstance() {
		return new OuvidoriaSolicitacaoPasso2Fragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ouvidoria_solicitacao_passo_2, container, false);
		mActivity = (OuvidoriaSolicitacaoActivity) getActivity();

		mDescricao = view.findViewById(R.id.edt_descricao);
		mImgMaisInformacoes = view.findViewById(R.id.img_mais_informacoes_passo_2);
		mRvArquivos = view.findViewById(R.id.rv_arquivos);
		mRvFotos = view.findViewById(R.id.rv_fotos);
		mBtnProximo = view.findViewById(R.id.button_proximo);
		// Stays disabled until the text watcher sees a non-empty description; no attachment is
		// required to go on.
		mBtnProximo.setEnabled(false);
		btnFoto = view.findViewById(R.id.btn_foto);

		mRvArquivos.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		mArquivosAdapter = new ArquivosRecyclerViewAdapter(mActivity, new ArrayList<>(), true, this);
		mRvArquivos.setAdapter(mArquivosAdapter);
		// Both adapters start with empty lists, so both lists begin hidden until the saved
		// attachments are restored further down.
		mRvArquivos.setVisibility(mArquivosAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

		mRvFotos.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		mFotosAdapter = new ImagensRecyclerViewAdapter(mActivity, new ArrayList<>(), this);
		mRvFotos.setAdapter(mFotosAdapter);
		mRvFotos.setVisibility(mFotosAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
		// Must run before the size checks below and in onClickFoto and onExcluiImagem, which would
		// otherwise hit a null list.
		if (mActivity.solicitacao.arquivos == null) {
			mActivity.solicitacao.arquivos = new ArrayList<>();
		}

		btnFoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickFoto();
			}
		});

		mImgMaisInformacoes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tooltip hides itself after 4000 ms or can be dismissed earlier, per the
				// ViewTooltip autoHide setting.
				ViewTooltip.on(mImgMaisInformacoes)
					.autoHide(true, 4000)
					.corner(30)
					.position(ViewTooltip.Position.TOP)
					.text(getString(R.string.mais_informacoes_arquivos))
					.textColor(Color.WHITE)
					.color(mActivity.getResources().getColor(R.color.black_overlay))
					.show();
			}
		});

		mDescricao.getEditText().addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				validaDadosPreenchidos();
			}
			@Override public void afterTextChanged(Editable s) {}
		});

		mBtnProximo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The description is copied into the shared request only here, so text typed and
				// then left through another path is not saved.
				mActivity.solicitacao.descricao = mDescricao.getText();
				mActivity.setPasso3();
			}
		});

		// Restores attachments kept on the activity, so coming back to this step shows the items
		// added before.
		if (mActivity.solicitacao.arquivos.size() > 0) {
			mFotosAdapter.setData(mActivity.solicitacao.arquivos);
			mFotosAdapter.notifyDataSetChanged();
			mRvFotos.setVisibility(View.VISIBLE);
		}
		if (mActivity.solicitacaoArquivos.size() > 0) {
			mArquivosAdapter.setData(mActivity.solicitacaoArquivos);
			mArquivosAdapter.notifyDataSetChanged();
			mRvArquivos.setVisibility(View.VISIBLE);
		}
		if (mActivity.solicitacao.descricao != null && mActivity.solicitacao.descricao.length() > 0) {
			mDescricao.setText(mActivity.solicitacao.descricao);
		}

		return view;
	}

	private void onClickFoto() {
		// The limit counts both lists together: 3 photos plus 0 files opens the chooser, while 2
		// plus 2 shows the limit warning.
		if (mActivity.solicitacao.arquivos.size() + mActivity.solicitacaoArquivos.size() < 4) {
			mCameraFragment = new CameraFragment();
			mCameraFragment.setCameraClick(new CameraFragment.iCameraClick() {
				@Override
				public void onClick(int resultado) {
					// The chooser reports 0 for the camera, 1 for an image picker and 2 for a PDF
					// picker; any other value only closes it.
					if (resultado == 0) {
						// The camera needs both camera and storage permission; when either is
						// missing, only CAMERA is requested, and onRequestPermissionsResult
						// retries the capture if it is granted.
						if (Globals.checkPermission(getActivity(), Manifest.permission.CAMERA) && Globals.checkPermission(getActivity(), Globals.getStoragePermissions())) {
							if (mTakePicture == null) {
								mTakePicture = new TakePicture(mActivity);
							}

							mTakePicture.dispatchTakePictureIntent(OuvidoriaSolicitacaoPasso2Fragment.this);
						} else {
							String[] permissions = {Manifest.permission.CAMERA};
							Globals.requestPermissions(mActivity, permissions, REQUEST_TAKE_PHOTO);
						}
					} else if (resultado == 1) {
						if (mPickerFile == null) {
							mPickerFile = new PickerFile(mActivity);
						}

						mPickerFile.pickerFileIntent(OuvidoriaSolicitacaoPasso2Fragment.this, "image/*");
					} else if (resultado == 2) {
						if (mPickerFile == null) {
							mPickerFile = new PickerFile(mActivity);
						}

						mPickerFile.pickerFileIntent(OuvidoriaSolicitacaoPasso2Fragment.this, "application/pdf");
					}

					// Runs after every choice, so the dialog closes whether an intent was launched
					// or permission was requested.
					mCameraFragment.dismiss();
				}
			});
			mCameraFragment.show(getFragmentManager(), "CameraFragment");
		} else {
			new ShowWarningMessage(mActivity, getString(R.string.limite_arquivos));
		}
	}

	@Override
	public void onExcluiImagem(ArquivoEntity arquivo) {
		// Removal relies on ArquivoEntity equality to find the item; the adapter is then reloaded
		// and empty lists are hidden.
		mActivity.solicitacao.arquivos.remove(arquivo);
		mFotosAdapter.setData(mActivity.solicitacao.arquivos);
		mFotosAdapter.notifyDataSetChanged();
		visibleListArquivos();
	}

	@Override
	public void onExcluiArquivo(ArquivoEntity arquivo) {
		mActivity.solicitacaoArquivos.remove(arquivo);
		mArquivosAdapter.setData(mActivity.solicitacaoArquivos);
		mArquivosAdapter.notifyDataSetChanged();
		visibleListArquivos();
	}

	private void validaDadosPreenchidos() {
		// The only rule for enabling the next button is a non-empty description.
		boolean temDescricao = mDescricao.getText().length() > 0;

		mBtnProximo.setEnabled(temDescricao);
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_AUDIO_PERMISSION_CODE:
				// Reads the first two results as the record and storage permissions; both must be
				// granted for the granted toast.
				if (grantResults.length > 0) {
					boolean permissionToRecord = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
					boolean permissionToStore = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
					if (permissionToRecord && permissionToStore) {
						Toast.makeText(mActivity, "Permission Granted", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mActivity, "Permission Denied", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case REQUEST_TAKE_PHOTO:
				// A granted camera permission repeats the capture that onClickFoto could not
				// start.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (mTakePicture == null) {
						mTakePicture = new TakePicture(mActivity);
					}

					mTakePicture.dispatchTakePictureIntent(OuvidoriaSolicitacaoPasso2Fragment.this);
				}

				break;
		}
	}

	/**
	 * Only the base name is kept, so "a/b/foto.jpg" becomes <cacheDir>/foto.jpg and the path
	 * cannot leave the cache directory. Empty, "." and ".." are rejected because they name no
	 * file. A name already in the cache gets a numbered prefix, such as "1_foto.jpg", so a second
	 * source with the same base name keeps the earlier attachment's file.
	 */
	private String caminhoNoCache(String nome) throws IOException {
		String nomeBase = new File(nome).getName();
		if (nomeBase.isEmpty() || ".".equals(nomeBase) || "..".equals(nomeBase)) {
			throw new IOException("Nome de arquivo inválido: " + nome);
		}
		File arquivo = new File(mActivity.getCacheDir(), nomeBase);
		// The counter grows until a free name is found: with foto.jpg and 1_foto.jpg already
		// cached, the result is 2_foto.jpg.
		for (int i = 1; arquivo.exists(); i++) {
			arquivo = new File(mActivity.getCacheDir(), i + "_" + nomeBase);
		}
		return arquivo.getPath();
	}

	private void visibleListArquivos() {
		mRvFotos.setVisibility(mFotosAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
		mRvArquivos.setVisibility(mArquivosAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void setImageTakePhoto(int posicao, String photoName, String path, String mimeType) {
		// An index inside the list replaces that photo. onActivityResult passes the adapter's item
		// count, which leads to the append branch when the adapter shows the whole list.
		if (posicao >= 0 && posicao < mActivity.solicitacao.arquivos.size()) {
			ArquivoEntity arquivoEntity = mActivity.solicitacao.arquivos.get(posicao);

			if (arquivoEntity != null) {
				// The old photo's file is deleted before its entry is replaced by one that points
				// at the new path as given, with no cache copy or MIME type.
				new File(arquivoEntity.path).delete();
				mActivity.solicitacao.arquivos.set(posicao, new ArquivoEntity(photoName, path));
			}
		} else {
			try {
				String pathCacheImage = caminhoNoCache(photoName);

				// Duplicate detection rests on ArquivoEntity equality; only a newly accepted photo
				// is copied, resized with 800 and added.
				if (!mActivity.solicitacao.arquivos.contains(new ArquivoEntity(photoName, pathCacheImage, mimeType))) {
					FileHelper.copy(path, pathCacheImage);
					FileHelper.resizeImage(pathCacheImage, 800);
					mActivity.solicitacao.arquivos.add(new ArquivoEntity(photoName, pathCacheImage, mimeType));
				} else {
					new ShowWarningMessage(mActivity, getString(R.string.arquivo_ja_incluido));
				}
			} catch (IOException e) {
				e.printStackTrace();
				new ShowWarningMessage(mActivity, getString(R.string.falha_ao_anexar));
			}
		}

		mFotosAdapter.setData(mActivity.solicitacao.arquivos);
		mFotosAdapter.notifyDataSetChanged();

		visibleListArquivos();
	}

	private void setArquivo(int posicao, String nomeArquivo, String path, String mimeType) {
		// Same replace-or-append rule as setImageTakePhoto, applied to the file list.
		if (posicao >= 0 && posicao < mActivity.solicitacaoArquivos.size()) {
			ArquivoEntity arquivoEntity = mActivity.solicitacaoArquivos.get(posicao);

			if (arquivoEntity != null) {
				new File(arquivoEntity.path).delete();
				mActivity.solicitacaoArquivos.set(posicao, new ArquivoEntity(nomeArquivo, path));
			}
		} else {
			try {
				String pathCacheFile = caminhoNoCache(nomeArquivo);
				// The copy comes before the duplicate check because the entity's size is read from
				// the copied file's length.
				FileHelper.copy(path, pathCacheFile);

				if (!mActivity.solicitacaoArquivos.contains(new ArquivoEntity(nomeArquivo, pathCacheFile, new File(pathCacheFile).length(), mimeType))) {
					mActivity.solicitacaoArquivos.add(new ArquivoEntity(nomeArquivo, pathCacheFile, new File(pathCacheFile).length(), mimeType));
				} else {
					new ShowWarningMessage(mActivity, getString(R.string.arquivo_ja_incluido));
				}
			} catch (IOException e) {
				e.printStackTrace();
				new ShowWarningMessage(mActivity, getString(R.string.falha_ao_anexar));
			}
		}

		mArquivosAdapter.setData(mActivity.solicitacaoArquivos);
		mArquivosAdapter.notifyDataSetChanged();

		visibleListArquivos();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Code 1 is the TakePicture capture. REQUEST_FILE is not handled here, so only the camera
		// and REQUEST_GALLERY results attach anything.
		switch (requestCode) {
			// result of the photo taken through TakePicture
			case 1:
				// Only a successful capture with a known path and name is attached; the photo is
				// resized before it is copied into the cache.
				if(resultCode == Activity.RESULT_OK && null != mTakePicture && !TextUtils.isEmpty(mTakePicture.getPhotoPath()) && !TextUtils.isEmpty(mTakePicture.getPhotoName())) {
					mTakePicture.resizeImage();
					setImageTakePhoto(mFotosAdapter.getItemCount(), mTakePicture.getPhotoName(), mTakePicture.getPhotoPath(), FileUtilsHelper.getMimeTypeFromExtension("jpg"));
				}

				break;
			case REQUEST_GALLERY:
				if (resultCode == Activity.RESULT_OK) {
					Uri imageUri = intent.getData();

					if (mPickerFile != null && null != imageUri) {
						try {
							String path = mPickerFile.getFilePath(imageUri);
							String nomeArquivo = mPickerFile.getFileName(imageUri);
							String mimeType = mPickerFile.getFileMimeType(path);

							if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(nomeArquivo) && !TextUtils.isEmpty(mimeType)) {
								// The MIME type passed on comes from the path's extension:
								// "/x/doc.pdf" gives "pdf". A path with no dot makes lastIndexOf
								// return -1, so the whole path is used as the extension.
								setArquivo(mArquivosAdapter.getItemCount(), nomeArquivo, path, FileUtilsHelper.getMimeTypeFromExtension(path.substring(path.lastIndexOf(".") + 1)));
							} else {
								new ShowWarningMessage(mActivity, getString(R.string.falha_ao_anexar));
							}
						} catch (IOException e) {
							new ShowWarningMessage(mActivity, getString(R.string.falha_ao_anexar));
						}
					}
				}
				break;
		}
	}

}
