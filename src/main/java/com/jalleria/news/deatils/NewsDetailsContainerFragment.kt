package com.jalleria.news.deatils

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBinding
import bindings.ContainerViewBinding
import app.category.NewsItem
import com.google.android.gms.internal.pal.Y_2
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import app.sections.state.BindingRefreshContainer
import contentstate.ContentStateHost
import app.ui.fragments.BaseBindingFragment
import app.ui.fragments.BaseContentFragment
import app.databinding2.FrameSwitchBinding
import app.newsdetails.NewsDetailsFragment
import app.newsdetails.NewsDetailsViewModelFactory
import app.newsdetails.StoryArgsBundler
import app.newsdetails.StoryArgumentsWriter
import app.newsdetails.StoryFragment
import app.newsdetails.StoryLoader
import app.home.base.BaseViewModel

class NewsDetailsContainerFragment : BaseContentFragment() {
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return ContainerViewBinding.inflate(inflater, container, false)
    }

    override fun createDataViewModel(): BaseViewModel<NewsItem> {
        return ViewModelProviders.of(this, NewsDetailsViewModelFactory(this))[StoryLoader::class.java]
    }

    override fun getDataViewModel(): StoryLoader {
        // Relies on createDataViewModel requesting StoryLoader; any other type makes this cast
        // throw ClassCastException.
        return super.getDataViewModel() as StoryLoader
    }

    override fun createContentView(context: Context): ContentStateHost<*> {
        return BindingRefreshContainer(context, FrameSwitchBinding.inflate(LayoutInflater.from(context)))
    }

    override fun showContent(data: Any?) {
        // Null data shows nothing; non-null data that is not a NewsItem throws ClassCastException
        // here.
        val item = (data as NewsItem?) ?: return
        // Only a StoryEntity whose entityCode is exactly "visualstory" gets StoryFragment; every
        // other item, including ones that are not StoryEntity, gets NewsDetailsFragment.
        val fragment: BaseBindingFragment<*> = if ((item as? StoryEntity)?.entityCode == "visualstory") {
            StoryFragment().apply { Y_2.n(this, StoryArgsBundler(item)) }
        } else {
            NewsDetailsFragment().apply { Y_2.n(this, StoryArgumentsWriter(item)) }
        }
        childFragmentManager.beginTransaction().apply {
            replace(R.id.container, fragment, null)
            commit()
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
