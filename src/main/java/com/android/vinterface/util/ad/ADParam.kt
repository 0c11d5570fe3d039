package com.android.vinterface.util.ad

import ads.base.core.AdRequest

/** An ad request as the plug-in adapter (FakeAdapter) sees it. */
class ADParam(val ADParams: AdRequest)
