package merge

import editorial.NotificationsItemEntity
import io.reactivex.functions.BiFunction

/**
 * Lays the stored on/off flags over the default list: each default keeps its title and takes the
 * stored flag of its type, if one is stored.
 */
class StringConcat : BiFunction<List<NotificationsItemEntity>, Any, List<NotificationsItemEntity>> {
    override fun apply(defaults: List<NotificationsItemEntity>, stored: Any) =
        defaults.map { item ->
            (stored as List<NotificationsItemEntity>).firstOrNull { it.type == item.type }?.let { item.copy(isEnabled = it.isEnabled) } ?: item
        }
}
