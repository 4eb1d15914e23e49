// Stands in for the Stanford RDF API (org.w3c.rdf): only what this project calls.
package org.w3c.rdf.util;

import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.NodeFactory;
import org.w3c.rdf.model.Statement;

/**
 * Adds the statements a parser reads to a model.
 */
public class ModelConsumer {

    private Model mModel;

    public ModelConsumer(Model model) {
        mModel = model;
    }

    /** the factory the parser makes the model's nodes with */
    public NodeFactory getNodeFactory() throws ModelException {
        return mModel.getNodeFactory();
    }

    public void addStatement(Statement t) throws ModelException {
        mModel.add(t);
    }
}
