package de.dfki.util.graph;

/**
 *  Interface describing a general algorithm for iterating over a graph defined by
 *  objects implementing the interface Graph. HowEVER, algorithms are overall implemented running
 *  only over a single graph.
 *
 *
 */
public interface GraphAlgorithm {

    /**
     * Work for a single node. doOperationFor obtains one through getOperationFor and runs it.
     */
    public interface NodeOperation {

        public Object execute () throws AlgorithmException;
    }

    public NodeOperation getOperationFor (Graph.Node node);

    public Object doOperationFor (Graph.Node node) throws AlgorithmException;

    public void performAlgorithmOn (Graph g) throws AlgorithmException;
}
