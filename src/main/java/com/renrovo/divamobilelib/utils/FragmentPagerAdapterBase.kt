/*
 * Base for fragment pager adapters that fixes the behaviour argument passed to
 * FragmentPagerAdapter.
 */
package com.renrovo.divamobilelib.utils

import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentManager

abstract class FragmentPagerAdapterBase(fm: FragmentManager) : FragmentPagerAdapter(fm, 1)
