/*
 * Sends content to other apps through the system share chooser: plain text, a PDF path, or a
 * bitmap first saved as a PNG in the cache. Files leave through shareFile, which wraps them in a
 * FileProvider uri and grants the receiver read access. getWholeListViewItemsToBitmap renders a
 * whole list plus extra views into one tall bitmap that can then go to shareBitmap.
 */
package br.coop.unimed.cliente.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    public static void share(Activity activity, String texto, String assunto) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, assunto);
        intent.putExtra(Intent.EXTRA_TEXT, texto);
        // The subject doubles as the chooser's title.
        activity.startActivity(Intent.createChooser(intent, assunto));
    }

    public static void sharePDF(Activity activity, String path) {
        // The file must lie in a folder the FileProvider's paths cover, or getUriForFile throws
        // IllegalArgumentException.
        shareFile(activity, new File(path), "application/pdf");
    }

    /**
     * Shares the image as a PNG saved in the app's cache.
     */
    public static void shareBitmap(Activity activity, Bitmap bitmap) {
        if (bitmap == null)
            return;
        // The fixed name means each share overwrites the image of the previous one.
        File file = new File(activity.getCacheDir(), "compartilhar.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The quality of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closing in finally releases the file even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        shareFile(activity, file, "image/png");
    }

    /**
     * Draws every row of the list, not only the visible ones, one below the other, followed by
     * each of the given views that is shown and does not hold the list, into one image as wide
     * as the list.
     */
    public static Bitmap getWholeListViewItemsToBitmap(Activity activity, ListView listView, Window window, View... views) {
        // Width falls back from the list to the window's decor view and then to the screen width,
        // since a view not laid out yet reports 0.
        int largura = listView.getWidth();
        if (largura <= 0)
            largura = window.getDecorView().getWidth();
        if (largura <= 0)
            largura = activity.getResources().getDisplayMetrics().widthPixels;
        int medidaLargura = View.MeasureSpec.makeMeasureSpec(largura, View.MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets each row take its natural height at the fixed width.
        int medidaAltura = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        List<View> linhas = new ArrayList<>();
        int alturaTotal = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView makes the adapter build a fresh view for every row,
                // off-screen ones included; each must be measured and laid out before getHeight
                // returns its size.
                View linha = adapter.getView(i, null, listView);
                linha.measure(medidaLargura, medidaAltura);
                linha.layout(0, 0, largura, linha.getMeasuredHeight());
                linhas.add(linha);
                alturaTotal += linha.getHeight();
            }
        }
        for (View view : views) {
            // contem skips a view that is an ancestor of the list, which would otherwise draw the
            // list a second time.
            if (view != null && view.getVisibility() == View.VISIBLE && !contem(view, listView)) {
                linhas.add(view);
                // Extra views count with their current on-screen height; they are not re-measured
                // at the list's width.
                alturaTotal += view.getHeight();
            }
        }

        // Math.max keeps the height at least 1, since createBitmap rejects a zero height for an
        // empty list.
        Bitmap bitmap = Bitmap.createBitmap(largura, Math.max(alturaTotal, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill gives transparent rows a background in the final image.
        canvas.drawColor(Color.WHITE);
        for (View linha : linhas) {
            linha.draw(canvas);
            // Each view draws from its own origin, so translating by its height stacks the next
            // one directly below.
            canvas.translate(0, linha.getHeight());
        }
        return bitmap;
    }

    private static boolean contem(View view, View filho) {
        // Walks up through the list's parents and returns true when view is one of them.
        for (ViewParent pai = filho.getParent(); pai != null; pai = pai.getParent()) {
            if (pai == view)
                return true;
        }
        return false;
    }

    private static void shareFile(Activity activity, File file, String mimeType) {
        Uri uri = FileUtilsHelper.getFileProviderUri(activity, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
