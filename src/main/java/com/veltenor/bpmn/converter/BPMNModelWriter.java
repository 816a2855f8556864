/*
 * Converts the graph's Definitions model and its cells into BPMN 2.0 XML text. The static write
 * method builds a DOM document and asks a writer instance to fill it. That instance first records
 * the ids already in use and sorts the cells into per-container lists, which every later step
 * reads, so this sorting must come before any writing. It then writes, in order, the root
 * elements, the collaboration, one process per container, and a diagram section built from cell
 * geometry. Writing can change the model in place: elements without an id get a generated one, and
 * drawn data stores and messages are added to the root elements.
 */
package com.veltenor.bpmn.converter;

import com.mxgraph.model.Id;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.ModelUtil;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxCellState;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLCollection;
import com.veltenor.bpmn.model.elements.XMLComplexElement;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;
import com.veltenor.bpmn.model.elements.XMLIdCollection;
import com.veltenor.bpmn.model.elements.XMLIdElement;
import com.veltenor.bpmn.model.elements.XMLIdElements;
import com.veltenor.bpmn.model.elements.XMLTextElement;
import com.veltenor.bpmn.model.elements.activities.Activity;
import com.veltenor.bpmn.model.elements.activities.ServiceTask;
import com.veltenor.bpmn.model.elements.activities.SubProcess;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.model.elements.artifacts.Artifact;
import com.veltenor.bpmn.model.elements.collaboration.Collaboration;
import com.veltenor.bpmn.model.elements.collaboration.MessageFlow;
import com.veltenor.bpmn.model.elements.collaboration.Participant;
import com.veltenor.bpmn.model.elements.core.common.FlowElement;
import com.veltenor.bpmn.model.elements.core.common.FlowNode;
import com.veltenor.bpmn.model.elements.core.common.Message;
import com.veltenor.bpmn.model.elements.core.common.SequenceFlow;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.model.elements.core.infrastructure.Definitions;
import com.veltenor.bpmn.model.elements.data.DataAssociation;
import com.veltenor.bpmn.model.elements.data.DataObject;
import com.veltenor.bpmn.model.elements.data.DataObjectReference;
import com.veltenor.bpmn.model.elements.data.DataStoreReference;
import com.veltenor.bpmn.model.elements.data.ItemAwareElement;
import com.veltenor.bpmn.model.elements.events.BoundaryEvent;
import com.veltenor.bpmn.model.elements.gateways.ExclusiveGateway;
import com.veltenor.bpmn.model.elements.process.Lane;
import com.veltenor.bpmn.model.elements.process.LaneSet;
import com.veltenor.bpmn.model.elements.process.Process;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the Definitions and the cells of a graph as BPMN 2.0 XML: the root elements of the
 * model, the collaboration of the pools, one process per pool (or one process when there are no
 * pools) holding the flow elements of the cells, and a BPMNDI diagram with a shape per vertex and
 * an edge per edge. A value that is null is not written; an empty one only where it differs from
 * "not set" (the implementation of service tasks and listeners).
 */
public class BPMNModelWriter {

    /** Model entries that the writer takes from the cells instead. */
    private static final Set<String> FROM_CELLS = new HashSet<>(Arrays.asList("rootElements", "flowElements", "laneSets",
            "lanes", "participants", "messageFlows", "flowNodeRef", "childLaneSet", "sourceRef", "targetRef",
            "attachedToRef", "processRef"));

    /** Attributes whose empty value means "set" (the row of the chosen implementation type). */
    private static final Set<String> IMPLEMENTATION = new HashSet<>(Arrays.asList("class", "expression", "delegateExpression"));

