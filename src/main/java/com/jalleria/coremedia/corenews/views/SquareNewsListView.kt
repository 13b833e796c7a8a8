/*
 * A NewsListView subclass that passes both constructors on to its parent, with the two-argument
 * form using DEFAULT_FLAG, and overrides getLayoutId with a raw resource number.
 */
package com.jalleria.coremedia.corenews.views

import android.content.Context
import android.util.AttributeSet

class SquareNewsListView : NewsListView {

    //this constructor is requested by the view inflater
    constructor(context: Context, attrs: AttributeSet?) : this(
            context, attrs, NewsListView.DEFAULT_FLAG) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    override fun getLayoutId(): Int = 2131624019

}
