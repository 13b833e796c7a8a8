/*
 * Empty sealed base that FloatingPanelAttributes and MenuPanelAttributes extend, letting
 * when-expressions over it be exhaustive.
 */
package app.panel

sealed class PanelAttributes {

}
