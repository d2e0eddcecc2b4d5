/*
 * Span that draws its text at a fixed sp size, converted to pixels with the screen density, and
 * centres the text vertically in the line. The paint starts as a copy of the line's paint. The
 * static mPaint, when set, overrides it for every instance, and then the size is applied. draw
 * also stores the x position and baseline it used in the static x and y, so these hold the values
 * from the most recent draw of any instance.
 */
package com.beldano.liveshow.utils.customTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class CustomVerticalCenterSpan extends ReplacementSpan {

	private Context mContext;
	private int fontSizeSp;
	public static float x;
	public static float y;
	public CustomVerticalCenterSpan(Context context,int fontSizeSp ) {
		mContext = context;
		this.fontSizeSp =  fontSizeSp;
	}
		
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		CharSequence subtext = text.subSequence(start, end);
		TextPaint p = getCustomTextPaint(paint);
		// The width comes from the resized paint, so the line reserves room for the larger or
		// smaller text. fm is left untouched, so the line height still comes from the surrounding
		// text.
		return (int) p.measureText(subtext.toString());
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		CharSequence subtext = text.subSequence(start, end);
		TextPaint p = getCustomTextPaint(paint);
		Paint.FontMetricsInt fm = p.getFontMetricsInt();
		CustomVerticalCenterSpan.x = x;
		// The text centre is the baseline plus (ascent+descent)/2 and the line centre is
		// (top+bottom)/2; the baseline is shifted by their difference using integer division.
		// Example: top 0, bottom 60, y 45, ascent -30, descent 8 gives 34 - 30 = 4, so the
		// baseline is 41 and the text centre is 41 - 11 = 30.
		CustomVerticalCenterSpan.y = y -((fm.descent + y + y + fm.ascent )/ 2 - (bottom + top) / 2);
		
		canvas.drawText(subtext.toString(), x, y -((fm.descent + y + y + fm.ascent )/ 2 - (bottom + top) / 2),p);
	}

	//根据sp得到字体大小
	private TextPaint getCustomTextPaint(Paint srcPaint) {
		TextPaint textPaint = new TextPaint(srcPaint);
		if (mPaint!= null) {
			textPaint.set(mPaint);
			
		}
		textPaint.setTextSize(getSpPixel(fontSizeSp));
		return textPaint;
	}

	//根据屏幕密度把sp换算成像素
	private int getSpPixel(int sp){
		float scale = mContext.getResources().getDisplayMetrics().density;
		// Uses density, not scaledDensity, so the user's font-scale setting is ignored. The cast
		// truncates: 14 sp at density 2.625 gives 36.75, which becomes 36.
		return (int) (sp * scale);
	}
	
	public static Paint mPaint = null;
}
