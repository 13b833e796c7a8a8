// Branches of CascadeClickHandler (the lambda group in CascadeClickHandler.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into CascadeClickHandler.kt when its class does.
package com.renrovo.divamobilelib.ui.cascade
            KIND_ITEM -> (target as CascadeActions).onItemClick(payload as CascadeSection, v)

