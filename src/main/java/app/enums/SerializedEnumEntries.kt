package app.enums

import com.google.android.gms.internal.play_billing.d1_2
import java.io.Serializable

class SerializedEnumEntries<E : Enum<E>>(entries: Array<E>) : Serializable {
    /**
     * The array's component type is the enum class, the only field serialized.
     */
    val enumClass: Class<E> = entries.javaClass.componentType as Class<E>

    // Reference to entries is lost, retrieve it by enumClass
    private fun readResolve(): Any {
        return d1_2.d(enumClass.enumConstants)
    }
}
