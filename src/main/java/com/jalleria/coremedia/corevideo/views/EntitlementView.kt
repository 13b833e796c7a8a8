/*
 * Shows an access badge for a video: an icon and an optional translated label. Setting item picks
 * the icon, backgrounds, colours and text from the item's badgeIcon, or hides the whole view. The
 * withText flag is read from XML attributes at construction and decides whether the label is
 * shown.
 */
package com.jalleria.coremedia.corevideo.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalleria.R
import app.news.ui.RightsAccess as BadgeIcon
import app.news.ui.VideoNewsUi
import translation.model.Vocabulary

class EntitlementView : LinearLayout, org.koin.core.component.KoinComponent {

  override fun getKoin(): org.koin.core.Koin = org.koin.core.context.GlobalContext.get()
  /**
   * Vocabulary is resolved from the Koin root scope only on first use, so the global Koin context
   * must be started before an item is first set.
   */
  private val vocabulary: Vocabulary by getKoin().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
    lazy<Vocabulary> { scope.get(Vocabulary::class, null, null) }
  }

  private val icon: ImageView
  private val label: TextView
  var withText = false

  /**
   * Assigning null keeps the field null but changes nothing on screen, so the previous badge stays
   * visible.
   */
  var item: VideoNewsUi? = null
    set(value) {
      field = value
      item?.let {
        when(it.badgeIcon) {
          BadgeIcon.PREMIUM -> {
            visibility = View.VISIBLE
            icon.setImageResource(R.drawable.club_badge_small)
            icon.setBackgroundResource(R.drawable.circle)
            label.setBackgroundColor(ContextCompat.getColor(context, R.color.grey))
            label.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            label.text = vocabulary.translate("jcom_club_subscriptionEntitlement").text
          }
          BadgeIcon.REGISTERED -> {
            visibility = View.VISIBLE
            icon.setImageResource(R.drawable.ic_notification)
            icon.setBackgroundResource(R.drawable.rounded)
            label.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
            label.setTextColor(ContextCompat.getColor(context, R.color.white))
            label.text = vocabulary.translate("jcom_club_loginEntitlement").text
          }
          else -> {
            visibility = View.GONE
          }
        }
        // withText is applied only here, so changing it later has no effect until item is set
        // again.
        label.visibility = if (withText) View.VISIBLE else View.GONE
      }
    }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    orientation = HORIZONTAL
    inflate(context, R.layout.item_entitlement, this)
    icon = findViewById<ImageView>(R.id.icon)!!
    label = findViewById<TextView>(R.id.label)!!
    attrs?.let {
      val a = context.obtainStyledAttributes(it, R.styleable.EntitlementView)
      // Index 0 of the EntitlementView styleable; without that attribute the label stays hidden.
      withText = a.getBoolean(0, false)
      a.recycle()
    }
  }

}
