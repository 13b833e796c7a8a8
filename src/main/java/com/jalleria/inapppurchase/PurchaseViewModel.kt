package com.jalleria.inapppurchase

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.billing.BillingService
import app.billing.ContentMonitor
import app.billing.SelectedSubscriptionEntity
import app.liveevent.StateHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.model.SubscriptionItemUiModel

/**
 * The purchase flow shared by InAppPurchaseActivity and its fragments (the callers' InAppPurchaseViewModel):
 * the plans from the purchase backend, the chosen plan, and the state the activity navigates on.
 * Checkout asks the store for the active subscriptions and registers them as receipts; a store that
 * answers unpaid ends in ErrorState.
 */
class PurchaseViewModel : ViewModel(), KoinComponent {

    val tag = "InAppPurchase"

    val resource = StateHolder<PurchaseState>(null)

    val plans = MutableLiveData<List<SubscriptionItemUiModel>>()

    var isBackgroundEnabled = false

    private val contentMonitor: ContentMonitor by inject()
    private val billing: BillingService by inject()
    private val application: Application by inject()
    private val disposables = CompositeDisposable()

    fun loadPlans() {
        disposables.add(
            contentMonitor.getCustomEntities().subscribe({ entities ->
                plans.postValue(entities.map {
                    SubscriptionItemUiModel(it.id, it.title, "", it.subtitle, it.isBestFare, it.isBestFare, null)
                })
            }, SubscriptionErrorHandler(this))
        )
    }

    fun onPlanClicked(id: String) {
        plans.value = plans.value.orEmpty().map { it.copy(isSelected = it.id == id) }
    }

    fun onSubscribeClick() {
        val plan = plans.value.orEmpty().firstOrNull { it.isSelected }
        resource.post(PurchaseState.LoadingState())
        disposables.add(
            billing.connect(application)
                .filter { it.isNotEmpty() }.toSingle() // an empty purchase list (unpaid) ends in ErrorState
                .flatMap { receipts ->
                    contentMonitor.syncReceipts(receipts, plan?.let { SelectedSubscriptionEntity(it.id, it.title, it.price) })
                }
                .doFinally { billing.disconnect() }
                .subscribe(PurchaseSuccessHandler(this), PurchaseErrorHandler(this))
        )
    }

    fun onCloseClick() {
        resource.post(PurchaseState.IdleState())
    }

    fun onStartChoosePlanFlow() {
        resource.post(PurchaseState.IdleState())
    }

    override fun onCleared() {
        disposables.clear()
    }
}
