package com.mxgraph.util;

import com.mxgraph.model.CellValue;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.model.elements.activities.Activity;
import com.veltenor.bpmn.model.elements.activities.AdHocSubProcess;
import com.veltenor.bpmn.model.elements.activities.BusinessRuleTask;
import com.veltenor.bpmn.model.elements.activities.CallActivity;
import com.veltenor.bpmn.model.elements.activities.MailTask;
import com.veltenor.bpmn.model.elements.activities.ReceiveTask;
import com.veltenor.bpmn.model.elements.activities.ScriptTask;
import com.veltenor.bpmn.model.elements.activities.SendTask;
import com.veltenor.bpmn.model.elements.activities.ServiceTask;
import com.veltenor.bpmn.model.elements.activities.SubProcess;
import com.veltenor.bpmn.model.elements.activities.Task;
import com.veltenor.bpmn.model.elements.activities.Transaction;
import com.veltenor.bpmn.model.elements.artifacts.Artifact;
import com.veltenor.bpmn.model.elements.artifacts.Association;
import com.veltenor.bpmn.model.elements.artifacts.Group;
import com.veltenor.bpmn.model.elements.artifacts.TextAnnotation;
import com.veltenor.bpmn.model.elements.collaboration.MessageFlow;
import com.veltenor.bpmn.model.elements.collaboration.Participant;
import com.veltenor.bpmn.model.elements.core.common.FlowNode;
import com.veltenor.bpmn.model.elements.core.common.Message;
import com.veltenor.bpmn.model.elements.core.common.SequenceFlow;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.model.elements.data.DataAssociation;
import com.veltenor.bpmn.model.elements.data.DataInput;
import com.veltenor.bpmn.model.elements.data.DataObject;
import com.veltenor.bpmn.model.elements.data.DataObjectReference;
import com.veltenor.bpmn.model.elements.data.DataOutput;
import com.veltenor.bpmn.model.elements.data.DataStoreReference;
import com.veltenor.bpmn.model.elements.data.ItemAwareElement;
import com.veltenor.bpmn.model.elements.events.BoundaryEvent;
import com.veltenor.bpmn.model.elements.events.CancelEventDefinition;
import com.veltenor.bpmn.model.elements.events.CatchEvent;
import com.veltenor.bpmn.model.elements.events.CompensateEventDefinition;
import com.veltenor.bpmn.model.elements.events.EndEvent;
import com.veltenor.bpmn.model.elements.events.Event;
import com.veltenor.bpmn.model.elements.events.IntermediateCatchEvent;
import com.veltenor.bpmn.model.elements.events.IntermediateThrowEvent;
import com.veltenor.bpmn.model.elements.events.LinkEventDefinition;
import com.veltenor.bpmn.model.elements.events.MessageEventDefinition;
import com.veltenor.bpmn.model.elements.events.StartEvent;
import com.veltenor.bpmn.model.elements.events.ThrowEvent;
import com.veltenor.bpmn.model.elements.gateways.ComplexGateway;
import com.veltenor.bpmn.model.elements.gateways.EventBasedGateway;
import com.veltenor.bpmn.model.elements.gateways.ExclusiveGateway;
import com.veltenor.bpmn.model.elements.gateways.Gateway;
import com.veltenor.bpmn.model.elements.gateways.InclusiveGateway;
import com.veltenor.bpmn.model.elements.gateways.ParallelGateway;
import com.veltenor.bpmn.model.elements.humaninteraction.ManualTask;
import com.veltenor.bpmn.model.elements.humaninteraction.UserTask;
import com.veltenor.bpmn.model.elements.process.Lane;

/**
 * Contains set of utility methods, used frequently within BPMN application
 */
@SuppressWarnings("unchecked")
public class ModelUtil
{

