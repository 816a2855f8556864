package com.mxgraph.model;

/**
 * Implementation of {@link CellValue} which uses string as a label for cells 
 */
public class StringCellValue implements CellValue {

	private String value;

	public StringCellValue(String value) {
		this.value = value;
	}

	@Override
	public CellValue clone() {
		// Strings are immutable, so sharing the reference already gives an independent deep clone.
		return new StringCellValue(value);
	}
	
	@Override
	public void setLabel(String value) {
		this.value = value;		
	}
	
	@Override
	public String getLabel() {
		return value;
	}
}
