/*
 * Holds event rules loaded from remote config in a process-wide object. loadRules parses the
 * config body, a JSON object keyed by event name, into the rules list and the processEventNames
 * set. getMatchedRuleType then looks up the string a rule gives for one event and parameter pair.
 * Both methods return early when CrashReporter.isTracked is true for this object. Both log
 * ordinary exceptions and report any other Throwable to CrashReporter.
 */
package events.rules

import android.util.Log
import app.crash.CrashReporter
import app.colour.drawable.AppContextHolder
import app.listeners.Digests
import app.listeners.RemoteConfigRepository
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

object RuleCache {
    val TAG = RuleCache::class.java.canonicalName
    /**
     * Names of config entries that carry a "process_event_name" key, whether or not they also
     * produced a Rule.
     */
    val processEventNames = CopyOnWriteArraySet<String>()
    val rules = ArrayList<Rule>()
    var initialized:Boolean = false

    class Rule(
        var eventName: String,
        var restrictiveParams: Map<String, String>
    )

    /**
     * The first rule in list order with the same event name and a key equal to paramName wins. For
     * example, Rule("checkout", {"email" to "pii"}) gives "pii" for ("checkout", "email") and null
     * for ("checkout", "phone"). A null eventName matches no rule.
     */
    fun getMatchedRuleType(eventName: String?, paramName: String?): String? {
        if (CrashReporter.isTracked(this)) return null

        return try {
            try {
                // Walks a copy of rules rather than the shared list that loadRules clears and
                // refills.
                val rulesCopy = ArrayList(rules)
                for (rule in rulesCopy) {
                    if (rule == null) continue

                    val ruleEventName = rule.eventName
                    if (eventName != ruleEventName) continue

                    val params = rule.restrictiveParams
                    for (restrictedParamName in params.keys) {
                        if (restrictedParamName != paramName) continue

                        return params[restrictedParamName]
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "getMatchedRuleType failed", e)
            }

            null
        } catch (e: Throwable) {
            CrashReporter.reportFailure(this, e)
            null
        }
    }

    fun loadRules() {
        if (CrashReporter.isTracked(this)) return

        try {
            val remoteConfigValue = RemoteConfigRepository.fetchConfig(
                AppContextHolder.getAppId(),
                false
            ) ?: return
            val body = remoteConfigValue.body

            // A missing config or empty body returns before the clear, so previously loaded rules
            // stay in place.
            if (body == null || body.length == 0) return

            val root = JSONObject(body)

            // Clearing happens only after the body parses as JSON, so a malformed body also keeps
            // the old rules.
            rules.clear()
            processEventNames.clear()

            val keysIterator = root.keys()
            while (keysIterator.hasNext()) {
                val key = keysIterator.next()
                // getJSONObject throws when an entry's value is not an object, which ends the loop
                // in the catch with only the earlier entries loaded.
                val ruleJson = root.getJSONObject(key)
                if (ruleJson == null) continue

                val restrictedParamsObj = ruleJson.optJSONObject("restrictive_param")
                val parsedParam: MutableMap<String, String> = HashMap()

                val rule = Rule(key, parsedParam)
                // An entry without a "restrictive_param" object adds no Rule.
                if (restrictedParamsObj != null) {
                    rule.restrictiveParams = Digests.toStringMap(restrictedParamsObj)
                    rules.add(rule)
                }

                if (ruleJson.has("process_event_name")) {
                    processEventNames.add(key)
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "loadRules failed", e)
        } catch (e: Throwable) {
            CrashReporter.reportFailure(this, e)
        }
    }
}
