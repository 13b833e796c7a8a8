package app.icons

/** An icon beside a lineup player's number (goal, card, substitution): an image resource or a drawn bitmap. */
abstract class LineupIcon