	/**
	 * Checks if a SubProcess cell is collapsed (using compact size) using
	 * standard collapsed out-of-the-box BpmnEditor behavior
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isCollapsedSubProcess(mxICell cell)
	{
		// Threshold is 95 wide and 65 high, both inclusive: the 85x55 box grown to 95x65 for its
		// attached events (Graph.foldCells and moveCells) stays collapsed. It mirrors
		// isExpandedSubProcess, so any sub-process is exactly one of the two. For example, 95x65 is
		// collapsed and 96x65 is expanded. The isSubProcess check goes first so a null cell never
		// reaches getGeometry(), but a sub-process cell must carry a geometry.
		return isSubProcess(cell) && cell.getGeometry().getWidth() <= 95f
				&& cell.getGeometry().getHeight() <= 65f;
	}
	
	/**
	 * Checks whether a given cell is a boundary event which is added on an activity
	 * @param cell
	 * @return boolean
	 */
	public static boolean isBoundaryEvent(mxICell cell)
	{
		// A BoundaryEvent value alone is not enough; the geometry must also be relative, which
		// marks an event placed on an activity's border. A cell holding a BoundaryEvent must have
		// a geometry here.
		return (getValue(cell) instanceof BoundaryEvent) && getGeometry(cell).isRelative();
	}
	
	/**
	 * Checks if a cell represents sub-process (expanded, adhoc, event or
	 * transaction)
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isSubProcess(mxICell cell)
	{
		return getValue(cell) instanceof SubProcess;
	}
	
	/**
	 * Returns the connected terminal cell
	 * 
	 * @param edge
	 *            cell for which source/target terminal should be returned
	 * @param isSource
	 *            true = source terminal, source = false
	 */
	public static mxICell getTerminal(mxICell edge, boolean isSource)
	{
		// Null-safe: a null edge yields null rather than an exception.
		return edge != null ? edge.getTerminal(isSource) : null;
	}
	
	/**
	 * Check whether cell is edge
	 * 
	 * @param cell
	 *            given cell
	 * @return true = edge, false = vertex
	 */
	public static boolean isEdge(mxICell cell)
	{
		return cell != null && cell.isEdge();
	}
	
	/**
	 * Check whether cell is vertex
	 * 
	 * @param cell
	 *            given cell
	 * @return true = vertex, false = edge
	 */
	public static boolean isVertex(mxICell cell)
	{
		return cell != null && cell.isVertex();
	}

	/**
	 * Returns whether it is visible or not
	 * @param cell
	 * @return true = visible, false = invisible
	 */
	public static boolean isVisible(mxICell cell) {
		return cell != null && cell.isVisible();
	}
	
	/**
	 * Returns the value of this cell
	 * 
	 * @param cell
	 *            cell for which value should be returned
	 * @return cell's value
	 */
	public static CellValue getValue(mxICell cell)
	{
		// Null-safe, so every "getValue(cell) instanceof X" test in this class returns false for a
		// null cell or a null value instead of throwing.
		return cell != null ? cell.getValue() : null;
	}
	
	/**
	 * Returns cell's geometry
	 * 
	 * @param cell
	 *            cell for which geometry should be returned
	 * @return cell's geometry
	 */
	public static mxGeometry getGeometry(mxICell cell)
	{
		return cell != null ? cell.getGeometry() : null;
	}
	
	/**
	 * Checks whether this cell is collapsed in the graph.
	 */
	public static boolean isCollapsed(mxICell cell)
	{
		return cell != null && cell.isCollapsed();
	}
	
	/**
	 * @param child
	 *            child cell that parent should be returned
	 * @return parent cell
	 */
	public static mxICell getParent(mxICell child)
	{
		// Returns null both for a null child and for the root, which is what ends the loop in
		// isAncestor.
		return child != null ? child.getParent() : null;
	}
	
	/**
	 * Checks if cell is ancestor (not necessarily direct parent) of other cell
	 * 
	 * @param parent
	 *            parent cell
	 * @param child
	 *            cell that has the parent
	 * @return boolean value
	 */
	public static boolean isAncestor(mxICell parent, mxICell child)
	{
		// Walks up the parent chain, so the cell itself counts as its own ancestor. With a null
		// parent the loop runs to the root and returns true, because null == null.
		while (child != null && child != parent)
		{
			child = getParent(child);
		}

		return child == parent;
	}
	
