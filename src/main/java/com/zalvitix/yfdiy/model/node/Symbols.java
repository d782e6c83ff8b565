/*
 * Holds the ordered list of symbol layers. clone builds a new list of cloned layers, each
 * reparented to the new Symbols, so edits to the copy do not reach the original's layers. isDirty
 * is true if any layer is dirty, whatever this node's own flag says, while setDefaultDirty clears
 * this node and every layer. saveXML writes the layers in list order inside the symbols element.
 */
package com.zalvitix.yfdiy.model.node;

import java.util.ArrayList;
import java.util.List;

public class Symbols extends Node implements Cloneable {

	private List<SymbolLayer> symbolLayerList;

	public Symbols(){
		this.symbolLayerList = new ArrayList<SymbolLayer>();
		this.nodeName = "symbols";
		this.nodeType = 0;
	}

	public List<SymbolLayer> getSymbolLayerList() {
		return symbolLayerList;
	}

	public void setSymbolLayerList(List<SymbolLayer> symbolLayerList) {
		this.symbolLayerList = symbolLayerList;
	}

	@Override
	public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
			List<SymbolLayer> list = new ArrayList<SymbolLayer>();
			for (SymbolLayer symbolLayer : symbolLayerList) {
				symbolLayer = (SymbolLayer)symbolLayer.clone();
				// Reparenting keeps the parent chain that SymbolLayer follows up to its Page
				// running through the new Symbols.
				symbolLayer.setParentNode((Symbols)obj);
				list.add(symbolLayer);
			}
			((Symbols)obj).setSymbolLayerList(list);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public boolean isDirty() {
		for(SymbolLayer symbolLayer : symbolLayerList) {
			if(symbolLayer.isDirty()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public String saveXML() {
		String rt = "";
		if(this.nodeType == 2) {
			rt = "<" + this.nodeName + "/>";
		}
		else {
			StringBuilder rtSb = new StringBuilder();
			for(SymbolLayer symbolLayer : symbolLayerList) {
				rtSb.append(symbolLayer.saveXML());
			}

			rt = "<" + this.nodeName+">"
					+ rtSb.toString()
					+"</" + this.nodeName + ">";
		}

		return rt;
	}

	public void setDefaultDirty() {
		isDirty = false;

		for(SymbolLayer symbolLayer : symbolLayerList) {
			symbolLayer.setDefaultDirty();
		}
	}
}
