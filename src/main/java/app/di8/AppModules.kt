/*
 * Registers a Koin module that creates a new ShareViewModel on each injection.
 */
package app.di8

import org.koin.dsl.module

import app.share.ShareViewModel

val appModule = module {
    factory { ShareViewModel() }
}
