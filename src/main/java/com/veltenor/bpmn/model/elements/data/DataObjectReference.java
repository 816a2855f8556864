package com.veltenor.bpmn.model.elements.data;

import com.mxgraph.model.Id;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;

/**
 * A 'dataObjectReference', the diagram element of a data object. It holds the DataObject it
 * refers to; "dataObjectRef" shares the Id object of that data object, so it follows id changes.
 * Its label is the name of the data object.
 */
public class DataObjectReference extends ItemAwareElement {
	private static final long serialVersionUID = 1L;

	private DataObject refDataObject;

	/**
	 * Builds a detached reference together with a new data object of the given name. The data
	 * object has no id yet.
	 */
	public DataObjectReference(String name) {
		// The cast picks the parent constructor; a bare null would be ambiguous.
		this((XMLElement) null);
		// The new data object has no parent.
		DataObject dataObject = new DataObject(null);
		dataObject.setName(name);
		setRefDataObject(dataObject);
	}

	public DataObjectReference(XMLElement parent) {
		super(parent, "dataObjectReference");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLIdAttribute(this, "dataObjectRef"));
	}

	/**
	 * Returns the referred data object, or null if it is not known.
	 */
	public DataObject getRefDataObject() {
		return refDataObject;
	}

	public void setRefDataObject(DataObject dataObject) {
		refDataObject = dataObject;
		// Passing the data object's own Id makes the attribute follow later id changes; with no
		// data object the reference gets an empty Id.
		setIdAttribute("dataObjectRef", (dataObject != null) ? dataObject.getId() : new Id(""));
	}

	@Override
	public String getLabel() {
		// An unresolved reference shows an empty label, not null.
		return (refDataObject != null) ? refDataObject.getName() : "";
	}

	/**
	 * Renames the referred data object; a reference without one gets a new data object.
	 */
	@Override
	public void setLabel(String value) {
		if (refDataObject == null) {
			// Goes through setRefDataObject so the attribute gets the new object's Id.
			setRefDataObject(new DataObject(null));
		}
		refDataObject.setName(value);
	}

	/**
	 * The copy refers to a copy of the data object, which has no id yet.
	 */
	@Override
	public DataObjectReference clone() {
		DataObjectReference d = (DataObjectReference) super.clone();
		// The copy gets its own data object, so renaming the copy leaves the original's name
		// alone.
		if (refDataObject != null) {
			DataObject dataObject = refDataObject.clone();
			// The id is replaced before setRefDataObject reads it, so the copy's attribute takes
			// the new Id.
			dataObject.setId(new Id(""));
			d.setRefDataObject(dataObject);
		}
		return d;
	}
}
