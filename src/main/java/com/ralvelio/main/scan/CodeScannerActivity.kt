/*
 * Shows a full-screen camera barcode scanner and returns the first decoded text to the caller as
 * an activity result under the extra "result scan", then finishes. The scanner view is built in
 * onCreate with the nested viewfinder. Each onResume registers this activity as result handler and
 * starts the camera, and each onPause stops it, so the camera runs only while the activity is in
 * the foreground. The viewfinder darkens the whole preview and leaves a rounded transparent window
 * over the framing rectangle.
 */
package com.ralvelio.main.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.zxing.Result
import com.zalnetia.core.utils.Utils
import com.ralvelio.R
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.core.ViewFinderView
import me.dm7.barcodescanner.zxing.ZXingScannerView

class CodeScannerActivity : Activity(), ZXingScannerView.ResultHandler {

    private var scannerView: ZXingScannerView? = null

    override fun handleResult(rawResult: Result) {
        setResult(Activity.RESULT_OK, Intent().putExtra("result scan", rawResult.text))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_scanner)

        // Overriding createViewFinderView makes the scanner draw the custom viewfinder below
        // instead of the stock one.
        scannerView = object : ZXingScannerView(this) {
            override fun createViewFinderView(context: Context): IViewFinder =
                CustomViewFinderView(context)
        }
        scannerView?.setAspectTolerance(0.5f)
        findViewById<FrameLayout>(R.id.flCodeScanContent).addView(scannerView)

        // Closing without a scan sets no result, so the caller gets RESULT_CANCELED.
        findViewById<ImageView>(R.id.ivCodeScanClose).setOnClickListener { finish() }

    }

    override fun onPause() {
        super.onPause()
        scannerView?.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        // The handler is set before startCamera so a decode can be delivered to handleResult.
        scannerView?.setResultHandler(this)
        scannerView?.startCamera()
    }

    class CustomViewFinderView(context: Context?) : ViewFinderView(context) {
        /**
         * Holds the last radius given to setBorderCornerRadius so drawViewFinderMask can round the
         * window to match.
         */
        private var mBorderCornersRadius = 0f

        init {
            context?.run {
                setLaserEnabled(false)
                setBorderCornerRounded(true)
                setSquareViewFinder(true)
                setBorderCornerRadius(Utils.toPx(8, this))
                setBorderLineLength(Utils.toPx(150, this))
                setMaskColor(ContextCompat.getColor(this, R.color.colorBlueRaySpace))
                setBorderColor(ContextCompat.getColor(this, R.color.colorTextWhitePrimary))
            }
        }

        /**
         * Fills the canvas with the mask paint, then draws a transparent round rect with SRC_OUT
         * over the framing rect, which leaves that area transparent. A null canvas draws nothing.
         */
        override fun drawViewFinderMask(canvas: Canvas?) {
            val width = canvas?.width ?: 0
            val height = canvas?.height ?: 0
            val framingRect = framingRect

            canvas?.drawRect(0F, 0F, width.toFloat(), height.toFloat(), mFinderMaskPaint)

            val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            maskPaint.color = Color.TRANSPARENT
            maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            canvas?.drawRoundRect(
                RectF(
                    framingRect.left.toFloat(),
                    framingRect.top.toFloat(),
                    framingRect.right.toFloat(),
                    framingRect.bottom.toFloat()
                ),
                mBorderCornersRadius / 2,
                mBorderCornersRadius / 2,
                maskPaint
            )
        }

        override fun setBorderCornerRadius(borderCornersRadius: Int) {
            mBorderCornersRadius = borderCornersRadius.toFloat()
            // The border lines get their corners rounded by the full radius, while the window uses
            // half of it.
            mBorderPaint.pathEffect = CornerPathEffect(borderCornersRadius.toFloat())
        }
    }
}
