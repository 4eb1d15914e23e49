package de.dfki.util.graph;

/**
 *  Abstract class defining the behavior of the interface
 *  GraphAlgorithm. In order to let the implementer focus on the
 *  algorithm, only the methods getOperationFor() and
 *  performAlgorithmOn() need to be implemented. Implementations of
 *  NodeOperation may be declared as inner classes, so that they can
 *  access variables within the outer class instance.
 *
 *
 */
public abstract class AbstractGraphAlgorithm implements GraphAlgorithm {

    /**
     *  Default implementation for GraphAlgorithm.doOperationFor(Graph.Node).
     */
    public Object doOperationFor (Graph.Node node) 
        throws AlgorithmException
    {
        // Each call builds a fresh operation for the node, so recursive calls made inside an
        // operation get their own state. Shared state belongs in the outer algorithm instance.
        GraphAlgorithm.NodeOperation op = getOperationFor (node);
	return op.execute ();
    }
    
    /**
     *  Interface behavior to be implemented by the subclass.
     */
    public abstract GraphAlgorithm.NodeOperation getOperationFor (Graph.Node node);

    /**
     *  Interface behavior to be implemented by the subclass.
     */
    public abstract void performAlgorithmOn (Graph g) throws AlgorithmException;
}
