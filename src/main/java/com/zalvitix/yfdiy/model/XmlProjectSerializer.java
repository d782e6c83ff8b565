/*
 * Turns a Project node tree into project.xml text by asking the root node for its saveXML string.
 * The static helpers build the elements, attributes and escaped text that each node's saveXML
 * joins together.
 */
package com.zalvitix.yfdiy.model;

import com.zalvitix.yfdiy.model.node.Project;

import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 把工程节点树写成project.xml文本，XmlProjectParser可原样读回
 */
public class XmlProjectSerializer extends ProjectSerializer {

	@Override
	public String serialize(Project project) {
		return project.saveXML();
	}

	/**
	 * 缩进格式化。文字内容不裁剪，保留空格与换行；解析失败时抛出异常
	 */
	public String formatXml(String xml) throws Exception {
		Document document = DocumentHelper.parseText(xml);
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("UTF-8");
		format.setTrimText(false);
		StringWriter writer = new StringWriter();
		XMLWriter xmlWriter = new XMLWriter(writer, format);
		xmlWriter.write(document);
		xmlWriter.close();
		return writer.toString();
	}

	/**
	 * 子元素，值为null时不写
	 */
	public static String element(String name, Object value) {
		return value == null ? "" : "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
	}

	/**
	 * 属性（前带空格），值为null时不写
	 */
	public static String attribute(String name, String value) {
		return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
	}

	/**
	 * Replaces & first so the entities added by later steps are not escaped again: "a<b" becomes
	 * "a&lt;b", not "a&amp;lt;b". Single quotes are left as they are, since attributes are written
	 * in double quotes.
	 */
	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
