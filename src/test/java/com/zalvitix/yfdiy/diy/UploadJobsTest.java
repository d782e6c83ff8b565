/*
 * Checks the upload that buying starts. From a book's preview, the photos go to OSS, the project
 * and its xml reach the server, and a cart line is added; on retry, only a photo that failed is
 * sent again. From my works, several selected postcards upload in one buy, and a project already
 * ordered or locked still goes into the cart. cart() reads the server's cart for USER as
 * uid-times-count strings that assertions compare directly.
 */
package com.zalvitix.yfdiy.diy;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.DiyWorksActivity;
import com.zalvitix.yfdiy.activity.GlobalPreviewActivity;
import com.zalvitix.yfdiy.activity.MainActivity;
import com.zalvitix.yfdiy.diyEntry.LocalProjectDao;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A project uploaded to the stand-in and put in the cart: from its preview, and from my works for several at once. */
public class UploadJobsTest extends DiyFlowBase {

    /**
     * The local uid comes from the ProjectInfoEntry the preview was started with; LocalProjectDao
     * maps it to the server uid.
     */
    private static String uid(GlobalPreviewActivity preview) {
        return ((ProjectInfoEntry) preview.getIntent().getSerializableExtra("ProjectInfoEntry")).getProjectUid();
    }

    /** buy, then save anyway in the photo check dialog (the book has empty pages). */
    private void buy(GlobalPreviewActivity preview) {
        click(preview, R.id.bt_buy);
        Dialog check = ShadowDialog.getLatestDialog();
        ((CheckBox) check.findViewById(R.id.checkbox)).setChecked(true);
        check.findViewById(R.id.tv_sure).performClick();
        settle();
    }

    /** The server uids of the projects in the user's cart, a line each, with its number. */
    private List<String> cart() {
        List<String> out = new ArrayList<>();
        for (JsonElement l : server.cart(USER).getAsJsonArray("cart_list")) {
            // Each line becomes its projectUid, then x, then its num, so one copy ends in x1.
            out.add(l.getAsJsonObject().get("projectUid").getAsString() + "x" + l.getAsJsonObject().get("num").getAsInt());
        }
        return out;
    }

    @Test
    public void buyUploadsProjectAndPutsItInCart() {
        addPhoto("Camera", 1600, 1200, 1700000000L);
        addPhoto("Camera", 1600, 1200, 1700000001L);
        GlobalPreviewActivity preview = makeBook(2);
        buy(preview);
        // The preview finishes once the upload and cart step are done.
        settleUntil(preview::isFinishing);
        String serverUid = new LocalProjectDao(app).get(uid(preview)).getServerUid();
        JsonObject prj = server.project(serverUid);
        // One OSS upload for each photo of the two-photo book.
        assertEquals(2, server.ossUploads());
        assertEquals(2, prj.getAsJsonArray("photos").size());
        String name = prj.getAsJsonArray("photos").get(0).getAsJsonObject().get("file_name").getAsString();
        assertTrue(prj.get("xml").getAsString().contains("oss://" + name));
        // The cover can arrive after the project, so it is waited for separately.
        settleUntil(() -> prj.has("cover"));
        assertTrue(prj.has("cover"));
        assertEquals("[" + serverUid + "x1]", cart().toString());
        assertTrue(texts(main.getWindow().getDecorView()).contains("《清新》")); // the cart tab
    }

    @Test
    public void retrySendsOnlyThePhotosTheServerLacks() {
        addPhoto("Camera", 1600, 1200, 1700000000L);
        addPhoto("Camera", 1600, 1200, 1700000001L);
        GlobalPreviewActivity preview = makeBook(2);
        // Upload number 2 is refused.
        server.refuseOss(2); // the second photo's upload fails
        buy(preview);
        // Waits for the error dialog that carries code 404.
        settleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("错误码：404"));
        // Both photos were tried, but only one was stored.
        assertEquals(2, server.ossUploads());
        JsonObject prj = server.project(new LocalProjectDao(app).get(uid(preview)).getServerUid());
        assertEquals(1, prj.getAsJsonArray("photos").size());
        buy(preview);
        settleUntil(preview::isFinishing);
        // The retry adds one upload, 3 in all, because only the refused photo is sent again.
        assertEquals(3, server.ossUploads());
        assertEquals(2, prj.getAsJsonArray("photos").size());
        // Two buys of one project still leave a single cart line.
        assertEquals(1, cart().size());
    }

    /** Makes a postcard (no photos to pick) and leaves its preview: kept in my works; returns its uid. */
    private String makeCard() {
        // hot(1) is the postcard, and tv_sure makes it without picking photos.
        click(hot(1), R.id.tv_sure);
        GlobalPreviewActivity preview = shown(nextActivity());
        click(preview, R.id.back);
        // Leaving the preview keeps the card in my works.
        return uid(preview);
    }

    /** Mine tab → my DIY works. */
    private DiyWorksActivity works() {
        // Clears finished screens before the main screen is started again.
        destroyFinished();
        main = startApp();
        main.tab4_click(null);
        settle();
        main.findViewById(R.id.ll_diy).performClick();
        return nextActivity();
    }

    /** buy the selected works; waits until the cart holds the lines expected. */
    private void buy(DiyWorksActivity works, String... lines) {
        click(works, R.id.tv_buy);
        // Waits for the cart to match; if the wait ends first, the assertion reports the
        // difference.
        settleUntil(() -> cart().toString().equals(Arrays.toString(lines)));
        assertEquals(Arrays.toString(lines), cart().toString());
    }

    @Test
    public void worksBuyUploadsEachSelectedProjectIntoCart() {
        // Two cards, with b made after a.
        String a = makeCard(), b = makeCard();
        DiyWorksActivity works = works();
        works.findViewById(R.id.rl_buy).findViewById(R.id.checkStatus).performClick(); // select all
        click(works, R.id.tv_buy);
        // Waits until both uploads are in the cart.
        settleUntil(() -> cart().size() == 2);
        LocalProjectDao dao = new LocalProjectDao(app);
        // The cart lists b before a, one copy each.
        assertEquals(Arrays.asList(dao.get(b).getServerUid() + "x1", dao.get(a).getServerUid() + "x1"), cart());
        assertTrue(server.project(dao.get(a).getServerUid()).has("xml"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains("加入购物车成功！"));
        // tv_close goes to the cart tab.
        done.findViewById(R.id.tv_close).performClick(); // 去购物车
        settle();
        // Both postcards show in the cart under their style name.
        assertEquals(2, Collections.frequency(texts(main.getWindow().getDecorView()), "《明信片》")); // the cart tab
    }

    @Test
    public void orderedOrSubmittedProjectCountsAsSaved() {
        String uid = makeCard();
        DiyWorksActivity works = works();
        ListView list = works.findViewById(R.id.xListView);
        // Selects only the first work in the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkStatus).performClick();
        works.findViewById(R.id.tv_buy).performClick();
        settleUntil(() -> cart().size() == 1);
        String serverUid = new LocalProjectDao(app).get(uid).getServerUid();
        assertEquals("[" + serverUid + "x1]", cart().toString());
        server.payCart(USER); // ordered: the stand-in answers saveDiyProject with -1103
        // After payment, buying again puts the same server uid in the cart rather than a new
        // project.
        buy(works, serverUid + "x1");
        server.project(serverUid).addProperty("locked", true); // submitted for production: -1102
        // Once locked, the project still goes into the cart again, raising its line to 2 copies.
        buy(works, serverUid + "x2");
    }
}
