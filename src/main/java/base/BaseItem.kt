package base

/** Base of the sports feed's Gson models (app.model5.SoccerMatch). */
open class BaseItem
