package com.veltenor.bpmn.model.elements.gateways;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;

public class EventBasedGateway extends Gateway {
	private static final long serialVersionUID = 1L;

	public EventBasedGateway(String name) {
		this((XMLElement) null);
		setName(name);
	}

	public EventBasedGateway(XMLElement parent) {
		super(parent, "eventBasedGateway");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "instantiate"));
		add(new XMLAttribute(this, "eventGatewayType"));
	}

	/**
	 * Whether the gateway starts a new process instance ("instantiate", default false).
	 */
	public boolean isInstantiate() {
		// parseBoolean gives false for a null value and for any text but "true" in any case. For
		// example, "yes" reads as false.
		return Boolean.parseBoolean(get("instantiate").toValue());
	}

	/**
	 * Returns "Exclusive" or "Parallel"; an unset "eventGatewayType" means "Exclusive".
	 */
	public String getEventGatewayType() {
		String type = get("eventGatewayType").toValue();
		// The trimmed text is both tested and returned, so " Parallel " gives "Parallel". Other
		// text is passed through unchecked.
		return (type == null || type.trim().isEmpty()) ? "Exclusive" : type.trim();
	}
}
