/*
 * Creates and holds the content of a process or sub-process. generateNewElement maps the element
 * name held in the inherited type field to a new model object whose parent is this container. A
 * caller therefore sets the type and then asks for the element, once per element. SubProcess adds
 * a FlowElements of its own in fillStructure, so the same switch also builds the children of
 * nested sub-processes, transactions and ad-hoc sub-processes.
 */
package com.veltenor.bpmn.model.elements.core.common;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLFactory;
import com.veltenor.bpmn.model.elements.activities.AdHocSubProcess;
import com.veltenor.bpmn.model.elements.activities.BusinessRuleTask;
import com.veltenor.bpmn.model.elements.activities.CallActivity;
import com.veltenor.bpmn.model.elements.activities.ReceiveTask;
import com.veltenor.bpmn.model.elements.activities.ScriptTask;
import com.veltenor.bpmn.model.elements.activities.SendTask;
import com.veltenor.bpmn.model.elements.activities.ServiceTask;
import com.veltenor.bpmn.model.elements.activities.SubProcess;
import com.veltenor.bpmn.model.elements.activities.Task;
import com.veltenor.bpmn.model.elements.activities.Transaction;
import com.veltenor.bpmn.model.elements.artifacts.Association;
import com.veltenor.bpmn.model.elements.artifacts.Group;
import com.veltenor.bpmn.model.elements.artifacts.TextAnnotation;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.model.elements.data.DataInput;
import com.veltenor.bpmn.model.elements.data.DataObject;
import com.veltenor.bpmn.model.elements.data.DataObjectReference;
import com.veltenor.bpmn.model.elements.data.DataOutput;
import com.veltenor.bpmn.model.elements.data.DataStoreReference;
import com.veltenor.bpmn.model.elements.events.BoundaryEvent;
import com.veltenor.bpmn.model.elements.events.EndEvent;
import com.veltenor.bpmn.model.elements.events.IntermediateCatchEvent;
import com.veltenor.bpmn.model.elements.events.IntermediateThrowEvent;
import com.veltenor.bpmn.model.elements.events.StartEvent;
import com.veltenor.bpmn.model.elements.gateways.ComplexGateway;
import com.veltenor.bpmn.model.elements.gateways.EventBasedGateway;
import com.veltenor.bpmn.model.elements.gateways.ExclusiveGateway;
import com.veltenor.bpmn.model.elements.gateways.InclusiveGateway;
import com.veltenor.bpmn.model.elements.gateways.ParallelGateway;
import com.veltenor.bpmn.model.elements.humaninteraction.ManualTask;
import com.veltenor.bpmn.model.elements.humaninteraction.UserTask;

/**
 * The content of a process or sub-process, in document order: its flow elements (flow nodes,
 * sequence flows, data objects and references, data inputs and outputs) and its artifacts. Each
 * entry is written under its own element name.
 */
public class FlowElements extends XMLFactory<BaseElement> {
	private static final long serialVersionUID = 1L;

	/**
	 * Every element created by generateNewElement gets this container as its parent.
	 */
	public FlowElements(XMLElement parent) {
		super(parent, "flowElements");
	}

	/**
	 * Creates an element for the current type (see setType), the BPMN 2.0 element name, e.g.
	 * "userTask". A "serviceTask" with activiti:type="mail" is a MailTask, which is created
	 * directly (new MailTask(flowElements)).
	 * 
	 * @throws IllegalArgumentException
	 *             if the type names no element of a process
	 */
	@Override
	public BaseElement generateNewElement() {
		// A switch on a String uses equals, so names match case-sensitively; a null type throws
		// NullPointerException here before any case is tried.
		switch (type) {
		case "task": return new Task(this);
		case "userTask": return new UserTask(this);
		case "serviceTask": return new ServiceTask(this);
		case "scriptTask": return new ScriptTask(this);
		case "manualTask": return new ManualTask(this);
		case "receiveTask": return new ReceiveTask(this);
		case "sendTask": return new SendTask(this);
		case "businessRuleTask": return new BusinessRuleTask(this);
		case "callActivity": return new CallActivity(this);
		// There is no "eventSubProcess" case: such an element is named "subProcess" and comes back
		// as a plain SubProcess, which carries the "triggeredByEvent" attribute.
		case "subProcess": return new SubProcess(this);
		case "transaction": return new Transaction(this);
		case "adHocSubProcess": return new AdHocSubProcess(this);
		// Each of the five event element names maps to its own class.
		case "startEvent": return new StartEvent(this);
		case "endEvent": return new EndEvent(this);
		case "intermediateCatchEvent": return new IntermediateCatchEvent(this);
		case "intermediateThrowEvent": return new IntermediateThrowEvent(this);
		case "boundaryEvent": return new BoundaryEvent(this);
		// The element name is "eventBasedGateway" in the last gateway case, while the diagram
		// style for it is named "eventGateway".
		case "exclusiveGateway": return new ExclusiveGateway(this);
		case "parallelGateway": return new ParallelGateway(this);
		case "inclusiveGateway": return new InclusiveGateway(this);
		case "complexGateway": return new ComplexGateway(this);
		case "eventBasedGateway": return new EventBasedGateway(this);
		// Sequence flows sit in the same container as the nodes they connect, so this same switch
		// creates them.
		case "sequenceFlow": return new SequenceFlow(this);
		// Data objects, their references, data store references, and data inputs and outputs are
		// all direct entries of the container.
		case "dataObject": return new DataObject(this);
		case "dataObjectReference": return new DataObjectReference(this);
		case "dataStoreReference": return new DataStoreReference(this);
		case "dataInput": return new DataInput(this);
		case "dataOutput": return new DataOutput(this);
		// Text annotations, associations and groups are stored alongside the flow elements, in the
		// order in which they are added.
		case "textAnnotation": return new TextAnnotation(this);
		case "association": return new Association(this);
		case "group": return new Group(this);
		default:
			// Any other name, including one in a different letter case or with a namespace prefix,
			// ends here; the message carries the unknown name.
			throw new IllegalArgumentException("Unknown flow element: " + type);
		}
	}
}
