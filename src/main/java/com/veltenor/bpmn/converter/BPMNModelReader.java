/*
 * Parses BPMN 2.0 XML and rebuilds both the graph's Definitions and a fresh cell tree inside one
 * model update. read parses the text, then fill walks the DOM into model elements and records
 * every element with an id. Next, resolveReferences makes references share the Id objects of their
 * targets, and createCells turns the chosen BPMNPlane into vertices and edges under a new root and
 * layer. The maps elements, dataAssociations, shapes, cells and bounds are shared state, filled in
 * that order. Vertices are made lazily through cellFor, so a parent always exists before its child
 * and child geometry can be made relative to the parent's absolute bounds.
 */
package com.veltenor.bpmn.converter;

import com.mxgraph.model.Id;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLCollection;
import com.veltenor.bpmn.model.elements.XMLComplexElement;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;
import com.veltenor.bpmn.model.elements.XMLFactory;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;
import com.veltenor.bpmn.model.elements.XMLIdCollection;
import com.veltenor.bpmn.model.elements.XMLIdElement;
import com.veltenor.bpmn.model.elements.XMLIdElements;
import com.veltenor.bpmn.model.elements.XMLTextElement;
import com.veltenor.bpmn.model.elements.activities.AdHocSubProcess;
import com.veltenor.bpmn.model.elements.activities.CallActivity;
import com.veltenor.bpmn.model.elements.activities.CallActivityParameter;
import com.veltenor.bpmn.model.elements.activities.MailTask;
import com.veltenor.bpmn.model.elements.activities.SubProcess;
import com.veltenor.bpmn.model.elements.activities.Task;
import com.veltenor.bpmn.model.elements.activities.Transaction;
import com.veltenor.bpmn.model.elements.activiti.FieldValue;
import com.veltenor.bpmn.model.elements.activiti.FormPropertyExtensionElement;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.model.elements.activiti.PropertyValue;
import com.veltenor.bpmn.model.elements.artifacts.Association;
import com.veltenor.bpmn.model.elements.artifacts.Group;
import com.veltenor.bpmn.model.elements.artifacts.TextAnnotation;
import com.veltenor.bpmn.model.elements.collaboration.MessageFlow;
import com.veltenor.bpmn.model.elements.collaboration.Participant;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;
import com.veltenor.bpmn.model.elements.core.common.FlowNode;
import com.veltenor.bpmn.model.elements.core.common.Message;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.model.elements.core.infrastructure.Definitions;
import com.veltenor.bpmn.model.elements.data.DataAssociation;
import com.veltenor.bpmn.model.elements.data.DataInput;
import com.veltenor.bpmn.model.elements.data.DataObject;
import com.veltenor.bpmn.model.elements.data.DataObjectReference;
import com.veltenor.bpmn.model.elements.data.DataOutput;
import com.veltenor.bpmn.model.elements.data.DataStoreReference;
import com.veltenor.bpmn.model.elements.events.BoundaryEvent;
import com.veltenor.bpmn.model.elements.events.CancelEventDefinition;
import com.veltenor.bpmn.model.elements.events.CompensateEventDefinition;
import com.veltenor.bpmn.model.elements.events.EndEvent;
import com.veltenor.bpmn.model.elements.events.ErrorEventDefinition;
import com.veltenor.bpmn.model.elements.events.Event;
import com.veltenor.bpmn.model.elements.events.EventDefinition;
import com.veltenor.bpmn.model.elements.events.IntermediateThrowEvent;
import com.veltenor.bpmn.model.elements.events.LinkEventDefinition;
import com.veltenor.bpmn.model.elements.events.MessageEventDefinition;
import com.veltenor.bpmn.model.elements.events.StartEvent;
import com.veltenor.bpmn.model.elements.gateways.EventBasedGateway;
import com.veltenor.bpmn.model.elements.gateways.ExclusiveGateway;
import com.veltenor.bpmn.model.elements.gateways.Gateway;
import com.veltenor.bpmn.model.elements.process.Lane;
import com.veltenor.bpmn.model.elements.process.Process;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the text of a .bpmn file into the Definitions of a graph and into the cells of its
 * GraphModel. The cells come from the BPMNDI of the file: a vertex per BPMNShape inside its pool,
 * lane or sub-process, an edge per BPMNEdge; elements without a shape get no cell.
 */
public class BPMNModelReader {

    /**
     * Only children in this namespace, or in no namespace, are read as model content; fill skips
     * every other namespace.
     */
    static final String BPMN_NS = "http://www.omg.org/spec/BPMN/20100524/MODEL";
    /**
     * Extension content is read only from this namespace.
     */
    static final String ACTIVITI_NS = "http://activiti.org/bpmn";
    /**
     * The prefix given to every extension element read, whatever prefix the file itself bound to
     * the namespace.
     */
    static final String ACTIVITI = "activiti";

    /** Size of a collapsed sub-process (the palette's), and the largest that ModelUtil.isCollapsedSubProcess allows. */
    static final double COLLAPSED_WIDTH = 85, COLLAPSED_HEIGHT = 55, COLLAPSED_MAX_WIDTH = 95, COLLAPSED_MAX_HEIGHT = 65;
    /** Expanded size given to a collapsed sub-process of the file (the palette's size). */
    static final double EXPANDED_WIDTH = 300, EXPANDED_HEIGHT = 120;

