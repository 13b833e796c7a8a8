package logging;

import kotlin.jvm.internal.Intrinsics;

/**
 * The string concatenation R8 outlined from the binding mappers' messages (the tag error), under the name the home
 * module's DataBinderMapperImpl calls; it hands to Kotlin's own Intrinsics.stringPlus.
 */
public final class LogFormat {
    private LogFormat() {
    }

    public static String format(String text, Object value) {
        return Intrinsics.stringPlus(text, value);
    }
}
