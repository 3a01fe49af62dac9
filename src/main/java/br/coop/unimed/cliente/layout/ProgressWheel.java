/*
 * View that draws a grey rim, a green quarter-circle bar and centred text, and animates the bar by
 * redrawing itself. While spinning, each onDraw advances the angle and schedules the next frame,
 * and stopSpinning ends that loop. Every setter repaints at once.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import br.coop.unimed.cliente.R;

/**
 * Spinning progress wheel: a bar that turns around a rim, with an optional text in the middle.
 */
public class ProgressWheel extends View {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCirculo = new RectF();
    private String mTexto = "";
    private int mAngulo = 0;
    private boolean mGirando = false;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4dp, for example 8 px at density 2. The text is 14sp, so it follows the
        // user's font scale.
        float largura = 4 * getResources().getDisplayMetrics().density;
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(largura);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(largura);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setBarColor(getResources().getColor(R.color.background_color_green));
        setRimColor(getResources().getColor(R.color.background_color_grey));
        setTextColor(getResources().getColor(R.color.text_color_black));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float margem = mBarPaint.getStrokeWidth();
        // The circle fits the largest centred square, inset by the stroke width. A 200x100 view
        // with 8 px strokes gets the rectangle from 58,8 to 142,92.
        float lado = Math.min(getWidth(), getHeight());
        mCirculo.set((getWidth() - lado) / 2 + margem, (getHeight() - lado) / 2 + margem,
                (getWidth() + lado) / 2 - margem, (getHeight() + lado) / 2 - margem);
        canvas.drawArc(mCirculo, 0, 360, false, mRimPaint);
        // Angle 0 lies at three o'clock, so starting at mAngulo - 90 puts the 90-degree bar at
        // twelve o'clock when mAngulo is 0.
        canvas.drawArc(mCirculo, mAngulo - 90, 90, false, mBarPaint);
        // ascent is negative and descent is positive, so subtracting half their sum moves the
        // baseline until the text is centred vertically.
        canvas.drawText(mTexto, getWidth() / 2f, getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        if (mGirando) {
            // Each frame turns the bar 8 degrees and asks for another frame in 16 ms, so one full
            // turn takes 45 frames.
            mAngulo = (mAngulo + 8) % 360;
            postInvalidateDelayed(16);
        }
    }

    public void spin() {
        mGirando = true;
        invalidate();
    }

    public void stopSpinning() {
        mGirando = false;
        mAngulo = 0;
        invalidate();
    }

    public boolean isSpinning() {
        return mGirando;
    }

    public void setText(String texto) {
        mTexto = texto;
        invalidate();
    }

    public void setTextColor(int cor) {
        mTextPaint.setColor(cor);
        invalidate();
    }

    public void setRimColor(int cor) {
        mRimPaint.setColor(cor);
        invalidate();
    }

    public void setBarColor(int cor) {
        mBarPaint.setColor(cor);
        invalidate();
    }
}
