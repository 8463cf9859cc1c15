/*
 * Fills a DOM tree for an operator descriptor and sends it to a file through an identity
 * transformer. The public write sets the operator-level attributes and uses the private overload
 * for the display settings it shares with attribute children. It then adds one child per property
 * from iterateProperties. The file is opened only after the tree and the transformer are ready.
 */
package org.ixvevex.engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.ixvevex.util.SerializationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes an operator descriptor as XML, in the form {@link DescriptorBuilder} reads:
 * <pre>
 * &lt;operator beanClass="a.b.Foo" datatype="float[]" category="misc" displayName="Foo"
 *           expert="false" hidden="false" inputSize="0" outputSize="1" preferred="false"
 *           shortDescription="..." vendor="..."&gt;
 *   &lt;attribute name="size" displayName="size" shortDescription="size" expert="false"
 *              hidden="false" preferred="false"/&gt;
 * &lt;/operator&gt;
 * </pre>
 * The locations of the descriptor are not written.
 */
public class DescriptorWriter {

  /**
   * Only static methods; no instances are made.
   */
  private DescriptorWriter() {
  }

  /**
   * @param uri a file: URI of the file to write; <code>null</code> throws a SerializationException
   */
  public static void write(OperatorDescriptor descriptor,
                           URI                uri)
    throws SerializationException,
           ParserConfigurationException,
           TransformerException {

    // Checked before any DOM work, so a null target fails without building the tree.
    if (uri == null) {
      throw new SerializationException("no file to write the descriptor of " + descriptor.getBeanClassName() + " to");
    }

    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element  root = document.createElement("operator");

    document.appendChild(root);
    root.setAttribute("beanClass", descriptor.getBeanClassName());
    // Written by name, so a descriptor whose datatype name had no datatype object still keeps the
    // name.
    root.setAttribute("datatype", descriptor.getDatatypeName());
    root.setAttribute("category", descriptor.getCategory());
    write(descriptor, root);
    // Decimal text, e.g. "0" and "1" for a source with one output; DescriptorBuilder parses them
    // back with Integer.parseInt.
    root.setAttribute("inputSize", String.valueOf(descriptor.getInputSize()));
    root.setAttribute("outputSize", String.valueOf(descriptor.getOutputSize()));
    root.setAttribute("vendor", descriptor.getVendor());

    // Children follow the descriptor's iteration order and carry only the name and display
    // settings; the read and write methods and the constrained flag are not stored.
    Iterator it = descriptor.iterateProperties();

    while (it.hasNext()) {
      AttributeDescriptor attribute = (AttributeDescriptor)it.next();
      Element             child = document.createElement("attribute");

      child.setAttribute("name", attribute.getName());
      write(attribute, child);
      root.appendChild(child);
    }

    Transformer transformer = TransformerFactory.newInstance().newTransformer();

    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    // Sets both the byte encoding of the file and the encoding named in the XML declaration.
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

    try {
      // new File(uri) accepts only an absolute hierarchical file: URI; any other URI throws
      // IllegalArgumentException, which is not caught here.
      OutputStream out = new FileOutputStream(new File(uri));

      try {
        transformer.transform(new DOMSource(document), new StreamResult(out));
      } finally {
        // Closed in finally so a failed transform does not leave the file open, though the file
        // may then be partly written.
        out.close();
      }
    } catch (IOException iox) {
      // Failures to open or close the file surface as SerializationException with the URI.
      throw new SerializationException("unable to write descriptor " + uri, iox);
    }
  }

  /**
   * Writes the five display settings common to operators and their attributes, with booleans as
   * "true" or "false".
   */
  private static void write(AbstractDescriptor descriptor,
                            Element            element) {

    element.setAttribute("displayName", descriptor.getDisplayName());
    element.setAttribute("shortDescription", descriptor.getShortDescription());
    element.setAttribute("expert", String.valueOf(descriptor.isExpert()));
    element.setAttribute("hidden", String.valueOf(descriptor.isHidden()));
    element.setAttribute("preferred", String.valueOf(descriptor.isPreferred()));
  }
}
