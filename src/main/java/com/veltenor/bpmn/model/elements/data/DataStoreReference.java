package com.veltenor.bpmn.model.elements.data;

import com.mxgraph.model.Id;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;

/**
 * A 'dataStoreReference', the diagram element of a data store. It holds the DataStore it refers
 * to; "dataStoreRef" shares the Id object of that data store. Its label is the name of the data
 * store.
 */
public class DataStoreReference extends ItemAwareElement {
	private static final long serialVersionUID = 1L;

	private DataStore refDataStore;

	/**
	 * Builds a detached reference together with a new data store of the given name. The data
	 * store has no id yet.
	 */
	public DataStoreReference(String name) {
		// The cast picks the parent constructor; a bare null would be ambiguous.
		this((XMLElement) null);
		// The new data store has no parent.
		DataStore dataStore = new DataStore(null);
		dataStore.setName(name);
		setRefDataStore(dataStore);
	}

	public DataStoreReference(XMLElement parent) {
		super(parent, "dataStoreReference");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLIdAttribute(this, "dataStoreRef"));
	}

	/**
	 * Returns the id of the referred data store (empty if none).
	 */
	public Id getDataStoreRef() {
		// Reads the attribute alone, so it gives the id whether or not refDataStore is set.
		return getIdAttribute("dataStoreRef").getId();
	}

	/**
	 * Returns the referred data store, or null if it is not known.
	 */
	public DataStore getRefDataStore() {
		return refDataStore;
	}

	public void setRefDataStore(DataStore dataStore) {
		refDataStore = dataStore;
		// Passing the data store's own Id makes the attribute follow later id changes; with no
		// store the reference gets an empty Id.
		setIdAttribute("dataStoreRef", (dataStore != null) ? dataStore.getId() : new Id(""));
	}

	@Override
	public String getLabel() {
		// An unresolved reference shows an empty label, not null.
		return (refDataStore != null) ? refDataStore.getName() : "";
	}

	/**
	 * Renames the referred data store; a reference without one gets a new data store.
	 */
	@Override
	public void setLabel(String value) {
		if (refDataStore == null) {
			// Goes through setRefDataStore so the attribute gets the new store's Id.
			setRefDataStore(new DataStore(null));
		}
		refDataStore.setName(value);
	}

	/**
	 * The copy refers to a copy of the data store, which has no id yet.
	 */
	@Override
	public DataStoreReference clone() {
		DataStoreReference d = (DataStoreReference) super.clone();
		// The copy gets its own data store, so renaming the copy leaves the original's name alone.
		if (refDataStore != null) {
			DataStore dataStore = refDataStore.clone();
			// The id is replaced before setRefDataStore reads it, so the copy's attribute takes
			// the new Id.
			dataStore.setId(new Id(""));
			d.setRefDataStore(dataStore);
		}
		return d;
	}
}
