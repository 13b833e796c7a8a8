package com.renrovo.divamobilelib.ui

import android.graphics.Bitmap
import com.renrovo.divamobilelib.components.CachedImageView
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import okhttp3.Response
import java.io.IOException

private fun ControlHeaderView.imageLoadCallback(button: CachedImageView) =
    { e: IOException?, _: Response?, result: Bitmap? ->
        // Removes the button when its image could not be loaded or is a placeholder
        if (e != null || result == null || result.width <= 1 || result.height <= 1) {
            // View removal is posted to the main handler because this callback may not run on the
            // UI thread.
            BackgroundExecutor.instance.mainHandler.post {
                binding.buttonsContainer?.removeView(button)
            }
        }
    }
