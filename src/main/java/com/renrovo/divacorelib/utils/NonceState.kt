/*
 * Models fetching a PAL NonceManager as idle, loading, a success holding the manager, or failure.
 */
package com.renrovo.divacorelib.utils

import com.google.ads.interactivemedia.pal.NonceManager

sealed class NonceState {
    object Idle : NonceState()
    object Loading : NonceState()
    data class Success(val data: NonceManager) : NonceState()
    object Failure : NonceState()
}
