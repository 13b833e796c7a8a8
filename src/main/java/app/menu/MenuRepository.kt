package app.menu

import app.config2.ConfigRepository
import app.config2.MenuItemEntity
import drawer.DrawerAction
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * The main screen's menu: its entries are the config's menu; drawer requests (open, close) that
 * the screens post reach the main screen through drawerActions.
 */
class MenuRepository(private val configRepository: ConfigRepository) {
    fun loadMenu(): Single<List<MenuItemEntity>> = Single.fromCallable { configRepository.getConfig().menu }

    fun drawerActions(): Observable<DrawerAction> = drawerRequests

    fun requestDrawer(action: DrawerAction) = drawerRequests.onNext(action)

    private companion object {
        val drawerRequests: PublishSubject<DrawerAction> = PublishSubject.create()
    }
}