	/**
	 * Checks whether given cell is a BPMN Pool (vertical or horizontal)
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isPool(mxICell cell)
	{
		// Requires both a Participant value and a "pool" or "verticalPool" style prefix, so
		// isParticipant is the broader check. A Participant cell must have a non-null style, since
		// it is not checked before startsWith.
		return (getValue(cell) instanceof Participant)
				&& (getStyle(cell).startsWith("pool") || getStyle(cell)
						.startsWith("verticalPool"));
	}
	
	/**
	 * Checks whether given cell is a BPMN Lane
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isLane(mxICell cell)
	{
		return getValue(cell) instanceof Lane;
	}
	
	/**
	 * Returns style associated with this cell
	 * 
	 * @param cell
	 *            cell for which style should be returned
	 * @return cell's style
	 */
	public static String getStyle(mxICell cell)
	{
		// May return null. Callers that use startsWith without a null check depend on the value
		// test before it to rule out cells with no style.
		return cell != null ? cell.getStyle() : null;
	}
	
	/**
	 * Checks if the given cell represents event
	 * 
	 * @param cell
	 *            cell to check
	 * @return boolean value
	 */
	public static boolean isEvent(mxICell cell)
	{
		return getValue(cell) instanceof Event;
	}

	/**
	 * Checks if the given cell represents cancel event
	 * 
	 * @param cell
	 *            cell to check
	 * @return boolean value
	 */
	public static boolean isCancelEvent(mxICell cell)
	{
		// isEvent runs first so the cast to Event only happens on event values; the same guard
		// protects the other definition checks below.
		return isEvent(cell)
				&& ((Event)getValue(cell)).getEventDefinition() instanceof CancelEventDefinition;
	}
	
	/**
	 * Checks if the given cell represents link event
	 * 
	 * @param cell
	 *            cell to check
	 * @return boolean value
	 */
	public static boolean isLinkEvent(mxICell cell)
	{
		return isEvent(cell)
				&& ((Event)getValue(cell)).getEventDefinition() instanceof LinkEventDefinition;
	}
	
	/**
	 * Checks if the given cell represents message event
	 * 
	 * @param cell
	 *            cell to check
	 * @return boolean value
	 */
	public static boolean isMessageEvent(mxICell cell)
	{
		return isEvent(cell)
				&& ((Event)getValue(cell)).getEventDefinition() instanceof MessageEventDefinition;
	}
	
	/**
	 * Checks if the given cell represents compensation event
	 * 
	 * @param cell
	 *            cell to check
	 * @return boolean value
	 */
	public static boolean isCompensationEvent(mxICell cell)
	{
		return isEvent(cell)
				&& ((Event)getValue(cell)).getEventDefinition() instanceof CompensateEventDefinition;
	}
	
	/**
	 * Checks if the given cell represents intermediate compensation event
	 * 
	 * @param cell
	 *            cell to check
	 * @return boolean value
	 */
	public static boolean isCompensationIntermediateEvent(mxICell cell)
	{
		// Mixes a style-based test with a definition-based one, so both the style prefix and a
		// CompensateEventDefinition are needed.
		return isIntermediateEvent(cell) && isCompensationEvent(cell);
	}
	
	/**
	 * Checks if the given cell represents intermediate event
	 * 
	 * @param cell
	 *            cell to check
	 * @return boolean value
	 */
	public static boolean isIntermediateEvent(mxICell cell)
	{
		// Intermediate events are recognised by style prefix, not by value class, unlike start and
		// end events. A null style gives false.
		return getStyle(cell) != null && getStyle(cell).startsWith("intermediate");
	}

	/**
	 * Checks if the given cell represents multiple event
	 * 
	 * @param cell
	 *            cell to check
	 * @return boolean value
	 */
	public static boolean isMultipleEvent(mxICell cell)
	{
		// indexOf > 0 means "Multiple" must appear after the first character. For example,
		// "startMultiple" matches but a style beginning with "Multiple" does not.
		return getStyle(cell) != null && getStyle(cell).indexOf("Multiple") > 0;
	}
	
	/**
	 * Checks if the given cell represents none event (start/intermediate/end)
	 * 
	 * @param cell
	 *            cell to check
	 * @return boolean value
	 */
	public static boolean isNoneEvent(mxICell cell)
	{
		// Casts without a type check, so callers must pass an event cell; any other value, or a
		// null cell, fails here. A multiple event has no single definition, so it is excluded even
		// when the definition is null.
		return ((Event)getValue(cell)).getEventDefinition() == null
				&& !isMultipleEvent(cell);
	}
	
