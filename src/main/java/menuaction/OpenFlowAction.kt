package menuaction

import android.os.Bundle

/** Opens a flow: the navigation graph graphId in the main screen's flow container, with its start arguments. */
class OpenFlowAction(val graphId: Int, val startDestinationArgs: Bundle?) : MenuAction()
