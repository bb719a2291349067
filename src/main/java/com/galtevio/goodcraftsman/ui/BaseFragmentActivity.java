package com.galtevio.goodcraftsman.ui;

/**
 * Base of the screens that host fragments. Their fragments are android.app ones, so
 * getFragmentManager of the plain Activity serves them and the title bar handling is shared.
 */
public class BaseFragmentActivity extends BaseActivity {
}
