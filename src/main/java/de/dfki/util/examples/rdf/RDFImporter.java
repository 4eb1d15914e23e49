/*
 * Builds Java objects from an RDF file through RDF.importer, using a namespace and a package name,
 * then prints each resource key with the object mapped to it.
 */
package de.dfki.util.examples.rdf;

import de.dfki.util.rdf.RDF;

import java.util.Iterator;
import java.util.Map;

import org.w3c.rdf.model.Resource;

/**
 * Thin simple example of how to transform RDF to Java objects.
 *
 */
public class RDFImporter {
	
	public static void main(String[] args) {
		// With fewer than three arguments, the program prints usage and returns without importing.
		if (args.length < 3) {
			System.err.println("Usage: <rdf file> <namespace> <package>");
			return;
		}
		
		String rdfFilename = args[0];
		String namespace = args[1];
		String pkg = args[2];
		
		try {
			Map objects = RDF.importer(namespace, pkg).from(rdfFilename);
			
			Iterator objIterator = objects.keySet().iterator();
			while (objIterator.hasNext()) {
				Resource resource = (Resource) objIterator.next();
				Object object = objects.get(resource);
				System.out.println(resource+": "+object);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
