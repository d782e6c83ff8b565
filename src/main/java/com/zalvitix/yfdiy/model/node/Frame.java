/*
 * Wraps a single FrameProperty and passes dirty checks, XML output and dirty reset through to it.
 * clone deep-copies the property and reparents it to the copy.
 */
package com.zalvitix.yfdiy.model.node;

public class Frame extends Node implements Cloneable {

    private FrameProperty property;

    /**************************************************基本方法****************************************************************/

    public Frame(){
        nodeName = "frame";
        nodeType = 0;
    }

    public FrameProperty getProperty() {
        return property;
    }

    public void setProperty(FrameProperty property) {
        this.property = property;
    }

    /**************************************************再创建****************************************************************/

    @Override
    public Object clone(){
        Frame o = null;
        try {
            o = (Frame) super.clone();
            FrameProperty fp = (FrameProperty) property.clone();
            fp.setParentNode(o);
            o.setProperty(fp);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**************************************************脏、入/出栈****************************************************************/

    @Override
    public boolean isDirty(){
        // This node's own isDirty flag is not consulted; only the property decides.
        return property.isDirty();
    }

    @Override
    public String saveXML(){
        if (nodeType == 2)
            return "<"+nodeName+"/>";
        else
            return "<"+nodeName+">"+property.saveXML()+"</"+nodeName+">";
    }

    /*默认状态，数据基本初始化保存后，获取被改变过的数据*/
    public void setDefaultDirty(){
        isDirty = false;
        property.setDefaultDirty();
    }
}
