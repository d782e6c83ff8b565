/*
 * Text properties of an image-text layer. saveXML writes the content and font settings as child
 * elements, with the color turned into a decimal number. getUrl builds the text image's resource
 * url from the same values through a Font entry.
 */
package com.zalvitix.yfdiy.model.node;

import com.zalvitix.yfdiy.entry.Font;

import static com.zalvitix.yfdiy.model.XmlProjectSerializer.element;

/**
 * 图文层属性：文字内容与字体设置。颜色在内存中为"#RRGGBB"，在XML中为十进制整数
 */
public class ImgTextProperty extends Node implements Cloneable {

	private boolean italic;
	private String content;
	private String color;
	private String font;
	private boolean bold;
	private int size;
	private String validate;

	public ImgTextProperty() {
		nodeName = "property";
		nodeType = NO_INCLUDE_CHILD_NODE;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	/**
	 * 文字图片的资源url，与ImgText.getBitmap生成的url相同（左对齐）
	 */
	public String getUrl() {
		// Copies size, weight, slant, family, color and text into a Font with the alignment fixed
		// to left, and lets Font produce the url from them.
		Font f = new Font();
		f.setFontSize(size);
		f.setBold(bold ? 1 : 0);
		f.setItalic(italic ? 1 : 0);
		f.setFontFamily(font);
		f.setColor(color);
		f.setAlign("left");
		f.setText(content);
		return f.getUrl();
	}

	/**
	 * Shallow copy. Every field is a primitive or an immutable string, so the copy can be changed
	 * without touching this one. Returns null if cloning is refused.
	 */
	@Override
	public Object clone() {
		ImgTextProperty o = null;
		try {
			o = (ImgTextProperty) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public boolean isDirty() {
		return isDirty;
	}

	@Override
	public String saveXML() {
		// A node marked empty writes only <property/> and none of its values.
		if (nodeType == EMPTY_NODE) {
			return "<" + nodeName + "/>";
		}
		// "#0000FF" is written as 255; the parser turns it back into "#0000FF".
		Integer decColor = color == null ? null : (int) Long.parseLong(color.substring(1), 16);
		// Content, color and font are dropped when null. The primitive fields are always written,
		// e.g. size 0 as <size>0</size> and bold as true or false. Validate is not part of the
		// output.
		return "<" + nodeName + ">"
				+ element("italic", italic)
				+ element("content", content)
				+ element("color", decColor)
				+ element("font", font)
				+ element("bold", bold)
				+ element("size", size)
				+ "</" + nodeName + ">";
	}

	public void setDefaultDirty() {
		isDirty = false;
	}
}
