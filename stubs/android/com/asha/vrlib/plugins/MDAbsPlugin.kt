package com.asha.vrlib.plugins

// Stand-in for MD360Player4Android's plugin base (see com.asha.vrlib.MDVRLibrary's header): a plugin has a tag the
// library finds it by.
abstract class MDAbsPlugin {
    abstract val tag: String?
}
