/*
 * Bundles header and content sections, each as a Resource, with HomePageInfo.
 */
package app.sections

import app.resource.Resource

data class HomePage(
    val headerSection: Resource<Section<*>>,
    val contentSections: Resource<List<Section<*>>>,
    val landingInfo: HomePageInfo
)