	/**
	 * Checks if this element can have default sequence flow. Activities and all
	 * gateways except Event and Parallel can have default flow
	 * 
	 * @param cell
	 *            given cell for check
	 * @return boolean value
	 */
	public static boolean canHasDefaultSequenceFlow(mxICell cell)
	{
		// Event-based and parallel gateways are excluded; every activity and every other gateway
		// may own a default flow.
		return ModelUtil.isActivity(cell)
				|| (ModelUtil.isGateway(cell)
						&& !ModelUtil.isEventGateway(cell) && !ModelUtil
							.isParallelGateway(cell));
	}
	
	/**
	 * Checks if given cell represents message start event
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isMessageStartEvent(mxICell cell)
	{
		// Start and end events are matched by value class, whereas isMessageIntermediateEvent
		// relies on the style prefix.
		return isStartEvent(cell) && isMessageEvent(cell);
	}
	
	/**
	 * Checks if given cell represents message intermediate event
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isMessageIntermediateEvent(mxICell cell)
	{
		return isIntermediateEvent(cell) && isMessageEvent(cell);
	}

	/**
	 * Checks if given cell represents message end event
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isMessageEndEvent(mxICell cell)
	{
		return isEndEvent(cell) && isMessageEvent(cell);
	}
	
	/**
	 * Checks whether given cell represents BPMN FlowNode
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isFlowNode(mxICell cell)
	{
		return getValue(cell) instanceof FlowNode;
	}
	
	/**
	 * Checks whether given cell represents BPMN Activity
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isActivity(mxICell cell)
	{
		return getValue(cell) instanceof Activity;
	}
	
	/**
	 * Checks whether given cell represents loop activity
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isLoopActivity(mxICell cell)
	{
		return isActivity(cell)
				&& ((Activity)getValue(cell)).getLoopCharacteristics() != null;
	}
	
	/**
	 * Checks whether given cell represents BPMN Task
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isTask(mxICell cell)
	{
		return getValue(cell) instanceof Task;
	}
	
	/**
	 * Checks whether given cell represents BPMN UserTask
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isUserTask(mxICell cell)
	{
		return getValue(cell) instanceof UserTask;
	}
	
	/**
	 * Checks whether given cell represents BPMN SendTask
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isSendTask(mxICell cell)
	{
		return getValue(cell) instanceof SendTask;
	}
	
	/**
	 * Checks whether given cell represents BPMN ReceiveTask
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isReceiveTask(mxICell cell)
	{
		return getValue(cell) instanceof ReceiveTask;
	}
	
	/**
	 * Checks whether given cell represents BPMN instantiating ReceiveTask
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isInstantiateReceiveTask(mxICell cell)
	{
		return isReceiveTask(cell)
				&& ((ReceiveTask)getValue(cell)).isInstantiate();
	}
	
	/**
	 * Checks whether given cell represents BPMN MailTask
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isMailTask(mxICell cell)
	{
		return getValue(cell) instanceof MailTask;
	}
	
	/**
	 * Checks whether given cell represents BPMN ServiceTask
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isServiceTask(mxICell cell)
	{
		return getValue(cell) instanceof ServiceTask;
	}
	
	/**
	 * Checks whether given cell represents BPMN ScriptTask
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isScriptTask(mxICell cell)
	{
		return getValue(cell) instanceof ScriptTask;
	}
	
	/**
	 * Checks whether given cell represents BPMN ManualTask
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isManualTask(mxICell cell)
	{
		return getValue(cell) instanceof ManualTask;
	}
	
	/**
	 * Checks whether given cell represents BPMN BusinessRuleTask
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isBusinessRuleTask(mxICell cell)
	{
		return getValue(cell) instanceof BusinessRuleTask;
	}
	
	/**
	 * Checks whether given cell represents BPMN (abstract) task
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isAbstractTask(mxICell cell)
	{
		// Task subclasses also pass isTask, so only a task whose toName() is exactly "task" counts
		// as abstract.
		return isTask(cell) && ((Task)getValue(cell)).toName().equals("task");
	}
	
	/**
	 * Checks whether given cell represents BPMN CallActivity
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isCallActivity(mxICell cell)
	{
		return getValue(cell) instanceof CallActivity;
	}
	
	/**
	 * Checks whether given cell represents BPMN CallActivity with the call
	 * process style
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isCallProcess(mxICell cell)
	{
		// The style is read only after the value matches, so a CallActivity cell must have a
		// non-null style.
		return getValue(cell) instanceof CallActivity
				&& getStyle(cell).startsWith("callProcess");
	}
	
	/**
	 * Checks whether given cell represents BPMN Gateway
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isGateway(mxICell cell)
	{
		return getValue(cell) instanceof Gateway;
	}

	/**
	 * Checks whether given cell represents BPMN ExclusiveGateway
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isExclusiveGateway(mxICell cell)
	{
		return getValue(cell) instanceof ExclusiveGateway;
	}
	
	/**
	 * Checks whether given cell represents BPMN ExclusiveGateway with indicator
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isExclusiveGatewayWithIndicator(mxICell cell)
	{
		// As with isCallProcess, an ExclusiveGateway cell must have a non-null style for the
		// prefix test.
		return getValue(cell) instanceof ExclusiveGateway
				&& getStyle(cell).startsWith("exclusiveGatewayWithIndicator");
	}
	
	/**
	 * Checks whether given cell represents BPMN InclusiveGateway
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isInclusiveGateway(mxICell cell)
	{
		return getValue(cell) instanceof InclusiveGateway;
	}
	
	/**
	 * Checks whether given cell represents BPMN ParallelGateway
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isParallelGateway(mxICell cell)
	{
		return getValue(cell) instanceof ParallelGateway;
	}
	
	/**
	 * Checks whether given cell represents BPMN ComplexGateway
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isComplexGateway(mxICell cell)
	{
		return getValue(cell) instanceof ComplexGateway;
	}
	
	/**
	 * Checks whether given cell represents BPMN EventBasedGateway
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isEventGateway(mxICell cell)
	{
		return getValue(cell) instanceof EventBasedGateway;
	}
	
	/**
	 * Checks whether given cell represents BPMN Exclusive EventBasedGateway
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isExclusiveEventGateway(mxICell cell)
	{
		// The gateway type is compared case-sensitively with "Exclusive" and must be non-null.
		return isEventGateway(cell)
				&& ((EventBasedGateway)getValue(cell))
						.getEventGatewayType().equals("Exclusive");
	}
	
	/**
	 * Checks whether given cell represents BPMN Parallel EventBasedGateway
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isParallelEventGateway(mxICell cell)
	{
		// Same rule as isExclusiveEventGateway, but with the literal "Parallel".
		return isEventGateway(cell)
				&& ((EventBasedGateway)getValue(cell)).getEventGatewayType().equals(
						"Parallel");
	}
	
	/**
	 * Checks whether given cell represents BPMN instantiating EventBasedGateway
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isInstantiateEventGateway(mxICell cell)
	{
		return isEventGateway(cell)
				&& ((EventBasedGateway)getValue(cell)).isInstantiate();
	}
	
	/**
	 * Checks whether given cell represents BPMN triggered by event SubProcess
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isEventSubProcess(mxICell cell)
	{
		return isSubProcess(cell)
				&& ((SubProcess)getValue(cell)).isTriggeredByEvent();
	}
	
	/**
	 * Check whether this is adhoc SubProcess
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isAdhocSubProcess(mxICell cell)
	{
		return getValue(cell) instanceof AdHocSubProcess;
	}

	/**
	 * Check whether this is transaction SubProcess
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isTransactionSubProcess(mxICell cell)
	{
		return getValue(cell) instanceof Transaction;
	}
	
	/**
	 * Checks whether given cell is an expanded SubProcess
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isExpandedSubProcess(mxICell cell)
	{
		// Exact complement of isCollapsedSubProcess: exceeding either 95 in width or 65 in height
		// is enough. For example, 100x40 counts as expanded.
		return isSubProcess(cell) && (cell.getGeometry().getWidth() > 95f || cell.getGeometry().getHeight() > 65f);
	}
	
	/**
	 * Checks whether cell is message
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isMessage(mxICell cell)
	{
		return getValue(cell) instanceof Message;
	}
	
	/**
	 * Checks whether message cell is attached on an edge
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isAttachedMessage(mxICell cell)
	{
		// Only a Message whose parent is an edge qualifies; a message on a vertex or at the top
		// level returns false.
		if (isMessage(cell) && cell.getParent() != null
				&& cell.getParent().isEdge())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Checks whether given cell represents BPMN artifact
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isArtifact(mxICell cell)
	{
		return getValue(cell) instanceof Artifact;
	}
	
	/**
	 * Checks whether given cell represents BPMN TextAnnotation
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isAnnotation(mxICell cell)
	{
		return getValue(cell) instanceof TextAnnotation;
	}
	
	/**
	 * Checks whether given cell represents BPMN Group
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isGroupArtifact(mxICell cell)
	{
		return getValue(cell) instanceof Group;
	}
	
	/**
	 * Checks whether given cell represents BPMN Association
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isAssociation(mxICell cell)
	{
		return getValue(cell) instanceof Association;
	}
	
	/**
	 * Checks whether given cell represents BPMN ItemAwareElement
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isItemAwareElement(mxICell cell)
	{
		return getValue(cell) instanceof ItemAwareElement;
	}
	
	/**
	 * Checks whether given cell represents BPMN DataObject or data reference
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isDataObject(mxICell cell)
	{
		// Accepts both the DataObject itself and a reference to one. isCollectionDataObject treats
		// the two cases separately.
		return getValue(cell) instanceof DataObject
				|| getValue(cell) instanceof DataObjectReference; 
	}
	
	/**
	 * Checks whether given event is a non interrupting - can be with or without
	 * definition
	 * 
	 * @param event
	 *            event to be checked
	 * @return boolean value
	 */
	public static boolean isNonInterruptingEvent(Event event)
	{
		// Takes an Event rather than a cell. Only a BoundaryEvent with cancelActivity() false is
		// non-interrupting; every other event type returns false.
		return event instanceof BoundaryEvent
				&& !((BoundaryEvent)event).cancelActivity();
	}
	
