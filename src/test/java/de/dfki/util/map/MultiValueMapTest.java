/*
 * Tests a map that keeps a set of distinct values for each key. Each test calls the one before it
 * to rebuild the shared static map. It then checks the keys, the values per key and the membership
 * tests.
 */
package de.dfki.util.map;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class MultiValueMapTest extends TestCase {

	public MultiValueMapTest(String name) {
		super(name);
	}

	public static void main(String[] args) {
		TestRunner.run(MultiValueMapTest.class);
	}
	
	/**
	 * The field is static so that the chained tests share one map. testCreateTheMap replaces it
	 * with a fresh empty one.
	 */
	private static MultiValueMap m_multimap1;
	
	public void testCreateTheMap() {
		System.out.println("testCreateTheMap");
		m_multimap1 = new MultiValueMap();
		assertTrue(m_multimap1.isEmpty());
	}
	
	/**
	 * The second put of a<->1 adds nothing, so a ends with values 1 and 3 and b ends with 2 and 3,
	 * two values each.
	 */
	public void testPutSome() {
		testCreateTheMap(); // the state it starts from
		System.out.println("testPutSome");
		m_multimap1.put("a", "1");
		m_multimap1.put("b", "2");
		m_multimap1.put("a", "1"); // put same value again
		m_multimap1.put("a", "3");
		m_multimap1.put("b", "3");
		
		System.out.println("	m_multimap1="+m_multimap1);
		
		assertTrue(!m_multimap1.isEmpty());
		assertTrue(m_multimap1.keySet().size() == 2);
		assertTrue(m_multimap1.keySet().contains("a"));
		assertTrue(m_multimap1.keySet().contains("b"));
		assertTrue(!m_multimap1.keySet().contains("c"));
		
		assertTrue(m_multimap1.getValues("a").size() == 2);
		assertTrue(m_multimap1.getValues("a").contains("1"));
		assertTrue(!m_multimap1.getValues("a").contains("2"));
		assertTrue(m_multimap1.getValues("a").contains("3"));
		
		assertTrue(m_multimap1.getValues("b").size() == 2);
		assertTrue(!m_multimap1.getValues("b").contains("1"));
		assertTrue(m_multimap1.getValues("b").contains("2"));
		assertTrue(m_multimap1.getValues("b").contains("3"));
	}
	
	/**
	 * containsValue is asked per key: 3 is found under both a and b, while 1 is found only under
	 * a.
	 */
	public void testSomeContains() {
		testPutSome(); // the state it starts from
		System.out.println("testSomeContains");
		
		assertTrue(m_multimap1.containsKey("a"));
		assertTrue(m_multimap1.containsKey("b"));
		assertTrue(!m_multimap1.containsKey("c"));
		
		assertTrue(m_multimap1.containsValue("a", "1"));
		assertTrue(!m_multimap1.containsValue("a", "2"));
		assertTrue(m_multimap1.containsValue("a", "3"));
		
		assertTrue(!m_multimap1.containsValue("b", "1"));
		assertTrue(m_multimap1.containsValue("b", "2"));
		assertTrue(m_multimap1.containsValue("b", "3"));
	
	}
	
}
