/*
 * Builds a DOM document and prints it indented to the stream. The runner, the validator and each
 * operator go through writeBean, which uses reflection; writeBean and writeValue call each other
 * for array and nested properties. All elements come before all connections, and connections refer
 * to elements only by operator id and slot index.
 */
package org.ixvevex.engine;

import java.beans.PropertyDescriptor;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.beanutils.PropertyUtils;
import org.ixvevex.util.Convert;
import org.ixvevex.util.IMetadataProvider;
import org.ixvevex.util.Metadata;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes an algorithm as XML: its name, runner and validator, each element with its operator's
 * class, id, bean properties, port sizes and metadata, and every connection with both slots.
 * {@link AlgorithmBuilder} reads it back.
 */
public class AlgorithmWriter {

  public void write(IAlgorithm algorithm, OutputStream out) throws Exception {

    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element root = document.createElement("algorithm");
    root.setAttribute("name", algorithm.getName());
    document.appendChild(root);

    root.appendChild(writeBean(document, "runner", algorithm.getRunner()));
    root.appendChild(writeBean(document, "validator", algorithm.getValidator()));

    for (Iterator it = algorithm.iterateElements(); it.hasNext();) {
      IElement element = (IElement) it.next();
      Element node = writeBean(document, "element", element.getOperator());
      // The operator id is the key that the connection entries below use as source and target.
      node.setAttribute("id", element.getOperator().getId());
      // Port counts are stored because setIncomingSize and setOutgoingSize can change them from
      // the element's defaults.
      node.setAttribute("inputs", String.valueOf(element.incomingSize()));
      node.setAttribute("outputs", String.valueOf(element.outgoingSize()));

      // Every element must also be an IMetadataProvider; if it is not, this cast throws
      // ClassCastException.
      Metadata[] metadata = ((IMetadataProvider) element).getValues();
      for (int i = 0; i < metadata.length; i++) {
        Element data = document.createElement("metadata");
        data.setAttribute("path", metadata[i].getPath());
        data.setAttribute("value", metadata[i].getValue());
        node.appendChild(data);
      }
      root.appendChild(node);
    }

    // Connections are written from their source side, once each.
    for (Iterator it = algorithm.iterateElements(); it.hasNext();) {
      IElement element = (IElement) it.next();
      // Free outgoing slots hold null and produce no entry.
      for (int i = 0; i < element.outgoingSize(); i++) {
        IConnection connection = element.getOutgoing(i);
        if (connection != null) {
          Element node = document.createElement("connection");
          node.setAttribute("source", element.getOperator().getId());
          node.setAttribute("sourceSlot", String.valueOf(i));
          node.setAttribute("target", connection.getTarget().getOperator().getId());
          // getIncomingIndex finds which incoming slot of the target holds this connection, e.g. 1
          // when it sits in the target's second input.
          node.setAttribute("targetSlot", String.valueOf(connection.getTarget().getIncomingIndex(connection)));
          root.appendChild(node);
        }
      }
    }

    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    // INDENT alone leaves the indent width to the implementation; this key sets two spaces per
    // level for transformers that recognise it.
    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    transformer.transform(new DOMSource(document), new StreamResult(out));
  }

  /**
   * A bean is its class and one property child for each property that can be read and written.
   */
  private Element writeBean(Document document, String tag, Object bean) throws Exception {

    Element node = document.createElement(tag);
    // The runtime class is recorded, not the declared property type, so a subclass stored in a
    // supertype property keeps its own name.
    node.setAttribute("class", bean.getClass().getName());

    PropertyDescriptor[] properties = PropertyUtils.getPropertyDescriptors(bean.getClass());
    for (int i = 0; i < properties.length; i++) {
      // A getter without a setter is skipped, for example the class property that comes from
      // getClass().
      if (properties[i].getReadMethod() != null && properties[i].getWriteMethod() != null) {
        Object value = properties[i].getReadMethod().invoke(bean, new Object[0]);
        // A null value leaves no child at all, so a missing property child means null, read-only
        // or write-only.
        if (value != null) {
          Element property = writeValue(document, "property", properties[i].getPropertyType(), value);
          property.setAttribute("name", properties[i].getName());
          node.appendChild(property);
        }
      }
    }
    return node;
  }

  /**
   * Arrays become item children, values convertible from a string a value attribute, anything
   * else a nested bean.
   */
  private Element writeValue(Document document, String tag, Class type, Object value) throws Exception {

    // The declared type, not the runtime class, picks the branch: a property declared Object
    // holding an Integer is written as a bean.
    if (type.isArray()) {
      Element node = document.createElement(tag);
      for (int i = 0; i < Array.getLength(value); i++) {
        Object item = Array.get(value, i);
        // A null item still becomes an empty item element, so positions are kept: {a, null, b}
        // gives three items with an empty middle one.
        node.appendChild(item == null ? document.createElement("item")
            : writeValue(document, "item", type.getComponentType(), item));
      }
      return node;
    }
    // Arrays never reach this branch, so a String[] is written one value attribute per item rather
    // than as one comma-joined string.
    if (Convert.isConvertibleFromString(type)) {
      Element node = document.createElement(tag);
      // For a single value Convert.toString is String.valueOf, e.g. 3.5f becomes "3.5".
      node.setAttribute("value", Convert.toString(value));
      return node;
    }
    return writeBean(document, tag, value);
  }
}
