package app.defaults

data class VideoSource @JvmOverloads constructor(
    val formatString: String,
    val uri: String,
    val name: String = formatString,
    val dvrType: AccessLevel = AccessLevel.full,
    val drms: List<VideoSourceDrm> = emptyList(),
    val dai: GoogleSource = GoogleSource.NoSource,
    val hdrType: HdrMode = HdrMode.none,
    val offset: Long = 0,
) {
    /**
     * Derived once at construction and not updated from later changes, so a copy recomputes it
     * from formatString.
     */
    var format = StreamFormat.parse(formatString)
    companion object {
        val INVALID = "invalid"
        val INVALID_URL = "__INVALID_URL__"
        @JvmStatic
        fun createDefault() = VideoSource(INVALID, INVALID_URL)
    }

    /**
     * Null when drms is empty; otherwise the first entry counts as primary.
     */
    val primaryDrm: VideoSourceDrm? get() = drms.firstOrNull()

    /**
     * Validity depends on formatString alone; the uri is not checked.
     */
    val isInvalid get() = formatString == INVALID
    val isValid get() = !isInvalid

    /**
     * Copies the constructor values; [format] is derived again from [formatString].
     */
    fun duplicate() = copy()

    /**
     * Returns true if [other] is missing or differs in format or ad source, or, when there is no ad source, in uri.
     */
    fun differsFrom(other: VideoSource?): Boolean {
        if (other == null) {
            return true
        }
        if (format != other.format) {
            return true
        }
        if (dai != other.dai) {
            return true
        }
        // With an ad source present, the uri is never compared; only format and ad source decide.
        if (dai == GoogleSource.NoSource && uri != other.uri) {
            return true
        }
        return false
    }
}
