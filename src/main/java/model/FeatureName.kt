/*
 * Three named features: highlights, a skip interval, and 360-degree VR.
 */
package model

enum class FeatureName {
    HIGHLIGHTS,
    SKIP_INTERVAL,
    VR_360
}
