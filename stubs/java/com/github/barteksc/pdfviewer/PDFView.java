// Stand-in for AndroidPdfViewer's PDFView: loads a PDF from a file or bytes and shows plainly how many pages it has.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(null, bytes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(mText, getPaddingLeft(), getPaddingTop() + mPaint.getFontSpacing(), mPaint);
    }

    public class Configurator {
        private final File mFile;
        private final byte[] mBytes;
        private OnLoadCompleteListener mOnLoad;

        private Configurator(File file, byte[] bytes) {
            mFile = file;
            mBytes = bytes;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mOnLoad = listener;
            return this;
        }

        /** Counts the document's page objects, shows the count and reports it; a file that is no PDF shows an error. */
        public void load() {
            String pdf = "";
            try {
                pdf = new String(mBytes != null ? mBytes : Files.readAllBytes(mFile.toPath()), StandardCharsets.ISO_8859_1);
            } catch (IOException ignored) {
            }
            if (!pdf.startsWith("%PDF")) {
                mText = "PDF inválido";
                invalidate();
                return;
            }
            // Unlike AndroidPdfViewer, which renders the pages, this stub only counts page objects
            // in the raw text and draws that count as one line.
            Matcher m = PAGE.matcher(pdf);
            int pages = 0;
            while (m.find()) pages++;
            mText = "PDF: " + pages + (pages == 1 ? " página" : " páginas");
            invalidate();
            if (mOnLoad != null) mOnLoad.loadComplete(pages);
        }
    }
}
