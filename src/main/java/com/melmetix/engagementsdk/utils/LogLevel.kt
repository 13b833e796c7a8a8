/*
 * Pairs each severity with its android.util.Log priority and logging functions. None uses code 8,
 * above Error, and its loggers do nothing and return 0.
 */
package com.melmetix.engagementsdk.utils

import android.util.Log

enum class LogLevel(
    val code: Int,
    val logger: (String, String) -> Int,
    val exceptionLogger: (String, String, Throwable) -> Int
) {
    Verbose(Log.VERBOSE, Log::v, Log::v),
    Debug(Log.DEBUG, Log::d, Log::d),
    Info(Log.INFO, Log::i, Log::i),
    Warn(Log.WARN, Log::w, Log::w),
    Error(Log.ERROR, Log::e, Log::e),
    None(8, { _, _ -> 0 }, { _, _, _ -> 0 }),
}
