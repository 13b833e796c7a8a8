/*
 * Builds and launches an Android share chooser for a text message taken from the video metadata's
 * social sharing settings. receiveVideoMetadata stores those settings. createShareIntent gets the
 * message through getMessage, which looks it up in the dictionary and resolves its template tags.
 * It then builds one explicit send intent for each app that handles plain text, leaving out
 * excluded packages. dispose drops the settings, the dictionary and the resolver, after which
 * getMessage returns null.
 */
package com.renrovo.divamobilelib.services.providers

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Parcelable
import app.defaults.getMessageOrPlaceholder
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.SocialSharingClean
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.DivaService
import java.util.Collections

class SocialSharingService: DivaService {

    private var socialSharingClean : SocialSharingClean? = null
    private var stringResolverService : TemplateTags? = null
    private var dictionary: DictionaryClean? = null

    constructor() : super()
    constructor(stringResolverService: TemplateTags, dictionary: DictionaryClean) : this() {
        this.stringResolverService = stringResolverService
        this.dictionary = dictionary
    }

    /**
     * Targets one activity explicitly and stores its user-visible label under AppName, which
     * createShareIntent sorts by.
     */
    fun createIntent(shareMessage: String, resInfo: ResolveInfo, packageManager: PackageManager): Intent {
        val intent = Intent()
        val packageName = resInfo.activityInfo.packageName
        intent.component = ComponentName(packageName, resInfo.activityInfo.name)
        intent.putExtra("AppName", resInfo.loadLabel(packageManager).toString())
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        intent.`package` = packageName
        return intent
    }

    /**
     * Does nothing when there is no activity, no app handles plain-text sends, the message is null
     * or empty, or every app is excluded.
     */
    fun createShareIntent(activityService: ActivityService) {
        val targetedShareIntents = arrayListOf<Intent>()
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        val packageManager = activityService.activity?.packageManager ?: return
        val resLists: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
        val shareMessage = this.getMessage()
        if (resLists.isEmpty() || shareMessage.isNullOrEmpty()) {
            return
        }
        for (info: ResolveInfo in resLists) {
            val excludedApps = socialSharingClean?.excludedSharingApps
            // Excluded names are compared with package names ignoring case.
            if (excludedApps != null && excludedApps.size > 0) {
                val found = excludedApps.find {
                    info.activityInfo.packageName.equals(it, true)
                }
                if (found != null) {
                    continue
                }
            }
            val targetedShareIntent = createIntent(shareMessage, info, packageManager)
            targetedShareIntents.add(targetedShareIntent)
        }

        if (targetedShareIntents.isNotEmpty()) {
            // Sorts by label with case-sensitive compareTo; the !! holds because createIntent
            // always sets AppName. Example: labels Mail, Chat and Notes sort to Chat, Mail, Notes;
            // Chat becomes the chooser's main intent, and Mail and Notes are passed as initial
            // intents.
            Collections.sort(targetedShareIntents) { o1, o2 -> o1.getStringExtra("AppName")!!.compareTo(o2.getStringExtra("AppName")!!) }
            val chooserIntent = Intent.createChooser(targetedShareIntents.removeAt(0), "Select app to share")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray<Parcelable>())
            activityService.activity?.startActivity(chooserIntent)
        }
    }

    /**
     * Clearing these makes later getMessage calls return null, so createShareIntent then does
     * nothing.
     */
    override fun dispose() {
        dictionary = null
        socialSharingClean = null
        stringResolverService = null

        super.dispose()
    }

    /**
     * Returns null when no message is set, no dictionary is present, the dictionary result is
     * empty or no resolver is present; otherwise returns the dictionary text with its template
     * tags resolved.
     */
    fun getMessage(): String? {
        val shRes = this.socialSharingClean?.message
        if (shRes.isNullOrEmpty()) return null

        val shResRes = this.dictionary?.let {
            val socialSharingR = this.socialSharingClean?.message ?: ""
            it.getMessageOrPlaceholder(socialSharingR)
        }
        if(shResRes.isNullOrEmpty()) return null

        return this.stringResolverService?.resolve(shResRes)
    }


    /**
     * Must run before createShareIntent, since getMessage reads the settings stored here.
     */
    fun receiveVideoMetadata(videoMetadata: VideoMetadataClean) {
        socialSharingClean = videoMetadata.socialSharing
    }

}
