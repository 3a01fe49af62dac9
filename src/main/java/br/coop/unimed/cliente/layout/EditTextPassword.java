/*
 * A password box with a lock icon on the left and a show/hide icon on the right. The view's tag
 * holds the current mode. A tap on the right icon reads that tag and calls setLocked, which
 * changes the input type, the icon and the tag together. The setCompoundDrawables override stores
 * each drawable so that onTouchEvent can test touches against their bounds and report which side
 * was hit to the click listener.
 */
package br.coop.unimed.cliente.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import br.coop.unimed.cliente.R;

public class EditTextPassword extends AppCompatEditText {

    /**
     * These are tag values for the mode: 2 means the text is hidden and 1 means it is shown.
     */
    public static final int INPUT_TYPE_NORMAL = 1;
    public static final int INPUT_TYPE_PASSWORD = 2;
    private Context mContext;
    private DrawableClickListener clickListener;
    private Drawable drawableRight;
    private Drawable drawableLeft;
    private Drawable drawableBottom;
    private Drawable drawableTop;
    /**
     * These hold the coordinates of the last ACTION_DOWN, in the view's own pixels.
     */
    private int actionX, actionY;

    public EditTextPassword(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        init();
    }

    public EditTextPassword(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        this.mContext = mContext;
        init();
    }

    // Init stuff
    private void init() {
        // Starts in hidden mode to match the ic_password_off icon set next; setLocked relies on
        // this tag to know which way to switch.
        this.setTag(INPUT_TYPE_PASSWORD);
        // The platform routes this call through setCompoundDrawables, so the override below stores
        // the drawables, and their bounds start at 0,0 with their natural size.
        this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_senha, 0, R.drawable.ic_password_off, 0);
        this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf"));
        this.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // The tag must be the Integer set by init or setLocked; any other tag
                        // makes this cast throw.
                        int inputType = (int) getTag();
                        setLocked(inputType);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null side leaves the drawable stored earlier in place; only a non-null drawable
        // replaces it.
        if (left != null) {
            drawableLeft = left;
        }
        if (right != null) {
            drawableRight = right;
        }
        if (top != null) {
            drawableTop = top;
        }
        if (bottom != null) {
            drawableBottom = bottom;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is tested; every other action goes straight to the base class.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            actionX = (int) event.getX();
            actionY = (int) event.getY();

            if (drawableBottom != null && drawableBottom.getBounds().contains(actionX, actionY)) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
                return super.onTouchEvent(event);
            }

            if (drawableTop != null && drawableTop.getBounds().contains(actionX, actionY)) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
                return super.onTouchEvent(event);
            }

            // this works for left since container shares 0,0 origin with bounds
            if (drawableLeft != null) {
                Rect bounds = null;
                bounds = drawableLeft.getBounds();

                int x, y;
                // 13 dp is converted to pixels and rounded: at density 2.0, 13*2+0.5 = 26.5 gives
                // 26.
                int extraTapArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);

                x = actionX;
                y = actionY;

                // For example, with 24x24 bounds, a touch at (30,10) and an extra area of 26: x
                // becomes 4 and y becomes -16, which resets to 10; x < y makes y 4, and (4,4) is
                // inside, so LEFT fires.
                if (!bounds.contains(actionX, actionY)) {
                    /** Extends the touch area by extraTapArea */

                    x = actionX - extraTapArea;
                    y = actionY - extraTapArea;

                    if (x <= 0)
                        x = actionX;
                    if (y <= 0)
                        y = actionY;

                    /** creates square from the smallest value */
                    if (x < y) {
                        y = x;
                    }
                }

                if (bounds.contains(x, y) && clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                    // Returning false on ACTION_DOWN without calling the base class means the view
                    // gets no further events from this gesture, so the tap does not move the
                    // cursor.
                    event.setAction(MotionEvent.ACTION_CANCEL);/* Avoid lingering */
                    return false;
                }
            }

            if (drawableRight != null) {
                Rect bounds = drawableRight.getBounds();
                int x, y;
                // This margin is in raw pixels, not dp as on the left side.
                int extraTapArea = 13;

                /**
                 * IF USER CLICKS JUST OUT SIDE THE RECTANGLE TO THE RIGHT
                 * (or slightly below) THEN WE CONSIDER HIM PRESSED THE RIGHT
                 * OPTION
                 */

                /** Check for actionX and actionY might differ in geometry **/
                x = actionX + extraTapArea;
                y = actionY - extraTapArea;

                // Measures from the right edge. For example, with width 300, a 24x24 icon and a
                // touch at (290,20): 303 becomes -3, which then becomes 10, and y is 7, so (10,7)
                // is inside and RIGHT fires. A touch at (250,20) gives 37, which misses.
                x = this.getWidth() - x;
                if (x <= 0) {
                    x += extraTapArea;
                }
                if (y <= 0)
                    y = actionY;
                if (bounds.contains(x, y) && clickListener != null) {

                    clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                    event.setAction(MotionEvent.ACTION_CANCEL);/* Avoid lingering */
                    return false;
                }
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        drawableRight = null;
        drawableBottom = null;
        drawableLeft = null;
        drawableTop = null;
        super.finalize();
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The argument is the current mode, and the method switches to the other one. NORMAL goes to
     * hidden password text with the off icon; any other value goes to visible text with the on
     * icon. For example, the first right tap after init passes 2, shows the text and sets the tag
     * to 1.
     */
    public void setLocked(int inputType) {
        if (inputType == INPUT_TYPE_NORMAL) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_senha, 0, R.drawable.ic_password_off, 0);
            // setInputType can change the typeface (password variations switch to monospace), so
            // the font is loaded again after it.
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setTag(INPUT_TYPE_PASSWORD);
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf"));
        } else {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_senha, 0, R.drawable.ic_password_on, 0);
            setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
            setTag(INPUT_TYPE_NORMAL);
            setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UnimedSans-Regular.otf"));
        }
        // Puts the cursor after the last character once the mode changes; with empty text the
        // position is 0.
        setSelection(getText().length());
    }
}
