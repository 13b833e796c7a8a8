package menuaction

/** Opens a link outside the flows. */
class OpenLinkAction(val link: String) : MenuAction()
