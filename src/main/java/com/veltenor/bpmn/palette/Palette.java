/*
 * Loads the palette's groups and items from an XML resource when the per-project service is built,
 * then serves them to tool windows. loadPalette walks each 'group' child of the root, names a
 * GroupItem from its 'name' attribute, and turns every nested 'item' into a ComponentItem through
 * createItem. Groups are kept in myGroups in document order; getToolWindowGroups copies them out
 * and findGroup searches them in that order.
 */
package com.veltenor.bpmn.palette;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class Palette implements Disposable {
	private static final String PALETTE_PATH = "/com/veltenor/bpmn/palette/Palette.xml";
	private static final Logger LOG = Logger.getInstance("#com.veltenor.bpmn.palette.Palette");

	@NonNls
	private static final String ATTRIBUTE_TOOLTIP_TEXT = "tooltip-text";
	@NonNls
	private static final String ATTRIBUTE_CLASS = "class";
	@NonNls
	private static final String ATTRIBUTE_ICON = "icon";
	@NonNls
	private static final String ATTRIBUTE_NAME = "name";
	@NonNls
	private static final String ATTRIBUTE_WIDTH = "width";
	@NonNls
	private static final String ATTRIBUTE_HEIGHT = "height";
	@NonNls
	private static final String ATTRIBUTE_ALTWIDTH = "altwidth";
	@NonNls
	private static final String ATTRIBUTE_ALTHEIGHT = "altheight";
	@NonNls
	private static final String ATTRIBUTE_STYLE = "style";
	
	
	@NonNls
	private static final String ELEMENT_ITEM = "item";
	@NonNls
	private static final String ELEMENT_GROUP = "group";
	

    private final ArrayList<GroupItem> myGroups;

	private final Project myProject;


	/**
	 * Returns the instance registered for the project with the IntelliJ service manager.
	 */
	public static Palette getInstance(@NotNull Project project) {
		return ServiceManager.getService(project, Palette.class);
	}

	public Palette(Project project) {
		myProject = project;
		myGroups = new ArrayList<GroupItem>();
		// Loading runs in the constructor, so the groups exist as soon as the service does.
		loadPalette();
	}

	@Override
	public void dispose() {
	}

	private void loadPalette() {
		try {
			Document document = new SAXBuilder().build(getClass().getResourceAsStream(PALETTE_PATH));
			@SuppressWarnings("unchecked")
			List<Element> groups = document.getRootElement().getChildren(ELEMENT_GROUP);
			for (Element groupElement : groups) {
				GroupItem groupItem = new GroupItem(groupElement.getAttributeValue(ATTRIBUTE_NAME));
				@SuppressWarnings("unchecked")
				List<Element> items = groupElement.getChildren(ELEMENT_ITEM);
				for (Element itemElement : items) {
					groupItem.addItem(createItem(itemElement));
				}
				// A group is added only after all of its items were built, so a failing item drops
				// its whole group.
				myGroups.add(groupItem);
			}
		} catch (Exception e) {
			// Any failure, such as a missing resource or an unparsable number, is logged and ends
			// loading; groups added earlier stay.
			LOG.error(e);
		}
	}
	
	private ComponentItem createItem(@NotNull final Element itemElement) {
		final String name = itemElement.getAttributeValue(ATTRIBUTE_NAME);
		final String className = itemElement.getAttributeValue(ATTRIBUTE_CLASS);
		// The alternate sizes are optional and stay null when absent, while width and height are
		// required: a missing one makes parseInt throw, which ends loading.
		final String altH = itemElement.getAttributeValue(ATTRIBUTE_ALTHEIGHT);
		final String altW = itemElement.getAttributeValue(ATTRIBUTE_ALTWIDTH);
		
		return new ComponentItem.Builder(myProject, name, className)
            .setStyle(itemElement.getAttributeValue(ATTRIBUTE_STYLE))
            .setToolTipText(itemElement.getAttributeValue(ATTRIBUTE_TOOLTIP_TEXT))
            .setIconPath(itemElement.getAttributeValue(ATTRIBUTE_ICON))
            .setWidth(Integer.parseInt(itemElement.getAttributeValue(ATTRIBUTE_WIDTH)))
            .setHeight(Integer.parseInt(itemElement.getAttributeValue(ATTRIBUTE_HEIGHT)))
            .setAltheight(altH != null ? Integer.parseInt(altH) : null)
            .setAltwidth(altW != null ? Integer.parseInt(altW) : null)
			.build();			
	}

	public GroupItem[] getToolWindowGroups() {
		// Each call returns a new array, so callers may change it without touching myGroups.
		return myGroups.toArray(new GroupItem[myGroups.size()]);
	}

	public GroupItem findGroup(ComponentItem componentItem) {
		for (GroupItem group : myGroups) {
			if (group.contains(componentItem)) {
				return group;
			}
		}
		// Null when no group contains the item.
		return null;
	}

}