	/**
	 * Checks whether this is intermediate throw event
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isIntermediateThrowEvent(mxICell cell)
	{
		return getValue(cell) instanceof IntermediateThrowEvent;
	}
	
	/**
	 * Checks whether this is intermediate catch event
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isIntermediateCatchEvent(mxICell cell)
	{
		return getValue(cell) instanceof IntermediateCatchEvent;
	}

	/**
	 * Checks whether this cell represents cancel boundary event
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isCancelBoundaryEvent(mxICell cell)
	{
		// Inherits the relative-geometry requirement from isBoundaryEvent, so a free-standing
		// cancel event with a BoundaryEvent value is not matched.
		return isBoundaryEvent(cell) && isCancelEvent(cell);
	}
	
	/**
	 * Checks whether this cell represents cancel end event
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isCancelEndEvent(mxICell cell)
	{
		return isEndEvent(cell) && isCancelEvent(cell);
	}
	
	/**
	 * Checks whether the given cell represents participant in collaboration
	 * 
	 * @param cell
	 *            cell to check
	 * @return true = participant
	 */
	public static boolean isParticipant(mxICell cell)
	{
		return getValue(cell) instanceof Participant;
	}
	
	
	/**
	 * Check whether the given cell represents CatchEvent
	 * 
	 * @param cell
	 *            cell to check
	 * @return true = catch event
	 */
	public static boolean isCatchEvent(mxICell cell)
	{
		return getValue(cell) instanceof CatchEvent;
	}

