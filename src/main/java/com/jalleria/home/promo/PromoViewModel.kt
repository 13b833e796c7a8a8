/*
 * Builds the promo page of the home pager. On construction it resolves a repository and a resource
 * provider lazily from the root Koin scope, resets the loading state and starts a forced load.
 * load follows the presenter's page stream, treats each page's first section as a promo section
 * and loads the promo by its slug. Each promo becomes a one-element list of PromoItemAdapter, and
 * that list is bound and observed with the loading state. Taps come back through navigate, which
 * posts a ClickedButton to actions.
 */
package com.jalleria.home.promo

import androidx.lifecycle.MutableLiveData
import app.repository.ArticleRepository
import wb.ClickedButton
import app.home2.SectionPresenter
import app.livedata.observeWithTag as loadWithTag
import app.section.PromoSectionInfoEntity
import app.telemetry.ResourceProvider
import io.reactivex.disposables.Disposable
import com.jalleria.home.base.BaseHomePagerViewModel
import org.koin.core.context.GlobalContext
import items.PromoItem
import promo.PromoItemAdapter
import promo.PromoNavigator
import result.mapData
import result.withErrorHandler
import com.jalleria.R

class PromoViewModel(structure: SectionPresenter) : BaseHomePagerViewModel(structure), PromoNavigator {

  // region Variables
  val state: Lazy<ArticleRepository>
  val resources: Lazy<ResourceProvider>
  val actions: MutableLiveData<ClickedButton>

  // endregion

  // region LifeCycle

  init {
    // Only the root scope is looked up here. The repository itself is fetched on the first read of
    // state, inside load's page mapping.
    val stateScope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
    state = lazy { stateScope.get(ArticleRepository::class, null, null) }
    val resourcesScope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
    resources = lazy { resourcesScope.get(ResourceProvider::class, null, null) }
    actions = MutableLiveData()
    // The fields are assigned before load runs from init, because its mapping reads state and
    // resources. The loading state is reset so the forced first load starts clean.
    loadingState.reset()
    load(true)
  }

  // endregion

  // region Refresh

  override fun load(forceRefresh: Boolean): Disposable {
    val pages = structure.pages()
    // Because this is a switchMap, a newly emitted page replaces the previous page's promo load.
    val promoStates = pages.switchMap { page ->
      val section = page.landingInfo.sections.firstOrNull() as? PromoSectionInfoEntity
      val repository = state.value
      // The slug is null when the page's first section is not a promo section or names no promo.
      // loadPromo still runs, with an empty string.
      val slug = section?.slug
      (
          repository.loadPromo(slug ?: "")
              .mapData { promo ->
                val backgroundUrl = promo.background.imageUrl()
                // Without a primary link, hasPrimaryLink is false, primaryUrl is null and ctaLabel
                // is empty. The secondary link follows the same pattern.
                val primaryLink = promo.primaryLink
                val hasPrimaryLink = primaryLink != null
                val secondaryLink = promo.secondaryLink
                val hasSecondaryLink = secondaryLink != null
                val primaryUrl = primaryLink?.url
                val secondaryUrl = secondaryLink?.url
                // Index and count are read when the promo arrives. With no page list yet, the
                // count is 0.
                val currentIndex = structure.currentIndex()
                val sectionCount = (structure.homeViewModel.pageRepository.pages.value ?: emptyList()).size
                val landingInfo = page.landingInfo
                val visible = landingInfo.isScrollable
                val landingTitle = landingInfo.scrollLabel ?: ""
                val heading = section?.title ?: ""
                val mediaUrl = ""
                val subheading = promo.title
                // Raw string resource id
                val label = resources.value.getString(R.string.swipe_up_label)
                val ctaLabel = promo.primaryLink?.title ?: ""
                val body = promo.description
                val item = PromoItem(
                    promo.id,
                    backgroundUrl,
                    hasPrimaryLink,
                    primaryUrl,
                    hasSecondaryLink,
                    secondaryUrl,
                    currentIndex,
                    sectionCount,
                    visible,
                    landingTitle,
                    promo,
                    heading,
                    subheading,
                    body,
                    ctaLabel,
                    mediaUrl,
                    label
                )
                // The adapter gets this view model as its PromoNavigator.
                listOf(PromoItemAdapter(item, this))
              }
              .withErrorHandler(errorHandler())
      )
    }
    return bindSource(promoStates).loadWithTag(this, loadingState, forceRefresh)
  }
  // endregion

  // region PromoNavigator

  override fun navigate(link: String?, title: String?, source: Boolean) {
    // The third argument is true on every call. onLinkClick arrives here with source false.
    actions.postValue(ClickedButton(link, title, true, source))
  }

  /** A tap on the promo cell's title, subtitle or info opens the promo's link. */
  fun onLinkClick(item: PromoItem) = navigate(item.content.link?.url, item.title, false)

  // endregion
}
