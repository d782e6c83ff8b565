/*
 * Drives the photo-book page editor end to end. Each test builds a two-photo book, opens page 1
 * from the preview, and edits its layers through simulated touches, dialogs and picker screens. It
 * then checks the project.xml the editor saved and, in several tests, the layers the preview draws
 * afterwards. openPage must run first, since it sets the preview that uid, savedXml and
 * backToPreview read. tap wraps touch and then clicks dialog entries, pick and album drive the
 * screens that the menu or a dialog starts, and xml queries the saved file by XPath after each
 * step.
 */
package com.zalvitix.yfdiy.diy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.DiyActivity;
import com.zalvitix.yfdiy.activity.DiyPhotoEditorActivity;
import com.zalvitix.yfdiy.activity.GlobalPreviewActivity;
import com.zalvitix.yfdiy.activity.TextEditorActivity;
import com.zalvitix.yfdiy.album.AlbumDetailsActivity;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.album.Bimp;
import com.zalvitix.yfdiy.crop.CropImageView;
import com.zalvitix.yfdiy.diyEntry.LocalProjectDao;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.model.node.BackgroundLayer;
import com.zalvitix.yfdiy.model.node.DecorateLayer;
import com.zalvitix.yfdiy.model.node.Image;
import com.zalvitix.yfdiy.util.ProjectUtils;
import com.zalvitix.yfdiy.util.StreamUtils;
import com.zalvitix.yfdiy.view.TouchImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.xpath.XPathFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing one page of a photo book in DiyActivity, opened from the project's preview. */
public class PageEditJobsTest extends DiyFlowBase {
    /**
     * Set by openPage and read through uid by xml, savedXml and backToPreview, so every test calls
     * openPage before any of these.
     */
    private GlobalPreviewActivity preview;

    /** Makes the photo book with 2 of the device's 3 photos (on the cover and page 1) and opens page 1 from the preview in the editor. */
    private DiyActivity openPage() {
        // Three photos of one size, with timestamps one apart, which is one more than makeBook(2)
        // places.
        for (int i = 0; i < 3; i++) addPhoto("Camera", 1600, 1200, 1700000000L + i);
        preview = makeBook(2);
        ListView list = preview.findViewById(R.id.ListView);
        // Row 1 of the preview list is the row of pages 1 and 2; its ll_1 group is searched for
        // page 1's view.
        ViewGroup pages = list.getAdapter().getView(1, null, list).findViewById(R.id.ll_1);
        // The loop has no body: its condition walks ll_1's children, and because &&
        // short-circuits, only a TouchImageView is clicked. It stops at the first one whose click
        // a listener handled.
        for (int i = 0; !(pages.getChildAt(i) instanceof TouchImageView && pages.getChildAt(i).performClick()); i++) ;
        // That click starts the editor, which nextActivity brings up.
        return nextActivity();
    }

