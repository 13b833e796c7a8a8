package content

import app.model4.ContentItem

/** A document entry in a content list (type "document"). */
class DocumentModel : ContentItem
