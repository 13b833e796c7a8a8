/*
 * Exposes an EditText's text changes as an Observable. Each subscription gets its own
 * TextChangeListener, which serves as the observer's disposable and is also registered as a
 * TextWatcher. onTextChanged forwards the text unless disposed, and disposing unregisters the
 * watcher.
 */
package ui.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.rx.disposable.MainThreadDisposable
import observables.Observable
import reactive.Observer

class TextChangesObservable(editText: AppCompatEditText) : Observable<CharSequence?>() {
    private val textView: TextView = editText

    override fun subscribeActual(observer: Observer<in CharSequence?>) {
        val listener = TextChangeListener(textView, observer)
        // onSubscribe runs before the watcher is added, so the observer can dispose before any
        // change arrives.
        observer.onSubscribe(listener)
        textView.addTextChangedListener(listener)
    }

    override fun getText(): CharSequence? {
        return textView.text
    }

    class TextChangeListener(
        private val view: TextView, private val observer: Observer<in CharSequence?>,
    ) : MainThreadDisposable(), TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Checked per change so nothing reaches the observer after dispose, even before the
            // watcher is removed.
            if (!disposed.get()) {
                observer.onNext(s)
            }
        }

        override fun afterTextChanged(s: Editable) {}

        override fun onDispose() {
            view.removeTextChangedListener(this)
        }
    }

}
