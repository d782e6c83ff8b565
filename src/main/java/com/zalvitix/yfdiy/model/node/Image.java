/*
 * Wraps a single ImageProperty and passes dirty checks, XML output and dirty reset through to it.
 * clone deep-copies the property and reparents it to the copy, so the cloned layers get their own
 * image data.
 */
package com.zalvitix.yfdiy.model.node;

public class Image extends Node implements Cloneable {

    private ImageProperty property;

    /**************************************************基本方法****************************************************************/

    public Image(){
        this.nodeName = "image";
        this.nodeType = 0;
    }

    public ImageProperty getProperty() {
        return property;
    }

    public void setProperty(ImageProperty property) {
        this.property = property;
    }

    /**************************************************再创建****************************************************************/

    @Override
    public Object clone(){
        Image o = null;
        try {
            o = (Image) super.clone();
            ImageProperty ip = (ImageProperty) property.clone();
            ip.setParentNode(o);
            o.setProperty(ip);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**************************************************脏、入/出栈****************************************************************/

    @Override
    public boolean isDirty(){
        // Only the property decides; this node's own isDirty flag is ignored.
        return property.isDirty();
    }

    @Override
    public String saveXML(){
        // nodeType 2 gives <image/>; otherwise the property XML is wrapped in an image element.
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
