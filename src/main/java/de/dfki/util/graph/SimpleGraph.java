package de.dfki.util.graph;

import de.dfki.util.Strings;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

/**
 *  Implementation of a multi-parent/multi-child graph.
 *  
 *
 */
public class SimpleGraph implements Graph {

    /**
     * Parents and children are TreeSets ordered by compareTo on content. Two distinct nodes whose
     * contents compare equal count as one entry, and a node needs content before it joins either
     * set.
     */
    public static class Node implements Graph.Node {

	private Graph.Node.Content mContent;

	private Set mParents;
	private Set mChildren;

	public Node () {
	    this (null);
	}

	public Node (Graph.Node.Content c) {
	    mContent = c;
	    mParents = new TreeSet ();
	    mChildren = new TreeSet ();
	}

        /**
         * Adds <b>n</b> to the set of children of this node.
         */
        public void addChild (Graph.Node n) {
            mChildren.add (n);
        }

        /**
         * Adds <b>n</b> to the set of parents of this node.
         */
        public void addParent (Graph.Node n) {
            mParents.add (n);
        }

        /**
         * Number of parents of this node.
         */
        public int getParentCount () {
            return mParents.size ();
        }

        /**
         * Number of children of this node.
         */
        public int getChildCount () {
            return mChildren.size ();
        }

	/**
	 * Returns a collection that can not be edited.
	 */
	public Collection getChildren () {
	    return Collections.unmodifiableCollection (mChildren);
	}

	/**
	 * Returns a collection that can not be edited.
	 */
	public Collection getParents () {
	    return Collections.unmodifiableCollection (mParents);
	}

	public Graph.Node.Content getContent () {
	    return mContent;
	}

	/**
	 * Null is rejected, so createNode with null content throws before any node is added.
	 */
	public void setContent (Graph.Node.Content c) {
	    if (c == null) {
		throw new NullPointerException ();
	    }
	    mContent = c;
	}

        /**
         * Comparison is done by comparing node contents.
         *
         * FIXME: Problem if node contents are null and they are tested
         * for equality by != operator instead of equals method !
         */
        public int compareTo (Object other) {
            Comparable tc = getContent ();
            Comparable oc = ((Graph.Node) other).getContent ();
            return tc.compareTo (oc);
        }

	public String toString () {
	    return getContent ().toString ();
	}
    }

    /**
     * Kept in insertion order. addNode rejects neither a node already present nor one with equal
     * content.
     */
    private Collection mNodes = new LinkedList ();

    public SimpleGraph () {
    }

    /**
     * Creates non-shared deep copy of <b>other</b> starting from each of its nodes.
     */
    private SimpleGraph (SimpleGraph other) {
        // Every node of the other graph is used as a start, so nodes not reachable from any other
        // node are copied too. Nodes reached earlier are skipped by deepCopy.
        Collection topLevelNodes = other.getAllNodes ();
        Iterator i = topLevelNodes.iterator ();
        while (i.hasNext ()) {
            Graph.Node n = (Graph.Node) i.next ();
            deepCopy (n);
        }
    }

    /**
     * Returns non-shared copy of this object.
     */
    public Object clone () {
        return new SimpleGraph (this);
    }

    public void addNode (Graph.Node node) {
        if (node == null) {
            throw new NullPointerException ();
        }

        mNodes.add (node);
    }

    public Graph.Node createNode (Graph.Node.Content c) {
        Graph.Node n = new SimpleGraph.Node ();
        n.setContent (c);
        addNode (n);
        return n;
    }

    public Graph.Node getNodeFor (Graph.Node.Content content) {
        return getNodeFor (content, Graph.CREATE_NODE);
    }

    public Graph.Node getNodeFor (Graph.Node.Content content, boolean create) {
        Iterator i = mNodes.iterator ();
        while (i.hasNext ()) {
            Graph.Node n = (Graph.Node) i.next ();
            // Linear scan. The first node whose content equals the argument wins, so every stored
            // node must have content.
            if (n.getContent ().equals (content)) {
                return n;
            }
        }

        Graph.Node n = null;
        if (create) {
            n = createNode (content);
        }
        return n;
    }

    /**
     * For SimpleGraph nodes both sides are sets, so repeating an edge changes nothing.
     */
    public void setEdge (Graph.Node parent, Graph.Node child) {
        parent.addChild (child);
        child.addParent (parent);
    }

    /**
     * Returns number of Nodes in graph.
     */
    public int size () {
        return mNodes.size ();
    }

    /**
     * Returns all Nodes of the Graph in an unmodifiable Collection.
     */
    public Collection getAllNodes () {
        return Collections.unmodifiableCollection (mNodes);
    }

    /**
     * Returns all orphan Nodes of the Graph. An orphan is a Node
     * without a parent.
     */
    public Collection getOrphans () {
	LinkedList orphans = new LinkedList ();

        Collection allNodes = getAllNodes ();
        Iterator i = allNodes.iterator ();
        while (i.hasNext ()) {
            Graph.Node n = (Graph.Node) i.next ();
            // Orphans are computed on every call, not stored, so they reflect edges added since
            // the last call.
            if (n.getParentCount () == 0) {
                orphans.add (n);
            }
        }
        return Collections.unmodifiableCollection (orphans);
    }

    public void applyAlgorithm (GraphAlgorithm ga)
        throws AlgorithmException
    {
        ga.performAlgorithmOn (this);
    }

    /**
     * not synchronized !!
     */
    private Graph.Node deepCopy (Graph.Node startNode) {
        // Content identifies copies. A copy is created before its children are visited, so the
        // recursion ends on content it has already seen. Copies hold the same Content objects as
        // the source nodes.
        Graph.Node newNode = getNodeFor (startNode.getContent (), Graph.DONT_CREATE_NODE);
        if (newNode != null) {
            return newNode; // copied already, or being copied (a cycle)
        }
        newNode = createNode (startNode.getContent ());

        Collection children = startNode.getChildren ();
        Iterator i = children.iterator ();
        while (i.hasNext ()) {
            Graph.Node child = (Graph.Node) i.next ();
            Graph.Node newChild = deepCopy (child);
            // Edges are set from the parent side only. A node's parents are restored as each
            // parent copies its children.
            setEdge (newNode, newChild);
        }
        return newNode;
    }

    public String toString () {
        String str = "";

        Iterator i = mNodes.iterator ();
        while (i.hasNext ()) {
            Graph.Node n = (Graph.Node) i.next ();
            str += "Node: '" + n + "':\n";
            str += "  parents: " + Strings.from (n.getParents ()) + "\n";
            str += "  children: " + Strings.from (n.getChildren ()) + "\n";
        }
        return str;
    }
}
