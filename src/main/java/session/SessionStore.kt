package session

/**
 * What the main screen has done once in this session (the app's process): the start-up flow and
 * the menu sync. Each lookup gets a new store (a Koin factory); the flags are the process's.
 */
class SessionStore {
    fun isInitialized(): Boolean = initialized

    fun markInitialized() {
        initialized = true
    }

    fun isMenuSynced(): Boolean = menuSynced

    fun markMenuSynced() {
        menuSynced = true
    }

    private companion object {
        @Volatile var initialized = false
        @Volatile var menuSynced = false
    }
}
