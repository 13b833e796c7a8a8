/*
 * Holds one analytics event, meaning its type, interactive flag and arguments, and prints them on
 * one line for the debug log.
 */
package app.analytics4

public class AnalyticsEvent(@JvmField val type: String, @JvmField val interactive: Boolean, @JvmField val eventArguments: Map<String, Any>) {
    public override fun toString(): String {
        val output = this.type + ", interactive: " + this.interactive + ", " + this.eventArguments
        return output
    }
}
