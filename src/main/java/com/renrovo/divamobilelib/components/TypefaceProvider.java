/*
 * Contract for building a Typeface from a font file name and a Context.
 */
package com.renrovo.divamobilelib.components;

import android.content.Context;
import android.graphics.Typeface;

public interface TypefaceProvider {
    Typeface createTypeface(String fileName, Context context);
}
