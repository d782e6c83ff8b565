/*
 * Keeps the ordered list of layer nodes under one contents element. Reordering and removal take a
 * VNode from the view and match children by equals against the node it carries. List order sets
 * both the XML body order and the stacking that the moves change. clone, isDirty, saveXML and
 * setDefaultDirty each recurse into the children, and clone and setDefaultDirty handle only the
 * five known layer types.
 */
package com.zalvitix.yfdiy.model.node;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.diyEntry.vm.VNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Contents extends Node implements Cloneable {

    /**
     * Order matters: saveXML writes children in this order, and upChildNode and downChildNode
     * change it by swapping neighbours.
     */
    private List<Node> childNodeList;

    /**************************************************基本方法****************************************************************/

    public Contents() {
        this.childNodeList = new ArrayList<>();
        this.nodeName = "contents";
        this.nodeType = 0;
    }

    public List<Node> getChildNodeList() {
        return childNodeList;
    }

    public void setChildNodeList(List<Node> childNodeList) {
        this.childNodeList = childNodeList;
    }

    /**
     * Removes children that equal the node carried by vNode, scanning from the end of the list.
     */
    public void removeChildNode(VNode vNode){
        for (int i=childNodeList.size()-1; i>=0; i--){
            Node one = childNodeList.get(i);
            if (one.equals(vNode.getNode()))
                childNodeList.remove(one);
        }
    }

    public void upChildNode(VNode vNode){
        for (int i=childNodeList.size()-1; i>=0; i--){
            Node one = childNodeList.get(i);
            // The target comes from the view entry, which must be a TouchImageItem or the cast
            // throws. A match at the last index is skipped because it has no later neighbour, and
            // the loop stops after the first swap.
            if (one.equals(((TouchImageItem)vNode.getViewEntry()).getvNode().getNode()) && i<(childNodeList.size()-1)){
                // Moves the match one place toward the end, e.g. [a, b, c] with b matched becomes
                // [a, c, b].
                Collections.swap(childNodeList, i, i+1);
                break;
            }
        }
    }

    public void downChildNode(VNode vNode){
        for (int i=childNodeList.size()-1; i>=0; i--){
            Node one = childNodeList.get(i);
            if (one.equals(((TouchImageItem)vNode.getViewEntry()).getvNode().getNode()) && i>0){
                // Moves the match one place toward the front, e.g. [a, b, c] with b matched
                // becomes [b, a, c]; a match at index 0 stays where it is.
                Collections.swap(childNodeList, i-1, i);
                break;
            }
        }
    }

    @Override
    public Object clone(){
        Contents o = null;
        try {
            // super.clone copies only the list reference, so a new list is built below to keep the
            // copy from sharing children with the original.
            o = (Contents) super.clone();
            List<Node> childNodes = new ArrayList<>();
            // Each child is cloned and reparented to the copy; a child of any other type is not
            // added to the new list.
            for (Node n:childNodeList){
                if (n instanceof PhotoLayer){
                    PhotoLayer photoLayer = (PhotoLayer) ((PhotoLayer) n).clone();
                    photoLayer.setParentNode(o);
                    childNodes.add(photoLayer);
                } else if (n instanceof DecorateLayer){
                    DecorateLayer decorateLayer = (DecorateLayer) ((DecorateLayer) n).clone();
                    decorateLayer.setParentNode(o);
                    childNodes.add(decorateLayer);
                } else if (n instanceof FregroundLayer){
                    FregroundLayer fregroundLayer = (FregroundLayer) ((FregroundLayer) n).clone();
                    fregroundLayer.setParentNode(o);
                    childNodes.add(fregroundLayer);
                } else if (n instanceof ImgText){
                    ImgText imgText = (ImgText) ((ImgText) n).clone();
                    imgText.setParentNode(o);
                    childNodes.add(imgText);
                } else if (n instanceof CalendarLayer){
                    CalendarLayer calendarLayer = (CalendarLayer) ((CalendarLayer) n).clone();
                    calendarLayer.setParentNode(o);
                    childNodes.add(calendarLayer);
                }
            }
            o.setChildNodeList(childNodes);
        } catch (CloneNotSupportedException e) {
            // If super.clone fails, o stays null and null is returned.
            e.printStackTrace();
        }
        return o;
    }

    /**************************************************脏、入/出栈****************************************************************/

    @Override
    public boolean isDirty(){
        // Only the children are checked, so an empty list reports false whatever this node's own
        // flag says.
        for (Node node:childNodeList){
            if (node.isDirty())
                return true;
        }
        return false;
    }

    @Override
    public String saveXML(){
        if (nodeType == 2)
            return "<"+nodeName+"/>";
        else {
            String[] typeArr = new String[childNodeList.size()];
            for (int i=0; i<childNodeList.size(); i++){
                typeArr[i] = childNodeList.get(i).getNodeName();
            }
            // Attribute names are the distinct child names, in reversed HashSet iteration order
            // rather than list order.
            Set<String> set = new HashSet<>();
            for (int i=0; i<typeArr.length; i++){
                set.add(typeArr[i]);
            }
            Object[] objArr = set.toArray();
            Collections.reverse(Arrays.asList(objArr));
            String s = " ";
            int num = -1;
            for (int i=0; i<objArr.length; i++){
                num++;
                // Values count up from 0. Children freground_layer, decorate_layer,
                // freground_layer give two attributes valued 0 and 1 in the set's order, and an
                // empty list gives <contents ></contents>.
                s += objArr[i]+"=\""+num+"\" ";
            }

            StringBuilder sb = new StringBuilder();
            for (Node node:childNodeList){
                sb.append(node.saveXML());
            }
            return "<"+nodeName+s+">"+sb.toString()+"</"+nodeName+">";
        }
    }

    /*默认状态，数据基本初始化保存后，获取被改变过的数据*/
    public void setDefaultDirty(){
        // Clears this node's flag and each known layer child's, so later isDirty calls report only
        // changes made after this point.
        isDirty = false;
        for (Node node:childNodeList){
            if (node instanceof PhotoLayer)
                ((PhotoLayer) node).setDefaultDirty();
            if (node instanceof DecorateLayer)
                ((DecorateLayer) node).setDefaultDirty();
            if (node instanceof FregroundLayer)
                ((FregroundLayer) node).setDefaultDirty();
            if (node instanceof ImgText)
                ((ImgText) node).setDefaultDirty();
            if (node instanceof CalendarLayer)
                ((CalendarLayer) node).setDefaultDirty();
        }
    }
}
