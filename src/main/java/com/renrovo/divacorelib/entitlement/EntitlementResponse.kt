/*
 * The outcome of one entitlement request: either a refusal error or a granted entitlement.
 */
package com.renrovo.divacorelib.entitlement

sealed class EntitlementResponse {
    class ErrorResponse(val error: EntitlementError): EntitlementResponse()
    class ResultResponse(val result: ContentEntitlement): EntitlementResponse()
}
