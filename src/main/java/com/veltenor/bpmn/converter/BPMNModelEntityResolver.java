/*
 * Resolves schema references met while parsing BPMN XML to XSD files bundled on the classpath, by
 * matching the end of the system id.
 */
package com.veltenor.bpmn.converter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BPMNModelEntityResolver implements EntityResolver {

    public InputSource resolveEntity(String pPublicId, String pSystemId) throws SAXException, IOException {
        if (pSystemId != null) {
            try {
                InputStream lInputStream = null;
                URL lUrl = null;
                // Order matters here: a system id ending in BPMNDI.xsd also ends in DI.xsd, so the
                // BPMNDI test must come before the DI test.
                if (pSystemId.endsWith("BPMN20.xsd")) {
                    lUrl = BPMNModelEntityResolver.class.getClassLoader().getResource("com/veltenor/bpmn/resources/BPMN20.xsd");
                } else if (pSystemId.endsWith("BPMNDI.xsd")) {
                    lUrl = BPMNModelEntityResolver.class.getClassLoader().getResource("com/veltenor/bpmn/resources/BPMNDI.xsd");
                }else if (pSystemId.endsWith("DI.xsd")) {
                    lUrl = BPMNModelEntityResolver.class.getClassLoader().getResource("com/veltenor/bpmn/resources/DI.xsd");
                }else if (pSystemId.endsWith("DC.xsd")) {
                    lUrl = BPMNModelEntityResolver.class.getClassLoader().getResource("com/veltenor/bpmn/resources/DC.xsd");
                }else if (pSystemId.endsWith("Semantic.xsd")) {
                    lUrl = BPMNModelEntityResolver.class.getClassLoader().getResource("com/veltenor/bpmn/resources/Semantic.xsd");
                }else{
                    lUrl = BPMNModelEntityResolver.class.getClassLoader().getResource("com/veltenor/bpmn/resources/BPMN20.xsd");
                }
                // A missing resource leaves lUrl null. The exception that follows lands in the
                // catch below and yields null, as does a null system id.
                lInputStream = (InputStream)lUrl.getContent();
                return new InputSource(lInputStream);

            } catch (Exception ex) {
                // unresolvable schema: fall back to the parser's default handling
            }
        }
        return null;
    }


}
