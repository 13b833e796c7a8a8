package com.renrovo.divamobilelib.services.providers

/**
 * Extension that pushes a millisecond time into the service's currentTimeFlow.
 */
internal suspend fun MediaPlayerService.emitCurrentTime(millis: Long) {
    currentTimeFlow.emit(millis)
}
