package app.mediasession

import app.logging.StringConcat
import w4.C_2
import w4.k_2

class PlayerErrorLogger : C_2.a_2 {
    override fun x(error: k_2) {
        // Only the error message is logged; the error is not rethrown.
        StringConcat.log("player error ", error.message, "AcmeRadio")
    }
}
