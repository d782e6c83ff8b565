/*
 * Sizes a RelativeLayout to the workspace's display dimensions and then fills it with one
 * TouchImageView per page, drawing each page's layers onto it. initWokeTable must run first: it
 * clears the container and calls Workspace.initData, which supplies the display size, mode, page
 * container and the TouchImageView array that showWokeTable later reads from the shared Workspace
 * singleton. showWokeTable places each page's view from that view's rect info, then draws the
 * background, the content nodes in list order, and the symbol layers last.
 */
package com.zalvitix.yfdiy.diyTable;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.diyEntry.PageContainer;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.model.node.CalendarLayer;
import com.zalvitix.yfdiy.model.node.DecorateLayer;
import com.zalvitix.yfdiy.model.node.FregroundLayer;
import com.zalvitix.yfdiy.model.node.ImgText;
import com.zalvitix.yfdiy.model.node.Node;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.SymbolLayer;
import com.zalvitix.yfdiy.view.TouchImageView;

import java.util.List;

/**
 * 功能:画板绘制工具类<br>
 */

public class DrawWorkTableUtil {

    /**
     * 绘制画板
     *
     * @param mContext
     * @param rl
     * @param pageContainer
     * @param Width
     * @param Height
     */
    public static void initWokeTable(Context mContext, RelativeLayout rl, PageContainer pageContainer, int Width, int Height) {
        // Clearing first means a repeated call does not leave the previous seam and page views
        // stacked in the container.
        rl.removeAllViews();
        // Workspace must be initialised here, before the display width, height and mode are read
        // below.
        Workspace.getInstance().initData(mContext, Width, Height, pageContainer); // 画板初始化
        // The cast requires the container's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl.getLayoutParams();// 获取画板容器的布局样式
        lp.width = Workspace.getInstance().getDisplayWidth(); //对容器进行设置
        lp.height = Workspace.getInstance().getDisplayHeight();
        rl.setLayoutParams(lp);
        // 模式0且有两页时,将两个画板中间的缝隙部分进行上色
        if (Workspace.getInstance().getMode() == 0 && pageContainer.getPages().size() == 2) {
            // Runs only in mode 0 with exactly two pages. The seam is added before showWokeTable
            // adds the page views, so it is an earlier child than they are.
            ImageView im = new ImageView(mContext); // 新建一个存放缝隙的ImageView
            rl.addView(im); // 添加到画板上
            // addView without explicit params gives the child default RelativeLayout.LayoutParams,
            // which is why this cast holds.
            RelativeLayout.LayoutParams sss = (RelativeLayout.LayoutParams) im.getLayoutParams(); // 获取它的布局属性类
            sss.width = 2;
            sss.height = Workspace.getInstance().getDisplayHeight();
            // A 2 px strip centred by margin, e.g. display width 1000 gives leftMargin 500, so the
            // strip covers x 500 to 502 over the full display height.
            sss.leftMargin = Workspace.getInstance().getDisplayWidth() / 2;
            sss.topMargin = 0;
            im.setLayoutParams(sss);
            im.setBackgroundResource(R.drawable.backbone_bg_small);
        }
    }


    /**
     * 绘制画板内容
     *
     * @param rl
     */
    public static void showWokeTable(RelativeLayout rl) {
        // Page i is drawn on TouchImageView i, so the workspace array must hold at least as many
        // views as there are pages.
        List<Page> pages = Workspace.getInstance().getPageContainer().getPages(); // 从数据容器中拿到页面信息
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            TouchImageView view = Workspace.getInstance().getTouchImageViewArr()[i]; //拿到画板
            view.invalidate(); //让这个view失效
            rl.addView(view); //将view添加到rl中
            // Rect info is read as [0] left, [1] top, [2] width, [3] height.
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) view.getLayoutParams(); // 获取它的布局属性类
            relParams.width = view.getRectInfo()[2];
            relParams.height = view.getRectInfo()[3];
            relParams.leftMargin = view.getRectInfo()[0];
            relParams.topMargin = view.getRectInfo()[1];
            view.setLayoutParams(relParams);

            // Draw calls are made in this order: background, then content nodes, then symbol
            // layers.
            view.drawBackgroundLayer(page.getBackground().getBackgroundLayer()); // 画背景
            List<Node> list = pages.get(i).getContents().getChildNodeList();
            // Each node is dispatched by its runtime type; a node matching none of the five types
            // is skipped without drawing.
            for (Node node : list) {
                if (node instanceof PhotoLayer) {
                    view.drawPhotoLayer((PhotoLayer) node); // 画照片

                } else if (node instanceof DecorateLayer) {
                    view.drawDecorateLayer((DecorateLayer) node); // 画装饰

                } else if (node instanceof ImgText) {
                    view.drawImgText((ImgText) node); // 画文字

                } else if (node instanceof FregroundLayer) {
                    view.drawFregroundLayer((FregroundLayer) node); // 画前景

                } else if (node instanceof CalendarLayer) {
                    view.drawCalendarLayer((CalendarLayer) node); // 画日历

                }
            }
            // A page with no symbols object simply gets no symbol layers drawn.
            if (page.getSymbols() != null) {
                for (int j = 0; j < page.getSymbols().getSymbolLayerList().size(); j++) {
                    view.drawSymbolLayer(page.getSymbols().getSymbolLayerList().get(j)); // 画符号层
                }
            }
        }
    }
}
