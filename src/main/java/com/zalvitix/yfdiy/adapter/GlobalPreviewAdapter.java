/*
 * Shows each page container of the shared Project singleton as a thumbnail cell, drawing it
 * through the shared Workspace singleton and DrawWorkTableUtil. For each cell, getView first
 * initialises the Workspace for that container at 90% of screen width and sizes the cell
 * background from the resulting display size. It then draws the table into the cell, and only
 * after that reads the Workspace's touch image views to attach click handlers, so these steps must
 * stay in this order. The ProjectInfoEntry decides whether cells are clickable and is passed on to
 * the editor activity, and the optional listener hears about each bound position.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.DiyActivity;
import com.zalvitix.yfdiy.diyEntry.PageContainer;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.diyTable.DrawWorkTableUtil;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;
import com.zalvitix.yfdiy.model.node.Page;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.DensityUtils;
import com.zalvitix.yfdiy.view.TouchImageView;

import java.util.List;

public class GlobalPreviewAdapter extends BaseAdapter {

    private Context context;
    private ProjectInfoEntry projectInfoEntry;

    public void setonListener(onListener listener) {
        this.mOnListener = listener;
    }

    private LayoutInflater mInflater;

    /**
     * Optional callback set through setonListener. getView calls it every time a cell is bound,
     * which can repeat for the same position as the grid scrolls or redraws.
     */
    private GlobalPreviewAdapter.onListener mOnListener;

    public GlobalPreviewAdapter(Context context, ProjectInfoEntry projectInfoEntry) {
        this.context = context;
        this.projectInfoEntry=projectInfoEntry;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The count comes from the Project singleton rather than from any list held here, so the grid
     * follows whatever page containers the project holds when the adapter is notified.
     */
    public int getCount() {
        return Project.getInstance().getPageContainerList() == null ? 0 : Project.getInstance().getPageContainerList().size();
    }

    public Object getItem(int position) {
        return Project.getInstance().getPageContainerList().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GlobalPreviewAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new GlobalPreviewAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.photo_book_thumbnail_gridview_item, null);
            holder.mll_1 = (RelativeLayout) convertView.findViewById(R.id.ll_1);
            holder.mname=(TextView) convertView.findViewById(R.id.tv_name);
            holder.mll_bg=(LinearLayout)convertView.findViewById(R.id.ll_bg);

            convertView.setTag(holder);
        } else {
            holder = (GlobalPreviewAdapter.ViewHolder) convertView.getTag();
        }

        PageContainer pageContainer = (PageContainer) Project.getInstance().getPageContainerList().get(position);

        // The Workspace is a singleton shared by every cell, and each bind re-initialises it for
        // this container with a square target of 90% of screen width. For example, a 1080 px wide
        // screen gives 972 by 972 px.
        Workspace.getInstance().initData(context, (int)((double) getWidth()*0.9), (int)((double) getWidth()*0.9), pageContainer);

        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.mll_bg.getLayoutParams();
        // Adds 20 dp on each axis to the display size that initData computed, giving the
        // background a margin around the drawn page.
        para.width = Workspace.getInstance().getDisplayWidth() + DensityUtils.dp2px(context, 20);
        para.height = (Workspace.getInstance().getDisplayHeight() + DensityUtils.dp2px(context, 20));
        holder.mll_bg.setLayoutParams(para);

        // Uses the same 90% width as initData so the drawn table matches the size the background
        // was just set to.
        DrawWorkTableUtil.initWokeTable(context, holder.mll_1, pageContainer, (int)((double)getWidth()*0.9), (int)((double)getWidth()*0.9));
        DrawWorkTableUtil.showWokeTable(holder.mll_1);

        // Only open type 0 attaches click listeners. With any other type the image views get no
        // listener here, and the grid is preview only.
        if(projectInfoEntry.getOpenType()==0){
            // Reads the Workspace's image view array after this container was initialised and
            // drawn, so the listeners attach to the views the Workspace holds for this cell.
            for(int i = 0; i < Workspace.getInstance().getTouchImageViewArr().length; i++){
                final TouchImageView touchImageView = Workspace.getInstance().getTouchImageViewArr()[i];
                touchImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit flag is read at click time, not at bind time. A project that
                        // stops being editable after binding therefore shows the toast instead of
                        // opening the editor.
                        if(Project.getInstance().is_edit()){
                            // An image view with no node has no page to open, so the click is
                            // ignored.
                            if(touchImageView.getvNode()==null){
                                return;
                            }
                            Page Page = (Page) touchImageView.getvNode().getNode();
                            String pageId = Page.getId();
                            Intent intent = new Intent(context, DiyActivity.class);
                            intent.putExtra("pageId", pageId);
                            intent.putExtra("ProjectInfoEntry",projectInfoEntry);
                            context.startActivity(intent);
                        }else{
                            Toast.makeText(context, "作品已提交，不能编辑，只供预览！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        // Builds the cell caption from the page captions joined with "——". Pages "A", "B", "C"
        // give "A——B——C", one page gives its caption alone, and no pages give an empty caption.
        List<Page> pages = pageContainer.getPages();
        if(pages.size()>0){
            if(pages.size()==1){
                holder.mname.setText(pages.get(0).getCaption());
            }else{
                String name = pages.get(0).getCaption();
                for(int i=1;i<pages.size();i++){
                    name = name+"——"+ pages.get(i).getCaption();
                }
                holder.mname.setText(name);
            }
        }else{
            holder.mname.setText("");
        }

        if (mOnListener != null) {
            mOnListener.callBackByInterface(position);
        }

        return convertView;
    }

    /**
     * Reads the screen width in pixels from the default display on every call. getView calls it
     * four times per bind.
     */
    public int getWidth() {
        Display currentDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        return dm.widthPixels;
    }

    private class ViewHolder {
        public RelativeLayout mll_1;
        public LinearLayout mll_bg;
        public TextView  mname;
    }

    public interface onListener {
        void callBackByInterface(int index);
    }

}
