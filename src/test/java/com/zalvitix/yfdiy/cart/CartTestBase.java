/*
 * Gives the cart tests one entry point: cartTab logs in as USER, starts the app, switches to the
 * cart tab and keeps that fragment's view in cart for the subclasses' lookups.
 */
package com.zalvitix.yfdiy.cart;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.activity.MainActivity;
import com.zalvitix.yfdiy.activity.ShoppingFragment;

/** Opens the cart tab of a fresh start as the seed user. */
abstract class CartTestBase extends JobTestBase {
    static final String USER = "13800138000";
    View cart;

    View cartTab() {
        loginAs(USER);
        MainActivity main = startApp();
        main.tab3_click(null);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // When no ShoppingFragment is found, cart keeps its earlier value, which is null in a
            // fresh test instance.
            if (f instanceof ShoppingFragment) cart = f.getView();
        }
        return cart;
    }
}
