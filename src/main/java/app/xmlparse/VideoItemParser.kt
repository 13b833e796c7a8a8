/*
 * Turns one DOM element into an MrssModel. Child texts and attributes are read through the
 * XmlUtils extensions, the link and thumbnail URL pass through the TemplateTags resolver, and the
 * publication date goes to DateParser. A null node, or an element without an id child, gives null.
 * Every other missing field falls back to an empty string, false, null or an empty list.
 */
package app.xmlparse

import app.model2.MRSSModel as MrssModel
import app.model2.ProjectionType
import app.model2.Translation
import app.xmlparse.XmlUtils.findChild
import app.xmlparse.XmlUtils.getAttributeOrDefault
import app.xmlparse.XmlUtils.getAttributeValue
import app.xmlparse.XmlUtils.getChildTextOrDefault
import app.xmlparse.XmlUtils.selectNodes
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.utils.DateParser
import org.w3c.dom.Node
import java.util.Locale

class VideoItemParser(
    private val stringResolverService: TemplateTags,
    private val node: Node?
) : Parser<MrssModel> {

    override fun parseItem(): MrssModel? {
        // mode360 has no null path: a missing child reads as an empty string. So only "updown360",
        // in any letter case, gives UP_DOWN, and everything else, absence included, gives
        // MONOSCOPIC.
        return node?.let { item ->
            val mode360 = item
                .getChildTextOrDefault("mode360")!!
                .lowercase(Locale.getDefault())
                .let { if (it == "updown360") ProjectionType.UP_DOWN else ProjectionType.MONOSCOPIC }

            // Every translation under every translations child is gathered. A translation without
            // a languageCode attribute or a title child is skipped, while a missing description
            // stays null.
            val translations = item.selectNodes("translations", "translation")
                .mapNotNull { translationNode ->
                    val lang = translationNode.getAttributeValue("languageCode")
                    val title = translationNode.getChildTextOrDefault("title", null)
                    if (lang == null || title == null) return@mapNotNull null
                    val description = translationNode.getChildTextOrDefault("description", null)
                    Translation(lang, title.trim(), description?.trim())
                }

            // The return null in the id argument leaves parseItem itself, not just this lambda, so
            // the whole item is dropped when id is absent.
            MrssModel(
                id = item.getChildTextOrDefault("id", null) ?: return null,
                title = item.getChildTextOrDefault("title", null) ?: "",
                description = item.getChildTextOrDefault("description", null) ?: "",
                label = item.getChildTextOrDefault("label", null) ?: "",
                live = try {
                    // Text counts as true only when it equals "true" ignoring case. Unlike is360
                    // and the badge fields, a missing live child stays null rather than becoming
                    // false.
                    item.getChildTextOrDefault("live", null)?.toBoolean()
                } catch (e: Exception) {
                    null
                },
                is360 = try {
                    item.getChildTextOrDefault("is360", null)?.toBoolean()
                } catch (e: Exception) {
                    null
                } ?: false,
                mode360 = mode360,
                link = stringResolverService.resolve(item.getChildTextOrDefault("link", null) ?: ""),
                videoImage = item.findChild("videoImage").getAttributeOrDefault("url", null) ?: "",
                videoThumbnail = stringResolverService.resolve(item.findChild("videoThumbnail").getAttributeOrDefault("url", null) ?: ""),
                pubDate = DateParser.parseIso(item.getChildTextOrDefault("pubDate", null) ?: "", null),
                translations = translations,
                adBadge = try {
                    item.getChildTextOrDefault("adBadge", null)?.toBoolean()
                } catch (e: Exception) {
                    null
                } ?: false,
                ccBadge = try {
                    item.getChildTextOrDefault("ccBadge", null)?.toBoolean()
                } catch (e: Exception) {
                    null
                } ?: false
            )
        }
    }
}
