/*
 * Builds a small directed graph in a SimpleGraph and runs two algorithms on it through
 * applyAlgorithm. HeightCalculation finds the longest path from a node up to a root, and
 * RelationshipSearch finds whether and how far one node lies below or above another. Nodes are
 * looked up by content, so a new Name with the same text finds the same node. Further cases add
 * cycles and check that clone gives a graph whose changes do not reach the original.
 */
package de.dfki.util.graph;

import junit.framework.TestCase;

public class GraphTest extends TestCase {

    /** node content as a caller supplies it */
    private static class Name implements Graph.Node.Content {
        private String mName;
        private Object mUserData;

        Name(String name) {
            mName = name;
        }

        /**
         * Assumes the other content is a Name, since it casts without checking.
         */
        public boolean equals(Graph.Node.Content other) {
            return mName.equals(((Name) other).mName);
        }

        public int compareTo(Object other) {
            return mName.compareTo(((Name) other).mName);
        }

        public Object getUserData() {
            return mUserData;
        }

        public void setUserData(Object o) {
            mUserData = o;
        }

        public String toString() {
            return mName;
        }
    }

    private SimpleGraph mGraph = new SimpleGraph();

    /**
     * getNodeFor is given a new Name each time and finds the node by content, or makes a new one
     * that setEdge then links.
     */
    private static void edge(Graph g, String parent, String child) {
        g.setEdge(g.getNodeFor(new Name(parent)), g.getNodeFor(new Name(child)));
    }

    private static int height(Graph g, String node) throws Exception {
        // Returns -1 when the content has no node, as testHeight shows.
        HeightCalculation h = new HeightCalculation(new Name(node));
        g.applyAlgorithm(h);
        return h.getHeight();
    }

    private RelationshipSearch search(String from, String to) throws Exception {
        RelationshipSearch s = new RelationshipSearch(new Name(from), new Name(to));
        mGraph.applyAlgorithm(s);
        return s;
    }

    /** root -> a1 -> a2 (a dead end searched first), root -> t, root -> z -> t */
    protected void setUp() {
        edge(mGraph, "root", "a1");
        edge(mGraph, "a1", "a2");
        edge(mGraph, "root", "t");
        edge(mGraph, "root", "z");
        edge(mGraph, "z", "t");
    }

    /** the height is the longest path up to a root */
    public void testHeight() throws Exception {
        // root has no parents, so its height is 0; t is reached from root directly and through z,
        // and the longer path root, z, t gives 2.
        assertEquals(0, height(mGraph, "root"));
        assertEquals(2, height(mGraph, "t"));
        assertEquals(-1, height(mGraph, "elsewhere"));
        // Still 5 after asking about elsewhere, so the height lookup adds no node for unknown
        // content.
        assertEquals(5, mGraph.size());
    }

    public void testRelationship() throws Exception {
        RelationshipSearch s = search("root", "t");
        assertTrue(s.isSuccessor());
        // root reaches t directly and through z; the distance 1 is the shorter path.
        assertEquals(1, s.getDistance());
        assertEquals(2, search("root", "a2").getDistance());
        // root lies above a2, so isPredecessor holds instead of isSuccessor, again at distance 2.
        s = search("a2", "root");
        assertTrue(s.isPredecessor());
        assertFalse(s.isSuccessor());
        assertEquals(2, s.getDistance());
        // a1 and t are siblings under root, neither above the other, and elsewhere has no node.
        String[][] unrelated = {{"a1", "t"}, {"t", "a1"}, {"root", "elsewhere"}};
        for (int i = 0; i < unrelated.length; i++) {
            s = search(unrelated[i][0], unrelated[i][1]);
            assertFalse(unrelated[i][1], s.isSuccessor() || s.isPredecessor());
            assertEquals(-1, s.getDistance());
        }
    }

    /** cycles: z <-> t, and x <-> y apart from the rest */
    public void testCycles() throws Exception {
        // t -> z closes a cycle with z -> t, yet the height of t stays 2 and the calculation still
        // ends.
        edge(mGraph, "t", "z");
        edge(mGraph, "x", "y");
        edge(mGraph, "y", "x");
        assertEquals(2, height(mGraph, "t"));
        // x and y only point at each other, with no root, and the height of x comes out as 1.
        assertEquals(1, height(mGraph, "x"));
        RelationshipSearch s = search("t", "a2");
        assertFalse(s.isSuccessor() || s.isPredecessor());
        assertEquals(-1, s.getDistance());
        // root, a1, a2, t and z plus x and y make 7 nodes in the copy.
        SimpleGraph copy = (SimpleGraph) mGraph.clone();
        assertEquals(7, copy.size());
        assertEquals(1, height(copy, "x"));
    }

    /** the copy has nodes of its own: changing it leaves the original as it was */
    public void testCloneCopiesTheGraph() throws Exception {
        SimpleGraph copy = (SimpleGraph) mGraph.clone();
        assertEquals(5, copy.size());
        assertEquals(2, height(copy, "t"));
        // The new edge gives t a longer way up, root, a1, a2, t, so its height in the copy becomes
        // 3 while the original stays 2.
        edge(copy, "a2", "t");
        assertEquals(3, height(copy, "t"));
        assertEquals(2, height(mGraph, "t"));
    }
}
