/*
 * Fills calendar header cells with the short weekday name, uppercased, in bold 15-size purple-grey
 * text. The locale comes from a LocaleManager resolved from Koin's root scope.
 */
package app.home.calendar

import android.widget.TextView
import app.ui.dpToPxInt
import calendarheader.HeaderDecorator
import com.jalleria.home.R
import java.text.SimpleDateFormat
import java.util.Date
import app.locale.LocaleManager
import org.koin.core.scope.Scope

internal class WeekdayHeaderFormatter : HeaderDecorator, org.koin.core.component.KoinComponent {

    /**
     * Reads the global Koin context, so Koin must already be started. weekdayFormat forces this
     * value while the formatter is being built.
     */
    private val localeLazy = lazy(WeekdayLocaleLazy(org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    /**
     * The format's locale is fixed at construction. Later locale changes reach only the
     * uppercasing in decorate.
     */
    private val weekdayFormat = SimpleDateFormat("EEE", localeLazy.value.getLocale())

    override fun decorate(view: TextView, date: Date) {
        view.text = weekdayFormat.format(date).uppercase(localeLazy.value.getLocale())
        view.typeface = androidx.core.content.res.ResourcesCompat.getFont(view.context, R.font.font_bold)
        view.textSize = 15f
        view.setTextColor(view.context.dpToPxInt(R.color.purpleish_grey))
    }

    /**
     * Points KoinComponent lookups at the same global Koin instance.
     */
    override fun getKoin(): org.koin.core.Koin = org.koin.core.context.GlobalContext.get()

    private class WeekdayLocaleLazy(private val scope: Scope) : Function0<LocaleManager> {
        override fun invoke(): LocaleManager = scope.get(LocaleManager::class, null, null)
    }

}