    private final Graph graph;
    private final Definitions definitions;
    private final Document document;
    /**
     * The graph's default parent. The cell walk starts here, content that lies outside every pool
     * and sub-process is filed under it, and levelOf stops its upward search here.
     */
    private final mxICell layer;
    /** Vertices and edges of each process or sub-process, by the cell that holds them (pool, layer, sub-process). */
    private final Map<mxICell, List<mxICell>> levels = new LinkedHashMap<>();
    /** Data association edges by the activity or event they are written in. */
    private final Map<mxICell, List<mxICell>> dataAssociations = new LinkedHashMap<>();
    /**
     * Message flow edges. They are written into the collaboration, which is only written when at
     * least one pool exists.
     */
    private final List<mxICell> messageFlows = new ArrayList<>();
    /**
     * Each vertex whose value is a BaseElement, in walk order. It is read to find data stores and
     * messages, to find lane members, and to draw one shape per entry.
     */
    private final List<mxICell> vertices = new ArrayList<>();
    /**
     * Each edge with a BaseElement value and both terminals set; each one is drawn as a BPMNEdge.
     */
    private final List<mxICell> edges = new ArrayList<>();
    /**
     * Ids taken by model elements and by cells, so that ensureId never generates one already in
     * use.
     */
    private final Set<String> ids = new HashSet<>();

    private BPMNModelWriter(Graph graph, Document document) {
        this.graph = graph;
        this.definitions = graph.getBpmnModel();
        this.document = document;
        this.layer = graph.getDefaultParent();
    }

