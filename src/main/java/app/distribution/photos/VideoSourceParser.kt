/*
 * Parses XML into a map from language code to video URI text. Only videoSource elements whose
 * second attribute is audio_eng ("en") or audio_ita ("it") are read.
 */
package app.distribution.photos

import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

internal object VideoSourceParser : (String) -> Map<String, String> {
    override fun invoke(xml: String): Map<String, String> {
        val m = mutableMapOf<String, String>()
        val f = XmlPullParserFactory.newInstance()
        val parser = f.newPullParser()
        parser.setInput(StringReader(xml))
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            parser.next()
            if (parser.name == "videoSource" && parser.eventType == XmlPullParser.START_TAG) {
                // The attribute is looked up by index 1, so its position matters and its name is
                // not checked.
                val lang = when (parser.getAttributeValue(1)) {
                    "audio_eng" -> "en"
                    "audio_ita" -> "it"
                    else -> null
                }
                if (lang != null) {
                    // Skips every following event, including nested tags, until one whose name is
                    // uri.
                    do {
                        parser.next()
                    } while (parser.name != "uri")
                    parser.next()
                    // The event right after the uri start tag must be text; otherwise nothing is
                    // stored for this source.
                    if (parser.eventType == XmlPullParser.TEXT) {
                        // A later videoSource with the same language overwrites the earlier entry.
                        m += lang to parser.text
                    }
                }
            }
        }
        return m
    }
}
