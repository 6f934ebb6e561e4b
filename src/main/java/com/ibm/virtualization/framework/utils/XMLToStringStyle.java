/*
 * ToStringStyle for commons-lang that renders an object as XML-like text. The short class name
 * becomes the outer tag and each field becomes a tag named after it, with no brackets or identity
 * hash code; for example, Foo with a=1 gives <Foo><a>1</a></Foo>. getXmlStyle lazily creates one
 * shared instance.
 */
package com.ibm.virtualization.framework.utils;

import org.apache.commons.lang.builder.ToStringStyle;

public class XMLToStringStyle extends ToStringStyle {

	private static XMLToStringStyle xmlStyle;

	public static XMLToStringStyle getXmlStyle() {
		if (xmlStyle == null) {
			xmlStyle = new XMLToStringStyle();
		}
		return xmlStyle;
	}

	@Override
	public void appendEnd(StringBuffer buffer, Object object) {
		buffer.append("</");
		// super.appendClassName writes the bare name, because this class's override would add its
		// own brackets.
		super.appendClassName(buffer, object);
		buffer.append(">");
		// Appends the empty content end and takes the object off the cycle registry that
		// appendClassName put it on.
		super.appendEnd(buffer, object);
	}

	private XMLToStringStyle() {
		super();
		this.setUseShortClassName(true);
		this.setUseIdentityHashCode(false);
		this.setContentStart("");
		this.setContentEnd("");
	}

	@Override
	protected void appendFieldEnd(StringBuffer buffer, String fieldName) {
		buffer.append("</" + fieldName + ">");
	}

	@Override
	protected void appendFieldStart(StringBuffer buffer, String fieldName) {
		buffer.append("<" + fieldName + ">");
	}

	protected void appendClassName(StringBuffer buffer, Object object) {
		buffer.append("<");
		super.appendClassName(buffer, object);
		buffer.append(">");
	}
}
