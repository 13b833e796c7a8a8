/*
 * Base fragment that keeps a view binding from onCreateView until onDestroyView, clears its
 * disposables on destroy, and reports the subclass's route to the injected AccountService each
 * time it resumes.
 */
package ui.binding2

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.navigation3.AccountService
import app.navigation3.NamedRoute
import io.reactivex.disposables.CompositeDisposable

abstract class BindingFragment<V: ViewBinding>: Fragment(), KoinComponent {
  /**
   * Null before the view is created and after onDestroyView, so subclasses must not read it
   * outside that window.
   */
  var binding: V? = null
  val sharerLazy = inject<AccountService>()
  private val disposables = CompositeDisposable()

  abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): V

  final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
  savedInstanceState: Bundle?): View {
    // The given inflater is not used; a new one is created here.
    val newBinding = inflateBinding(LayoutInflater.from(context), container)
    binding = newBinding
    return newBinding.root
  }

  final override fun onDestroy() {
    disposables.clear()
    super.onDestroy()
  }

  final override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  override fun onResume() {
    // A subclass that returns null skips the screen report.
    getShareInfo()?.let { sharerLazy.value.trackScreen(requireActivity(), it) }
    super.onResume()
  }

  abstract fun getShareInfo(): NamedRoute?
}
