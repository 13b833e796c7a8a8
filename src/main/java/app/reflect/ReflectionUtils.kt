/*
 * Wraps class loading, method lookup and method invocation by reflection so that each call returns
 * a value or null instead of throwing. Every method first asks CrashReporter.isTracked about
 * ReflectionUtils and returns null at once if it answers true. Otherwise the expected "not found"
 * or access exception yields null quietly, while any other Throwable goes to
 * CrashReporter.reportFailure and also yields null. A caller can chain loadClass, a find method
 * and invokeMethod, checking each result for null.
 */
package app.reflect

import app.crash.CrashReporter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {
    @JvmStatic
    fun loadClass(className: String): Class<*>? {
        if (CrashReporter.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        var cls: Class<*>? = null
        try {
            // Class.forName also initializes the class, so an error from its static initializer is
            // reported, while a missing class returns null unreported.
            cls = Class.forName(className)
        } catch (e: ClassNotFoundException) {
        } catch (throwable: Throwable) {
            CrashReporter.reportFailure(ReflectionUtils::class.java, throwable)
        }
        return cls
    }

    @JvmStatic
    fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashReporter.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                // getDeclaredMethod sees methods declared on clazz itself, private ones included,
                // but no inherited ones.
                clazz.getDeclaredMethod(methodName, *args)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (throwable: Throwable) {
            CrashReporter.reportFailure(ReflectionUtils::class.java, throwable)
            null
        }
    }

    @JvmStatic
    fun findPublicMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashReporter.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                // getMethod sees public methods only, inherited ones included.
                clazz.getMethod(methodName, *args)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (throwable: Throwable) {
            CrashReporter.reportFailure(ReflectionUtils::class.java, throwable)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, obj: Any?, method: Method, vararg args: Any?): Any? {
        if (CrashReporter.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            // A receiver that is not an instance of clazz makes cast throw ClassCastException,
            // which is reported; a null receiver is passed on for static methods.
            val cast = if (obj != null) clazz.cast(obj) else obj
            try {
                // A null result can also mean a void method, or an exception thrown inside the
                // invoked method, which arrives as InvocationTargetException and is not reported.
                method.invoke(cast, *args)
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                null
            }
        } catch (throwable: Throwable) {
            CrashReporter.reportFailure(ReflectionUtils::class.java, throwable)
            null
        }
    }
}