    /**
     * The model root that fill writes into.
     */
    private final Definitions definitions;
    /** Every element of the file that has an id, by id. */
    private final Map<String, BaseElement> elements = new LinkedHashMap<>();
    /** The data associations of the file (kept in no model collection) and the node holding each. */
    private final Map<DataAssociation, BaseElement> dataAssociations = new LinkedHashMap<>();
    /**
     * The BPMNShape element of each model element that has one, in plane order, which is also the
     * order vertices are made in.
     */
    private final Map<BaseElement, Element> shapes = new LinkedHashMap<>();
    /**
     * Memo of the cell made for each model element, vertices and edges alike; cellFor and
     * createEdge look terminals up here.
     */
    private final Map<BaseElement, mxICell> cells = new HashMap<>();
    /** Absolute bounds of the vertices made so far. */
    private final Map<mxICell, mxRectangle> bounds = new HashMap<>();
    /**
     * A new root with a single layer; read installs this root as the model's root, and every cell
     * made here goes below the layer.
     */
    private final mxCell root = new mxCell();
    private final mxCell layer = new mxCell();

    private BPMNModelReader(Graph graph) {
        this.definitions = graph.getBpmnModel();
        root.insert(layer);
        // The layer's bounds lie at the origin, so children of the layer keep their absolute file
        // coordinates as geometry.
        bounds.put(layer, new mxRectangle());
    }

    /**
     * Fills the graph from the text of a .bpmn file; blank text gives an empty diagram. The whole
     * change is one model update.
     *
     * @throws SAXException listing the problems the parser found when the text does not parse
     */
    public static void read(Graph graph, String text) throws SAXException {
        Element definitionsElement = null;
        // Null or whitespace-only text skips parsing and yields an empty diagram that holds only
        // the layer.
        if (text != null && text.trim().length() > 0) {
            // Parsing happens before beginUpdate, so text that fails to parse throws before the
            // graph is touched.
            definitionsElement = parse(text).getDocumentElement();
            // The root is checked by local name only, so any namespace on definitions is accepted.
            if (!"definitions".equals(definitionsElement.getLocalName())) {
                throw new SAXException("Not a BPMN 2.0 file: the root element is <" + definitionsElement.getNodeName()
                        + ">, not <definitions>");
            }
        }
        BPMNModelReader reader = new BPMNModelReader(graph);
        GraphModel model = graph.getModel();
        model.beginUpdate();
        try {
            // The old model is cleared inside the update, so the clear and the refill reach
            // listeners as one change.
            graph.clearBpmnModel();
            if (definitionsElement != null) {
                // Order matters: fill must register every id before resolveReferences can match
                // references. createCells then looks elements up by bpmnElement and reads the
                // resolved, prefix-free reference ids.
                reader.fill(reader.definitions, definitionsElement);
                reader.resolveReferences();
                reader.createCells(definitionsElement);
            }
            model.setRoot(reader.root);
            // Keyed by each element's Id object, the same object that resolved references now
            // share.
            Map<Id, XMLElement> map = new HashMap<>();
            for (BaseElement element : reader.elements.values()) {
                map.put(element.getId(), element);
            }
            graph.setBpmnElementMap(map);
        } finally {
            // Runs in finally, so the update is closed even when filling or cell creation throws.
            model.endUpdate();
        }
    }

    /**
     * Parses without validation and without fetching schemas or DTDs; errors are collected by
     * BPMNModelParsingErrors and thrown together.
     */
    private static Document parse(String text) throws SAXException {
        BPMNModelParsingErrors errors = new BPMNModelParsingErrors();
        Document document = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            // Namespace awareness is needed for getLocalName and getNamespaceURI; without it
            // localName falls back to the qualified node name.
            factory.setNamespaceAware(true);
            factory.setValidating(false);
            // This Xerces feature keeps the parser from loading an external DTD that a DOCTYPE
            // names.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new BPMNModelEntityResolver());
            // Warnings, errors and fatal errors reported during parsing all collect here instead
            // of stopping the parse.
            builder.setErrorHandler(errors);
            document = builder.parse(new InputSource(new StringReader(text)));
        } catch (SAXException e) {
            // the fatal error is already among the collected messages
            if (errors.getErrorMessages().isEmpty())
                throw e;
        } catch (ParserConfigurationException | IOException e) {
            // Configuration and read failures are wrapped so callers handle a single exception
            // type.
            throw new SAXException(e.getMessage(), e);
        }

