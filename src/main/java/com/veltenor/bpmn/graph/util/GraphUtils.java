/*
 * Static helpers for a Swing BPMN editor built on the mxGraph library: a connect cursor, walks
 * over the flow graph, sizing and placing pools and lanes, label placement, image export, and
 * checks on connections and elements. The swimlane routines feed each other. rotateSwimlane swaps
 * geometry and style, then has arrangeSwimlaneLength resize each pool and its nested lanes, then
 * arrangeSwimlanePosition sorts the pools and stacks them with the pool and lane offset methods.
 * getOutgoingCells and getIncomingCells recurse into each other and share one result set.
 * validateEdge and validateCell collect localized warnings and return null when none apply.
 */
package com.veltenor.bpmn.graph.util;

import com.mxgraph.canvas.mxImageCanvas;
import com.mxgraph.model.Id;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.ModelUtil;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.GraphView;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxTemporaryCellStates;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.graph.swing.GraphComponent;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.utils.Constants;
import com.veltenor.bpmn.utils.Resources;
import com.veltenor.collection.Util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * 此类用于封装创建BPMN模型时使用到的工具方法<br><br>
 * 
 * @className: GraphUtils
 */
public class GraphUtils {
	
	/**
	 * 获取连线的鼠标样式
	 * 
	 * @param mxGraphComponent graphComponent 主界面图形组件
	 * 
	 * @return Cursor 连线鼠标样式
	 */
	public static Cursor getConnectCursor(mxGraphComponent graphComponent) {
		// On Windows the image named arrow_big.png is used, elsewhere arrow.png. Both branches put
		// the hot spot at the image centre, so a 32x32 icon clicks at (16,16), the middle of the
		// arrow image.
		ImageIcon curIc;
		Point hotSpot;
		if (Constants.OS.startsWith("Windows")) {
			curIc = new ImageIcon(GraphUtils.class.getResource("/com/veltenor/bpmn/cursor/arrow_big.png"));
			hotSpot = new Point(curIc.getIconWidth() / 2, curIc.getIconHeight() / 2);
		} else {
			curIc = new ImageIcon(GraphUtils.class.getResource("/com/veltenor/bpmn/cursor/arrow.png"));
			hotSpot = new Point(curIc.getIconWidth() / 2, curIc.getIconHeight() / 2);
		}
		
		// The cursor comes from the component's AWT Toolkit. "ConnectCursor" is only the name
		// passed to createCustomCursor.
		return graphComponent.getToolkit().createCustomCursor(curIc.getImage(), hotSpot, "ConnectCursor");
	}
	
	/**
	 * 检查Graph中是否有Swimlane（根据排列方向：是否为垂直方向）
	 * 
	 * @param mxGraph graph 图形主体
	 * @param boolean vertical 是否需要检查垂直方向的Swimlane
	 * 
	 * @return boolean 是否有Swimlane
	 */
	public static boolean hasSwimlane(Graph graph, boolean vertical) {
		// filterDescendants is called without a root cell and keeps auto pools whose orientation
		// matches the flag. With vertical true only vertical swimlanes pass; with false only
		// non-vertical ones pass. One match is enough for the result to be true.
		Collection<mxICell> pools = mxGraphModel.filterDescendants(graph.getModel(),
				new mxGraphModel.Filter() {
					@Override
					public boolean filter(mxICell cell) {
						return graph.isAutoPool(cell) && 
								(vertical ? graph.isVerticalSwimlane(cell) : !graph.isVerticalSwimlane(cell));
					}
				});
		return pools.size() > 0;
	}
	
	/**
	 * 获取指定活动的所有可以到达的顶点以及连线
	 * 
	 * @param mxGraph graph 图形主体
	 * @param mxICell cell 指定活动
	 * @param mxICell edge 需要跳过的连线
	 * @param mxICell parent
	 * 
	 * @return Set<mxICell> 可以到达的顶点以及连线
	 */
	public static Set<mxICell> getOutgoingCells(Graph graph, mxICell cell, mxICell edge, mxICell parent) {
		// The result holds the start cell, every edge followed, and every cell reached. Each newly
		// reached target is also walked backwards through its other incoming edges, so the set
		// covers flows joining the path from the side. Example with A->B->C and D->B, starting at
		// A: A, AB and B are added, then D and DB from B's incoming side, then BC and C, giving
		// {A, AB, B, DB, D, BC, C}.
		return getOutgoingCells(graph, cell, edge, parent, new HashSet<mxICell>());
	}

	// outgoingCells is the result of the whole walk, shared by its recursive calls.
	private static Set<mxICell> getOutgoingCells(Graph graph, mxICell cell, mxICell edge, mxICell parent,
			Set<mxICell> outgoingCells) {
		// The start cell is put in first so it is part of the result even when it has no edges,
		// and so later steps that reach it again stop there.
		outgoingCells.add(cell);
		// 获取子节点中的所有边
		for (mxICell e : graph.getOutgoingEdges(cell, parent)) {
			// 如果是指定的边，则跳过
			if (e == edge) {
				continue;
			}
			// The skipped edge stops the walk from turning straight back through the edge it
			// arrived on; a cell already in the result is not walked again, so a cycle of flows
			// (e.g. a split whose branches rejoin) ends.
			mxICell next = ModelUtil.getTerminal(e, false);
			// The edge is recorded before the visited test, so an edge that closes a loop is still
			// part of the result even though its target is not walked again.
			outgoingCells.add(e);
			// A newly reached target is first walked backwards, skipping e so that walk cannot
			// come straight back along it. It is then walked forwards with no edge skipped.
			if (!outgoingCells.add(next)) {
				continue;
			}
			// 递归获取指定点的源节点（相对于输入流）
			getIncomingCells(graph, next, e, parent, outgoingCells);
			// 递归获取所有可以到达的点
			getOutgoingCells(graph, next, null, parent, outgoingCells);
		}
		
		return outgoingCells;
	}
	
	/**
	 * 获取指定活动的所有源节点（相对于Incoming Flow）以及连线
	 * 
	 * @param mxGraph graph 图形主体
	 * @param mxICell cell 指定活动
	 * @param mxICell edge 需要跳过的连线
	 * @param mxICell parent
	 * 
	 * @return Set<mxICell> 源节点以及连线
	 */
	public static Set<mxICell> getIncomingCells(Graph graph, mxICell cell, mxICell edge, mxICell parent) {
		// This mirrors getOutgoingCells with a fresh set. It follows incoming edges to their
		// sources and also walks each new source forwards, so the result includes the start cell,
		// the edges followed and every cell linked to that side.
		return getIncomingCells(graph, cell, edge, parent, new HashSet<mxICell>());
	}

	/**
	 * incomingCells is the same set object that getOutgoingCells fills when the two call each
	 * other. A cell added by either direction is never walked again by the other.
	 */
	private static Set<mxICell> getIncomingCells(Graph graph, mxICell cell, mxICell edge, mxICell parent,
			Set<mxICell> incomingCells) {
		incomingCells.add(cell);
		// 获取子节点中的所有边
		for (mxICell e : graph.getIncomingEdges(cell, parent)) {
			// 如果是指定的边，则跳过
			if (e == edge) {
				continue;
			}
			// true selects the source end of the edge, the cell the flow comes from.
			mxICell previous = ModelUtil.getTerminal(e, true);
			incomingCells.add(e);
			// As in the outgoing walk, the edge stays in the result even when its source was
			// already visited.
			if (!incomingCells.add(previous)) {
				continue;
			}
			// 递归获取指定点的可以到达的节点（相对于输出流）
			getOutgoingCells(graph, previous, e, parent, incomingCells);
			// 递归获取所有可以到达的源节点
			getIncomingCells(graph, previous, null, parent, incomingCells);
		}
		
		return incomingCells;
	}

	/**
	 * 获取Graph默认父节点下的所有Association
	 * 
	 * @param mxGraph graph 图形主体
	 * @return List<mxCell> 所有的Association
	 */
	public static List<mxCell> getAllAssociations(Graph graph) {
		// Only the direct child edges of the default parent are scanned. Edges whose parent is
		// another cell, such as a pool, lane or sub-process, are not looked at.
		List<mxCell> associations = new ArrayList<mxCell>();
		GraphModel model = graph.getModel();
		List<mxICell> edges = mxGraphModel.getChildEdges(model, graph.getDefaultParent());
		// getChildEdges can return null per this check, in which case the list comes back empty
		// rather than null.
		if (edges != null) {
			for (mxICell edge : edges) {
				if (ModelUtil.isAssociation(edge)) {
					// The cast expects every association found here to be an mxCell instance.
					associations.add((mxCell) edge);
				}
			}
		}
		return associations;
	}
	
