// Stand-in for MPAndroidChart's LineChart (the chart library is not served in a version that fits):
// a View that draws its data sets as lines through circled points, with dashed or solid grid lines
// and axis labels from each axis' ValueFormatter (the right axis through a replaceable renderer).
// A tap reports the nearest point to the OnChartValueSelectedListener while highlight-per-tap is on;
// there is no zooming or dragging. Extra offsets are in dp.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    /**
     * The description and legend are only handed out to callers and are never drawn, whatever
     * their enabled flags, whereas MPAndroidChart draws both when they are enabled.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    private YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private OnChartValueSelectedListener mSelectionListener;
    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground = true;
    private float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;
    private boolean mHighlightPerTapEnabled = true;
    /**
     * Stored but never read: there is no drag handling, so dragging never highlights anything,
     * unlike MPAndroidChart, where this flag turns on highlighting while dragging.
     */
    private boolean mHighlightPerDragEnabled = true;
    /**
     * Only read back by isDoubleTapToZoomEnabled; nothing here zooms, while MPAndroidChart zooms
     * in on a double tap when this is on.
     */
    private boolean mDoubleTapToZoomEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setRendererRightYAxis(YAxisRenderer renderer) {
        mAxisRendererRight = renderer;
    }

    private boolean hasEntries() {
        if (mData == null) return false;
        for (LineDataSet set : mData.getDataSets()) if (!set.getEntries().isEmpty()) return true;
        return false;
    }

    /** Axis ranges from the data (where not set by hand), then the view port inside the axis labels. */
    private void prepare() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float[] yMin = {Float.MAX_VALUE, Float.MAX_VALUE}, yMax = {-Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet set : mData.getDataSets()) {
            int axis = set.getAxisDependency().ordinal();
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin[axis] = Math.min(yMin[axis], e.getY());
                yMax[axis] = Math.max(yMax[axis], e.getY());
            }
        }
        mXAxis.calculate(xMin, xMax);
        YAxis[] yAxes = {mAxisLeft, mAxisRight};
        for (int i = 0; i < 2; i++) {
            // An axis without data of its own follows the other one.
            if (yMin[i] > yMax[i]) {
                yMin[i] = yMin[1 - i];
                yMax[i] = yMax[1 - i];
            }
            // Each axis takes the exact data extremes, whereas MPAndroidChart's YAxis pads its
            // range by 10% above and below by default.
            yAxes[i].calculate(yMin[i], yMax[i]);
        }
        float left = mExtraLeftOffset, right = getWidth() - mExtraRightOffset;
        float top = mExtraTopOffset, bottom = getHeight() - mExtraBottomOffset;
        if (mAxisLeft.isEnabled()) left += labelWidth(mAxisLeft);
        if (mAxisRight.isEnabled()) right -= labelWidth(mAxisRight);
        float xLabelHeight = mXAxis.isEnabled() ? mXAxis.getTextSize() + mXAxis.getYOffset() : 0f;
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom -= xLabelHeight;
        else top += xLabelHeight;
        // The top and bottom circles stay inside the view.
        top += mXAxis.getTextSize() / 2f;
        mViewPortHandler.setContent(left, top, right, bottom);
        float xRange = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), xRange,
                mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMinimum());
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), xRange,
                mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum(), mAxisRight.getAxisMinimum());
    }

    private float labelWidth(YAxis axis) {
        mPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (float value : axis.getEntries()) {
            width = Math.max(width, mPaint.measureText(axis.getValueFormatter().getAxisLabel(value, axis)));
        }
        return width + axis.getXOffset() * 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(Utils.convertDpToPixel(12f));
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        prepare();
        float left = mViewPortHandler.contentLeft(), right = mViewPortHandler.contentRight();
        float top = mViewPortHandler.contentTop(), bottom = mViewPortHandler.contentBottom();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        drawYAxisLines(canvas, mAxisLeft, mLeftAxisTransformer, left);
        drawYAxisLines(canvas, mAxisRight, mRightAxisTransformer, right);
        drawXAxis(canvas);
        for (LineDataSet set : mData.getDataSets()) drawDataSet(canvas, set);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
    }

    private void drawYAxisLines(Canvas canvas, YAxis axis, Transformer trans, float axisX) {
        if (!axis.isEnabled()) return;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mPaint.setColor(Color.GRAY);
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setPathEffect(axis.getGridDashPathEffect());
            for (float value : axis.getEntries()) {
                float[] pt = {0f, value};
                trans.pointValuesToPixel(pt);
                canvas.drawLine(mViewPortHandler.contentLeft(), pt[1], mViewPortHandler.contentRight(), pt[1], mPaint);
            }
            mPaint.setPathEffect(null);
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(axisX, mViewPortHandler.contentTop(), axisX, mViewPortHandler.contentBottom(), mPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        boolean atBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = atBottom ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mViewPortHandler.contentLeft(), axisY, mViewPortHandler.contentRight(), axisY, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mXAxis.getTextSize());
        for (float value : mXAxis.getEntries()) {
            float[] pt = {value, 0f};
            mRightAxisTransformer.pointValuesToPixel(pt);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), mPaint);
            }
            mPaint.setColor(mXAxis.getTextColor());
            float y = atBottom ? axisY + mXAxis.getYOffset() + mXAxis.getTextSize() : axisY - mXAxis.getYOffset();
            canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(value, mXAxis), pt[0], y, mPaint);
        }
    }

    private float[] pixels(LineDataSet set) {
        float[] pts = new float[set.getEntries().size() * 2];
        for (int i = 0; i < set.getEntries().size(); i++) {
            pts[i * 2] = set.getEntries().get(i).getX();
            pts[i * 2 + 1] = set.getEntries().get(i).getY();
        }
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        float[] pts = pixels(set);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.getLineWidth());
        mPaint.setColor(set.getColor());
        for (int i = 2; i + 1 < pts.length; i += 2) {
            canvas.drawLine(pts[i - 2], pts[i - 1], pts[i], pts[i + 1], mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(Utils.convertDpToPixel(9f));
        for (int i = 0; i + 1 < pts.length; i += 2) {
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(pts[i], pts[i + 1], set.getCircleRadius(), mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(pts[i], pts[i + 1], set.getCircleRadius() / 2f, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                mPaint.setColor(set.getColor());
                canvas.drawText(String.valueOf(set.getEntries().get(i / 2).getY()), pts[i],
                        pts[i + 1] - set.getCircleRadius() * 1.5f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are ignored when no listener is set, while MPAndroidChart still highlights the
        // tapped value without one.
        if (!mHighlightPerTapEnabled || mSelectionListener == null || !hasEntries()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            float best = Utils.convertDpToPixel(24f);
            for (LineDataSet set : mData.getDataSets()) {
                float[] pts = pixels(set);
                for (int i = 0; i + 1 < pts.length; i += 2) {
                    float d = (float) Math.hypot(pts[i] - event.getX(), pts[i + 1] - event.getY());
                    if (d < best) {
                        best = d;
                        nearest = set.getEntries().get(i / 2);
                    }
                }
            }
            // Only the listener is told; no highlight is drawn on the chart, whereas
            // MPAndroidChart marks the selected point with highlight lines.
            if (nearest != null) mSelectionListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY()));
            else mSelectionListener.onNothingSelected();
        }
        return true;
    }
}
