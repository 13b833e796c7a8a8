package match.detail

import com.jalleria.peltavio.PeltaVioFragment
import org.koin.core.parameter.parametersOf

class PeltaVioKeyFactory(
    private val fragment: PeltaVioFragment
) : () -> Any {
    override fun invoke(): Any {
        // A missing slug or team id becomes an empty string, and an absent audio_auto_start reads
        // as false.
        return parametersOf(
            fragment.matchSlug.value ?: "",
            fragment.teamId.value ?: "",
            fragment.requireArguments().getBoolean("audio_auto_start"),
            fragment
        )
    }
}
