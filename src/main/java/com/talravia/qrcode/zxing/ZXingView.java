package com.talravia.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.talravia.qrcode.core.QRCodeView;

/** The scanner view of layout activity_scan (R.id.zxingview). */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