	/**
	 * Check whether the given cell represents ThrowEvent
	 * 
	 * @param cell
	 *            cell to check
	 * @return true = throw event
	 */
	public static boolean isThrowEvent(mxICell cell)
	{
		return getValue(cell) instanceof ThrowEvent;
	}
	
	/**
	 * Check whether the given cell represents StartEvent
	 * 
	 * @param cell
	 *            cell to check
	 * @return true = start event
	 */
	public static boolean isStartEvent(mxICell cell)
	{
		return getValue(cell) instanceof StartEvent;
	}

	/**
	 * Check whether the given cell represents EndEvent
	 * 
	 * @param cell
	 *            cell to check
	 * @return true = end event
	 */
	public static boolean isEndEvent(mxICell cell)
	{
		return getValue(cell) instanceof EndEvent;
	}
	
	/**
	 * Check whether the given cell represents InputData
	 * 
	 * @param cell
	 *            cell to check
	 * @return true = input data
	 */
	public static boolean isDataInput(mxICell cell)
	{
		return getValue(cell) instanceof DataInput;
	}

	/**
	 * Check whether the given cell represents OutputData
	 * 
	 * @param cell
	 *            cell to check
	 * @return true = output data
	 */
	public static boolean isDataOutput(mxICell cell)
	{
		return getValue(cell) instanceof DataOutput;
	}

