package soccer.matches

/** The sports feed has no data for the query (HTTP 404), as opposed to other failures. */
class NotFoundException(message: String?) : Exception(message)
