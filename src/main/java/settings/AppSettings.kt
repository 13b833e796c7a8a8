package settings

import app.config2.ConfigProvider
import app.config2.MenuItemEntity
import drawer.DrawerAction
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * The main screen's menu over the config (built by app.di10.MapperDefinition2 from the ConfigProvider, one for the app;
 * MenuViewModel's menuRepository, the home screen's appSettings): its entries, and the drawer requests that the main
 * screen opens and closes its drawer by. The callers' app.settings.AppSettings is this class.
 */
class AppSettings(val configProvider: ConfigProvider) {
    private val drawerRequests: PublishSubject<DrawerAction> = PublishSubject.create()

    fun loadMenu(): Single<List<MenuItemEntity>> = Single.fromCallable { configProvider.getConfig().menu }

    fun drawerActions(): Observable<DrawerAction> = drawerRequests

    /** The home toolbar's burger: asks the main screen to open the drawer menu. */
    fun openSettings() = drawerRequests.onNext(DrawerAction.OPEN)
}
