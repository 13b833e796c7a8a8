package extensions

import com.renrovo.divacorelib.models.EcommerceClean

/** The e-commerce panel is configured when the settings name its product feed. */
fun EcommerceClean.isEcommerceConfigured(): Boolean = feedUrl.isNotBlank()

/** The same check in the property form the notification view reads. */
val EcommerceClean.isEcommerceConfigured: Boolean
    @JvmName("ecommerceConfiguredValue") get() = isEcommerceConfigured()
