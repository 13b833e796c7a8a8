/*
 * A full-screen FrameLayout that inflates the splash layout and binds its player view and three
 * image views. It also sets the logo's start pose for the controller's animation. Construction
 * throws NullPointerException naming the resource if any of the four child views is missing. On
 * tablet layouts it reports a screen view through the Koin-provided AccountService, which needs
 * the context to be an Activity. releasePlayer stops, releases and detaches the player.
 * Configuration changes are forwarded to a replaceable callback.
 */
package com.jalleria.splash

import androidx.viewbinding.ViewBindings
import app.navigation3.AccountService
import app.navigation3.NamedRoute
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.exoplayer2.ui.PlayerView
import app.livedata.isTabletLayout
import app.splash.NoOpAction
import splashbinding.SplashBinding

/**
 * Koin lookups go through the overridden getKoin, which returns the global Koin instance.
 */
class SplashView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), org.koin.core.component.KoinComponent {
    // Resolved lazily from the root Koin scope
    private val analytics: AccountService by lazy { getKoin().get<AccountService>() }
    val binding: SplashBinding
    /**
     * Called after each configuration change. The default does nothing until a caller replaces it.
     */
    var onConfigurationChange: () -> Unit = NoOpAction
    /** Set while the splash video plays: what ends the splash (app.splash.SplashDismissAction). */
    var dismissAction: (() -> Unit)? = null

    init {
        // The layout is attached with this view as its root, so the lookups below search this
        // view's own children.
        LayoutInflater.from(context).inflate(R.layout.splash_view, this)
        val exoPlayerView = ViewBindings.findChildViewById<PlayerView>(this, R.id.exo_player_view)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.exo_player_view))
        val splashLogo = ViewBindings.findChildViewById<ImageView>(this, R.id.img_logo)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.img_logo))
        val splashText = ViewBindings.findChildViewById<ImageView>(this, R.id.splash_text)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.splash_text))
        val splashLogoText = ViewBindings.findChildViewById<ImageView>(this, R.id.splash_logo_text)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.splash_logo_text))
        binding = SplashBinding(this, exoPlayerView, splashLogo, splashText, splashLogoText)
        if (context.isTabletLayout()) {
            // Casting the context to Activity means this view must be built with an Activity
            // context whenever the tablet check passes.
            analytics.trackScreen(context as Activity, NamedRoute.Screen("stadium/splashpage"))
        }

        // 0xFF000000 is opaque black in ARGB. The literal is a Long, so toInt is needed to pass it
        // as a colour int.
        binding.rootView.setBackgroundColor(0xFF000000.toInt())

        // The double-bang throws if the drawable cannot be loaded.
        val drawable = context.getDrawable(R.drawable.vector_vantaggi_logo)!!
        // The pivot is the drawable's centre. For example, a 200×100 drawable gives a pivot of
        // (100, 50), so scaling keeps the logo centred.
        binding.splashLogo.pivotX = drawable.intrinsicWidth / 2f
        binding.splashLogo.pivotY = drawable.intrinsicHeight / 2f
        // A starting scale of 0.5 matches the 0.5 start value of the controller's first animator.
        binding.splashLogo.scaleX = 0.5f
        binding.splashLogo.scaleY = 0.5f
    }

    override fun getKoin(): org.koin.core.Koin {
        return org.koin.core.context.GlobalContext.get()
    }

    fun releasePlayer() {
        // The safe calls make this a no-op when no player is attached. A second call finds null
        // and does nothing.
        binding.exoPlayerView.player?.stop()
        binding.exoPlayerView.player?.release()
        binding.exoPlayerView.player = null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // The superclass runs first, so the callback sees the view already updated for the new
        // configuration.
        super.onConfigurationChanged(newConfig)
        onConfigurationChange()
    }
}
