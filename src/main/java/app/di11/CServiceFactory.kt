package app.di11

import kotlin.jvm.internal.Lambda
import app.list.ListViewModel

class CServiceFactory : Lambda<ListViewModel>(2), (Ug.b_2, Rg.a_2) -> ListViewModel {
    /**
     * Ignores both arguments and returns a new ListViewModel on every call.
     */
    override fun invoke(scope: Ug.b_2, params: Rg.a_2): ListViewModel {
        return ListViewModel()
    }

    companion object {
        @JvmField
        val INSTANCE: CServiceFactory = CServiceFactory()
    }
}
