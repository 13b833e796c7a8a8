package listeners

/** Told that a match card (the home calendar header's events strip) was tapped. */
interface CardClickListener {
    fun onCardClick()
}
