/*
 * Each invoke call looks up a Vocabulary in the stored Koin scope, with no qualifier or
 * parameters.
 */
package app.di12

import org.koin.core.scope.Scope
import translation.model.Vocabulary

public class ServiceResolverThree(
  public val koin: Scope,
) : Function0<Vocabulary> {

  public override fun invoke(): Vocabulary =
      koin.get(Vocabulary::class, null, null)
}
