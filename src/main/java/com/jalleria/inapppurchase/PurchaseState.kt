/*
 * States the purchase screen moves through. Only Success carries data, a purchase that may be
 * null.
 */
package com.jalleria.inapppurchase

import com.jalleria.core.repositories.subscription.PurchaseEntity

sealed class PurchaseState {

    /**
     * Plain classes, so two instances compare by identity and never as equal.
     */
    class IdleState : PurchaseState()
    class LoadingState : PurchaseState()
    class ErrorState : PurchaseState()
    data class Success(val purchase: PurchaseEntity?) : PurchaseState()

}
