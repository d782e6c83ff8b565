/*
 * End-to-end flows for making a DIY project. Each test starts the main activity, walks the screens
 * through clicks and nextActivity(), and checks the Project singleton, the local project store,
 * files on disk, the server's record and the preview captions. makeWithPhotos chains make, album
 * list, album details and next, then waits for the preview. The tests cover filling photos, saving
 * past the check dialog, changing style, loading a template, a template without photo layers,
 * read-only preview and delete from my works, and a style withdrawn after purchase.
 */
package com.zalvitix.yfdiy.diy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.DiyChangeAttributeActivity;
import com.zalvitix.yfdiy.activity.DiyChangeStyleListActivity;
import com.zalvitix.yfdiy.activity.DiyWorksActivity;
import com.zalvitix.yfdiy.activity.GlobalPreviewActivity;
import com.zalvitix.yfdiy.activity.GoodsDetailActivity;
import com.zalvitix.yfdiy.activity.MainActivity;
import com.zalvitix.yfdiy.activity.StyleListActivity;
import com.zalvitix.yfdiy.activity.StylePreviewActivity;
import com.zalvitix.yfdiy.album.AlbumDetailsActivity;
import com.zalvitix.yfdiy.album.AlbumListActivity;
import com.zalvitix.yfdiy.diyEntry.LocalProject;
import com.zalvitix.yfdiy.diyEntry.LocalProjectDao;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.TemplateXmlSetting;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.StreamUtils;
import com.zalvitix.yfdiy.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Making a project from a DIY goods: template, album, preview, save, attributes, agent style pick, my works. */
public class DiyJobsTest extends DiyFlowBase {

    /**
     * Set by openGoods; one test finishes it so that its screen does not stay on the stack.
     */
    private GoodsDetailActivity detail;

    /** Home → the hot goods at position (0 the photo book PB01, 1 the postcard CARD01). */
    private void openGoods(int position) {
        MainActivity main = startApp();
        ((HorizontalListView) main.findViewById(R.id.hl_hot_goods)).performItemClick(null, position, position);
        // nextActivity() returns the activity that the click started.
        detail = nextActivity();
    }

    private void make(int position) {
        openGoods(position);
        click(detail, R.id.tv_sure);
    }

