/*
 * Pairs an optional frame with a required image for one photo and derives dirtiness, XML, cloning
 * and the clean-state reset from those two children, skipping the frame wherever it is null.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 照片
 */
public class Photo extends Node implements Cloneable {
	private Frame frame; // 图片框
	private Image image; // 图片

	public Photo() {
		this.nodeName = "photo";
		this.nodeType = 0;
	}

	public Frame getFrame() {
		return frame;
	}

	public void setFrame(Frame frame) {
		this.frame = frame;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public boolean isDirty() {
		// && binds tighter than ||, so this reads as (frame set and dirty) or image dirty, and
		// image must not be null.
		if (frame != null && frame.isDirty() || image.isDirty()) {
			return true;
		}

		return false;
	}

	@Override
	public String saveXML() {
		String xml;
		if (nodeType == 2) {
			xml = "<" + nodeName + "/>";
		} else {
			// The frame element, when present, comes before the image element.
			xml = "<" + nodeName + ">" + (this.frame == null ? "" : this.frame.saveXML()) + this.image.saveXML() + "</"
					+ nodeName + ">";
		}
		return xml;
	}

	@Override
	public Object clone() {
		Photo clone = null;
		try {
			clone = (Photo) super.clone();
			if (frame != null) {
				// Frame and image are replaced with reparented clones so the copy owns its own
				// children.
				Frame frame_clone = (Frame) this.frame.clone();
				frame_clone.setParentNode(clone);
				clone.setFrame(frame_clone);
			}

			Image image_clone = (Image) this.image.clone();
			image_clone.setParentNode(clone);
			clone.setImage(image_clone);

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}
	
	public void setDefaultDirty() {
		isDirty = false;
		if (frame!=null){
			frame.setDefaultDirty();
		}
		image.setDefaultDirty();
	}
}
