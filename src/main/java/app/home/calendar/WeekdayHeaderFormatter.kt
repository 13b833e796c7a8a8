package app.home.calendar

import app.ui.dpToPxInt
import com.jalleria.home.R
import java.text.SimpleDateFormat
import java.util.Date
import localization.LocaleManager

internal class WeekdayHeaderFormatter : Pe.b_2, Kg.e_2 {

    private val localeLazy = lazy(WeekdayLocaleLazy(Lg.a_2.g().a.b))

    /**
     * The locale is read once, when this formatter is built.
     */
    private val weekdayFormat = SimpleDateFormat("EEE", localeLazy.value.getLocale())

    override fun a(view: Pe.a_2, date: Date) {
        // Abbreviated day name, uppercased with the same locale, e.g. MON in English.
        view.text = weekdayFormat.format(date).uppercase(localeLazy.value.getLocale())
        view.typeface = androidx.core.content.res.ResourcesCompat.getFont(view.context, R.font.font_bold)
        view.textSize = 15f
        view.setTextColor(view.context.dpToPxInt(R.color.purpleish_grey))
    }

    override fun getKoin(): Kg.a_2 = Lg.a_2.g().a

    private class WeekdayLocaleLazy(private val scope: Ug.b_2) : Function0<LocaleManager> {
        override fun invoke(): LocaleManager = scope.b(null, LocaleManager::class, null)
    }

}
