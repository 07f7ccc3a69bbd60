package com.talravia.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Scanner view. The camera is a device, so this is a plain stand-in: no preview or frames; a decoded text that
 * the host hands to onDecoded reaches the delegate while spotting is on.
 */
public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(View.INVISIBLE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
    }

    public void stopCamera() {
        stopSpot();
    }

    public void startSpot() {
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void showScanRect() {
        scanBoxView.setVisibility(View.VISIBLE);
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void destroy() {
        stopCamera();
        delegate = null;
    }

    /** Hands a decoded text to the delegate, as a camera frame would. */
    public void onDecoded(String result) {
        if (spotting && delegate != null) delegate.onScanQRCodeSuccess(result);
    }
}
