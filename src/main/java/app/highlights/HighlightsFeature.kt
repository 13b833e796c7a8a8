/*
 * Registers the highlights feature with the feature store under FeatureName.HIGHLIGHTS, holding an
 * optional supplier for whether it is enabled.
 */
package app.highlights

import com.renrovo.divacorelib.domain.featuremanager.FeatureBase
import com.renrovo.divacorelib.domain.featuremanager.FeatureStore
import model.FeatureName

class HighlightsFeature(
    val featureContext: FeatureStore,
    var enabledSupplier: (() -> Boolean)? = null
) : FeatureBase(featureContext, FeatureName.HIGHLIGHTS) {
}
