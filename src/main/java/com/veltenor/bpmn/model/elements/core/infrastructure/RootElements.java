package com.veltenor.bpmn.model.elements.core.infrastructure;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLFactory;
import com.veltenor.bpmn.model.elements.collaboration.Collaboration;
import com.veltenor.bpmn.model.elements.core.common.BPMNError;
import com.veltenor.bpmn.model.elements.core.common.Message;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.model.elements.data.DataStore;
import com.veltenor.bpmn.model.elements.process.Process;

/**
 * The root elements of the definitions (processes, the collaboration, messages, errors, data
 * stores) in document order; each entry is written under its own element name.
 */
public class RootElements extends XMLFactory<BaseElement> {
	private static final long serialVersionUID = 1L;

	/**
	 * Entries are created through generateNewElement after setType names the element.
	 */
	public RootElements(XMLElement parent) {
		super(parent, "rootElements");
	}

	/**
	 * Creates a root element for the current type (see setType), the BPMN 2.0 element name.
	 * 
	 * @throws IllegalArgumentException
	 *             if the type names no supported root element
	 */
	@Override
	public BaseElement generateNewElement() {
		// The type must be an exact, case-sensitive element name; a null type makes the String
		// switch throw NullPointerException.
		switch (type) {
		case "process": return new Process(this);
		case "collaboration": return new Collaboration(this);
		case "message": return new Message(this);
		case "error": return new BPMNError(this);
		case "dataStore": return new DataStore(this);
		default:
			// Unsupported names fail at once rather than producing a generic element.
			throw new IllegalArgumentException("Unknown root element: " + type);
		}
	}
}
