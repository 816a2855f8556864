/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ide.util;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A column of check boxes, one per element, labelled with the element's toString. */
public class ElementsChooser<T> extends JPanel {
    private final boolean elementsCanBeMarked;
    private final Map<T, JCheckBox> boxes = new LinkedHashMap<T, JCheckBox>();

    public ElementsChooser(boolean elementsCanBeMarked) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.elementsCanBeMarked = elementsCanBeMarked;
    }

    public void addElement(T element, boolean isMarked, ElementProperties properties) {
        JCheckBox box = new JCheckBox(element.toString(), isMarked);
        box.setEnabled(elementsCanBeMarked);
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        row.add(box);
        if (properties != null && properties.getColor() != null) box.setForeground(properties.getColor());
        if (properties != null && properties.getIcon() != null) row.add(new JLabel(properties.getIcon()));
        boxes.put(element, box);
        add(row);
        revalidate();
    }

    public List<T> getMarkedElements() {
        List<T> marked = new ArrayList<T>();
        for (Map.Entry<T, JCheckBox> entry : boxes.entrySet()) {
            if (entry.getValue().isSelected()) marked.add(entry.getKey());
        }
        return marked;
    }

    public interface ElementProperties {
        Icon getIcon();

        Color getColor();
    }
}