    /**
     * Returns the BPMN 2.0 XML text of the graph.
     */
    public static String write(Graph graph) {
        Document document = NewBPMNDocumentFactory.create();
        // The document is filled completely before it is serialized; the writer instance is used
        // once and then dropped.
        new BPMNModelWriter(graph, document).writeDefinitions();
        try {
            Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
            // The transformer's own declaration is suppressed and a fixed UTF-8 declaration plus
            // newline is written by hand first, so the text always begins the same way.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Output property of the JDK's built-in transformer; it sets the indentation to two
            // spaces per nesting level.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (TransformerException e) {
            // A serialization failure is rethrown unchecked, so callers of write handle no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private void writeDefinitions() {
        Element root = document.getDocumentElement();
        List<XMLElement> all = new ArrayList<>();
        // Every BaseElement that BPMNModelReader.collect puts in the list adds its id to ids, so
        // generated ids avoid them.
        BPMNModelReader.collect(definitions, all);
        for (XMLElement e : all) {
            if (e instanceof BaseElement)
                ids.add(((BaseElement) e).getId().getId());
        }
        // Must run before any writing: the root element, process and diagram steps all read the
        // lists it fills.
        collectCells(layer);

        // the attributes, documentation and extensions of the definitions
        for (XMLElement c : definitions.toElements()) {
            // Entries named in FROM_CELLS are rebuilt from the cells, so their model copies are
            // skipped here.
            if (!FROM_CELLS.contains(c.toName()))
                writeChild(root, definitions, c);
        }

        // data stores and messages drawn in the diagram join the root elements
        for (mxICell cell : vertices) {
            // A data store reference contributes the data store it refers to, while a message
            // contributes itself.
            if (cell.getValue() instanceof DataStoreReference || cell.getValue() instanceof Message) {
                BaseElement element = (cell.getValue() instanceof Message) ? (Message) cell.getValue()
                        : ((DataStoreReference) cell.getValue()).getRefDataStore();
                // The check compares identity, not equality. When two references share one data
                // store, the second finds it already added by the first, so it is written once.
                boolean known = false;
                for (BaseElement e : definitions.getRootElements())
                    known |= (e == element);
                // A reference without a data store adds nothing.
                if (element != null && !known) {
                    ensureId(element, "dataStore");
                    // This changes the model itself, so the element stays a root element after the
                    // call.
                    definitions.getRootElements().add(element);
                }
            }
        }
        // Processes and collaborations are skipped here, because they are written below from the
        // pools and the layer.
        for (BaseElement e : definitions.getRootElements()) {
            if (!(e instanceof Process) && !(e instanceof Collaboration))
                write(root, e);
        }

        // Only direct children of the layer count as pools; a Participant nested deeper is not
        // one.
        List<mxICell> pools = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i).getValue() instanceof Participant)
                pools.add(layer.getChildAt(i));
        }
        String planeElement = null;
        if (!pools.isEmpty()) {
            Collaboration collaboration = definitions.getCollaboration();
            // When the model has no collaboration, a fresh one is written but not added to the
            // model.
            if (collaboration == null)
                collaboration = new Collaboration(null);
            ensureId(collaboration, "collaboration");
            // With pools, the diagram plane refers to the collaboration.
            planeElement = collaboration.getId().getOutputId();
            Element c = write(root, collaboration);
            // For a pool without a model process, processOf makes a new Process on each call but
            // always with the same id, so this processRef matches the process written for the pool
            // below.
            for (mxICell pool : pools)
                write(c, (BaseElement) pool.getValue()).setAttribute("processRef", processOf(pool).getId().getOutputId());
            // Each message flow takes its sourceRef and targetRef from its terminal cells.
            for (mxICell flow : messageFlows)
                setTerminals(write(c, (BaseElement) flow.getValue()), flow);
        }
        for (mxICell pool : pools)
            writeProcess(root, processOf(pool), pool);
        // The layer's process is also written when content lies outside the pools. For example,
        // pools plus a stray task on the layer give both, and the plane still refers to the
        // collaboration.
        if (pools.isEmpty() || levels.containsKey(layer)) {
            Process process = processOf(layer);
            writeProcess(root, process, layer);
            if (planeElement == null)
                planeElement = process.getId().getOutputId();
        }
        writeDiagram(root, planeElement);
    }

    /**
     * Sorts the cells below the given one: vertices and edges into the process or sub-process
     * holding them, message flows into the collaboration, data associations into their activity.
     */
    private void collectCells(mxICell parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            mxICell cell = parent.getChildAt(i);
            if (cell.getId() != null)
                ids.add(cell.getId().getId());
            if (cell.getValue() instanceof BaseElement) {
                // An edge missing either terminal is neither written nor drawn.
                if (cell.isEdge() && cell.getTerminal(true) != null && cell.getTerminal(false) != null) {
                    edges.add(cell);
                    if (cell.getValue() instanceof MessageFlow) {
                        messageFlows.add(cell);
                    } else if (cell.getValue() instanceof DataAssociation) {
                        // When the target holds an ItemAwareElement, the association is an output
                        // and lives in its source. Otherwise it is an input and lives in its
                        // target. So task→dataObject and dataObject→task both file under the task.
                        mxICell owner = (cell.getTerminal(false).getValue() instanceof ItemAwareElement) ? cell.getTerminal(true)
                                : cell.getTerminal(false);
                        add(dataAssociations, owner, cell);
                    } else {
                        // Sequence flows and other non-message edges belong to the level of their
                        // source.
                        add(levels, levelOf(cell.getTerminal(true)), cell);
                    }
                } else if (cell.isVertex()) {
                    vertices.add(cell);
                    // Pools and lanes are vertices, so they get shapes, but they are not level
                    // content; only flow elements and artifacts are.
                    if (cell.getValue() instanceof FlowElement || cell.getValue() instanceof Artifact)
                        add(levels, levelOf(cell), cell);
                }
            }
            // Recursion reaches every descendant, including children of cells that carry no
            // BaseElement.
            collectCells(cell);
        }
    }

    /** Adds the cell to the list of the key, made when the key has none yet. */
    private static void add(Map<mxICell, List<mxICell>> map, mxICell key, mxICell cell) {
        if (!map.containsKey(key))
            map.put(key, new ArrayList<mxICell>());
        map.get(key).add(cell);
    }

    /**
     * The pool, sub-process or layer whose process content the cell belongs to (a boundary event
     * belongs with its host).
     */
    private mxICell levelOf(mxICell cell) {
        for (mxICell p = graph.getParentCell(cell); p != null; p = p.getParent()) {
            // Lanes are passed over, so a task in a lane of a pool is filed under the pool.
            if (p == layer || p.getValue() instanceof Participant || p.getValue() instanceof SubProcess)
                return p;
        }
        // Reached only when the walk runs out without meeting the layer.
        return layer;
    }

    /**
     * The process of a pool (named by its processRef) or, for the layer, a process of the model
     * that no pool refers to; a new one if the model has none.
     */
    private Process processOf(mxICell container) {
        if (container.getValue() instanceof Participant) {
            Participant participant = (Participant) container.getValue();
            Id ref = participant.getIdAttribute("processRef").getId();
            // The process is reused only when processRef names a root element that is a Process.
            if (definitions.getRootElement(ref) instanceof Process)
                return (Process) definitions.getRootElement(ref);
            // Otherwise a new process is made but not added to the model. Its id is the
            // processRef, or "process_" plus the participant id when processRef is empty (pool1
            // gives process_pool1).
            return newProcess(ref.isEmpty() ? "process_" + participant.getId().getOutputId() : ref.getId());
        }
        // For the layer, the first model process that no pool on the layer refers to is used. Ids
        // are compared with Id.equals.
        for (Process process : definitions.getProcesses()) {
            boolean referred = false;
            for (int i = 0; i < layer.getChildCount(); i++) {
                Object value = layer.getChildAt(i).getValue();
                referred |= value instanceof Participant && ((Participant) value).getIdAttribute("processRef").getId().equals(process.getId());
            }
            if (!referred)
                return process;
        }
        return newProcess("process");
    }

    private Process newProcess(String id) {
        Process process = new Process(null);
        process.setId(new Id(id));
        return process;
    }

    private void writeProcess(Element root, Process process, mxICell container) {
        Element p = write(root, process);
        if (hasLanes(container)) {
            // Only the first lane set of the model is used. When there is none, a bare laneSet
            // element without attributes holds the lanes.
            LaneSet laneSet = process.getLaneSets().getFirst();
            writeLanes((laneSet != null) ? write(p, laneSet) : append(p, "laneSet"), container);
        }
        // Lanes precede the flow content inside the process element.
        writeLevel(p, container);
    }

    private static boolean hasLanes(mxICell swimlane) {
        for (int i = 0; i < swimlane.getChildCount(); i++) {
            if (swimlane.getChildAt(i).getValue() instanceof Lane)
                return true;
        }
        return false;
    }

    /**
     * Writes the lanes of the swimlane with the flow nodes lying in each and their nested lanes.
     */
    private void writeLanes(Element parent, mxICell swimlane) {
        for (int i = 0; i < swimlane.getChildCount(); i++) {
            mxICell lane = swimlane.getChildAt(i);
            // Cells other than lanes, such as tasks lying directly in the swimlane, are skipped
            // here.
            if (!(lane.getValue() instanceof Lane))
                continue;
            Element l = write(parent, (Lane) lane.getValue());
            for (mxICell cell : vertices) {
                // Each lane scans all vertices. A node's owner is its nearest Lane or SubProcess
                // ancestor, so a task inside a sub-process in the lane is not listed; only the
                // sub-process is.
                mxICell owner = graph.getParentCell(cell);
                while (owner != null && !(owner.getValue() instanceof Lane) && !(owner.getValue() instanceof SubProcess))
                    owner = owner.getParent();
                if (owner == lane && cell.getValue() instanceof FlowNode)
                    append(l, "flowNodeRef").setTextContent(cell.getId().getOutputId());
            }
            // Nested lanes go into the lane model's childLaneSet, written inside this lane
            // element.
            if (hasLanes(lane))
                writeLanes(write(l, ((Lane) lane.getValue()).getChildLaneSet()), lane);
        }
    }

    /**
     * Writes the content of a process or sub-process: flow nodes and data elements, then the
     * sequence flows, then the artifacts.
     */
    private void writeLevel(Element parent, mxICell container) {
        // A container with no filed content writes nothing.
        List<mxICell> content = levels.getOrDefault(container, new ArrayList<>());
        // Identity set: one data object shared by several references is written once, just before
        // the first of them.
        Set<DataObject> objects = Collections.newSetFromMap(new IdentityHashMap<>());
        for (mxICell cell : content) {
            Object value = cell.getValue();
            // This first pass writes nodes and data elements only; edges and artifacts follow in
            // later passes.
            if (cell.isEdge() || !(value instanceof FlowElement))
                continue;
            if (value instanceof DataObjectReference) {
                DataObject object = ((DataObjectReference) value).getRefDataObject();
                if (object != null && objects.add(object)) {
                    ensureId(object, "dataObject");
                    write(parent, object);
                }
            }
            Element x = write(parent, (BaseElement) value);
            // A boundary event gets its attachedToRef from the activity cell it is placed in, not
            // from the model.
            if (value instanceof BoundaryEvent && cell.getParent().getValue() instanceof Activity)
                x.setAttribute("attachedToRef", cell.getParent().getId().getOutputId());
            // A default attribute stays only when hasOutgoing finds an outgoing edge of this cell
            // whose id equals its value. For example, a gateway whose default flow was deleted
            // loses the attribute.
            if (x.hasAttribute("default") && !hasOutgoing(cell, x.getAttribute("default")))
                x.removeAttribute("default");
            writeDataAssociations(x, cell);
            // A sub-process writes its own level inside its element, after its data associations.
            if (value instanceof SubProcess)
                writeLevel(x, cell);
        }
        for (mxICell cell : content) {
            // Sequence flows come after every node of the level, taking their refs from their
            // terminal cells.
            if (cell.isEdge() && cell.getValue() instanceof SequenceFlow)
                setTerminals(write(parent, (BaseElement) cell.getValue()), cell);
        }
        for (mxICell cell : content) {
            if (cell.getValue() instanceof Artifact) {
                Element x = write(parent, (BaseElement) cell.getValue());
                // Artifact edges, such as associations, get their terminals; artifact vertices
                // only get their model content.
                if (cell.isEdge())
                    setTerminals(x, cell);
            }
        }
    }

    private static boolean hasOutgoing(mxICell cell, String flowId) {
        for (int i = 0; i < cell.getEdgeCount(); i++) {
            mxICell edge = cell.getEdgeAt(i);
            // Only edges whose source is this cell count, so an incoming edge with the same id
            // does not keep the default.
            if (edge.getTerminal(true) == cell && edge.getId().equals(flowId))
                return true;
        }
        return false;
    }

    /**
     * Writes the data associations of an activity or event inside it, after its documentation
     * and extension elements: inputs with their source, outputs with their target.
     */
    private void writeDataAssociations(Element x, mxICell cell) {
        List<mxICell> list = dataAssociations.getOrDefault(cell, new ArrayList<>());
        // The first child that is neither documentation nor extensionElements. Inserting before it
        // places the associations right after those two; when it is null, insertBefore appends.
        Node before = x.getFirstChild();
        while (before != null && ("documentation".equals(before.getNodeName()) || "extensionElements".equals(before.getNodeName())))
            before = before.getNextSibling();
        // The first pass (input 1) writes inputs and the second writes outputs, so inputs always
        // precede outputs.
        for (int input = 1; input >= 0; input--) {
            for (mxICell edge : list) {
                // An edge ending at this cell is an input; an edge starting at it is an output.
                if ((edge.getTerminal(false) == cell) != (input == 1))
                    continue;
                DataAssociation association = (DataAssociation) edge.getValue();
                // The element name is set on the shared model object, so the model keeps the
                // direction last written.
                association.setElementName(input == 1 ? "dataInputAssociation" : "dataOutputAssociation");
                Element a = write(x, association);
                // An input names its source cell and an output names its target cell. The other
                // end is the activity itself and is implied.
                if (input == 1)
                    append(a, "sourceRef").setTextContent(edge.getTerminal(true).getId().getOutputId());
                else
                    append(a, "targetRef").setTextContent(edge.getTerminal(false).getId().getOutputId());
                // write has already appended the element; insertBefore moves it into place.
                x.insertBefore(a, before);
            }
        }
    }

    private static void setTerminals(Element x, mxICell edge) {
        x.setAttribute("sourceRef", edge.getTerminal(true).getId().getOutputId());
        x.setAttribute("targetRef", edge.getTerminal(false).getId().getOutputId());
    }

    /**
     * Gives an element that has no id yet (e.g. the data object of a reference from the palette)
     * a new one; the Id object is changed in place, so the references sharing it follow.
     */
    private void ensureId(BaseElement element, String prefix) {
        // An element that already has an id keeps it.
        if (!element.getId().isEmpty())
            return;
        // Picks the smallest free number from 1: with dataObject1 and dataObject2 taken, the new
        // id is dataObject3.
        int n = 1;
        while (ids.contains(prefix + n))
            n++;
        element.getId().setId(prefix + n);
        // The id is recorded so that the next call in the same run does not hand it out again.
        ids.add(prefix + n);
    }

    // ---------------------------------------------------------------
    // Elements
    // ---------------------------------------------------------------

    private Element append(Element parent, String name) {
        // The element is created without a namespace URI; its name carries any prefix as plain
        // text.
        Element x = document.createElement(name);
        parent.appendChild(x);
        return x;
    }

    private static String qualifiedName(XMLElement element) {
        // With a prefix, the name is prefix:name, for example activiti:class; otherwise it is the
        // bare name.
        return element.hasPrefix() ? element.getPrefix() + ":" + element.toName() : element.toName();
    }

    /**
     * Writes the element with the attributes and children the model holds for it, except those
     * taken from the cells.
     */
    private Element write(Element parent, XMLComplexElement element) {
        Element x = append(parent, qualifiedName(element));
        for (XMLElement c : element.toElements()) {
            // The model's child entries become attributes or child elements in the model's order.
            if (!FROM_CELLS.contains(c.toName()))
                writeChild(x, element, c);
        }
        String text = element.toValue();
        // Text made only of whitespace is not written.
        if (text != null && text.trim().length() > 0)
            x.appendChild(document.createTextNode(text));
        return x;
    }

    private void writeChild(Element x, XMLElement owner, XMLElement c) {
        if (c instanceof XMLIdAttribute) {
            // An id attribute with an empty id is omitted.
            if (!((XMLIdAttribute) c).getId().isEmpty())
                x.setAttribute(qualifiedName(c), ((XMLIdAttribute) c).getId().getOutputId());
        } else if (c instanceof XMLAttribute) {
            // Plain attributes go through isSet, so empty values appear only where they mean
            // "set".
            if (isSet(owner, c))
                x.setAttribute(qualifiedName(c), c.toValue());
        } else if (c instanceof XMLExtensionElement) {
            // An extensionElements wrapper is written only when there is at least one extension to
            // go in it.
            if (!((XMLExtensionElement) c).getChildElements(null).isEmpty()) {
                Element extensions = append(x, "extensionElements");
                for (XMLExtensionElement e : ((XMLExtensionElement) c).getChildElements(null))
                    writeExtension(extensions, e);
            }
        } else if (c instanceof XMLComplexElement) {
            // A nested complex element is skipped when it reports itself empty.
            if (!c.isEmpty())
                write(x, (XMLComplexElement) c);
        } else if (c instanceof XMLIdElements) {
            // Each id in the list becomes its own element holding that id as text.
            for (XMLIdElement e : (XMLIdElements) c)
                append(x, qualifiedName(e)).setTextContent(e.getValue().getOutputId());
        } else if (c instanceof XMLIdElement) {
            // A single id element is skipped when it reports itself empty.
            if (!c.isEmpty())
                append(x, qualifiedName(c)).setTextContent(((XMLIdElement) c).getValue().getOutputId());
        } else if (c instanceof XMLCollection || c instanceof XMLIdCollection) {
            // every entry is written, also one without content (e.g. a cancelEventDefinition)
            for (XMLElement e : (Iterable<? extends XMLElement>) c) {
                // Complex entries go straight to write, bypassing the isEmpty check. Any other
                // entry goes through writeChild with the collection as its owner.
                if (e instanceof XMLComplexElement)
                    write(x, (XMLComplexElement) e);
                else
                    writeChild(x, c, e);
            }
        } else if (c instanceof XMLTextElement) {
            // A text element with a null or empty value is skipped.
            if (c.toValue() != null && c.toValue().length() > 0)
                append(x, qualifiedName(c)).setTextContent(c.toValue());
        }
    }

    private static boolean isSet(XMLElement owner, XMLElement attribute) {
        String v = attribute.toValue();
        // A null value is never written. An empty value is written only for class, expression or
        // delegateExpression on a service task or listener; for example, a service task with
        // class="" keeps it, while other empty attributes are dropped.
        return v != null && (v.length() > 0 || ((owner instanceof ServiceTask || owner instanceof ListenerExtensionElement)
                && IMPLEMENTATION.contains(attribute.toName())));
    }

    /**
     * Writes an activiti extension element (prefix "activiti" unless it has another) with its
     * attributes, child elements and text.
     */
    private void writeExtension(Node parent, XMLExtensionElement element) {
        String name = element.toName();
        // A null value is treated as empty text.
        String value = (element.toValue() == null) ? "" : element.toValue();
        // The names "#text" and "#cdata-section" mark DOM text and CDATA nodes, which are written
        // as nodes rather than elements.
        if ("#text".equals(name)) {
            parent.appendChild(document.createTextNode(value));
            return;
        }
        if ("#cdata-section".equals(name)) {
            parent.appendChild(document.createCDATASection(value));
            return;
        }
        // Extension elements are created with a prefixed name and no namespace URI.
        Element x = document.createElement((element.hasPrefix() ? element.getPrefix() : BPMNModelReader.ACTIVITI) + ":" + name);
        parent.appendChild(x);
        for (XMLElement c : element.toElements()) {
            // Only extension children and set attributes are written; any other kind of child is
            // dropped.
            if (c instanceof XMLExtensionElement)
                writeExtension(x, (XMLExtensionElement) c);
            else if (c instanceof XMLAttribute && isSet(element, c))
                x.setAttribute(qualifiedName(c), c.toValue());
        }
        // The element's value becomes text only when no explicit text or CDATA child already
        // carries it, so the text is not written twice.
        if (element.getChildElement("#text") == null && element.getChildElement("#cdata-section") == null && value.length() > 0)
            x.appendChild(document.createTextNode(value));
    }

    // ---------------------------------------------------------------
    // Diagram
    // ---------------------------------------------------------------

    private void writeDiagram(Element root, String planeElement) {
        Element diagram = append(root, "bpmndi:BPMNDiagram");
        // Diagram and plane ids are derived from the plane element: a plane for collaboration1
        // gives BPMNDiagram_collaboration1.
        diagram.setAttribute("id", "BPMNDiagram_" + planeElement);
        Element plane = append(diagram, "bpmndi:BPMNPlane");
        plane.setAttribute("id", "BPMNPlane_" + planeElement);
        plane.setAttribute("bpmnElement", planeElement);

        for (mxICell cell : vertices) {
            Element shape = append(plane, "bpmndi:BPMNShape");
            // Shape ids are derived from the cell id, and bpmnElement points back to the model
            // element of the same id.
            shape.setAttribute("id", "BPMNShape_" + cell.getId().getOutputId());
            shape.setAttribute("bpmnElement", cell.getId().getOutputId());
            String style = (cell.getStyle() == null) ? "" : cell.getStyle();
            // A pool or lane is horizontal unless its style starts with "vertical".
            if (cell.getValue() instanceof Participant || cell.getValue() instanceof Lane)
                shape.setAttribute("isHorizontal", String.valueOf(!style.startsWith("vertical")));
            if (cell.getValue() instanceof SubProcess)
                shape.setAttribute("isExpanded", String.valueOf(ModelUtil.isExpandedSubProcess(cell)));
            // The marker flag is written only for exclusive gateways drawn with the indicator
            // style; otherwise it is left out.
            if (cell.getValue() instanceof ExclusiveGateway && style.startsWith("exclusiveGatewayWithIndicator"))
                shape.setAttribute("isMarkerVisible", "true");
            // The state is built from geometry, not taken from the view, so translation, scale and
            // the current view root do not shift the bounds.
            mxCellState s = state(cell);
            if (graph.isSwimlane(cell) && graph.isCellCollapsed(cell) && cell.getGeometry().getAlternateBounds() != null) {
                // a folded pool or lane keeps its unfolded size in the file
                s.setWidth(cell.getGeometry().getAlternateBounds().getWidth());
                // Only the size comes from the alternate bounds; the position stays that of the
                // folded cell.
                s.setHeight(cell.getGeometry().getAlternateBounds().getHeight());
            }
            Element b = append(shape, "omgdc:Bounds");
            b.setAttribute("x", number(s.getX()));
            b.setAttribute("y", number(s.getY()));
            b.setAttribute("width", number(s.getWidth()));
            b.setAttribute("height", number(s.getHeight()));
        }

        for (mxICell cell : edges) {
            Element edge = append(plane, "bpmndi:BPMNEdge");
            edge.setAttribute("id", "BPMNEdge_" + cell.getId().getOutputId());
            edge.setAttribute("bpmnElement", cell.getId().getOutputId());
            // For an edge, origin skips the edge itself and returns its parent's absolute
            // position, since control points are relative to that parent.
            mxPoint origin = origin(cell);
            List<mxPoint> points = new ArrayList<>();
            mxGeometry geo = cell.getGeometry();
            if (geo != null && geo.getPoints() != null) {
                for (mxPoint p : geo.getPoints())
                    points.add(new mxPoint(p.getX() + origin.getX(), p.getY() + origin.getY()));
            }
            mxCellState source = state(cell.getTerminal(true));
            mxCellState target = state(cell.getTerminal(false));
            // With no control points, each end aims at the other terminal's centre. Otherwise the
            // ends aim at the first and last control points.
            mxPoint next = points.isEmpty() ? new mxPoint(target.getCenterX(), target.getCenterY()) : points.get(0);
            mxPoint previous = points.isEmpty() ? new mxPoint(source.getCenterX(), source.getCenterY()) : points.get(points.size() - 1);
            // The endpoints are perimeter points on the terminals. With a rectangle perimeter, a
            // source at (0,0) sized 100×80 aiming at (300,40) gives about (100,40).
            points.add(0, graph.getView().getPerimeterPoint(source, next));
            points.add(graph.getView().getPerimeterPoint(target, previous));
            for (mxPoint p : points) {
                Element w = append(edge, "omgdi:waypoint");
                w.setAttribute("x", number(p.getX()));
                w.setAttribute("y", number(p.getY()));
            }
        }
    }

    /**
     * A state of the vertex with its absolute unscaled bounds and its style (for its perimeter).
     */
    private mxCellState state(mxICell cell) {
        // The graph's style for the cell is passed in so that getPerimeterPoint uses the cell's
        // own perimeter shape.
        mxCellState state = new mxCellState(graph.getView(), cell, graph.getCellStyle(cell));
        mxPoint origin = origin(cell);
        mxGeometry geo = cell.getGeometry();
        state.setX(origin.getX());
        state.setY(origin.getY());
        // A cell without geometry gets zero size, so its perimeter point collapses to its origin.
        state.setWidth((geo == null) ? 0 : geo.getWidth());
        state.setHeight((geo == null) ? 0 : geo.getHeight());
        return state;
    }

    /**
     * The absolute position of the cell's top-left corner (for an edge: of its parent's origin),
     * whatever the current root of the view.
     */
    private static mxPoint origin(mxICell cell) {
        double x = 0, y = 0;
        for (; cell != null; cell = cell.getParent()) {
            mxGeometry geo = cell.getGeometry();
            mxICell parent = cell.getParent();
            // Edges and cells without geometry add nothing, but the walk continues through their
            // parents.
            if (!cell.isVertex() || geo == null)
                continue;
            // Relative geometry is a fraction of the parent's size plus an offset. For example,
            // x=1.0 on a parent 100 wide with an offset of -18 gives 82.
            if (geo.isRelative() && parent != null && parent.getGeometry() != null) {
                x += geo.getX() * parent.getGeometry().getWidth() + (geo.getOffset() == null ? 0 : geo.getOffset().getX());
                y += geo.getY() * parent.getGeometry().getHeight() + (geo.getOffset() == null ? 0 : geo.getOffset().getY());
            } else {
                // Absolute geometry adds directly. The sum runs over every ancestor up to the
                // model root.
                x += geo.getX();
                y += geo.getY();
            }
        }
        return new mxPoint(x, y);
    }

    private static String number(double d) {
        // Rounds to two decimals and drops a trailing ".0": 40.0 gives "40", while 12.3456 gives
        // 1234.56, rounded to 1235, so "12.35".
        double r = Math.round(d * 100) / 100.0;
        return (r == Math.rint(r)) ? String.valueOf((long) r) : String.valueOf(r);
    }
}
