package app.model4

/** An item of the content API's lists: a story, video, album or promo model. */
interface ContentItem
