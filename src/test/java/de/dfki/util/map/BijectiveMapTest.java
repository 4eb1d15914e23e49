/*
 * Tests a map that pairs keys and values one to one and is checked in both directions. Each test
 * first calls the test before it to rebuild its starting state in the static fields. Any test can
 * therefore run alone, at the cost of repeating the earlier steps and their printed output.
 */
package de.dfki.util.map;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class BijectiveMapTest extends TestCase {

	public BijectiveMapTest(String name) {
		super(name);
	}
	
	public static void main(String[] args) {
		TestRunner.run(BijectiveMapTest.class);
	}
	
	/**
	 * These fields are shared across the chained tests. Each chain assigns a fresh map in
	 * testCreateMap1, and m_bmap2 is created in testHashCodeAndEquals.
	 */
	private static BijectiveMap m_bmap1;
	private static BijectiveMap m_bmap2;
	
	/**
	 * The size must agree three ways, since the pairing keeps keys and values in step.
	 */
	private void testSize(BijectiveMap bmap, int size) {
		assertTrue(bmap.size() == size);
		assertTrue(bmap.keys().size() == size);
		assertTrue(bmap.values().size() == size);
	}
	
	public void testMapping(BijectiveMap bmap, Object key, Object value) {
		assertTrue(bmap.keys().contains(key));
		assertTrue(bmap.values().contains(value));
		assertTrue( bmap.getValue(key).equals(value) );
		assertTrue( bmap.getKey(value).equals(key) );
	}
	
	public void testCreateMap1() {
		System.out.println("testCreateMap1");
		m_bmap1 = new BijectiveMap();
		testSize(m_bmap1, 0);
	}
	
	public void testSimplePut() {
		testCreateMap1(); // the state it starts from
		System.out.println("testSimplePut");
		System.out.println("	a <-> 1");
		m_bmap1.put("a", "1");
		testSize(m_bmap1, 1);
		testMapping(m_bmap1, "a", "1");
		System.out.println("	b <-> 2");
		m_bmap1.put("b", "2");
		testSize(m_bmap1, 2);
		testMapping(m_bmap1, "b", "2");
	}
	
	/**
	 * Putting a known key with a new value drops the old pair, and putting a known value with a
	 * new key does the same. After a<->3 and then c<->2, only those two pairs remain, so the size
	 * stays 2.
	 */
	public void testReplacingPut() {
		testSimplePut(); // the state it starts from
		System.out.println("testReplacingPut");
		System.out.println("	a <-> 3	(replacing value for a)");
		m_bmap1.put("a", "3");
		testSize(m_bmap1, 2);
		testMapping(m_bmap1, "a", "3");
		System.out.println("	c <-> 2	(replacing key for 2)");
		m_bmap1.put("c", "2");
		testSize(m_bmap1, 2);
		testMapping(m_bmap1, "c","2");
	}
	
	public void testKeysAndValuesOfMap1() {
		testReplacingPut(); // the state it starts from
		System.out.println("testKeysAndValuesOfMap1");
		assertTrue(m_bmap1.keys().contains("a"));
		assertTrue(!m_bmap1.keys().contains("b"));
		assertTrue(m_bmap1.keys().contains("c"));
		assertTrue(!m_bmap1.values().contains("1"));
		assertTrue(m_bmap1.values().contains("2"));
		assertTrue(m_bmap1.values().contains("3"));
	}
	
	public void testHashCodeAndEquals() {
		testKeysAndValuesOfMap1(); // the state it starts from
		System.out.println("testHashCodeAndEquals");
		m_bmap2 = new BijectiveMap();
		m_bmap2.put("a", "3");
		m_bmap2.put("c", "2");
		assertTrue(m_bmap1.hashCode() == m_bmap1.hashCode() );
		assertTrue(m_bmap2.hashCode() == m_bmap2.hashCode() );
		assertTrue(m_bmap1.hashCode() != m_bmap2.hashCode() );
		assertTrue(m_bmap1.equals(m_bmap2));
		
		m_bmap2.put("d", "4");
		assertTrue(!m_bmap1.equals(m_bmap2));
	}
	
	/**
	 * Removing value 2 drops the pair c<->2, so the two maps differ until that pair is put back.
	 */
	public void testRemoveKeyAndValue() {
		testHashCodeAndEquals(); // the state it starts from
		System.out.println("testRemoveKeyAndValue");
		m_bmap2.removeKey("d");
		assertTrue(m_bmap1.equals(m_bmap2));
		m_bmap2.removeValue("2");
		assertTrue(!m_bmap1.equals(m_bmap2));
		m_bmap2.put("c", "2");
		assertTrue(m_bmap1.equals(m_bmap2));
	}
}
