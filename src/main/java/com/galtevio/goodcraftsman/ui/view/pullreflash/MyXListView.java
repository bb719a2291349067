package com.galtevio.goodcraftsman.ui.view.pullreflash;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull to refresh / load more list of the business and recommendation screens; it behaves
 * as XListView, whose IXListViewListener it shares.
 */
public class MyXListView extends XListView {

    /**
     * Only the inflation constructor is declared; all behaviour is XListView's.
     */
    public MyXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
