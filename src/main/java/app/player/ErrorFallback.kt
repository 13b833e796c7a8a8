/*
 * Turns any error into a successful Single emitting an empty PlayerListDto.
 */
package app.player

import io.reactivex.Single

internal object ErrorFallback : (Throwable) -> Single<PlayerListDto> {

   override fun invoke(error: Throwable): Single<PlayerListDto> = Single.just(PlayerListDto())

}
