/*
 * Holds a frame's image url and a bounds flag as a leaf node with no children. It writes both as
 * XML child elements, reports and resets only its own dirty flag, and clones by plain field copy.
 */
package com.zalvitix.yfdiy.model.node;

public class FrameProperty extends Node implements Cloneable {

    private boolean boundsUsed;
    private String url;

    /**************************************************基本方法****************************************************************/

    public FrameProperty(){
        this.nodeName = "property";
        this.nodeType = 1;
    }

    public boolean isBoundsUsed() {
        return boundsUsed;
    }

    public void setBoundsUsed(boolean boundsUsed) {
        this.boundsUsed = boundsUsed;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /*******************************再创建******************************************************/

    @Override
    public Object clone() {
        FrameProperty o = null;
        try {
            o = (FrameProperty)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /*******************************脏/入出栈****************************************************/

    @Override
    public boolean isDirty(){
        return isDirty;
    }

    @Override
    public String saveXML(){
        if (nodeType == 2){
            return "<"+nodeName+"/>";
        } else {
            // String concatenation writes a null url as the text null, e.g.
            // <property><bounds_used>false</bounds_used><url>null</url></property>.
            return "<"+nodeName+"><bounds_used>"+boundsUsed+"</bounds_used><url>"+url+"</url></"+nodeName+">";
        }
    }

    /*默认状态，数据基本初始化保存后，获取被改变过的数据*/
    public void setDefaultDirty(){
        isDirty = false;
    }

}
