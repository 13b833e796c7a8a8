/*
 * Passes featureContext and FeatureName.VR_360 to FeatureBase; enabled is a reassignable lambda,
 * null by default.
 */
package app.vr

import com.renrovo.divacorelib.domain.featuremanager.FeatureBase
import com.renrovo.divacorelib.domain.featuremanager.FeatureStore
import model.FeatureName

class Vr360Feature(val featureContext: FeatureStore, var enabled: (() -> Boolean)? = null) : FeatureBase(featureContext, FeatureName.VR_360)
