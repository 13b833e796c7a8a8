package match.detail

import com.google.android.gms.internal.pal.Ua_2
import com.jalleria.peltavio.PeltaVioFragment

class PeltaVioKeyFactory(
    private val fragment: PeltaVioFragment
) : () -> Any {
    override fun invoke(): Any {
        // A missing slug or team id becomes an empty string, and an absent audio_auto_start reads
        // as false.
        return Ua_2.y(
            fragment.matchSlug.value ?: "",
            fragment.teamId.value ?: "",
            fragment.requireArguments().getBoolean("audio_auto_start"),
            fragment
        )
    }
}