    /** Taps just inside the top-left corner of the nth page layer of a type (photo_layer, img_text, ...), or drags it by dx,dy. */
    private void touch(String type, int nth, float dx, float dy) {
        // Every page view in the Workspace is searched in order, so nth counts across pages as
        // well as within one.
        for (TouchImageView v : Workspace.getInstance().getTouchImageViewArr()) {
            for (TouchImageItem item : v.itemlist) {
                // nth drops only on layers of the asked type, since && skips nth-- when the type
                // differs; with nth 1, the second decorate_layer found is the one touched.
                if (type.equals(item.getTouchImageItemParams().getType()) && nth-- == 0) {
                    // The first two constants are used as the layer's top-left x and y; adding 3
                    // puts the touch just inside it.
                    float[] c = item.getTouchImageItemParams().getConstant();
                    long t = SystemClock.uptimeMillis();
                    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0] + 3, c[1] + 3, 0));
                    // With dx 0 no MOVE is sent, so DOWN and UP at one point make a tap. Otherwise
                    // DOWN, MOVE and UP over 50 ms make a drag; -20,10 ends 20 px left of and 10
                    // px below the start.
                    if (dx != 0) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, c[0] + 3 + dx, c[1] + 3 + dy, 0));
                    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c[0] + 3 + dx, c[1] + 3 + dy, 0));
                    // Lets the editor's posted work, such as the dialog a tap opens, run before
                    // the caller goes on.
                    settle();
                    return;
                }
            }
        }
        // Reached when fewer than nth+1 layers of that type exist on any page.
        throw new AssertionError("no " + type);
    }

    /** Taps a layer and then the entries of the dialogs that follow. */
    private void tap(String type, int nth, int... entries) {
        touch(type, nth, 0, 0);
        for (int id : entries) {
            // Each id is looked up in the dialog shown latest, so entries are given in the order
            // their dialogs appear, e.g. ll_add_photo then bt_gallery.
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            settle();
        }
    }

    /** Opens the RayMenu and clicks its entry i (0 decoration, 1 text, 2 layout, 3 quick fill). */
    private void menu(DiyActivity diy, int i) {
        ViewGroup menu = diy.findViewById(R.id.ray_menu);
        // Child 0 opens the menu; its entries sit in child 1 and are clicked by index.
        menu.getChildAt(0).performClick();
        ((ViewGroup) menu.getChildAt(1)).getChildAt(i).performClick();
        settle();
    }

    /** Picks grid item i of the screen opened last (frames, backgrounds, ...) and hands its result back to the editor. */
    private void pick(DiyActivity diy, int i) {
        Activity a = nextActivity();
        GridView g = a.findViewById(R.id.gridview);
        // The grid gets its adapter after the screen starts, so item i can only be built once the
        // adapter is there.
        settleUntil(() -> g.getAdapter() != null);
        g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
        settle();
        // pick(null, ...) leaves the result with the picker, as for text, where picking a sample
        // opens the text editor next.
        if (diy != null) returnResult(diy, a);
    }

    /** Picks photo i of the device's album (AlbumList → AlbumDetails → next); returns the photo's path. */
    private String album(int... photos) {
        AlbumListActivity albums = nextActivity();
        ((ListView) albums.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        AlbumDetailsActivity details = nextActivity();
        ListView days = details.findViewById(R.id.listview);
        // Row 1 of the details list holds the grid of device photos; each index given is clicked,
        // selecting the photos in that order.
        GridView grid = days.getAdapter().getView(1, null, days).findViewById(R.id.gridview);
        for (int i : photos) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        // Only the first selected photo's path is returned, read from Bimp's static selection
        // list.
        String path = Bimp.tempSelectBitmap.get(0).getImagePath();
        click(details, R.id.ll_next);
        destroyFinished();
        return path;
    }

    private String savedXml() {
        // LocalProjectDao gives this project's folder, and project.xml is read from it anew on
        // each call, so every check sees the latest save.
        return StreamUtils.readFile(new LocalProjectDao(app).get(uid()).getPath() + "/project.xml");
    }

    private String uid() {
        return ((ProjectInfoEntry) preview.getIntent().getSerializableExtra("ProjectInfoEntry")).getProjectUid();
    }

    /** The saved project.xml's value at an XPath; p1 stands for page p1's contents. */
    private String xml(String path) throws Exception {
        // Every "p1/" is replaced, so count(p1/photo_layer) becomes
        // count(//page[id='p1']/contents/photo_layer). Paths that name a page by its id themselves
        // pass through unchanged.
        return XPathFactory.newInstance().newXPath().evaluate(path.replace("p1/", "//page[id='p1']/contents/"),
                new InputSource(new StringReader(savedXml())));
    }

    /** Back from the editor to the preview: what its row of pages 1 and 2 draws, a type and image url per layer. */
    private List<String> backToPreview(DiyActivity diy) {
        // Leaves the editor; once the editor is finished, resume brings the preview to the front.
        click(diy, R.id.back);
        destroyFinished();
        resume(preview);
        ListView list = preview.findViewById(R.id.ListView);
        // Rebuilding row 1 gives the Workspace loop below the layers of pages 1 and 2, in page
        // order.
        list.getAdapter().getView(1, null, list);
        List<String> out = new ArrayList<>();
        for (TouchImageView v : Workspace.getInstance().getTouchImageViewArr()) {
            for (TouchImageItem item : v.itemlist) {
                // A layer's Resource url comes first. Without one, decorate and background layers
                // fall back to their node's image url, and any other layer gets no url.
                Resource r = item.getTouchImageItemParams().getResource();
                Object n = item.getvNode().getNode();
                Image im = n instanceof DecorateLayer ? ((DecorateLayer) n).getImage() : n instanceof BackgroundLayer ? ((BackgroundLayer) n).getImage() : null;
                String url = r != null ? r.getUrl() : im != null ? im.getProperty().getUrl() : null;
                // Each entry is the type, followed by a space and the url if one was found; an
                // empty photo box shows as just "photo_layer".
                out.add(item.getTouchImageItemParams().getType() + (url == null ? "" : " " + url));
            }
        }
        return out;
    }

    /**
     * Path from a photo_layer down to its image url, appended to the layer paths given to xml.
     */
    private static final String URL = "/photo/image/property/url";

    /** The preview's row with project photos written as prj and materials by their file names. */
    private static String shape(List<String> row) {
        return row.toString().replaceAll("prj://\\w+\\.jpg", "prj").replaceAll("com://\\S*\\\\", "");
    }

    @Test
    public void navigatePagesOpenMenuEntriesSaveMovedPhoto() throws Exception {
        DiyActivity diy = openPage();
        TextView title = diy.findViewById(R.id.tv_name);
        // The editor opens on page 1. after_page steps back to the cover, and a second step only
        // shows a toast saying this is already the first page.
        assertEquals("第1页", title.getText().toString());
        click(diy, R.id.after_page);
        assertEquals("封面", title.getText().toString());
        click(diy, R.id.after_page);
        assertEquals("已是第一页！", ShadowToast.getTextOfLatestToast());
        // Back on page 1 before the menu entries are tried.
        click(diy, R.id.next_page);
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            menu(diy, i);
            // getNextStartedActivity takes each started intent off the queue, so each pass records
            // only what its own menu entry started.
            opened.append(shadowOf(app).getNextStartedActivity().getComponent().getShortClassName()).append(' ');
        }
        assertEquals(".activity.SelectDecorateActivity .activity.SelectTextActivity .activity.SelectLayoutActivity .album.AlbumListActivity ",
                opened.toString());
        // The drag marks the page as changed, so leaving it asks whether to save.
        touch("photo_layer", 0, -20, 10);
        click(diy, R.id.next_page);
        // The dialog asks whether to save this page's changes, with cancel and confirm; tv_sure is
        // confirm.
        assertEquals("[是否保存当前页操作？, 取消, 确定]", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals("已保存！", ShadowToast.getTextOfLatestToast());
        assertEquals("第2页", title.getText().toString());
        // The saved position carries the -20,10 drag, so the confirm wrote page 1 before the
        // editor moved on to page 2.
        assertEquals(0.0353, Double.parseDouble(xml("p1/photo_layer/location/xscale")), 0.001);
        assertEquals(0.1123, Double.parseDouble(xml("p1/photo_layer/location/yscale")), 0.001);
    }

    @Test
    public void backKeyOnAnEditedPageAsksToSaveFirst() throws Exception {
        DiyActivity diy = openPage();
        touch("photo_layer", 0, -20, 10);
        // Back key down and up are dispatched in the same order the device sends them.
        diy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        diy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The edited page keeps the editor open until the save dialog is answered.
        assertFalse(diy.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        settle();
        assertTrue(diy.isFinishing());
        // Confirming saved the dragged position before the editor finished.
        assertEquals(0.0353, Double.parseDouble(xml("p1/photo_layer/location/xscale")), 0.001);
    }

    @Test
    public void replacePhotoFromAlbumAndFromProject() throws Exception {
        DiyActivity diy = openPage();
        // Page 1's photo url before any change, expected back at the end.
        String before = xml("p1/photo_layer" + URL);
        tap("photo_layer", 0, R.id.ll_add_photo, R.id.bt_gallery);
        // album(2) picks a device photo, and the layer then points at that photo's project url.
        String path = album(2);
        assertEquals(ProjectUtils.getImageUrl(path, uid()), xml("p1/photo_layer" + URL));

        tap("photo_layer", 0, R.id.ll_add_photo, R.id.bt_select);
        // bt_select opens a grid of the project's own photos, three of them.
        GridView own = ((Activity) nextActivity()).findViewById(R.id.gridview);
        assertEquals(3, own.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View tile = own.getAdapter().getView(i, null, own);
            // Clicks each tile whose selection mark is hidden; afterwards the layer is expected to
            // hold its first photo again.
            if (tile.findViewById(R.id.ic_select).getVisibility() != View.VISIBLE) tile.findViewById(R.id.image).performClick();
        }
        settle();
        assertEquals(before, xml("p1/photo_layer" + URL));
        assertTrue(backToPreview(diy).contains("photo_layer " + before));
    }

    @Test
    public void cropRotateDeleteAndQuickFillPhotos() throws Exception {
        DiyActivity diy = openPage();
        tap("photo_layer", 0, R.id.ll_change);
        DiyPhotoEditorActivity editor = nextActivity();
        click(editor, R.id.tv_rotate);
        CropImageView crop = editor.findViewById(R.id.CropImageView);
        // Rotate was clicked first, so the drawable waited for is the turned image.
        settleUntil(() -> crop.getDrawable() != null);
        // the 1600x1200 photo turned upright shows as 240x320; the layer's 1 : 0.6 box is dragged to its bottom
        assertEquals(new RectF(0, 0, 240, 320), crop.getImageCoordinates());
        long t = SystemClock.uptimeMillis();
        // Drags from the image's centre, 120,160, to y 400, below its 320 px bottom. The expected
        // bounds show that the box stops at the bottom edge.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 160, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 400, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 400, 0));
        click(editor, R.id.tv_sure);
        // The photo editor's result goes back to the page editor, which saves the page.
        returnResult(diy, editor);
        String image = "p1/photo_layer/photo/image/property/";
        // Rotation 90 comes from the rotate, and full width (w 1.0, x 0.0) from a drag with no
        // sideways move.
        assertEquals("90 true 1.0 0.0", xml(image + "rotation") + " " + xml(image + "bounds_used") + " "
                + xml(image + "bounds_w") + " " + xml(image + "bounds_x"));
        assertEquals(0.6, Double.parseDouble(xml(image + "bounds_hw")), 0.01);
        // Bounds are fractions of the 240 px width. The box is 0.6 × 240 = 144 px tall, so at the
        // bottom its top is 320 − 144 = 176, and bounds_y = 176 / 240 ≈ 0.733.
        assertEquals((320 - 0.6 * 240) / 240, Double.parseDouble(xml(image + "bounds_y")), 0.01);

        // Deleting a photo asks for confirmation, hence tv_sure.
        tap("photo_layer", 0, R.id.ll_delete_photo, R.id.tv_sure);
        assertEquals("0", xml("count(p1/photo_layer)"));
        // Menu entry 3, quick fill, opens the album, where three photos are then picked.
        menu(diy, 3);
        album(0, 1, 2);
        // Page 1 no longer has a photo layer, and page 2 ends with two photo urls.
        assertEquals("2", xml("count(//page[id='p2']/contents/photo_layer" + URL + ")"));
        // Page 1 keeps its background and decoration but no photo; page 2 has its background and
        // two filled photos.
        assertEquals("[background_layer bg2.jpg, decorate_layer d1.png, background_layer bg2.jpg, photo_layer prj, photo_layer prj]",
                shape(backToPreview(diy)));
    }

    @Test
    public void addChangeRemoveFrame() throws Exception {
        DiyActivity diy = openPage();
        tap("photo_layer", 0, R.id.ll_add_frame);
        // Grid item 1 is the PNG frame f2.png; item 2, picked next, is the NLF frame f3.nlf.
        pick(diy, 1);
        assertEquals("com://globalres\\frame\\f2.png", xml("p1/photo_layer/photo/frame/property/url"));
        tap("photo_layer", 0, R.id.ll_add_frame);
        pick(diy, 2);
        assertEquals("com://globalres\\frame\\f3.nlf", xml("p1/photo_layer/photo/frame/property/url"));
        // ll_delete_frame removes the frame element from the photo altogether.
        tap("photo_layer", 0, R.id.ll_delete_frame);
        assertEquals("0", xml("count(p1/photo_layer/photo/frame)"));
        tap("photo_layer", 0, R.id.ll_add_frame);
        pick(diy, 2);
        // The pixel check below reads the layers the preview rebuilt.
        backToPreview(diy);
        // the NLF frame's orange corner over the photo's corner
        Bitmap photo = Workspace.getInstance().getTouchImageViewArr()[0].itemlist.get(1).getTouchImageItemParams().getBitmap();
        assertEquals(0xFFFFC800, photo.getPixel(1, 1));
    }

    @Test
    public void changeBackgroundAddMoveAndDeleteDecorations() throws Exception {
        DiyActivity diy = openPage();
        tap("background_layer", 0, R.id.ll_change);
        // Grid item 0 is bg1.jpg, which replaces the page's bg2.jpg.
        pick(diy, 0);
        assertEquals("com://globalres\\background\\bg1.jpg", xml("//page[id='p1']/background/background_layer/image/property/url"));
        menu(diy, 0);
        // Menu entry 0 opens decorations, and item 1 adds d2.png as a second decorate layer.
        pick(diy, 1);
        // nth 1 drags the new, second decoration by 30,40.
        touch("decorate_layer", 1, 30, 40);
        click(diy, R.id.tv_save);
        // Deleting decoration 0, the page's own d1.png, leaves only d2.png.
        tap("decorate_layer", 0, R.id.ll_delete, R.id.tv_sure);
        assertEquals("1 com://globalres\\decorate\\d2.png", xml("count(p1/decorate_layer)") + " " + xml("p1/decorate_layer/image/property/url"));
        // These scales are d2's saved position after the 30,40 drag.
        assertEquals(0.217, Double.parseDouble(xml("p1/decorate_layer/location/xscale")), 0.001);
        assertEquals(0.249, Double.parseDouble(xml("p1/decorate_layer/location/yscale")), 0.001);
        assertEquals("[background_layer bg1.jpg, photo_layer prj, decorate_layer d2.png, background_layer bg2.jpg, photo_layer, photo_layer]",
                shape(backToPreview(diy)));
    }

    @Test
    public void writeColourEditAndDeleteText() throws Exception {
        DiyActivity diy = openPage();
        menu(diy, 1);
        // null keeps the result with the sample screen, because picking a sample opens the text
        // editor next.
        pick(null, 1); // the 黑体 sample
        TextEditorActivity editor = nextActivity();
        ((EditText) editor.findViewById(R.id.et_text)).setText("你好");
        click(editor, R.id.tv_color);
        // The colour picker is the fragment tagged d; child 1 is its saturation and value square,
        // and child 2 confirms.
        ViewGroup picker = (ViewGroup) editor.getFragmentManager().findFragmentByTag("d").getView();
        View square = picker.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, square.getHeight(), 0, 0)); // full saturation and value
        picker.getChildAt(2).performClick();
        click(editor, R.id.tv_sure);
        destroyFinished();
        String text = "p1/img_text/property/";
        // Colour 16711680 is 0xFF0000, pure red; the 黑体 sample gives font SimHei and no bold.
        assertEquals("你好 16711680 false SimHei", xml(text + "content") + " " + xml(text + "color") + " " + xml(text + "bold") + " " + xml(text + "font"));
        // the font servlet's image of the text, in red, on the page
        int red = 0;
        // Counts strongly red pixels (red over 200, green under 60) in the text layers of page
        // view 0; the loop's type test skips every other layer.
        for (TouchImageItem it : Workspace.getInstance().getTouchImageViewArr()[0].itemlist) {
            Bitmap b = it.getTouchImageItemParams().getBitmap();
            for (int x = 0; "img_text".equals(it.getTouchImageItemParams().getType()) && x < b.getWidth(); x++)
                for (int y = 0; y < b.getHeight(); y++) red += Color.red(b.getPixel(x, y)) > 200 && Color.green(b.getPixel(x, y)) < 60 ? 1 : 0;
        }
        assertTrue(red > 0);

        tap("img_text", 0, R.id.ll_change);
        TextEditorActivity edit = nextActivity();
        // Reopening the text brings back its content for editing.
        assertEquals("你好", ((TextView) edit.findViewById(R.id.et_text)).getText().toString());
        click(edit, R.id.iv_bold);
        click(edit, R.id.tv_sure);
        // This edit's result is handed back to the page editor, unlike the new text, which
        // finished on its own.
        returnResult(diy, edit);
        assertEquals("你好 true", xml(text + "content") + " " + xml(text + "bold"));
        tap("img_text", 0, R.id.ll_delete, R.id.tv_sure);
        assertEquals("0", xml("count(p1/img_text)"));
        assertFalse(backToPreview(diy).contains("img_text"));
    }

    @Test
    public void changeLayoutMovesPhotosIntoNewLayers() throws Exception {
        DiyActivity diy = openPage();
        // Page 1's photo url before the layout changes.
        String photo = xml("p1/photo_layer" + URL);
        menu(diy, 2);
        // Layout item 1 has two photo boxes; the old photo moves into the first, which has wscale
        // 0.42.
        pick(diy, 1);
        assertEquals("2 " + photo + " 0.42", xml("count(p1/photo_layer)") + " " + xml("p1/photo_layer[1]" + URL) + " " + xml("p1/photo_layer[1]/location/wscale"));
        // The page keeps id p1 and stays first among the inner pages.
        assertEquals("p1", xml("//inner_pages/page[1]/id"));
        // Page 1 now shows its background, the moved photo and an empty second box.
        assertEquals("[background_layer bg2.jpg, photo_layer prj, photo_layer, background_layer bg2.jpg, photo_layer, photo_layer]",
                shape(backToPreview(diy)));
    }
}
