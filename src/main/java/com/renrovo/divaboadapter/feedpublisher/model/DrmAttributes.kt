/*
 * DRM settings where only enabled is required; every text field may be null.
 */
package com.renrovo.divaboadapter.feedpublisher.model

data class DrmAttributes(val authType: String?, val contentKeyData: String?, val enabled: Boolean, val licenseUrl: String?, val provider: String?)
