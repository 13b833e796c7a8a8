package com.renrovo.divamobilelib.services

import device.Orientation

/**
 * Exhaustive when: a new DisplayOrientation value will not compile until mapped here.
 */
internal fun ActivityService.DisplayOrientation.toDeviceOrientation() = when (this) {
    ActivityService.DisplayOrientation.LANDSCAPE -> Orientation.LANDSCAPE
    ActivityService.DisplayOrientation.PORTRAIT -> Orientation.PORTRAIT
}