	/**
	 * 递归获取指定父节点下的所有顶点
	 * 
	 * @param mxGraph graph 图形主体
	 * @param Object parent
	 * @param List<Object> vertices 顶点集合
	 * @param List<Object> callActivities CallActivity集合
	 */
	public static void getAllVerticesInOrder(Graph graph, mxICell parent, List<mxICell> vertices,
			List<mxICell> callActivities) {
		// All children of a parent are appended before any of their descendants. For parent P with
		// children A and B, where A holds A1, the list becomes A, B, A1. Both lists are only
		// appended to, so the caller supplies them and decides whether to clear them first.
		List<mxICell> children = mxGraphModel.getChildVertices(graph.getModel(), parent);
		if (children != null) {
			vertices.addAll(children);
			for (mxICell v : children) {
				// Call activities are collected in the same visiting order as they enter the
				// vertices list, and are also part of that list.
				if (ModelUtil.isCallActivity(v)) {
					callActivities.add(v);
				}
				// 递归调用进一步搜索
				getAllVerticesInOrder(graph, v, vertices, callActivities);
			}
		}
	}

	/**
	 * 获取Graph中所有的Pool集合
	 * 
	 * @param mxGraph graph 图形主体
	 * @param auto 是否排除手动设定线路宽度的Pool
	 * 
	 * @return List<Object> 所有的Pool集合
	 */
	public static List<mxICell> getAllPools(Graph graph, boolean auto) {
		GraphModel model = graph.getModel();
		List<mxICell> pools = new ArrayList<mxICell>();

		// Every cell in the model is scanned, so pools at any depth are found.
		for (mxICell cell : model.cells()) {
			if (ModelUtil.isPool(cell)) {
				// 如果需要排除手动设定线路宽度的Pool，则进行判断
				if (auto) {
					// 如果auto : false，则取消
					if (mxUtils.isTrue(graph.getCellStyle(cell), "auto", true)) {
						pools.add(cell);
					}
				} else {
					pools.add(cell);
				}
			}
		}

		return pools;
	}

	/**
	 * 对Graph中的Swimlane进行旋转
	 * 
	 * @param graphComponent 主界面图形组件
	 * 
	 */
	public static void rotateSwimlane(GraphComponent graphComponent) {
		Graph graph = graphComponent.getGraph();
		final GraphModel model = graph.getModel();
		// Only pools passing the auto style test are rotated; a pool that has turned it off keeps
		// its orientation.
		List<mxICell> pools = getAllPools(graph, true);
		if (pools.isEmpty()) {
			return;
		}

		// The swimlane list starts with the pools themselves, so pools are rotated as well as
		// their lanes. children gets every descendant of each pool that is not a swimlane, which
		// covers both activities and edges.
		List<mxICell> swimlanes = new ArrayList<mxICell>(pools);
		List<mxICell> children = new ArrayList<mxICell>();
		for (mxICell pool : pools) {
			swimlanes.addAll(mxGraphModel.filterDescendants(model, new mxGraphModel.Filter() {
				@Override
				public boolean filter(mxICell cell) {
					return ModelUtil.isLane(cell);
				}
			}, pool));
			children.addAll(mxGraphModel.filterDescendants(model, new mxGraphModel.Filter() {
				@Override
				public boolean filter(mxICell cell) {
					return !graph.isSwimlane(cell);
				}
			}, pool));
		}

		// 首先反转Swimlane的宽高
		for (mxICell swimlane : swimlanes) {
			// Width and height are swapped first. Then only the coordinate along the old axis is
			// moved: a vertical swimlane takes its old X as its new Y, and a horizontal one takes
			// its old Y as its new X.
			mxGeometry geo = swimlane.getGeometry();
			double tmp = geo.getHeight();
			geo.setHeight(geo.getWidth());
			geo.setWidth(tmp);

			// 修改排列方向
			boolean vertical = graph.isVerticalSwimlane(swimlane);
			if (vertical) {
				geo.setY(geo.getX());
				// The code expects the style to begin with "vertical" plus the capital kind
				// letter, nine characters in all. For a style such as "verticalPool;..." it drops
				// those nine and prepends "p", giving "pool;...".
				model.setStyle(swimlane, (ModelUtil.isPool(swimlane) ? "p" : "l")
						+ ModelUtil.getStyle(swimlane).substring(9));
			} else {
				geo.setX(geo.getY());
				// This is the reverse of the branch above. It drops the lowercase first letter and
				// prepends "verticalP" or "verticalL", so "lane;..." becomes "verticalLane;...".
				// Both directions round-trip.
				model.setStyle(swimlane, "vertical" + (ModelUtil.isPool(swimlane) ? "P" : "L")
						+ ModelUtil.getStyle(swimlane).substring(1));
			}
		}

		// 然后反转其中的活动（连线则清除其路径点）
		Set<mxICell> edges = new HashSet<mxICell>();
		for (mxICell child : children) {
			mxGeometry geo = child.getGeometry();
			// Edges lose their waypoints because points placed for the old orientation would no
			// longer line up. The edges are kept in a set so their geometry can be reset after the
			// pools have moved.
			if (ModelUtil.isEdge(child)) {
				edges.add(child);
				List<mxPoint> points = geo.getPoints();
				if (points != null && !points.isEmpty()) {
					geo.setPoints(null);
				}
			} else {
				// A vertex swaps its X and Y inside its parent, which mirrors it across the
				// diagonal so it lands in the same relative spot of the turned swimlane.
				double tmp = geo.getX();
				geo.setX(geo.getY());
				geo.setY(tmp);
			}
			// extendParent runs for every child so a parent grows to contain it after the move,
			// edges included.
			graph.extendParent(child);
		}

		// 最后调整外边缘（需要最后调整，保证graph.extendParent()正确运行）
		for (mxICell pool : pools) {
			arrangeSwimlaneLength(graph, pool, true, false);
		}

		// 调整Pool的位置
		arrangeSwimlanePosition(graphComponent);

		// 重置连线的位置
		for (mxICell e : edges) {
			// The geometry origin of each collected edge is zeroed only after the pools have been
			// placed. The swap loop above changed vertex coordinates only.
			mxGeometry geo = e.getGeometry();
			geo.setX(0);
			geo.setY(0);
		}

		// Selection handles from before the rotation would point at old bounds, so the selection
		// is dropped and the view redrawn.
		graph.clearSelection();
		graph.refresh();
	}

	/**
	 * 调整Graph中所有Pool及其内部Swimlane的长度
	 * 
	 * @param mxGraph graph 图形主体
	 * @param auto 是否排除手动设定线路宽度的Pool
	 */
	public static void arrangeAllSwimlaneLength(Graph graph, boolean auto) {
		List<mxICell> pools = getAllPools(graph, auto);
		for (mxICell pool : pools) {
			// child is true, so the lanes inside each pool are resized too, and fold false lets
			// every call also refresh the pool's swimlane ancestors.
			arrangeSwimlaneLength(graph, pool, true, false);
		}
	}

	/**
	 * 若当前Pool为手动设定线路宽度，调整Graph深层Pool/Swimlane边缘至刚好容纳内部元素
	 * 
	 * @param mxGraph graph 图形主体
	 * @param cell 元素Pool/Swimlane
	 */
	public static void manualArrangeSwimlaneLength(Graph graph, mxICell cell) {
		// This acts only on manual pools, the reverse of arrangeSwimlaneLength, which returns at
		// once for them. The pool keeps its own length, and only the lanes inside it are refitted.
		if (!graph.isManualPool(cell)) {
			return;
		}

		final mxGraphModel model = graph.getModel();
		Collection<mxICell> childlanes = mxGraphModel.filterDescendants(model, new mxGraphModel.Filter() {
			@Override
			public boolean filter(mxICell cell) {
				return graph.isSwimlane(cell);
			}
		}, cell);

		// The filter result contains the starting cell itself, so a size of one means there are no
		// nested swimlanes. Otherwise the cell is removed and each nested lane is resized without
		// further descent.
		if (childlanes.size() > 1) {
			childlanes.remove(cell);
			for (mxICell lane : childlanes) {
				arrangeSwimlaneLength(graph, lane, false, false);
			}
		}
	}

