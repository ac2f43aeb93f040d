// Stand-in for EasyFlipView (the library is not served in a version that fits): a FrameLayout whose
// two children are the back side (first child) and the front side (second child). The front shows
// first; flipTheView() shows the other side at once.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Taps never flip it here, unlike EasyFlipView, whose flipOnTouch is on by default.
 */
public class EasyFlipView extends FrameLayout {
    private boolean mFrontSide = true;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void flipTheView() {
        mFrontSide = !mFrontSide;
        showSide();
    }

    public boolean isFrontSide() {
        return mFrontSide;
    }

    private void showSide() {
        View back = getChildAt(0), front = getChildAt(1);
        if (back == null || front == null) return;
        front.setVisibility(mFrontSide ? VISIBLE : GONE);
        back.setVisibility(mFrontSide ? GONE : VISIBLE);
    }
}
