package app.state

/** Holds the mapper shared by the match mappers (a MatchCommonMapper). */
class CommonMapperHolder(val mapper: Any)
