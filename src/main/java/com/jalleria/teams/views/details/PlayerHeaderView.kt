/*
 * Fills a player header panel from a PlayerInfo and routes taps on its shop, social and watch
 * views to an optional PlayerClickListener and to analytics. Setting item redraws the portrait via
 * Glide, name, number, role, position, nationality, birth date with age, and height. Click
 * listeners are wired once when the binding is inflated. Each handler reads the current item at
 * tap time, so taps before any item is set do nothing.
 */
package com.jalleria.teams.views.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import app.di12.PlayerHeaderTextResizer
import app.locale.LocaleManager
import app.navigation3.AccountService
import app.navigation3.ClickSource
import app.teams.models.PlayerInfo
import app.stats2.PlayerClickListener
import app.teams.R
import app.teams.databinding.StatsPanelBinding
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Calendar
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class PlayerHeaderView : ConstraintLayout, KoinComponent  {

    var playerClickListener: PlayerClickListener? = null

    // Dependencies
    private val analytics: AccountService by inject()
    private val vocabulary: Vocabulary by inject()
    private val localeManager: LocaleManager by inject()

    val binding = inflateBinding(context)

    /**
     * A null item still hides both link icons and resets the watch text, but leaves every other
     * field as it was.
     */
    var item: PlayerInfo? = null
        set(value) {
            field = value
            binding.run {

                // INVISIBLE rather than GONE keeps the icons' space, so the row does not shift
                // when a link is missing.
                icon2.visibility = if (value?.socialLink.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                icon3.visibility = if (value?.shopLink.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                value4.text = vocabulary.translate("jcom_watchOnJtv").standardText

                value?.apply {
                    Glide.with(this@PlayerHeaderView).load(portraitImageUrl).into(icon1)
                    label1.text = getFullName()
                    value3.text = number

                    // Runs the resizer once, before the next draw, so it sees value3 laid out with
                    // the new number.
                    OneShotPreDrawListener.add(value3, PlayerHeaderTextResizer(value3, this@PlayerHeaderView))

                    value2.text = role
                    // Players show their first listed position, or nothing if that list is empty;
                    // non-players repeat the role here.
                    label3.text = if(isPlayer) position.textPositions.firstOrNull().orEmpty() else role

                    row1.isVisible = !nationality.isNullOrEmpty()
                    label2.text = nationality

                    row2.isVisible = birthday != 0L
                    // With an English locale the pattern gives, for example, 05 Mar 1998, and the
                    // title below appends the age in parentheses, as in 05 Mar 1998 (26).
                    val sdf = SimpleDateFormat("dd MMM yyyy", localeManager.getLocale())
                    val calendarNow = Calendar.getInstance()
                    val calendarBirthday = Calendar.getInstance().apply {
                        timeInMillis = birthday
                    }
                    // Age is whole years. The year difference drops by one if today's month and day
                    // come before the birthday's. Born in December 2000 and checked in February
                    // 2024 gives 24 - 1 = 23.
                    val diffYears = calendarNow[Calendar.YEAR] - calendarBirthday[Calendar.YEAR]
                    val birthdayLine = sdf.format(birthday)
                    val beforeBirthday = calendarNow[Calendar.MONTH] < calendarBirthday[Calendar.MONTH] ||
                        (calendarNow[Calendar.MONTH] == calendarBirthday[Calendar.MONTH] &&
                            calendarNow[Calendar.DAY_OF_MONTH] < calendarBirthday[Calendar.DAY_OF_MONTH])
                    title.text = "$birthdayLine (${if (beforeBirthday) diffYears -1 else diffYears})"

                    row3.isVisible = isPlayer && !height.isNullOrEmpty()

                    // Height is read as whole centimetres, so "185" gives 1m85; a null or
                    // non-numeric height leaves the text empty. Its row is shown only for players
                    // with a non-empty height.
                    value1.text = try {
                        "${height!!.toInt() / 100}m${height.toInt() % 100}"
                    }
                    catch(e: Exception)
                    {
                        ""
                    }

                }
            }
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(context, attrs, defStyle)

    private fun inflateBinding(context: Context): StatsPanelBinding {
        // Passing this as root attaches the layout directly and returns this view, so bind finds
        // the panel's views among its children.
        val view =  LayoutInflater.from(context).inflate(R.layout.stats_panel, this)
        return StatsPanelBinding.bind(view).apply {
            icon3.setOnClickListener { onShopClick(this@PlayerHeaderView) }
            icon2.setOnClickListener { onInstagramClick(this@PlayerHeaderView) }
            value4.setOnClickListener { onPlayerClick(this@PlayerHeaderView) }
        }
    }

    companion object{
        /**
         * Each handler does nothing without an item. Otherwise it calls the listener if one is
         * set, and always logs the click labelled with the full name and number joined by a dash.
         */
        fun onPlayerClick(view: PlayerHeaderView) {
            view.item?.let { item ->
                view.playerClickListener?.onPlayer(item)
                view.analytics.trackJtvWatchClick(ClickSource.PlayerSource(), "${item.getFullName()}-${item.number}" )
            }
        }

        fun onShopClick(view: PlayerHeaderView) {
            view.item?.let { item ->
                view.playerClickListener?.onShop(item.shopLink.orEmpty())
                view.analytics.trackShopClick(ClickSource.PlayerSource(), "${item.getFullName()}-${item.number}")
            }
        }

        fun onInstagramClick(view: PlayerHeaderView) {
            view.item?.let { item ->
                view.playerClickListener?.onInstagram(item.socialLink.orEmpty())
                view.analytics.trackInstagramClick(ClickSource.PlayerSource(), "${item.getFullName()}-${item.number}")
            }
        }
    }
}
