/*
 * Collects SAX warnings, errors and fatal errors as ErrorMessage records with their line numbers,
 * and prints each one to standard error as well.
 */
package com.veltenor.bpmn.converter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class BPMNModelParsingErrors implements ErrorHandler {

    public static String ERROR = "[Error]";
    public static String WARNING = "[Warning]";
    public static String FATAL_ERROR = "[Fatal Error]";
    public static String AT_LINE_NO_STRING = " at line number ";
    /**
     * Messages accumulate across parses until clearErrors is called; getErrorMessages returns this
     * same list, not a copy.
     */
    List<ErrorMessage> errorMessages = new ArrayList<ErrorMessage>();

    public void warning(SAXParseException ex) {
        store(ex, WARNING);
    }

    public void error(SAXParseException ex) {
        store(ex, ERROR);
    }

    /**
     * Records the fatal error instead of throwing it, so this handler itself never throws.
     */
    public void fatalError(SAXParseException ex) throws SAXException {
        store(ex, FATAL_ERROR);
    }

    public List<ErrorMessage> getErrorMessages() {
        return errorMessages;
    }

    public void clearErrors() {
        errorMessages.clear();
    }

    void store(SAXParseException ex, String type){
        String errorString = type +  AT_LINE_NO_STRING + ex.getLineNumber() +
                ": " + ex.getMessage() + "\n";
        errorMessages.add(new ErrorMessage(type, ex.getLineNumber(), ex.getMessage()));
        System.err.println(errorString);
    }

    /**
     * An inner class tied to its handler instance; its private constructor means only store
     * creates records.
     */
    public class ErrorMessage {

        protected String type;
        protected int lineNumber;
        protected String message;

        private ErrorMessage(String type, int lineNumber, String message) {
            this.type = type;
            this.lineNumber = lineNumber;
            this.message = message;
        }

        public final String getType() {
            return type;
        }

        public final int getLineNumber() {
            return lineNumber;
        }

        public final String getMessage() {
            return message;
        }
    }
}
