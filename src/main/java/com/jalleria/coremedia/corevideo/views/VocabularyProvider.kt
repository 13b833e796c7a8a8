/*
 * Fetches a Vocabulary from a Koin scope on each call, so it can act as a lazy initializer.
 */
package com.jalleria.coremedia.corevideo.views

import translation.model.Vocabulary
import org.koin.core.scope.Scope

class VocabularyProvider(val scope: Scope): () -> Vocabulary {
  override fun invoke(): Vocabulary = scope.get(Vocabulary::class, null, null)
}
