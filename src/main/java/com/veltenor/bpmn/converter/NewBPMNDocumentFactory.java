/*
 * Builds a DOM document whose only element is a definitions root carrying the namespace
 * declarations for the BPMN model, diagram interchange, schema and extension prefixes, plus the
 * target namespace, expression language and type language attributes.
 */
package com.veltenor.bpmn.converter;

import com.mxgraph.util.DomDocumentFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  Creates clean BPMN xml file with no content
 *
 */
public class NewBPMNDocumentFactory {
    static public Document create(){
        Document doc = DomDocumentFactory.createDocument();

        Element defs = doc.createElement("definitions");
        doc.appendChild(defs);
        defs.setAttribute("xmlns","http://www.omg.org/spec/BPMN/20100524/MODEL");
        defs.setAttribute("xmlns:activiti","http://activiti.org/bpmn");
        defs.setAttribute("xmlns:bpmndi","http://www.omg.org/spec/BPMN/20100524/DI");
        defs.setAttribute("xmlns:omgdc","http://www.omg.org/spec/DD/20100524/DC");
        defs.setAttribute("xmlns:omgdi","http://www.omg.org/spec/DD/20100524/DI");
        defs.setAttribute("xmlns:tns","http://www.activiti.org/test");
        defs.setAttribute("xmlns:xsd","http://www.w3.org/2001/XMLSchema");
        defs.setAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
        // targetNamespace holds the same URI as the tns prefix declared above.
        defs.setAttribute("targetNamespace","http://www.activiti.org/test");
        defs.setAttribute("expressionLanguage","http://www.w3.org/1999/XPath");
        defs.setAttribute("typeLanguage","http://www.w3.org/2001/XMLSchema");
        return doc;
    }
}
