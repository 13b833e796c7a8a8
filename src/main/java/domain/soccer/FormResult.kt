package domain.soccer

/** One result of a team's recent form. */
enum class FormResult { WIN, DRAW, LOSE }
