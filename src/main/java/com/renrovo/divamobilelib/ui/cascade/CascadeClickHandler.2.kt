// Kind KIND_ITEM of CascadeClickHandler (the lambda group in CascadeClickHandler.kt): it casts to CascadeActions with
// a CascadeSection, which no file of the tree holds, and nothing in the build constructs this kind.
package com.renrovo.divamobilelib.ui.cascade
            KIND_ITEM -> (target as CascadeActions).onItemClick(payload as CascadeSection, v)

