package com.veltenor.bpmn.model.elements.core.infrastructure;

import com.mxgraph.model.Id;
import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.collaboration.Collaboration;
import com.veltenor.bpmn.model.elements.core.common.BPMNError;
import com.veltenor.bpmn.model.elements.core.common.Message;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.model.elements.data.DataStore;
import com.veltenor.bpmn.model.elements.process.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The 'definitions' element, root of the model of a .bpmn file. Its root elements (processes, the
 * collaboration, messages, errors, data stores) are kept in getRootElements() in document order;
 * the typed getters below select from them.
 */
public class Definitions extends BaseElement {
	private static final long serialVersionUID = 1L;

	/**
	 * A single null is unambiguous here, since this is the only one-argument constructor.
	 */
	public Definitions() {
		this(null);
	}

	public Definitions(XMLElement parent) {
		super(parent, "definitions");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "name"));
		add(new XMLAttribute(this, "targetNamespace"));
		add(new XMLAttribute(this, "expressionLanguage"));
		add(new XMLAttribute(this, "typeLanguage"));
		// The typed getters below all read from this one collection, so new root element kinds
		// need a case in RootElements too.
		add(new RootElements(this));
	}

	public RootElements getRootElements() {
		return (RootElements) get("rootElements");
	}

	/**
	 * Removes all root elements and documentation of this model.
	 */
	public void clear() {
		// The extension elements are emptied too, not only the root elements and documentation.
		getRootElements().clear();
		getDocumentations().clear();
		getExtensionElements().clear();
	}

	/**
	 * Returns the root element with the given id, or null.
	 */
	public BaseElement getRootElement(Id id) {
		// Linear scan in document order; with duplicate ids the first match wins.
		for (BaseElement el : getRootElements()) {
			if (el.isId(id)) {
				return el;
			}
		}
		return null;
	}

	public List<Process> getProcesses() {
		return getRootElements(Process.class);
	}

	/**
	 * Returns the collaboration, or null if this model has none.
	 */
	public Collaboration getCollaboration() {
		List<Collaboration> collaborations = getRootElements(Collaboration.class);
		// Only the first collaboration in document order is returned; any later ones are ignored.
		return collaborations.isEmpty() ? null : collaborations.get(0);
	}

	public List<Message> getMessages() {
		return getRootElements(Message.class);
	}

	public List<BPMNError> getErrors() {
		return getRootElements(BPMNError.class);
	}

	/**
	 * Returns the error with the given id, or null.
	 */
	public BPMNError getError(Id id) {
		// If the first element with this id is not an error, null is returned even when an error
		// later shares the id.
		BaseElement el = getRootElement(id);
		return (el instanceof BPMNError) ? (BPMNError) el : null;
	}

	/**
	 * Returns the data store with the given id, or null.
	 */
	public DataStore getDataStore(Id id) {
		// Same rule as getError: only the first element with the id is checked.
		BaseElement el = getRootElement(id);
		return (el instanceof DataStore) ? (DataStore) el : null;
	}

	private <T extends BaseElement> List<T> getRootElements(Class<T> type) {
		// A new list on each call; adding to it or removing from it leaves the model unchanged.
		List<T> list = new ArrayList<T>();
		for (BaseElement el : getRootElements()) {
			if (type.isInstance(el)) {
				list.add(type.cast(el));
			}
		}
		return list;
	}
}
