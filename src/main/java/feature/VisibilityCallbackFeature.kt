package feature

/**
 * A feature whose control shows while a rule holds (SkipIntervalFeature): the owner's visibility callback can veto it,
 * shouldShow checks the rule now, updateVisibility re-reads what the rule rests on.
 */
interface VisibilityCallbackFeature {
    fun setVisibilityCallback(callback: (() -> Boolean)?)
    fun getVisibilityCallback(): (() -> Boolean)?
    fun shouldShow(): Boolean
    fun updateVisibility(): Boolean
}
