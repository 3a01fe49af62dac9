/*
 * Shows one news item passed in as the "Noticia" extra (banner image, date and an HTML body in a
 * WebView) and lets the user share a picture of the whole screen. onCreate wires the views and
 * logs an analytics event, while onResume calls init every time to fill the content and re-enables
 * the share menu item. Sharing disables that item, stitches bitmaps of the toolbar, the image/date
 * block and the fully measured web block top to bottom, saves the result through MediaStore and
 * opens a share chooser with its URI.
 */
package br.coop.unimed.cliente;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import br.coop.unimed.cliente.entity.NoticiaEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.ProgressAppCompatActivity;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.helper.Validacao;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class NoticiaDetalheActivity extends ProgressAppCompatActivity {

    private SimpleDraweeView mImage;
    private TextView mTxtData;
    private NoticiaEntity.Data mNoticia;
    private WebView mWebView;
    private MenuItem share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets a WebView draw its whole document, not just the visible part, when drawn onto a
        // Canvas; it has to run before any WebView is created, so it comes before setContentView.
        WebView.enableSlowWholeDocumentDraw();

        setContentView(R.layout.activity_viver_bem_detalhes, 0);
        // May be null when the extra is missing; analytics and init then skip all content work.
        mNoticia = (NoticiaEntity.Data) getIntent().getSerializableExtra("Noticia");

        mImage = (SimpleDraweeView) findViewById(R.id.img_banner);
        mTxtData = (TextView) findViewById(R.id.txt_data);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        if (mNoticia != null) {
            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess),
                    getResources().getString(R.string.action),
                    getResources().getString(R.string.noticias) + " - " + mNoticia.noticiaId, false, this);
        }
    }

    private void init() {

        if (mNoticia != null) {

            // Only the first attachment is used, and only when its content type passes
            // validaImagem; otherwise, or with no attachments, the bundled banner drawable is
            // shown.
            if (mNoticia.arquivos != null && mNoticia.arquivos.size() > 0) {
                NoticiaEntity.Data.Arquivos arquivos = mNoticia.arquivos.get(0);
                if (Validacao.validaImagem(arquivos.contentType)) {
                    mImage.setImageURI(Uri.parse(arquivos.url));
                } else {
                    mImage.setImageResource(R.drawable.ic_banner);
                }
            } else {
                mImage.setImageResource(R.drawable.ic_banner);
            }

            mTxtData.setText(mNoticia.dtNoticia);

            // Turns the font name into the MyFont face declared in getHtmlData. The entity is
            // changed in place, so on later onResume calls the name is already gone and the
            // replacement does not repeat.
            if (mNoticia.descricao.contains("Unimed Sans")) {
                mNoticia.descricao = mNoticia.descricao.replace("Unimed Sans", "MyFont;src: url(\"file:///android_asset/fonts/UnimedSans-Regular.otf\")");
            }

            // The body is wrapped by getHtmlData with an empty base URL and "about:blank" as the
            // history URL.
            mWebView.loadDataWithBaseURL("", getHtmlData(mNoticia.descricao), "text/html", "utf-8", "about:blank");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
        // share stays null until onCreateOptionsMenu runs; when set, this re-enables it on return
        // from the share chooser.
        if (share != null) {
            share.setEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compartilhar, menu);
        // Assumes the share action is the first item in the compartilhar menu.
        share = menu.getItem(0);
        return true;
    }

    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            // Disabled so repeated taps cannot start several captures; it is enabled again on a
            // save failure or on the next onResume.
            share.setEnabled(false);
            compartilhaImage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void compartilhaImage() {
        Bitmap bitmap = getWholeListViewItemsToBitmap();

        // insertImage returns the new image's content URI as a string, or null when saving fails.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (path == null) {
            share.setEnabled(true);
            new ShowWarningMessage(this, getString(R.string.falha_ao_salvar_aquivo));
            return;
        }
        Uri uri = Uri.parse(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share"));

    }

    /**
     * Measures with UNSPECIFIED in both directions so the view takes its full content size instead
     * of its on-screen size, lays it out at that size, and builds its drawing cache. Returns the
     * same view, so getHeight then gives the full height.
     */
    public View getScreenBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache(true);
        return v;
    }

    /**
     * Width comes from the caller and height from the view's current height. The background
     * drawable, or plain white when there is none, is painted first so areas the view leaves
     * unpainted are not transparent. Returns null only for a null view.
     */
    public static Bitmap getBitmapFromView(View view, int defaultWidth) {
        Bitmap returnedBitmap = null;

        if (view == null) {
            return returnedBitmap;
        }

        view.getWidth();

        returnedBitmap = Bitmap.createBitmap(defaultWidth, view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        return returnedBitmap;

    }

    /**
     * Same drawing as getBitmapFromView, with no null check, and it turns off the drawing cache
     * that getScreenBitmap enabled.
     */
    public Bitmap getBitmapWebView(View v, int width) {

        Bitmap b = Bitmap.createBitmap(width, v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        v.setDrawingCacheEnabled(false);

        return b;
    }

    /**
     * The final height is the sum of the pieces. For example, a toolbar of 150 px, an image block
     * of 600 px and a web block measuring 2400 px give a bitmap 3150 px tall, as wide as the
     * toolbar.
     */
    public Bitmap getWholeListViewItemsToBitmap() {
        CardView cardViewBackground = (CardView) findViewById(R.id.card_view_tipo3);

        List<Bitmap> bitmaps = new ArrayList<>(); //Estrutura para concatena os bitmaps
        int height = 0;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            height = toolbar.getHeight();
            Bitmap bmpToolbar = getBitmapFromView(toolbar, toolbar.getMeasuredWidth());
            if (bmpToolbar != null) {
                bitmaps.add(bmpToolbar);
            }
        }

        View llImagemData = findViewById(R.id.ll_img_data);
        if (llImagemData != null) {
            height += llImagemData.getHeight();
            Bitmap bmpImagemData = getBitmapFromView(llImagemData, toolbar.getMeasuredWidth());
            if (bmpImagemData != null) {
                bitmaps.add(bmpImagemData);
            }
        }

        View webviewBitmap = getScreenBitmap(findViewById(R.id.ll_web_view));
        if (webviewBitmap != null) {
            height += webviewBitmap.getHeight();
            Bitmap bmp = getBitmapWebView(webviewBitmap, toolbar.getMeasuredWidth());
            if (bmp != null) {
                bitmaps.add(bmp);
            }
        }

        Bitmap bigBitmap = Bitmap.createBitmap(toolbar.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bigBitmap);
        Paint paint = new Paint();
        int iHeight = 0;

        // Each piece is drawn at the running offset iHeight, so it sits directly below the one
        // before.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bmp = bitmaps.get(i);
            canvas.drawBitmap(bmp, 0f, iHeight, paint);
            iHeight += bmp.getHeight();
            // Pieces are recycled once copied, since only the composite is returned.
            bmp.recycle();
        }

        return bigBitmap;
    }

    private String getHtmlData(String bodyHTML) {
        // Keeps images, iframes and videos within the page width. The next part loads MyFont from
        // the app assets and makes it the justified body font.
        String customCss = "<html><head><style>img,iframe,video{max-width: 100%; width:auto; height: auto;}</style>";
        customCss += "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/UnimedSans-Regular.otf\")}body {font-family: MyFont;text-align: justify;}</style></head><body>";
        return customCss + bodyHTML + "</body></html>";
    }
}
