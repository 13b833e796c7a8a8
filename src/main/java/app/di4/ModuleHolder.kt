/*
 * Registers one Koin PlayerManager that reuses PlayerManagerImpl.instance when it is already set,
 * and otherwise builds a PlayerManagerImpl from the Application and a RadioService ComponentName
 * and stores it there.
 */
package app.di4

import android.app.Application
import android.content.ComponentName
import android.content.Context
import com.jalleria.radio.service.RadioService
import org.koin.dsl.module
import player.PlayerManager
import player.PlayerManagerImpl

internal object ModuleHolder {
    val appModule = module {
        single<PlayerManager> {
            val application = get<Application>()
            val serviceEntry = ComponentName(get<Context>(), RadioService::class.java)
            // Process-wide instance, created once under the companion's lock
            PlayerManagerImpl.instance ?: synchronized(PlayerManagerImpl) {
                // The second read inside the lock stops two threads that both saw null from each
                // building an instance.
                PlayerManagerImpl.instance
                    ?: PlayerManagerImpl(application, serviceEntry).also { PlayerManagerImpl.instance = it }
            }
        }
    }
}
