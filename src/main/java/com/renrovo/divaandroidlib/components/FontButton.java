/*
 * A button that takes its typeface from the font asset named in the divaMyFont XML attribute,
 * loading it through the shared FontManager; the one-argument constructor reads no attributes, so
 * buttons built in code keep the default font until setCustomFont is called.
 */
package com.renrovo.divaandroidlib.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import sdk.player.core.AppResources;
import sdk.player.core.fonts.FontManager;

public class FontButton extends AppCompatButton {
	public FontButton(Context context) {
		super(context);
	}

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}

	public FontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs);
	}

	private void initFromAttributes(Context context, AttributeSet attrs) {
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.DivaFontView);
		if (styledAttrs == null) return;

		final String fontAssetName = styledAttrs.getString(AppResources.StyleableRes.DivaFontView_divaMyFont);
		// The attribute array is recycled right after the string is read and before the early
		// return on a missing name, so it is released on both paths.
		styledAttrs.recycle();
		if (fontAssetName == null) return;

		setCustomFont(fontAssetName);
	}

	public void setCustomFont(String fontAssetName) {
		final Typeface typeface = FontManager.getInstance(getContext()).getTypeface(fontAssetName, getContext());
		setTypeface(typeface);
	}
}
