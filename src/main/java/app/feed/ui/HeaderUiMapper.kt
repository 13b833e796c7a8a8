/*
 * Only holds the Vocabulary it is built with; it declares no methods.
 */
package app.feed.ui

import translation.model.Vocabulary

class HeaderUiMapper(val vocabulary: Vocabulary) {

}