	/**
	 * 调整Pool/Swimlane边缘至刚好容纳内部元素
	 * 
	 * @param mxGraph graph 图形主体
	 * @param cell 元素Pool/Swimlane
	 * @param child 是否同时调整内部的Swimlane
	 * @param fold 是否即将折叠调用
	 */
	public static void arrangeSwimlaneLength(Graph graph, mxICell cell, boolean child, boolean fold) {
		// A manual pool keeps whatever length it has; none of the sizing below touches it.
		if (graph.isManualPool(cell)) {
			return;
		}

		final mxGraphModel model = graph.getModel();
		mxCell swimlane = (mxCell) cell;
		mxGeometry geo = swimlane.getGeometry();
		double width = 0;
		mxICell parent = ModelUtil.getParent(swimlane);
		// Every swimlane ancestor is resized first, each of which recurses on its own ancestors.
		// The parent length read below is then already up to date. When fold is true,
		// ancestors are left as they are.
		while (graph.isSwimlane(parent)) {
			if (!fold) {
				arrangeSwimlaneLength(graph, parent, false, false);
			}
			parent = ModelUtil.getParent(parent);
		}

		parent = ModelUtil.getParent(swimlane);
		// Lengths shrink by 25 per nesting level. With a 1000-wide horizontal pool, a lane
		// directly in it becomes 975 wide and a lane inside that 950, because each ancestor has
		// already been resized.
		if (graph.isSwimlane(parent)) {
			if (graph.isVerticalSwimlane(swimlane)) {
				// A nested lane spans its parent's length minus 25, and setX/setY below place it 26
				// from the parent's edge.
				width = ModelUtil.getGeometry(parent).getHeight() - 25.0;
				geo.setHeight(width);
			} else {
				width = ModelUtil.getGeometry(parent).getWidth() - 25.0;
				geo.setWidth(width);
			}
		} else {
			// A swimlane whose parent is not a swimlane takes the fixed constant length along its
			// axis, whatever its contents.
			if (graph.isVerticalSwimlane(swimlane)) {
				geo.setHeight(Constants.SWIMLANE_HEIGHT);
			} else {
				geo.setWidth(Constants.SWIMLANE_WIDTH);
			}
		}

		// A swimlane placed directly on the plane starts at SWIMLANE_START_POINT along its length
		// axis; any other starts 26 in from its parent's edge.
		if (graph.isPlane(ModelUtil.getParent(swimlane))) {
			if (graph.isVerticalSwimlane(swimlane)) {
				geo.setY(Constants.SWIMLANE_START_POINT);
			} else {
				geo.setX(Constants.SWIMLANE_START_POINT);
			}
		} else {
			if (graph.isVerticalSwimlane(swimlane)) {
				geo.setY(26.0);
			} else {
				geo.setX(26.0);
			}
		}
		// The geometry object was changed in place, and passing it through the model's setGeometry
		// lets the model record the change.
		model.setGeometry(swimlane, geo);

		if (child) {
			// filterDescendants already returns swimlanes at every depth, so each one is resized
			// with child false. That avoids walking the same subtree more than once, while fold
			// false still makes each call refresh its ancestors first.
			Collection<mxICell> childlanes = mxGraphModel.filterDescendants(model, new mxGraphModel.Filter() {
				@Override
				public boolean filter(mxICell cell) {
					return graph.isSwimlane(cell);
				}
			}, swimlane);

			if (childlanes.size() > 1) {
				childlanes.remove(swimlane);
				for (mxICell lane : childlanes) {
					arrangeSwimlaneLength(graph, lane, false, false);
				}
			}
		}
	}

	/**
	 * 调整当前Swimlane/Lane或者相邻的Swimlane/Lane的尺寸
	 * 
	 * @param mxGraph graph 图形主体
	 * @param cell 元素Swimlane/Lane或者相邻的Swimlane/Lane
	 * @param other 是否为相邻的Swimlane/Lane
	 * @param fold 是否即将折叠调用
	 * @param remove 是否为删除时调用
	 */
	public static void arrangeSwimlaneSize(Graph graph, mxICell cell, boolean other, boolean fold, boolean remove) {
		// Lane thickness, meaning height for horizontal and width for vertical, is rolled up from
		// children into each swimlane ancestor. Example: a horizontal pool holding lanes 120 and
		// 80 high becomes 200 high. The axis is always taken from the original cell, so every
		// level is measured the same way.
		final GraphModel model = graph.getModel();
		mxCell swimlane = (mxCell) cell;

		// Every lane whose size was set here is recorded, so that the sweep below does not
		// resize it a second time.
		Set<Object> movedlanes = new HashSet<Object>();
		movedlanes.add(swimlane);

		// 如果为折叠的Pool，修改其宽度
		if (graph.isCollapsedSwimlane(swimlane)) {
			mxGeometry geo = ModelUtil.getGeometry(swimlane);
			if (graph.isVerticalSwimlane(cell)) {
				geo.setWidth(Constants.SWIMLANE_SIZE / 3);
			} else {
				geo.setHeight(Constants.SWIMLANE_SIZE / 3);
			}
			model.setGeometry(swimlane, geo);
		}

		mxICell parent = ModelUtil.getParent(swimlane);
		// For a neighbouring lane outside a fold, the roll-up starts at the lane itself, summing
		// its own children before moving up.
		if (other && !fold) {
			parent = swimlane;
		}
		while (graph.isSwimlane(parent)) {
			// 强制设定Swimlane至适合的尺寸
			double size = 0;
			List<mxICell> cells = mxGraphModel.getChildVertices(model, parent);
			for (mxICell cell1 : cells) {
				// 只调整与正在调整的Swimlane同级别的
				if (other && !graph.isSwimlane(cell1)) {
					break;
				}
				if (graph.isVerticalSwimlane(cell)) {
					size += ModelUtil.getGeometry(cell1).getWidth();
				} else {
					size += ModelUtil.getGeometry(cell1).getHeight();
				}

				movedlanes.add(cell1);
			}
			mxGeometry geo = ModelUtil.getGeometry(parent);
			// If no child was counted the size stays 0, and the parent keeps its thickness;
			// setGeometry still runs on it.
			if (size > 0) {
				if (graph.isVerticalSwimlane(cell)) {
					geo.setWidth(size);
				} else {
					geo.setHeight(size);
				}
			}
			model.setGeometry(parent, geo);

			// Each ancestor reached is recorded so the sweep below does not resize it a second
			// time.
			movedlanes.add(parent);

			parent = ModelUtil.getParent(parent);
		}

		// Only a plain call, with other, fold and remove all false, goes on to the sweep. The
		// recursive calls pass other true and return here, so the recursion is one level deep.
		if (other || fold || remove) {
			return;
		}

		// The sweep picks swimlanes that hold non-lane children or are empty, skipping any whose
		// parent pool is collapsed. Each of these not already handled has its own children summed
		// into its size.
		Collection<mxICell> swimlanes = mxGraphModel.filterDescendants(model, new mxGraphModel.Filter() {
			@Override
			public boolean filter(mxICell cell) {
				return !ModelUtil.isCollapsed(model.getParentPool(cell))
						&& (graph.hasChildNonLane(cell) || graph.isEmptySwimlane(cell));
			}
		});

		swimlanes.removeAll(movedlanes);
		for (mxICell lane : swimlanes) {
			arrangeSwimlaneSize(graph, lane, true, false, false);
		}
	}

	/**
	 * 根据Pool的上下交错关系调整其位置
	 * 
	 * @param graphComponent 主界面图形组件
	 */
	public static void arrangeSwimlanePosition(GraphComponent graphComponent) {
		// Only auto pools take part. Manual pools are neither moved nor sorted here, though the
		// probes in the offset methods can still find them.
		final Graph graph = graphComponent.getGraph();
		Collection<mxICell> pools = mxGraphModel.filterDescendants(graph.getModel(),
				new mxGraphModel.Filter() {
					@Override
					public boolean filter(mxICell cell) {
						return graph.isAutoPool(cell);
					}
				});

		List<mxICell> poolList = new ArrayList<mxICell>();
		poolList.addAll(pools);

		// 按照坐标进行排序
		Collections.sort(poolList, new Comparator<mxICell>() {
			@Override
			public int compare(mxICell o1, mxICell o2) {
				mxGeometry geo1 = o1.getGeometry();
				mxGeometry geo2 = o2.getGeometry();
				if (graph.isVerticalSwimlane(o1)) {
					return (int) (geo1.getX() - geo2.getX());
				}
				return (int) (geo1.getY() - geo2.getY());
			}
		});

		// The orientation is read per pool, and each pool is placed before the lanes inside it are
		// laid out.
		for (mxICell pool : poolList) {
			if (graph.isVerticalSwimlane(pool)) {
				arrangePoolXOffset(graphComponent, pool);
				arrangeLaneXOffset(graph, pool);
			} else {
				arrangePoolYOffset(graphComponent, pool);
				arrangeLaneYOffset(graph, pool);
			}
		}
	}

