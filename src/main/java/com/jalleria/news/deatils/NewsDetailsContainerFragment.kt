/*
 * Loads one news item through a StoryLoader view model and shows it by swapping a child fragment
 * into R.id.container. BaseContentFragment drives the flow: createDataViewModel supplies the
 * loader, createContentView supplies the refreshable container, and showData receives each loaded
 * item. showData builds StoryFragment or NewsDetailsFragment from the item, passes the item
 * through a bundle writer, and replaces whatever child was there before.
 */
package com.jalleria.news.deatils

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.databinding2.ContainerViewBinding
import app.category.NewsItem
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
import com.jalleria.R

class NewsDetailsContainerFragment : BaseContentFragment<NewsItem?, ContainerViewBinding>() {
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ContainerViewBinding {
        return ContainerViewBinding.inflate(inflater, container)
    }

    override fun createDataViewModel(): BaseViewModel<NewsItem?> {
        return ViewModelProvider(this, NewsDetailsViewModelFactory(this))[StoryLoader::class.java]
    }

    /**
     * The cast holds because createDataViewModel always returns a StoryLoader.
     */
    override val dataViewModel: StoryLoader
        get() = super.dataViewModel as StoryLoader

    override fun createContentView(context: Context): ContentStateHost {
        return BindingRefreshContainer(context, FrameSwitchBinding.inflate(LayoutInflater.from(context)))
    }

    override fun showData(data: NewsItem?) {
        // A null item returns early and leaves any child fragment already shown in place.
        val item = (data as NewsItem?) ?: return
        // Only a StoryEntity whose entityCode is exactly "visualstory" gets StoryFragment; any
        // other item, including a non-StoryEntity NewsItem, falls through to NewsDetailsFragment.
        val fragment: BaseBindingFragment<*> = if ((item as? StoryEntity)?.entityCode == "visualstory") {
            StoryFragment().apply { arguments = Bundle().apply(StoryArgsBundler(item)) }
        } else {
            NewsDetailsFragment().apply { arguments = Bundle().apply(StoryArgumentsWriter(item)) }
        }
        // replace with no back stack entry means each new item swaps out the previous child
        // instead of stacking on top of it.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.container, fragment, null)
            commit()
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
