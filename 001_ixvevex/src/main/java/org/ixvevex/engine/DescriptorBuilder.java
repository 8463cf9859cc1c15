package org.ixvevex.engine;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ixvevex.core.GenotypeRepository;
import org.ixvevex.util.SerializationException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an operator descriptor from its XML file: a root element <code>operator</code> whose
 * attributes hold the operator settings, and one <code>attribute</code> child per bean property
 * (see {@link DescriptorWriter}). The descriptor gets no locations.
 */
public class DescriptorBuilder {

  private DescriptorBuilder() {
  }

  /**
   * @param uri a file: URI or a jar: URI like "jar:file:/lib/ops.jar!/a/b/Foo.descriptor"
   */
  public static OperatorDescriptor build(URI uri)
    throws SerializationException,
           IOException,
           ParserConfigurationException,
           SAXException {

    URLConnection connection = uri.toURL().openConnection();
    // Without caches a jar file is closed with the stream and read anew next time.
    connection.setUseCaches(false);

    InputStream in = connection.getInputStream();

    // The stream opened here is closed even if parsing or the checks below fail.
    try {
      return build(in);
    } finally {
      in.close();
    }
  }

  /**
   * Reads the descriptor; the stream is not closed.
   */
  public static OperatorDescriptor build(InputStream in)
    throws SerializationException,
           IOException,
           ParserConfigurationException,
           SAXException {

    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();

    // Only the tag and beanClass are required. A missing attribute reads as an empty string, so
    // missing flags come out false.
    if (!root.getTagName().equals("operator") || !root.hasAttribute("beanClass")) {
      throw new SerializationException("no operator descriptor: root element " + root.getTagName());
    }

    OperatorDescriptor descriptor = new OperatorDescriptor(root.getAttribute("beanClass"), null, null,
                                                           root.getAttribute("datatype"));
    // An unknown datatype name is kept, with no datatype object.
    IDatatype          type = GenotypeRepository.findID(descriptor.getDatatypeName());

    if (type != null) {
      descriptor.setDatatype(type);
    }
    descriptor.setCategory(root.getAttribute("category"));
    descriptor.setVendor(root.getAttribute("vendor"));
    // The root carries the same display settings as each attribute child.
    read(descriptor, root);

    // A missing or non-numeric count, e.g. inputSize="two", fails here with a
    // NumberFormatException, turned into a SerializationException.
    try {
      descriptor.setInterface(Integer.parseInt(root.getAttribute("inputSize")),
                              Integer.parseInt(root.getAttribute("outputSize")));
    } catch (NumberFormatException nfx) {
      throw new SerializationException("bad port count in descriptor of " + descriptor.getBeanClassName(), nfx);
    }

    // Matches attribute elements at any depth below the root, not only direct children.
    NodeList children = root.getElementsByTagName("attribute");

    for (int i = 0; i < children.getLength(); i++) {
      Element             child = (Element)children.item(i);
      // A missing name attribute gives an attribute named by the empty string.
      AttributeDescriptor attribute = new AttributeDescriptor(child.getAttribute("name"));

      read(attribute, child);
      descriptor.addAttribute(attribute);
    }

    return descriptor;
  }

  private static void read(AbstractDescriptor descriptor,
                           Element            element) {

    descriptor.setDisplayName(element.getAttribute("displayName"));
    descriptor.setShortDescription(element.getAttribute("shortDescription"));
    // Boolean.valueOf is true only for "true", ignoring case. "yes", "1" or a missing attribute
    // all give false.
    descriptor.setExpert(Boolean.valueOf(element.getAttribute("expert")).booleanValue());
    descriptor.setHidden(Boolean.valueOf(element.getAttribute("hidden")).booleanValue());
    descriptor.setPreferred(Boolean.valueOf(element.getAttribute("preferred")).booleanValue());
  }
}
