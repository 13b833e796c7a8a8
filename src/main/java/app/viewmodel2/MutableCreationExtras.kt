/*
 * Builds extras by copying every entry of the given extras, default Empty.
 */
package app.viewmodel2

class MutableCreationExtras : CreationExtras {

  constructor() : this(CreationExtras.Empty)

  constructor(initialExtras: CreationExtras) : super() {
    extras.putAll(initialExtras.extras)
  }
}
