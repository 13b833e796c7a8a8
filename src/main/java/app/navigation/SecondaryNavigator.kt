/*
 * Implements ViewContract's loading callbacks as navigation: showLoading moves the secondary graph
 * to its loading destination and hideLoading moves it to the loaded one, each through
 * navigateSafely.
 */
package app.navigation

import app.navigation4.NavigationFragmentBase
import app.presenter.ViewContract
import com.jalleria.R

class SecondaryNavigator : NavigationFragmentBase(), ViewContract {
    override fun showLoading() {
        navigateSafely {
            this.navigate(R.id.action_NavSecondary_to_NavLoading)
        }
    }

    override fun hideLoading() {
        navigateSafely {
            navigate(R.id.action_NavSecondary_to_NavSecondaryLoaded)
        }
    }
}
