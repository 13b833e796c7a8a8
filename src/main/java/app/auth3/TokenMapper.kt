/*
 * Maps a token to the repository's headers Single, mapping each emitted value through a
 * ConstantStringProvider built from that token.
 */
package app.auth3

import io.reactivex.Single

class TokenMapper(private val repository: AuthRepository) : Function1<String, Single<String>> {

    override fun invoke(tokenRes: String): Single<String> {
        val source = repository.getHeaders()
        val provider = ConstantStringProvider(tokenRes)

        return source.map { provider(it) }
    }
}
