/*
 * Returns the line item from the fragment's injected session info, read fresh on every call.
 */
package app.matches2

internal class DataSourceGetter(private val fragment: VideoDetailsFragment) : Function0<String?> {
    override fun invoke(): String? =
        fragment.dataSource.getLineItem()
}
