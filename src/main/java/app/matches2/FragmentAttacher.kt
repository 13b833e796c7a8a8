package app.matches2

import com.renrovo.divamobilelib.ui.DivaFragment

/**
 * Adds the player fragment only when the container is empty, so repeated highlight events never
 * stack a second one.
 */
internal class FragmentAttacher(private val fragmentToBeAttached: VideoDetailsFragment) :
    Function1<DivaFragment, Unit> {
    override fun invoke(p1: DivaFragment) {
        if (fragmentToBeAttached.childFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            val transaction = fragmentToBeAttached.childFragmentManager.beginTransaction()
            transaction.add(R.id.fragmentContainer, p1, null)
            transaction.commit()
        }
    }
}
