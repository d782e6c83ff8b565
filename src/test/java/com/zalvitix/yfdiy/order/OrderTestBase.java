package com.zalvitix.yfdiy.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.MainActivity;

/** The seed user's mine tab of a fresh start, its order lists and their rows. */
abstract class OrderTestBase extends JobTestBase {
    static final String USER = "13800138000";
    MainActivity main;

    /** Opens this entry of the mine tab (logging the seed user in first). */
    <T extends Activity> T fromMine(int entry) {
        if (main == null) {
            loginAs(USER);
            main = startApp();
            ((View) main.findViewById(R.id.main_iv4).getParent()).performClick();
            settle();
        }
        click(main, entry);
        return nextActivity();
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.test_list_view);
    }

    /** Row i of an order list, as the list shows it. */
    static View row(Activity a, int i) {
        ListView lv = list(a);
        View v = lv.getAdapter().getView(i, null, lv);
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, 480, v.getMeasuredHeight());
        return v;
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }

    void clickIn(View v, int id) {
        v.findViewById(id).performClick();
        settle();
    }
}
