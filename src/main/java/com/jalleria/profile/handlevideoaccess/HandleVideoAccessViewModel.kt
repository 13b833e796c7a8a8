package com.jalleria.profile.handlevideoaccess

import account2.SessionInfo
import androidx.lifecycle.ViewModel
import org.koin.core.context.GlobalContext

/** The access gate's model: the signed-in user (its account, if any) and the subscription page. */
class HandleVideoAccessViewModel : ViewModel() {
    val userRepository: SessionInfo = GlobalContext.get().get()
}
