/*
 * Builds the list row for one promo item. bind starts a looping, auto-playing video in playerView
 * when the item has media, then styles the title and subtitle from the item's highlight flag and
 * hex color strings, and shows or hides the info button and text from showInfo. The file-level s_2
 * builds the video source by feeding ExoPlayer's progressive source factory. One click handler,
 * built from the constructor item, is shared by the title, subtitle and info button, so all three
 * pass the same item to the view model's onLinkClick.
 */
package promo

import android.net.Uri
import android.view.View
import android.widget.TextView
import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.ui.dpToPxInt
import app.databinding.PlayerAdBinding as PromoListItemBinding
import com.jalleria.R
import com.jalleria.home.promo.PromoViewModel
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util
import items.PromoItem as PlayerState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import androidx.core.graphics.drawable.DrawableCompat

class PromoItemAdapter(item: PlayerState, private val onLinkClickListener: PromoViewModel) :
    ListItem<PlayerState>(item.id, item, R.layout.promo_list_item) {

    private val clickHandler = View.OnClickListener {
        onLinkClickListener.onLinkClick(item)
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        with(holder.binding as PromoListItemBinding) {
            // Holders are reused, so any player left from an earlier bind is released and detached
            // first; otherwise it would keep its decoder and network resources and could keep
            // playing. When the item has no media, the view is left with no player.
            playerView.player?.release()
            playerView.player = null
            if (item.mediaUrl.isNotEmpty()) {
                val context = holder.context
                val uri = Uri.parse(item.videoUrl)

                // A new player is built on every bind, and it stays attached to playerView until
                // the next bind releases it.
                val player: ExoPlayer = ExoPlayer.Builder(context).build()
                player.prepare()

                // repeat the promo video
                player.repeatMode = 1

                val dataSourceFactory = DefaultDataSourceFactory(
                    context, Util.getUserAgent(
                        context,
                        "ExampleClubAndroid"
                    )
                )

                val provider = DefaultExtractorsFactory()
                val mdf = DrmSessionManager.DRM_UNSUPPORTED
                val lehp = DefaultLoadErrorHandlingPolicy()

                // The check interval is 2 shl 19 = 1,048,576 bytes (1 MiB). DRM is off and no
                // custom cache key is set.
                val mediaSource = s_2(
                    uri,
                    dataSourceFactory,
                    provider,
                    mdf,
                    lehp,
                    2
                    .shl(19),
                    null
                )

                // With playWhenReady set, playback starts as soon as enough of the source is
                // buffered, with no further call needed.
                player.playWhenReady = true
                player.setMediaSource(mediaSource)
                playerView.setPlayer(player)
            }

            with(this) {
                // A highlighted item gets the larger rectangle on the title and the s16 rectangle
                // on the subtitle, each with its own colors. Otherwise the title gets the s16
                // rectangle with the message color, and the subtitle's background and text color
                // are left as they are.
                if (item.titleIsHighlighted) {
                    val drawable = holder.context.resources.getDrawable(
                        R.drawable.highlight_promo_rectangle,
                        null
                    )

                    // Colors are hex strings without '#', which is prepended here: "1A2B3C"
                    // becomes "#1A2B3C". An empty string keeps the drawable's own color, and a
                    // value parseColor cannot read makes it throw IllegalArgumentException.
                    if (item.titleBackgroundColor.isNotEmpty())
                        DrawableCompat.setTint(
                            drawable,
                            android.graphics.Color.parseColor("#${item.titleBackgroundColor}")
                        )

                    titleView.background = drawable

                    // An empty text color falls back to the colorPromoTitle resource; any other
                    // value is parsed the same way as the background.
                    if (item.titleTextColor.isEmpty()) // highlight
                        titleView.setTextColor(dpToPxInt(root.context, R.color.colorPromoTitle))
                    else
                        titleView.setTextColor(
                            android.graphics.Color.parseColor("#${item.titleTextColor}")
                        )

                    val drawableSub = holder.context.resources.getDrawable(
                        R.drawable.highlight_promo_rectangle_s16,
                        null
                    )

                    if (item.subtitleBackgroundColor.isNotEmpty())
                        DrawableCompat.setTint(
                            drawableSub,
                            android.graphics.Color.parseColor("#${item.subtitleBackgroundColor}")
                        )

                    subtitleView.background = drawableSub

                    if (item.subtitleTextColor.isEmpty()) // text highlight
                        subtitleView.setTextColor(dpToPxInt(root.context, R.color.colorPromoMessage))
                    else
                        subtitleView.setTextColor(
                            android.graphics.Color.parseColor("#${item.subtitleTextColor}")
                        )
                } else {
                    val drawable = holder.context.resources.getDrawable(
                        R.drawable.highlight_promo_rectangle_s16,
                        null
                    )

                    if (item.titleBackgroundColor.isNotEmpty())
                        DrawableCompat.setTint(
                            drawable,
                            android.graphics.Color.parseColor("#${item.titleBackgroundColor}")
                        )

                    titleView.background = drawable

                    if (item.titleTextColor.isEmpty()) // text highlight
                        titleView.setTextColor(dpToPxInt(root.context, R.color.colorPromoMessage))
                    else
                        titleView.setTextColor(
                            android.graphics.Color.parseColor("#${item.titleTextColor}")
                        )
                }

                // The info button is optional in the layout, hence the safe call, but the info
                // text is required: the !! throws if promo_info_text is missing. Both follow
                // showInfo, so they appear and disappear together.
                val btOpen =  root.findViewById<View>(R.id.openInfo)
                btOpen?.let {
                    it.visibility = if (item.showInfo) View.VISIBLE else View.GONE
                    it.setOnClickListener(clickHandler)
                }

                val infoText = root.findViewById<TextView>(R.id.promo_info_text)!!
                infoText.visibility = if (item.showInfo) View.VISIBLE else View.GONE
                infoText.text = item.infoText


                titleView.setOnClickListener(clickHandler)
                subtitleView.setOnClickListener(clickHandler)
            }
        }
    }
}

/** The promo video's source: ExoPlayer 2's progressive source through its public factory. */
private fun s_2(
    uri: Uri,
    dataSourceFactory: DefaultDataSourceFactory,
    extractorsFactory: DefaultExtractorsFactory,
    drmSessionManager: DrmSessionManager,
    loadErrorHandlingPolicy: DefaultLoadErrorHandlingPolicy,
    continueLoadingCheckIntervalBytes: Int,
    customCacheKey: String?
) = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
    .setDrmSessionManagerProvider { drmSessionManager }
    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
    .setContinueLoadingCheckIntervalBytes(continueLoadingCheckIntervalBytes)
    .createMediaSource(MediaItem.Builder().setUri(uri).setCustomCacheKey(customCacheKey).build())
