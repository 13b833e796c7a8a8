package content

import app.model4.ContentItem

/** A promo entry in a content list (a customentity with entityCode "promo"). */
class PromoModel : ContentItem
