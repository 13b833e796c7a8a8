/*
 * Pairs a granted content's URL with its DRM data.
 */
package com.renrovo.divacorelib.entitlement

import com.renrovo.divacorelib.models.DRMData

class ContentEntitlement(
        val contentUrl: String,
        val drmData: DRMData)
