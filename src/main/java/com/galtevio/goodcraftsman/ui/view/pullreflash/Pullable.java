/*
 * Reports whether a list or grid can currently be pulled down or up.
 */
package com.galtevio.goodcraftsman.ui.view.pullreflash;

/**
 * 判断listview/gridview是否可拉或可下拉
 */
public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
