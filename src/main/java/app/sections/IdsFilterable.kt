package app.sections

/** A section whose items carry a favourite flag: [withIds] marks those whose id is in ids. */
interface IdsFilterable {
    fun withIds(ids: List<String>): Section<*>
}
