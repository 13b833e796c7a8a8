/*
 * Menu panel attributes: an observable requireAttention flag, false initially, whose listeners
 * fire only when it actually changes.
 */
package app.panel

data class MenuPanelAttributes(
    val requireAttention: ObservableValue<Boolean> = ObservableValue(false)
) : PanelAttributes()
