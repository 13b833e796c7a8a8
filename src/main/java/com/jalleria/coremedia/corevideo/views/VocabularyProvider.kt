package com.jalleria.coremedia.corevideo.views

import translation.model.Vocabulary

class VocabularyProvider(val scope: Ug.b_2): () -> Vocabulary {
  /**
   * Looks up the scope on every call; as a lazy initializer it runs once per view.
   */
  override fun invoke(): Vocabulary = scope.get(Vocabulary::class, null, null)
}
