/*
 * Runs the self-check built into Signatures under JUnit: setUp creates a fresh Signatures for each
 * test, and testSignatures calls that object's testSignatures method.
 */
package de.dfki.util.datafield;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

public class SignaturesTest extends TestCase
{
    private Signatures mSignatures;

    public SignaturesTest(String name)
    {
        super(name);
    }

    public static void main(String[] args)
    {
        TestRunner.run(SignaturesTest.class);
    }

    protected void setUp() throws Exception
    {
        mSignatures = new Signatures();
    }

    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    public void testSignatures()
    {
        mSignatures.testSignatures();
        
        Assert.assertTrue(false);
    }
}