	/**
	 * Check whether the given cell represents DataStore
	 * 
	 * @param cell
	 *            cell to check
	 * @return true = data store
	 */
	public static boolean isDataStore(mxICell cell)
	{
		return getValue(cell) instanceof DataStoreReference;
	}
	
	/**
	 * Check whether the given cell represents multi instance participant
	 * 
	 * @param cell
	 *            cell to check
	 * @return true - multiple instance participant, false - only one instance
	 *         participant
	 */
	public static boolean isMultiInstanceParticipant(mxICell cell)
	{
		// Any multiplicity other than 1 counts as multi-instance. For example, 0 and 3 both return
		// true.
		return getValue(cell) instanceof Participant
				&& ((Participant)getValue(cell)).getMultiplicity() != 1;
	}

	/**
	 * Check whether the given cell represents data association
	 * 
	 * @param cell
	 *            cell to check
	 * @return true - data association, false - other cell
	 */
	public static boolean isDataAssociation(mxICell cell)
	{
		return getValue(cell) instanceof DataAssociation;
	}
	
	/**
	 * Check whether the given cell represents message flow
	 * 
	 * @param cell
	 *            cell to check
	 * @return true = message flow
	 */
	public static boolean isMessageFlow(mxICell cell)
	{
		return getValue(cell) instanceof MessageFlow;
	}
	
	/**
	 * Check whether the given cell represents sequence flow
	 * 
	 * @param cell
	 *            cell to check
	 * @return true = sequence flow
	 */
	public static boolean isSequenceFlow(mxICell cell)
	{
		return getValue(cell) instanceof SequenceFlow;
	}

	/**
	 * Checks whether the given cell represents default sequence flow
	 * 
	 * @param cell
	 *            cell to be checked
	 * @return boolean value
	 */
	public static boolean isDefaultSequenceFlow(mxICell cell)
	{
		if (isSequenceFlow(cell))
		{
			// A sequence flow must have a source terminal whose value is a FlowNode; otherwise
			// this cast or dereference fails.
			FlowNode source = (FlowNode)cell.getSource().getValue();
			
			// The source's "default" attribute holds the id of its default outgoing flow. For
			// example, default "f3" on the source and edge id "f3" give true; an absent attribute
			// gives false.
			if (source.get("default") != null
				&& cell.getId().equals(source.get("default").toValue()))
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Checks whether given connection represents conditional sequence flow
	 * 
	 * @param cell
	 *            cell to check
	 * @return boolean value
	 */
	public static boolean isConditionalSequenceFlow(mxICell cell)
	{
		if (isSequenceFlow(cell))
		{
			// A sequence flow must carry a non-null condition expression.
			String expression = ((SequenceFlow)getValue(cell)).getConditionExpression()
					.toValue();
			
			// An empty or whitespace-only expression counts as unconditional.
			return expression.trim().length() != 0;
		}
		
		return false;
	}

	/**
	 * Checks whether this cell represents collection of data objects
	 * 
	 * @param cell
	 *            input, output or plain data object
	 * @return boolean value
	 */
	public static boolean isCollectionDataObject(mxICell cell)
	{
		
		// Inputs, outputs and plain data objects read their own "isCollection" attribute, which
		// must be present. parseBoolean yields true only for "true" in any letter case, so any
		// other text gives false.
		if (isDataInput(cell) || isDataOutput(cell)
				|| getValue(cell) instanceof DataObject)
		{
			return Boolean.parseBoolean(((BaseElement)getValue(cell))
					.get("isCollection").toValue());
		}
		else if (getValue(cell) instanceof DataObjectReference)
		{
			// A reference delegates to the DataObject it points to; a reference without one is
			// treated as a non-collection.
			DataObject dataObject = ((DataObjectReference)getValue(cell))
					.getRefDataObject();
			
			if (dataObject != null)
			{
				return dataObject.isCollection();
			}
		}
		
		return false;
	}
}
