/*
 * Tests a map that counts how often each key was added. The tests are chained: each calls the one
 * before it to rebuild the shared static maps. It then adds counts and checks lookups, equality,
 * the smallest and largest count, ordering by count and intersection.
 */
package de.dfki.util.map;

import java.util.List;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class CounterMapTest extends TestCase {

	public CounterMapTest(String name) {
		super(name);
	}

	public static void main(String[] args) {
		TestRunner.run(CounterMapTest.class);
	}
	
	private static CounterMap m_cmap1;
	private static CounterMap m_cmap2;
	private static CounterMap m_cmap3;
	
	public void testCreateTheMap() {
		System.out.println("testCreateTheMap");
		m_cmap1 = new CounterMap();
		assertTrue(m_cmap1.isEmpty());
	}
	
	/**
	 * A key that was never added reports 0 rather than failing.
	 */
	public void testAddCountAndGetCount() {
		testCreateTheMap(); // the state it starts from
		System.out.println("testAddCountAndGetCount");
		m_cmap1.addCount("a");
		m_cmap1.addCount("b");
		m_cmap1.addCount("a");
		
		assertTrue(m_cmap1.getCount("a") == 2);
		assertTrue(m_cmap1.getCount("b") == 1);
		assertTrue(m_cmap1.getCount("c") == 0);
	}
	
	/**
	 * m_cmap2 equals m_cmap1 only once its count for a reaches 2, so equality compares the counts
	 * and not just the keys.
	 */
	public void testHashCodeAndEquals() {
		testAddCountAndGetCount(); // the state it starts from
		System.out.println("testHashCodeAndEquals");
		m_cmap2 = new CounterMap();
		m_cmap2.addCount("a");
		m_cmap2.addCount("b");
		assertTrue(m_cmap1.hashCode() == m_cmap1.hashCode());
		assertTrue(m_cmap2.hashCode() == m_cmap2.hashCode());
		assertTrue(m_cmap1.hashCode() != m_cmap2.hashCode());
		assertTrue(!m_cmap1.equals(m_cmap2));
		
		m_cmap2.addCount("a");
		System.out.println("	m_cmap1="+m_cmap1 + "\n	m_cmap2="+m_cmap2);
		assertTrue(m_cmap1.equals(m_cmap2));
	}
	
	/**
	 * The counts are now a 2, b 1, c 4 and d 1. minCount is 1 because only keys that are present
	 * are considered, not the 0 of e.
	 */
	public void testMinCountAndMaxCount() {
		testHashCodeAndEquals(); // the state it starts from
		System.out.println("testMinCountAndMaxCount");
		m_cmap1.addCount("c");
		m_cmap1.addCount("c");
		m_cmap1.addCount("c");
		m_cmap1.addCount("c");
		m_cmap1.addCount("d");
		assertTrue(m_cmap1.getCount("a") == 2);
		assertTrue(m_cmap1.getCount("b") == 1);
		assertTrue(m_cmap1.getCount("c") == 4);
		assertTrue(m_cmap1.getCount("d") == 1);
		assertTrue(m_cmap1.getCount("e") == 0);

		
		assertTrue(m_cmap1.minCount() == 1);
		assertTrue(m_cmap1.maxCount() == 4);
	}
	
	/**
	 * Keys come out by falling count: c (4), then a (2), then b and d, both 1, in either order.
	 */
	public void testSortedKeySet() {
		testMinCountAndMaxCount(); // the state it starts from
		System.out.println("testSortedKeySet");
		assertTrue(m_cmap1.keySet().contains("a"));
		assertTrue(m_cmap1.keySet().contains("b"));
		assertTrue(m_cmap1.keySet().contains("c"));
		assertTrue(m_cmap1.keySet().contains("d"));
		assertTrue(!m_cmap1.keySet().contains("e"));
		assertTrue(m_cmap1.keySet().size() == 4);
		
		List lstSortedKeys = m_cmap1.sortedKeySet();
		assertTrue (lstSortedKeys.size() == 4);
		Object key0 = lstSortedKeys.get(0);
		Object key1 = lstSortedKeys.get(1);
		Object key2 = lstSortedKeys.get(2);
		Object key3 = lstSortedKeys.get(3);
		assertTrue( key0.equals("c") );
		assertTrue( key1.equals("a") );
		assertTrue( key2.equals("b") || key2.equals("d") );
		assertTrue( key3.equals("b") || key3.equals("d") );
		assertTrue( !key2.equals(key3) );
	}
	
	/**
	 * Before intersecting, m_cmap1 holds a 2, b 2, c 4, d 1, e 1 and m_cmap2 holds a 2, b 1, f 1.
	 * The result keeps only the keys found in both, each with the smaller count: a gets min(2,2)=2
	 * and b gets min(2,1)=1.
	 */
	public void testIntersect() {
		testSortedKeySet(); // the state it starts from
		System.out.println("testIntersect");
		m_cmap1.addCount("b");
		m_cmap1.addCount("e");
		m_cmap2.addCount("f");
		System.out.println("	m_cmap1="+m_cmap1 + "\n	m_cmap2="+m_cmap2);
		
		m_cmap3 = m_cmap1.intersect(m_cmap2);
		System.out.println("	m_cmap3="+m_cmap3);
		assertTrue(m_cmap3.keySet().size() == 2);
		assertTrue(m_cmap3.getCount("a") == 2);
		assertTrue(m_cmap3.getCount("b") == 1);
		assertTrue(m_cmap3.getCount("c") == 0);
		assertTrue(m_cmap3.getCount("d") == 0);
		assertTrue(m_cmap3.getCount("e") == 0);
		assertTrue(m_cmap3.getCount("f") == 0);
		assertTrue(m_cmap3.getCount("g") == 0);
	}
}
