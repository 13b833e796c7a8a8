package app.auth3

import app.scroll.rx.LambdaMapper

class TokenMapper(private val repository: AuthRepository) : Function1<String, Any> {

    override fun invoke(tokenRes: String): Any {
        val source = repository.getHeaders()
        // A fresh provider on each call keeps every token's mapping separate.
        val provider = ConstantStringProvider(tokenRes)
        val mapper = LambdaMapper(6, provider)

        return source.map(mapper)
    }
}
