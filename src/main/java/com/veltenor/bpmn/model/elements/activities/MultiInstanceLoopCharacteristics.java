/*
 * Models a multi-instance loop: the BaseElement structure plus an isSequential flag defaulting to
 * false, loopCardinality and completionCondition expressions, and activiti-prefixed collection and
 * elementVariable attributes. Each getter and setter reads or writes the named member through get
 * and set, so the names in fillStructure and the accessors must match.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.common.Expression;

public class MultiInstanceLoopCharacteristics extends LoopCharacteristics {
	private static final long serialVersionUID = 1L;

	public MultiInstanceLoopCharacteristics(XMLElement parent) {
		super(parent, "multiInstanceLoopCharacteristics");
	}
	
	@Override
	protected void fillStructure(){
		XMLAttribute attrIsSequential = new XMLAttribute(this, "isSequential", Boolean.FALSE.toString());
		
		Expression refLoopCardinality = new Expression(this, "loopCardinality");
		
		Expression refCompletionCondition = new Expression(this, "completionCondition");
		
		XMLAttribute collection = new XMLAttribute(this, "collection");
		collection.setPrefix("activiti");

		XMLAttribute variable = new XMLAttribute(this, "elementVariable");
		variable.setPrefix("activiti");
		
		// Members are built first but added after super.fillStructure, so inherited members
		// precede them in the order isSequential, collection, elementVariable, loopCardinality,
		// completionCondition.
		super.fillStructure();
		add(attrIsSequential);
		add(collection);
		add(variable);
		add(refLoopCardinality);
		add(refCompletionCondition);
	}
	
	/**
	 * Boolean.parseBoolean gives true only for true in any letter case: TRUE reads as true, while
	 * yes or null read as false.
	 */
	public final boolean isSequential() { return Boolean.parseBoolean(get("isSequential").toValue()); }
	public final void setIsSequential(boolean isSequential) { set("isSequential", String.valueOf(isSequential)); }
	
	public final String getLoopCardinality() { return get("loopCardinality").toValue(); }
	public final void setLoopCardinality(String value) { set("loopCardinality", value); }
	
	public final String getCompletionCondition() { return get("completionCondition").toValue(); }
	public final void setCompletionCondition(String value) { set("completionCondition", value); }
	
	public final String getCollection() { return get("collection").toValue(); }
	public final void setCollection(String value) { set("collection", value); }
	
	public final String getElementVariable(){ return get("elementVariable").toValue(); }
	public final void setElementVariable(String value){ set("elementVariable", value); }
	
	/**
	 * Each constant stores its own name as text; setBehavior changes that value for every user,
	 * since enum constants are shared single instances.
	 */
	enum MultiInstanceBehavior
	{
		None("None"),
		One("One"),
		All("All"),
		Complex("Complex");
		private String behavior;
		MultiInstanceBehavior(String behavior)
		{
			setBehavior(behavior);
		}
		
		public void setBehavior(String behavior)
		{
			this.behavior = behavior;
		}
		public String getBehavior()
		{
			return behavior;
		}
	}
}
