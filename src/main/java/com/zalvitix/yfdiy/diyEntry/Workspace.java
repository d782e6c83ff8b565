/*
 * Holds the editing screen's shared state as one lazily created instance: the edit or preview
 * mode, the outer and inner page counts, the current album, and one TouchImageView per page of a
 * PageContainer. initData must run before the views are used. It fits the pages into the available
 * size, splits that size into equal page rectangles, and then builds a view for each page. Each
 * view is tied to its Page through a VPage observer. initScreen is separate and derives the outer
 * and inner page counts from the album's first pages. getView and getPage use the same index, so
 * view i belongs to page i.
 */
package com.zalvitix.yfdiy.diyEntry;

import android.content.Context;
import android.text.TextUtils;

import com.zalvitix.yfdiy.diyEntry.vm.VPage;
import com.zalvitix.yfdiy.model.node.Album;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class Workspace {
    public static final int MODE_PREVIEW = 0;
    public static final int MODE_EDIT = 1;
    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static Workspace instance;
    /**
     * Compared with MODE_PREVIEW when the display size is computed, so it should be set before
     * initData.
     */
    public int mode;

    // 当前屏幕需要显示的页面数（分内外页）
    private int pageDisplayNum = 1;
    private int outerPageDisplayNum;
    public int innerPageDisplayNum;

    // 当前屏幕的相册数据
    private Album screenAlbum;

    // 屏幕使用的页面画布数据
    private List<int[]> pageLayerList;

    // 屏幕使用的画板控件
    private TouchImageView[] touchImageViewArr;

    /**
     * Source of the pages for the whole layout; it needs at least one page, because initData reads
     * the first page and divides by the page count.
     */
    private PageContainer pageContainer;

    private Context context;
    /**
     * Total fitted width of all pages on screen; it is split evenly between the pages in
     * setLayoutData.
     */
    private int displayWidth;
    private int displayHeight;

    private Workspace() {

    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public int getPageDisplayNum() {
        return pageDisplayNum;
    }

    public void setPageDisplayNum(int pageDisplayNum) {
        this.pageDisplayNum = pageDisplayNum;
    }

    public int getOuterPageDisplayNum() {
        return outerPageDisplayNum;
    }

    public void setOuterPageDisplayNum(int outerPageDisplayNum) {
        this.outerPageDisplayNum = outerPageDisplayNum;
    }

    public int getInnerPageDisplayNum() {
        return innerPageDisplayNum;
    }

    public void setInnerPageDisplayNum(int innerPageDisplayNum) {
        this.innerPageDisplayNum = innerPageDisplayNum;
    }

    public PageContainer getPageContainer() {
        return pageContainer;
    }

    public void setPageContainer(PageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    public TouchImageView[] getTouchImageViewArr() {
        return touchImageViewArr;
    }

    public void setTouchImageViewArr(TouchImageView[] touchImageViewArr) {
        this.touchImageViewArr = touchImageViewArr;
    }

    public void setScreenAlbum(Album screenAlbum) {

        this.screenAlbum = screenAlbum;

    }

    public Album getScreenAlbum() {
        return screenAlbum;
    }

    /**
     * A null album falls back to two outer and two inner pages. An album with no outer pages
     * counts one outer page; otherwise the count is the number of sub-layout layers of the first
     * outer page. The inner count always reads the first inner page, so a non-null album must have
     * at least one inner page, or get(0) throws.
     */
    public void initScreen() {


        if (screenAlbum == null) {
            // 没有相册数据时使用默认页面数
            this.outerPageDisplayNum = 2;
            this.innerPageDisplayNum = 2;
        } else {
            // 确定内外页分别有多少个页面
            if (screenAlbum.getOuterPages().getPageList().size() == 0) {
                this.outerPageDisplayNum = 1;
            } else {
                this.outerPageDisplayNum = screenAlbum.getOuterPages().getPageList().get(0).getLayers().getSubLayoutLayers().size();
            }
            this.innerPageDisplayNum = screenAlbum.getInnerPages().getPageList().get(0).getLayers().getSubLayoutLayers().size();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static Workspace getInstance() {
        if (instance == null) {
            instance = new Workspace();
        }
        return instance;
    }

    /**
     * The order matters: setDisplayWH fills displayWidth and displayHeight, setLayoutData splits
     * them into pageLayerList, and initImageView reads pageLayerList by page index.
     */
    public void initData(Context c, int width, int height, PageContainer pc) {
        this.pageContainer = pc;
        this.context = c;
        setDisplayWH(width, height, pc);
        setLayoutData();
        initImageView();
    }

    /**
     * Widths are summed across pages, using Project.REF_WIDTH wherever a page's reference width is
     * 0. The height comes only from the first page, as its reference width times its
     * height-to-width scale. Example: a total width of 2000 and a height of 1000 in an area of
     * 1000 by 800 give scales of 2 and 1.25, so both are divided by 2, giving 1000 by 500.
     */
    private void setDisplayWH(int width, int height, PageContainer pc) {
        double allPageWidth = 0d;
        double pageHeight = 0d;
        // 计算画布总宽度的参考尺寸
        for (Page p : pc.getPages()) {
            if (p.getLocation().getRefwidth() == 0) {
                allPageWidth += Project.REF_WIDTH;
            } else {
                allPageWidth += p.getLocation().getRefwidth();
            }
        }
        // 计算画布高度的参考尺寸
        if (pc.getPages().get(0).getLocation().getRefwidth() == 0) {
            pageHeight = Project.REF_WIDTH * pc.getPages().get(0).getLocation().getHwscale();
        } else {
            pageHeight = pc.getPages().get(0).getLocation().getRefwidth() * pc.getPages().get(0).getLocation().getHwscale();
        }

        double scaleWidth = allPageWidth / width;
        double scaleHeight = pageHeight / height;
        // When both sizes fit, nothing is enlarged. Otherwise both sizes are divided by the larger
        // ratio that is above 1, which keeps the aspect ratio and fits both bounds.
        if (scaleWidth <= 1 && scaleHeight <= 1) {
            // 宽高都小于设备环境，原样显示
            displayWidth = (int) allPageWidth;
            displayHeight = (int) pageHeight;
        } else if (scaleWidth > 1 && scaleHeight <= 1) {
            // 宽度 > 设备参考宽度，自适应
            displayWidth = (int) (allPageWidth / scaleWidth);
            displayHeight = (int) (pageHeight / scaleWidth);
        } else if (scaleWidth <= 1 && scaleHeight > 1) {
            // 高度 > 设备参考高度，自适应
            displayWidth = (int) (allPageWidth / scaleHeight);
            displayHeight = (int) (pageHeight / scaleHeight);
        } else if (scaleWidth > scaleHeight) {
            // 宽高按照比例缩放
            displayWidth = (int) (allPageWidth / scaleWidth);
            displayHeight = (int) (pageHeight / scaleWidth);
        } else {
            // 宽高按照比例缩放
            displayWidth = (int) (allPageWidth / scaleHeight);
            displayHeight = (int) (pageHeight / scaleHeight);
        }

        // 如果当前环境是模版预览，且当前屏幕仅有一页，需要适当缩小
        if (Workspace.getInstance().getMode() == MODE_PREVIEW && Project.getInstance().getAllPage().size() > 1 && pc.getPages().size() == 1) {
            // The compound assignment casts back to int and truncates, so 500 becomes 475.
            displayHeight *= 0.95;
            displayWidth *= 0.95;
        }
    }

    /**
     * The integer division drops any remainder. Each rectangle is {x, y, width, height}, with x
     * stepping by w + 2. For example, a width of 1000 over two pages gives {0,0,500,h} and
     * {502,0,500,h}.
     */
    private void setLayoutData() {
        // 根据页面数平均计算页面画布的参考尺寸
        pageLayerList = new ArrayList<>();
        List<Page> pages = pageContainer.getPages();
        int w = displayWidth / pages.size();
        int h = displayHeight;
        int intervalWidth = 2;
        for (int i = 0; i < pages.size(); i++) {
            pageLayerList.add(new int[]{i * w + i * intervalWidth, 0, w, h});
        }
    }

    /**
     * Builds a new array on each call, so views from an earlier call are no longer held here. This
     * needs setLayoutData to have filled pageLayerList for the same page list first.
     */
    public void initImageView() {
        List<Page> pages = pageContainer.getPages();
        touchImageViewArr = null;
        touchImageViewArr = new TouchImageView[pages.size()];
        for (int i = 0; i < pages.size(); i++) {
            // 页面数据连接到画板视图
            Page page = pages.get(i);
            int[] ints = pageLayerList.get(i);
            // The page takes its on-screen width and height from its rectangle.
            page.setWHS(ints[2], ints[3]);
            // The order left, top, right, bottom, scale is the order passed to the TouchImageView
            // constructor.
            float[] bleedValue = new float[]{page.getProperty().getLeftBleed(), page.getProperty().getTopBleed(), page.getProperty().getRightBleed(), page.getProperty().getBottomBleed(), (float) page.getScale()};
            TouchImageView tiv = new TouchImageView(context, ints, bleedValue, isDrawMiddleLine(page));
            tiv.setUnique_Id(page.getId());
            // These links run both ways. The page notifies the VPage, the VPage reaches the view
            // through its view entry, and the view reaches the VPage through its vNode. VPage's
            // release_memory handling relies on all three.
            VPage vPage = new VPage();
            vPage.setNode(page);
            vPage.setViewEntry(tiv);
            page.registerObserver(vPage);
            tiv.setvNode(vPage);

            touchImageViewArr[i] = tiv;
        }
    }

    // 当前页面是否需要绘制中线
    private boolean isDrawMiddleLine(Page p) {
        // A page that counts as two real pages always gets the line. A cover also gets it when the
        // project has exactly one outer page and at least one inner page, the cover is at least as
        // wide as the first inner page, and that inner page counts as two.
        if (p.getProperty().getPage_real_count() == 2) {
            return true;
        }

        if ("cover".equals(p.getProperty().getPageType()) && Project.getInstance().getOuterPages().size() == 1 &&
                Project.getInstance().getInnerPages().size() > 0 && p.getRefWidth() >= Project.getInstance().getInnerPages().get(0).getRefWidth() &&
                Project.getInstance().getInnerPages().get(0).getProperty().getPage_real_count() == 2) {
            return true;
        }
        return false;
    }

    /**
     * The index matches the page index; calling this before initImageView throws, because the
     * array is still null.
     */
    public TouchImageView getView(int location) {
        return touchImageViewArr[location];
    }

    public Page getPage(int location) {
        return pageContainer.getPages().get(location);
    }

    /**
     * Collects the background image URLs of the first outer page, if there is one, and of the
     * first inner page, skipping empty and repeated ones. A null album gives an empty list. A
     * non-null album must have at least one inner page.
     */
    public List<String> getScreenImgUrlList() {
        List<String> imgPathList = new ArrayList<>();
        if(screenAlbum ==null){
            return imgPathList;
        }
        if (screenAlbum.getOuterPages().getPageList().size() > 0) {
            String imgUrl = screenAlbum.getOuterPages().getPageList().get(0).getBackground().getBackgroundLayer().getImage().getProperty().getUrl();
            if (!TextUtils.isEmpty(imgUrl) && !imgPathList.contains(imgUrl)) {
                imgPathList.add(imgUrl);
            }
        }

        String imgUrl = screenAlbum.getInnerPages().getPageList().get(0).getBackground().getBackgroundLayer().getImage().getProperty().getUrl();
        if (!TextUtils.isEmpty(imgUrl) && !imgPathList.contains(imgUrl)) {
            imgPathList.add(imgUrl);
        }
        return imgPathList;
    }

}
