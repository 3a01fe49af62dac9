/*
 * Shows the user's health-profile dashboard: a profile picture, a row of labelled values and a
 * section of beneficiary indicators, all filled from one sync-service call. The call runs in
 * onResume, so the screen is refreshed whenever it comes back to the foreground, for example after
 * returning from PerfilSaudeActivity. A successful response goes through init to preecheHeader and
 * preecheIndicadores. The picture can be replaced by a local drawable picked in
 * ImagePerfilDialogFragment. The pick is stored in Globals.mImagePerfilDefault and saved, so later
 * loads use it instead of the remote image.
 */
package br.coop.unimed.cliente;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.coop.unimed.cliente.adapter.IImagemPerfilCaller;
import br.coop.unimed.cliente.adapter.IndicadoresBeneficiarioAdapter;
import br.coop.unimed.cliente.entity.IndicadoresBeneficiarioEntity;
import br.coop.unimed.cliente.entity.PerfilSaudeDashboardEntity;
import br.coop.unimed.cliente.fragment.ImagePerfilDialogFragment;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;

import com.bumptech.glide.Glide;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PerfilSaudeDashboardActivity extends ProgressAppCompatActivity implements IImagemPerfilCaller{

    /**
     * Kept from onCreate so that preecheHeader can inflate one header row per gamification entry
     * on every reload.
     */
    private LayoutInflater mInflater;
    private ImageView mImgPerfil;
    private ImagePerfilDialogFragment mImgPerfilFragment;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perfil_saude_dashboard, 0);

        mInflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        mImgPerfil = (ImageView) findViewById(R.id.img_foto_perfil);
        // Tapping the photo opens the image chooser dialog; the chosen drawable comes back through
        // onClickImage.
        mImgPerfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePerfilDialogFragment();
            }
        });

        Button mButton = (Button) findViewById(R.id.button_atualizar);
        // Opens PerfilSaudeActivity; when the user comes back, onResume reloads the dashboard, so
        // updated answers show without extra code here.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PerfilSaudeDashboardActivity.this, PerfilSaudeActivity.class);
                startActivity(it);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate means the data is fetched again each time the
        // activity resumes, not just once.
        loadDashboard();
    }

    private void loadDashboard(){
        showProgress();
        // The progress indicator shown above is hidden in both callbacks before anything else, so
        // it cannot stay on screen after a reply or an error.
        mGlobals.mSyncService.perfilSaudeDashboard(Globals.hashLogin, new Callback<PerfilSaudeDashboardEntity>() {
            @Override
            public void success(PerfilSaudeDashboardEntity mEntity, Response response) {
                hideProgress();

                // Result 1 means success; any other result shows the server's Message in a warning
                // dialog, and a null body shows nothing at all.
                if(mEntity != null && mEntity.Result == 1){
                    init(mEntity);
                }else if(mEntity != null){
                    new ShowWarningMessage(PerfilSaudeDashboardActivity.this, getString(R.string.alerta), getString(R.string.ok), R.drawable.ic_alert_warning, mEntity.Message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                mGlobals.showMessageService(PerfilSaudeDashboardActivity.this, error);
            }
        });
    }

    private void init(PerfilSaudeDashboardEntity mEntity){
        // A response with Result 1 but no Data leaves the screen as it was.
        if(mEntity != null && mEntity.Data != null){
            preecheHeader(mEntity.Data);
            preecheIndicadores(mEntity.Data.indicadoresBeneficiario);
        }
    }

    private void preecheIndicadores(List<IndicadoresBeneficiarioEntity.Data> mData){
        LinearLayout mLayoutIndicadores = (LinearLayout) findViewById(R.id.ll_indicadores);
        // A null or empty list hides the whole indicators section instead of leaving an empty
        // block.
        if(mData != null && mData.size() > 0){
            IndicadoresBeneficiarioAdapter mIndicadoresAdapter = new IndicadoresBeneficiarioAdapter(PerfilSaudeDashboardActivity.this, mLayoutIndicadores, mData);
            mIndicadoresAdapter.loadIndicadoresBeneficiario();
            mLayoutIndicadores.setVisibility(View.VISIBLE);
        }else{
            mLayoutIndicadores.setVisibility(View.GONE);
        }
    }

    private void preecheHeader(PerfilSaudeDashboardEntity.Data mData){
        // 0 means no local picture has been chosen, so the remote "IC_PERFIL" image is loaded with
        // Glide; if that URL is empty the view keeps its layout visibility.
        if(Globals.mImagePerfilDefault == 0) {
            String dirFoto = mData.getImage("IC_PERFIL");
            if (!TextUtils.isEmpty(dirFoto)) {
                Glide.with(PerfilSaudeDashboardActivity.this).load(dirFoto).into(mImgPerfil);
                mImgPerfil.setVisibility(View.VISIBLE);
            }
        }else{
            mImgPerfil.setImageResource(Globals.mImagePerfilDefault);
        }

        LinearLayout mLayoutHeader = (LinearLayout) findViewById(R.id.ll_header);
        // Cleared first because this runs on every resume, and rows from the previous load would
        // otherwise be appended again.
        mLayoutHeader.removeAllViews();
        for(PerfilSaudeDashboardEntity.Data.Gamification mGame : mData.gamification){
            // An entry is skipped only when both label and valor are empty; one of the two is
            // enough to get a row.
            if(!TextUtils.isEmpty(mGame.label) || !TextUtils.isEmpty(mGame.valor)){
                View mLayoutItem = mInflater.inflate(R.layout.layout_dashboard_header, null, false);

                TextView mTxtLabelValor = (TextView) mLayoutItem.findViewById(R.id.txt_label_valor);
                // Entries with tipo 3 use the bold font file, and every other tipo uses the
                // regular one.
                if(mGame.tipo == 3){
                    mTxtLabelValor.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/UnimedSans-Bold.otf"));
                }else{
                    mTxtLabelValor.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/UnimedSans-Regular.otf"));
                }
                // The label is followed by one space only when a valor is present, e.g. label
                // "Pontos" with valor "120" gives "Pontos 120", while valor "120" alone gives
                // "120".
                mTxtLabelValor.setText((TextUtils.isEmpty(mGame.label) ? "" : mGame.label +" ") +(TextUtils.isEmpty(mGame.valor) ? "" : mGame.valor));

                mLayoutHeader.addView(mLayoutItem);
            }
        }
    }

    private void openImagePerfilDialogFragment() {
        // Passes this activity as the IImagemPerfilCaller, so the dialog reports the selection
        // back through onClickImage.
        mImgPerfilFragment = ImagePerfilDialogFragment.newInstance(this);
        mImgPerfilFragment.show(getSupportFragmentManager(), "CaloriasFragment");
    }

    @Override
    public void onClickImage(int resImage) {
        // Saved to preferences so that the next preecheHeader call uses this drawable and skips
        // the remote photo.
        Globals.mImagePerfilDefault = resImage;
        mGlobals.savePrefs();

        mImgPerfil.setImageResource(resImage);
        mImgPerfil.setVisibility(View.VISIBLE);
    }
}
