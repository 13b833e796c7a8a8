/*
 * Subclass of FloatingActionButton.a_2 that, in a(fab), sets the button's horizontal translation
 * to whatever the bar's y returns for the stored offset. It then calls the button's k with true
 * and a new a_2 whose b only null-checks the bar.
 */
package app.bottombar.anim;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarFabTransition extends FloatingActionButton.a_2 {

    public final BottomAppBar bottomAppBar;
    public final int offset;

    public BottomAppBarFabTransition(BottomAppBar bottomAppBar,  int offset) {
        this.bottomAppBar = bottomAppBar;
        this.offset = offset;
    }

    @Override
    public void a(FloatingActionButton fab) {
        fab.setTranslationX(bottomAppBar.y(offset));
        fab.k(new FloatingActionButton.a_2() {
            @Override
            public void b() {
                bottomAppBar.getClass();
            }
        }, true);
    }
}
