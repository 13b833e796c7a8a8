package app.auth3

import eh.A_2
import yf.a_2

object ResponseDiscarder : Function1<A_2, Any> {
    /**
     * The response is ignored; every call returns the same a_2.a value.
     */
    override fun invoke(response: A_2): Any = a_2.a
}
