// Kind 0 of DispatchRunnable (the lambda group in DispatchRunnable.kt) and its imports: Firebase Installations'
// registration internals (InstallationRegistrar, PersistedInstallation), which no app code calls; Firebase
// Installations in the build does that work.
package app.installation
import android.text.TextUtils
import core.FirebaseApp
import java.io.IOException
import locking.CrossProcessLock
import storage.InstallationStore.RegistrationStatus
import storage.PersistedInstallation
        /**
         * Assigned once, inside the first lock, and read again after the write to compare the old
         * fid with the new one.
         */
        val installation: PersistedInstallation
            0 -> {
                val installationRegistrar =
                    target as InstallationRegistrar
                // When true, registration goes ahead even if the backoff would not ask for it yet.
                val forceRegistration: Boolean =
                    onNewInstallation
                // The read holds the registrar's shared lock and a cross-process lock, so this
                // process and others do not read and write the persisted entry at the same time.
                synchronized(InstallationRegistrar.lock) {
                    val firebaseApp: FirebaseApp = installationRegistrar.firebaseApp
                    firebaseApp.checkNotDeleted()
                    // acquire may return null: the read then runs without the file lock, and no
                    // release is attempted.
                    val acquire: CrossProcessLock? =
                        CrossProcessLock.acquire(firebaseApp.applicationContext)
                    // The finally block releases the cross-process lock even when reading the
                    // entry throws.
                    installation = try {
                        installationRegistrar.persistence
                            .readPersistedInstallationEntry()
                    } finally {
                        if (acquire != null) {
                            acquire.release()
                        }
                    }
                }
                val status: RegistrationStatus? =
                    installation.status
                // REGISTER_ERROR or UNREGISTERED gets a fresh installation; any other status is
                // registered only when forced or when the backoff allows; otherwise the run
                // returns with nothing written or notified.
                val installationAfterGenRegister: PersistedInstallation = try {
                    if (status === RegistrationStatus.REGISTER_ERROR || status === RegistrationStatus.UNREGISTERED) {
                        installationRegistrar.createNewInstallation(
                            installation
                        )
                    } else if (forceRegistration || installationRegistrar.backoff.shouldRequestRegistration(installation)) {
                        installationRegistrar.registerInstallation(
                            installation
                        )
                    } else {
                        return
                    }
                } catch (e: InstallationException) {
                    installationRegistrar.notifyException(e)
                    return
                }
                // The write takes the same two locks as the read; the cross-process lock is
                // released on success and on failure, and a failure is rethrown.
                synchronized(InstallationRegistrar.lock) {
                    val writeApp: FirebaseApp = installationRegistrar.firebaseApp
                    writeApp.checkNotDeleted()
                    val writeLock: CrossProcessLock? =
                        CrossProcessLock.acquire(writeApp.applicationContext)
                    try {
                        installationRegistrar.persistence
                            .writeInstallation(installationAfterGenRegister)
                        if (writeLock != null) {
                            writeLock.release()
                        }
                    } catch (th: Throwable) {
                        if (writeLock != null) {
                            writeLock.release()
                        }
                        throw th
                    }
                }
                // Listeners are called only when the fid changed (for instance after
                // createNewInstallation); an unchanged fid, or no listeners, calls nothing.
                synchronized(installationRegistrar) {
                    if (!installationRegistrar.listeners.isEmpty() && !TextUtils.equals(
                            installation.fid,
                            installationAfterGenRegister.fid
                        )
                    ) {
                        for (listener in installationRegistrar.listeners) {
                            listener.onInstallationIdChanged()
                        }
                    }
                }
                // The cached installationId changes only once the result is REGISTERED.
                if (installationAfterGenRegister.status === RegistrationStatus.REGISTERED) {
                    val fid: String? = installationAfterGenRegister.fid
                    synchronized(installationRegistrar) {
                        installationRegistrar.installationId = fid
                    }
                }
                // REGISTER_ERROR becomes an InstallationException, while NOT_GENERATED and
                // ATTEMPT_MIGRATION become an IOException; every other status is a success.
                val exception: Exception
                if (installationAfterGenRegister.status === RegistrationStatus.REGISTER_ERROR) {
                    exception = InstallationException()
                } else {
                    val registrationStatus = installationAfterGenRegister.status
                    if (registrationStatus !== RegistrationStatus.NOT_GENERATED && registrationStatus !== RegistrationStatus.ATTEMPT_MIGRATION) {
                        installationRegistrar.notifySuccess(installationAfterGenRegister)
                        return
                    }
                    exception = IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.")
                }
                // Each failing outcome reaches this single notifyException call, once per run.
                installationRegistrar.notifyException(exception)
                return
            }

