/*
 * Holds the entitlement popup's observable state, which starts empty, next to the repositories and
 * resource provider it is built with.
 */
package app.entitlement.model

import app.telemetry.ResourceProvider
import account2.SessionInfo
import app.base.BaseViewModel as ViewModelBase
import app.repository.ArticleRepository
import app.liveevent.StateHolder

class EntitlementPopupViewModel(
    private val distributionRepository: ArticleRepository,
    private val resourceProvider: ResourceProvider,
    private val profileRepository: SessionInfo
) : ViewModelBase() {

    /**
     * The same slugs the mapper matches to choose between the two-button and single-button
     * layouts.
     */
    private val popup1Key = "club-entitlement-popup-1"
    private val popup2Key = "club-entitlement-popup-2"

    val popupState = StateHolder<EntitlementPopupUiModel?>(null)
}
