/*
 * Holds one node of the model tree: its value, geometry, style and flags, its parent and children,
 * and, for an edge, its source and target terminals, while a terminal keeps the list of edges
 * connected to it. The child and edge lists are created on first insert, so the count, index and
 * lookup methods treat a missing list as empty. Inserting a child first detaches it from its
 * previous parent, and inserting an edge first detaches it from its old terminal at that end. The
 * id is kept in the value when the value is an IdContainer, otherwise in the cell's own field.
 */
package com.mxgraph.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cell implementation of the graph model.
 */
public class mxCell implements mxICell, Cloneable, Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * Id of a cell whose value is no IdContainer; otherwise the value holds the id.
	 */
	protected Id id;

	protected CellValue value;

	protected mxGeometry geometry;

	protected String style;

	/**
	 * A new cell is neither vertex nor edge, is connectable and visible, and is expanded.
	 */
	protected boolean vertex = false, edge = false, connectable = true, visible = true, collapsed = false;

	protected mxICell parent, source, target;

	protected List<mxICell> children, edges;

	public mxCell()
	{
		this(null);
	}

	public mxCell(CellValue value)
	{
		this(value, null, null);
	}

	public mxCell(CellValue value, mxGeometry geometry, String style)
	{
		this.value = value;
		this.geometry = geometry;
		this.style = style;
	}

	@Override
	public Id getId()
	{
		// While the value is an IdContainer the own field is ignored, so setting such a value
		// hides whatever id the field held.
		return (value instanceof IdContainer) ? ((IdContainer) value).getId() : id;
	}

	@Override
	public void setId(Id id)
	{
		// Writes where getId reads, so the cell and its value share one Id object and the own
		// field stays unchanged.
		if (value instanceof IdContainer)
		{
			((IdContainer) value).setId(id);
		}
		else
		{
			this.id = id;
		}
	}

	@Override
	public CellValue getValue()
	{
		return value;
	}

	@Override
	public void setValue(CellValue value)
	{
		this.value = value;
	}

	@Override
	public mxGeometry getGeometry()
	{
		return geometry;
	}

	@Override
	public void setGeometry(mxGeometry geometry)
	{
		this.geometry = geometry;
	}

	@Override
	public String getStyle()
	{
		return style;
	}

	@Override
	public void setStyle(String style)
	{
		this.style = style;
	}

	@Override
	public boolean isVertex()
	{
		return vertex;
	}

	public void setVertex(boolean vertex)
	{
		this.vertex = vertex;
	}

	@Override
	public boolean isEdge()
	{
		return edge;
	}

	public void setEdge(boolean edge)
	{
		this.edge = edge;
	}

	@Override
	public boolean isConnectable()
	{
		return connectable;
	}

	public void setConnectable(boolean connectable)
	{
		this.connectable = connectable;
	}

	@Override
	public boolean isVisible()
	{
		return visible;
	}

	@Override
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public boolean isCollapsed()
	{
		return collapsed;
	}

	@Override
	public void setCollapsed(boolean collapsed)
	{
		this.collapsed = collapsed;
	}

	@Override
	public mxICell getParent()
	{
		return parent;
	}

	@Override
	public void setParent(mxICell parent)
	{
		this.parent = parent;
	}

	@Override
	public mxICell getTerminal(boolean isSource)
	{
		return isSource ? source : target;
	}

	@Override
	public mxICell setTerminal(mxICell terminal, boolean isSource)
	{
		if (isSource)
		{
			source = terminal;
		}
		else
		{
			target = terminal;
		}

		return terminal;
	}

	@Override
	public mxICell getSource()
	{
		return source;
	}

	@Override
	public mxICell getTarget()
	{
		return target;
	}

	@Override
	public int getChildCount()
	{
		return (children != null) ? children.size() : 0;
	}

	@Override
	public int getIndex(mxICell child)
	{
		return (children != null) ? children.indexOf(child) : -1;
	}

	@Override
	public mxICell getChildAt(int index)
	{
		// Without children any index gives null, but with a list an index out of range throws
		// IndexOutOfBoundsException.
		return (children != null) ? children.get(index) : null;
	}

	@Override
	public mxICell insert(mxICell child)
	{
		int index = getChildCount();

		// A child moved within this cell is counted once
		if (child.getParent() == this)
		{
			// E.g. children [a, b, c] and b appended again: index is 3 - 1 = 2, removal leaves [a,
			// c], and b is added at 2, the end.
			index--;
		}

		return insert(child, index);
	}

	@Override
	public mxICell insert(mxICell child, int index)
	{
		if (child != null)
		{
			// Detaching first keeps the child in one list only; Math.min below turns an index past
			// the end into an append, e.g. 5 on a list of 2 adds at 2.
			child.removeFromParent();
			child.setParent(this);

			if (children == null)
			{
				children = new ArrayList<>();
			}

			children.add(Math.min(index, children.size()), child);
		}

		return child;
	}

	@Override
	public mxICell remove(int index)
	{
		mxICell child = getChildAt(index);

		if (child != null)
		{
			children.remove(index);
			child.setParent(null);
		}

		return child;
	}

	@Override
	public mxICell remove(mxICell child)
	{
		int index = getIndex(child);

		return (index >= 0) ? remove(index) : null;
	}

	@Override
	public void removeFromParent()
	{
		if (parent != null)
		{
			// The parent's remove also clears this cell's parent reference.
			parent.remove(this);
		}
	}

	@Override
	public int getEdgeCount()
	{
		return (edges != null) ? edges.size() : 0;
	}


	@Override
	public mxICell getEdgeAt(int index)
	{
		return (edges != null) ? edges.get(index) : null;
	}

	@Override
	public mxICell insertEdge(mxICell edge, boolean isOutgoing)
	{
		if (edge != null)
		{
			// The edge leaves its old terminal's list at this end before this cell becomes that
			// end.
			edge.removeFromTerminal(isOutgoing);
			edge.setTerminal(this, isOutgoing);

			if (edges == null)
			{
				edges = new ArrayList<>();
			}

			// A loop is listed once although it is connected at both ends
			if (edge.getTerminal(!isOutgoing) != this || !edges.contains(edge))
			{
				// E.g. a loop connected here as source and then as target: the second call finds
				// this cell at the other end and the edge already listed, so it stays listed once.
				edges.add(edge);
			}
		}

		return edge;
	}

	@Override
	public mxICell removeEdge(mxICell edge, boolean isOutgoing)
	{
		// A loop keeps its entry while its other end still connects it here.
		if (edge != null && edges != null && edge.getTerminal(!isOutgoing) != this)
		{
			edges.remove(edge);
		}

		return edge;
	}

	@Override
	public void removeFromTerminal(boolean isSource)
	{
		mxICell terminal = getTerminal(isSource);

		if (terminal != null)
		{
			terminal.removeEdge(this, isSource);
			setTerminal(null, isSource);
		}
	}

	@Override
	public mxCell clone()
	{
		try
		{
			mxCell clone = (mxCell) super.clone();
			clone.value = (value != null) ? value.clone() : null;
			clone.geometry = (geometry != null) ? geometry.clone() : null;
			// A new Id object, so renaming the copy does not rename the original.
			clone.id = (id != null) ? new Id(id.getId()) : null;
			// The copy starts detached; when it enters a model, mxGraphModel.cellAdded gives it a
			// fresh id if its id is held by another cell.
			clone.parent = null;
			clone.source = null;
			clone.target = null;
			clone.children = null;
			clone.edges = null;

			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[id=" + getId() + ", value=" + value + ", style=" + style + "]";
	}

}
