/*
 * Decides whether the node with the second content is reachable from the node with the first, in
 * which direction, and over how many edges along the path found. performAlgorithmOn looks up both
 * nodes without creating them. It then runs a depth-first recursion of SearchOps over children,
 * and repeats over parents if that fails. Each SearchOp reaches the next node through
 * doOperationFor, which builds a fresh SearchOp. All SearchOps share the outer end node, direction
 * flag, visited set and distance counter. Callers read the outcome afterwards through isSuccessor,
 * isPredecessor and getDistance.
 */
package de.dfki.util.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 *  Class checking wether two nodes are related to each other within a
 *  directed graph. Furthermore returns distance and direction of
 *  relationship.
 *
 *
 */
public class RelationshipSearch extends AbstractGraphAlgorithm implements GraphAlgorithm {

    /**
     * Subclass of Object used as constants value.
     */
    public final static class Result {
        private Result () {}

        /** Relationship between source and target node */
        public final static RelationshipSearch.Result IS_SUCCESSOR = new RelationshipSearch.Result ();

        /** Relationship between source and target node */
        public final static RelationshipSearch.Result IS_PREDECESSOR = new RelationshipSearch.Result ();
    }

    ////////////////////////////////////////////////////////////////
    ///////////////////// Nested classes ///////////////////////////
    ////////////////////////////////////////////////////////////////

    private class SearchOp implements GraphAlgorithm.NodeOperation {

        private Graph.Node mNode;

        protected SearchOp (Graph.Node node) {
            mNode = node;
        }

        public Object execute () throws AlgorithmException {

            Graph.Node cNode = getEndNode ();
            if (cNode == null) {
                return null;
            }

            // Nodes are matched by content equality. Reaching the end node going down marks a
            // successor, and going up marks a predecessor. If the start node itself matches, the
            // downward pass returns IS_SUCCESSOR with distance 0.
            if (mNode.getContent ().equals (cNode.getContent ())) {
                return mUpwards ? Result.IS_PREDECESSOR : Result.IS_SUCCESSOR;
            }
            // the graph may have cycles: search each node once
            if (!mVisited.add (mNode)) {
                return null;
            }

            Object result = null;
            Collection c = mUpwards ? mNode.getParents () : mNode.getChildren ();
            Iterator i = c.iterator ();
            while (i.hasNext ()) {
                // mDistance counts edges on the current path. It is raised before descending and
                // lowered only when that branch fails, so on success it holds the path length; for
                // example, start→A→end leaves 2.
                mDistance++;
                Graph.Node nextNode = (Graph.Node) i.next ();
                result = doOperationFor (nextNode);
                if (result != null) {
                    break;
                }
                mDistance--;
            }
            return result;
        }
    }

    ////////////////////////////////////////////////////////////////
    //////////////////// End Nested classes ////////////////////////
    ////////////////////////////////////////////////////////////////
    
    private Graph.Node.Content mContent1;
    private Graph.Node.Content mContent2;

    private Graph.Node mEndNode;
    private Result mSearchResult;
    private int mDistance;
    private boolean mUpwards;
    private Set mVisited;

    public RelationshipSearch (Graph.Node.Content content1,
                               Graph.Node.Content content2)
    {
        mContent1 = content1;
        mContent2 = content2;
        mEndNode = null;
        mSearchResult = null;
        // -1 stands for no relationship found.
        mDistance = -1;
    }

    public GraphAlgorithm.NodeOperation getOperationFor (Graph.Node node) {
        return new SearchOp (node);
    }

    public void performAlgorithmOn (Graph g) throws AlgorithmException
    {
        Graph.Node startNode = g.getNodeFor (mContent1, Graph.DONT_CREATE_NODE);

        // If either of the nodes can not be found, no relationship can
        // be found...
        mEndNode =  g.getNodeFor (mContent2, Graph.DONT_CREATE_NODE);

        mSearchResult = null;
        if ((startNode == null) || (mEndNode == null)) {
            return;
        }

        mDistance = 0;

        mUpwards = false;
        // Each direction gets its own visited set, so nodes marked during the downward pass can be
        // searched again going up.
        mVisited = new HashSet ();
        mSearchResult = (Result) doOperationFor (startNode);
        if (mSearchResult == null) {
            // the second node may be an ancestor of the first
            mUpwards = true;
            // The failed downward pass has undone every increment, so mDistance is back at 0 here.
            mVisited = new HashSet ();
            mSearchResult = (Result) doOperationFor (startNode);
        }
        // Neither pass reached the end node, so the distance is reset to -1.
        if (mSearchResult == null) {
            mDistance = -1;
        }
    }

    public Graph.Node getEndNode () {
        return mEndNode;
    }

    public boolean isPredecessor () {
        if (mSearchResult == Result.IS_PREDECESSOR) {
            return true;
        }
        return false;
    }

    public boolean isSuccessor () {
        if (mSearchResult == Result.IS_SUCCESSOR) {
            return true;
        }
        return false;
    }

    public int getDistance () {
        return mDistance;
    }
}
