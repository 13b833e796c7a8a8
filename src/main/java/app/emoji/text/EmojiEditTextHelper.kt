/*
 * Adds an EmojiTextWatcher to the EditText and installs a shared Editable.Factory, an
 * EditTextHelperBase, on it. The factory is created at most once per process with double-checked
 * locking on EditTextHelperBase.lock. Next to it, the platform DynamicLayout change-watcher class
 * is loaded by reflection and stored. If that load fails, the factory is still stored.
 */
package app.emoji.text

import android.text.Editable
import android.widget.EditText

/**
 * Helper for accessing features in [EditText].
 */
class EmojiEditTextHelper(textView: EditText) {

    val helper = EmojiEditTextHelperImpl(textView)

    class EmojiEditTextHelperImpl(val textView: EditText) : HelperBase() {
        val textWatcher: EmojiTextWatcher = EmojiTextWatcher(textView)

        init {
            textView.addTextChangedListener(textWatcher)
            // Checking again inside the lock stops two threads that both saw null from each
            // creating a factory.
            if (EditTextHelperBase.factory == null) {
                synchronized(EditTextHelperBase.lock) {
                    if (EditTextHelperBase.factory == null) {
                        val listFactory: Editable.Factory = EditTextHelperBase()
                        try {
                            val textWatcherClass: Class<*> = Class.forName(
                                "android.text.DynamicLayout\$ChangeWatcher", false,
                                EditTextHelperBase::class.java.classLoader
                            )
                            EditTextHelperBase.changeWatcherClass = textWatcherClass
                        } catch (t: Throwable) {
                            // the watcher class stays unset when it cannot be loaded
                        }
                        EditTextHelperBase.factory = listFactory
                    }
                }
            }
            textView.setEditableFactory(EditTextHelperBase.factory)
        }
    }

    open class HelperBase
}
