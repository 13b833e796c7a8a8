/*
 * Page-level info holding a single nullable scrollLabel string.
 */
package app.sections

data class HomePageInfo(val scrollLabel: String?)
