/*
 * A text view that applies a font asset named in XML and can shrink its text to fit its width.
 * baseTextSize holds the largest size fitting may use; each public text-size setter updates it,
 * while fitting writes through super.setTextSize so the bound is kept. With sizeFitWidth on,
 * measuring, width changes and text changes each rerun a binary search over sizes on a separate
 * measurePaint.
 */
package com.renrovo.divaandroidlib.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import sdk.player.core.AppResources;
import sdk.player.core.BitmapBlurHelper.DimensionUtils;
import sdk.player.core.fonts.FontManager;

public class FontTextView extends AppCompatTextView {
	public float baseTextSize = 0;
	public boolean sizeFitWidth = false;
	public Paint measurePaint;

	public FontTextView(Context context) {
		super(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextDirection(View.TEXT_DIRECTION_LTR);
		initFromAttributes(context, attrs);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs);
	}

	private void initFromAttributes(Context context, AttributeSet attrs) {
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.DivaFontView);
		if (styledAttrs == null) return;

		final String fontAssetName = styledAttrs.getString(AppResources.StyleableRes.DivaFontView_divaMyFont);
		styledAttrs.recycle();
		if (fontAssetName != null) setCustomFont(fontAssetName);
		// The inflated size becomes the fitting upper bound.
		baseTextSize = getTextSize();
	}

	// binary search, best effort
	private void fitTextToWidth(String newText, int measuredWidth) {
		// A width of zero or less, as getWidth gives before layout, leaves the size unchanged.
		if (measuredWidth <= 0) return;
		final int toFitWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
		float biggest = baseTextSize;
		float smallest = 2;
		measurePaint.set(getPaint());
		// Bisects between 2px and baseTextSize until the gap is within half a pixel; smallest ends
		// as the largest tried size whose text measured narrower than the space, or 2 if none did.
		// E.g. base 40: 21 fits so smallest becomes 21, 30.5 is too wide so biggest becomes 30.5,
		// next try 25.75.
		while ((biggest - smallest) > 0.5f) {
			float middle = (biggest + smallest)/2;
			measurePaint.setTextSize(middle);
			final float textWidth = measurePaint.measureText(newText);
			if (textWidth >= toFitWidth) {
				biggest = middle;
			}
			else {
				smallest = middle;
			}
		}
		// Goes to super so baseTextSize is not overwritten; through this class's setter the fitted
		// size would become the new upper bound and the text could only shrink.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallest);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (sizeFitWidth) {
			final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			final int measuredHeight = getMeasuredHeight();
			final String newText = getText().toString();
			fitTextToWidth(newText, measuredWidth);
			setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw && sizeFitWidth) {
			final String newText = getText().toString();
			fitTextToWidth(newText, w);
		}
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		if (sizeFitWidth) {
			final String newText = text.toString();
			final int measuredWidth = getWidth();
			fitTextToWidth(newText, measuredWidth);
		}
	}

	public void setCustomFont(String fontAssetName) {
		final Typeface typeface = FontManager.getInstance(getContext()).getTypeface(fontAssetName, getContext());
		setTypeface(typeface);
	}

	/**
	 * measurePaint is created only here, so fitting must be turned on through this method before
	 * it runs.
	 */
	public void setIsSizeFitWidth(Boolean value) {
		sizeFitWidth = value;
		if (value) {
			measurePaint = new Paint();
			measurePaint.set(getPaint());
		}
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// The one-argument setter takes scaled pixels, so the bound is stored converted to pixels.
		float ptAsPixels = DimensionUtils.spToPx(getContext(), size);
		baseTextSize = ptAsPixels;
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		switch (unit) {
			case TypedValue.COMPLEX_UNIT_PX:
				baseTextSize = size;
				break;
			case TypedValue.COMPLEX_UNIT_SP:
				baseTextSize = DimensionUtils.spToPx(getContext(), size);
				break;
			case TypedValue.COMPLEX_UNIT_DIP:
				// Dip values are truncated first, e.g. 14.5 becomes 14; units other than px, sp
				// and dip leave baseTextSize unchanged.
				int dipValue = (int)size;
				baseTextSize = DimensionUtils.dipToPx(getContext(), dipValue);
				break;
		}
	}
}
