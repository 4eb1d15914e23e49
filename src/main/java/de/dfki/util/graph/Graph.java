package de.dfki.util.graph;

import java.util.Collection;

/**
 *  Basic Interface for all Graphs in the package de.dfki.util.graph.
 *  A Graph (more specificily, a multi-parent/multi-child graph)
 *  consists of a set of <b>Nodes</b> connected by directed edges.
 *  The data associated with each node is encapsulated in a
 *  <b>Content</b> object. Each Node object can have a potentially
 *  infinite number of parent nodes as well as a potentially infinite
 *  number of children. Graphs may contain cyles, this graph package
 *  is thus NOT intended to be used as a inheritance graph framework.
 *  The <b>Node</b> interface provides for all basic methods in order
 *  to manipulate the graph structure.
 *
 *
 */
public interface Graph extends Cloneable {

    public interface Node extends Comparable {

	/**
	 * Nested to Node, because node contents are NOT shared
	 * between Graphs. Content data is specific to Node data.
	 */
	public interface Content extends Comparable {

	    /**
	     * This overloads Object.equals rather than overriding it. Only calls whose argument has
	     * the static type Content reach this method.
	     */
	    public boolean equals (Content other);

	    public Object getUserData ();

	    public void setUserData (Object o);
	}

        /**
         * addChild and addParent change only this node. Use setEdge so that both ends stay
         * consistent.
         */
        public void addChild (Graph.Node n);

        public void addParent (Graph.Node n);

        public int getParentCount ();

        public int getChildCount ();

        public Collection getChildren ();

        public Collection getParents ();

	public Graph.Node.Content getContent ();

	public void setContent (Graph.Node.Content c);
    }

    /**
     * Passed as the create flag of getNodeFor. It decides whether unknown content gets a new node
     * or the lookup returns null.
     */
    public final static boolean CREATE_NODE = true;

    public final static boolean DONT_CREATE_NODE = false;

    public void addNode (Graph.Node n);

    public Graph.Node createNode (Graph.Node.Content c);

    public Graph.Node getNodeFor (Graph.Node.Content content);

    /**
     * With DONT_CREATE_NODE the graph is left unchanged, and null means no node holds equal
     * content.
     */
    public Graph.Node getNodeFor (Graph.Node.Content content, boolean create);

    /**
     * Sets connection between <code>parent</code> and
     * <code>child</code>; in contrast to
     * <code>parent.addChild(child)</code> and
     * <code>child.addParent(parent)</code> guarantees consistency.
     */
    public void setEdge (Graph.Node parent, Graph.Node child);

    public int size ();

    public Collection getAllNodes ();

    public Collection getOrphans ();

    /**
     * Applys GraphAlgorithm on the graph according to its interface
     * specification. The concrete implementation might be specified
     * by the subclass.
     */
    public void applyAlgorithm (GraphAlgorithm ga) throws AlgorithmException;
}
