/*
 * Shows the current account's picture as a circle in the image view, or the placeholder when there
 * is no account. The session's timestamp is read on each change and used as Glide's cache
 * signature, so a new timestamp makes Glide fetch the picture again instead of reusing the cached
 * image, while an unchanged one lets the cache serve it.
 */
package app.livedata

import account2.AccountEntity
import account2.SessionInfo
import app.logging3.CrashlyticsLog
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.jalleria.R

class ProfileIconObserver(
    private val imageView: ImageView,
    private val profileRepository: SessionInfo
) : Observer<AccountEntity?> {
    override fun onChanged(account: AccountEntity?) {
        val version = profileRepository.timestamp
        if (account != null) {
            CrashlyticsLog.logDebug("ViewExtensions", "profile image signature $version", null, false)
            // The placeholder stays visible until the load finishes.
            Glide.with(imageView)
                .load(account.user)
                .apply(RequestOptions.signatureOf(ObjectKey(version)))
                .placeholder(R.drawable.ic_profile_placeholder)
                .circleCrop()
                .into(imageView)
        } else {
            imageView.setImageResource(R.drawable.ic_profile_placeholder)
        }
    }
}
