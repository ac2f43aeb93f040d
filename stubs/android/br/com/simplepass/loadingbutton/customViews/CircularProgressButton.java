// Stand-in for loading-button-android's CircularProgressButton (the library is not served in a
// version that fits): a button that, while loading, is disabled and shows a spinner instead of its
// text, then either shows a "done" fill with an icon or reverts to its text and enabled state.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

public class CircularProgressButton extends AppCompatButton {
    private enum State { IDLE, PROGRESS, DONE }

    private State mState = State.IDLE;
    private CharSequence mSavedText;
    private boolean mSavedEnabled;
    private CircularProgressDrawable mSpinner;
    private int mDoneColor;
    private Bitmap mDoneBitmap;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the spinner; the text and enabled state are kept for revertAnimation. */
    public void startAnimation() {
        if (mState == State.IDLE) {
            mSavedText = getText();
            mSavedEnabled = isEnabled();
        }
        // The real library morphs the button into a circle. This stub keeps the button's size and
        // draws the spinner in its middle.
        mState = State.PROGRESS;
        setText("");
        setEnabled(false);
        mSpinner = new CircularProgressDrawable(getContext());
        mSpinner.setStyle(CircularProgressDrawable.DEFAULT);
        mSpinner.setColorSchemeColors(getCurrentTextColor());
        mSpinner.setCallback(this);
        mSpinner.start();
        invalidate();
    }

    /** Ends the loading: the button is filled with the colour and shows the bitmap in its middle. */
    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        if (mState == State.IDLE) {
            mSavedText = getText();
            mSavedEnabled = isEnabled();
            setText("");
            setEnabled(false);
        }
        stopSpinner();
        mState = State.DONE;
        mDoneColor = fillColor;
        mDoneBitmap = bitmap;
        invalidate();
    }

    /** Back to the text and enabled state from before the animation; does nothing when idle. */
    public void revertAnimation() {
        if (mState == State.IDLE) return;
        stopSpinner();
        mState = State.IDLE;
        mDoneBitmap = null;
        setText(mSavedText);
        setEnabled(mSavedEnabled);
        invalidate();
    }

    private void stopSpinner() {
        if (mSpinner != null) {
            mSpinner.stop();
            mSpinner.setCallback(null);
            mSpinner = null;
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == mSpinner || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2, cy = getHeight() / 2;
        if (mState == State.PROGRESS) {
            int r = Math.min(getWidth(), getHeight()) / 3;
            mSpinner.setBounds(cx - r, cy - r, cx + r, cy + r);
            mSpinner.draw(canvas);
        } else if (mState == State.DONE) {
            canvas.drawColor(mDoneColor);
            if (mDoneBitmap != null) {
                canvas.drawBitmap(mDoneBitmap, cx - mDoneBitmap.getWidth() / 2f, cy - mDoneBitmap.getHeight() / 2f, null);
            }
        }
    }
}
