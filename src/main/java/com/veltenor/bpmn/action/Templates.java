/*
 * Holds the template file name and the extension used for BPMN files.
 */
package com.veltenor.bpmn.action;

import org.jetbrains.annotations.NonNls;

public interface Templates {

    @NonNls
    String BPMN_FILE = "BpmnFile.bpmn";

    @NonNls
    String EXTENSION = "bpmn";
}
