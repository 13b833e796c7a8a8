/*
 * Each call asks the held Koin scope for a Vocabulary, passing no qualifier or parameters.
 */
package app.di12

import org.koin.core.scope.Scope
import translation.model.Vocabulary

public class ServiceResolverFive(
  public val koin: Scope,
) : Function0<Vocabulary> {

  public override fun invoke(): Vocabulary =
      koin.get(Vocabulary::class, null, null)
}
