package de.dfki.util.graph;

import java.util.Collection;
import java.util.Iterator;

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

            if (mNode.getContent ().equals (cNode.getContent ())) {
                return Result.IS_SUCCESSOR;
            }

            Object result = null;
            Collection c = mNode.getChildren ();
            Iterator i = c.iterator ();
            while (i.hasNext ()) {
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

    public RelationshipSearch (Graph.Node.Content content1,
                               Graph.Node.Content content2)
    {
        mContent1 = content1;
        mContent2 = content2;
        mEndNode = null;
        mSearchResult = null;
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

        mSearchResult = (Result) doOperationFor (startNode);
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
