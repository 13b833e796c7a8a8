package com.renrovo.divacorelib.player

import android.content.Context
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

open class PlayerTrackSelector(context: Context) : DefaultTrackSelector(context)
