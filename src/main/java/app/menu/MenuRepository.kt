package app.menu

import app.config2.ConfigRepository
import app.config2.MenuItemEntity
import drawer.DrawerAction
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * The main screen's menu: its entries are the config's menu; drawer requests (open, close) reach
 * the main screen through drawerActions (no screen in the tree posts one yet: the drawer opens by
 * its edge swipe).
 */
class MenuRepository(private val configRepository: ConfigRepository) {
    fun loadMenu(): Single<List<MenuItemEntity>> = Single.fromCallable { configRepository.getConfig().menu }

    fun drawerActions(): Observable<DrawerAction> = drawerRequests

    private companion object {
        val drawerRequests: PublishSubject<DrawerAction> = PublishSubject.create()
    }
}
