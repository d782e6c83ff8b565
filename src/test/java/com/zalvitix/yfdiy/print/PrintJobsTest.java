/*
 * Drives photo printing against the test server's print goods. It covers the print tab's banner,
 * categories and notice, the size screen's spec grids and price, and picking album photos for
 * PR01-6G. It then follows the print editor's counts, crop and deletion, saving to print works and
 * uploading to the cart. Helpers build adapter rows or banner pages on demand and click them, and
 * each step is followed through the next started activity. Native graphics mode gives real bitmap
 * decoding and compression, which the photo copies, thumbnails and crop rely on.
 */
package com.zalvitix.yfdiy.print;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.MainActivity;
import com.zalvitix.yfdiy.activity.PhotoPrintActivity;
import com.zalvitix.yfdiy.activity.PhotosSeeActivity;
import com.zalvitix.yfdiy.activity.PrintPhotoEditorsActivity;
import com.zalvitix.yfdiy.activity.PrintWorksActivity;
import com.zalvitix.yfdiy.activity.WebViewActivity;
import com.zalvitix.yfdiy.album.AlbumDetailsActivity;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.crop.CropImageView;
import com.zalvitix.yfdiy.entry.PrintGoods;
import com.zalvitix.yfdiy.util.ProjectUtils;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo print jobs: print tab, print size, photos, editor, print works and the cart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintJobsTest extends JobTestBase {

    /**
     * The row view is built from the adapter rather than found on screen, so this works on lists
     * that were never laid out; the position doubles as the item id.
     */
    static void clickItem(AdapterView<?> v, int pos) {
        v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos);
    }

    void clickPage(View banner, int pos) {
        // The banner's first child is its ViewPager; instantiateItem creates the page for that
        // position, so it can be clicked even when it is not showing.
        ViewPager p = (ViewPager) ((ConvenientBanner) banner).getChildAt(0);
        ((View) p.getAdapter().instantiateItem(p, pos)).performClick();
        settle();
    }

    /** The view with this id in the shown tab of the main screen. */
    static <T extends View> T inTab(MainActivity main, int id) {
        // Hidden fragments are skipped because the home and print tabs both hold a
        // convenientBanner. The first visible fragment that contains the id wins, and if none does
        // the test fails.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no view " + id);
    }

    /** The program's main screen → the print tab. */
    MainActivity printTab() {
        MainActivity main = startApp();
        // Clears activities started during launch, so later peeks see only those started by the
        // test's own clicks.
        shadowOf(app).clearNextStartedActivities();
        ((View) main.findViewById(R.id.main_tv2).getParent()).performClick();
        settle();
        return main;
    }

    /** The print goods of the album the app just opened for printing. */
    String startedGoods() {
        // peek leaves the intent queued, so the caller can still open it with nextActivity.
        Intent i = shadowOf(app).peekNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("PhotoPrint", i.getStringExtra("OpenType"));
        return ((PrintGoods.ChildGoods) i.getSerializableExtra("PrintChildGoods")).getGoods_sn();
    }

    @Test
    public void printTabBannerCategoryAndNotice() {
        MainActivity main = printTab();
        clickPage(inTab(main, R.id.convenientBanner), 0);
        // Page 0 of the print tab's banner leads to the album for PR01-6G.
        assertEquals("PR01-6G", startedGoods());
        shadowOf(app).clearNextStartedActivities();
        AdapterView<?> cats = inTab(main, R.id.ListView2);
        // There are two categories; the second opens the size screen with type big and 10寸 as its
        // first size.
        assertEquals(2, cats.getAdapter().getCount());
        clickItem(cats, 1);
        PhotoPrintActivity print = nextActivity();
        assertEquals("big", print.getIntent().getStringExtra("type"));
        assertEquals("10寸", ((TextView) ((AdapterView<?>) print.findViewById(R.id.gridview1)).getAdapter()
                .getView(0, null, null).findViewById(R.id.name)).getText().toString());
        inTab(main, R.id.iv_notice).performClick();
        WebViewActivity notice = nextActivity();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("打印须知"));
    }

    /** Print tab → the first category (照片冲印) → its print size screen. */
    PhotoPrintActivity printSizes() {
        clickItem(inTab(printTab(), R.id.ListView2), 0);
        return nextActivity();
    }

    static void pick(PhotoPrintActivity a, int... grids) {
        // Position i of grids picks in the i-th spec grid, and a negative value leaves that grid
        // alone: pick(a, -1, 1, 0, 0) skips the size grid and picks items 1, 0 and 0 in the other
        // three.
        int[] ids = {R.id.gridview1, R.id.gridview2, R.id.gridview3, R.id.gridview4};
        for (int i = 0; i < grids.length; i++) {
            if (grids[i] >= 0) clickItem(a.findViewById(ids[i]), grids[i]);
        }
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void chooseSizeOpensAlbum() {
        PhotoPrintActivity a = printSizes();
        assertEquals("尺寸", text(a, R.id.tv1));
        // Size 1 with the first option in each other grid costs ¥1.20 per print and maps to
        // PR01-6G.
        pick(a, 1, 0, 0, 0);
        assertEquals("¥1.20/张", text(a, R.id.price));
        click(a, R.id.tv_start_print);
        assertEquals("PR01-6G", startedGoods());
    }

    @Test
    public void specFiltersNarrowAndPrice() {
        PhotoPrintActivity a = printSizes();
        pick(a, -1, 1, 0, 0);
        // With no size chosen, the price is ¥0.00 and starting a print opens nothing.
        assertEquals("¥0.00/张", text(a, R.id.price));
        click(a, R.id.tv_start_print);
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        pick(a, 1);
        // Size 1 with these other specs has no stock, so only a toast follows; size 0 is accepted
        // at ¥1.00 and maps to PR01-5R.
        assertEquals("该库存为0！", ShadowToast.getTextOfLatestToast());
        pick(a, 0);
        assertEquals("¥1.00/张", text(a, R.id.price));
        click(a, R.id.tv_start_print);
        assertEquals("PR01-5R", startedGoods());
    }

    @Test
    public void homeBannerGoodsLinkOpensAlbum() {
        MainActivity main = startApp();
        shadowOf(app).clearNextStartedActivities();
        clickPage(inTab(main, R.id.convenientBanner), 1);
        assertEquals("PR01-6G", startedGoods());
        // The home banner's second page opens the same goods as a small print.
        assertEquals("small", shadowOf(app).peekNextStartedActivity().getStringExtra("PrintType"));
    }

    /**
     * Set by photos6G, so later steps can look into the main screen's tabs.
     */
    MainActivity main;

    /** Home banner "#PR01-6G" (min 360x240) → the album list → the first folder's photos. */
    AlbumDetailsActivity photos6G() {
        main = startApp();
        shadowOf(app).clearNextStartedActivities();
        clickPage(inTab(main, R.id.convenientBanner), 1);
        AlbumListActivity list = nextActivity();
        AdapterView<?> folders = list.findViewById(R.id.listview);
        // The folder list and the day list are filled later, so each wait ends once its adapter is
        // set.
        settleUntil(() -> folders.getAdapter() != null);
        clickItem(folders, 0);
        AlbumDetailsActivity a = nextActivity();
        settleUntil(() -> ((AdapterView<?>) a.findViewById(R.id.listview)).getAdapter() != null);
        return a;
    }

    /** The device's storage has 390 MB free (the album's next step needs 100 MB). */
    static void freeStorage() {
        // All three counts are 100000 blocks; at ShadowStatFs's 4096-byte block size that is
        // 409,600,000 bytes, about 390 MiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** The photo grid of the first day in the album screen. */
    static AdapterView<?> dayGrid(AlbumDetailsActivity a) {
        AdapterView<?> days = a.findViewById(R.id.listview);
        // Position 1 of the day list, not position 0, holds the first day's grid.
        return days.getAdapter().getView(1, null, days).findViewById(R.id.gridview);
    }

    @Test
    public void pickPhotosCompressesAndOpensEditor() {
        freeStorage();
        String big = addPhoto("Camera", 800, 600, 1000);
        addPhoto("Camera", 200, 150, 1001);
        AlbumDetailsActivity a = photos6G();
        AdapterView<?> grid = dayGrid(a);
        // 800x600 meets the 360x240 minimum, so its warning is hidden; 200x150 falls short and
        // shows it.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.tip).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.tip).getVisibility());
        clickItem(grid, 0);
        assertEquals("(已选1)", text(a, R.id.num));
        click(a, R.id.ll_next);
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        PrintPhotoEditorsActivity e = nextActivity();
        assertEquals("1/1", text(e, R.id.number));
        // Going on to the editor writes a compressed copy and a thumbnail at paths derived from
        // the original photo.
        assertTrue(new File(ProjectUtils.getNewFilePath(big)).isFile());
        assertTrue(new File(ProjectUtils.getThumbnailPath(big)).isFile());
    }

    /** Photos of these sizes picked for PR01-6G and sent on to the print editor. */
    PrintPhotoEditorsActivity editor(int... wh) {
        freeStorage();
        // wh holds width and height pairs, and i steps by two, so the photos get 1000, 1002 and so
        // on as their last argument; the first wh.length / 2 cells of the day grid are then
        // selected.
        for (int i = 0; i < wh.length; i += 2) addPhoto("Camera", wh[i], wh[i + 1], 1000 + i);
        AlbumDetailsActivity a = photos6G();
        for (int i = 0; i < wh.length / 2; i++) clickItem(dayGrid(a), i);
        click(a, R.id.ll_next);
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextActivity();
    }

    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The saved local print cart: its photos, as stored under localShoppingCart. */
    JsonArray savedPhotos() {
        // Each cart item keeps its photos in localPhotoList; these are flattened into one array,
        // which is empty when nothing is saved.
        JsonArray items = JsonParser.parseString(new SharedPreferencesUtil(app).getString("localShoppingCart", "[]")).getAsJsonArray();
        JsonArray photos = new JsonArray();
        for (JsonElement it : items) photos.addAll(it.getAsJsonObject().getAsJsonArray("localPhotoList"));
        return photos;
    }

    @Test
    public void editPrintsAndAddToPrintWorks() {
        loginAs("13800138000");
        PrintPhotoEditorsActivity e = editor(800, 600, 600, 800);
        assertEquals("1/2", text(e, R.id.number));
        // one_add raises the first photo's count from 1 to 2.
        click(e, R.id.one_add);
        click(e, R.id.ll_crop);
        CropImageView crop = e.findViewById(R.id.CropImageView);
        // The crop view fills its coordinates later; the extra sleep and settle let that pending
        // work finish before the next click.
        settleUntil(() -> !crop.getCropCoordinates().isEmpty());
        sleep(400);
        settle();
        // Unchecking turns automatic colour off, which is saved below as autoColor false.
        click(e, R.id.checkbox);
        click(e, R.id.after);
        click(e, R.id.delete);
        // Deleting the second photo takes the dialog's sure button, which leaves 1/1.
        dialogView(R.id.sure).performClick();
        settle();
        assertEquals("1/1", text(e, R.id.number));
        click(e, R.id.addGoodCar);
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("已保存至：我的--冲印作品", ShadowToast.getTextOfLatestToast());
        PrintWorksActivity works = nextActivity();
        assertEquals(1, ((AdapterView<?>) works.findViewById(R.id.listView)).getAdapter().getCount());
        JsonArray photos = savedPhotos();
        assertEquals(1, photos.size());
        JsonObject p = photos.get(0).getAsJsonObject();
        assertEquals(2, p.get("count").getAsInt());
        assertEquals(false, p.get("autoColor").getAsBoolean());
        // cutPosition is comma-separated; its third value 400 and fourth value 266.67 keep a 3:2
        // ratio, since 400 × 2/3 ≈ 266.67.
        String[] cut = p.get("cutPosition").getAsString().split(",");
        assertEquals("0.0", cut[0]);
        assertEquals("400.0", cut[2]);
        assertEquals(266.67, Double.parseDouble(cut[3]), 0.01);
    }

    @Test
    public void countsAndMinimumPixels() {
        loginAs("13800138000");
        PrintPhotoEditorsActivity e = editor(800, 600, 300, 200);
        assertEquals(View.GONE, e.findViewById(R.id.ll_pixel_tip).getVisibility());
        click(e, R.id.one_reduce);
        // Reducing from the starting count of 1 leaves it at 1.
        assertEquals("1", text(e, R.id.oneNum));
        click(e, R.id.alldeal);
        dialogView(R.id.tv2).performClick();
        // The dialog's tv2 leads to a number field; 0 is rejected with a toast, while 3 is
        // applied, as the second photo's count then shows.
        EditText num = (EditText) dialogView(R.id.et_num);
        num.setText("0");
        dialogView(R.id.tv_sure).performClick();
        assertEquals("请输入数量!", ShadowToast.getTextOfLatestToast());
        num.setText("3");
        dialogView(R.id.tv_sure).performClick();
        click(e, R.id.after);
        assertEquals("3", text(e, R.id.oneNum));
        // 300x200 is below the 360x240 minimum, so the pixel tip shows for the second photo.
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_pixel_tip).getVisibility());
        click(e, R.id.addGoodCar);
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        PrintWorksActivity works = nextActivity();
        // Two photos at three prints each make 6.
        assertTrue(texts(works.getWindow().getDecorView()).contains("6张"));
    }

    @Test
    public void printWorksUploadToCart() {
        loginAs("13800138000");
        click(editor(800, 600), R.id.addGoodCar);
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        PrintWorksActivity works = nextActivity();
        AdapterView<?> list = works.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.change).performClick();
        // getNextStartedActivity consumes this intent, so the following nextActivity returns the
        // photo viewer rather than this screen.
        assertEquals("Mine", shadowOf(app).getNextStartedActivity().getStringExtra("type"));
        row.findViewById(R.id.albumImage).performClick();
        PhotosSeeActivity see = nextActivity();
        assertTrue(texts(see.getWindow().getDecorView()).contains("1张"));
        click(works, R.id.tv_upload_image);
        // The upload ends with a toast, so the wait is on that text.
        settleUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject line = server.cart("13800138000").getAsJsonArray("cart_list").get(0).getAsJsonObject();
        assertEquals("PRINT", line.get("goodClass").getAsString());
        JsonObject print = server.project(line.get("projectUid").getAsString()).getAsJsonArray("printList").get(0).getAsJsonObject();
        assertEquals("PR01-6G", print.get("childGoodsSn").getAsString());
        // The server receives cutPosition as "+0,0,400,400" and stores the file under prj/<project
        // uid>/, together with a copy whose name ends in _m.jpg.
        assertEquals("+0,0,400,400", print.get("cutPosition").getAsString());
        String stored = "prj/" + line.get("projectUid").getAsString() + "/" + print.get("filename").getAsString();
        assertTrue(new File(server.filesDir(), stored).isFile());
        assertTrue(new File(server.filesDir(), stored.replace(".jpg", "_m.jpg")).isFile());
        settle();
        // After the upload, the shown tab's gridview2 lists one cart line.
        assertEquals(1, ((AdapterView<?>) inTab(main, R.id.gridview2)).getAdapter().getCount());
        ((View) main.findViewById(R.id.main_tv4).getParent()).performClick();
        settle();
        // From the mine tab, ll_print reopens print works.
        inTab(main, R.id.ll_print).performClick();
        PrintWorksActivity mine = nextActivity();
        AdapterView<?> mineList = mine.findViewById(R.id.listView);
        mineList.getAdapter().getView(0, null, mineList).findViewById(R.id.cancel).performClick();
        dialogView(R.id.tv_sure).performClick();
        // Cancelling the only work and confirming leaves the list empty, so tipText shows.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tipText).getVisibility());
    }
}
