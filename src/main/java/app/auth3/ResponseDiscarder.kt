package app.auth3

import io.reactivex.Completable
import retrofit2.Response as A_2

object ResponseDiscarder : Function1<A_2<*>, Any> {
    /**
     * The response is ignored; every call returns the same completed Completable.
     */
    override fun invoke(response: A_2<*>): Any = Completable.complete()
}
