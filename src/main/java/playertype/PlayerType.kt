package playertype

/** Which kind of player a multiview session runs; the SDK's fragment is the default one. */
enum class PlayerType { Default }
