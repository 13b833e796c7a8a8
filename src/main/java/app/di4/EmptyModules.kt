package app.di4

import app.di.core.KoinModule
import com.google.android.gms.internal.pal.AdTracker

// Module without any definitions.
val emptyModule: KoinModule = AdTracker.createModule { }
