package app.auth3

import io.reactivex.Completable
import retrofit2.Response

object ResponseDiscarder : Function1<Response<*>, Any> {
    /**
     * The response is ignored; every call returns the same completed Completable.
     */
    override fun invoke(response: Response<*>): Any = Completable.complete()
}