    /** Makes the photo book and picks n of the device's photos: AlbumList → AlbumDetails → next. */
    private GlobalPreviewActivity makeWithPhotos(int n) {
        make(0);
        AlbumListActivity albums = nextActivity();
        ListView folders = albums.findViewById(R.id.listview);
        // All photos are added under "Camera", so exactly one folder is listed.
        assertEquals(1, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        AlbumDetailsActivity photos = nextActivity();
        ListView days = photos.findViewById(R.id.listview);
        // getView with a null convertView builds a fresh row 1 whose grid lists the photos.
        GridView grid = days.getAdapter().getView(1, null, days).findViewById(R.id.gridview);
        for (int i = 0; i < n; i++) {
            // Clicking cells 0 to n−1 picks the first n photos.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        click(photos, R.id.ll_next);
        // Tears down activities that finished, so the next step sees only live screens.
        destroyFinished();
        return shown(nextActivity());
    }

    @Test
    public void pickPhotosFillsLayersAndOpensPreview() {
        for (int i = 0; i < 3; i++) {
            // Three 1600×1200 photos with distinct timestamps, of which only two are picked.
            addPhoto("Camera", 1600, 1200, 1700000000L + i);
        }
        GlobalPreviewActivity preview = makeWithPhotos(2);
        List<PhotoLayer> layers = Project.getInstance().getPhotolayerList();
        String url = layers.get(1).getPhoto().getImage().getProperty().getUrl();
        assertTrue(url.startsWith("prj://"));
        assertEquals(1600, layers.get(1).getPhoto().getImage().getProperty().getSrcWidth());
        assertEquals(null, layers.get(2).getPhoto().getImage().getProperty().getUrl());
        assertTrue(new File(ResourceContainer.getInstance().get(url).getLocalFilePath()).isFile());
        // A cover, then spreads of two pages.
        assertEquals("[[封面], [第1页——第2页], [第3页——第4页]]", pages(preview).toString());
    }

    /** Mine tab → my DIY works. */
    private DiyWorksActivity openWorks() {
        MainActivity main = startApp();
        // Switches to the mine tab, and settle() runs the work it posted.
        main.tab4_click(null);
        settle();
        main.findViewById(R.id.ll_diy).performClick();
        return nextActivity();
    }

    private static View row(DiyWorksActivity works, int i) {
        ListView list = works.findViewById(R.id.xListView);
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void saveChecksPhotosWritesProjectAndReopens() {
        // The 200×150 photo is the one later counted as low precision on the cover.
        addPhoto("Camera", 200, 150, 1700000000L);
        addPhoto("Camera", 1600, 1200, 1700000001L);
        GlobalPreviewActivity preview = makeWithPhotos(2);
        String uid = ((ProjectInfoEntry) preview.getIntent().getSerializableExtra("ProjectInfoEntry")).getProjectUid();
        String cover = Project.getInstance().getPhotolayerList().get(0).getPhoto().getImage().getProperty().getUrl();
        click(preview, R.id.ic_save);
        Dialog check = ShadowDialog.getLatestDialog();
        ListView problems = check.findViewById(R.id.listview);
        // Four problem rows; only the first two are checked. The cover has one low-precision
        // photo, and page 2 has two unfilled photos.
        assertEquals(4, problems.getAdapter().getCount());
        assertEquals("[封面, 低精度照片数：1]", texts(problems.getAdapter().getView(0, null, problems)).toString());
        assertEquals("[第2页, 未填充照片：2]", texts(problems.getAdapter().getView(1, null, problems)).toString());
        ((CheckBox) check.findViewById(R.id.checkbox)).setChecked(true);
        // With the box checked, confirming goes on despite the problems.
        check.findViewById(R.id.tv_sure).performClick();
        settleUntil(preview::isFinishing); // saved, its photos uploaded and put in the cart
        destroyFinished();
        String name = cover.substring("prj://".length());
        LocalProject saved = new LocalProjectDao(app).get(uid);
        // The saved name matches the template name checked at 519.
        assertEquals("清新", saved.getName());
        assertTrue(StreamUtils.readFile(saved.getPath() + "/project.xml").contains(name));

        DiyWorksActivity works = openWorks();
        // The row's change button reopens the project for editing, not read-only.
        row(works, 0).findViewById(R.id.change).performClick();
        settle();
        GlobalPreviewActivity reopened = shown(nextActivity());
        assertEquals("[[封面], [第1页——第2页], [第3页——第4页]]", pages(reopened).toString());
        assertTrue(Project.getInstance().getPhotolayerList().get(0).getPhoto().getImage().getProperty().getUrl().endsWith(name));
    }

    @Test
    public void changeStyleRebuildsProjectWithItsPhotos() {
        addPhoto("Camera", 1600, 1200, 1700000000L);
        GlobalPreviewActivity preview = makeWithPhotos(1);
        String photo = Project.getInstance().getPhotolayerList().get(0).getPhoto().getImage().getProperty().getUrl();
        click(preview, R.id.iv_change);
        DiyChangeAttributeActivity change = nextActivity();
        // Styles appear as two names joined by "--".
        assertEquals("简约--清新", ((TextView) change.findViewById(R.id.tv_old_style)).getText().toString());
        click(change, R.id.ll_chaneg_style);
        DiyChangeStyleListActivity styles = nextActivity();
        GridView subjects = styles.findViewById(R.id.gridview1);
        // Picks subject 1 in the first grid, then the first style of the second grid through its
        // image.
        subjects.performItemClick(null, 1, 1);
        GridView list = styles.findViewById(R.id.gridview2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_image).performClick();
        // Delivers the style list's result to the change screen.
        returnResult(change, styles);
        assertEquals("复古--怀旧", ((TextView) change.findViewById(R.id.tv_new_style)).getText().toString());
        click(change, R.id.tv_sure);
        // Confirms the rebuild in the dialog that the change screen opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        settle();
        returnResult(preview, change);
        shown(preview);
        // The new style id is 102, the picked photo keeps its url, and the local record carries
        // the new style too.
        assertEquals(102, Project.getInstance().getInfo().getStyleId());
        assertEquals(photo, Project.getInstance().getPhotolayerList().get(0).getPhoto().getImage().getProperty().getUrl());
        String uid = ((ProjectInfoEntry) preview.getIntent().getSerializableExtra("ProjectInfoEntry")).getProjectUid();
        assertEquals(102, new LocalProjectDao(app).get(uid).getStyleId());
    }

    @Test
    public void makeLoadsTemplateAndOpensAlbum() {
        make(0);
        AlbumListActivity album = nextActivity();
        // The template asks the album for seven photos.
        assertEquals(7, album.getIntent().getIntExtra("requireImageNum", 0));
        assertEquals("清新", Project.getInstance().getInfo().getName());
        // The key keeps the template's backslashes, written escaped in Java.
        assertTrue(TemplateXmlSetting.frameMaskUrlMap.containsKey("com://globalres\\frame\\f1.png"));
        assertEquals(3, TemplateXmlSetting.fontList.size());
    }

    @Test
    public void templateWithoutPhotoLayersSkipsAlbum() {
        // These goods have no photo layers, so making goes straight to the preview, whose two
        // pages are front and back.
        make(1);
        GlobalPreviewActivity preview = shown(nextActivity());
        assertEquals("[[正面], [背面]]", pages(preview).toString());
    }

    @Test
    public void worksListPreviewReadOnlyAndDelete() {
        addPhoto("Camera", 1600, 1200, 1700000000L);
        GlobalPreviewActivity made = makeWithPhotos(1);
        String uid = ((ProjectInfoEntry) made.getIntent().getSerializableExtra("ProjectInfoEntry")).getProjectUid();
        String path = new LocalProjectDao(app).get(uid).getPath();
        // Leaving the preview saves the project and shows the toast; finishing detail at 539 then
        // empties the stack before opening my works.
        click(made, R.id.back);
        assertEquals("已保存至我的--DIY作品中！", ShadowToast.getTextOfLatestToast());
        detail.finish();
        destroyFinished();

        DiyWorksActivity works = openWorks();
        assertEquals(1, ((ListView) works.findViewById(R.id.xListView)).getAdapter().getCount());
        // The image opens a read-only preview, in which save, change and buy are hidden.
        row(works, 0).findViewById(R.id.albumImage).performClick();
        settle();
        GlobalPreviewActivity preview = shown(nextActivity());
        assertEquals("[[封面], [第1页——第2页], [第3页——第4页]]", pages(preview).toString());
        for (int id : new int[]{R.id.ic_save, R.id.iv_change, R.id.bt_buy}) {
            assertEquals(View.GONE, preview.findViewById(id).getVisibility());
        }

        // Deleting after confirmation removes both the record and the project directory, and the
        // list then shows its empty tip.
        row(works, 0).findViewById(R.id.cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        settle();
        assertNull(new LocalProjectDao(app).get(uid));
        assertFalse(new File(path).exists());
        assertEquals(View.VISIBLE, works.findViewById(R.id.tipText).getVisibility());
    }

    @Test
    public void withdrawnStyleIsChosenAgainAndProjectMade() {
        openGoods(0);
        click(detail, R.id.tv_bug); // buy now, make later
        destroyFinished();
        // Paying the cart and withdrawing style 101, the one the goods use, forces the make step
        // to pick another style.
        server.payCart(USER);
        server.withdrawStyle("101");
        MainActivity main = startApp();
        main.tab4_click(null);
        settle();
        main.findViewById(R.id.ll_order_pay).performClick();
        Activity orders = nextActivity();
        ListView list = orders.findViewById(R.id.test_list_view);
        // Order row 0 holds a list of its goods, and goods row 0 holds the make button.
        ListView goods = list.getAdapter().getView(0, null, list).findViewById(R.id.ListView);
        TextView diy = goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_diy);
        assertEquals("马上制作", diy.getText().toString());
        diy.performClick();
        settle();
        GlobalPreviewActivity preview = nextActivity();
        // The preview finishes at once because its style is gone, and a style list with the single
        // remaining style follows.
        assertTrue(preview.isFinishing());
        StyleListActivity styles = nextActivity();
        GridView list2 = styles.findViewById(R.id.gridview2);
        assertEquals(1, list2.getAdapter().getCount());
        list2.performItemClick(null, 0, 0);
        StylePreviewActivity style = nextActivity();
        click(style, R.id.tv_sure);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_name)).setText("毕业纪念");
        sleep(300); // typing takes a moment: the dialog's keyboard timer (200 ms) has run
        name.findViewById(R.id.tv_sure).performClick();
        settle();
        AlbumListActivity album = nextActivity();
        ProjectInfoEntry entry = (ProjectInfoEntry) album.getIntent().getSerializableExtra("ProjectInfoEntry");
        assertEquals(7, album.getIntent().getIntExtra("requireImageNum", 0));
        assertEquals(102, Project.getInstance().getInfo().getStyleId());
        // The name typed in the dialog is stored as the project's name on the server.
        assertEquals("毕业纪念", server.project(entry.getProjectUid()).get("name").getAsString());
    }
}
