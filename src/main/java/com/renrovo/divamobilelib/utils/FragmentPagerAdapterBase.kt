package com.renrovo.divamobilelib.utils

import androidx.fragment.app.FragmentPagerAdapter as E_2
import androidx.fragment.app.FragmentManager

abstract class FragmentPagerAdapterBase(fm: FragmentManager) : E_2(fm, 1)
