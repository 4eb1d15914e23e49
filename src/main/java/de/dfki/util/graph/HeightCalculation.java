package de.dfki.util.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 *  Class calculating height of a node, i.e. the length of the longest
 *  directed pass from the node to any of the graph's root nodes.
 *  getHeight() returns -1 if graph contains no such node.
 *
 *
 */
public class HeightCalculation extends AbstractGraphAlgorithm implements GraphAlgorithm {

    private class SearchOp implements GraphAlgorithm.NodeOperation {

        private Graph.Node mNode;

        protected SearchOp (Graph.Node node) {
            mNode = node;
        }

        /**
         * Height is the longest chain of parents. A node without parents gets -1 + 1 = 0 and its
         * child gets 1. A node whose parents have heights 0 and 2 gets 3.
         */
        public Object execute () throws AlgorithmException {
            int maxHeight = -1;
            // a parent already on the path closes a cycle: it adds nothing
            if (!mPath.add (mNode)) {
                return new Integer (maxHeight);
            }

            Collection parents = mNode.getParents ();
            Iterator i = parents.iterator ();
            while (i.hasNext ()) {
                Graph.Node n = (Graph.Node) i.next ();
                Integer height = (Integer) doOperationFor (n);
                if (height.intValue () > maxHeight) {
                    maxHeight = height.intValue ();
                }
            }
            // Removing the node once its parents are done lets other paths reach it again. Shared
            // ancestors are counted along every path, and only nodes on the current path are cut
            // off.
            mPath.remove (mNode);
            return new Integer (maxHeight + 1);
        }
    }

    private Graph.Node.Content mContent;
    private int mHeight;
    private Set mPath = new HashSet ();

    public HeightCalculation (Graph.Node.Content c) {
        mContent = c;
    }

    public GraphAlgorithm.NodeOperation getOperationFor (Graph.Node node) {
        return new SearchOp (node);
    }

    public void performAlgorithmOn (Graph g)
        throws AlgorithmException
    {
        Graph.Node startNode = g.getNodeFor (mContent, Graph.DONT_CREATE_NODE);
        if (startNode == null) {
            // -1 marks content that has no node in this graph.
            mHeight = -1;
            return;
        }

        Integer height = (Integer) doOperationFor (startNode);
        mHeight = height.intValue ();
    }

    public int getHeight () {
        return mHeight;
    }
}
