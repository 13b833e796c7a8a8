package app.error3

/** A player error that the DRM session raised (licence or key failure), with the error to show for it. */
class DrmDataException(cause: Throwable?, data: ErrorData) : BaseDataException(cause, data)
