/*
 * A ViewPager with a package-visible field for the page view in use. Both constructors only pass
 * through to ViewPager; the second is the one used when inflating from XML.
 */
package com.mivorio.dev680484.app696183;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    /**
     * The page view in use; cleared when another page is selected.
     */
    View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
