/*
 * Builds HMAC signatures over entitlement payloads by joining selected field values in a fixed
 * order and signing them with a key made from a secret and a challenge. The primary list covers
 * request fields and the secondary list covers response fields. The two signers also differ in key
 * order: secret plus challenge versus challenge plus secret.
 */
package com.renrovo.divacorelib.entitlement

internal object PayloadSigner {
    private val primaryKeys =
        listOf(
            "Type",
            "User",
            "VideoId",
            "VideoSource",
            "VideoKind",
            "AssetState",
            "PlayerType",
            "VideoSourceFormat",
            "VideoSourceName",
            "DRMType",
            "AuthType",
            "ContentKeyData",
            "Other",
            "Data",
            "Challenge",
        )

    private val secondaryKeys =
        listOf(
            "Response",
            "ResponseCode",
            "Message",
            "Action",
            "ContentUrl",
            "HeartBeatTime",
            "ActionParameters",
            "AuthToken",
            "LicenseURL",
        )

    internal fun signWithPrimaryKeys(
        secret: String,
        challenge: String,
        payload: Map<String, Any?>,
    ): String {
        val key = secret + challenge
        val valuesString =
            primaryKeys
                .mapNotNull { payload[it] }
                .joinToString("")
        return SignatureHelper().computeHmacHex(key.toByteArray(), valuesString)
    }

    internal fun signWithSecondaryKeys(
        secret: String,
        challenge: String,
        payload: Map<String, Any?>,
    ): String {
        // The concatenation is reversed relative to the primary signer, so swapping it would
        // change every signature.
        val key = challenge + secret
        val valuesString =
            secondaryKeys
                .mapNotNull { payload[it] }
                .joinToString("")
        return SignatureHelper().computeHmacHex(key.toByteArray(), valuesString)
    }
}
