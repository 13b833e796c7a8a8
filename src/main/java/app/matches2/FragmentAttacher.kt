package app.matches2

// The player fragment the SDK hands over (its Fragment, a Fragment): any fragment is attached the same way
import androidx.fragment.app.Fragment
import com.jalleria.R

/**
 * Adds the player fragment only when the container is empty, so repeated highlight events never
 * stack a second one.
 */
internal class FragmentAttacher(private val fragmentToBeAttached: VideoDetailsFragment) :
    Function1<Fragment, Unit> {
    override fun invoke(p1: Fragment) {
        if (fragmentToBeAttached.childFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            val transaction = fragmentToBeAttached.childFragmentManager.beginTransaction()
            transaction.add(R.id.fragmentContainer, p1, null)
            transaction.commit()
        }
    }
}