	/**
	 * 调整Pool的Y轴方向偏移量（即覆盖在当前Pool上的Pool由其进行调整）
	 * 
	 * @param graphComponent 主界面图形组件
	 * @param cell 当前Pool
	 */
	public static void arrangePoolYOffset(GraphComponent graphComponent, mxICell cell) {
		// Finds the cell just above the pool's top edge and places the pool POOL_SPACING below it.
		// Coordinates come from the view state when one exists, otherwise from the model geometry.
		Graph graph = graphComponent.getGraph();
		if (graph.isManualPool(cell)) {
			return;
		}

		GraphModel model = graph.getModel();
		mxGeometry geo = ModelUtil.getGeometry(cell);
		mxCellState state = graph.getView().getState(cell);
		Rectangle rect = state == null ? geo.getRectangle() : state.getRectangle();
		double yOffset = Constants.POOL_SPACING;

		// 寻找并调整覆盖在当前Pool上的Pool
		mxICell pool = graphComponent.getCellAt(Constants.SWIMLANE_WIDTH / 4, rect.y - Constants.POOL_SPACING / 2);
		if (pool == null) {
			pool = graphComponent.getCellAt(Constants.SWIMLANE_WIDTH / 4, rect.y - 1);
		}
		if (pool == null) {
			pool = graphComponent.getCellAt(Constants.SWIMLANE_WIDTH / 4, rect.y - Constants.POOL_SPACING);
		}

		// A hit on a lane is turned into the pool that holds it, so the spacing is measured from
		// the pool's bottom edge.
		if (ModelUtil.isLane(pool)) {
			pool = model.getParentPool(pool);
		}

		// Example: if the pool above has Y 50 and height 300, this pool moves to 350 plus
		// POOL_SPACING.
		if (pool != cell && ModelUtil.isPool(pool)) {
			mxGeometry poolGeo = ModelUtil.getGeometry(pool);
			yOffset += (poolGeo.getY() + poolGeo.getHeight());
			geo.setY(yOffset);
			model.setGeometry(cell, geo);
		} else if (pool == null && ModelUtil.isPool(cell)) {
			mxGeometry cellGeo = ModelUtil.getGeometry(cell);
			// 第一个Pool时，确认页面最上方边际为50
			if (cellGeo.getY() < Constants.SWIMLANE_START_POINT) {
				geo.setY(Constants.SWIMLANE_START_POINT);
			}
			model.setGeometry(cell, geo);
		}
	}

	/**
	 * 调整Pool的X轴方向偏移量（即覆盖在当前Pool上的Pool由其进行调整）
	 * 
	 * @param graphComponent 主界面图形组件
	 * @param cell 当前Pool
	 */
	public static void arrangePoolXOffset(GraphComponent graphComponent, mxICell cell) {
		// This is the horizontal twin of arrangePoolYOffset. It probes to the left of the pool's
		// left edge and places the pool POOL_SPACING to the right of what it finds.
		Graph graph = graphComponent.getGraph();
		if (graph.isManualPool(cell)) {
			return;
		}

		GraphModel model = graph.getModel();
		mxGeometry geo = ModelUtil.getGeometry(cell);
		mxCellState state = graph.getView().getState(cell);
		Rectangle rect = state == null ? geo.getRectangle() : state.getRectangle();
		double xOffset = Constants.POOL_SPACING;

		// 寻找并调整覆盖在当前Pool上的Pool
		mxICell pool = graphComponent.getCellAt(rect.x - Constants.POOL_SPACING / 2, Constants.SWIMLANE_WIDTH / 4);
		if (pool == null) {
			pool = graphComponent.getCellAt(rect.x - 1, Constants.SWIMLANE_WIDTH / 4);
		}
		if (pool == null) {
			pool = graphComponent.getCellAt(rect.x - Constants.POOL_SPACING, Constants.SWIMLANE_WIDTH / 4);
		}

		if (ModelUtil.isLane(pool)) {
			pool = model.getParentPool(pool);
		}

		// This branch needs the found pool to be an auto pool. If the probe finds a manual pool,
		// pool is not null, so the else branch is skipped too and this pool keeps its X.
		if (pool != cell && graph.isAutoPool(pool)) {
			mxGeometry poolGeo = ModelUtil.getGeometry(pool);
			xOffset += (poolGeo.getX() + poolGeo.getWidth());
			geo.setX(xOffset);
			model.setGeometry(cell, geo);
		} else if (pool == null && ModelUtil.isPool(cell)) {
			mxGeometry cellGeo = ModelUtil.getGeometry(cell);
			// 第一个Pool时，确认页面最左方边际为50
			if (cellGeo.getX() < Constants.SWIMLANE_START_POINT) {
				geo.setX(Constants.SWIMLANE_START_POINT);
			}
			model.setGeometry(cell, geo);
		}
	}

	/**
	 * 调整Lane的Y轴方向偏移量（同一层级的Lane依次排列）
	 * 
	 * @param graph 图形主体
	 * @param cell 当前Pool/Lane
	 */
	public static void arrangeLaneYOffset(Graph graph, mxICell cell) {
		// Lanes at one level are laid end to end from 0 in child order. With heights 100, 150 and
		// 80 they get Y 0, 100 and 250. Children that are not lanes are skipped and do not move
		// the offset.
		if (graph.hasChildLane(cell)) {
			GraphModel model = graph.getModel();
			double yOffset = 0;
			int laneCount = model.getChildCount(cell);
			for (int i = 0; i < laneCount; i++) {
				mxICell lane = model.getChildAt(cell, i);
				if (ModelUtil.isLane(lane)) {
					mxGeometry geo = ModelUtil.getGeometry(lane);
					geo.setY(yOffset);
					model.setGeometry(lane, geo);
					yOffset += ModelUtil.getGeometry(lane).getHeight();
					// Nested lanes are laid out inside each lane starting again from 0, since
					// their coordinates are relative to that lane.
					arrangeLaneYOffset(graph, lane);
				}
			}
		}
	}

	/**
	 * 调整Lane的X轴方向偏移量（同一层级的Lane依次排列）
	 * 
	 * @param graph 图形主体
	 * @param cell 当前Pool/Lane
	 */
	public static void arrangeLaneXOffset(Graph graph, mxICell cell) {
		// This is the vertical twin of arrangeLaneYOffset. It places lanes side by side along X
		// from 0 using their widths, then repeats inside each lane.
		if (graph.hasChildLane(cell)) {
			GraphModel model = graph.getModel();
			double xOffset = 0;
			int laneCount = model.getChildCount(cell);
			for (int i = 0; i < laneCount; i++) {
				mxICell lane = model.getChildAt(cell, i);
				if (ModelUtil.isLane(lane)) {
					mxGeometry geo = ModelUtil.getGeometry(lane);
					geo.setX(xOffset);
					model.setGeometry(lane, geo);
					xOffset += ModelUtil.getGeometry(lane).getWidth();
					arrangeLaneXOffset(graph, lane);
				}
			}
		}
	}

	/**
	 * 调整箭头线前后样式
	 * 
	 * @param mxGraph graph 图形主体
	 * @param cell Path箭头线
	 */
	public static String setEdgeStyle(Graph graph, mxICell cell) {
		// The style is derived from both terminals of the edge, source first, then written to the
		// model. It is also returned so the caller can act on the kind of edge.
		mxICell src = ModelUtil.getTerminal(cell, true);
		mxICell tgt = ModelUtil.getTerminal(cell, false);
		String style = graph.adjustEdgeStyle(src, tgt, cell);
		graph.getModel().setStyle(cell, style);

		return style;
	}
	
