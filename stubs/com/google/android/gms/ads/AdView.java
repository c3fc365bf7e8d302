// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not available
// here: a plain banner-sized box labelled "Ad". It loads and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";

    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        boxPaint.setColor(0xFF607D8B);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize == null ? AdSize.BANNER : adSize;
        requestLayout();
        invalidate();
    }

    /**
     * The request argument is ignored in this stub, unlike the Mobile Ads SDK, where loadAd uses
     * it to fetch a banner for the ad unit.
     */
    public void loadAd(AdRequest request) {
        // Nothing is fetched; the placeholder box is all that shows.
        Log.d(TAG, "loadAd ignored (stand-in), unit " + adUnitId);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (adSize.getWidth() * density + 0.5f), widthMeasureSpec);
        int h = resolveSize((int) (adSize.getHeight() * density + 0.5f), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), boxPaint);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, y, textPaint);
    }
}
