package peltavio

import app.navigation4.BaseContentView

/** The match centre's navigator as its toolbar's back starts it (ClickHandler kind 7): it leaves the match centre. */
interface PeltaVioComponent : BaseContentView {
    fun start()
}
