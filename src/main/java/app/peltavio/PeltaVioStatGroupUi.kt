/*
 * Groups PeltaVioStatUi entries under a nullable title; the list is non-null.
 */
package app.peltavio

data class PeltaVioStatGroupUi(
    val title: String?,
    val stats: List<PeltaVioStatUi>
)
