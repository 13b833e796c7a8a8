/*
 * Function object that fetches an AccountService from the held Koin scope on every call.
 */
package app.match.detail

import app.navigation3.AccountService
import org.koin.core.scope.Scope

class AccountServiceProvider(private val scope: Scope) : () -> AccountService {
    override fun invoke() = scope.get<AccountService>()
}