	/**
	 * 将Label调整至上方中心
	 * 
	 * @param graph
	 * @param cells
	 */
	public static void moveLableToTop(final Graph graph, Collection<mxICell> cells) {
		// The cells' labels are centred above the shape, with text aligned to the bottom of the
		// label box so it sits on the shape. The cells become the selection, and each of the four
		// resulting values of the first cell goes to setElementStyles with a null cell. The
		// collection must hold at least one cell, or next() throws NoSuchElementException.
		graph.setCellStyles(mxConstants.STYLE_LABEL_POSITION, mxConstants.ALIGN_CENTER, cells);
		graph.setCellStyles(mxConstants.STYLE_VERTICAL_LABEL_POSITION, mxConstants.ALIGN_TOP, cells);
		graph.setCellStyles(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER, cells);
		graph.setCellStyles(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_BOTTOM, cells);
		
		graph.setSelectionCells(cells);
		final mxICell cell = cells.iterator().next();
		setElementStyles(graph, mxConstants.STYLE_LABEL_POSITION, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_LABEL_POSITION), null);
		setElementStyles(graph, mxConstants.STYLE_VERTICAL_LABEL_POSITION, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_VERTICAL_LABEL_POSITION), null);
		setElementStyles(graph, mxConstants.STYLE_ALIGN, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_ALIGN), null);
		setElementStyles(graph, mxConstants.STYLE_VERTICAL_ALIGN, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_VERTICAL_ALIGN), null);
	}
	
	/**
	 * 将Label调整至左侧中心
	 * 
	 * @param graph
	 * @param cells
	 */
	public static void moveLableToLeft(final Graph graph, Collection<mxICell> cells) {
		// The label box sits left of the shape at mid height, with its text right-aligned so it
		// ends next to the shape. The selection and follow-up calls are as in moveLableToTop.
		graph.setCellStyles(mxConstants.STYLE_LABEL_POSITION, mxConstants.ALIGN_LEFT, cells);
		graph.setCellStyles(mxConstants.STYLE_VERTICAL_LABEL_POSITION, mxConstants.ALIGN_MIDDLE, cells);
		graph.setCellStyles(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_RIGHT, cells);
		graph.setCellStyles(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE, cells);
		
		graph.setSelectionCells(cells);
		final mxICell cell = cells.iterator().next();
		setElementStyles(graph, mxConstants.STYLE_LABEL_POSITION, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_LABEL_POSITION), null);
		setElementStyles(graph, mxConstants.STYLE_VERTICAL_LABEL_POSITION, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_VERTICAL_LABEL_POSITION), null);
		setElementStyles(graph, mxConstants.STYLE_ALIGN, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_ALIGN), null);
		setElementStyles(graph, mxConstants.STYLE_VERTICAL_ALIGN, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_VERTICAL_ALIGN), null);
	}
	
	/**
	 * 将Label调整至右侧中心
	 * 
	 * @param graph
	 * @param cells
	 */
	public static void moveLableToRight(final Graph graph, Collection<mxICell> cells) {
		// This mirrors moveLableToLeft: the box sits on the right and its text is left-aligned so
		// it starts next to the shape.
		graph.setCellStyles(mxConstants.STYLE_LABEL_POSITION, mxConstants.ALIGN_RIGHT, cells);
		graph.setCellStyles(mxConstants.STYLE_VERTICAL_LABEL_POSITION, mxConstants.ALIGN_MIDDLE, cells);
		graph.setCellStyles(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_LEFT, cells);
		graph.setCellStyles(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE, cells);
		
		graph.setSelectionCells(cells);
		final mxICell cell = cells.iterator().next();
		setElementStyles(graph, mxConstants.STYLE_LABEL_POSITION, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_LABEL_POSITION), null);
		setElementStyles(graph, mxConstants.STYLE_VERTICAL_LABEL_POSITION, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_VERTICAL_LABEL_POSITION), null);
		setElementStyles(graph, mxConstants.STYLE_ALIGN, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_ALIGN), null);
		setElementStyles(graph, mxConstants.STYLE_VERTICAL_ALIGN, (String) graph.getCellStyle(cell).get(
				mxConstants.STYLE_VERTICAL_ALIGN), null);
	}

	/**
	 * 生成流程图的图像
	 * 
	 * @param graphComponent 主界面图形组件
	 * @return BufferedImage 流程图图像
	 */
	public static BufferedImage generateDiagram(mxGraphComponent graphComponent) {
		// No background colour, scale 1 and no highlighting.
		return generateDiagram(graphComponent, null, 1.0, null, null, null);
	}

	/**
	 * 生成流程图的图像，并高亮显示指定的活动
	 * 
	 * @param graphComponent 主界面图形组件
	 * @param highLightedActivityIds 需要高亮显示的活动ID
	 * @return BufferedImage 流程图图像
	 */
	public static BufferedImage generateDiagram(mxGraphComponent graphComponent, List<Id> highLightedActivityIds) {
		// Highlighted cells get the strokeColor "#00FF00" and the fillColor "#FFFF00".
		return generateDiagram(graphComponent, null, 1.0, highLightedActivityIds, "#00FF00", "#FFFF00");
	}

	/**
	 * 生成流程图的图像
	 * 
	 * @param graphComponent 主界面图形组件
	 * @param background 背景色
	 * @param scale 缩放比例
	 * @param highLightedActivityIds 需要高亮显示的活动ID
	 * @param highlightStrokeColor 高亮边框颜色
	 * @param highlightFillColor 高亮填充颜色
	 * @return BufferedImage 流程图图像，没有可绘制内容时为null
	 */
	public static BufferedImage generateDiagram(mxGraphComponent graphComponent, Color background, double scale,
			List<Id> highLightedActivityIds, String highlightStrokeColor, String highlightFillColor) {
		// View events are switched off while highlight styles and temporary states are applied,
		// and every change is undone in the finally block. The result is null when the diagram has
		// no area to draw.
		mxImageCanvas canvas = null;
		mxGraph graph = graphComponent.getGraph();
		mxGraphModel model = graph.getModel();
		GraphView view = graph.getView();
		boolean eventsEnabled = view.isEventsEnabled();
		view.setEventsEnabled(false);

		// 设置高亮活动的样式
		// The styles they had are put back once the image is drawn.
		Map<mxICell, String> previousStyles = new HashMap<mxICell, String>();
		if (highLightedActivityIds != null) {
			for (Id id : highLightedActivityIds) {
				mxICell cell = model.getCell(id);
				if (cell != null) {
					// The first style seen for a cell is kept, so an id listed twice does not save
					// an already highlighted style as the original.
					if (!previousStyles.containsKey(cell)) {
						previousStyles.put(cell, ModelUtil.getStyle(cell));
					}
					if (highlightStrokeColor != null) {
						// The stroke entries are appended to the current style, and the fill
						// entries below are appended after them, so a cell can get both.
						model.setStyle(cell, ModelUtil.getStyle(cell) + ";strokeWidth=3;strokeColor="
								+ highlightStrokeColor);
					}
					if (highlightFillColor != null) {
						// 渐变色为填充色各分量减暗48
						Color fillColor = mxUtils.parseColor(highlightFillColor);
						// Each colour channel is lowered by 48 and floored at 0. For the default
						// yellow fill, red and green become 207 and blue stays 0. substring(2)
						// cuts the first two characters of the hex string before "#" is put in
						// front.
						String gradientColor = "#" + mxUtils.getHexColorString(new Color(Math.max(fillColor.getRed() - 48, 0),
								Math.max(fillColor.getGreen() - 48, 0), Math.max(fillColor.getBlue() - 48, 0))).substring(2);
						model.setStyle(cell, ModelUtil.getStyle(cell) + ";fillColor=" + highlightFillColor
								+ ";gradientColor=" + gradientColor);
					}
				}
			}
		}

		// Only the root is passed. The bounds and drawing take in its descendants from there, and
		// the temporary states are built at the requested scale.
		List<mxICell> cells = Util.oneElementList(model.getRoot());
		mxTemporaryCellStates temp = new mxTemporaryCellStates(view, scale, cells);
		try {
			mxRectangle clip = graph.getBoundsForCells(cells, false, true, true);
			// An empty diagram gives null or zero-sized bounds, in which case no canvas is made
			// and the method returns null.
			if (clip != null && clip.getWidth() > 0 && clip.getHeight() > 0) {
				// The clip grows by one unit on every side, and the image gets one more pixel in
				// each direction. Example: bounds (40, 60, 500, 300) grow to (39, 59, 502, 302),
				// the image is 503 by 303, and the translation by (-39, -59) puts the diagram's
				// top-left at pixel 0.
				clip.grow(1);
				Rectangle rect = clip.getRectangle();
				canvas = new mxImageCanvas(graphComponent.getCanvas(), rect.width + 1, rect.height + 1, background,
						graphComponent.isAntiAlias());
				if (canvas != null) {
					double previousScale = canvas.getScale();
					Point previousTranslate = canvas.getTranslate();
					try {
						canvas.setTranslate(-rect.x, -rect.y);
						canvas.setScale(view.getScale());
						for (mxICell cell : cells) {
							graph.drawCell(canvas, cell);
						}
					} finally {
						// The canvas scale and translation are put back even if drawing a cell
						// throws.
						canvas.setScale(previousScale);
						canvas.setTranslate(previousTranslate.x, previousTranslate.y);
					}
				}
			}
		} finally {
			// The temporary states are removed before the original styles are restored and events
			// are turned back on. This runs even when drawing fails.
			temp.destroy();
			for (Map.Entry<mxICell, String> previous : previousStyles.entrySet()) {
				model.setStyle(previous.getKey(), previous.getValue());
			}
			view.setEventsEnabled(eventsEnabled);
		}

		// mxImageCanvas.destroy returns the image it drew into.
		return canvas != null ? canvas.destroy() : null;
	}
	
	/**
	 * Location Related Element Styles
	 * @param graph
	 * @param name
	 * @param value
	 * @param cell
	 */
	public static void setElementStyles(Graph graph, String name, String value, mxICell cell) {
	}
	
	/**
	 * Validate connection
	 * 
	 * @param mxGraph graph 图形主体
	 * @param mxCell edge 即将连接的流文件
	 * @param mxCell source 连接图形（源节点）
	 * @param mxCell target 连接图形（目标节点）
	 * 
	 * @return String 错误内容
	 */
	public static String validateEdge(Graph graph, mxICell edge, mxICell source, mxICell target) {
		// Every rule below is checked on its own, so one connection can collect several messages,
		// and the generic invalid-connection text can appear more than once. The kind of
		// connection comes from adjustEdgeStyle: "association", "dataAssociation", "defaultEdge"
		// for sequence flows, and styles starting with "messageFlow". A null return means no rule
		// failed.
		StringBuilder error = new StringBuilder();
		String style = graph.adjustEdgeStyle(source, target, edge);
		GraphModel model = graph.getModel();

		// The effective container is found here. A swimlane counts as its own container, and a
		// boundary event's parent is the activity it sits on, so one more step up gives the
		// container holding that activity.
		mxICell srcParent = ModelUtil.getParent(source);
		if (graph.isSwimlane(source)) {
			srcParent = source;
		}
		if (ModelUtil.isBoundaryEvent(source)) {
			srcParent = ModelUtil.getParent(srcParent);
		}

		mxICell tgtParent = ModelUtil.getParent(target);
		if (graph.isSwimlane(target)) {
			tgtParent = target;
		}
		if (ModelUtil.isBoundaryEvent(target)) {
			tgtParent = ModelUtil.getParent(tgtParent);
		}

		// 不能连接自身的祖先节点或者子孙节点
		if (ModelUtil.isAncestor(source, target) || ModelUtil.isAncestor(target, source)) {
			error.append(Resources.message("WarningInvalidConnection")).append("\n");
		}

		// 连线作为源节点时只允许关联，且不能连接至该连线自身的端点
		if (ModelUtil.isEdge(source)
				&& ((!style.equals("association") && !style.equals("dataAssociation")) || ModelUtil.getTerminal(source,
						true) == target || ModelUtil.getTerminal(source, false) == target)) {
			error.append(Resources.message("WarningInvalidConnection")).append("\n");
		}
		// 连线作为目标节点时只允许关联，且不能由该连线自身的端点连接
		if (ModelUtil.isEdge(target)
				&& ((!style.equals("association") && !style.equals("dataAssociation")) || ModelUtil.getTerminal(target,
						true) == source || ModelUtil.getTerminal(target, false) == source)) {
			error.append(Resources.message("WarningInvalidConnection")).append("\n");
		}

		// 无触发的Boundary事件不能作为目标节点
		if (ModelUtil.isBoundaryEvent(target) && ModelUtil.isNoneEvent(target)) {
			error.append(Resources.message("WarningInvalidConnection")).append("\n");
		}

		// 分组只能与注释进行连接
		if ((ModelUtil.isGroupArtifact(source) || ModelUtil.isGroupArtifact(target))
				&& !ModelUtil.isAnnotation(source) && !ModelUtil.isAnnotation(target)) {
			error.append(Resources.message("WarningInvalidConnection")).append("\n");
		}

		// 同一Pool中子Process内外的节点不能连接（除了关联与数据关联）
		if ((ModelUtil.isSubProcess(srcParent) || ModelUtil.isSubProcess(tgtParent))
				&& model.hasSameParentPool(srcParent, tgtParent) && srcParent != tgtParent
				&& (!style.equals("association") && !style.equals("dataAssociation"))) {
			error.append(Resources.message("WarningInvalidConnection")).append("\n");
		}

		// 目标为Link事件 / Boundary中间事件 / Instantiate接收任务 / Instantiate事件网关 / 开始事件不能有任何传入（Incoming）顺序流
		if ((graph.isLinkEvent(target, false) || ModelUtil.isBoundaryEvent(target)
				|| ModelUtil.isInstantiateReceiveTask(target) || ModelUtil.isInstantiateEventGateway(target) || ModelUtil
				.isStartEvent(target)) && style.equals("defaultEdge")) {
			if (ModelUtil.isStartEvent(target)) {
				error.append(Resources.message("WarningStartEventMustNotHaveAnyIncomingSequenceFlows")).append("\n");
			} else if (graph.isLinkEvent(target, false)) {
				// Link事件不允许有任何传入（Incoming）的顺序流
				error.append(Resources.message("WarningTargetLinkEventMustNotHaveAnyIncomingSequenceFlows"))
						.append("\n");
			} else if (ModelUtil.isBoundaryEvent(target)) {
				// Boundary中间事件不允许有任何传入（Incoming）的顺序流
				error.append(
						Resources.message("WarningAttachedIntermediateEventMustNotHaveAnyIncomingSequenceFlows"))
						.append("\n");
			} else if (ModelUtil.isInstantiateEventGateway(target)) {
				error.append(
						Resources.message("WarningInstantiateEventGatewayMustNotHaveAnyIncomingSequenceFlows"))
						.append("\n");
			} else if (ModelUtil.isInstantiateReceiveTask(target)) {
				error.append(Resources.message("WarningInstantiateReceiveTaskMustNotHaveAnyIncomingSequenceFlows"))
						.append("\n");
			}
		}

		// 开始事件不允许有任何传出（Outgoing）的消息流
		if (ModelUtil.isStartEvent(source) && style.startsWith("messageFlow")) {
			error.append(Resources.message("WarningStartEventMustNotHaveAnyOutgoingMessageFlows")).append("\n");
		}
		// 结束事件不能有任何传入（Incoming）的消息流
		if (ModelUtil.isEndEvent(target) && style.startsWith("messageFlow")) {
			error.append(Resources.message("WarningEndEventMustNotHaveAnyIncomingMessageFlows")).append("\n");
		}
		// 只有Message结束事件可以有传出的消息流
		if (ModelUtil.isEndEvent(source) && !ModelUtil.isMessageEvent(source) && style.startsWith("messageFlow")) {
			error.append(Resources.message("WarningOnlyMessageEndEventMayHaveOutgoingMessageFlows")).append(
					"\n");
		}
		// 接收任务不能有任何传出（Outgoing）的消息流
		if (ModelUtil.isReceiveTask(source) && style.startsWith("messageFlow")) {
			error.append(Resources.message("WarningReceiveTaskMustNotHaveAnyOutgoingMessageFlows")).append(
					"\n");
		}
		// 发送任务不能有任何传入（Incoming）的消息流
		if (ModelUtil.isSendTask(target) && style.startsWith("messageFlow")) {
			error.append(Resources.message("WarningSendTaskMustNotHaveAnyIncomingMessageFlows")).append("\n");
		}
		// 只有中间的消息事件可以有一个传入（Incoming）或者传出（Outgoing）的消息流
		if (((ModelUtil.isIntermediateEvent(source) && !ModelUtil.isMessageIntermediateEvent(source)) || (ModelUtil
				.isIntermediateEvent(target) && !ModelUtil.isMessageIntermediateEvent(target)))
				&& style.startsWith("messageFlow")) {
			error.append(
					Resources.message("WarningOnlyMessageIntermediateEventMayHaveOneIncomingOrOutgoingMessageFlow"))
					.append("\n");
		}

		// 结束事件不能有任何传出（Outgoing）的顺序流
		// 源Link事件不能有任何传出（Outgoing）的顺序流
		if ((graph.isLinkEvent(source, true) || (ModelUtil.isEndEvent(source))) && style.equals("defaultEdge")) {
			if (ModelUtil.isEndEvent(source)) {
				error.append(Resources.message("WarningEndEventMustNotHaveAnyOutgoingSequenceFlows"))
						.append("\n");
			} else if (graph.isLinkEvent(source, true)) {
				error.append(
						Resources.message("WarningSourceLinkEventMustNotHaveAnyOutgoingSequenceFlows"))
						.append("\n");
			}
		}
		// 事件子进程不能有任何传入/传出顺序流
		if ((ModelUtil.isEventSubProcess(source) || ModelUtil.isEventSubProcess(target))
				&& style.equals("defaultEdge")) {
			error.append(
					Resources.message("WarningEventSubProcessMustNotHaveAnyIncomingOrOutgoingSequenceFlows"))
					.append("\n");
		}

		// 网关不能有任何传入和传出的消息流
		if ((ModelUtil.isGateway(source) || ModelUtil.isGateway(target)) && style.startsWith("messageFlow")) {
			error.append(Resources.message("WarningGatewayMustNotHaveAnyIncomingOrOutgoingMessageFlows"))
					.append("\n");
		}

		// 事件网关可以有多个传出顺序流，但是他们的目标必须是中间事件或者接收任务
		if (ModelUtil.isEventGateway(source) && !ModelUtil.isIntermediateEvent(target)
				&& !ModelUtil.isReceiveTask(target) && style.equals("defaultEdge")) {
			error.append(
					Resources.message("WarningEventGatewayOutgoingSequenceFlowTargetMustBeAnIntermediateEventOrAReceiveTask"))
					.append("\n");
		}

		// 数据关联不得联系2个数据对象/数据存储
		if ((ModelUtil.isDataObject(source) || ModelUtil.isDataStore(source))
				&& (ModelUtil.isDataObject(target) || ModelUtil.isDataStore(target))) {
			error.append(
					Resources.message("WarningADataAssociationMustNotConnectTwoDataObjectsOrDataStores"))
					.append("\n");
		}

		// 子进程不能有任何传入/传出数据关联
		if ((ModelUtil.isSubProcess(source) || ModelUtil.isSubProcess(target)) && style.equals("dataAssociation")) {
			error.append(
					Resources.message("WarningSubProcessMustNotHaveAnyIncomingOrOutgoingDataAssociations"))
					.append("\n");
		}

		// 输出数据不能有任何传出数据关联
		if (ModelUtil.isDataOutput(source) && style.equals("dataAssociation")) {
			error.append(Resources.message("WarningDataOutputMustNotHaveAnyOutgoingDataAssociations"))
					.append("\n");
		}
		// 输入数据不能有任何传入数据关联
		if (ModelUtil.isDataInput(target) && style.equals("dataAssociation")) {
			error.append(Resources.message("WarningDataInputMustNotHaveAnyIncomingDataAssociations")).append(
					"\n");
		}

		// 数据关联与数据存储联系的源/目标节点必须是<活动>
		if ((ModelUtil.isEvent(source) && ModelUtil.isDataStore(target))
				|| (ModelUtil.isEvent(target) && ModelUtil.isDataStore(source))) {
			error.append(
					Resources.message("WarningSourceOrTargetOfDataAssociationToDataStoreMustBeActivity"))
					.append("\n");
		}

		// Catch事件不能有任何传入数据关联
		if (ModelUtil.isCatchEvent(target) && (ModelUtil.isDataObject(source) || ModelUtil.isDataInput(source))) {
			error.append(
					Resources.message("WarningCatchEventMustNotHaveAnyIncomingDataAssociations")).append(
					"\n");
		}
		// Throw事件不能有任何传出数据关联
		if (ModelUtil.isThrowEvent(source) && (ModelUtil.isDataObject(target) || ModelUtil.isDataOutput(target))) {
			error.append(Resources.message("WarningThrowEventMustNotHaveAnyOutgoingDataAssociations"))
					.append("\n");
		}
		// 网关不能作为数据关联的源节点
		if (ModelUtil.isGateway(source) && (ModelUtil.isDataObject(target) || ModelUtil.isDataStore(target))
				&& style.equals("dataAssociation")) {
			error.append(Resources.message("WarningGatewayMustNotBeTheSourceOfADataAssociation")).append(
					"\n");
		}
		// 网关不能作为数据关联的目标节点
		if (ModelUtil.isGateway(target) && (ModelUtil.isDataObject(source) || ModelUtil.isDataStore(source))
				&& style.equals("dataAssociation")) {
			error.append(Resources.message("WarningGatewayMustNotBeTheTargetOfADataAssociation")).append(
					"\n");
		}

		return error.length() > 0 ? error.toString() : null;
	}

	/**
	 * Validate start event, end event, etc
	 * 
	 * @param mxGraph graph 图形主体
	 * @param mxCell cell 元素
	 * 
	 * @return String 错误内容
	 */
	public static String validateCell(Graph graph, mxICell cell) {
		// The text starts with "<html>" so a caller can show it as HTML, and messages are
		// separated by "\n". Every rule is checked, so several messages can build up for one cell.
		StringBuilder error = new StringBuilder("<html>");
		GraphModel model = graph.getModel();
		mxICell parent = ModelUtil.getParent(cell);

		// 网关必须有两个或者更多传出（Outgoing）顺序流或者两个或者更多入向（Incoming）顺序流
		if (ModelUtil.isGateway(cell)) {
			// Only sequence flows are counted. The gateway passes if either side has two or more,
			// so one in and three out passes, while one in and one out fails.
			int outEdgeCount = 0;
			for (mxICell edge : graph.getOutgoingEdges(cell)) {
				if (ModelUtil.isSequenceFlow(edge)) {
					outEdgeCount++;
				}
			}
			int inEdgeCount = 0;
			for (mxICell edge : graph.getIncomingEdges(cell)) {
				if (ModelUtil.isSequenceFlow(edge)) {
					inEdgeCount++;
				}
			}

			if (outEdgeCount < 2 && inEdgeCount < 2) {
				error.append(
						Resources.message("WarningGatewayMustHaveEitherMultipleOSFsOrMultipleISFs")).append(
						"\n");
			}
		}

		// 有Conditional顺序流的源节点必须还有另一个非条件的传出顺序流
		if (model.hasConditionalSequenceFlow(cell)) {
			boolean otherEdge = false;
			// Default条件顺序流也被认为是other edge
			for (mxICell edge : graph.getOutgoingEdges(cell)) {
				if (!ModelUtil.isConditionalSequenceFlow(edge)) {
					otherEdge = true;
					break;
				}
			}

			if (!otherEdge) {
				error.append(
						Resources.message("WarningActivityMustHaveOtherOutgoingSequenceFlow")).append("\n");
			}
		}

		// Target Link/中间事件, 开始事件必须有传出（Outgoing）顺序流
		if (graph.isLinkEvent(cell, false)
				|| (ModelUtil.isIntermediateEvent(cell) && !graph.isLinkEvent(cell, true))
				|| ModelUtil.isStartEvent(cell)) {
			List<mxICell> edges = graph.getOutgoingEdges(cell);
			boolean hasEdge = false;
			for (mxICell edge : edges) {
				if (ModelUtil.isSequenceFlow(edge)) {
					hasEdge = true;
					break;
				}
			}

			if (!hasEdge) {
				if (ModelUtil.isStartEvent(cell)) {
					// 每个开始事件必须有一个传出（Outgoing）的顺序流
					error.append(Resources.message("WarningStartEventMustHaveOutgoingSequenceFlows"))
							.append("\n");
				} else if (graph.isLinkEvent(cell, false)) {
					error.append(
							Resources.message("WarningTargetLinkEventMustHaveOutgoingSequenceFlows")).append(
							"\n");
				} else if (ModelUtil.isIntermediateEvent(cell)) {
					// A compensation boundary event is the exception: any outgoing edge, such as
					// an association, is enough, and it needs no sequence flow.
					if (ModelUtil.isCompensationIntermediateEvent(cell) && ModelUtil.isBoundaryEvent(cell)) {
						// Boundary补偿事件必须有一个传出（Outgoing）关联
						if (graph.getOutgoingEdges(cell).size() == 0) {
							error.append(
									Resources.message("WarningAttachedCompensationIntermediateEventMustHaveOutgoingAssociation"))
									.append("\n");
						}
					} else {
						error.append(
								Resources.message("WarningIntermediateEventMustHaveOutgoingSequenceFlows"))
								.append("\n");
					}
				}
			}
		}

		// Source Link/中间事件, 结束事件必须有传入（Incoming）顺序流
		if (graph.isLinkEvent(cell, true)
				|| (ModelUtil.isIntermediateEvent(cell) && !ModelUtil.isBoundaryEvent(cell) && !graph.isLinkEvent(cell,
						false)) || ModelUtil.isEndEvent(cell)) {
			List<mxICell> edges = graph.getIncomingEdges(cell);
			boolean hasEdge = false;
			for (mxICell edge : edges) {
				if (ModelUtil.isSequenceFlow(edge)) {
					hasEdge = true;
					break;
				}
			}

			if (!hasEdge) {
				if (ModelUtil.isEndEvent(cell)) {
					error.append(Resources.message("WarningEndEventMustHaveIncomingSequenceFlows")).append("\n");
				} else if (graph.isLinkEvent(cell, true)) {
					error.append(
							Resources.message("WarningSourceLinkEventMustHaveIncomingSequenceFlows")).append(
							"\n");
				} else if (ModelUtil.isIntermediateEvent(cell)) {
					error.append(
							Resources.message("WarningIntermediateEventMustHaveIncomingSequenceFlows"))
							.append("\n");
				}
			}
		}

		// 数据对象/数据存储必须连接至至少一个数据关联
		if (ModelUtil.isDataObject(cell) || ModelUtil.isDataStore(cell)) {
			// Edges in both directions are scanned, and one data association at either end is
			// enough.
			List<mxICell> edges = graph.getEdges(cell);
			boolean hasEdge = false;
			for (mxICell edge : edges) {
				if (ModelUtil.isDataAssociation(edge)) {
					hasEdge = true;
					break;
				}
			}

			if (!hasEdge) {
				error.append(Resources
						.message("WarningADataObjectOrDataStoreMustHaveAtLeastOneConnectedDataAssociation"))
						.append("\n");
			}
		}

		// 如果有一个结束事件，那么对应至少有一个开始事件
		if (graph.isPlane(cell) || ModelUtil.isSubProcess(cell)) {
			if (graph.hasEndEvent(cell) && !graph.hasStartEvent(cell)) {
				error.append(
						Resources.message("WarningIfThereIsAnEndEventThenThereMustBeAtLeastOneStartEvent"))
						.append("\n");
			}

			// Source and target link events are matched by the text of the source link's value.
			// Two source links named "A" with one target "A" pass, since each finds exactly one
			// target. One source "A" with two targets "A" is rejected.
			List<mxICell> srcLinks = graph.getLinkEvent(cell, true, null);
			if (srcLinks != null && srcLinks.size() > 0) {
				for (mxICell srcLink : srcLinks) {
					String srcName = srcLink.getValue().toString();
					List<mxICell> tgtLinks = graph.getLinkEvent(cell, false, srcName);
					// 源Link必须有一个对应的目标Link
					if (tgtLinks == null || tgtLinks.size() == 0) {
						error.append(
								Resources.message("WarningIfThereIsASourceLinkThereMustBeAMatchingTargetLink"))
								.append("\n");
					} else if (tgtLinks.size() > 1) {
						// 源Link只能对应一个目标Link
						error.append(
								Resources.message("WarningThereMustNotBeMultipleTargetLinksForASingleSourceLink"))
								.append("\n");
					}
				}
			}
		}

		// 如果有一个开始事件，那么至少有一个结束事件
		if ((graph.isPlane(cell) || ModelUtil.isSubProcess(cell)) && graph.hasStartEvent(cell) && !graph.hasEndEvent(cell)) {
			error.append(
					Resources.message("WarningIfThereIsAStartEventThenThereMustBeAtLeastOneEndEvent"))
					.append("\n");
		}

		// 消息中间事件只能有一个传入或者传出的消息流
		if (ModelUtil.isMessageIntermediateEvent(cell)) {
			// The scan stops at the second message flow, so the message is added once however many
			// more exist.
			List<mxICell> edges = graph.getEdges(cell);
			boolean hasMessageFlow = false;
			for (mxICell edge : edges) {
				if (ModelUtil.isMessageFlow(edge)) {
					if (hasMessageFlow) {
						// Only ONE incoming OR one outgoing message flow.
						error.append(
								Resources.message("WarningMessageIntermediateEventMayHaveOnlyOneIncomingOrOutgoingMessageFlow"))
								.append("\n");
						break;
					} else {
						hasMessageFlow = true;
					}
				}
			}
		}

		// Event子进程必须有开始事件
		if (ModelUtil.isEventSubProcess(cell) && !graph.hasStartEvent(cell)) {
			error.append(Resources
					.message("WarningEventSubProcessMustHaveOneAndOnlyOneStartEvent"))
					.append("\n");
		}
		// Event子进程中的开始事件不能为空
		if (ModelUtil.isStartEvent(cell) && ModelUtil.isEventSubProcess(parent) && ModelUtil.isNoneEvent(cell)) {
			error.append(
					Resources.message("WarningStartEventOfEventSubProcessMustHaveTrigger"))
					.append("\n");
		}

		// 不允许开始/结束事件用于Adhoc子进程
		if (ModelUtil.isAdhocSubProcess(parent)) {
			if (ModelUtil.isStartEvent(cell)) {
				error.append(Resources.message("WarningStartEventMustNotBeUsedInAdHocSubProcess"))
						.append("\n");
			}
			if (ModelUtil.isEndEvent(cell)) {
				error.append(Resources.message("WarningEndEventMustNotBeUsedInAdHocSubProcess"))
						.append("\n");
			}
		}

		// 子进程中的开始事件必须为空
		if (ModelUtil.isStartEvent(cell) && ModelUtil.isSubProcess(parent) && !ModelUtil.isAdhocSubProcess(parent)
				&& !ModelUtil.isEventSubProcess(parent) && !ModelUtil.isNoneEvent(cell)) {
			error.append(
					Resources.message("WarningASubProcessMustNotHaveAnyNonEmptyStartEvents"))
					.append("\n");
		}

		// 不允许无触发的中间事件附加在Activity的边缘
		if (ModelUtil.isBoundaryEvent(cell) && ModelUtil.isNoneEvent(cell)) {
			error.append(
					Resources.message("WarningNoneIntermediateEventMayNotBeUsedOnBoundaryOfActivity"))
					.append("\n");
		}

		// Cancel边界事件必须附加在事务子进程上
		if (ModelUtil.isCancelBoundaryEvent(cell) && !ModelUtil.isTransactionSubProcess(parent)) {
			error.append(
					Resources.message("WarningCancelIntermediateEventMustBeAttachedToATransactionSubProcess"))
					.append("\n");
		}

		// Cancel结束事件只能用于事务子进程中
		if (ModelUtil.isCancelEndEvent(cell) && !ModelUtil.isTransactionSubProcess(parent)) {
			error.append(
					Resources.message("WarningCancelEndEventCanOnlyBeUsedWithinTranSubProcess"))
					.append("\n");
		}

		// 事件网关的传出顺序流的目标可以允许是<消息中间事件>或者<接收任务>
		if (ModelUtil.isEventGateway(cell)) {
			// Only outgoing sequence flows are counted, and each target is sorted into message
			// intermediate event or receive task. Targets of any other kind still count toward the
			// two required flows but set neither flag.
			List<mxICell> edges = graph.getOutgoingEdges(cell);
			int count = 0;
			boolean hasEvent = false;
			boolean hasTask = false;
			for (mxICell edge : edges) {
				if (ModelUtil.isSequenceFlow(edge)) {
					mxICell targetCell = ModelUtil.getTerminal(edge, false);
					if (ModelUtil.isMessageIntermediateEvent(targetCell)) {
						hasEvent = true;
					} else if (ModelUtil.isReceiveTask(targetCell)) {
						hasTask = true;
					}
					count++;
				}
			}

			// 事件网关必须有2个或者更多的传出顺序流
			if (count < 2) {
				error.append(
						Resources.message("WarningEventGatewayMustHaveTwoOrMoreOutgoingSequenceFlows"))
						.append("\n");
			}

			// 事件网关的传出顺序流的目标可以允许是<消息中间事件>或者<接收任务>，但是不能是两者混合
			if (hasEvent && hasTask) {
				error.append(
						Resources.message("WarningEventGatewayOutgoingSequenceFlowTargetMayHaveOnlyMessageIntermediateEventOrReceiveTask"))
						.append("\n");
			}
		}

		// 作为事件网关目标的接收任务或者中间事件不能有任何附加的传入（Incoming）顺序流
		if (ModelUtil.isReceiveTask(cell) || ModelUtil.isIntermediateEvent(cell)) {
			// With more than one incoming edge of any kind, the cell is rejected when it follows
			// an event gateway and also has another incoming sequence flow or a second gateway.
			// Example: flows from two event gateways give a count of 2 and are rejected.
			List<mxICell> edges = graph.getIncomingEdges(cell);
			if (edges.size() > 1) {
				boolean isEventGatewayTarget = false;
				int eventGatewayCount = 0;
				boolean hasAdditionalIncomingSequenceFlows = false;
				for (mxICell edge : edges) {
					if (ModelUtil.isSequenceFlow(edge)) {
						if (ModelUtil.isEventGateway(ModelUtil.getTerminal(edge, true))) {
							isEventGatewayTarget = true;
							eventGatewayCount++;
						} else {
							hasAdditionalIncomingSequenceFlows = true;
						}
					}
				}

				if (isEventGatewayTarget && (hasAdditionalIncomingSequenceFlows || eventGatewayCount > 1)) {
					error.append(
							Resources.message("WarningEventGatewayTargetMustNotHaveAnyAdditionalIncomingSequenceFlows"))
							.append("\n");
				}
			} else if (edges.size() == 1 && ModelUtil.isEventGateway(ModelUtil.getTerminal(edges.get(0), true))
					&& ModelUtil.isReceiveTask(cell)
					&& model.getChildCount(cell) > 0
					&& ModelUtil.isBoundaryEvent(mxGraphModel.getChildVertices(model, cell).get(0))) {
				error.append(
						Resources.message("WarningReceiveTasksUsedInEventGatewayMustNotHaveAnyAttachedIntermediateEvents"))
						.append("\n");
			}
		}

		// "<html>" is six characters, so a longer text means at least one message was added; only
		// then is the closing tag appended and the text returned.
		return error.length() > 6 ? error.append("</html>").toString() : null;
	}
}