        StringBuilder message = new StringBuilder();
        // A null document means the parse ended in a fatal error that was already collected.
        boolean failed = (document == null);
        for (BPMNModelParsingErrors.ErrorMessage m : errors.getErrorMessages()) {
            // Any message whose type is not WARNING fails the read. With only warnings the
            // document is returned and their text is dropped. With one error, every message,
            // warnings included, goes into the exception.
            failed |= !BPMNModelParsingErrors.WARNING.equals(m.getType());
            message.append(m.getType()).append(BPMNModelParsingErrors.AT_LINE_NO_STRING).append(m.getLineNumber())
                    .append(": ").append(m.getMessage()).append('\n');
        }
        if (failed)
            throw new SAXException(message.toString().trim());
        return document;
    }

    // ---------------------------------------------------------------
    // Model
    // ---------------------------------------------------------------

    /**
     * Copies the attributes and child elements of the XML element that the model element knows:
     * attributes by name, child elements into the entry or collection of that name, the text
     * into the element's value (documentation, expressions).
     */
    private void fill(XMLComplexElement element, Element xml) {
        // Attributes are matched by local name against the model element's entries; names the
        // model does not know are ignored.
        NamedNodeMap attributes = xml.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr a = (Attr) attributes.item(i);
            // Namespace declarations (xmlns, xmlns:prefix) are not model attributes.
            if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(a.getNamespaceURI()))
                continue;
            XMLElement target = element.get(localName(a));
            // Each id and each reference gets its own new Id here; resolveReferences later swaps
            // the references over to the Id object of the element they name.
            if (target instanceof XMLIdAttribute)
                ((XMLIdAttribute) target).setId(new Id(a.getValue()));
            else if (target instanceof XMLAttribute)
                target.setValue(a.getValue());
        }
        // Registered only after the attributes are read, so the id is known; elements without an
        // id are not registered. A later element with the same id replaces the earlier one in the
        // map.
        if (element instanceof BaseElement && !element.getId().isEmpty())
            elements.put(element.getId().getId(), (BaseElement) element);

        for (Element child : childElements(xml)) {
            String ns = child.getNamespaceURI();
            // A null namespace is accepted, so unqualified children are read too.
            if (ns != null && !BPMN_NS.equals(ns))
                continue;
            String name = localName(child);
            // extensionElements are read this way only for BaseElement holders; under any other
            // element they go through readChild like other children.
            if ("extensionElements".equals(name) && element instanceof BaseElement) {
                readExtensions(((BaseElement) element).getExtensionElements(), child);
            } else if (("dataInputAssociation".equals(name) || "dataOutputAssociation".equals(name)) && element instanceof FlowNode) {
                DataAssociation association = new DataAssociation(element, name);
                fill(association, child);
                dataAssociations.put(association, (BaseElement) element);
            } else {
                readChild(element, name, child);
            }
        }

        // Only direct text counts. Whitespace-only text, such as the indentation between children,
        // is ignored, while non-blank text is stored untrimmed.
        String text = text(xml);
        if (text.trim().length() > 0)
            element.setValue(text);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void readChild(XMLComplexElement element, String name, Element xml) {
        // The entry of the element whose name is the child's local name, if the element has one.
        XMLElement target = element.get(name);
        // An attribute entry takes its value from XML attributes only, so a child element with
        // that name is ignored.
        if (target instanceof XMLAttribute)
            return;
        if (target instanceof XMLComplexElement) {
            // A single complex entry is filled in place, with no new object made.
            fill((XMLComplexElement) target, xml);
        } else if (target instanceof XMLIdElements) {
            XMLIdElements ids = (XMLIdElements) target;
            // A list of references gets one entry per child, using the trimmed text with any
            // prefix removed: <incoming>tns:flow1</incoming> adds Id "flow1".
            ids.add(ids.generateNewElement(new Id(stripPrefix(text(xml).trim()))));
        } else if (target instanceof XMLIdElement) {
            ((XMLIdElement) target).setValue(new Id(stripPrefix(text(xml).trim())));
        } else if (target instanceof XMLTextElement) {
            // Plain text entries keep the child's text untrimmed.
            target.setValue(text(xml));
        } else {
            // a child of a collection: the collection whose entries have this element name
            for (XMLElement c : element.getXMLElements()) {
                XMLElement item = null;
                // A serviceTask with activiti:type="mail" becomes a MailTask in place of what the
                // factory would make, but only for flow element collections.
                if (c instanceof FlowElements && "serviceTask".equals(name) && "mail".equals(xml.getAttributeNS(ACTIVITI_NS, "type"))) {
                    item = new MailTask((FlowElements) c);
                } else if (c instanceof XMLFactory) {
                    ((XMLFactory) c).setType(name);
                    try {
                        // setType must come before generateNewElement, because it tells the
                        // factory which element to make; an IllegalArgumentException means this
                        // factory does not make it, and the loop tries the next entry.
                        item = ((XMLFactory) c).generateNewElement();
                    } catch (IllegalArgumentException e) {
                        // not an element of this factory (or one the model does not know)
                    }
                } else if (c instanceof XMLCollection && name.equals(((XMLCollection) c).getElementName())) {
                    // Plain collections accept only children whose element name matches their
                    // entries' name.
                    item = ((XMLCollection) c).generateNewElement();
                } else if (c instanceof XMLIdCollection && name.equals(((XMLIdCollection) c).getElementName())) {
                    item = ((XMLIdCollection) c).generateNewElement();
                }
                // If no entry accepts the child, the loop ends and the child is dropped without
                // notice.
                if (item == null)
                    continue;
                // Complex items are filled recursively, which also registers their ids; simple
                // items take the child's text.
                if (item instanceof XMLComplexElement)
                    fill((XMLComplexElement) item, xml);
                else
                    item.setValue(text(xml));
                // Added only after filling, so an item joins its collection complete.
                if (c instanceof XMLIdCollection)
                    ((XMLIdCollection) c).add((XMLComplexElement) item);
                else
                    ((XMLCollection) c).add(item);
                // The first collection that makes an item takes the child; later entries are not
                // tried.
                return;
            }
        }
    }

    /**
     * Reads the activiti extensions (listeners, fields, form properties, call activity
     * parameters, ...) of an element; content in other namespaces is not kept.
     */
    private void readExtensions(XMLExtensionElement parent, Element xml) {
        for (Element child : childElements(xml)) {
            // Content in any other namespace is dropped together with everything nested in it.
            if (!ACTIVITI_NS.equals(child.getNamespaceURI()))
                continue;
            String name = localName(child);
            XMLExtensionElement element;
            // The element name itself is used as the enum constant name, for listeners here and
            // for in/out call activity parameters below.
            if ("executionListener".equals(name) || "taskListener".equals(name))
                element = new ListenerExtensionElement(parent, ListenerExtensionElement.Type.valueOf(name));
            else if ("field".equals(name))
                element = new FieldValue(parent);
            else if ("formProperty".equals(name))
                element = new FormPropertyExtensionElement(parent);
            else if ("in".equals(name) || "out".equals(name))
                element = new CallActivityParameter(parent, CallActivityParameter.Type.valueOf(name));
            else if ("value".equals(name))
                element = new PropertyValue(parent);
            else
                element = new XMLExtensionElement(parent, name);
            element.setPrefix(ACTIVITI);

            NamedNodeMap attributes = child.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr a = (Attr) attributes.item(i);
                if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(a.getNamespaceURI()))
                    continue;
                // Attributes other than the two field value forms are stored by local name.
                String attribute = localName(a);
                // a field given by attribute is kept as its string or expression child
                if (element instanceof FieldValue && "stringValue".equals(attribute))
                    ((FieldValue) element).setValue(FieldValue.Type.string, a.getValue());
                else if (element instanceof FieldValue && "expression".equals(attribute))
                    ((FieldValue) element).setValue(FieldValue.Type.expression, a.getValue());
                else
                    element.setAttribute(attribute, a.getValue());
            }

            if (element instanceof FieldValue) {
                // A field takes only string and expression children, read as text; its other
                // children are ignored and not read recursively.
                for (Element value : childElements(child)) {
                    String type = localName(value);
                    if ("string".equals(type) || "expression".equals(type))
                        ((FieldValue) element).setValue(FieldValue.Type.valueOf(type), text(value));
                }
            } else {
                // Nested activiti elements are read first and text added afterwards. So when
                // elements and text are mixed, the text ends up after the elements whatever their
                // order in the file.
                readExtensions(element, child);
                for (Node n = child.getFirstChild(); n != null; n = n.getNextSibling()) {
                    // CDATA is kept even when blank, while plain text is kept only when it holds
                    // more than whitespace.
                    if (n.getNodeType() == Node.CDATA_SECTION_NODE)
                        element.addChildElement(new XMLExtensionElement(element, "#cdata-section", n.getNodeValue()));
                    else if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0)
                        element.addChildElement(new XMLExtensionElement(element, "#text", n.getNodeValue()));
                }
            }
            // Added to its parent only after its attributes and content are complete.
            parent.addChildElement(element);
        }
    }

    /**
     * Lets the references share the Id object of the element they name, so that they follow when
     * its id is changed; data object and data store references get their object.
     */
    private void resolveReferences() {
        // The data associations are collected separately because, sitting in no model collection,
        // they cannot be reached from the definitions tree.
        List<XMLElement> all = new ArrayList<>();
        collect(definitions, all);
        for (DataAssociation association : dataAssociations.keySet())
            collect(association, all);

        for (XMLElement e : all) {
            // Every Id attribute not named "id" is treated as a reference.
            if (e instanceof XMLIdAttribute && !"id".equals(e.toName())) {
                XMLIdAttribute reference = (XMLIdAttribute) e;
                // The prefix is stripped before lookup, so "tns:Task_1" finds the element whose id
                // is "Task_1".
                BaseElement target = elements.get(stripPrefix(reference.getId().getId()));
                // A found target's Id object is shared. A dangling reference gets a fresh Id
                // holding the stripped text, so it still names its target without the prefix.
                reference.setId((target != null) ? target.getId() : new Id(stripPrefix(reference.getId().getId())));
            }
        }
        // This pass runs after the one above, so dataObjectRef already holds the shared,
        // prefix-free Id and can be looked up without stripping.
        for (XMLElement e : all) {
            if (e instanceof DataObjectReference) {
                BaseElement object = elements.get(((DataObjectReference) e).getIdAttribute("dataObjectRef").getId().getId());
                if (object instanceof DataObject)
                    ((DataObjectReference) e).setRefDataObject((DataObject) object);
            } else if (e instanceof DataStoreReference) {
                // a reference to no data store of the file is dropped (the label needs the store)
                DataStoreReference reference = (DataStoreReference) e;
                reference.setRefDataStore(definitions.getDataStore(reference.getDataStoreRef()));
            }
        }
    }

    /**
     * Collects the element and everything below it (attributes, entries of collections).
     */
    static void collect(XMLElement element, List<XMLElement> all) {
        // Pre-order: each element is added before everything below it, recursively.
        all.add(element);
        Iterable<? extends XMLElement> children = null;
        if (element instanceof XMLComplexElement)
            children = ((XMLComplexElement) element).toElements();
        else if (element instanceof XMLCollection)
            children = (XMLCollection<?>) element;
        else if (element instanceof XMLIdCollection)
            children = (XMLIdCollection<?>) element;
        if (children != null)
            for (XMLElement child : children)
                collect(child, all);
    }

    // ---------------------------------------------------------------
    // Cells
    // ---------------------------------------------------------------

    /**
     * Makes the cells of the first BPMNPlane: pools and lanes first, so that the other shapes
     * find their lane, then the other vertices, then the edges.
     */
    private void createCells(Element definitionsElement) {
        Element plane = null;
        // Only the first BPMNDiagram is read, and within it the last BPMNPlane child, because each
        // match overwrites plane.
        for (Element diagram : childElements(definitionsElement)) {
            if ("BPMNDiagram".equals(localName(diagram))) {
                for (Element p : childElements(diagram)) {
                    if ("BPMNPlane".equals(localName(p)))
                        plane = p;
                }
                // The search stops at the first diagram even if that diagram has no plane.
                break;
            }
        }
        // Without a plane no cells are made and the model holds only the empty layer.
        if (plane == null)
            return;

        List<Element> edges = new ArrayList<>();
        for (Element di : childElements(plane)) {
            // bpmnElement is matched against ids literally, with no prefix stripped; DI entries
            // that name no known element are skipped.
            BaseElement element = elements.get(di.getAttribute("bpmnElement"));
            if (element == null)
                continue;
            // If two shapes name the same element, the later shape replaces the earlier one, but
            // the element keeps its first position in the map.
            if ("BPMNShape".equals(localName(di)))
                shapes.put(element, di);
            else if ("BPMNEdge".equals(localName(di)))
                edges.add(di);
        }
        // Pools and lanes come first because laneFor chooses among a pool's existing lane
        // children; a task made before its lane would miss that lane.
        for (BaseElement element : shapes.keySet()) {
            if (element instanceof Participant || element instanceof Lane)
                cellFor(element);
        }
        // Covers the remaining shapes; pools and lanes already made just return their memoized
        // cells, and sub-process parents are made on demand through parentFor.
        for (BaseElement element : shapes.keySet())
            cellFor(element);
        // Edges come last so that both terminals are already in cells.
        for (Element di : edges)
            createEdge(di);
    }

    /**
     * Returns the vertex of the element, made (with its parent) on first use; null if the element
     * has no shape.
     */
    private mxICell cellFor(BaseElement element) {
        if (element == null)
            return null;
        mxICell cell = cells.get(element);
        Element shape = shapes.get(element);
        // A memoized cell is returned as is. An element with no shape gets null, so it has no
        // vertex and edges to it are skipped.
        if (cell != null || shape == null)
            return cell;

        Element b = null;
        for (Element e : childElements(shape)) {
            if ("Bounds".equals(localName(e)))
                b = e;
        }
        // A shape without Bounds sits at the origin with zero size; number also yields 0 for a
        // missing or unreadable attribute. If there are several Bounds children, the last one
        // wins.
        mxRectangle abs = (b == null) ? new mxRectangle(0, 0, 0, 0) : new mxRectangle(number(b, "x"), number(b, "y"),
                number(b, "width"), number(b, "height"));
        // The parent, and through recursion its own ancestors, is made before this vertex is
        // inserted.
        mxICell parent = parentFor(element, abs);
        mxRectangle p = bounds.get(parent);
        mxGeometry geo;
        String style = style(element, shape);

        // A boundary event under any parent other than the layer gets geometry relative to that
        // parent's sides instead of an offset from its origin.
        if (element instanceof BoundaryEvent && parent != layer) {
            geo = attachedGeometry(abs, p);
        } else {
            // Relative to the parent's absolute origin: a task at (300, 200) inside a lane at
            // (150, 100) gets x 150 and y 100.
            geo = new mxGeometry(abs.getX() - p.getX(), abs.getY() - p.getY(), abs.getWidth(), abs.getHeight());
            if (element instanceof SubProcess) {
                // A sub-process is shown collapsed when isExpanded is "false" or its bounds
                // already fit within 95 by 65.
                if ("false".equals(shape.getAttribute("isExpanded")) || (abs.getWidth() <= COLLAPSED_MAX_WIDTH && abs.getHeight() <= COLLAPSED_MAX_HEIGHT)) {
                    // The collapsed size is capped. A 120 by 80 shape with isExpanded "false"
                    // becomes 95 by 65, and its alternate bounds become max(120, 300) by max(80,
                    // 120), that is 300 by 120.
                    geo.setWidth(Math.min(abs.getWidth(), COLLAPSED_MAX_WIDTH));
                    geo.setHeight(Math.min(abs.getHeight(), COLLAPSED_MAX_HEIGHT));
                    geo.setAlternateBounds(new mxRectangle(geo.getX(), geo.getY(), Math.max(abs.getWidth(), EXPANDED_WIDTH),
                            Math.max(abs.getHeight(), EXPANDED_HEIGHT)));
                    style += ";verticalAlign=middle"; // as Graph.foldCells leaves a collapsed one
                } else {
                    // An expanded sub-process gets the palette's collapsed size, 85 by 55, as its
                    // alternate bounds.
                    geo.setAlternateBounds(new mxRectangle(geo.getX(), geo.getY(), COLLAPSED_WIDTH, COLLAPSED_HEIGHT));
                }
            }
        }

        mxCell vertex = new mxCell(element, geo, style);
        vertex.setVertex(true);
        // Lanes are not connectable, while pools and all other vertices are.
        vertex.setConnectable(!(element instanceof Lane));
        parent.insert(vertex);
        cells.put(element, vertex);
        // The absolute position is stored with the geometry's size, so a capped collapsed
        // sub-process records its capped size. Its children are placed relative to its absolute x
        // and y.
        bounds.put(vertex, new mxRectangle(abs.getX(), abs.getY(), geo.getWidth(), geo.getHeight()));
        return vertex;
    }

    /**
     * A boundary event lies on the side of its host nearest to its center: x, y are 1 for the
     * right or bottom side, else 0, and the offset places the event from that point.
     */
    private static mxGeometry attachedGeometry(mxRectangle abs, mxRectangle host) {
        // Example: host (100, 100, 200, 80), event 36 by 36 at (282, 150), center (300, 168). The
        // distances are right 0, bottom 12, left 200 and top 68, so x is 1 and y is 0, and the
        // offset is (282 - 100 - 200, 150 - 100) = (-18, 50).
        double cx = abs.getCenterX(), cy = abs.getCenterY();
        double right = Math.abs(host.getX() + host.getWidth() - cx);
        double bottom = Math.abs(host.getY() + host.getHeight() - cy);
        double left = Math.abs(cx - host.getX()), top = Math.abs(cy - host.getY());
        // The right side wins only when strictly nearest; on a tie x stays 0.
        double x = (right < Math.min(left, Math.min(top, bottom))) ? 1 : 0;
        // Bottom is chosen only when right was not, and only when it is strictly nearer than left
        // and top; the left and top sides both give (0, 0) and differ only in the offset.
        double y = (x == 0 && bottom < Math.min(left, top)) ? 1 : 0;
        mxGeometry geo = new mxGeometry(x, y, abs.getWidth(), abs.getHeight());
        geo.setRelative(true);
        geo.setOffset(new mxPoint(abs.getX() - host.getX() - x * host.getWidth(), abs.getY() - host.getY() - y * host.getHeight()));
        return geo;
    }

    /**
     * The cell that holds the element's vertex: the layer for pools; the pool or parent lane for
     * lanes; the host for boundary events; else the nearest sub-process with a shape, or the pool
     * of the process (its lane holding the element, else the lane under the shape), or the layer.
     */
    private mxICell parentFor(BaseElement element, mxRectangle abs) {
        // Pools always sit on the layer.
        if (element instanceof Participant)
            return layer;
        if (element instanceof BoundaryEvent) {
            // The host is made first, so the event can be inserted into it; if the host has no
            // shape, the search goes on through the owners below.
            mxICell host = cellFor(elements.get(element.getIdAttribute("attachedToRef").getId().getId()));
            if (host != null)
                return host;
        }
        // Walks up the model parents, so the nearest qualifying owner decides.
        for (XMLElement owner = element.getParent(); owner != null; owner = owner.getParent()) {
            // A nested lane goes into its parent lane, when that lane has a shape.
            if (element instanceof Lane && owner instanceof Lane && shapes.containsKey(owner))
                return cellFor((Lane) owner);
            // A sub-process without a shape is passed over, and the search continues outward.
            if (owner instanceof SubProcess && shapes.containsKey(owner))
                return cellFor((SubProcess) owner);
            if (owner instanceof Process) {
                mxICell pool = poolOf((Process) owner);
                // Reaching a process, a lane goes straight into the pool, while any other element
                // descends through the pool's lanes.
                return (element instanceof Lane) ? pool : laneFor(pool, element, abs);
            }
        }
        // An element with no process or sub-process owner, or no qualifying one, goes on the
        // layer.
        return layer;
    }

    /**
     * The pool of the participant that names the process, else the layer.
     */
    private mxICell poolOf(Process process) {
        for (BaseElement e : elements.values()) {
            // processRef shares the process's Id object after resolveReferences, so the comparison
            // matches. The first participant in file order that has a shape wins.
            if (e instanceof Participant && ((Participant) e).getIdAttribute("processRef").getId().equals(process.getId())
                    && cellFor(e) != null)
                return cellFor(e);
        }
        // A process that has no pool with a shape puts its contents on the layer.
        return layer;
    }

    /**
     * Descends from the swimlane into the lane that lists the element, else the lane under the
     * center of its shape, else the nearest lane.
     */
    private mxICell laneFor(mxICell swimlane, BaseElement element, mxRectangle abs) {
        mxICell best = null;
        double distance = Double.MAX_VALUE;
        for (int i = 0; i < swimlane.getChildCount(); i++) {
            mxICell lane = swimlane.getChildAt(i);
            if (!(lane.getValue() instanceof Lane))
                continue;
            // A lane that lists the element in its flow node references wins at once, and the
            // search continues into its sub-lanes.
            if (((Lane) lane.getValue()).getFlowNodeRefs().contains(element.getId()))
                return laneFor(lane, element, abs);
            mxRectangle r = bounds.get(lane);
            // Horizontal gap from the shape's center to the lane rectangle, 0 when the center lies
            // within its x range.
            double dx = Math.max(0, Math.max(r.getX() - abs.getCenterX(), abs.getCenterX() - r.getX() - r.getWidth()));
            double dy = Math.max(0, Math.max(r.getY() - abs.getCenterY(), abs.getCenterY() - r.getY() - r.getHeight()));
            // The sum of gaps is compared with a strict <, so on a tie the first lane stays. For a
            // center at (300, 150), lane (0, 0, 600, 100) scores 50 and lane (0, 100, 600, 100)
            // scores 0 and wins.
            if (dx + dy < distance) {
                distance = dx + dy;
                best = lane;
            }
        }
        // A swimlane without lane children is the result itself; otherwise the search descends
        // into the chosen lane to reach the deepest one.
        return (best == null) ? swimlane : laneFor(best, element, abs);
    }

    private void createEdge(Element di) {
        BaseElement element = elements.get(di.getAttribute("bpmnElement"));
        mxICell source, target;
        if (element instanceof DataAssociation) {
            DataAssociation association = (DataAssociation) element;
            // The cell of the flow node that holds the association, null if that node has no
            // shape.
            mxICell node = cells.get(dataAssociations.get(association));
            if ("dataInputAssociation".equals(association.toName())) {
                // An input association runs from the element its first sourceRef names to the
                // holding node; an output association runs from the node to its targetRef.
                source = (association.getSourceRefs().getFirst() == null) ? null
                        : cells.get(elements.get(association.getSourceRefs().getFirst().toValue()));
                target = node;
            } else {
                source = node;
                target = cells.get(elements.get(association.getTargetRef().toValue()));
            }
        } else {
            // A missing sourceRef or targetRef attribute gives a null terminal.
            source = cellOf(element.getIdAttribute("sourceRef"));
            target = cellOf(element.getIdAttribute("targetRef"));
        }
        // An edge is made only when both terminals have cells.
        if (source == null || target == null)
            return;

        mxICell parent = commonParent(source, target);
        // Waypoints are stored relative to the absolute origin of the parent the edge goes into.
        mxRectangle origin = bounds.get(parent);
        List<Element> waypoints = new ArrayList<>();
        for (Element e : childElements(di)) {
            if ("waypoint".equals(localName(e)))
                waypoints.add(e);
        }
        // the first and the last waypoint lie on the terminals, which the view computes
        List<mxPoint> points = new ArrayList<>();
        // Only the inner waypoints become control points: four waypoints give two points, and two
        // or fewer give none.
        for (int i = 1; i < waypoints.size() - 1; i++) {
            points.add(new mxPoint(number(waypoints.get(i), "x") - origin.getX(), number(waypoints.get(i), "y") - origin.getY()));
        }
        mxGeometry geo = new mxGeometry();
        geo.setRelative(true);
        geo.setPoints(points);

        // The edge's value is the model element, and its style is chosen by the element type and
        // the source vertex.
        mxCell edge = new mxCell(element, geo, edgeStyle(element, source));
        edge.setEdge(true);
        edge.setTerminal(source, true);
        edge.setTerminal(target, false);
        parent.insert(edge);
        // Registered like a vertex, so an edge made later whose sourceRef or targetRef names this
        // element can connect to it.
        cells.put(element, edge);
    }

    /** The cell of the element that the reference names, or null. */
    private mxICell cellOf(XMLIdAttribute reference) {
        return (reference == null) ? null : cells.get(elements.get(reference.getId().getId()));
    }

    /**
     * The nearest vertex (or the layer) holding both terminals; the host of a boundary event does
     * not count.
     */
    private mxICell commonParent(mxICell source, mxICell target) {
        // Starts at the source's parent, so an edge from a node inside a sub-process to that
        // sub-process lands in the sub-process.
        for (mxICell p = source.getParent(); p != null; p = p.getParent()) {
            // Cells without bounds, and tasks and call activities, are skipped, so an edge leaving
            // a boundary event goes into its host's parent and not into the host.
            if (!bounds.containsKey(p) || p.getValue() instanceof Task || p.getValue() instanceof CallActivity)
                continue;
            // The target itself is included, so a target that is an ancestor of the source can be
            // the common parent.
            for (mxICell q = target; q != null; q = q.getParent()) {
                if (q == p)
                    return p;
            }
        }
        return layer;
    }

    /**
     * The style of the element's vertex, a name of the style catalogue.
     */
    static String style(BaseElement element, Element shape) {
        // A missing isHorizontal counts as horizontal, since getAttribute returns an empty string
        // for absent attributes.
        boolean horizontal = !"false".equals(shape.getAttribute("isHorizontal"));
        if (element instanceof Participant)
            return horizontal ? "pool" : "verticalPool";
        if (element instanceof Lane)
            return horizontal ? "lane" : "verticalLane";
        if (element instanceof Event) {
            EventDefinition d = ((Event) element).getEventDefinition();
            // The definition kind as it appears in style names; other definitions, or none, give
            // an empty kind.
            String kind = (d instanceof MessageEventDefinition) ? "Message" : (d instanceof ErrorEventDefinition) ? "Error"
                    : (d instanceof CancelEventDefinition) ? "Cancel" : (d instanceof CompensateEventDefinition) ? "Compensation"
                    : (d instanceof LinkEventDefinition) ? "Link" : "";
            if (element instanceof StartEvent)
                return "start" + ((d instanceof MessageEventDefinition || d instanceof ErrorEventDefinition) ? kind : "") + "Event";
            if (element instanceof EndEvent)
                return "end" + ((kind.equals("Link") || kind.equals("Compensation")) ? "" : kind) + "Event";
            // Boundary and other intermediate events end up here; a throwing link event also gets
            // source=1, and an event without a definition gets "intermediateEvent".
            return "intermediate" + kind + "Event"
                    + ((d instanceof LinkEventDefinition && element instanceof IntermediateThrowEvent) ? ";source=1" : "");
        }
        // Transaction and ad hoc sub-processes are tested before the general SubProcess case.
        if (element instanceof Transaction)
            return "transaction";
        if (element instanceof AdHocSubProcess)
            return "adhocSubProcess";
        if (element instanceof SubProcess)
            return ((SubProcess) element).isTriggeredByEvent() ? "eventSubProcess" : "subProcess";
        if (element instanceof CallActivity)
            return "callProcess";
        // Tested before the general Task case, which would otherwise name the style after the
        // element.
        if (element instanceof MailTask)
            return "mailTask";
        if (element instanceof EventBasedGateway)
            return "eventGateway";
        // An exclusive gateway shows its marker only when isMarkerVisible is "true".
        if (element instanceof ExclusiveGateway && "true".equals(shape.getAttribute("isMarkerVisible")))
            return "exclusiveGatewayWithIndicator";
        // Other tasks and gateways use their element name as the style, so a userTask gets
        // "userTask".
        if (element instanceof Task || element instanceof Gateway)
            return element.toName();
        if (element instanceof DataObjectReference || element instanceof DataObject)
            return "dataObject";
        if (element instanceof DataInput)
            return "dataInput";
        if (element instanceof DataOutput)
            return "dataOutput";
        if (element instanceof DataStoreReference)
            return "dataStore";
        if (element instanceof Message)
            return "message";
        if (element instanceof TextAnnotation)
            return "annotation";
        if (element instanceof Group)
            return "group";
        // Elements of any other type get no style.
        return null;
    }

    /**
     * The style of the element's edge (the names of Graph.adjustEdgeStyle).
     */
    static String edgeStyle(BaseElement element, mxICell source) {
        if (element instanceof DataAssociation)
            return "dataAssociation";
        if (element instanceof Association) {
            Object value = source.getValue();
            // An association leaving a boundary event with a compensate definition gets the
            // compensation style.
            return (value instanceof BoundaryEvent && ((Event) value).getEventDefinition() instanceof CompensateEventDefinition)
                    ? "compensationAssociation" : "association";
        }
        return (element instanceof MessageFlow) ? "messageFlow" : "defaultEdge";
    }

    // ---------------------------------------------------------------
    // DOM helpers
    // ---------------------------------------------------------------

    static List<Element> childElements(Element parent) {
        // Only Element nodes are kept, in document order; text and comment nodes are skipped.
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element)
                list.add((Element) n);
        }
        return list;
    }

    /** The text and CDATA content directly inside the element. */
    private static String text(Element element) {
        StringBuilder text = new StringBuilder();
        // Only direct children count; text inside nested elements is not included.
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(n.getNodeValue());
        }
        return text.toString();
    }

    private static String localName(Node node) {
        // A node built without namespace awareness has no local name, so its qualified name is
        // used.
        return (node.getLocalName() != null) ? node.getLocalName() : node.getNodeName();
    }

    /** A reference written as a qualified name ("tns:order") names the id after the prefix. */
    private static String stripPrefix(String id) {
        // With no colon, indexOf gives -1 and the whole string is kept; "a:b:c" loses only the
        // first prefix and gives "b:c".
        return id.substring(id.indexOf(':') + 1);
    }

    private static double number(Element element, String attribute) {
        try {
            // A missing attribute is read as an empty string, which fails to parse and becomes 0.
            return Double.parseDouble(element.getAttribute(attribute));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
